/*
 * Settings screen with three on/off switches, a version check and a logout entry. onCreate stores
 * a default PersonalTabSettingBean through DBhelper when none exists, then setState reads it into
 * the setting field and sets each switch icon. Each switch click flips the matching flag on that
 * field and writes it back. The version check goes out through NetworkUtils and returns on the
 * handler, which starts the Umeng updater only when the server's version name is higher.
 */
package com.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.quavetec.DBhelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.model.PersonalTabSettingBean;
import com.model.UserBean;
import com.network.NetworkUtils;
import com.tools.Utils;
import com.umeng.update.UmengUpdateAgent;

public class PersonalTabSettingActivity extends BaseActivity {

	@ViewInject(R.id.btn_back)
	private ImageView btnBack;// 返回

	@ViewInject(R.id.iv_allow_3G)
	private ImageView ivAllow3G;// 允许非WiFi网络

	@ViewInject(R.id.iv_allow_wifi)
	private ImageView ivAllowWiFi;// 允许WiFi网络

	@ViewInject(R.id.iv_allow_message)
	private ImageView ivAllowMessage;// 允许接收信息

	@ViewInject(R.id.tv_version)
	private TextView tvVersion;// 版本号

	@ViewInject(R.id.ll_check_version)
	private LinearLayout llCheckVersion;// 检测版本

	@ViewInject(R.id.ll_quit)
	private LinearLayout llQuit;// 退出账号

	/**
	 * Loaded by setState and shared by the click cases; a flag of "0" means off, and any other
	 * value is shown as on.
	 */
	PersonalTabSettingBean setting;

	DBhelper dBhelper;

	/**
	 * 响应点击事件
	 * 
	 * @param view
	 */
	@OnClick({ R.id.btn_back, R.id.iv_allow_3G, R.id.iv_allow_wifi, R.id.iv_allow_message, R.id.ll_check_version,
			R.id.ll_quit })
	private void btnOnclick(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.btn_back:
			finish();
			break;

		// 允许3G
		case R.id.iv_allow_3G:
			// The flag toggles between "0" and "1"; a stored value other than these is treated as
			// on and becomes "0".
			if (setting.getAllow3G().equals("0")) {
				setting.setAllow3G("1");
				ivAllow3G.setBackgroundResource(R.drawable.setting_check);
			} else {
				setting.setAllow3G("0");
				ivAllow3G.setBackgroundResource(R.drawable.setting_no_check);
			}
			// The whole bean, with all three flags, is written back after each toggle, so the
			// stored record follows what the icons show.
			dBhelper.insertObject(setting);
			showShortToast("设置成功");
			break;

		// 允许WiFi
		case R.id.iv_allow_wifi:
			if (setting.getAllowWiFi().equals("0")) {
				setting.setAllowWiFi("1");
				ivAllowWiFi.setBackgroundResource(R.drawable.setting_check);
			} else {
				setting.setAllowWiFi("0");
				ivAllowWiFi.setBackgroundResource(R.drawable.setting_no_check);
			}
			dBhelper.insertObject(setting);
			showShortToast("设置成功");
			break;

		// 允许接收消息
		case R.id.iv_allow_message:
			if (setting.getAllowMessage().equals("0")) {
				setting.setAllowMessage("1");
				ivAllowMessage.setBackgroundResource(R.drawable.setting_check);
			} else {
				setting.setAllowMessage("0");
				ivAllowMessage.setBackgroundResource(R.drawable.setting_no_check);
			}
			dBhelper.insertObject(setting);
			showShortToast("设置成功");
			break;

		// 检测版本更新
		case R.id.ll_check_version:
			// handleMessage clears the loading indicator for any message code it receives.
			showLoading(this);
			NetworkUtils.getNetWorkUtils(this).getVersionName(handler);
			break;

		// 退出账号
		case R.id.ll_quit:
			// Logging out removes the stored UserBean and clears both in-memory user fields.
			dBhelper.deleteObject(UserBean.class);
			mApplication.userBean = null;
			mApplication.userDetail = null;
			showAlertDialog("退出账号", "成功退出账号");
			break;
		default:
			break;
		}
		;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_tab_setting);
		ViewUtils.inject(this);

		dBhelper = new DBhelper(this);
		// Runs only when no record exists: 3G starts off, messages and WiFi start on, so setState
		// has a record to read.
		if (dBhelper.getObject(PersonalTabSettingBean.class, null, null) == null) {
			PersonalTabSettingBean setting = new PersonalTabSettingBean();
			setting.setId("100");
			setting.setAllow3G("0");
			setting.setAllowMessage("1");
			setting.setAllowWiFi("1");
			dBhelper.insertObject(setting);
		}

		// Must come after ViewUtils.inject, because it sets the injected ImageViews.
		setState();
		tvVersion.setText("V " + Utils.getAppVersionName(this));
	}

	/**
	 * 设置开关状态
	 */
	private void setState() {
		setting = (PersonalTabSettingBean) dBhelper.getObject(PersonalTabSettingBean.class, null, null);
		if (setting.getAllow3G().equals("0")) {
			ivAllow3G.setBackgroundResource(R.drawable.setting_no_check);
		} else {
			ivAllow3G.setBackgroundResource(R.drawable.setting_check);
		}
		if (setting.getAllowWiFi().equals("0")) {
			ivAllowWiFi.setBackgroundResource(R.drawable.setting_no_check);
		} else {
			ivAllowWiFi.setBackgroundResource(R.drawable.setting_check);
		}
		if (setting.getAllowMessage().equals("0")) {
			ivAllowMessage.setBackgroundResource(R.drawable.setting_no_check);
		} else {
			ivAllowMessage.setBackgroundResource(R.drawable.setting_check);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			finishLoading();
			String localVersion = "";
			String serverVersion = "";
			switch (msg.what) {
			case 1:
				// The reply is split on "+", and only the first part is used as the server version
				// name.
				String[] results = ((String) msg.obj).split("\\+");
				serverVersion = results[0];
				localVersion = Utils.getAppVersionName(PersonalTabSettingActivity.this);
				// Version names are compared part by part between the dots, each as a whole
				// number. For example, server "1.6" against local "1.5" offers an update, and
				// "1.10" counts as higher than "1.9".
				if (compareVersionNames(serverVersion, localVersion) > 0) {
					UmengUpdateAgent.update(PersonalTabSettingActivity.this);
					UmengUpdateAgent.setUpdateOnlyWifi(false); // 设置只在wifi环境下是否提醒更新
				} else {
					showShortToast("当前版本为最新版");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Returns 1, -1 or 0. A missing trailing part counts as 0, so "1.0" equals "1", while "1.0.1"
	 * is higher than "1".
	 */
	private static int compareVersionNames(String a, String b) {
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			long x = i < pa.length ? versionPart(pa[i]) : 0;
			long y = i < pb.length ? versionPart(pb[i]) : 0;
			if (x != y) {
				return x > y ? 1 : -1;
			}
		}
		return 0;
	}

	private static long versionPart(String part) {
		// Keeps only the leading digits and drops everything from the first non-digit, so "3beta"
		// gives 3 and "rc1" gives 0.
		String digits = part.trim().replaceAll("\\D.*", "");
		// An empty part, or one with more than 18 digits that could overflow a long, counts as 0
		// and does not reach parseLong.
		if (digits.length() == 0 || digits.length() > 18) {
			return 0;
		}
		return Long.parseLong(digits);
	}
}
