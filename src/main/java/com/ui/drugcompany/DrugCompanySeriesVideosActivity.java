/*
 * Lists the videos of one company series and starts playback of the video the user taps. onCreate
 * reads the CompanySeries passed as "companySeries" and requests its videos once, using both the
 * series id and its company id. It then shows the loading indicator. In case 1, hander stores the
 * received list and wraps it in a new adapter on the list view. onItemClick passes the chosen
 * video's id and company id to VideoPlayActivity as the extras "vid" and "companyId".
 */
package com.ui.drugcompany;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.brirabex.bts.R;

import com.adapter.CompanySeriesVideoListAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.model.CompanySeries;
import com.model.CompanySeriesVideo;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.video.videoplay.VideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

public class DrugCompanySeriesVideosActivity extends BaseActivity {
	@ViewInject(R.id.drugcompeny_series_videos_lv)
	private ListView drugcompeny_series_videos_lv;

	@ViewInject(R.id.topbar_leftbtn_answer_question)
	private ImageView topbar_leftbtn_answer_question;

	private CompanySeriesVideoListAdapter companySeriesVideoListAdapter;

	private List<CompanySeriesVideo> companySeriesVideoList;

	private CompanySeries companySeries;

	@OnClick(value = { R.id.topbar_leftbtn_answer_question })
	public void testButtonClick(View tempView) {
		switch (tempView.getId()) {
		case R.id.topbar_leftbtn_answer_question:
			finish();
			break;
		}
	}

	@OnItemClick(value = { R.id.drugcompeny_series_videos_lv })
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes companySeriesVideoList, the same list the adapter was given in hander.
		Intent intent = new Intent().setClass(this, VideoPlayActivity.class);
		intent.putExtra("vid", companySeriesVideoList.get(position)
				.getVideo_id());
		// Logs the company id at error level before attaching it to the intent.
		LogUtils.e(companySeriesVideoList.get(position).getCompanyId());
		intent.putExtra("companyId", companySeriesVideoList.get(position)
				.getCompanyId());
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drugcompany_series_videos);
		ViewUtils.inject(this);
		Intent it = getIntent();
		companySeries = (CompanySeries) it.getExtras().getSerializable(
				"companySeries");
		companySeriesVideoList = new ArrayList<CompanySeriesVideo>();
		// Unlike the series screen, this request runs only in onCreate, so returning to this
		// screen does not reload the list.
		NetworkUtils.getNetWorkUtils(this).getCompenySeriesVideoList(
				companySeries.getId(), companySeries.getCompanyId(), hander);
		showLoading(this);
	}

	public Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			finishLoading();
			Bundle bundle = null;
			switch (msg.what) {
			case 0:
				showShortToast("请求超时，请检查网络连接！");
				break;
			case 1:
				bundle = msg.getData();
				// The field takes whatever the bundle holds, and the adapter is rebuilt only when
				// a list arrived.
				companySeriesVideoList = (List<CompanySeriesVideo>) bundle
						.getSerializable("companySeriesVideos");
				if (companySeriesVideoList != null) {
					companySeriesVideoListAdapter = new CompanySeriesVideoListAdapter(
							DrugCompanySeriesVideosActivity.this,
							companySeriesVideoList, drugcompeny_series_videos_lv);
					drugcompeny_series_videos_lv
							.setAdapter(companySeriesVideoListAdapter);
				}
				break;
			// Code 3 shows the data-error string and code 0 a timeout toast; any other code only
			// ends loading.
			case 3:
				showShortToast(getResources().getString(
						R.string.network_handler_whats_dataerror));
				break;
			}
		}
	};

}
