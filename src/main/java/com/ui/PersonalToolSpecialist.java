/*
 * Shows the specialist's block of tool rows, with unread-count badges for topic and video
 * comments. Three rows open specialist screens, or the login screen when no user is stored. The
 * counts arrive asynchronously: the constructor or dataUpdate asks NetworkUtils for a
 * SpeakerChannel and passes mHandler as the callback. mHandler stores the result in speaker, and
 * setShowInfo turns it into badge visibility and text.
 */
package com.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.model.SpeakerChannel;
import com.network.NetworkUtils;

/**
 * @功能 专家 内容块
 */
public class PersonalToolSpecialist extends LinearLayout{
	private BaseActivity myActivity;
	/**
	 * Latest counts for the logged-in user. The handler fills this in when a what == 1 message
	 * arrives.
	 */
	private SpeakerChannel speaker;
	@ViewInject(R.id.layout_topic_comments_num)
	private LinearLayout layoutTopicCommentsNum;
	@ViewInject(R.id.tv_topic_comments_num)
	private TextView tvTopicCommentsNum;
	@ViewInject(R.id.layout_video_comments_num)
	private LinearLayout layoutVideoCommentsNum;
	@ViewInject(R.id.tv_video_comments_num)
	private TextView tvVideoCommentsNum;
	@OnClick({
		R.id.personal_layout_video_comments,R.id.personal_layout_topic_comments,R.id.personal_layout_video_manage
		})
	private void OnClick(View v){
		switch (v.getId()) {
			case R.id.personal_layout_video_comments:
//				视频评论
				if(myActivity.mApplication.userBean!=null){
					myActivity.startActivity(new Intent(myActivity, SpecialistVideoCollectionActivity.class));
				}else{
					myActivity.startActivity(new Intent(myActivity, LoginActivity.class));
				}
				break;
			case R.id.personal_layout_topic_comments:
				if(myActivity.mApplication.userBean!=null){
					myActivity.startActivity(new Intent(myActivity, SpecialistTopicCommentsActivity.class));
				}else{
					myActivity.startActivity(new Intent(myActivity, LoginActivity.class));
				}
				break;
			case R.id.personal_layout_video_manage:
				if(myActivity.mApplication.userBean!=null){
					myActivity.startActivity(new Intent(myActivity, SpecialistVideoManageActivity.class));
				}else{
					myActivity.startActivity(new Intent(myActivity, LoginActivity.class));
				}
				break;
		}
	}
	
	/**
	 * Message codes: 0 is a network error, 1 is success with a SpeakerChannel in obj, 3 is a data
	 * error. Any other code is ignored.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				myActivity.showShortToast("网络错误，请稍后再试！");
				break;
			case 1:
				// A reply that arrives after logout is dropped, so the badges keep their previous
				// state.
				if(myActivity.mApplication.userBean==null){
					break;
				}
				speaker = (SpeakerChannel) msg.obj;
				// The reply is tagged with the uid of the user who is current when it arrives.
				speaker.setUid(myActivity.mApplication.userBean.getUid());
				setShowInfo();
				break;
			case 3:
				myActivity.showShortToast("数据错误，请稍后再试！");
				break;
			}
		}
	};
	public PersonalToolSpecialist(Activity mActivity) {
		super(mActivity);
		myActivity=(BaseActivity) mActivity;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(myActivity.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.personal_tool_specialist_item, this);
        ViewUtils.inject(this);
        // If no user is logged in, both badges are hidden at once. Otherwise they stay as inflated
        // until the request answers through mHandler.
        if(speaker==null){
	        if(myActivity.mApplication.userBean==null){
	        	setShowInfo();
	        }else{
	        	// Request path is "/uid/" plus the uid, e.g. uid 42 gives "/uid/42".
	        	String paramNetworkData = "/uid/" + myActivity.mApplication.userBean.getUid();
	        	NetworkUtils.networkUtils.speakerChannel(mHandler, paramNetworkData);
	        }
        }else{
        	setShowInfo();
        }
	}

	
	/**
	 * Badge rule for each count: zero or less hides it, 1 to 99 shows the number, above 99 shows
	 * "99+". For example, 7 shows "7", 150 shows "99+" and 0 is hidden. A null speaker hides both
	 * badges.
	 */
	private void setShowInfo(){
		if (speaker == null) {
			layoutTopicCommentsNum.setVisibility(View.GONE);
			layoutVideoCommentsNum.setVisibility(View.GONE);
		} else {
			if (speaker.getTopicComment() <= 0) {
				layoutTopicCommentsNum.setVisibility(View.GONE);
			} else {
				if (speaker.getTopicComment() > 99) {
					layoutTopicCommentsNum.setVisibility(View.VISIBLE);
					tvTopicCommentsNum.setText("99+");
				} else {
					layoutTopicCommentsNum.setVisibility(View.VISIBLE);
					tvTopicCommentsNum.setText(String.valueOf(speaker.getTopicComment()));
				}
			}

			if (speaker.getVideoComment() <= 0) {
				layoutVideoCommentsNum.setVisibility(View.GONE);
			} else {
				if (speaker.getVideoComment() > 99) {
					layoutVideoCommentsNum.setVisibility(View.VISIBLE);
					tvVideoCommentsNum.setText("99+");
				} else {
					layoutVideoCommentsNum.setVisibility(View.VISIBLE);
					tvVideoCommentsNum.setText(String.valueOf(speaker.getVideoComment()));
				}
			}
		}
	}
	
	/**
	 * Re-requests the counts. When logged out it does nothing, and the badges keep whatever they
	 * last showed.
	 */
	public void dataUpdate(){
		 if(myActivity.mApplication.userBean!=null){
        	String paramNetworkData = "/uid/" + myActivity.mApplication.userBean.getUid();
        	NetworkUtils.networkUtils.speakerChannel(mHandler, paramNetworkData);
         }
	}
}
