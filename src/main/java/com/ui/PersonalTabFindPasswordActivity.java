/*
 * Lets a user recover a password in two steps. The send button checks that the username and email
 * fields are filled in, starts a 60-second countdown on itself and asks networkUtils to email a
 * code. The submit button then sends the username, email and entered code. Both requests report
 * back through mHandler, whose what code picks a toast or, on 4, opens
 * PersonalTabSetNewPasswordActivity with the user id from the message. onCreate must create the
 * timer before any click, since the send branch and onDestroy both use it.
 */
package com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class PersonalTabFindPasswordActivity extends BaseActivity {
	@ViewInject(R.id.et_find_password_username) private EditText etUsername;
	@ViewInject(R.id.et_find_password_email) private EditText etEmail;
	@ViewInject(R.id.btn_send_verification) private Button btnSendVerification;
	@ViewInject(R.id.et_verification) private EditText etVerification;
	@ViewInject(R.id.btn_back) private ImageView btn_back;
	@ViewInject(R.id.tv_btn_find_password) private TextView tv_btn_find_password;
	private BaseActivity myActivity; 
	private String userName;
	private String email; 
	private String verificationCode;
	private TimeCount time;
	
	// 点击事件处理
  	@OnClick({R.id.btn_back,R.id.btn_send_verification, R.id.tv_btn_find_password})
  	private void btnOnclick(View view) {
  		// 处理返回事件
  		switch (view.getId()) {
  		case R.id.btn_back:
  			this.finish();
  			break;
  		// 处理发送确认码的按钮
  		case R.id.btn_send_verification:
  			// 用户名不能为空
  			if (etUsername.getText().toString().isEmpty()) {
  				showShortToast("用户名不能为空！");
  				break;
  			}
  			// 邮箱不能为空
  			if (etEmail.getText().toString().isEmpty()) {
  				showShortToast("邮箱不能为空！");
  				break;
  			}
  			// The countdown starts before the request is sent, so the button is locked for the
  			// full minute whatever the server answers.
  			time.start();
  			userName = etUsername.getText().toString();
  			email = etEmail.getText().toString();
  			// The path is built by plain concatenation; for example, user "a" and email "b@c" give
  			// "/username/a/email/b@c".
  			networkUtils.sendEmail(mHandler, "/username/" 
  								+ userName
  								+ "/email/" 
  								+ email);
  			break;
  		case R.id.tv_btn_find_password:
  			// 验证码不能为空
  			if (etVerification.getText().toString().isEmpty()) {
  				showShortToast("验证码不能为空！");
  				break;
  			}
  			// 提交验证码
  			showShortToast("提交验证码");
  			// Username and email are read again from their fields here, so any edits made after
  			// the code was sent are what get submitted.
  			userName = etUsername.getText().toString();
  			email = etEmail.getText().toString();
  			verificationCode = etVerification.getText().toString();
  			networkUtils.retrievePassword(mHandler, "/username/" 
					+ userName
					+ "/email/"
					+ email
					+ "/verificationCode/"
					+ verificationCode);
  			break;
  		default:
  			break;
  		}
  	}
  	
  	/**
  	 * Receives results from both network calls; myActivity is only set in onCreate, so messages
  	 * must arrive after it has run.
  	 */
  	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				myActivity.showShortToast("获取数据失败");
				break;
			case 1: // 验证码已发送
				myActivity.showShortToast("验证码已发送到指定邮箱");
				break;
			case 3:
				myActivity.showShortToast("数据出错");
				break;
			case 4:
				// 跳转到设置密码界面
				Intent intent = new Intent(myActivity, PersonalTabSetNewPasswordActivity.class);
				// The next screen gets the user id under the key "userid", and this screen is
				// finished so Back does not return to it.
				intent.putExtra("userid", (String)msg.obj);
				startActivity(intent);
				finish();
				break;
			case 5:
				myActivity.showShortToast((String)msg.obj);
				break;
			default:
				break;
			}
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_tab_find_password);
		ViewUtils.inject(this);
		myActivity = this; 
		
		btnSendVerification.setText("发送");
		//设置定时器
		time = new TimeCount(60 * 1000, 1000);
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling stops later ticks from touching the button after the activity is destroyed.
		time.cancel();
		super.onDestroy();
	}
	
	class TimeCount extends CountDownTimer {  
        public TimeCount(long millisInFuture, long countDownInterval) {  
            super(millisInFuture, countDownInterval);  
        }  
   
        @Override  
        public void onFinish() {//计时完毕时触发  
        	btnSendVerification.setText("重新发送");  
        	btnSendVerification.setClickable(true);  
        }  
          
        @Override  
        public void onTick(long millisUntilFinished){//计时过程显示  
        	// Clickable is reset on every tick, which keeps the button disabled for the whole
        	// countdown; onFinish re-enables it and relabels it for a resend.
        	btnSendVerification.setClickable(false);  
        	btnSendVerification.setText("已发送(" + millisUntilFinished / 1000 + "s)");  
        }  
     } 
}
