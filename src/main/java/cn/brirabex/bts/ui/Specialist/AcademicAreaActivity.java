/*
 * Loads a speaker's videos grouped by class, a page at a time, into a list whose rows each hold a
 * nested list of videos. The first page is requested in onCreate and further pages when the footer
 * is pulled. Both paths post results to mHandler, which appends them to the shared list and
 * advances page. Tapping a nested video opens the player with that video's id.
 */
package cn.brirabex.bts.ui.Specialist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.commoAdapter.CommonAdapter;
import cn.brirabex.bts.adapter.commoAdapter.CommonViewHolder;
import cn.brirabex.bts.api.widget.PullToRefreshView;
import cn.brirabex.bts.bean.AcademicAreaVideoBean;
import cn.brirabex.bts.bean.VideoBean;
import cn.brirabex.bts.network.specialist.SpecialistNetWorkUtils;
import cn.brirabex.bts.ui.base.BaseListViewTextActivity;
import cn.brirabex.bts.ui.video.videoplay.VideoPlayActivity;
import cn.brirabex.bts.utils.view.MyListView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 学术专区
 */
public class AcademicAreaActivity extends BaseListViewTextActivity {

	private String specialistId;
	/**
	 * Accumulates every page loaded so far; the adapter is bound to this same instance, so it must
	 * be appended to rather than replaced.
	 */
	private List<AcademicAreaVideoBean> list = new ArrayList<AcademicAreaVideoBean>();
	/**
	 * Next page to request; starts at 1 and is advanced only after a successful load, so a failed
	 * request is retried with the same page number.
	 */
	private int page = 1;
	private CommonAdapter<AcademicAreaVideoBean> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTopbarTitle("学术专区");
		setTitleRightBtnText("");
		Intent intent = getIntent();
		specialistId = intent.getStringExtra("specialistId");
		// Builds the path suffix, e.g. specialistId "12" on page 1 gives "/uid/12/p/1".
		String parameter = "/uid/" + specialistId + "/p/" + page;
		showLoading(this, true);
		SpecialistNetWorkUtils.getNetWorkUtils_2(this).speakerVideoRecommend(
				mHandler, parameter);
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// Reads page at pull time, which the handler has already advanced past the
						// last page received.
						String parameter = "/uid/" + specialistId + "/p/"
								+ page;
						showLoading(AcademicAreaActivity.this,true);
						SpecialistNetWorkUtils.getNetWorkUtils_2(
								AcademicAreaActivity.this).speakerVideoRecommend(
								mHandler, parameter);
					}
				});
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Loading and the footer spinner are stopped first, for every message type, errors
			// included.
			finishLoading();
			pullToRefreshView.onFooterRefreshComplete();
			switch (msg.what) {
			// 网络错误
			case 0:
				showShortToast("网络错误，请稍后再试！");
				break;
			case 1:
				// For what == 1, msg.obj is taken to hold the parsed page list and is cast without
				// a check.
				list.addAll((List<AcademicAreaVideoBean>) msg.obj);
				page = page + 1;
				// The adapter is built once over the accumulated list and refreshed on later successes.
				if (adapter == null) {
					setAdapter();
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			case 3:
				showShortToast("数据错误，请稍后再试！");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	private void setAdapter() {
		adapter = new CommonAdapter<AcademicAreaVideoBean>(
				this, list, R.layout.academic_area_item) {
			@Override
			public void setViewData(CommonViewHolder holder,
									final AcademicAreaVideoBean item, int position) {
				TextView className = (TextView) holder
						.getView(R.id.tv_class_name);
				className.setText(item.getClassname());
				MyListView my_list_view = (MyListView) holder
						.getView(R.id.my_list_view);
				// Each class row gets its own adapter over that class's video list, rebuilt
				// whenever the row is bound.
				my_list_view
						.setAdapter(new CommonAdapter<VideoBean>(
								AcademicAreaActivity.this, item
										.getVideoBeanList(),
								R.layout.academic_area_item_video) {
							@Override
							public void setViewData(CommonViewHolder holder,
									VideoBean item, int position) {
								ImageView iv_video = (ImageView) holder
										.getView(R.id.iv_video);

								// Placeholder images are configured before display, so the image
								// view shows the temp drawable while loading and when the load
								// fails.
								BitmapUtils bitmapUtils = new BitmapUtils(
										AcademicAreaActivity.this);
								bitmapUtils
										.configDefaultLoadFailedImage(R.drawable.subject_list_temp);
								bitmapUtils
										.configDefaultLoadingImage(R.drawable.subject_list_temp);
								bitmapUtils.display(iv_video,
										item.getImage());

								TextView iv_title = (TextView) holder
										.getView(R.id.tv_title);
								iv_title.setText(item.getTitle());
								TextView iv_speaker = (TextView) holder
										.getView(R.id.tv_speaker);
								iv_speaker.setText("讲者："
										+ item.getRealName());
								TextView iv_date = (TextView) holder
										.getView(R.id.tv_date);
								iv_date.setText(item.getCtime());
							}
						});
				my_list_view
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// position indexes the nested video list of the item captured for
								// this row, not the outer class list.
								String vid = item.getVideoBeanList()
										.get(position).getId();
								Intent intent = new Intent(
										AcademicAreaActivity.this,
										VideoPlayActivity.class);
								intent.putExtra("vid", vid);
								startActivity(intent);
							}
						});
			}
		};
		listView.setAdapter(adapter);
	}
}
