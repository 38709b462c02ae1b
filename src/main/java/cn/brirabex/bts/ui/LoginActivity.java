/*
 * Signs a user in, or goes straight to the main screen when a user is already stored. onCreate
 * reads a saved UserBean through DBhelper; if one exists, it becomes the application's current
 * user and this screen finishes. Otherwise the login button sends the typed credentials through
 * PersonalNetWorkUtils, and loginHander saves the returned user, makes it current and closes the
 * screen. The other buttons enter as a guest, open registration, or open password recovery.
 */
package cn.brirabex.bts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.UserBean;
import cn.brirabex.bts.network.personal.PersonalNetWorkUtils;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.base.BaseApplication;
import cn.brirabex.bts.ui.personal.PersonalTabFindPasswordActivity;
import cn.brirabex.bts.utils.dbutils.DBhelper;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class LoginActivity extends BaseActivity {

	/**
	 * Static field set in onCreate to the latest instance and used as the context for the login
	 * request.
	 */
	public static LoginActivity mActivity;

	@ViewInject(R.id.tv_btn_experience)
	private TextView tv_btn_experience;

	@ViewInject(R.id.et_login_username)
	private EditText et_login_username;

	@ViewInject(R.id.et_login_userpassword)
	private EditText et_login_userpassword;

	@ViewInject(R.id.tv_btn_login)
	private TextView tv_btn_login;

	@ViewInject(R.id.tv_login_register)
	private TextView tv_login_register;

	@ViewInject(R.id.tv_forget_pwd)
	private TextView tv_forget_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		ViewUtils.inject(this);
		mActivity = this;
		dBhelper = new DBhelper(this);
		baseApplication = (BaseApplication) getApplication();
		// A non-null result is the user that loginHander saved after an earlier successful login.
		UserBean userBean = (UserBean) dBhelper.getObject(UserBean.class);

		if (userBean != null) {
			getBaseApplication().userBean = userBean;
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	public BaseApplication baseApplication;
	private DBhelper dBhelper;
	@OnClick({ R.id.tv_btn_experience, R.id.tv_btn_login, R.id.tv_login_register, R.id.tv_forget_pwd })
	private void btnOnclick(View v) {
		switch (v.getId()) {
		case R.id.tv_btn_login:
			// The user name is trimmed but the password is sent as typed, so spaces in a password
			// are kept.
			String userName = et_login_username.getText().toString().trim();
			String password = et_login_userpassword.getText().toString();
			// The reply to this request comes back to loginHander as a message with code 0, 1 or
			// 3.
			PersonalNetWorkUtils.getNetWorkUtils_2(mActivity).getLoginUserData(loginHander, userName, password, "0", registrationId);
			break;
		case R.id.tv_btn_experience:// 以游客的身份体验
			// Disabled before MainActivity starts, so a second tap before finish cannot start it
			// twice.
			tv_btn_experience.setEnabled(false);
			// Guest entry sets no userBean on the application, so screens see no logged-in user.
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.tv_login_register:// 去注册
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.tv_forget_pwd:// 去忘记页面
			startActivity(new Intent(this, PersonalTabFindPasswordActivity.class));
			break;
		}
	}

	private Handler loginHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 0 is a network failure and shows the generic failure text from resources.
			case 0:
				finishLoading();
				showShortToast(getResources().getString(R.string.network_handler_whats_fail));
				break;
			case 1:
				showShortToast("登陆成功");
				Bundle data = msg.getData();
				UserBean userBean = (UserBean) data.getSerializable("userBean");
				// Saving the user here is what lets the next onCreate skip this screen.
				dBhelper.insertObject(userBean);
				getBaseApplication().userBean = userBean;
				// Only a login screen at the root of its task (opened from the splash) has no main
				// screen to return to; one opened from inside the app just finishes.
				if (isTaskRoot()) {
					finishLoading();
					startActivity(new Intent(LoginActivity.this, MainActivity.class));
				}
				// A caller that started this screen for a result receives RESULT_OK; the screen
				// finishes in both the root and non-root cases.
				setResult(RESULT_OK);
				finish();
				break;
			// Code 3 shows the text the server returned in obj, so obj must be non-null for this
			// code.
			case 3:
				finishLoading();
				showShortToast("" + msg.obj.toString());
				break;
			// Any other code is ignored, so the loading state and the screen are left unchanged.
			default:
				break;
			}
		}
	};
}
