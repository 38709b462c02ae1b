/*
 * Shows the login form, sends the typed user name, password and a remember flag ("1" or "0")
 * through NetworkUtils, and handles the reply in loginHander. On a what-1 reply it stores the
 * returned UserBean in mApplication. The checkbox then decides whether the user and a RememberPwd
 * record are written to the local database or the stored RememberPwd is deleted. On create, a
 * remembered record whose flag is "1" fills the fields again. The register and find-password links
 * open their own screens.
 */
package com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.quavetec.DBhelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.model.RememberPwd;
import com.model.UserBean;
import com.network.NetworkUtils;

/**
 * 登陆页面
 */
public class LoginActivity extends BaseActivity {

	@ViewInject(R.id.btn_back)
	private ImageView btnBack;

	@ViewInject(R.id.cb_login_remember_password)
	private CheckBox cbLoginRememberPassword;

	@ViewInject(R.id.et_login_username)
	private EditText etLoginUsername;

	@ViewInject(R.id.et_login_userpassword)
	private EditText etLoginUserpassword;

	@ViewInject(R.id.tv_btn_login)
	private TextView tvBtnLogin;

	@ViewInject(R.id.tv_find_password)
	private TextView tvFindPassword;

	@ViewInject(R.id.tv_go_register)
	private TextView tvGoRegister;
	private String userName;
	private String password;
	DBhelper dBhelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_tab_login);
		ViewUtils.inject(this);
		dBhelper = new DBhelper(this);
		// Both fields are cleared first, so they hold text only when the remembered record below
		// fills them.
		etLoginUserpassword.setText("");
		etLoginUsername.setText("");
		tvBtnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only the user name is trimmed when sent; the password goes exactly as typed.
				userName = etLoginUsername.getText().toString();
				password = etLoginUserpassword.getText().toString();
				String remeberPwd = "0";
				if (cbLoginRememberPassword.isChecked()) {
					remeberPwd = "1";
				}
				// The loading dialog opened here is closed in each loginHander branch (what 0, 1
				// or 3).
				showLoading(LoginActivity.this);
				NetworkUtils.getNetWorkUtils(LoginActivity.this)
						.getLoginUserData(loginHander, userName.trim(),
								password, remeberPwd);
			}
		});
		if (mApplication.rememberPwd != null) {
			// Pre-fills only when the flag equals "1"; getRememberPwd() must not be null here.
			if (mApplication.rememberPwd.getRememberPwd().equals("1")) {
				etLoginUsername.setText(mApplication.rememberPwd.getUserName());
				etLoginUserpassword.setText(mApplication.rememberPwd
						.getUserPassword());
				cbLoginRememberPassword.setChecked(true);
			}
		}
	}

	/**
	 * what 1 is success with a "userBean" Serializable in the data bundle, what 3 is a failure
	 * whose msg.obj holds the text to show, and what 0 shows the generic network-failure string.
	 */
	public Handler loginHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = null;
			switch (msg.what) {
			case 1: {
				showShortToast("登陆成功");
				bundle = msg.getData();
				UserBean userBean = (UserBean) bundle.getSerializable("userBean");
				if (cbLoginRememberPassword.isChecked()) {
					// Each class is deleted before insertion, so the table keeps at most the one
					// row just written.
					dBhelper.deleteObject(UserBean.class);
					userBean.setRememberPwd("1");
					// The saved password is taken from the input field, not from the server reply.
					userBean.setUserPassword(etLoginUserpassword
							.getText().toString());
					dBhelper.insertObject(userBean);
					if (mApplication.rememberPwd == null) {
						mApplication.rememberPwd = new RememberPwd();
					}
					mApplication.rememberPwd.setId(userBean.getUid());
					mApplication.rememberPwd.setRememberPwd("1");
					mApplication.rememberPwd.setUserPassword(userBean
							.getUserPassword());
					mApplication.rememberPwd.setUserName(userBean
							.getUserName());
					dBhelper.deleteObject(RememberPwd.class);
					dBhelper.insertObject(mApplication.rememberPwd);
				} else {
					// Unchecked login only sets the flag to "0" in memory and deletes the stored
					// record; the in-memory name and password are left as they were.
					if (mApplication.rememberPwd == null) {
						mApplication.rememberPwd = new RememberPwd();
					}
					mApplication.rememberPwd.setRememberPwd("0");
					dBhelper.deleteObject(RememberPwd.class);
				}
				mApplication.userBean = userBean;

				// The activity finishes before the loading dialog is closed.
				finish();
				finishLoading();
			}
				break;
			case 3: {
				finishLoading();
				showShortToast(msg.obj.toString());
			}
				break;
			case 0: {
				finishLoading();
				showShortToast(getResources().getString(
						R.string.network_handler_whats_fail));
			}
				break;
			}
		}
	};

	@OnClick({ R.id.tv_go_register, R.id.tv_find_password, R.id.btn_back })
	private void onclick(View v) {
		switch (v.getId()) {
		case R.id.tv_go_register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.tv_find_password:
			startActivity(new Intent(this,
					PersonalTabFindPasswordActivity.class));
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}
}
