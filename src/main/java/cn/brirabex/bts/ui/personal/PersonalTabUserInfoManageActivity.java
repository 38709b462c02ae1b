/*
 * Shows the logged-in user's profile from mApplication.userDetail, and fetches it again when it is
 * missing or belongs to another uid. A fetch goes through PersonalNetWorkUtils with a /userid/
 * path. mHandler then stores the reply both locally and on the application object and fills the
 * views. Returning from the update screen with RESULT_OK triggers another fetch, while the
 * password screen is opened without waiting for a result.
 */
package cn.brirabex.bts.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.UserBean;
import cn.brirabex.bts.bean.UserDetail;
import cn.brirabex.bts.network.personal.PersonalNetWorkUtils;
import cn.brirabex.bts.ui.base.BaseActivity;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/*** 个人中心--> 用户信息管理(个人信息)*/
public class PersonalTabUserInfoManageActivity extends BaseActivity {

	@ViewInject(R.id.img_photo)
	private ImageView imgPhoto;//个人头像
	@ViewInject(R.id.tv_user_name)
	private TextView tvUserName;//用户昵称
	@ViewInject(R.id.tv_user_real_name)
	private TextView tvUserRealName;//真实姓名
	@ViewInject(R.id.tv_user_tel)
	private TextView tvUserTelNO;//座机号码
	@ViewInject(R.id.tv_user_mail)
	private TextView tvUserMail;//邮箱号码
	@ViewInject(R.id.tv_user_zhicheng)
	private TextView tvUserZhiCheng;//职称
	@ViewInject(R.id.tv_user_city)
	private TextView tvUserCity;//所在地
	@ViewInject(R.id.tv_user_hospital)
	private TextView tvUserHospital;//所在医院
	@ViewInject(R.id.tv_user_ke_shi)
	private TextView tvUserDepartmentName;//科室
	@ViewInject(R.id.btn_to_update_user_info_acitivity)
	private Button btn_toUpdateUserInfoAcitivity;
	@ViewInject(R.id.btn_change_pwd)
	private Button btn_change_pwd;
	private PersonalTabUserInfoManageActivity myActivity;
	/**
	 * Taken from the application in onCreate; userDetail is replaced by each successful fetch.
	 */
	private UserBean userBean;
	private UserDetail userDetail;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_tab_user_info_manage);
		ViewUtils.inject(this);
		myActivity = this;
		userBean = myActivity.mApplication.userBean;
		userDetail = myActivity.mApplication.userDetail;
		//如果detail == null或者当前detail的ID与当前用户userBean的ID不等，那么就从网络获取新数据
		if(userDetail == null || !userBean.getUid().equals(userDetail.getUid())){
			getDataFromNetwork();
		} else{
			initView();
		}
	}

	private void getDataFromNetwork() {
		//设置该按钮不可用，以防止在网络请求没有结果时，该按钮被用户误操作
		btn_toUpdateUserInfoAcitivity.setEnabled(false);
		// Only the path part is built here; for example, uid 42 gives /userid/42, and no base
		// address is added in this class.
		String url = 
			"/userid/"+userBean.getUid();
		PersonalNetWorkUtils.getNetWorkUtils_2(myActivity).fetchUserDetail(mHandler, url);
	}
	
	//从完善个人信息页面返回且结果为RESULT_OK时，重新从网络获取数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked, so any child activity returning RESULT_OK causes a refetch;
		// this class starts only the update screen for a result, with code 100.
		if(RESULT_OK == resultCode){
			getDataFromNetwork();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/***
	 * 获取Bitmap的utils(描述网络图片)
	 * 
	 */
	private BitmapUtils getBitmapUtils() {
		return new BitmapUtils(myActivity);
	}
	/***
	 *  初始化View并赋值
	 */
	private void initView() {
		// Reads every field from userDetail; onCreate calls it only when userDetail is non-null,
		// and the handler calls it with the fetched object.
		getBitmapUtils().display(imgPhoto, userDetail.getUserImgUrl());
		tvUserName.setText(userDetail.getUserName());
		tvUserRealName.setText(userDetail.getRealName());
		tvUserTelNO.setText(userDetail.getTel());
		tvUserMail.setText(userDetail.getMail());
		tvUserZhiCheng.setText(userDetail.getZhiCheng());
		tvUserCity.setText(userDetail.getCity());
		tvUserHospital.setText(userDetail.getHospital());
		tvUserDepartmentName.setText(userDetail.getDepartmentName());
	}
	
	@OnClick({R.id.btn_back,R.id.btn_to_update_user_info_acitivity,R.id.btn_change_pwd})
	public void OnClick(View v){
		switch (v.getId()) {
			case R.id.btn_back:			//后退
				finish();
				break;
			//完善个人信息(跳转到PersonalTabUserInfoUpdateAcitivity中)
			case R.id.btn_to_update_user_info_acitivity:			
				showShortToast("完善个人信息");
				Intent intent = new Intent(this, PersonalTabUserInfoUpdateAcitivity.class);
				startActivityForResult(intent,100);
				break;
			//修改密码
			case R.id.btn_change_pwd:
				startActivity(new Intent(this, PersonalTabChangePasswordActivity.class));
				break;
	
		default:
			break;
		}
	}

	/**
	 * Replies with what 0 or 3 only show a toast, so the update button stays disabled because only
	 * the success branch enables it again; any profile already shown stays on screen.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 网络请求失败
				myActivity.showShortToast("网络错误，请稍后再试！");
				break;
			case 1://请求成功
				userDetail = (UserDetail) msg.obj;
				//将根据UID请求到的UserDetail对象赋值给baseApplication(便于其他界面或者活动使用之前获取的用户信息)
				myActivity.getBaseApplication().userDetail = userDetail;
				initView();
				//成功返回，则设置为可用
				btn_toUpdateUserInfoAcitivity.setEnabled(true);
				break;
			case 3://数据格式错误
				myActivity.showShortToast("数据错误，请稍后再试！");
				break;
			default:
				break;
			}
		}
	};

}
