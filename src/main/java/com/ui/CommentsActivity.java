/*
 * Shows the signed-in user's comments as a list that is fetched page by page. onCreate requests
 * page 1 with the user's uid and shows a loading indicator. Pulling up the footer advances page
 * and requests the next page. Every reply reaches commentsHandler, which stops both indicators,
 * then appends rows on code 1 or steps page back and shows a toast on code 0 or 3. The static
 * field holds the most recently created instance.
 */
package com.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.brirabex.bts.R;

import com.BaseApplication;
import com.adapter.CommentsAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.model.CommentMessage;
import com.ui.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的留言
 */
public class CommentsActivity extends BaseActivity implements View.OnClickListener
{
	public static CommentsActivity commentsActivity;
	@ViewInject(R.id.nameauthentiction_back)
	private ImageView nameauthentiction_back;
	@ViewInject(R.id.list_consultationrecords)
	private ListView listView;
	public List<CommentMessage> messages;
	private CommentsAdapter adapter;
	/**
	 * Number of the last page requested; it starts at 1 and is incremented before each footer
	 * request, so the handler must undo that step when a request fails.
	 */
	private int page=1;
	private PullToRefreshView pullToRefreshView;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.comments);
		ViewUtils.inject(this);
		commentsActivity = CommentsActivity.this;

		nameauthentiction_back.setOnClickListener(this);

		messages = new ArrayList<CommentMessage>();

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefresh_view);
		// 加载更多数据
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener()
		{
			@Override
			public void onFooterRefresh(PullToRefreshView view)
			{
				//请求下一页数据
				String uid = BaseApplication.baseApplication.userBean.getUid();
				// ++page advances before the string is built, e.g. after page 1 the parameter ends
				// with /p/2; a reply of 0 or 3 brings page back to 1, so the next pull asks for
				// page 2 again.
				String parameter="/userid/"+uid+"/p/"+(++page);
				networkUtils.getReviews(parameter, commentsHandler);
			}
		});
		showLoading(this);
		String parameter="/userid/"+BaseApplication.baseApplication.userBean.getUid()+"/p/"+page;
		networkUtils.getReviews(parameter, commentsHandler);
	}


	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.nameauthentiction_back:
			// 返回
			finish();
			break;

		default:
			break;
		}
	}

	public Handler commentsHandler = new Handler()
	{
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg)
		{
			// Both stop calls run for every reply code, including unknown ones, so neither the
			// loading dialog nor the footer spinner stays visible.
			finishLoading();
			pullToRefreshView.onFooterRefreshComplete();
			switch (msg.what)
			{
			case 1:
				Bundle bundle = msg.getData();
				// Rows are appended rather than replaced, so the list grows in the order the pages
				// arrive.
				messages.addAll((List<CommentMessage>) bundle.getSerializable("commentMessages"));
				// A new adapter is bound to the list of all pages received so far.
				adapter = new CommentsAdapter(CommentsActivity.this, messages);
				listView.setAdapter(adapter);
				break;
			case 0:
				page--;
				showShortToast("请求超时，请检查网络连接！");
				break;
			case 3:
				page--;
				showShortToast("暂无数据");
				break;
			default:
				break;
			}
		}
	};
}
