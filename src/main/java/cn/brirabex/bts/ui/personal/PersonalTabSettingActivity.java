/*
 * Shows three on/off settings (3G, Wi-Fi, messages), stored as "0"/"1" strings in a single
 * PersonalTabSettingBean saved through DBhelper, and lets the user check for a newer app version.
 * onCreate saves a default bean if none exists, then setState loads it into the setting field and
 * draws each icon. Each toggle flips one field, redraws its icon and writes the bean back. The
 * version check shows a spinner and requests the server version; the handler compares it with the
 * installed one and hands off to UmengUpdateAgent when the server's is higher.
 */
package cn.brirabex.bts.ui.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.SettingActivity;
import cn.brirabex.bts.bean.video.videoplay.PersonalTabSettingBean;
import cn.brirabex.bts.network.personal.PersonalNetWorkUtils;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.utils.dbutils.DBhelper;
import cn.brirabex.bts.utils.tools.Utils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengUpdateAgent;

/***
 * 个人中心+设置页面
 * 
 * 
 */
public class PersonalTabSettingActivity extends BaseActivity {

	@ViewInject(R.id.btn_back)
	private ImageView btnBack;
	@ViewInject(R.id.ll_check_version)
	private LinearLayout llCheckVersion;
	@ViewInject(R.id.tv_version)
	private TextView tvVersion;
	@ViewInject(R.id.iv_allow_3G)
	private ImageView ivAllow3G;
	@ViewInject(R.id.iv_allow_wifi)
	private ImageView ivAllowWiFi;
	@ViewInject(R.id.iv_allow_message)
	private ImageView ivAllowMessage;
	PersonalTabSettingBean setting;

	/**
	 * Code 1 carries a string whose part before the first "+" is the server version. A result
	 * above zero from compareVersions starts the Umeng update flow, and any other result shows
	 * "already latest".
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			finishLoading();
			switch (msg.what) {
			case 1:
				String[] results = ((String) msg.obj).split("\\+");
				String serverVersion = results[0];
				if (SettingActivity.compareVersions(serverVersion, Utils.getAppVersionName(PersonalTabSettingActivity.this)) > 0) {
					UmengUpdateAgent.update(PersonalTabSettingActivity.this);
					UmengUpdateAgent.setUpdateOnlyWifi(false);
				} else {
					showShortToast("当前版本为最新版");
				}
				break;
			default:
				break;
			}
		};
	};
	private PersonalTabSettingActivity mActivity;
	DBhelper dBhelper;

	@OnClick({ R.id.btn_back, R.id.iv_allow_3G, R.id.iv_allow_wifi, R.id.iv_allow_message, R.id.ll_check_version })
	private void btnOnclick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.iv_allow_3G:
			// Only "0" counts as off; any other stored value is treated as on and flips to "0".
			if (setting.getAllow3G().equals("0")) {
				setting.setAllow3G("1");
				ivAllow3G.setBackgroundResource(R.drawable.setting_check);
			} else {
				setting.setAllow3G("0");
				ivAllow3G.setBackgroundResource(R.drawable.setting_no_check);
			}
			// The whole bean is written back after each toggle, so all three flags are saved
			// together.
			dBhelper.insertObject(setting);
			showShortToast("设置成功");
			break;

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

		case R.id.ll_check_version:
			showLoading(this);
			PersonalNetWorkUtils.getNetWorkUtils_2(mActivity).getVersionName(handler);

			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_tab_setting);
		ViewUtils.inject(this);
		mActivity = this;
		dBhelper = new DBhelper(this);
		// First-run defaults are id "100", 3G off, and messages and Wi-Fi on.
		if (dBhelper.getObject(PersonalTabSettingBean.class) == null) {
			PersonalTabSettingBean settingBean = new PersonalTabSettingBean();
			settingBean.setId("100");
			settingBean.setAllow3G("0");
			settingBean.setAllowMessage("1");
			settingBean.setAllowWiFi("1");
			dBhelper.insertObject(settingBean);
		}
		// Must come after the seeding step so getObject finds a bean; setting stays null until
		// then, and the toggle cases depend on it.
		setState();
		tvVersion.setText("V "+Utils.getAppVersionName(this));
	}

	/**
	 * Reloads the bean from the database into setting and shows the unchecked icon for "0" and the
	 * checked icon for any other value.
	 */
	private void setState() {
		setting = (PersonalTabSettingBean) dBhelper.getObject(PersonalTabSettingBean.class);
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

}
