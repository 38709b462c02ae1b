/*
 * Collects a user name, password, confirmation and phone number, checks them on the UI thread, and
 * then posts them as a URL-encoded form to the registration address on a background thread. The
 * worker thread reports back only through handler message codes. The handler runs on the main
 * thread: it hides the loading panel and shows a dialog, or on success shows a toast and closes
 * the screen. On success the returned uid and a ten-character slice of an MD5 digest are stored in
 * the "user" SharedPreferences, and RESULT_OK is set for the caller.
 */
package cn.brirabex.bts;

import cn.brirabex.bts.ui.base.BaseActivity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.brirabex.bts.bean.WebStatus;
import cn.brirabex.bts.util.DialogUtil;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.util.SecurityUtil;
import cn.brirabex.bts.utils.tools.Utils;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class RegistrationActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Message codes sent from the registration thread to handler, each matching one case there.
	 * Only REGISTRATION_FAIL carries a payload, the server message in obj.
	 */
	private static final int REGISTRATION_ERROR = 51;
	private static final int REGISTRATION_EXC = 50;
	private static final int REGISTRATION_FAIL = 53;
	private static final int REGISTRATION_NULL = 52;
	private static final int REGISTRATION_SUCCESS = 54;
	private ImageButton ibSubmit;
	private Button btBack;
	private TelephonyManager tm;
	private String userName;
	private String password;
	private String secondPsw;
	private EditText etUserName;
	private EditText etPassword;
	private EditText etSecondPas;
	private EditText etPhone;
	/**
	 * Opened in setupView and written from the background thread after a successful registration.
	 */
	private SharedPreferences sp;
	private LinearLayout ll_loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration);
		findView();
		setupView();
	}

	/**
	 * Must run after findView, since it fills etPhone and attaches listeners to views found there.
	 */
	private void setupView() {
		tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		sp = getSharedPreferences("user", MODE_PRIVATE);
		String mobile = tm.getLine1Number();
		if (mobile != null && !"".equals(mobile)) {
			// Drops a three-character "+" country prefix from the line number before filling the phone
			// field; null or empty numbers leave the field empty.
			if (mobile.startsWith("+") && mobile.length() > 3)
				mobile = mobile.substring(3);
			etPhone.setText(mobile);
		}
		btBack.setOnClickListener(this);
		ibSubmit.setOnClickListener(this);
	}

	private void findView() {
		btBack = (Button) findViewById(R.id.bt_back);
		etUserName = (EditText) findViewById(R.id.et_reg_username);
		etPassword = (EditText) findViewById(R.id.et_reg_password);
		etSecondPas = (EditText) findViewById(R.id.et_reg_second_password);
		ibSubmit = (ImageButton) findViewById(R.id.ib_registration);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		etPhone = (EditText) findViewById(R.id.et_reg_phone);
	}

	/**
	 * Submit first validates the text fields and then checks the phone field through
	 * Utils.checkPhone; registration starts only when both pass.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.ib_registration:
			// These fields must be set before checkEnterStr runs, because its confirmation check
			// reads the secondPsw field rather than its own parameter.
			userName = etUserName.getText().toString().trim();
			password = etPassword.getText().toString().trim();
			secondPsw = etSecondPas.getText().toString().trim();
			String phone = etPhone.getText().toString().trim();
			boolean flag = checkEnterStr(userName, password, secondPsw);
			if (flag) {
				boolean isPhone = Utils.checkPhone(this, etPhone);
				if (isPhone)
					registration(userName, password, secondPsw, phone);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Repeats the validation, then shows the loading panel and reads the request address and
	 * device ID on the calling thread before the worker thread starts.
	 */
	private void registration(final String userName, final String password,
			final String secondPwd, final String phone) {
		boolean flag = checkEnterStr(userName, password, secondPwd);
		if (flag) {
			ll_loading.setVisibility(View.VISIBLE);
			final String path = getResources().getString(R.string.registration);
			TelephonyManager tm = (TelephonyManager) this
					.getSystemService(TELEPHONY_SERVICE);
			final String imei = tm.getDeviceId();
			new Thread() {
				public void run() {
					HttpClient client = new DefaultHttpClient();
					try {
						HttpPost request = new HttpPost(path);
						// Allows 5 seconds to connect and 20 seconds to read; either timeout
						// raises an exception and ends in REGISTRATION_EXC.
						HttpConnectionParams.setConnectionTimeout(client
								.getParams(), 5000); // 連接超時
						HttpConnectionParams.setSoTimeout(client.getParams(),
								20000); // 讀取超時
						List<NameValuePair> data = new LinkedList<NameValuePair>();
						data.add(new BasicNameValuePair("username", userName));
						data.add(new BasicNameValuePair("password", password));
						data.add(new BasicNameValuePair("mobile", phone));
						// regsource is sent as a fixed "2" with every request.
						data.add(new BasicNameValuePair("regsource", "2"));
						data.add(new BasicNameValuePair("imei", imei));
						request.setEntity(new UrlEncodedFormEntity(data,
								"UTF-8"));
						HttpResponse response = client.execute(request);
						// Any status other than 200 becomes REGISTRATION_ERROR, and a body that
						// JsonUtil cannot turn into a WebStatus becomes REGISTRATION_NULL.
						if (response.getStatusLine().getStatusCode() == 200) {
							// 獲取返回的字串
							String json = EntityUtils.toString(
									response.getEntity(), "utf-8");
							response.getEntity().consumeContent();
							WebStatus wst = JsonUtil.parseWebStatusJson(json);
							if (wst != null) {
								String status = wst.getStatus();
								String message = wst.getMessage();
								// Status "1" is success, and in that case message is stored as the
								// uid; any other status passes message to the failure dialog.
								if ("1".equals(status)) {
									String auth = wst.getAuth();
									// The auth value is the MD5 of "message|auth|clientkey", and
									// substring(5,15) keeps the ten characters at indices 5 to 14.
									// A digest string shorter than 15 characters would throw here
									// and be reported as REGISTRATION_EXC.
									String authstr = message + "|" + auth + "|"
											+ getResources().getString(R.string.clientkey);
									String md5str = SecurityUtil.getMD5Str1(authstr);
									md5str = md5str.substring(5,15);
									SharedPreferences.Editor editor = sp.edit();
									editor.putString("uid", message);
									editor.putString("auth", md5str);
									// commit writes synchronously, so uid and auth are saved
									// before the success message reaches the handler.
									editor.commit();
									// Set before the handler calls finish, so the calling activity
									// receives RESULT_OK.
									setResult(RESULT_OK);// 注册成功後回傳
									handler.sendEmptyMessage(REGISTRATION_SUCCESS);
								} else {
									Message msg = new Message();
									msg.what = REGISTRATION_FAIL;
									msg.obj = message;
									handler.sendMessage(msg);
								}
							} else
								handler.sendEmptyMessage(REGISTRATION_NULL);
						} else
							handler.sendEmptyMessage(REGISTRATION_ERROR);
					} catch (Exception e) {
						// Any exception, including timeouts and encoding errors, is reported as
						// REGISTRATION_EXC.
						handler.sendEmptyMessage(REGISTRATION_EXC);
						e.printStackTrace();
					} finally {
						// Runs on every path, success or failure, releasing the client's
						// connections.
						client.getConnectionManager().shutdown();
					}
				}
			}.start();
		}
	}

	/**
	 * Returns true only when every check passes. Checks run in order and stop at the first
	 * failure, which shows a toast and focuses that field. Example: "ab" fails the 4-16 length
	 * rule, while "9abc" passes length but fails the leading-digit rule.
	 */
	private boolean checkEnterStr(String userName, String password,
			String secondPwd) {
		boolean flag = false;
		if (userName == null || "".equals(userName)) {
			Utils.showTaost(this, "用户名不能为空");
			etUserName.requestFocus();
			etUserName.setFocusableInTouchMode(true);
		} else if (userName.trim().length() < 4
				|| userName.trim().length() > 16) {
			Utils.showTaost(this, "用户名要在4-16位之间");
			etUserName.requestFocus();
			etUserName.setFocusableInTouchMode(true);
		} else if ("0123456789".contains(userName.trim().substring(0, 1))) {
			Utils.showTaost(this, "用户名不能以数字开头");
			etUserName.requestFocus();
			etUserName.setFocusableInTouchMode(true);
		} else if (password == null || "".equals(password)) {
			Utils.showTaost(this, "密码不能为空");
			etPassword.requestFocus();
			etPassword.setFocusableInTouchMode(true);
		} else if (password.trim().length() < 6
				|| password.trim().length() > 16) {
			Utils.showTaost(this, "密码要在6-16位之间");
			etPassword.requestFocus();
			etPassword.setFocusableInTouchMode(true);
		} else if (!password.equals(secondPsw)) {
			Utils.showTaost(this, "两次密码不相同");
			etSecondPas.requestFocus();
			etSecondPas.setFocusableInTouchMode(true);
		} else
			flag = true;
		return flag;
	}

	/**
	 * Runs on the main thread, so all view and dialog updates happen there rather than on the
	 * worker thread. The three error codes without a server message show the same generic dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REGISTRATION_NULL:
				ll_loading.setVisibility(View.GONE);
				DialogUtil.showErrorDialog(RegistrationActivity.this, "提示",
						"注册失败，请稍后再试", false, false);
				break;
			case REGISTRATION_ERROR:
				ll_loading.setVisibility(View.GONE);
				DialogUtil.showErrorDialog(RegistrationActivity.this, "提示",
						"注册失败，请稍后再试", false, false);
				break;
			case REGISTRATION_EXC:
				ll_loading.setVisibility(View.GONE);
				DialogUtil.showErrorDialog(RegistrationActivity.this, "提示",
						"注册失败，请稍后再试", false, false);
				break;
			case REGISTRATION_FAIL:
				ll_loading.setVisibility(View.GONE);
				DialogUtil.showErrorDialog(RegistrationActivity.this, "提示",
						(String) msg.obj, false, false);
				break;
			case REGISTRATION_SUCCESS:
				ll_loading.setVisibility(View.GONE);
				Utils.showTaost(RegistrationActivity.this, "注册成功，获得20个天使币");
				finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
}
