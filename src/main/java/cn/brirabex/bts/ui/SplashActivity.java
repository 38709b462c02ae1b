/*
 * Shows the splash screen with a background image and the app version, registers the app with the
 * WeChat API and logs a daily open in onCreate. Each onStart schedules SPLASH_GOTO_MAIN three
 * seconds out. When the launching intent carries a non-empty "title", it first shows a
 * non-cancelable dialog and schedules the message only once that is confirmed; onStop removes any
 * pending message. When the message arrives, the handler fades the background, records the first
 * launch in preferences and opens the login screen, finishing this one.
 */
package cn.brirabex.bts.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.utils.tools.Strings;

import com.lidroid.xutils.BitmapUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 应用程序欢迎界面
 */
public class SplashActivity extends BaseActivity {

	// 欢迎界面转向主界面
	private static final int SPLASH_GOTO_MAIN = 0x3b;

	private PackageManager pm;
	private RelativeLayout rl;// 欢迎界面背景图片
	/**
	 * The "user" preferences, which hold the isVesionGundong first-launch flag.
	 */
	private SharedPreferences sp;// 缓存机制
	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;
	// APP_ID 是在微信开放平台上注册的应用相对应的appid
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// case 参数为欢迎界面转向主界面
			case SPLASH_GOTO_MAIN:
				// 设置动画
				setSplashAnimation();
				// 开始主界面
				startMain();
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

		pm = getPackageManager();
		sp = getSharedPreferences("user", MODE_PRIVATE);

		// 欢迎界面背景图片
		rl = (RelativeLayout) findViewById(R.id.rl_splash);
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		bitmapUtils.display(rl, "assets/image/splash_bg_5.jpg");

		// 设置版本号
		TextView version = (TextView) findViewById(R.id.version);
		// getVersion returns null when the package lookup fails, leaving the layout's own text in
		// place.
		if (getVersion() != null) {
			version.setText(getVersion());
		}

		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		// 将该app注册到微信
		api.registerApp(APP_ID);

		// 添加每日打开日志
		NetworkUtils.getNetWorkUtils(this).addDayOpenLog();
	}

	@Override
	protected void onStart() {
		// 系统通知功能
		boolean flg = false;
		try {
			Intent i = getIntent();
			// With no extras, getExtras() returns null and this throws; the catch below swallows
			// it and the default three-second delay is used.
			if (!Strings.isNullOrEmpty(i.getExtras().getString("title"))) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(false);
				builder.setTitle(i.getStringExtra("title"));
				builder.setMessage(i.getStringExtra("content"));
				flg = true;
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								handler.sendEmptyMessageDelayed(SPLASH_GOTO_MAIN,
										3000);
							}
						});
				builder.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!flg) {
			handler.sendEmptyMessageDelayed(SPLASH_GOTO_MAIN, 3000);
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		// 离开欢迎界面时取消待处理的跳转，onStart时会重新发送
		handler.removeMessages(SPLASH_GOTO_MAIN);
		super.onStop();
	}

	/**
	 * 动画效果
	 */
	private void setSplashAnimation() {
		// Fades the background from full to one-tenth opacity over 500 ms.
		AlphaAnimation aa = new AlphaAnimation(1.0f, 0.1f);
		aa.setDuration(500);
		rl.setAnimation(aa);
	}

	/**
	 * 获取版本号
	 * 
	 * @return 版本名称，获取失败时为null
	 */
	private String getVersion() {
		String version = null;
		try {
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	/**
	 * 进入登录界面
	 */
	private void startMain() {
		// 缓存中值为isVesionGundong，返回默认值true
		boolean isVesion = sp.getBoolean("isVesionGundong", true);
		Intent i;

		// 第一次
		if (isVesion) {
			i = new Intent(SplashActivity.this, LoginActivity.class);
			// 读写方式
			SharedPreferences.Editor e = sp.edit();
			// 把新的属性置到储存中
			e.putBoolean("isVesionGundong", false);
			// After this commit, later launches read false and take the else branch; both branches
			// open the login screen.
			e.commit();
		} else {
			i = new Intent(SplashActivity.this, LoginActivity.class);
		}
		startActivity(i);
		// finish removes the splash from the back stack, so Back from the login screen does not
		// return here.
		finish();
	}
}
