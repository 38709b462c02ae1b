/*
 * Shows one doctor's recommended videos as a paged list. onCreate reads the doctor id from the
 * intent, binds an adapter over the shared list and requests page 1. The footer-refresh listener
 * requests the next page. Every reply arrives at mHandler, which appends a loaded page or shows an
 * error toast, and rolls the page counter back when a request fails. The counter moves before each
 * request is sent, so the handler is what keeps it equal to the last loaded page.
 */
package com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import cn.brirabex.bts.R;

import com.adapter.SpecialistMainRecommendedVideoAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.model.SpecialistHomepageRecommendedVideo;
import cn.brirabex.bts.api.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.network.specialist.SpecialistNetWorkUtils;

/**
 * 专家个人主页--推荐视频页面
 */
public class SpecialistMainRecommendedVideoActivity extends BaseActivity {

	private BaseActivity mActivity;
	
	@ViewInject(R.id.lv_recommend_video)
	private ListView lvRecommendVideo;
	
	@ViewInject(R.id.recommend_video_list_refresh_view)
	private PullToRefreshView pullToRefreshView;
	
	/**
	 * Shared with the adapter: each loaded page is appended here and the adapter is notified, so
	 * the list only grows while the activity lives.
	 */
	private List<SpecialistHomepageRecommendedVideo> list = new ArrayList<SpecialistHomepageRecommendedVideo>();
	private SpecialistMainRecommendedVideoAdapter adapter;
	
	/**
	 * 1-based number of the last requested page; raised before a next-page request and lowered in
	 * mHandler if that request fails.
	 */
	private int page = 1;//当前页数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specialist_main_recommended_video_activity);
		ViewUtils.inject(this);
		mActivity = this;
		
		Intent intent = getIntent();
		final String doctorId = intent.getStringExtra("doctor_id");//获取doctorId
		
		adapter = new SpecialistMainRecommendedVideoAdapter(mActivity, list, doctorId);
		lvRecommendVideo.setAdapter(adapter);
		
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {			
			@Override
			public void onFooterRefresh(PullToRefreshView view){
				// Pre-increment: with page 1 loaded, this asks for page 2, and page is already 2
				// before any reply arrives.
				String param = "/uid/" + doctorId + "/page/" + (++page);
				SpecialistNetWorkUtils.getNetWorkUtils_2(SpecialistMainRecommendedVideoActivity.this).speakerVideoRecommend(mHandler, param);	
				showLoading(mActivity);
			}
		});
		
		String param = "/uid/" + doctorId + "/page/" + page;
		SpecialistNetWorkUtils.getNetWorkUtils_2(SpecialistMainRecommendedVideoActivity.this).speakerVideoRecommend(mHandler, param);
		showLoading(mActivity);
	}
	
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what)
			{
			case 1:
				// A success reply carries only the new page's items, so they are added after the
				// existing rows.
				List<SpecialistHomepageRecommendedVideo> listMore = (List<SpecialistHomepageRecommendedVideo>) msg.obj;
				list.addAll(listMore);
				adapter.notifyDataSetChanged();
				break;
			case 0:
				showShortToast(getResources().getString(R.string.network_handler_whats_fail));
				break;
			case 3:
				showShortToast(getResources().getString(R.string.network_handler_whats_dataerror));
				break;
			case 4:
				showShortToast((String) msg.obj);
				break;
			}
			// Example: a failed request for page 3 drops page to 2, so the next footer pull asks
			// for page 3 again; page never goes below 1.
			if ((msg.what == 0 || msg.what == 3 || msg.what == 4) && page > 1) page--;
			// Runs for every message, including unhandled what values, so the dialog and footer
			// spinner never stay visible.
			finishLoading();
			pullToRefreshView.onFooterRefreshComplete();
		}
		
	};
	
	@OnClick(R.id.btn_back)
	private void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.btn_back://返回
			finish();
			break;
		}
	}
	
}
