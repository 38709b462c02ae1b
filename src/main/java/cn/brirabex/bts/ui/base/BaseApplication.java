package cn.brirabex.bts.ui.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import cn.brirabex.bts.MyApplication;
import cn.brirabex.bts.bean.UserBean;
import cn.brirabex.bts.bean.UserDetail;
import cn.brirabex.bts.utils.dbutils.DBhelper;

import com.model.RememberPwd;

import java.util.UUID;

/**
 * 应用程序对象：保存登录用户及其详细信息
 */
public class BaseApplication extends MyApplication {

	/**
	 * Set in onCreate, so it is there before any activity starts.
	 */
	public static BaseApplication baseApplication;

	/**
	 * 当前登录用户，未登录（游客）时为 null
	 */
	public UserBean userBean;

	/**
	 * 当前登录用户的详细信息，未获取时为 null
	 */
	public UserDetail userDetail;

	/**
	 * 记住的密码（MyActivity 从数据库读出）
	 */
	public RememberPwd rememberPwd;

	private String imei;

	@Override
	public void onCreate() {
		super.onCreate();
		baseApplication = this;
	}

	/**
	 * 设备号：手机的 IMEI。没有电话功能或系统不给出时，用第一次生成并保存在 "device" 里的 id，
	 * 所以同一安装每次得到的值都相同。
	 */
	public String getImei() {
		if (imei == null) {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			try {
				imei = tm.getDeviceId();
			} catch (SecurityException e) {
				// Android 10 及以上不再把 IMEI 给普通应用
				imei = null;
			}
			if (imei == null || imei.length() == 0) {
				SharedPreferences sp = getSharedPreferences("device", Context.MODE_PRIVATE);
				imei = sp.getString("deviceId", null);
				if (imei == null) {
					imei = UUID.randomUUID().toString().replace("-", "");
					sp.edit().putString("deviceId", imei).commit();
				}
			}
		}
		return imei;
	}

	/**
	 * 保存用户详细信息，并把其中与 userBean 相同的字段（头像、VIP、科室、天使币、用户名、真实姓名）
	 * 同步到 userBean，再把 userBean 存入数据库，下次自动登录时用的就是最新的数据。
	 */
	public void setUserDetailWithSync(UserDetail userDetail) {
		this.userDetail = userDetail;
		if (userBean != null) {
			userBean.sync(userDetail);
			DBhelper.getdBhelper(this).insertObject(userBean);
		}
	}
}
