/*
 * Splash screen shown at launch. onCreate reads the stored uid, shows the installed version,
 * registers with the WeChat SDK, fires a user-count request on a background thread, and registers
 * itself with ActivityTaskManager. Each onStart schedules SPLASH_GOTO_MAIN 3000 ms later, and
 * onStop cancels it. When the message arrives, the screen starts a fade and moves on to the guide
 * on first launch or to the main screen afterwards.
 */
package cn.brirabex.bts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brirabex.bts.util.ActivityTaskManager;
import cn.brirabex.bts.util.Utils;
import cn.jalvodex.activitys.GuideActivity;
import cn.jalvodex.activitys.helpers.ShortCutHelper;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class SplashActivity extends BaseActivity {
	private static final int SPLASH_GOTO_MAIN=59;
	private RelativeLayout rl;
	
	private PackageManager pm;
	private SharedPreferences sp;
	private String uid="";
	// 微信
		private IWXAPI api;
		private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case SPLASH_GOTO_MAIN:
				setSplashAnimation();
				startMain();
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		pm=getPackageManager();
		sp=getSharedPreferences("user", MODE_PRIVATE);
		uid = sp.getString("uid", "");
		sp.getBoolean("servicestart", true);
		rl=(RelativeLayout)findViewById(R.id.rl_splash);
		TextView version=(TextView)findViewById(R.id.version);
		if(getVersion()!=null){
			version.setText(getVersion());
		}
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		api.registerApp(APP_ID);
		userCount();
		ActivityTaskManager.getInstance().putActivity("SplashActivity", this);
	}
	
	@Override
	protected void onStart() {
		handler.removeMessages(SPLASH_GOTO_MAIN);
		// Removing first means that repeated onStart calls keep only one pending message.
		handler.sendEmptyMessageDelayed(SPLASH_GOTO_MAIN, 3000);
		super.onStart();
	}

	@Override
	protected void onStop() {
		// 离开欢迎界面时取消待处理的跳转，onStart时会重新发送
		handler.removeMessages(SPLASH_GOTO_MAIN);
		super.onStop();
	}

	private void setSplashAnimation() {
		// Fades from full to 0.1 opacity over 500 ms; startMain runs right after it is set, not
		// when it ends.
		AlphaAnimation aa=new AlphaAnimation(1.0f, 0.1f);
		aa.setDuration(500);
		rl.setAnimation(aa);
	}

	private String getVersion(){
        try {
             PackageInfo packInfo = pm.getPackageInfo(getPackageName(),0);
             String version = packInfo.versionName;
             return version;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
	}

	private void startMain(){
		
		// Defaults to true, so the first launch opens the guide; storing false sends every later
		// launch to MainActivity.
		boolean isVesion=sp.getBoolean("isVesionGundong", true);
		Intent intent;
		if(isVesion){
			intent=new Intent(this,GuideActivity.class);
			SharedPreferences.Editor editor=sp.edit();
			editor.putBoolean("isVesionGundong", false);
			editor.commit();
		}else{
			intent=new Intent(this,MainActivity.class);
		}
		startActivity(intent);
		finish();
		//添加站内设置快捷方式
		ShortCutHelper.setshortCut(this, this);
	}
	/**
	 * 统计用户数
	 */
	private void userCount() {
		String imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		// The URL is the user_count resource plus the uid, which is "" if none is stored, source=1
		// and the device id.
		final String urlpath = getResources().getString(R.string.user_count) + "?uid=" + uid+"&source=1"+"&imei="+imei;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The response is only logged, and failures are caught and printed without any
					// retry.
					String userCount = Utils.getJson(urlpath);
					Log.v("appdev", "ppp=" + userCount);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}
}
