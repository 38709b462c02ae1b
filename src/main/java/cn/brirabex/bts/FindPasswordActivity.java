/*
 * Sends a username and phone number to a password-recovery endpoint and reports the result.
 * onClick validates the fields with isEditTextEmpty, then calls findPassword. findPassword shows
 * the loading panel, sets isLoading and runs the request on a plain Thread. The thread posts one
 * of three codes to the handler, which hides the panel, clears isLoading and shows a toast. Only
 * the success code also closes the screen.
 */
package cn.brirabex.bts;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.utils.tools.Utils;

import java.net.URLEncoder;

public class FindPasswordActivity extends Activity implements View.OnClickListener {
	/** 找回密码成功 */
	private static final int FINDPWD_SUCCESS = 20001;
	/** 找回密码异常 */
	private static final int FINDPWD_EXC = 20002;
	/** 找回密码失败 */
	private static final int FINDPWD_FAILED = 2003;
	private EditText etUserName, etPhone;
	private Button btSumbit, btBack;
	private TextView tvTitle, tvHint;
	private LinearLayout llLoading;
	/**
	 * True from submission until the handler receives any of the three result codes; onClick
	 * ignores taps on submit while it is set.
	 */
	private boolean isLoading;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FINDPWD_SUCCESS:
				llLoading.setVisibility(View.GONE);
				isLoading = false;
				Utils.showTaost(FindPasswordActivity.this, "提交成功，密码会以短信形式发送到你手机");
				finish();
				break;
			case FINDPWD_EXC:
				llLoading.setVisibility(View.GONE);
				isLoading = false;
				Utils.showTaost(FindPasswordActivity.this, "提交失败，请重新提交");
				break;
			case FINDPWD_FAILED:
				llLoading.setVisibility(View.GONE);
				isLoading = false;
				Utils.showTaost(FindPasswordActivity.this, "用户名或手机号不正确，请重新提交");
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpassword);
		findView();
		setView();
	}

	private void findView() {
		btBack = (Button) findViewById(R.id.bt_header_back);
		tvTitle = (TextView) findViewById(R.id.tv_header_title);
		llLoading = (LinearLayout) findViewById(R.id.ll_loading_small);
		tvHint = (TextView) findViewById(R.id.txt_loading);

		etUserName = (EditText) findViewById(R.id.et_findpassword_username);
		etPhone = (EditText) findViewById(R.id.et_findpassword_phone);
		btSumbit = (Button) findViewById(R.id.bt_findpassword_submit);
	}

	private void setView() {
		tvTitle.setText("找回密码");
		tvHint.setText("正在提交数据...");
		
		btBack.setOnClickListener(this);
		btSumbit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_findpassword_submit:
			// isEditTextEmpty shows its own toast and returns true on any problem, so a request
			// starts only when it returns false. Phone is passed first to match findPassword's
			// parameter order.
			if (!isLoading && !isEditTextEmpty()) {
				findPassword(etPhone.getText().toString().trim(), etUserName
						.getText().toString().trim());
			}
			break;
		case R.id.bt_header_back:
			finish();
			break;
		}
	}

	/** 找回密码 */
	private void findPassword(final String phone, final String username) {
		llLoading.setVisibility(View.VISIBLE);
		isLoading = true;

		new Thread() {
			@Override
			public void run() {
				// The username is URL-encoded as UTF-8, but the phone is appended raw; it has
				// already passed the digits-only pattern.
				try {
					String path = getResources().getString(R.string.findpassword)
							+ "?username="+ URLEncoder.encode(username, "UTF-8") +"&mobile="+ phone; 
					String json = Utils.getJson(path);
					// A status of "1" means success and any other status means a wrong username or
					// phone. A network or parse exception instead gives FINDPWD_EXC.
					if ("1".equals(JsonUtil.parseWebStatusJson2(json).getStatus())) {
						handler.sendEmptyMessage(FINDPWD_SUCCESS);
					} else {
						handler.sendEmptyMessage(FINDPWD_FAILED);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(FINDPWD_EXC);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** 判断EdtText是否有空值 */
	private boolean isEditTextEmpty() {
		// Starts true and becomes false only when both fields are filled and the phone matches the
		// pattern.
		boolean result = true;

		if ("".equals(etUserName.getText().toString().trim())) {
			Utils.showTaost(this, "用户名不能为空，请填写用户名");
		} else if ("".equals(etPhone.getText().toString().trim())) {
			Utils.showTaost(this, "手机号不能为空，请填写手机号");
		} else {
			// Accepts 11 digits starting 13x, 15x except 154, 18x, 145 or 147; "13812345678"
			// passes while "15412345678" fails.
			String telPattern = "^((13[0-9])|(15[^4,\\D])|(18[0-9])|(14[57]))\\d{8}$";
			String email = etPhone.getText().toString().trim();
			boolean isAvail = Utils.startCheck(telPattern, email);
			if (!isAvail) {
				Utils.showTaost(this, "手机号格式不正确，请重新填写手机号");
			} else {
				result = false;
			}
		}
		return result;
	}
}
