/*
 * Shows the splash screen with the app's version name. During onCreate it registers the IWXAPI
 * instance, copies any stored UserBean into the application and logs a daily open. onStart
 * schedules SPLASH_GOTO_MAIN for three seconds later and onStop cancels it, so leaving the splash
 * stops the navigation and returning restarts the full countdown. When the message fires, the
 * handler sets a fade on the layout and immediately starts MyActivity, then finishes the splash.
 */
package com.ui;

import android.annotation.SuppressLint;
import android.content.Context;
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

import com.quavetec.DBhelper;
import com.model.UserBean;
import com.network.NetworkUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class SplashActivity extends BaseActivity {

    /**
     * Used only as the message's what value, to tell the delayed navigation apart in handler and
     * to remove it.
     */
    private static final int SPLASH_GOTO_MAIN = 59;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private PackageManager pm;
    private SharedPreferences sp;
    private RelativeLayout rl;
    private IWXAPI api;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case SPLASH_GOTO_MAIN:
                    setSplashAnimation();

                    startMain();

                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private String uid = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        pm = getPackageManager();
        sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        // Reads "uid" from the private "user" preferences, or an empty string if it is absent.
        uid = sp.getString("uid", "");
        rl = (RelativeLayout) findViewById(R.id.rl_splash);
        TextView version = (TextView) findViewById(R.id.version);
        // getVersion returns null when the package lookup fails, and in that case the label keeps
        // its layout text.
        if (getVersion() != null) {
            version.setText(getVersion());
        }

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);

        // 获取用户信息
        DBhelper dbhelper = new DBhelper(SplashActivity.this);
        UserBean userBean = (UserBean) dbhelper.getObject(UserBean.class, null, null);
        // The application's user is replaced only when the helper returns a UserBean. Otherwise
        // any value already there stays.
        if (userBean != null) {
            mApplication.userBean = userBean;
        }
        // 统计
        NetworkUtils.getNetWorkUtils(SplashActivity.this).addDayOpenLog();
    }

    @Override
    protected void onStart() {
        // Removing first means that repeated onStart calls never leave two navigations queued.
        handler.removeMessages(SPLASH_GOTO_MAIN);
        handler.sendEmptyMessageDelayed(SPLASH_GOTO_MAIN, 3 * 1000);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Without this, the delayed message could start MyActivity after the user has left the
        // splash.
        handler.removeMessages(SPLASH_GOTO_MAIN);
        super.onStop();
    }

    private void setSplashAnimation() {
        // Fades from full to 10% opacity over 500 ms.
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.1f);
        aa.setDuration(500);
        rl.setAnimation(aa);
    }

    private String getVersion() {
        String version = null;
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    private void startMain() {
        Intent intent;
        // The "isVesionGundong" flag defaults to true and is written false on first use. Both
        // branches open MyActivity.
        if (sp.getBoolean("isVesionGundong", true)) {
            intent = new Intent(SplashActivity.this, MyActivity.class);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("isVesionGundong", false);
            editor.commit();
        }
        else {
            intent = new Intent(SplashActivity.this, MyActivity.class);
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from MyActivity does not
        // return to it.
        finish();
    }
}
