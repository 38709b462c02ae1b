/*
 * Screen where a logged-in user changes their password. A button click checks the three fields in
 * order: the old password is filled in, the new one is 6 to 16 characters, and both new entries
 * match. Only when all three pass does it send one request, whose path carries the uid and both
 * passwords. The handler turns the server's reply codes into toasts and closes the screen on
 * success.
 */
package com.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import cn.brirabex.bts.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class PersonalTabChangePasswordActivity extends BaseActivity
{
    @ViewInject(R.id.et_old_password)
    private EditText etOldPassword;

    @ViewInject(R.id.et_new_password1)
    private EditText etNewPassword1;

    @ViewInject(R.id.et_new_password2)
    private EditText etNewPassword2;

    /**
     * Always this activity; the handler uses it to show toasts.
     */
    private BaseActivity myActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_tab_change_password);
        ViewUtils.inject(this);
        myActivity = this;
    }

    @OnClick({R.id.btn_back, R.id.tv_change_password})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_change_password:
                // Each failed check shows its own toast and breaks out of the switch, so only the
                // first failure is reported and no request is sent.
                String oldPassword = etOldPassword.getText().toString();
                String newPassword1 = etNewPassword1.getText().toString();
                String newPassword2 = etNewPassword2.getText().toString();
                if(oldPassword.isEmpty()){
                    showShortToast("旧密码未填写");
                    break;
                }
                // 新密码长度须在 6 到 16 位之间
                if(newPassword1.length()<6||newPassword1.length()>16){
                    showShortToast("新密码不合法");
                    break;
                }
                // The strings must match exactly, so "abc123" and "abc123 " count as different.
                if(!newPassword1.equals(newPassword2)){
                    showShortToast("两次密码不一致");
                    break;
                }
                // Uri.encode percent-encodes each password so that slashes or spaces cannot split
                // the path; "a/b c1" becomes "a%2Fb%20c1". The uid is read from
                // mApplication.userBean, so a user must be logged in.
                networkUtils.changeOldPassword(mHandler,"/userid/"+myActivity.mApplication.userBean.getUid()
                        +"/oldpassword/"+Uri.encode(oldPassword)+"/password/"+Uri.encode(newPassword1));
                break;
            default:
                break;
        }
    }

    /**
     * Code 0 reports a failed connection. Code 5 shows the failure text the server put in obj.
     * Code 4 shows the success text from obj and then closes the screen.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what){
                case 0:
                    myActivity.showShortToast("连接服务器失败");
                    break;
                case 5:
                    String failMsg = (String) msg.obj;
                    myActivity.showShortToast(failMsg);
                    break;
                case 4:
                    String successMsg = (String) msg.obj;
                    myActivity.showShortToast(successMsg);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
}
