/*
 * Shows the "me" page's block of personal-tool rows as a LinearLayout that inflates its own layout
 * and binds one click handler to six row ids through xUtils annotation injection. Each click
 * starts another activity from the host activity. Most rows go to the login screen instead when no
 * user is stored on the application. The constructor casts its argument to BaseActivity, so it
 * must be given one.
 */
package com.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.brirabex.bts.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * @功能 我 内容块
 */
public class PersonalToolShiyong extends LinearLayout{
	/**
	 * Host activity, cast once in the constructor. It is used both to start activities and to read
	 * the logged-in user from mApplication.userBean.
	 */
	private BaseActivity myActivity;
	
	@OnClick({
		R.id.personal_layout_shiming,R.id.personal_layout_dowmload,
		R.id.personal_layout_history,R.id.personal_layout_shoucang,
		R.id.personal_layout_pl,R.id.personal_layout_my_video})
	private void textViewOnclick(View v){
		// Five of the six rows check for a logged-in user first. The video-cache row opens
		// DownLoadctivity without that check.
		switch (v.getId()) {
			case R.id.personal_layout_my_video:
//				我的课程
				if(myActivity.mApplication.userBean!=null){
					// The toast is shown and the activity is still started right after it.
					myActivity.showShortToast("我的课程，暂缓开放");
					myActivity.startActivity(new Intent(myActivity, PersonalTabMyVideoActivity.class));
				}else{
					myActivity.startActivity(new Intent(myActivity, LoginActivity.class));
				}
				break;
			case R.id.personal_layout_shiming:
//				实名认证
				if(myActivity.mApplication.userBean!=null){
					myActivity.startActivity(new Intent(myActivity, NameAuthenticationActivity.class));
				}else{
					myActivity.startActivity(new Intent(myActivity, LoginActivity.class));
				}
				break;
			case R.id.personal_layout_dowmload:
//				视频缓存
				myActivity.startActivity(new Intent(myActivity, DownLoadctivity.class));
				break;
			case R.id.personal_layout_history:
//				观看历史
				if(myActivity.mApplication.userBean!=null){
					myActivity.startActivity(new Intent(myActivity, PersonalTabHistoryActivity.class));
				}else{
					myActivity.startActivity(new Intent(myActivity, LoginActivity.class));
				}
				break;
			case R.id.personal_layout_shoucang:
//				我的收藏
				if(myActivity.mApplication.userBean!=null){
					myActivity.startActivity(new Intent(myActivity, PersonalTabShouCangAcitvity.class));
				}else{
					myActivity.startActivity(new Intent(myActivity, LoginActivity.class));
				}
				break;
			case R.id.personal_layout_pl:
//				我的评论
				if(myActivity.mApplication.userBean!=null){
					myActivity.startActivity(new Intent(myActivity, CommentsActivity.class));
				}else{
					myActivity.startActivity(new Intent(myActivity, LoginActivity.class));
				}
				break;
			default:
				break;
		}
	}


	public PersonalToolShiyong(Activity mActivity) {
		super(mActivity);
		myActivity=(BaseActivity) mActivity;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.personal_tool_shiyong_item, this);
        // Injection runs after inflate, so the annotated ids exist as children when the click
        // handler is bound.
        ViewUtils.inject(this);	}

}
