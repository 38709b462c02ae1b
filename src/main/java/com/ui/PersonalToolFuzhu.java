/*
 * A LinearLayout that inflates a row of helper tools into itself and handles clicks on its four
 * items. Settings opens directly, customer service opens only when a user is signed in and
 * otherwise goes to login, rating opens the app's store page, and help shows a toast. It must be
 * built with a BaseActivity, which it uses to start screens and show toasts.
 */
package com.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.brirabex.bts.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class PersonalToolFuzhu extends LinearLayout {

	private BaseActivity myActivity;

	public PersonalToolFuzhu(Activity activity) {
		super(activity);
		// Passing any Activity that is not a BaseActivity throws ClassCastException here.
		myActivity = (BaseActivity) activity;
		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.personal_tool_fuzhu_item, this);
		// Injection runs after inflation so that the @OnClick handler can find the inflated ids.
		ViewUtils.inject(this);
	}

	@OnClick({ R.id.personal_layout_kf, R.id.personal_layout_pingfen,
			R.id.personal_layout_set, R.id.personal_layout_help })
	private void textViewOnclick(View v) {
		switch (v.getId()) {
		case R.id.personal_layout_set:// 设置
			myActivity.startActivity(new Intent(myActivity,
					PersonalTabSettingActivity.class));
			break;
		case R.id.personal_layout_kf:// 客服
			if (myActivity.mApplication.userBean != null) {
				myActivity.startActivity(new Intent(myActivity,
						CustomerServierActivity.class));
			} else {
				myActivity.startActivity(new Intent(myActivity,
						LoginActivity.class));
			}
			break;
		case R.id.personal_layout_pingfen:// 评分
			gotoComment();
			break;
		case R.id.personal_layout_help:// 帮助
			myActivity.showShortToast("帮助功能，暂缓开放");
			break;
		}

	}

	/** 跳转到商店评论用户给予评价 */
	private void gotoComment() {
		// Opens the store page for this app's own package id. If no installed app handles the
		// market scheme, a short toast is shown instead.
		Uri uri = Uri.parse("market://details?id="
				+ myActivity.getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// Starts the store page in a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			myActivity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			myActivity.showShortToast("未找到应用商店");
		}
	}

}
