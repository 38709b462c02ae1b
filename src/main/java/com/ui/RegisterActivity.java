/*
 * Registers a new account. On the register click the form is validated and a loading indicator is
 * shown, then NetworkUtils sends the request and answers through registerHander. On success the
 * returned user is written to the local database, set as the application's current user, and the
 * screen closes.
 */
package com.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.quavetec.DBhelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.model.UserBean;
import com.network.NetworkUtils;
import com.tools.Strings;

public class RegisterActivity extends BaseActivity {
	/**
	 * Message code for a rejected registration. msg.obj carries the text shown to the user.
	 */
	public static final int REGISTERFAIL=1000;
	@ViewInject(R.id.et_register_username)
	private EditText etRegisterUsername;
	@ViewInject(R.id.et_register_password)
	private EditText etRegisterUserpassword;
	@ViewInject(R.id.et_register_reset_password)
	private EditText etRegisterResetPassword;
	@ViewInject(R.id.et_register_email)
	private EditText etRegisterEmail;
	@ViewInject(R.id.tv_btn_register)
	private TextView tvBtnRegister;
	@ViewInject(R.id.btn_back)
	private ImageView btnBack;
	DBhelper dBhelper;
	
	
	public Handler registerHander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Every reply hides the loading indicator first, because the click handler showed it
			// before sending the request.
			finishLoading();
			switch (msg.what) {
			case 0:
				showShortToast(getResources().getString(R.string.network_handler_whats_fail));
				break;
			case 3:
				showShortToast(getResources().getString(R.string.network_handler_whats_dataerror));
				break;
			case 1:
				// The new user comes from the Bundle key "userBean". It is saved through dBhelper
				// before being set on the application, which requires onCreate to have created
				// dBhelper.
				Bundle b=msg.getData();
				UserBean user=(UserBean) b.getSerializable("userBean");
				dBhelper.insertObject(user);
				mApplication.userBean=user;
				finish();
				break;
			case RegisterActivity.REGISTERFAIL:
				showShortToast(msg.obj.toString());
				break;
			}
		};
	};
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_tab_register);
		ViewUtils.inject(this);
		dBhelper=new DBhelper(this);
		
		
	}
	@OnClick({
		R.id.btn_back,R.id.tv_btn_register
	})
	private void onclick(View v){
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.tv_btn_register:
				String username=etRegisterUsername.getText().toString().trim();
				String password=etRegisterUserpassword.getText().toString().trim();
				String resetPassword=etRegisterResetPassword.getText().toString().trim();
				String registerEmail=etRegisterEmail.getText().toString().trim();
				// Checks stop at the first failure: empty username or password, then a
				// password/confirmation mismatch, then an email without "@". Any email containing
				// "@", e.g. "a@", passes. All fields are trimmed before checking.
				if(Strings.isNullOrEmpty(username.trim())||Strings.isNullOrEmpty(password.trim())){
					showShortToast("用户名或密码不能为空");
				}else if(!password.equals(resetPassword)){
					showShortToast("密码和确认密码不一致");
				}else if(!registerEmail.contains("@")){
					showShortToast("请填写正确的邮箱");
				}
				else{
					showLoading(RegisterActivity.this);
					NetworkUtils.getNetWorkUtils(RegisterActivity.this).getRegisterUserData(registerHander, username, password, registerEmail);
				}
				break;
			default:
				break;
		}
	}
}
