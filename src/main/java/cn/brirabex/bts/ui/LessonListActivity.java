/*
 * Lists lessons page by page, loading another page each time the footer of the pull-to-refresh
 * view is pulled. onCreate binds an empty list to a LessonAdapter, reads an optional specialistId
 * from the intent and the user id when someone is logged in, and requests the first page.
 * homeTabHander appends each returned page to that same list. pageCount is the only paging state:
 * onFooterRefresh raises it before a request, and a failed reply lowers it again.
 */
package cn.brirabex.bts.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.LessonAdapter;
import cn.brirabex.bts.api.widget.PullToRefreshView;
import cn.brirabex.bts.bean.LessonBean;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.ui.base.BaseActivity;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class LessonListActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener {
	@ViewInject(R.id.mylistview)
	private ListView myListView;

	@ViewInject(R.id.refresh_view)
	private PullToRefreshView refresh_view;
	
	@ViewInject(R.id.topbar_title)
	private TextView topbarTitle;
	
	@ViewInject(R.id.topbar_leftbtn)
	private ImageView topbarLeftbtn;
	
	@ViewInject(R.id.no_data_image)
	private ImageView noDataImage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lesson_list);
		ViewUtils.inject(this);
		
		topbarTitle.setText("学习班");
		refresh_view.setOnFooterRefreshListener(this);
		// The field is null when the activity is created, so this gives the adapter an empty list
		// that later pages are appended to.
		if (lessonList == null) {
			lessonList = new ArrayList<LessonBean>();
		}
		adapter = new LessonAdapter(this, lessonList);
		myListView.setAdapter(adapter);
		// While the list has no rows, noDataImage is shown in its place.
		myListView.setEmptyView(noDataImage);
		// Either value may be null: the extra can be missing, and a guest has no user. Both are
		// passed to the request as they are.
		specialistId = getIntent().getStringExtra("specialistId");
		if (getBaseApplication().userBean!=null) {
			uid = getBaseApplication().userBean.getUid();
		}
		showLoading(this);
		NetworkUtils.getNetWorkUtils(this).getInterfaceData(homeTabHander, specialistId, uid, pageCount);
	}

	@SuppressLint("HandlerLeak")
	public Handler homeTabHander = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				finishLoading();
				// Code 1 must carry a non-null list. Adding its items to the list given to the
				// adapter, then notifying, appends the page below the earlier rows.
				List<LessonBean> lessons = (List<LessonBean>)msg.obj;
				for(LessonBean bean:lessons){
					lessonList.add(bean);
				}
				adapter.notifyDataSetChanged();
				break;
			default:
				// A page that did not load is asked for again on the next pull.
				if (pageCount > 1) {
					pageCount--;
				}
				break;
			}
			// Runs after every message, so the footer spinner stops after both success and
			// failure.
			refresh_view.onFooterRefreshComplete();
			finishLoading();
		}
	};
	List<LessonBean> lessonList;
	private LessonAdapter adapter;

	
	@OnClick({R.id.topbar_leftbtn})
	private void btnOnclick(View v){
		switch (v.getId()) {
		case R.id.topbar_leftbtn:
			finish();
			break;
		}
	}
	
	/**
	 * Number of the last page requested, starting at 1.
	 */
	private int pageCount=1;
	private String specialistId;
	private String uid;
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: after page 1 loads, a pull raises pageCount to 2 and asks for page 2; if that
		// reply fails, pageCount drops back to 1, so the next pull asks for page 2 again.
		refresh_view.post(new Runnable() {
			@Override
			public void run() {
				pageCount++;
				NetworkUtils.getNetWorkUtils(LessonListActivity.this).getInterfaceData(homeTabHander, specialistId, uid, pageCount);
			}
		});
	}
}
