/*
 * Shows the signed-in user's watch history in a paged grid. onCreate requests page 1, and each
 * footer pull raises page and requests the next one. myHandler merges each result into
 * listHistory, the list the adapter also holds. Tapping an item opens VideoPlayActivity with that
 * item's identifier. The clear button shows a confirm dialog whose OK listener asks the server to
 * clear the history; clearHandler then empties the list on code 4 and closes the dialog in every
 * case.
 */
package com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.brirabex.bts.R;

import com.adapter.VideoPlayHistoryAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.model.UserBean;
import com.model.VideoPlayHistory;
import com.tools.DialogDelete;
import com.ui.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

//观看历史
public class PersonalTabHistoryActivity extends BaseActivity {
	@ViewInject(R.id.grid_view_person_history) private GridView gvPersonHistory;
	@ViewInject(R.id.history_refresh_view) private PullToRefreshView historyefreshView;
	private BaseActivity mActivity;
	private int page = 1;
	private VideoPlayHistoryAdapter adapter;
	private List<VideoPlayHistory> listHistory = new ArrayList<VideoPlayHistory>();
	private UserBean userBean;
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				mActivity.showShortToast("网络错误，请稍后再试！");
				break;
			case 1:
				List<VideoPlayHistory> listMore = (List<VideoPlayHistory>) msg.obj;
				// 如果第一次加载
				if (listHistory.isEmpty()) {
					listHistory.addAll(listMore);
				} else {  
					//如果请求的数据为空
					if (listMore.isEmpty()) {
						// This break only leaves the switch, so the grid is not notified but the
						// loading and footer calls below still run.
						break;
					}else{ //后续加载
						//最后一条数据与已有的最后一条相同时，不再追加
						if(listMore.get(listMore.size()-1).getIdentifier().equals(listHistory.get(listHistory.size()-1).getIdentifier())){
							break;
						}else{
							listHistory.addAll(listMore);					
						}
					}
				}
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			// These run for every message code, so the loading indicator and the footer spinner
			// are cleared on success and on error alike.
			mActivity.finishLoading();
			historyefreshView.onFooterRefreshComplete();
			super.handleMessage(msg);
		};
	};

	Handler clearHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// dialogDelete is created by the clear button, so this handler relies on that
				// dialog having been shown first.
				dialogDelete.cancel();
				mActivity.showShortToast("网络错误，请稍后再试！");
				break;
			case 4:
				// On code 4 the shared list is emptied and the adapter notified, so the grid goes
				// blank, and the server's text is shown as is.
				listHistory.clear();
				adapter.notifyDataSetChanged();
				dialogDelete.cancel();
				mActivity.showShortToast((String)msg.obj);
				break;
			case 3:
				dialogDelete.cancel();
				mActivity.showShortToast("数据错误，请稍后再试！");
				break;
			case 5:
				dialogDelete.cancel();
				mActivity.showShortToast((String)msg.obj);
				break;
			default:
				dialogDelete.cancel();
				break;
			}
		};
	};
	private DialogDelete dialogDelete;
	
	private View.OnClickListener btnOkListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The request carries only the user id, taken from the UserBean that onCreate read
			// once.
			String parameter = "/userid/"+userBean.getUid();
			networkUtils.submitCleanWatchVideo(clearHandler, parameter);
		}
	};

	private View.OnClickListener btnCancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dialogDelete.cancel();
		}
	};
	@OnClick({R.id.history_back,R.id.bt_clear_history})
	private void onClick(View v){
		switch (v.getId()) {
		//返回
		case R.id.history_back:
			finish();
			break;
		//清空历史记录	
		case R.id.bt_clear_history:
			dialogDelete = new DialogDelete.Builder(mActivity, "确定清空吗？", btnOkListener, btnCancelListener)
			.create();
			dialogDelete.show();

			break;

		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_tab_video_history);
		ViewUtils.inject(this);
		mActivity = this;
		// The user comes from the application object and its uid is used for every request, so a
		// user must be set before this screen opens.
		userBean = mActivity.mApplication.userBean;
		adapter = new VideoPlayHistoryAdapter(this, listHistory);
		gvPersonHistory.setAdapter(adapter);
		this.setHistoryListener();
		mActivity.showLoading(this);
		networkUtils.fetchWatchVideo(myHandler, userBean.getUid(), page);
	}

	private void setHistoryListener() {
		gvPersonHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
				
				Intent intent = new Intent(mActivity, VideoPlayActivity.class);
				// pos indexes listHistory directly, which matches the grid because the adapter was
				// built on this same list.
				intent.putExtra("vid", listHistory.get(pos).getIdentifier());
				mActivity.startActivity(intent);
			}
		});
		
		//数据刷新监听
		historyefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// page advances even when the returned page adds nothing, so the next pull asks for
			// the page after it.
			page ++;
			networkUtils.fetchWatchVideo(myHandler, userBean.getUid(), page);
		}
	});
	}
	

}
