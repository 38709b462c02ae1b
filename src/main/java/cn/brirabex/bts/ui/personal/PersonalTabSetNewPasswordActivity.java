/*
 * Takes a new password typed twice and rejects it if the two entries differ or its length is
 * outside 6 to 16. It then sends the userid taken from the launching intent, along with the
 * encoded password, through networkUtils.changePassword. mHandler turns the reply code into a
 * toast and closes the screen on success.
 */
package cn.brirabex.bts.ui.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import cn.brirabex.bts.R;
import cn.brirabex.bts.ui.base.BaseActivity;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class PersonalTabSetNewPasswordActivity extends BaseActivity {
	@ViewInject(R.id.et_password)
	private EditText etPassword;
	@ViewInject(R.id.et_confirm_password)
	private EditText etConfirmPassword;
	private BaseActivity myActivity;
	private String userid;
	@OnClick({ R.id.btn_back, R.id.btn_commit_to_set_new_password })
	private void OnClick(View v){
		myActivity.showShortToast("请求已提交");
		String password = etPassword.getText().toString();
		String confirmPassword = etConfirmPassword.getText().toString();
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_commit_to_set_new_password:
			if(!password.equals(confirmPassword)){
				showShortToast("两次密码不一致！");
				break;
			}else if(password.length()<6||password.length()>16){
				showShortToast("密码不合法！");
				break;
			}else if(confirmPassword.length()<6||confirmPassword.length()>16){
				showShortToast("密码不合法！");
				break;
			}
			// Uri.encode escapes characters such as "/" so the password stays one path segment
			// after "/password/".
			networkUtils.changePassword(mHandler, "/userid/"+userid+"/password/"+Uri.encode(password));
			break;

		default:
			break;
		}
	}
	/**
	 * Codes 0 and 3 mean failure. Code 4 shows the server's text and closes the screen, and code 5
	 * shows the text but stays open.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
			case 3:
				myActivity.showShortToast("修改密码失败！");
				break;
			case 4:
				myActivity.showShortToast((String)msg.obj);
				finish();
				break;
			case 5:
				myActivity.showShortToast((String)msg.obj);
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_tab_set_new_password);
		ViewUtils.inject(this);
		myActivity = this;
		Intent intent = getIntent();
		// The launching intent must carry a "userid" string extra; getExtras() returns null for an
		// intent without extras.
		userid = intent.getExtras().getString("userid");
	}
}
