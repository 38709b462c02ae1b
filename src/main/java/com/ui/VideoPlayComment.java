/*
 * Lists comments for the current video page by page and posts new comments or replies.
 * setUserVisibleHint reads vid and uid from the static VideoPlayActivity instance and requests
 * page 1. NetworkUtils answers on videoPlayCommentHander, which builds a new adapter for page 1,
 * appends later pages on a footer pull, and reloads page 1 after a post. The handler is also given
 * to the adapter, and a 1001 message sets the reply target that the next submit sends. Each time
 * page 1 arrives or a reply is chosen, setCommentNum passes the total count to the activity's
 * handler.
 */
package com.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import cn.brirabex.bts.R;

import com.adapter.VideoPlayCommentAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.model.VideoPlayCommentBean;
import com.network.NetworkUtils;
import com.tools.Strings;
import com.tools.Utils;
import com.ui.widget.PullToRefreshView;

import java.util.List;

public class VideoPlayComment extends Fragment implements PullToRefreshView.OnFooterRefreshListener {
	@ViewInject(R.id.video_play_comment_refresh_view)
	private PullToRefreshView videoPlayCommentRefreshView;
	@ViewInject(R.id.lv_video_play_comment)
	private ListView lvVideoPlayComment;
	@ViewInject(R.id.et_video_play_comment_content)
	private EditText etVideoPlayCommentContent;
	@ViewInject(R.id.btn_video_play_comment_subit)
	private Button btnVideoPlayCommentSubit;
	public static final int SUBMIT_COMMENT_CONTENT = 1001;
	public static final int ACCESS_PAGE_COMMENT_SUCCESS = 1000;
	public static final int ADD_COMMENT_CONTENT_SUCCESS = 1002;
	public static final int ADD_COMMENT_CONTENT_ERROR = 1003;
	/**
	 * Last page requested, counted from 1; it is reset to 1 whenever page 1 is fetched again.
	 */
	int pageCount = 1;
	List<VideoPlayCommentBean> videoPlayCommentList;
	private VideoPlayCommentAdapter videoPlayCommentAdapter;
	/**
	 * These stay "" until a reply is chosen. After that they keep the reply target until a
	 * comment is posted successfully.
	 */
	private String realName = "";
	private String commentId = "";
	private VideoPlayActivity videoPlayActivity;
	private String vid;
	private String uid;
	/**
	 * Total comment count read from the first row of page 1; it drives getPageNum and the count
	 * shown by the activity.
	 */
	private int commentCount;

	@OnClick({ R.id.btn_video_play_comment_subit })
	public void buttonOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_video_play_comment_subit:
			// Loading is ended by commentSubmitNoHistory when there is no user. Otherwise the
			// handler ends it: on 1003, or through message 1 when the reloaded page 1 arrives
			// after 1002.
			videoPlayActivity.showLoading(getActivity());
			commentSubmitNoHistory(); // 再此往数据库提交数据
			break;
		}
	}

	// 创建Handler
	public Handler videoPlayCommentHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			/*
			 * 根据服务器返回的结果自定义 之后所有的都按上面的消息规则定义 0为请求超时 1为请求成功 ...... 3为数据错误,json解析错误
			 */

			switch (msg.what) {
			case 0:
				videoPlayActivity.showShortToast(videoPlayActivity.getResources().getString(R.string.network_handler_whats_fail));
				videoPlayActivity.finishLoading();
				// Failures also close the footer so a pending pull-to-refresh does not stay open.
				videoPlayCommentRefreshView.onFooterRefreshComplete();
				break;

			case 1:
				// 加载完成，listView显示数据
				Bundle bundle = msg.getData();
				videoPlayCommentList = (List<VideoPlayCommentBean>) bundle.getSerializable("videoPlayCommentList");
				if (videoPlayCommentList != null && videoPlayCommentList.size() > 0) {
					// If page 1 is empty, the previous count is kept.
					commentCount = Integer.parseInt(videoPlayCommentList.get(0).getCommentNum());// 设置评论的条数
				}
				// Page 1 gets a fresh adapter over the new list, which drops any pages appended
				// before it.
				videoPlayCommentAdapter = new VideoPlayCommentAdapter(videoPlayActivity, videoPlayCommentList, videoPlayCommentHander);
				lvVideoPlayComment.setAdapter(videoPlayCommentAdapter);
				videoPlayActivity.finishLoading();
				setCommentNum();
				break;

			// Same value as ACCESS_PAGE_COMMENT_SUCCESS; pages after the first are appended to the
			// list held by the current adapter.
			case 1000:
				// 上啦加载
				List<VideoPlayCommentBean> videoPlayCommentPage = (List<VideoPlayCommentBean>) msg.getData().getSerializable("videoPlayCommentList");
				for (int i = 0; i < videoPlayCommentPage.size(); i++) {
					videoPlayCommentList.add(videoPlayCommentPage.get(i));
				}
				videoPlayCommentAdapter.notifyDataSetChanged();
				videoPlayCommentRefreshView.onFooterRefreshComplete();
				break;

			case 1001:
				// 回复评论：记下被回复的人和评论，并弹出输入法
				Bundle bundleCommit = msg.getData();
				realName = bundleCommit.getString("real_name");
				commentId = bundleCommit.getString("commentId");
				etVideoPlayCommentContent.setFocusable(true);
				etVideoPlayCommentContent.setFocusableInTouchMode(true);
				etVideoPlayCommentContent.requestFocus();
				InputMethodManager im = (InputMethodManager) videoPlayActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				im.showSoftInput(etVideoPlayCommentContent, 0); // 显示出输入法
				setCommentNum();
				break;

			case 1002:

				// On success the input and the reply target are cleared and page 1 is fetched
				// again, so the new comment appears through message 1.
				if (!Strings.isNullOrEmpty(uid)) {
					etVideoPlayCommentContent.setText("");
					realName = "";
					commentId = "";
					pageCount = 1;
					NetworkUtils.getNetWorkUtils(getActivity()).getVideoPlayCommentData(videoPlayCommentHander, vid, uid, "1");
				} else {
					videoPlayActivity.showShortToast("您还未登录，请先去登录");
					videoPlayActivity.finishLoading();
				}

				break;
			case 1003:
				videoPlayActivity.showShortToast("评论失败");
				videoPlayActivity.finishLoading();
				break;

			case 3:
				videoPlayActivity.showShortToast(videoPlayActivity.getResources().getString(R.string.network_handler_whats_dataerror));
				videoPlayActivity.finishLoading();
				videoPlayCommentRefreshView.onFooterRefreshComplete();
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.video_play_comment, container, false);
		ViewUtils.inject(this, view);
		videoPlayCommentRefreshView.setOnFooterRefreshListener(this);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		videoPlayActivity = VideoPlayActivity.videoPlayActivity;
		if (videoPlayActivity.mApplication.userBean != null) {
			uid = videoPlayActivity.mApplication.userBean.getUid();
		}
		vid = videoPlayActivity.getVid();

		// Page 1 is requested each time the fragment is shown, and while hidden only until a first
		// page has arrived (so the comment count still reaches the activity).
		if ((isVisibleToUser || videoPlayCommentList == null) && Utils.isNetworkConnected(getActivity())) {
			pageCount = 1;
			NetworkUtils.getNetWorkUtils(getActivity()).getVideoPlayCommentData(videoPlayCommentHander, vid, uid, String.valueOf(pageCount));
			videoPlayActivity.showLoading(getActivity());
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		videoPlayCommentRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// pageCount is raised before the check, so it names the page being asked for. With
				// 12 comments getPageNum is 3, so pulls ask for pages 2 and 3, and a further pull
				// only shows the last-page toast.
				pageCount++;
				if (pageCount <= getPageNum()) {
					NetworkUtils.getNetWorkUtils(getActivity()).getVideoPlayCommentData(videoPlayCommentHander, vid, uid, String.valueOf(pageCount));
				} else {
					videoPlayCommentRefreshView.onFooterRefreshComplete();
					videoPlayActivity.showShortToast("亲：已经到最后一页");
				}
			}
		}, 100);
	}

	/**
	 * Rounds up commentCount / 5, the page size: 12 gives 12 % 5 = 2, so 2 + 1 = 3 pages; 10 gives
	 * exactly 2; 0 gives 0.
	 */
	private int getPageNum() {
		// 取出视频的评论数量 除以每页显示的条数
		return commentCount % 5 == 0 ? commentCount / 5 : (commentCount / 5) + 1;
	}

	/**
	 * commentId and realName are empty for a plain comment and hold the target after a reply was
	 * chosen through 1001; the handler treats 1002 as success and 1003 as failure.
	 */
	public void commentSubmitNoHistory() {
		if (!Strings.isNullOrEmpty(uid)) { // 走网络获取
			NetworkUtils.getNetWorkUtils(getActivity()).addVideoPlayComment(videoPlayCommentHander, vid, uid, commentId,
					etVideoPlayCommentContent.getText().toString(), realName);
		} else {
			videoPlayActivity.showShortToast("您还未登录，请先去登录");
			videoPlayActivity.finishLoading();
		}
	}

	public void setCommentNum() {

		// Here what 1000 goes to the activity's own handler, not to videoPlayCommentHander, with
		// the count carried in arg1.
		Message message = new Message();
		message.what = 1000;
		message.arg1 = commentCount;
		videoPlayActivity.handler.sendMessage(message);
	}
}
