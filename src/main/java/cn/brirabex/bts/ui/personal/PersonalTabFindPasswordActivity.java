/*
 * Password-recovery screen: the user enters a username and email to request a verification code,
 * then submits that code to move on to setting a new password. Both requests go through
 * networkUtils, which reports back to mHandler. The handler's message codes decide whether to show
 * a toast, show an alert, or open PersonalTabSetNewPasswordActivity with the returned user id. A
 * 60-second TimeCount created in onCreate locks the send button and shows the remaining seconds.
 * The button is unlocked when the timer finishes or when the handler receives code 7, and
 * onDestroy cancels the timer.
 */
package cn.brirabex.bts.ui.personal;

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
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.utils.tools.Strings;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class PersonalTabFindPasswordActivity extends BaseActivity {

	@ViewInject(R.id.btn_back)
	private ImageView btn_back;
	@ViewInject(R.id.btn_send_verification)
	private Button btnSendVerification;
	@ViewInject(R.id.et_find_password_username)
	private EditText etUsername;
	@ViewInject(R.id.et_find_password_email)
	private EditText etEmail;
	@ViewInject(R.id.et_verification)
	private EditText etVerification;
	@ViewInject(R.id.tv_btn_find_password)
	private TextView tv_btn_find_password;
	private BaseActivity myActivity;
	private String userName, email, verificationCode;
	private TimeCount time;

	/**
	 * Receives networkUtils results on the main thread. Code 1 confirms the email was sent, 4
	 * passes msg.obj on as the user id and closes this screen, 5 shows the server's text, and 7
	 * shows an alert and ends the countdown early so a new code can be requested.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				myActivity.showShortToast("验证码已发送到指定邮箱");
				break;
			case 4:
				Intent intent = new Intent(myActivity,
						PersonalTabSetNewPasswordActivity.class);
				intent.putExtra("userid", (String) msg.obj);
				startActivity(intent);
				finish();
				break;
			case 5:
				myActivity.showShortToast((String) msg.obj);
				break;
			case 7:
				myActivity.showAlertDialog("温馨提示", msg.obj.toString());
				time.cancel();
				btnSendVerification.setText("重新发送");
				btnSendVerification.setClickable(true);

				break;
			default:
				break;
			}
		}
	};

	@OnClick({ R.id.btn_back, R.id.tv_btn_find_password,
			R.id.btn_send_verification })
	private void btnOnclick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_send_verification:
			if (Strings.isNullOrEmpty(etUsername.getText().toString())) {
				showShortToast("用户名不能为空！");
			} else if (!Strings.isEmail(etEmail.getText().toString())) {
				showShortToast("邮箱格式不正确！");
			} else {
				// The timer starts before the request is sent, and its ticks keep the button
				// unclickable while the request runs.
				time.start();
				userName = etUsername.getText().toString();
				email = etEmail.getText().toString();
				networkUtils.sendEmail(mHandler, "/username/" + userName
						+ "/email/" + email);
			}

			break;
		case R.id.tv_btn_find_password:

			if (Strings.isNullOrEmpty(etVerification.getText().toString())) {
				showShortToast("验证码不能为空！");

			} else {
				showShortToast("提交验证码");
				// Username and email are read again from the fields, not taken from the values
				// saved at send time, so any edits made after sending change what is submitted.
				userName = etUsername.getText().toString();
				email = etEmail.getText().toString();
				verificationCode = etVerification.getText().toString();

				networkUtils.retrievePassword(mHandler, "/username/" + userName
						+ "/email/" + email + "/verificationCode/"
						+ verificationCode);

			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_tab_find_password);
		ViewUtils.inject(this);
		myActivity = this;
		btnSendVerification.setText("获取验证码");
		// Sets 60000 ms in total with 1000 ms ticks, so the send button stays locked for about one
		// minute; this must exist before any click reaches time.start().
		time = new TimeCount(60000, 1000);
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops pending ticks from updating the button after the activity is gone.
		time.cancel();
		super.onDestroy();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btnSendVerification.setText("重新发送");
			btnSendVerification.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btnSendVerification.setClickable(false);
			// Integer division drops the fraction, e.g. 59500 ms left shows as 59s.
			btnSendVerification.setText("已发送(" + millisUntilFinished / 1000
					+ "s)");
		}

	}

}
