/*
 * Shows the signed-in user's verification state and lets the user start verification. Each
 * onResume either marks the state as pending right after an upload (uploadSuccess) or requests it
 * from the network. authenticationHander writes the reply into authenticationState and the start
 * label, and with no signed-in user LoginActivity opens instead. The start button opens
 * NameAuthenticationActivity_2 only while the state is neither 1 nor 2.
 */
package com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.network.NetworkUtils;
import com.tools.Strings;

public class NameAuthenticationActivity extends BaseActivity{
	public static NameAuthenticationActivity nameAuthenticationActivity;
	//返回键
	@ViewInject(R.id.nameauthentiction_back)
	private ImageView nameauthentiction_back;
	//开始认证文本信息
	@ViewInject(R.id.nameauthentiction_start)
	private TextView nameauthentiction_start;
	//上传文件后的认证刷新标志
	public Boolean uploadSuccess = false;
	//认证状态，-1:未知，1:认证中，2:已认证，0:未认证
	private int authenticationState = -1;

	@OnClick({R.id.nameauthentiction_back,R.id.nameauthentiction_start})
	private void onClick(View v){
		switch (v.getId()) {
		case R.id.nameauthentiction_back:
			this.finish();
			break;
		case R.id.nameauthentiction_start:
			// States -1 and 0 let the user proceed. The state stays -1 until a status reply
			// arrives, so a timeout or data error still allows it.
			if((authenticationState != 2)&&(authenticationState != 1)){
				Intent intent = new Intent();
				intent.setClass(this, NameAuthenticationActivity_2.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(uploadSuccess){
			//上传照片后进行认证界面刷新
			authenticationState = 1;
			nameauthentiction_start.setText("认证中");
		}else{
			//获取认证信息
			if(mApplication.userBean != null && !Strings.isNullOrEmpty(mApplication.userBean.getUid())){
				// The reply comes back on authenticationHander, which also ends the loading
				// indicator started just below.
				NetworkUtils.getNetWorkUtils(this).getCertificationInfo(
						mApplication.userBean.getUid(), authenticationHander);
				showLoading(this);
			}else{
				startActivity(new Intent(this, LoginActivity.class));
			}
		}
	}

	//认证信息返回handler
	public Handler authenticationHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			finishLoading();
			// what 0 is a timeout and 3 a data error, and both are only toasted through
			// MyActivity.myActivity. what 6 carries the status in arg1; an arg1 outside 0 to 2
			// changes nothing.
			switch (msg.what) {
			case 0:
				MyActivity.myActivity.showShortToast("请求超时，请检查网络连接！");
				
				break;
			case 6:
				switch (msg.arg1) {
				//认证状态码为0，用户未认证
				case 0:
					authenticationState = 0;
					nameauthentiction_start.setText("未认证");
					break;
				//用户资料审核中
				case 1:
					authenticationState = 1;
					nameauthentiction_start.setText("认证中");
					break;
				case 2:
					authenticationState = 2;
					nameauthentiction_start.setText("认证成功");
					break;
				}
				break;
			case 3:
				MyActivity.myActivity
						.showShortToast(getResources()
								.getString(
										R.string.network_handler_whats_dataerror));
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.nameauthentiction);
		ViewUtils.inject(this);
		nameAuthenticationActivity = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Clears the static field only if it still points at this instance, so destroying an older
		// copy cannot drop a newer instance's reference.
		if (nameAuthenticationActivity == this) {
			nameAuthenticationActivity = null;
		}
		super.onDestroy();
	}
}
