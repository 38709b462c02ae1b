/*
 * Settings screen that stores a network-mode choice and a push-notification switch in the "user"
 * preferences, and checks for and installs app updates. On click, each toggle is written back with
 * commit() and its icons are swapped, and the notification switch also stops or starts both push
 * services. The version check fetches update info on an AsyncTask and compares the remote version
 * with the installed versionName. It then posts VERSION_ISSAME or VERSION_ISNOTSAME to the
 * handler, which shows the matching dialog. Accepting an update downloads the APK on a plain
 * thread and opens the system installer only if the archive's package name and signatures match
 * the installed app.
 */
package cn.brirabex.bts;

import cn.brirabex.bts.ui.base.BaseActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.bean.UpdateApkInfo;
import cn.brirabex.bts.service.MessagePushService;
import cn.brirabex.bts.service.NotificationService;
import cn.brirabex.bts.util.DownloadApkUtil;
import cn.brirabex.bts.utils.tools.Utils;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

public class SettingActivity extends BaseActivity implements View.OnClickListener{
	private Button btBack;
	private LinearLayout llSetIntnet3g;
	private LinearLayout llSetIntnetwifi;
	private LinearLayout llSetQuestion;
	private LinearLayout llCheckVersion;
	private TextView tvVersion;
	private TextView tvComment;
	private ImageView ivNotification;
	private ImageButton ib3g;
	private ImageButton ibwifi;
	private LinearLayout ll_loading;
	private PackageManager pm;
	private SharedPreferences sp;
	/**
	 * True selects 3G and false selects Wi-Fi; false is the default when the key is absent.
	 */
	private boolean mode3g;
	/**
	 * Defaults to true when "servicestart" has never been stored.
	 */
	private boolean isServiceStart;
	/**
	 * Message codes that the version check sends to handler; any other code is ignored.
	 */
	private static final int VERSION_ISSAME=500;
	private static final int VERSION_ISNOTSAME=501;
	/**
	 * Set in onPostExecute before VERSION_ISNOTSAME is sent, so the handler reads the freshly
	 * fetched info.
	 */
	private UpdateApkInfo apkinfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// pm must be set before setupView, because getVersion uses it; findView must also run
		// first, because setupView uses the views.
		pm=getPackageManager();
		findView();
		setupView();
		
	}
	
	private void setupView() {
		sp=getSharedPreferences("user", MODE_PRIVATE);
		mode3g=sp.getBoolean("mode3g", false);
		isServiceStart=sp.getBoolean("servicestart", true);
		// The network_fouse background marks the selected option and network_normal marks the
		// other.
		if(!mode3g){
			ib3g.setBackgroundResource(R.drawable.network_normal);
			ibwifi.setBackgroundResource(R.drawable.network_fouse);
		}else{
			ib3g.setBackgroundResource(R.drawable.network_fouse);
			ibwifi.setBackgroundResource(R.drawable.network_normal);
		}
		if(isServiceStart){
			ivNotification.setBackgroundResource(R.drawable.network_fouse);
		}else{
			ivNotification.setBackgroundResource(R.drawable.network_normal);
		}
		btBack.setOnClickListener(this);
		llSetIntnet3g.setOnClickListener(this);
		llSetQuestion.setOnClickListener(this);
		llSetIntnetwifi.setOnClickListener(this);
		llCheckVersion.setOnClickListener(this);
		ivNotification.setOnClickListener(this);
		tvComment.setOnClickListener(this);
		// Each getVersion call queries the package manager again; a null or empty name leaves the
		// layout's own text.
		if(getVersion()!=null && !"".equals(getVersion())){
			tvVersion.setText(getVersion());
		}
	}


	private void findView() {
		btBack=(Button)findViewById(R.id.bt_back);
		llSetIntnet3g=(LinearLayout)findViewById(R.id.ll_setting_internet_3g);
		llSetQuestion=(LinearLayout)findViewById(R.id.ll_setting_question);
		llSetIntnetwifi=(LinearLayout)findViewById(R.id.ll_setting_internet_wifi);
		ib3g=(ImageButton)findViewById(R.id.ib_setting_3g);
		ibwifi=(ImageButton)findViewById(R.id.ib_setting_wifi);
		llCheckVersion=(LinearLayout)findViewById(R.id.ll_check_version);
		tvVersion=(TextView)findViewById(R.id.tv_setting_version);
		ll_loading=(LinearLayout)findViewById(R.id.ll_loading);
		ivNotification=(ImageView)findViewById(R.id.iv_setting_notification);
		tvComment=(TextView)findViewById(R.id.tv_setting_commet);
	}


	// 初始化Handler
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// The handler is created while the activity is constructed on the main thread, so both
		// dialogs are built on that thread.
		public void handleMessage(final Message msg) {
			switch(msg.what){
			case VERSION_ISSAME:
				showSameVersionDialog();
				break;
			case VERSION_ISNOTSAME:
				showUpdateDialog(apkinfo);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor;
		switch(v.getId()){
		case R.id.bt_back:
			finish();
			break;
		case R.id.ll_setting_internet_3g:
			// commit() writes synchronously, and the icons are swapped only after the value is
			// stored.
			editor=sp.edit();
			editor.putBoolean("mode3g", true);
			editor.commit();
			ib3g.setBackgroundResource(R.drawable.network_fouse);
			ibwifi.setBackgroundResource(R.drawable.network_normal);
			break;
		case R.id.ll_setting_internet_wifi:
			editor=sp.edit();
			editor.putBoolean("mode3g", false);
			editor.commit();
			ib3g.setBackgroundResource(R.drawable.network_normal);
			ibwifi.setBackgroundResource(R.drawable.network_fouse);
			break;
		case R.id.ll_setting_question:
			Intent  intent=new Intent(this,QuestionActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_setting_notification:
			// Re-reads the flag from preferences rather than trusting the field, so the toggle
			// follows the stored state.
			isServiceStart=sp.getBoolean("servicestart", true);
			if(isServiceStart){
				ivNotification.setBackgroundResource(R.drawable.network_normal);
				Intent msgpushserver=new Intent(this,MessagePushService.class);
				stopService(msgpushserver);
				Intent intent4=new Intent(this,NotificationService.class);
				stopService(intent4);
				editor=sp.edit();
				editor.putBoolean("servicestart", false);
				editor.commit();
			}else{
				ivNotification.setBackgroundResource(R.drawable.network_fouse);
				Intent msgpushserver=new Intent(this,MessagePushService.class);
				startService(msgpushserver);
				Intent intent4=new Intent(this,NotificationService.class);
				startService(intent4);
				editor=sp.edit();
				editor.putBoolean("servicestart", true);
				editor.commit();
			}
			break;
		case R.id.ll_check_version:
			checkVersion();
			break;
		case R.id.tv_setting_commet:
			gotoComment();
			break;
		default:
			break;
		}
	}
	private void gotoComment() {
		// If no app handles the market URI, ActivityNotFoundException is caught and the click does
		// nothing.
		Uri uri = Uri.parse("market://details?id=" + getPackageName()); 
		Intent it = new Intent(Intent.ACTION_VIEW, uri); 
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		try {
			startActivity(it);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	private void checkVersion(){
		// onPreExecute shows the loading view on the UI thread, doInBackground fetches off it, and
		// onPostExecute hides the view again before deciding.
		new AsyncTask<String, Void, UpdateApkInfo>(){

			@Override
			protected UpdateApkInfo doInBackground(String... params) {
				// Stays null when the stream is null or any exception occurs, which leads to the
				// same-version dialog.
				UpdateApkInfo mapkinfo=null;
				try {
					InputStream in=Utils.getInputStream(params[0]);
					if(in!=null){
						mapkinfo=Utils.getUpdateApkInfo(in);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return mapkinfo;
			}

			@Override
			protected void onPreExecute() {
				ll_loading.setVisibility(View.VISIBLE);
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(UpdateApkInfo result) {
				ll_loading.setVisibility(View.GONE);
				if(result!=null){
					apkinfo=result;
					// If either the installed or the remote version is null or empty, no
					// comparison is made and the same-version dialog is shown.
					if(getVersion()!=null&&!"".equals(getVersion())&&result.getVersion()!=null&&!"".equals(result.getVersion())){
						// Versions compare part by part as dotted numbers: remote "1.3" against
						// installed "1.2" gives 3 > 2 and offers the update. Equal or lower shows
						// the same-version dialog.
						if(compareVersions(result.getVersion(), getVersion())>0){
							handler.sendEmptyMessage(VERSION_ISNOTSAME);
						}else{
							handler.sendEmptyMessage(VERSION_ISSAME);
						}
					}else{
						handler.sendEmptyMessage(VERSION_ISSAME);
					}
				}else{
					handler.sendEmptyMessage(VERSION_ISSAME);
				}
			}		
			
		}.execute(getResources().getString(R.string.updateapkurl));
	}
	/**
	 * Returns a positive value when a is newer, a negative value when it is older, and 0 when they
	 * are equal. Missing parts count as "", so "1.2" against "1.2.0" compares "" with
	 * leadingDigits("0")="" and gives 0. Because leading zeros are stripped, a longer digit string
	 * is the larger number: "10" against "9" returns 2-1=1. For equal lengths, compareTo gives
	 * numeric order.
	 */
	public static int compareVersions(String a, String b){
		String[] pa=a.trim().split("\\.");
		String[] pb=b.trim().split("\\.");
		for(int i=0;i<Math.max(pa.length, pb.length);i++){
			String x=i<pa.length?leadingDigits(pa[i]):"";
			String y=i<pb.length?leadingDigits(pb[i]):"";
			if(x.length()!=y.length()){
				return x.length()-y.length();
			}
			int c=x.compareTo(y);
			if(c!=0){
				return c;
			}
		}
		return 0;
	}
	/**
	 * Keeps the digits before the first non-digit and strips leading zeros: "07beta" gives "7",
	 * and "beta" or "000" gives "".
	 */
	private static String leadingDigits(String s){
		int end=0;
		while(end<s.length()&&s.charAt(end)>='0'&&s.charAt(end)<='9'){
			end++;
		}
		return s.substring(0, end).replaceFirst("^0+", "");
	}
	/**
	 * The info comes from apkinfo, and only getUrl() is used, as the download source.
	 */
	private void showUpdateDialog(final UpdateApkInfo info) {
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("版本更新");
		builder.setMessage("有新的版本哦，赶快更新吧");
		builder.setCancelable(true);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				File file;
				// Downloads go to a ".BTS" folder on the SD card when one is available, otherwise
				// to the app's cache directory; the folder is created if missing.
				if(Utils.isSDCardAvailable()){
					file=new File(Utils.getSDCardDir(), ".BTS");
				}else{
					file=getCacheDir();
				}
				if(!file.exists()){
					file.mkdirs();
				}
				// The progress dialog is passed into the download call and shown before the thread
				// starts.
				final ProgressDialog pd= new ProgressDialog(SettingActivity.this);
				pd.setTitle("下载");
				pd.setMessage("正在下载...");
				pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pd.show();
				final String savepath= file.getAbsolutePath();
				new Thread(){

					@Override
					public void run() {
						// Runs off the UI thread and saves the file as "brirabex.apk" in savepath.
						File apkfile=DownloadApkUtil.downloadApk(info.getUrl(), savepath, "brirabex.apk",pd);
						// A null result or a failed signature check means no installer is opened.
						if(apkfile!=null && hasSameSignature(apkfile)){
							installAPK(apkfile);
						}
					}
					
				}.start();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		builder.create().show();
	}
	/**
	 * Returns true only when the archive declares at least one signature, has the installed app's
	 * package name, and has a signature array equal element by element, in order, to the installed
	 * one. A NameNotFoundException also yields false.
	 */
	private boolean hasSameSignature(File apk) {
		try {
			PackageInfo archive=pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if(archive==null||archive.signatures==null||archive.signatures.length==0){
				return false;
			}
			PackageInfo installed=pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Hands the file URI to the system package installer through a VIEW intent, then closes this
	 * screen.
	 */
	private void installAPK(File file) {
		Intent intent=new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
		finish();
	}

	private void showSameVersionDialog() {
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("当前版本已经是最新版本");
		builder.setCancelable(true);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}
	
	/**
	 * Returns the installed versionName, or null when the package lookup fails.
	 */
	private String getVersion(){
        try {
             PackageInfo packInfo = pm.getPackageInfo(getPackageName(),0);
             String version = packInfo.versionName;
             return version;
        } catch (PackageManager.NameNotFoundException e) {
        	e.printStackTrace();
        }
        return null;
	}
}
