/*
 * Lists topic comments for the logged-in user, paged with a footer pull. onResume resets the page
 * to 1 and requests it when mApplication.userBean is set; footer pulls request the next page with
 * the same uid. Both kinds of reply reach mHandler. It clears the list on a page-1 reply before
 * appending, so each resume rebuilds the list. Tapping a row opens
 * SpecialistTopicCommentsListActivity with that row's topic id.
 */
package com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.brirabex.bts.R;

import com.adapter.SpecialistTopicCommentAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.model.SpecialistTopicComment;
import cn.brirabex.bts.api.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;
import cn.brirabex.bts.ui.base.BaseActivity;

public class SpecialistTopicCommentsActivity extends BaseActivity {

	@ViewInject(R.id.lv_topic_comments)
	private ListView lvTopicComments;
	@ViewInject(R.id.pull_to_refresh_view)
	private PullToRefreshView pullToRefreshView;

	private BaseActivity mActivity;

	private SpecialistTopicCommentAdapter adapter;
	/**
	 * Shared with the adapter; row positions index straight into it, which the item click relies
	 * on.
	 */
	private List<SpecialistTopicComment> list = new ArrayList<SpecialistTopicComment>();
	/**
	 * 1-based number of the last requested page; reset to 1 on every onResume.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specialist_topic_comments_activity);
		ViewUtils.inject(this);
		mActivity = this;

		adapter = new SpecialistTopicCommentAdapter(mActivity, list);
		lvTopicComments.setAdapter(adapter);
		lvTopicComments.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mActivity, SpecialistTopicCommentsListActivity.class);
				intent.putExtra("topicId", list.get(position).getTopicId());
				startActivity(intent);
			}
		});

		pullToRefreshView
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// With no logged-in user no request is sent, so the spinner is stopped at
						// once and page stays unchanged.
						if (null == mApplication.userBean) {
							pullToRefreshView.onFooterRefreshComplete();
							return;
						}
						// Pre-increment: with page 1 loaded this requests page 2, and page is
						// already 2 when the reply arrives.
						String param = "/uid/" + mApplication.userBean.getUid()
								+ "/page/" + (++page);
						networkUtils.speakerTopicComment(mHandler, param);
					}
				});
		// onResume runs after onCreate and sends the first request under the same condition, so
		// this dialog covers that request.
		if (null != mApplication.userBean) {
		    showLoading(mActivity);
		}

	}

	@Override
	public void onResume() {
		// Resetting before the request makes the handler's page-1 check clear old rows, so
		// returning to the screen shows fresh data instead of duplicates.
		page = 1;
		//调用接口
		if (null != mApplication.userBean) {
			String param = "/uid/" + mApplication.userBean.getUid()
					+ "/page/" + page;
			networkUtils.speakerTopicComment(mHandler, param);
		}

		super.onResume();
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				List<SpecialistTopicComment> listMore = (List<SpecialistTopicComment>) msg.obj;
				// Only a page-1 reply replaces the list; later pages are appended.
				if (1 == page) {
					list.clear();
				}
				list.addAll(listMore);
				adapter.notifyDataSetChanged();
				break;
			case 0:
				mActivity.showShortToast("网络错误，请稍后再试！");
				break;
			case 3:
				mActivity.showShortToast("数据错误，请稍后再试！");
				break;
			case 4:
				mActivity.showShortToast((String) msg.obj);
				break;
			}
			// A failed request for a later page leaves the counter on the last loaded page.
			if (1 != msg.what && page > 1) {
				page--;
			}
			// Runs for every message, so the dialog and footer spinner are cleared whatever the
			// result.
			mActivity.finishLoading();
			pullToRefreshView.onFooterRefreshComplete();
		}

	};

	@OnClick({ R.id.topic_comment_back, R.id.right_button })
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.topic_comment_back:// 返回
			finish();
			break;
		}
	}

}
