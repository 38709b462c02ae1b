/*
 * Shows every video in one video class for a doctor, loaded page by page. onCreate registers the
 * activity as the footer-refresh listener, reads the class and doctor ids, and requests page 1
 * through the inherited networkUtils. Replies reach handler. A what of 1 sets the title and
 * description and builds the adapter over the returned video list. PAGE_SUCCESS appends later
 * pages to that same list. A footer pull raises pageCount after a one-second delay and requests
 * that page.
 */
package com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.adapter.SpecialistMainRecommendedVideoMoreAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.model.SpecialistHomepageRecommendedVideo;
import cn.brirabex.bts.api.widget.PullToRefreshView;

import java.util.List;
import cn.brirabex.bts.ui.base.BaseActivity;

/**
 * 专家个人主页--推荐视频---》全部视频页面
 */
public class SpecialistMainRecommendedVideoMoreActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener
{
	 // handler type
    public static final int PAGE_SUCCESS = 1000;

	@ViewInject(R.id.btn_back)
	private ImageView btn_back;
	@ViewInject(R.id.lv_video_more)
	private ListView lvVideoMore;
	@ViewInject(R.id.tv_video_more_title)
	private TextView tvTitle;
	@ViewInject(R.id.tv_video_more_desc)
	private TextView tvVideoDesc;
	@ViewInject(R.id.specialist_video_more_refresh_view)
	private PullToRefreshView videoMoreRefreshView;
	private SpecialistMainRecommendedVideoMoreAdapter videoMoreAdapter;
	private String classId;
	private String doctorId;
	/**
	 * Taken from the first reply and then shared with the adapter; later pages are added to it in
	 * place, so notifyDataSetChanged is enough to show them.
	 */
	private List<SpecialistHomepageRecommendedVideo.video> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specialist_main_recommended_video_more);
		ViewUtils.inject(this);
		videoMoreRefreshView.setOnFooterRefreshListener(this);//设置底部刷新
		Intent intent=getIntent();
		classId = intent.getStringExtra("class_id");
		doctorId = intent.getStringExtra("doctor_id");
		// Field initializers run before onCreate, so pageCount is 1 here and the first request is
		// for page 1.
		getSpecialistVideoMore(classId, doctorId,String.valueOf(pageCount));
	}
	
	@OnClick({R.id.btn_back})
	private void btnOnclick(View button){
		switch (button.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
	
	/**
	 * Number of the last requested page; this class only ever increases it, including after a
	 * what-0 reply.
	 */
	int pageCount = 1;
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		videoMoreRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The counter changes inside the delayed runnable, about one second after the
				// pull, not at the moment of the pull.
				pageCount ++;
				getSpecialistVideoMore(classId, doctorId,String.valueOf(pageCount));
			}
		}, 1000);
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				SpecialistHomepageRecommendedVideo specialistVideo = (SpecialistHomepageRecommendedVideo) msg.obj;
				tvTitle.setText(specialistVideo.getClassName());
				tvVideoDesc.setText(specialistVideo.getDesp());
				list = specialistVideo.getVlist();
				// A new adapter is created for each what-1 reply and bound to the list just
				// received.
				videoMoreAdapter = new SpecialistMainRecommendedVideoMoreAdapter(SpecialistMainRecommendedVideoMoreActivity.this, list,lvVideoMore);
				lvVideoMore.setAdapter(videoMoreAdapter);
				finishLoading();
				break;
			case PAGE_SUCCESS:
				SpecialistHomepageRecommendedVideo video = (SpecialistHomepageRecommendedVideo) msg.obj;
				// An empty video list appends nothing and shows the last-page toast; the footer
				// spinner is still stopped below.
				if (!video.getVlist().contains("[]") && video.getVlist().size()>=1) {
					for (int i = 0; i < video.getVlist().size(); i++) {
						list.add((SpecialistHomepageRecommendedVideo.video) video.getVlist().get(i));
					}
				}else {
					showShortToast("亲：已经到最后一页");
				}
				videoMoreAdapter.notifyDataSetChanged();
				finishLoading();
				videoMoreRefreshView.onFooterRefreshComplete();
				break;
			// A failure reply shows no toast; it only clears the dialog and the footer spinner.
			case 0:
				finishLoading();
				videoMoreRefreshView.onFooterRefreshComplete();
				break;
			}
		};
	};
	
	/**
	 * Shows the loading dialog before every request; each of the three handled reply branches
	 * calls finishLoading.
	 */
	private void getSpecialistVideoMore(String classId,String uid,String page){
		showLoading(this);
		networkUtils.getSpecialistVideoMore(classId, handler, page, uid);
	}

}
