/*
 * Lets the user submit a code and reports the server's JSON answer. onCreate opens the "user"
 * preferences, binds the views and attaches this activity as their click listener. onClick either
 * closes the screen, opens SettingActivity, or sends the trimmed code through fillData. fillData
 * runs the request in an AsyncTask but waits for its result, so onClick can parse the reply
 * straight away.
 */
package cn.brirabex.bts;

import cn.brirabex.bts.ui.base.BaseActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirabex.bts.utils.tools.Utils;
import cn.jalvodex.activitys.helpers.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalActivActivity extends BaseActivity implements View.OnClickListener {
	private Button btBack, btSetting;
	private TextView tvActivButton;
	private EditText etActivEdit;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activ);
		// Opened before any click can arrive, because fillData reads "uid" from these preferences
		// to build the request path.
		sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		// getView must run before setView, since setView attaches listeners to the fields getView
		// fills.
		getView();
		setView();
	}

	private void getView() {
		btBack = (Button) findViewById(R.id.bt_back);
		btSetting = (Button) findViewById(R.id.bt_setting);
		tvActivButton = (TextView) findViewById(R.id.tv_activ_button);
		etActivEdit = (EditText) findViewById(R.id.et_activ_edit);
	}

	private void setView() {
		tvActivButton.setOnClickListener(this);
		btBack.setOnClickListener(this);
		btSetting.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 用户点击返回按钮，结束当前Activity
		case R.id.bt_back:
			finish();
			break;
		// 用户设置，跳转到设置界面
		case R.id.bt_setting:
			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			break;
		// 激活码提交
		case R.id.tv_activ_button:
			String etActivStr = etActivEdit.getText().toString().trim();
			// The input is trimmed first, so a code of only spaces is treated as empty and gets
			// the "cannot be empty" toast.
			if (!(etActivStr == null || etActivStr.equals(""))) {
				String result = fillData(etActivStr);
				// The field is cleared before the reply is parsed, so it ends up empty whether the
				// code is accepted or rejected.
				etActivEdit.setText("");
				try {
					JSONObject obj = new JSONObject(result);
					// A "statue" value of "0" means the code was rejected; the break leaves the
					// switch without showing the dialog. Any other value shows the reply's "title"
					// in a dialog tagged with 1.
					if (obj.getString("statue").equals("0")) {
						Toast.makeText(this, "激活码错误请重新输入", Toast.LENGTH_SHORT)
								.show();
						break;
					}
					DialogHelper dialog = new DialogHelper(PersonalActivActivity.this, dialogListener, 1);
					dialog.publicAlertDialog(null, obj.getString("title"), "确定",null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(this, "激活码不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * 激活结果对话框的按钮点击事件监听
	 */
	DialogHelper.OKAndNoEvent dialogListener = new DialogHelper.OKAndNoEvent() {

		@Override
		public void yesEvent(DialogInterface dialog, int which, int what) {
			// what is the tag 1 given when the dialog was built in onClick; only that tag closes
			// the dialog on confirm.
			if (what == 1) {
				dialog.cancel();
			}
		}

		@Override
		public void noEvent(DialogInterface dialog, int which, int what) {
		}
	};

	/**
	 * 把激活码提交到服务器，获取返回json数据
	 * 
	 * @param etActivStr
	 * @return json
	 */
	private String fillData(String etActivStr) {
		// The path is base/uid/code. For example, with base B, uid "42" and code "AB1" it is
		// B/42/AB1. A missing uid gives B//AB1.
		String path = getResources().getString(R.string.jihuo) + "/"
				+ sp.getString("uid", "") + "/" + etActivStr;
		String result = null;
		AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

			// 网络请求放在子线程里，提交激活码
			@Override
			protected String doInBackground(String... params) {
				String url = params[0];
				String json;
				try {
					json = Utils.getJson(url);
					if (json != null && !json.equals("")) {
						return json;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Returns null when the body is empty or the request throws.
				return null;
			}

		};
		task.execute(path);
		try {
			// get() waits until doInBackground finishes, so the method returns the reply
			// synchronously. If the wait fails, result stays null.
			result = task.get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
