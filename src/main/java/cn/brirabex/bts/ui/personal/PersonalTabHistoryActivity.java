/*
 * Shows the signed-in user's watch history in a grid, loaded one page at a time. onCreate fetches
 * page 1, and each footer pull raises page and fetches the next one. myHandler appends the results
 * to listHistory, the same list that backs the adapter. The clear button opens a confirm dialog;
 * OK sends a clear request for the user's id, and clearHandler cancels the dialog and empties the
 * list only on code 4. Tapping a cell opens VideoPlayActivity with that video's identifier.
 */
package cn.brirabex.bts.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.personal.VideoPlayHistoryAdapter;
import cn.brirabex.bts.api.widget.PullToRefreshView;
import cn.brirabex.bts.bean.UserBean;
import cn.brirabex.bts.bean.VideoPlayHistory;
import cn.brirabex.bts.network.personal.PersonalNetWorkUtils;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.tools.DialogDelete;
import cn.brirabex.bts.ui.video.videoplay.VideoPlayActivity;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class PersonalTabHistoryActivity extends BaseActivity {

	@ViewInject(R.id.grid_view_person_history)
	private GridView gvPersonHistory;
	private PersonalTabHistoryActivity mActivity;
	private UserBean userBean;
	/**
	 * Page number sent with each fetch; it starts at 1 and only goes up, even when a page adds
	 * nothing.
	 */
	private int page = 1;
	@ViewInject(R.id.history_refresh_view)
	private PullToRefreshView historyefreshView;
	/**
	 * This same instance is handed to the adapter, so changing it and calling notifyDataSetChanged
	 * redraws the grid.
	 */
	private List<VideoPlayHistory> listHistory = new ArrayList<VideoPlayHistory>();
	private VideoPlayHistoryAdapter adapter;
	private DialogDelete dialogDelete;
	/**
	 * Code 0 reports a network error and code 1 carries one page of history items.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mActivity.showShortToast("网络错误，请稍后再试！");
				break;
			case 1:
				List<VideoPlayHistory> listMore = (List<VideoPlayHistory>) msg.obj;
				// Repeat check: if page 5 comes back ending with the same identifier as the
				// current last item, e.g. because the server resends its final page, nothing is
				// appended.
				if (listHistory.isEmpty()) {
					listHistory.addAll(listMore);
				} else if (listMore.isEmpty()) {
					// These breaks only leave the switch, so the loading and footer reset below
					// still run.
					break;
				} else if (listMore.get(listMore.size() - 1).getIdentifier()
						.equals(listHistory.get(listHistory.size() - 1)
								.getIdentifier())) {
					// the last page was already loaded
					break;
				} else {
					listHistory.addAll(listMore);
				}
				adapter.notifyDataSetChanged();
				break;
			}
			// Runs for every message code, hiding the spinner from onCreate and ending any footer
			// refresh.
			mActivity.finishLoading();
			historyefreshView.onFooterRefreshComplete();
			super.handleMessage(msg);
		};
	};

	/**
	 * Every branch cancels the confirm dialog; only code 4 also clears the list and redraws the
	 * grid.
	 */
	Handler clearHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dialogDelete.cancel();
				mActivity.showShortToast("网络错误，请稍后再试！");
				break;
			case 3:// 数据错误
				dialogDelete.cancel();
				mActivity.showShortToast("数据错误，请稍后再试！");
				break;
			case 5:
				dialogDelete.cancel();
				mActivity.showShortToast((String) msg.obj);
				break;
			case 4:
				listHistory.clear();
				adapter.notifyDataSetChanged();
				dialogDelete.cancel();
				mActivity.showShortToast((String) msg.obj);
				break;
			default:
				dialogDelete.cancel();
				break;

			}
		}
	};

	private View.OnClickListener btnOkListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The request is keyed only by user id, e.g. uid 42 gives "/userid/42".
			String pram = "/userid/" + userBean.getUid();
			PersonalNetWorkUtils.getNetWorkUtils_2(mActivity)
					.submitCleanWatchVideo(clearHandler, pram);
		}
	};

	private View.OnClickListener btnCancelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dialogDelete.cancel();
		}
	};

	@OnClick({ R.id.history_back, R.id.bt_clear_history })
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.history_back:
			finish();
			break;
		case R.id.bt_clear_history:
			// A new dialog is built on each tap, and the field keeps the latest one so that
			// clearHandler and the cancel button close it.
			dialogDelete = new DialogDelete.Builder(mActivity, "确定清空吗？",
					btnOkListener, btnCancelListener).create();
			dialogDelete.show();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_tab_video_history);
		ViewUtils.inject(this);
		mActivity = this;
		// Both fetching and clearing use this bean's uid.
		userBean = mActivity.mApplication.userBean;
		adapter = new VideoPlayHistoryAdapter(this, listHistory);
		gvPersonHistory.setAdapter(adapter);
		setHistoryListener();
		mActivity.showLoading(this);
		PersonalNetWorkUtils.getNetWorkUtils_2(mActivity).fetchWatchVideo(
				myHandler, userBean.getUid(), page);
	}

	private void setHistoryListener() {
		gvPersonHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(mActivity, VideoPlayActivity.class);
				// position indexes listHistory directly because the adapter is built on that list.
				intent.putExtra("vid", listHistory.get(position).getIdentifier());
				mActivity.startActivity(intent);
			}
		});

		historyefreshView
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// page is advanced before the request, so successive pulls ask for pages
						// 2, 3 and so on.
						page++;
						PersonalNetWorkUtils.getNetWorkUtils_2(mActivity)
								.fetchWatchVideo(myHandler, userBean.getUid(),
										page);
					}
				});
	}

}
