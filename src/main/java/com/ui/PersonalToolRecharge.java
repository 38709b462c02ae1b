/*
 * Inflates the recharge tools row into a LinearLayout and handles clicks on its four items through
 * the hosting BaseActivity. The coin screen opens when a user is signed in and otherwise goes to
 * login, payment opens only for a signed-in user, the membership card shows a toast, and the
 * points mall shows a toast and then opens the exchange screen.
 */
package com.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.brirabex.bts.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 充值布局
 */
public class PersonalToolRecharge extends LinearLayout {

	private BaseActivity myActivity;

	public PersonalToolRecharge(Activity activity) {
		super(activity);
		// This cast throws ClassCastException when the host is not a BaseActivity.
		myActivity = (BaseActivity) activity;
		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.personal_tool_recharge_item, this);
		ViewUtils.inject(this);
	}

	@OnClick({ R.id.personal_layout_tsb, R.id.personal_layout_cz,
			R.id.personal_layout_vip_card, R.id.personal_layout_points_mall })
	private void textViewOnclick(View v) {
		switch (v.getId()) {
		case R.id.personal_layout_tsb:// 拜天使币
			if (myActivity.mApplication.userBean != null) {
				myActivity.startActivity(new Intent(myActivity,
						PersonalTabTianshimoneyActivity.class));
			} else {
				myActivity.startActivity(new Intent(myActivity,
						LoginActivity.class));
			}
			break;
		case R.id.personal_layout_cz:// 充值
			if (myActivity.mApplication.userBean != null) {
				myActivity.startActivity(new Intent(myActivity,
						PersonalTabPayActivity.class));
			} else {
				// When no user is signed in, no screen opens and only a toast is shown.
				myActivity.showShortToast("充值到本地");
			}
			break;
		case R.id.personal_layout_vip_card:// 会员卡
			myActivity.showShortToast("会员卡功能，暂缓开放");
			break;
		case R.id.personal_layout_points_mall:// 积分商店
			myActivity.showShortToast("积分商城，暂缓开放");
			// The exchange screen opens whether or not a user is signed in.
			myActivity.startActivity(new Intent(myActivity,
					PersonalTabExchangeActivity.class));
			break;
		}

	}

}
