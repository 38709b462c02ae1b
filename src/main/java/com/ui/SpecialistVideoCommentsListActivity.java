/*
 * Lists the comments of the video named by the "video_id" extra, pages further comments in by
 * footer pull, and lets a signed-in user reply to a chosen comment. Replying takes two steps.
 * showSendMsg records the row position and shows the input bar, and then the send button posts the
 * reply through VideoPlayUtil to videoPlayCommentHander. On code 1002 that handler clears the
 * input, resets position and page, and reloads page 1 through handler, which replaces the list.
 * The delete button toggles a static flag on the adapter, and onResume clears that flag.
 */
package com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.brirabex.bts.R;

import cn.brirabex.bts.ui.base.BaseApplication;
import com.adapter.SpecialistVideoCommentsListAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import cn.brirabex.bts.bean.video.videoplay.VideoPlayCommentBean;
import cn.brirabex.bts.utils.tools.Strings;
import cn.brirabex.bts.api.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.LoginActivity;
import cn.brirabex.bts.network.video.videoplay.VideoPlayUtil;

public class SpecialistVideoCommentsListActivity extends BaseActivity{
	
	private BaseActivity mActivity;
	private List<VideoPlayCommentBean> list;
	private SpecialistVideoCommentsListAdapter adapter;
	@ViewInject(R.id.lv_video_comments_list)
	private ListView listView;
	@ViewInject(R.id.video_comments_list_refresh_view)
	private PullToRefreshView refreshView;
	@ViewInject(R.id.video_comments_info_insert)
	private EditText etMsg;
	@ViewInject(R.id.ll_send_msg)
	private LinearLayout llSendMsg;
	/**
	 * Holds the 1-based page last requested. It is raised before a footer request, lowered after a
	 * failed later page, and reset to 1 after a successful reply.
	 */
	private int page = 1;
	private String videoId;
	/**
	 * A value of -1 means no comment is chosen, and sending is refused while it is negative.
	 */
	private int position = -1;
	/**
	 * Set to the newest instance in onCreate and never cleared in this class.
	 */
	public static SpecialistVideoCommentsListActivity specialistVideoCommentsListActivity;
	
	@OnClick({R.id.video_comment_list_back,R.id.bt_delete_video_comments_list,R.id.video_comments_info_send})
	private void onClick(View v){
		switch (v.getId()) {
		case R.id.video_comment_list_back:
			finish();
			break;
		case R.id.bt_delete_video_comments_list:
			// isShowX is static, so the flip applies to every adapter instance.
			// notifyDataSetChanged then redraws the rows with the new setting.
			SpecialistVideoCommentsListAdapter.isShowX = !SpecialistVideoCommentsListAdapter.isShowX;
			adapter.notifyDataSetChanged();
			break;
		case R.id.video_comments_info_send:
			String mes = etMsg.getText().toString();
			//有登陆
			if (null != BaseApplication.baseApplication.userBean && !Strings.isNullOrEmpty(BaseApplication.baseApplication.userBean.getUid())) {
				//发送评论
				if (Strings.isNullOrEmpty(mes)) {//输入为空
					showShortToast("请先输入文字内容");
				} else if(this.position < 0){
					showShortToast("请先选择回复哪条评论");
				} else {//可以去发送了
					// The reply target comes from the saved row: that comment's id and its
					// author's name. The list must still hold that position.
					VideoPlayUtil.getNetWorkUtils_2(SpecialistVideoCommentsListActivity.this).addVideoPlayComment(videoPlayCommentHander, videoId, mApplication.userBean.getUid(), 
							list.get(this.position).getCommentId(), mes,list.get(this.position).getCommentUserName());
				}
			} else {//未登录
				mActivity.startActivity(new Intent(mActivity,LoginActivity.class));
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specialist_video_comments_list_activity);
		mActivity = this;
		specialistVideoCommentsListActivity = this;
		ViewUtils.inject(this);
		
		// Stays null if the starter gave no "video_id" extra, and is passed on to every request as
		// it is.
		this.videoId = getIntent().getStringExtra("video_id");
		
		list = new ArrayList<VideoPlayCommentBean>();
		adapter = new SpecialistVideoCommentsListAdapter(mActivity,list);
		listView.setAdapter(adapter);
		refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The pre-increment asks for the page after the last one requested. For example,
				// it sends "2" when page was 1.
				VideoPlayUtil.getNetWorkUtils_2(SpecialistVideoCommentsListActivity.this).getVideoPlayCommentData(
						handler, videoId, currentUid(), 
						String.valueOf(++page));
			}
		});
		
		// This spinner is closed by handler.finishLoading when the first reply arrives.
		mActivity.showLoading(mActivity);
		VideoPlayUtil.getNetWorkUtils_2(SpecialistVideoCommentsListActivity.this).getVideoPlayCommentData(
				handler, videoId, currentUid(), 
				String.valueOf(page));
	}
	
	@SuppressWarnings("unchecked")
	private Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
			// Both 1 and 1000 count as success. The comments come in the message Bundle under
			// "videoPlayCommentList", not in msg.obj.
			case 1000:					
				if (1 == page) {
					list.clear();
				}
				List<VideoPlayCommentBean> videoPlayCommentList = (List<VideoPlayCommentBean>) msg.getData().getSerializable("videoPlayCommentList");
				list.addAll(videoPlayCommentList);
				adapter.notifyDataSetChanged();
				break;
			case 3:
				// Never drops below 1, so the next pull asks for the failed page again.
				if (page > 1) page--;
				mActivity.showShortToast(getResources().getString(R.string.network_handler_whats_dataerror));
				break;
			case 0:
				if (page > 1) page--;
				mActivity.showShortToast(getResources().getString(R.string.network_handler_whats_fail));
				break;
			default:
				break;
			}
			mActivity.finishLoading();
			refreshView.onFooterRefreshComplete();
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Receives the result of posting a reply: 0 means a network failure, 1002 success and 1003
	 * failure.
	 */
	public Handler videoPlayCommentHander = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mActivity.showShortToast(getResources().getString(R.string.network_handler_whats_fail));
				break;
			case 1002:
				//empty info bar, refresh the page
				etMsg.setText("");
				position = -1;
				page = 1;
				// The login was checked before sending, so the uid is read directly here. Because
				// page is already reset to 1, handler clears the list before adding the fresh
				// page.
				VideoPlayUtil.getNetWorkUtils_2(SpecialistVideoCommentsListActivity.this).getVideoPlayCommentData(handler, videoId, mActivity.mApplication.userBean.getUid(), String.valueOf(page));
				mActivity.showShortToast("评论成功");
				break;
			case 1003:
				mActivity.showShortToast("评论失败");
				mActivity.finishLoading();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public void onResume() {
		// Hides the delete marks whenever the screen comes back into view.
		SpecialistVideoCommentsListAdapter.isShowX = false;
		super.onResume();
	}
	
	/**
	 * 选中要回复的评论并显示输入栏
	 * @param position
	 */
	public void showSendMsg(int position){
		//显示布局
		this.position = position;
		llSendMsg.setVisibility(View.VISIBLE);
		etMsg.setText("");
		// The position must be a valid index into list. The hint shows the name of the comment's
		// author.
		etMsg.setHint("回复" + list.get(position).getCommentUserName());
	}
}
