/*
 * Validates the old and new password fields and sends a change-password request, with mHandler
 * showing the server's reply. Success closes the activity; a failure or a connection error only
 * shows a toast.
 */
package cn.brirabex.bts.ui.personal;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import cn.brirabex.bts.R;
import cn.brirabex.bts.network.personal.PersonalNetWorkUtils;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.utils.tools.Strings;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class PersonalTabChangePasswordActivity extends BaseActivity {

	@ViewInject(R.id.et_old_password)
	private EditText etOldPassword;
	@ViewInject(R.id.et_new_password1)
	private EditText etNewPassword1;
	@ViewInject(R.id.et_new_password2)
	private EditText etNewPassword2;

	private PersonalTabChangePasswordActivity myActivity;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				myActivity.showShortToast("连接服务器失败");
				break;
			// what 4 means success: obj holds the server message, which is shown before closing.
			// what 5 shows the failure text and keeps the form open.
			case 4:
				String changeOldPassword = (String) msg.obj;
				myActivity.showShortToast(changeOldPassword);
				myActivity.finish();
				break;
			case 5:
				String failedString = (String) msg.obj;
				myActivity.showShortToast(failedString);
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_tab_change_password);
		ViewUtils.inject(this);
		myActivity = this;
	}

	@OnClick({ R.id.btn_back, R.id.tv_change_password })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.tv_change_password:
			String oldPassword = etOldPassword.getText().toString();
			String newPassword1 = etNewPassword1.getText().toString();
			String newPassword2 = etNewPassword2.getText().toString();

			// The checks run in order and stop at the first failure, so only one toast is shown.
			if (Strings.isNullOrEmpty(oldPassword)) {
				showShortToast("旧密码未填写");
				break;
			}

			// The length bounds are inclusive: 6 to 16 characters pass, while 5 or 17 fail.
			if (newPassword1.length() < 6 || newPassword1.length() > 16) {
				showShortToast("新密码不合法");
				break;
			}

			if (!newPassword1.equals(newPassword2)) {
				showShortToast("两次密码不一致");
				break;
			}

			// Both passwords are URI-encoded because they become path segments; unencoded, a "/"
			// in a password would split the path.
			PersonalNetWorkUtils.getNetWorkUtils_2(myActivity).changeOldPassword(mHandler,
					"/userid/" + myActivity.mApplication.userBean.getUid() + "/oldpassword/" + Uri.encode(oldPassword) + "/password/" + Uri.encode(newPassword1));
			break;
		}

	}
}
