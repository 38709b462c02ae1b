/*
 * Shows the details of the video whose vid comes from VideoPlayActivity: department path, meeting,
 * introduction and up to three PPT thumbnails. onCreateView reads the cached VideoPlayDetailBean
 * from DBhelper. It then either requests fresh data from VideoPlayUtil or posts the cached bean to
 * videoPlayDetailHander, so both sources are rendered by handler case 1, which also writes network
 * results back to the database. Clicking the department name opens VideoTab for that department,
 * and clicking a thumbnail opens PptImageActivity at that position with the full URL list.
 */
package cn.brirabex.bts.ui.video.videoplay;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.api.widget.PptImageActivity;
import cn.brirabex.bts.bean.video.videoplay.VideoPlayDetailBean;
import cn.brirabex.bts.network.video.videoplay.VideoPlayUtil;
import cn.brirabex.bts.ui.video.VideoTab;
import cn.brirabex.bts.utils.dbutils.DBhelper;
import cn.brirabex.bts.utils.tools.Strings;
import cn.brirabex.bts.utils.tools.Utils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放详情
 * 
 */
public class VideoPlayDetail extends Fragment {

	/** 父科室 */
	@ViewInject(R.id.tv_video_play_detail_fkeshi)
	private TextView tvVideoPlayDetailFkeshi;
	/** keshi */
	@ViewInject(R.id.tv_video_play_detail_keshi)
	private TextView tvVideoPlayDetailKeshi;
	/** meeting */
	@ViewInject(R.id.tv_video_play_detail_meeting)
	private TextView tvVideoPlayDetailMeeting;
	/** introduce */
	@ViewInject(R.id.tv_video_play_detail_introduce)
	private TextView tvVideoPlayDetailIntroduce;

	@ViewInject(R.id.ll_video_play_detail_suolvtu)
	private LinearLayout llVideoPlayDetailSuolvtu;
	/** ppt1 */
	@ViewInject(R.id.iv_video_play_detail_suolvtu1)
	private ImageView ivSuolvtu1;
	/** ppt2 */
	@ViewInject(R.id.iv_video_play_detail_suolvtu2)
	private ImageView ivSuolvtu2;
	/** ppt3 */
	@ViewInject(R.id.iv_video_play_detail_suolvtu3)
	private ImageView ivSuolvtu3;
	/**
	 * Null until onCreateView loads it from the database or the handler receives it; the click
	 * paths that read it depend on one of these having happened.
	 */
	private VideoPlayDetailBean videoPlayDetail;

	/**
	 * Created in onCreateView and used again by handler case 1 to look up and store the row for
	 * vid.
	 */
	DBhelper dBhelper;
	private VideoPlayActivity videoPlayActivity;
	String vid, uid;

	@OnClick({ 2131034847, 2131034848, 2131034849, 2131034844, 2131034845 })
	public void buttonOnClick(View v) {
		switch (v.getId()) {

		case R.id.tv_video_play_detail_keshi:
			// 点击科室名称事件
			Intent intent = new Intent(videoPlayActivity, VideoTab.class);
			// Passes the department id and name of the current detail to VideoTab.
			intent.putExtra("department_id", videoPlayDetail.getDetailkeshiId());
			intent.putExtra("department_name", videoPlayDetail.getDetailKeshi());
			intent.putExtra("filterKeyword", "-1");
			startActivity(intent);
			break;
		case R.id.iv_video_play_detail_suolvtu1:
			// Positions are passed as the strings "0" to "2", matching the thumbnail order and the
			// index into pptUrls.
			toSuolvtuPhoto("0");
			break;
		case R.id.iv_video_play_detail_suolvtu2:
			toSuolvtuPhoto("1");
			break;
		case R.id.iv_video_play_detail_suolvtu3:
			toSuolvtuPhoto("2");
			break;
		}
	}

	/** 后台线程执行回调 */
	public Handler videoPlayDetailHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every result code ends the loading started in onCreateView.
			videoPlayActivity.finishLoading();
			Bundle bundle;
			switch (msg.what) {
			case 0:
				videoPlayActivity.showShortToast(videoPlayActivity.getResources().getString(R.string.network_handler_whats_fail));
				break;
			case 1:
				bundle = msg.getData();
				videoPlayDetail = (VideoPlayDetailBean) bundle.getSerializable("videoPlayDetail");
				// The bean is stored when Utils.ifUpdate reports it due for update or when no row
				// exists for vid. For a fresh cached bean reposted from onCreateView neither
				// holds, so the database is not written again. The span passed is 30 ×
				// AlarmManager.INTERVAL_DAY = 30 × 86,400,000 = 2,592,000,000 ms.
				if (Utils.ifUpdate(videoPlayDetail.getDateTime(), AlarmManager.INTERVAL_DAY * 30) || dBhelper.getObject(VideoPlayDetailBean.class, "vid", "=", vid) == null) {
					dBhelper.insertObject(videoPlayDetail);
				}
				// The parent department gets a trailing ">" so it reads as a path ahead of the
				// department name.
				tvVideoPlayDetailFkeshi.setText(videoPlayDetail.getDetailFkeshi() + ">");
				tvVideoPlayDetailKeshi.setText(videoPlayDetail.getDetailKeshi());
				tvVideoPlayDetailMeeting.setText(videoPlayDetail.getDetailMeeting());
				// 判断简介是不是为空
				if (!Strings.isNullOrEmpty(videoPlayDetail.getDetailIntroduce())) {
					tvVideoPlayDetailIntroduce.setText(videoPlayDetail
							.getDetailIntroduce());
				} else {
					tvVideoPlayDetailIntroduce.setText("");
				}

				// With 1 URL only the first thumbnail is shown and the other two are hidden, and
				// with 2 the third is hidden. With 3 or more all three show, and any further URLs
				// are only passed on to PptImageActivity.
				List<String> pptUrls = videoPlayDetail.getDetailpptPicList();
				if (videoPlayDetail.getDetailpptPicList() != null
						&& videoPlayDetail.getDetailpptPicList().size() != 0) {
					if (pptUrls.size() > 0) {
						getBitmapUtils().display(ivSuolvtu1,
								pptUrls.get(0).toString());
					} else {
						ivSuolvtu1.setVisibility(View.GONE);
						ivSuolvtu2.setVisibility(View.GONE);
						ivSuolvtu3.setVisibility(View.GONE);
					}
					if (pptUrls.size() > 1) {
						getBitmapUtils().display(ivSuolvtu2,
								pptUrls.get(1).toString());
					} else {
						ivSuolvtu2.setVisibility(View.GONE);
						ivSuolvtu3.setVisibility(View.GONE);
					}
					if (pptUrls.size() > 2) {
						getBitmapUtils().display(ivSuolvtu3,
								pptUrls.get(2).toString());
					} else {
						ivSuolvtu3.setVisibility(View.GONE);
					}
				} else
					llVideoPlayDetailSuolvtu.removeAllViews();
				break;
			case 3:
				videoPlayActivity.showShortToast(videoPlayActivity.getResources().getString(
						R.string.network_handler_whats_dataerror));
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.video_play_detail, container, false);
		ViewUtils.inject(this, view);
		
		videoPlayActivity = VideoPlayActivity.videoPlayActivity;
		dBhelper = new DBhelper(videoPlayActivity);

		vid = videoPlayActivity.getVid();
		// An empty uid is sent when no user is logged in.
		uid = videoPlayActivity.getBaseApplication().userBean != null ? videoPlayActivity.getBaseApplication().userBean.getUid() : "";
		videoPlayActivity.showLoading(videoPlayActivity);

		// 本地缓存不存在或超过30天时从网络获取
		videoPlayDetail = (VideoPlayDetailBean) dBhelper.getObject(VideoPlayDetailBean.class, "vid", "=", vid);
		if (videoPlayDetail == null
				|| Utils.ifUpdate(videoPlayDetail.getDateTime(), AlarmManager.INTERVAL_DAY * 30)) {
			VideoPlayUtil.getNetWorkUtils_2(getActivity()).getVideoPlayDetailData(videoPlayDetailHander, vid, uid);
		} else {
			// The cached bean is sent with the same what code and bundle key as the network
			// result, so rendering and caching live only in case 1. sendMessage queues it, so it
			// is handled after onCreateView returns.
			Message message = new Message();
			message.what = 1;
			Bundle bundle = new Bundle();
			bundle.putSerializable("videoPlayDetail", videoPlayDetail);
			message.setData(bundle);
			videoPlayDetailHander.sendMessage(message);
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private BitmapUtils getBitmapUtils() {

		// A new instance is built, with the activity as context, for each thumbnail shown.
		return new BitmapUtils(videoPlayActivity);
	}

	/**
	 * 跳到缩略图
	 * 
	 * @param which
	 *            缩略图顺序
	 */
	private void toSuolvtuPhoto(String which) {
		Intent intentSuolvtu = new Intent(videoPlayActivity,
				PptImageActivity.class);
		intentSuolvtu.putExtra("position", which);
		List<String> pptUrls = null;
		// Catches the NullPointerException thrown when no detail has loaded yet; pptUrls then
		// stays null and nothing is started.
		try {
			pptUrls = videoPlayDetail.getDetailpptPicList();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (pptUrls != null) {
			// The list goes out as an ArrayList extra, so the bean's list must be an ArrayList for
			// this cast.
			intentSuolvtu.putStringArrayListExtra("ppturls", (ArrayList<String>) pptUrls);
			startActivity(intentSuolvtu);
		}
	}
}
