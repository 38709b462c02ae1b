/*
 * Shows the user's real-name verification status and, unless verification is pending or done, lets
 * the start button open the next step. On each resume it either relies on uploadSuccess or asks
 * the server for the status. The handler maps the returned code to authenticationState and to the
 * button text. A static field holds the live instance so other code can reach it.
 */
package cn.brirabex.bts.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.network.personal.PersonalNetWorkUtils;
import cn.brirabex.bts.ui.LoginActivity;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.utils.tools.Strings;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 实名认证
 */
public class NameAuthenticationActivity extends BaseActivity  {
	@ViewInject(R.id.nameauthentiction_back)
	private ImageView nameauthentiction_back;
	@ViewInject(R.id.nameauthentiction_start)
	private TextView nameauthentiction_start;
	public Boolean uploadSuccess = false;
	/**
	 * Stays -1 until a status is known. Otherwise 0 means none, 1 pending and 2 verified, matching
	 * the server codes.
	 */
	private int authenticationState = -1;
	public static NameAuthenticationActivity nameAuthenticationActivity;
 
	/**
	 * 回退（调用finish）
	 * nameauthentiction_back:回退点击事件
	 * nameauthentiction_start:认证按钮点击事件
	 */
	@OnClick({R.id.nameauthentiction_back,R.id.nameauthentiction_start})
	private void onClick(View v){
		switch (v.getId()) {
		case R.id.nameauthentiction_back:
			NameAuthenticationActivity.this.finish();
			break;
		case R.id.nameauthentiction_start:
			//等于2，认证成功 ，不跳转
			//等于1，认证中，不跳转
			if (authenticationState == 2||authenticationState==1) {
			}else{
				Intent  intent = new Intent();
				intent.setClass(NameAuthenticationActivity.this, NameAuthenticationActivity_2.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}
	/**
	 * Hides the loading dialog for every reply. what 6 carries the status in arg1, 0 means a
	 * timeout and 3 a data error. A code outside 0..2 leaves the state and the text unchanged.
	 */
	public Handler authenticationHander = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			finishLoading();
			switch (msg.what) {
				case 6:
					int code=msg.arg1;
					//是否认证成功(0-未认证，1-认证中，2-已认证)
					//未认证
					if (code == 0) {
						authenticationState=0;
						nameauthentiction_start.setText("未认证");
//					认证中
					}else if(1 == code){
						authenticationState=1;
						nameauthentiction_start.setText("认证中");
//					已认证
					}else if(2 == code){
						authenticationState=2;
						nameauthentiction_start.setText("认证成功");
					}
					break;
				case 0:
					showShortToast("请求超时，请检查网络连接！");
					break;
				case 3:
					showShortToast(getResources().getString(R.string.network_handler_whats_dataerror));
					break;
				default:
					break;
			}
		}
	};
	@Override
	public void onResume() {
		super.onResume();
//		已上传认证资料则显示认证中，否则调接口查询
		if (uploadSuccess) {
			authenticationState = 1;
			nameauthentiction_start.setText("认证中");
		}else if (mApplication.userBean != null && !Strings.isNullOrEmpty(mApplication.userBean.getUid())) {
			PersonalNetWorkUtils.getNetWorkUtils_2(this).getCertificationInfo(mApplication.userBean.getUid(), authenticationHander);
			showLoading(this);
		} else {
			// With no signed-in user, the login screen opens instead of the query.
			startActivity(new Intent(NameAuthenticationActivity.this, LoginActivity.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.nameauthentiction);
		ViewUtils.inject(this);
		nameAuthenticationActivity = NameAuthenticationActivity.this;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Clears the static reference only if it still points at this instance, so a newer
		// instance registered meanwhile keeps its entry.
		if (nameAuthenticationActivity == NameAuthenticationActivity.this) {
			nameAuthenticationActivity = null;
		}
		super.onDestroy();
	}

}
