/*
 * Lists the signed-in user's comments, loading page 1 on creation and the next page on each footer
 * pull. Both requests go through PersonalNetWorkUtils with commentsHandler as the reply target.
 * The handler appends the results to messages and creates the adapter on the first successful
 * page. The page counter is raised before a request and rolled back when the reply reports
 * failure.
 */
package cn.brirabex.bts.ui.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.personal.CommentsAdapter;
import cn.brirabex.bts.api.widget.PullToRefreshView;
import cn.brirabex.bts.bean.CommentMessage;
import cn.brirabex.bts.network.personal.PersonalNetWorkUtils;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.base.BaseApplication;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论
 * 
 */
public class PersonalCommentsActivity extends BaseActivity implements
		View.OnClickListener {
	private PersonalNetWorkUtils personalNetWorkUtils;
	public List<CommentMessage> messages;
	private CommentsAdapter adapter;
	private PullToRefreshView pullToRefreshView;
	private int page = 1;

	@ViewInject(R.id.list_consultationrecords)
	private ListView listView;
	@ViewInject(R.id.nameauthentiction_back)
	private ImageView nameauthentiction_back;
	public  static PersonalCommentsActivity  personalCommentsActivity;

	/**
	 * Every reply hides the loading dialog and ends the footer spinner before branching.
	 */
	public Handler commentsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			finishLoading();
			pullToRefreshView.onFooterRefreshComplete();
			switch (msg.what) {
			case 1:
				Bundle bundle = msg.getData();
				// Expects a serialized list under "commentMessages" and appends it to the existing
				// items.
				messages.addAll((List<CommentMessage>) bundle
						.getSerializable("commentMessages"));
				// The adapter is created only once data exists; later pages reuse it.
				if (adapter == null) {
					adapter = new CommentsAdapter(PersonalCommentsActivity.this,
							messages);
					listView.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();

				break;
			case 3:
				// On no data or a timeout the pre-increment is undone: if page 2 fails, the
				// counter goes back to 1 and the next pull asks for 2 again.
				page--;
				showShortToast("暂无数据");
				break;
			case 0:
				page--;
				showShortToast("请求超时，请检查网络连接！");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comments);
		ViewUtils.inject(this);
		personalCommentsActivity = PersonalCommentsActivity.this;
		personalNetWorkUtils = PersonalNetWorkUtils.getNetWorkUtils_2(this);
		nameauthentiction_back.setOnClickListener(this);
		messages = new ArrayList<CommentMessage>();

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefresh_view);
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				String uid = BaseApplication.baseApplication.userBean.getUid();
				// Pre-increment, so the value sent is the page after the last one requested.
				String parameter = "/userid/" + uid + "/p/" + ++page;
				personalNetWorkUtils.getReviews(parameter, commentsHandler);
			}
		});
		showLoading(PersonalCommentsActivity.this); // 加载进度条
		// The uid is read from the shared application object, which requires a signed-in user.
		String uid = BaseApplication.baseApplication.userBean.getUid();
		String parameter = "/userid/" + uid + "/p/" + page;
		personalNetWorkUtils.getReviews(parameter, commentsHandler);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.nameauthentiction_back:
            finish();
			break;
		}

	}
	
}
