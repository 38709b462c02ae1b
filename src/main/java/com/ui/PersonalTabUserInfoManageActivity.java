/*
 * Shows the signed-in user's detailed profile and opens the profile-editing and password-change
 * screens. It reuses the UserDetail cached in mApplication when that detail's uid matches the
 * current userBean; otherwise it requests the detail through NetworkUtils with mHandler and keeps
 * the edit button disabled until a successful reply arrives. On success the detail is cached back
 * into mApplication and the fields are filled, and onResume refills them from the cache so that
 * changes saved elsewhere appear when the screen returns.
 */
package com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.model.UserBean;
import com.model.UserDetail;
import com.network.NetworkUtils;

public class PersonalTabUserInfoManageActivity extends BaseActivity {

	/** 修改密码 */
	@ViewInject(R.id.btn_change_pwd)
	private Button btn_change_pwd;

	/** 进入完善个人信息界面 */
	@ViewInject(R.id.btn_to_update_user_info_acitivity)
	private Button btn_toUpdateUserInfoAcitivity;

	@ViewInject(R.id.img_photo)
	private ImageView imgPhoto;

	@ViewInject(R.id.tv_user_name)
	private TextView tvUserName;

	@ViewInject(R.id.tv_user_real_name)
	private TextView tvUserRealName;

	@ViewInject(R.id.tv_user_tel)
	private TextView tvUserTelNO;

	@ViewInject(R.id.tv_user_mail)
	private TextView tvUserMail;

	@ViewInject(R.id.tv_user_zhicheng)
	private TextView tvUserZhiCheng;

	@ViewInject(R.id.tv_user_city)
	private TextView tvUserCity;

	@ViewInject(R.id.tv_user_hospital)
	private TextView tvUserHospital;

	@ViewInject(R.id.tv_user_ke_shi)
	private TextView tvUserDepartmentName;

	private BaseActivity myActivity;

	private UserDetail userDetail;
	private UserBean userBean;

	/**
	 * Runs on the main thread. Codes 0 and 3 only show a toast and leave the edit button disabled,
	 * while code 1 carries the UserDetail in msg.obj.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				myActivity.showShortToast("网络错误，请稍后再试！");
				break;

			case 3:
				// 轻提示提示获取数据失败
				myActivity.showShortToast("数据错误，请稍后再试！");
				break;
			case 1:// 数据成功
				userDetail = (UserDetail) msg.obj;
				// 动态记录到 Application
				myActivity.mApplication.userDetail = userDetail;
				initView();
				btn_toUpdateUserInfoAcitivity.setEnabled(true);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_tab_user_info_manage);
		ViewUtils.inject(this);
		myActivity = this;

		// userBean is dereferenced below without a null check, so this screen can only be opened
		// while a user is signed in.
		userBean = myActivity.mApplication.userBean;
		userDetail = myActivity.mApplication.userDetail;

		// 缓存的详细信息不属于当前用户时重新获取
		if (userDetail == null
				|| !userBean.getUid().equals(userDetail.getUid())) {
			btn_toUpdateUserInfoAcitivity.setEnabled(false);

			// The parameter is a path segment; for example, uid 42 gives "/userid/42".
			String parameter = "/userid/" + userBean.getUid();
			NetworkUtils.getNetWorkUtils(myActivity).fetchUserDetail(mHandler,
					parameter);

		} else {
			initView();
		}

	}

	@Override
	public void onResume() {
		// Also runs right after onCreate, so when the cache already matched, initView runs twice
		// on first display.
		if (myActivity.mApplication.userDetail != null
				&& userBean.getUid().equals(
						myActivity.mApplication.userDetail.getUid())) {
			userDetail = myActivity.mApplication.userDetail;
			initView();
		}
		super.onResume();
	}

	private BitmapUtils getBitmapUtils() {
		return new BitmapUtils(myActivity);
	}

	/**
	 * Requires userDetail to be non-null; it is called only after userDetail has been set from a
	 * matching cache or a successful reply.
	 */
	private void initView() {
		// 设置图片
		getBitmapUtils().display(imgPhoto, userDetail.getUserImgUrl());
		// 设置用户名
		tvUserName.setText(userDetail.getUserName());

		tvUserRealName.setText(userDetail.getRealName());
		tvUserTelNO.setText(userDetail.getTel());
		tvUserMail.setText(userDetail.getMail());
		tvUserZhiCheng.setText(userDetail.getZhiCheng());
		tvUserCity.setText(userDetail.getCity());
		tvUserHospital.setText(userDetail.getHospital());
		tvUserDepartmentName.setText(userDetail.getDepartmentName());

	}

	@OnClick({ R.id.btn_back, R.id.btn_to_update_user_info_acitivity,
			R.id.btn_change_pwd })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_to_update_user_info_acitivity:

			showShortToast("完善个人信息");

			Intent intent = new Intent(
					PersonalTabUserInfoManageActivity.this,
					PersonalTabUserInfoUpdateAcitivity.class);
			startActivity(intent);
			break;
		case R.id.btn_change_pwd:
			Intent intent2 = new Intent();
			intent2.setClass(PersonalTabUserInfoManageActivity.this,
					PersonalTabChangePasswordActivity.class);
			startActivity(intent2);
			break;

		default:
			break;
		}

	}
}
