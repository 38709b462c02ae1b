/*
 * Shows the app's version name, then checks a server-side update descriptor before opening
 * MainActivity. On first start with a network, a background UpdateApkRunnable fetches and parses
 * the descriptor into info and keeps the splash up for at least three seconds. It then posts a
 * message code to handler, which runs on the main thread because it is created there. handler
 * either shows the update dialog or opens the main screen. Accepting the update downloads the APK
 * to an SD card folder on another thread and launches the package installer, and a failed download
 * falls back to the main screen.
 */
package cn.brirabex.bts;

import cn.brirabex.bts.ui.MainActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.widget.TextView;

import cn.brirabex.bts.bean.UpdateApkInfo;
import cn.brirabex.bts.util.DownloadApkUtil;
import cn.brirabex.bts.utils.tools.Utils;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 启动画面，提示是否有版本更新
 */
public class Splash extends Activity {

	// 文件下载时候出现异常
	private static final int DOWNLOAD_EERROR = 7;
	// 服务器返回码错误
	private static final int SER_ERROR = 8;
	// 进入主界面
	private static final int GOTO_MAIN = 9;
	private static final String FOLDERNAME = "brirabex";
	/**
	 * Created in the update dialog and handed to DownloadApkUtil.downloadApk together with the URL
	 * and the target folder.
	 */
	private ProgressDialog pd;
	/**
	 * Set by the worker thread when the request begins so that the total wait can be padded to
	 * three seconds.
	 */
	private long starttime;
	/**
	 * Written by the worker thread before UPDATEAPK is sent and read afterwards by
	 * showUpdateDialog, so the dialog sees a non-null value.
	 */
	private UpdateApkInfo info;
	/**
	 * onStart runs again whenever the activity returns to the foreground, for example from the
	 * settings screen, and this flag keeps a second check from starting; it stays false while the
	 * network is down, so a later onStart retries.
	 */
	private boolean checkStarted;
	private static final int UPDATEAPK = 6;
	private static final int NOTFOUNF_ERROR = 2;
	private static final int URL_ERROR = 3;
	private static final int NETWORK_ERROR = 4;
	private static final int XML_ERROR = 5;

	/**
	 * Every error code and GOTO_MAIN lead to the main screen, and only UPDATEAPK shows the dialog;
	 * the worker threads rely on this handler to run UI code on the main thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATEAPK:
				showUpdateDialog();
				break;
			case NOTFOUNF_ERROR:
			case URL_ERROR:
			case NETWORK_ERROR:
			case XML_ERROR:
			case SER_ERROR:
				loadMainUI();
				break;
			case GOTO_MAIN:
				loadMainUI();
				break;
			case DOWNLOAD_EERROR:
				Utils.showTaost(getApplicationContext(), "下载失败,请稍后再试");
				loadMainUI();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		TextView version = (TextView) findViewById(R.id.version);
		version.setText(getVersion());
	}

	@Override
	protected void onStart() {
		if (checkStarted) {
			// 版本检测已经开始，不再重复检测
		} else if (Utils.isNetAvailable(getApplicationContext())) {// 网络可用
			checkStarted = true;
			// 子线程连接检测版本更新信息
			String path = getResources().getString(R.string.updateapkurl);
			new Thread(new UpdateApkRunnable(path)).start();
		} else {// 网络不可用，提示用户设置网络连接情况
			// The dialog does not retry by itself; the check runs again only through onStart after
			// the user comes back from settings.
			showSetNetworkDialog();
		}
		super.onStart();
	}

	/**
	 * 加载主界面
	 */
	private void loadMainUI() {
		Utils.log("调用loadMainUit方法");
		Intent intent = new Intent(Splash.this, MainActivity.class);
		Utils.log("准备启动主界面");
		startActivity(intent);
		// Finishing removes the splash, so Back from the main screen does not return here.
		finish();
	}

	/**
	 * 设置网络
	 */
	private void showSetNetworkDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("设置网络");
		builder.setMessage("网络连接错误,请检查网络设置");
		builder.setPositiveButton("设置网络", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 跳转到系统的网络配置界面
				if (Build.VERSION.SDK_INT > 10) {// 3.0以上
					startActivity(new Intent(Settings.ACTION_SETTINGS));
				} else {
					startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
				}
			}

		});
		// Cancel finishes the splash without opening the main screen, so the app closes.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 退出应用程序
				finish();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 当前应用程序的版本号
	 */
	private String getVersion() {
		PackageManager pm = getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// An empty name never equals a server version string, so a failed lookup makes the update
		// dialog appear.
		return "";
	}

	/**
	 * 弹出提示升级对话框
	 */
	public void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("更新提示");
		// info is non-null here because UPDATEAPK is only sent after the worker's null check.
		builder.setMessage(info.getDescription());
		builder.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 下载更新apk
				// 用户确定下载更新apk,判断sdcard是否可用，可用就创建文件夹
				Utils.log("下载更新：" + info.getUrl());
				if (!Utils.isSDCardAvailable()) {
					Utils.showTaost(Splash.this, "SD卡异常，请检查sd卡");
					loadMainUI();
				} else {
					boolean isCreatedir = Utils.createSDCardDir(FOLDERNAME);
					if (!isCreatedir) {
						Utils.showTaost(Splash.this, "创建文件夹失败");
						loadMainUI();
					} else {
						// 下载保存路径
						final String savepath = Utils.getSDCardDir() + File.separator + FOLDERNAME;
						// The dialog must exist before the download thread starts, because that
						// thread receives it as an argument.
						pd = new ProgressDialog(Splash.this);
						pd.setTitle("下载");
						pd.setMessage("正在下载...");
						pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						pd.show();
						new Thread() {
							@Override
							public void run() {
								super.run();
								// A null file means the download failed, and DOWNLOAD_EERROR then
								// shows a toast and opens the main screen; on success installAPK
								// is called directly from this background thread.
								File file = DownloadApkUtil.downloadApk(info.getUrl(),
										savepath, "brirabex.apk", pd);
								if (file != null) {
									installAPK(file);
								} else {
									Message msg = new Message();
									msg.what = DOWNLOAD_EERROR;
									handler.sendMessage(msg);
								}
							}
						}.start();
					}
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Utils.log("用户选择了不下载更新apk");
				loadMainUI();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 安装下载好的apk文件
	 * 
	 * @param file
	 *            下载的apk文件
	 */
	private void installAPK(File file) {
		Intent intent = new Intent();
		// 行为
		intent.setAction(Intent.ACTION_VIEW);
		// category
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// 数据加类型
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
		// The splash finishes once the installer has been launched, so the main screen is not
		// opened on this path.
		finish();
	}

	/**
	 * 连接服务器检测是否需要更新apk
	 */

	private class UpdateApkRunnable implements Runnable {

		private String path;

		public UpdateApkRunnable(String path) {
			this.path = path;
		}

		@Override
		public void run() {

			Utils.log(path);
			starttime = System.currentTimeMillis();
			URL url;
			HttpURLConnection conn = null;
			try {
				url = new URL(path);
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				// Only a 5000 ms connect timeout is set here; any IOException raised while
				// connecting or reading is reported as NETWORK_ERROR.
				conn.setConnectTimeout(5000);
				Utils.log("请求的返回码：" + conn.getResponseCode());
				// Only HTTP 200 is parsed, and any other status code leads to SER_ERROR and then
				// straight to the main screen.
				if (conn.getResponseCode() == 200) {
					InputStream in = conn.getInputStream();
					try {
						info = Utils.getUpdateApkInfo(in);
					} finally {
						in.close();
					}
					if (info != null) {
						Utils.log("apk更新信息：" + info.getVersion() + "::" + info.getUrl() + "::"
								+ info.getDescription());
					}
					// 计算连接服务器、取得信息完成花费的时间
					long endtime = System.currentTimeMillis();
					long exectime = endtime - starttime;
					// For example, a request finishing after 1200 ms sleeps 3000 - 1200 = 1800 ms,
					// so the splash stays up about three seconds; error paths skip this wait.
					if (exectime < 3000) {
						// 不足三秒钟，强制用户等待三秒钟
						try {
							Thread.sleep(3000 - exectime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// 判断取得update信息是否正确
					if (info != null) {
						// 对比版本信息
						if (!info.getVersion().equals(getVersion())) {
							// 版本信息不同，提示下载更新apk
							Utils.log("提示下载更新apk");
							// Any string difference triggers the prompt, not only a newer version:
							// server "1.0" against installed "1.1" also asks to update.
							Message msg = new Message();
							msg.what = UPDATEAPK;
							handler.sendMessage(msg);
						} else {
							// 相同，进入主界面
							Utils.log("版本号相同");
							Message msg = new Message();
							msg.what = GOTO_MAIN;
							handler.sendMessage(msg);
						}
					} else {// xml文件异常，进入主界面
						Message msg = new Message();
						msg.what = XML_ERROR;
						handler.sendMessage(msg);
					}
				} else {
					// 服务器返回码错误,获取不到指定的文件
					Utils.log("服务器返回码错误");
					Message msg = new Message();
					msg.what = SER_ERROR;
					handler.sendMessage(msg);
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
				Utils.log("NotFoundException" + "下载apk的时候出现了异常");
				Message msg = new Message();
				msg.what = NOTFOUNF_ERROR;
				handler.sendMessage(msg);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				Utils.log("MalformedURLException" + "下载apk的时候出现了异常");
				Message msg = new Message();
				msg.what = URL_ERROR;
				handler.sendMessage(msg);
			} catch (IOException e) {
				e.printStackTrace();
				Utils.log("IOException" + "下载apk的时候出现了异常");
				Message msg = new Message();
				msg.what = NETWORK_ERROR;
				handler.sendMessage(msg);
			} finally {
				// Runs on success and on every caught exception, so the connection is always
				// released.
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both analytics services are told about resume here and about pause in onPause, keeping
		// each pair balanced.
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

}
