/*
 * Shows the comment list for the video held by VideoPlayActivity, pages it five entries at a time,
 * and posts new comments or replies. setUserVisibleHint picks up the activity, uid and vid and
 * asks VideoPlayUtil for page 1. Results, errors and adapter messages all come back through
 * videoPlayCommentHander, which fills the list, appends later pages and sends the total count to
 * the activity's handler. A footer pull raises pageCount until getPageNum is reached. Submitting
 * needs a uid, otherwise LoginActivity is opened; after a successful post the list is reloaded
 * from page 1.
 */
package cn.brirabex.bts.ui.video.videoplay;

import android.content.Intent;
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
import cn.brirabex.bts.adapter.video.videoplay.VideoPlayCommentAdapter;
import cn.brirabex.bts.api.widget.PullToRefreshView;
import cn.brirabex.bts.bean.video.videoplay.VideoPlayCommentBean;
import cn.brirabex.bts.network.video.videoplay.VideoPlayUtil;
import cn.brirabex.bts.ui.LoginActivity;
import cn.brirabex.bts.utils.tools.Strings;
import cn.brirabex.bts.utils.tools.Utils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 视频播放详情评论
 * 
 */
public class VideoPlayComment extends Fragment implements
		PullToRefreshView.OnFooterRefreshListener {

	
	
	

	/**
	 * Taken from the static VideoPlayActivity.videoPlayActivity in setUserVisibleHint, so the
	 * handler and the click code assume that method has run at least once.
	 */
	private VideoPlayActivity videoPlayActivity;
	/** 视频评论 列表 */
	@ViewInject(R.id.lv_video_play_comment)
	private ListView lvVideoPlayComment;
	/** 刷新控件 */
	@ViewInject(R.id.video_play_comment_refresh_view)
	private PullToRefreshView videoPlayCommentRefreshView;

	/**
	 * Text box for the comment; SUBMIT_COMMENT_CONTENT focuses it and raises the keyboard, and a
	 * successful post clears it.
	 */
	@ViewInject(R.id.et_video_play_comment_content)
	private EditText etVideoPlayCommentContent;
	/** 上传评论 */
	@ViewInject(R.id.btn_video_play_comment_subit)
	private Button btnVideoPlayCommentSubit;

	/** 得到当前页面评论列表 */
	public static final int ACCESS_PAGE_COMMENT_SUCCESS = 1000;
	/** 提交评论内容 */
	public static final int SUBMIT_COMMENT_CONTENT = 1001;
	/** 添加评论成功 */
	public static final int ADD_COMMENT_CONTENT_SUCCESS = 1002;
	/** 添加评论失败 */
	public static final int ADD_COMMENT_CONTENT_ERROR = 1003;

	/**
	 * Rebuilt on every first-page result, while later pages are appended to videoPlayCommentList,
	 * the list this adapter was built with.
	 */
	private VideoPlayCommentAdapter videoPlayCommentAdapter;
	/**
	 * Null until the first page arrives; setUserVisibleHint uses that null to keep requesting page
	 * 1 even while hidden.
	 */
	List<VideoPlayCommentBean> videoPlayCommentList;
	/** 评论总数 */
	private int commentCount;
	/** 当前页数 */
	int pageCount = 1;

	/**
	 * uid stays null when no userBean exists, and both submit paths treat a null or empty uid as
	 * not logged in.
	 */
	private String uid, vid;
	// 评论作者名字
	private String realName = "";
	// 要评论评论者ID
	private String commentId = "";

	@OnClick({ R.id.btn_video_play_comment_subit })
	public void buttonOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_video_play_comment_subit:
			// Loading is shown here and finished by the handler once the reload or an error
			// answers, or directly in commentSubmitNoHistory when the login screen opens instead.
			videoPlayActivity.showLoading(getActivity());
			commentSubmitNoHistory();
			break;
		}
	}

	/** 后台线程执行回调 */
	public Handler videoPlayCommentHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle;
			switch (msg.what) {
			// Code 0 shows the network_handler_whats_fail string and also completes the footer, so
			// a pending page pull does not keep spinning.
			case 0:
				videoPlayActivity.showShortToast(videoPlayActivity.getResources().getString(R.string.network_handler_whats_fail));
				videoPlayActivity.finishLoading();
				videoPlayCommentRefreshView.onFooterRefreshComplete();
				break;
			// 访问评论接口成功
			case 1:
				bundle = msg.getData();
				videoPlayCommentList = (List<VideoPlayCommentBean>) bundle.getSerializable("videoPlayCommentList");
				if (videoPlayCommentList != null && videoPlayCommentList.size() > 0) {
					// The total count is read from the first entry's getCommentNum; a null or
					// empty page leaves the previous count unchanged.
					commentCount = Integer.parseInt(videoPlayCommentList.get(0).getCommentNum());
				}
				// The adapter is handed this handler, so any message it sends arrives in this same
				// switch.
				videoPlayCommentAdapter = new VideoPlayCommentAdapter(videoPlayActivity, videoPlayCommentList, videoPlayCommentHander);
				lvVideoPlayComment.setAdapter(videoPlayCommentAdapter);
				videoPlayActivity.finishLoading();
				// 发一个消息接给VideoPlayActivity是为了能得到当前评论的数量
				setCommentNum();
				break;
			case 3:
				videoPlayActivity.showShortToast(videoPlayActivity.getResources().getString(R.string.network_handler_whats_dataerror));
				videoPlayActivity.finishLoading();
				videoPlayCommentRefreshView.onFooterRefreshComplete();
				break;
			// 页面评论
			case ACCESS_PAGE_COMMENT_SUCCESS:
				bundle = msg.getData();
				List<VideoPlayCommentBean> videoPlayCommentPage = (List<VideoPlayCommentBean>) bundle.getSerializable("videoPlayCommentList");
				// Entries of a later page are added to the same list object the adapter holds, so
				// case 1 must have set both the list and the adapter before such a page arrives.
				for (int i = 0; i < videoPlayCommentPage.size(); i++) {
					videoPlayCommentList.add(videoPlayCommentPage.get(i));
				}
				videoPlayCommentAdapter.notifyDataSetChanged();
				videoPlayCommentRefreshView.onFooterRefreshComplete();
				break;
			// 提交评论信息
			case SUBMIT_COMMENT_CONTENT:
				Bundle bundleCommit = msg.getData();
				// The reply target kept here is sent with the next submit, and both values are
				// reset to empty after a successful post.
				realName = bundleCommit.getString("real_name");
				commentId = bundleCommit.getString("commentId");
				// The edit text is made focusable before requestFocus, because requestFocus does
				// nothing on a view that cannot take focus.
				etVideoPlayCommentContent.setFocusable(true);
				etVideoPlayCommentContent.setFocusableInTouchMode(true);
				etVideoPlayCommentContent.requestFocus();
				// "input_method" is the value of Context.INPUT_METHOD_SERVICE.
				InputMethodManager im = (InputMethodManager) videoPlayActivity.getSystemService("input_method");
				im.showSoftInput(etVideoPlayCommentContent, 0);
				setCommentNum();
				break;
			// 成功添加新评论，更新页面
			case ADD_COMMENT_CONTENT_SUCCESS:
				// Without a uid the login screen opens instead of a reload, and loading is
				// finished here because no request follows.
				if (Strings.isNullOrEmpty(uid)) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
					videoPlayActivity.finishLoading();
				} else {
					etVideoPlayCommentContent.setText("");
					// 下一条是普通评论，除非再点回复
					commentId = "";
					realName = "";
					// pageCount is reset to match the page-1 reload, so the new comment and the
					// updated count appear.
					pageCount = 1;
					VideoPlayUtil.getNetWorkUtils_2(getActivity()).getVideoPlayCommentData(videoPlayCommentHander, vid, uid, "1");
				}
				break;
			case ADD_COMMENT_CONTENT_ERROR:
				videoPlayActivity.showShortToast("评论失败");
				videoPlayActivity.finishLoading();
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.video_play_comment, container, false);
		// ViewUtils.inject binds the @ViewInject fields and the @OnClick method, so it has to run
		// before the refresh view is used on the next line.
		ViewUtils.inject(this, view);
		videoPlayCommentRefreshView.setOnFooterRefreshListener(this);
		return view;
	}

	/**
	 * 类似activity的 onStart方法 不会影响用户体验
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Runs on every visibility change, whether shown or hidden, so uid and vid are read again;
		// page 1 is requested each time the fragment is shown, and while hidden only until a first
		// page has arrived (the activity's start relies on that to get the comment count).
		videoPlayActivity = VideoPlayActivity.videoPlayActivity;
		if (videoPlayActivity.getBaseApplication().userBean != null) {
			uid = videoPlayActivity.getBaseApplication().userBean.getUid();
		}
		vid = videoPlayActivity.getVid();
		if ((isVisibleToUser || videoPlayCommentList == null) && Utils.isNetworkConnected(getActivity())) {
			pageCount = 1;
			VideoPlayUtil.getNetWorkUtils_2(getActivity()).getVideoPlayCommentData(videoPlayCommentHander, vid, uid, String.valueOf(pageCount));
			videoPlayActivity.showLoading(getActivity());
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page request runs 100 ms after the pull, through the refresh view's message queue.
		videoPlayCommentRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// pageCount is raised before the check. With 12 comments getPageNum gives 3, so
				// two pulls request pages 2 and 3. The third pull (pageCount 4) only ends the
				// footer and shows the bottom-reached toast.
				pageCount++;
				if (pageCount <= getPageNum()) {
					VideoPlayUtil.getNetWorkUtils_2(getActivity()).getVideoPlayCommentData(videoPlayCommentHander, vid, uid, String.valueOf(pageCount));
				} else {
					videoPlayCommentRefreshView.onFooterRefreshComplete();
					videoPlayActivity.showShortToast("亲：已划到底部");
				}

			}
		}, 100);
	}

	/**
	 * 得到评论总页数（每页5条）
	 * 
	 * @return
	 */
	private int getPageNum() {
		// Ceiling of commentCount / 5: 10 gives 2, 12 gives 12/5 + 1 = 3, and 0 gives 0, so with
		// no comments every pull stops at once.
		return commentCount % 5 == 0 ? commentCount / 5 : commentCount / 5 + 1;
	}

	/**
	 * 没有刷新评论的提交
	 */
	public void commentSubmitNoHistory() {
		if (Strings.isNullOrEmpty(uid)) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
			videoPlayActivity.finishLoading();
		} else {
			// commentId and realName are empty for a plain comment and hold the reply target set
			// by SUBMIT_COMMENT_CONTENT.
			VideoPlayUtil.getNetWorkUtils_2(getActivity()).addVideoPlayComment(videoPlayCommentHander, vid, uid, commentId,
					etVideoPlayCommentContent.getText().toString(), realName);
		}
	}

	/**
	 * 发消息告诉Activity关于评论的个数
	 */
	public void setCommentNum() {
		// The activity's handler gets code ACCESS_PAGE_COMMENT_SUCCESS (1000) with the total in
		// arg1. This fragment's own handler uses the same code for appending pages, but the two
		// are separate handlers.
		Message message = new Message();
		message.what = ACCESS_PAGE_COMMENT_SUCCESS;
		message.arg1 = commentCount;
		videoPlayActivity.handler.sendMessage(message);
	}
}
