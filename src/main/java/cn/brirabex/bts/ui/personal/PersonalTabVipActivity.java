/*
 * Lets a logged-in user activate membership with a card code. The confirm button sends the trimmed
 * code, the user's uid and the device IMEI through NetworkUtils.openMember, and mHandler shows the
 * outcome in a dialog. A user who is not logged in is sent to LoginActivity instead, and an empty
 * code only shows a toast.
 */
package cn.brirabex.bts.ui.personal;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.ui.LoginActivity;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.utils.tools.Strings;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 开通会员页面
 *  
 */
public class PersonalTabVipActivity extends BaseActivity {

	@ViewInject(R.id.vip_card_num)
	private EditText vipCardNum; // 会员卡代码
	
	@ViewInject(R.id.topbar_title)
	private TextView topbarTitle;
	@OnClick({R.id.bt_ok,R.id.topbar_leftbtn})
	private void onClick(View v){
		switch(v.getId()){
		case R.id.bt_ok:
			String cardNum = vipCardNum.getText().toString().trim();
			
			if (getBaseApplication().userBean==null) {
				startActivity(new Intent(this,LoginActivity.class));
			} else {
				if (Strings.isNullOrEmpty(cardNum)) {
					showShortToast("请填写会员卡激活码！");
				} else {
					// For example, code ABC and uid 7 give /code/ABC/uid/7/recharge_source/1/imei/
					// followed by the IMEI; the code is inserted as typed after trimming.
					String str = "/code/" + cardNum + "/uid/"
							+ getBaseApplication().userBean.getUid() + "/recharge_source/1/imei/"
							+ getBaseApplication().getImei();
					//开通会员
					NetworkUtils.getNetWorkUtils(this).openMember(mHandler, str);
				}
			}
			
			break;
		case R.id.topbar_leftbtn:
			finish();
			break;
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_tab_vip_activity);
		ViewUtils.inject(this);

		topbarTitle.setText("开通会员");
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String message = "";
			switch (msg.what) {
			case 1:
				// Only message code 1 is handled, and other codes show nothing; the reply counts
				// as success only when its text is exactly 1, and any other value shows the error
				// message.
				if (msg.obj.toString().equals("1")) {
					message = "会员激活成功！";
				} else {
					message = "您的激活码错误或已被激活，请重新输入或联系晨星客服010-00000000";
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(
						PersonalTabVipActivity.this);
				builder.setMessage(message).setPositiveButton("我知道了", null).create()
						.show();
				break;
			default:
				break;
			}
		}
	};

}
