/*
 * Shows the details of the current video: parent and own department, meeting, introduction and up
 * to three slide thumbnails. onCreateView looks up a stored detail by vid and requests it through
 * NetworkUtils if none exists or Utils.ifUpdate reports it older than 30 days. Otherwise it posts
 * the stored bean to videoPlayDetailHander itself, so both sources share one display path. The
 * handler stores fetched data, fills the views and keeps videoPlayDetail for the click handlers,
 * which jump to a department filter in MyActivity, open the meeting page, or show the slides full
 * size.
 */
package com.ui;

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

import com.quavetec.DBhelper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.model.MeetingHomePageBean;
import com.model.VideoPlayDetailBean;
import com.network.NetworkUtils;
import com.tools.Strings;
import com.tools.Utils;
import com.ui.widget.PptImageActivity;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayDetail extends Fragment {

	private VideoPlayDetailBean videoPlayDetail;
	private VideoPlayActivity videoPlayActivity;
	DBhelper dBhelper;

	@ViewInject(R.id.tv_video_play_detail_fkeshi)
	private TextView tvVideoPlayDetailFkeshi;
	@ViewInject(R.id.tv_video_play_detail_keshi)
	private TextView tvVideoPlayDetailKeshi;
	@ViewInject(R.id.tv_video_play_detail_meeting)
	private TextView tvVideoPlayDetailMeeting;
	@ViewInject(R.id.tv_video_play_detail_introduce)
	private TextView tvVideoPlayDetailIntroduce;
	@ViewInject(R.id.ll_video_play_detail_suolvtu)
	private LinearLayout llVideoPlayDetailSuolvtu;
	@ViewInject(R.id.iv_video_play_detail_suolvtu1)
	private ImageView ivSuolvtu1;
	@ViewInject(R.id.iv_video_play_detail_suolvtu2)
	private ImageView ivSuolvtu2;
	@ViewInject(R.id.iv_video_play_detail_suolvtu3)
	private ImageView ivSuolvtu3;
	String vid;
	String uid;

	@OnClick({ R.id.tv_video_play_detail_keshi, R.id.tv_video_play_detail_meeting, R.id.iv_video_play_detail_suolvtu1, R.id.iv_video_play_detail_suolvtu2, R.id.iv_video_play_detail_suolvtu3 })
	public void buttonOnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_video_play_detail_keshi: // 其他科室不能点击
			// Only a real department can be followed: the video screen closes, MyActivity gets the
			// filter name and id, and then its pager moves to item 1.
			if (videoPlayDetail != null && !Strings.isNullOrEmpty(videoPlayDetail.getDetailKeshi()) && !videoPlayDetail.getDetailKeshi().equals("其他科室")) {
				videoPlayActivity.finish();
				MyActivity.myActivity.filterDepartmentName = videoPlayDetail.getDetailKeshi();
				MyActivity.myActivity.filterDepartmentId = videoPlayDetail.getDetailkeshiId();
				MyActivity.myActivity.mViewPager.setCurrentItem(1);
			}

			break;
		case R.id.tv_video_play_detail_meeting: // 未知不能点击 直接跳转到会议直播界面

			// Needs a meeting id and a name other than "未知"; the meeting opens as a
			// MeetingHomePageBean with video type 2.
			if (videoPlayDetail != null && !Strings.isNullOrEmpty(videoPlayDetail.getDetailMeetingId()) && !videoPlayDetail.getDetailMeeting().equals("未知")) {
				MeetingHomePageBean meetBean = new MeetingHomePageBean();
				meetBean.setIdentifier(videoPlayDetail.getDetailMeetingId());
				meetBean.setTitle(videoPlayDetail.getDetailMeeting());
				meetBean.setVideoType(2);
				Intent intentMeetingDetail = new Intent(videoPlayActivity, MeetInfoActivity.class);
				intentMeetingDetail.putExtra("liveconference", meetBean);
				startActivity(intentMeetingDetail);
			}

			break;
		case R.id.iv_video_play_detail_suolvtu1:
			// The index is passed as a string, matching the three thumbnails in order.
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

	private BitmapUtils getBitmapUtils() {

		// A new BitmapUtils is built on every call, once for each thumbnail shown.
		return new BitmapUtils(videoPlayActivity);
	}

	// 创建Handler
	public Handler videoPlayDetailHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			/*
			 * 根据服务器返回的结果自定义 之后所有的都按上面的消息规则定义 0为请求超时 1为请求成功 ...... 3为数据错误,json解析错误
			 */
			videoPlayActivity.finishLoading();
			// The loading view started in onCreateView is ended before any case runs.
			switch (msg.what) {
			case 0:
				videoPlayActivity.showShortToast(videoPlayActivity.getResources().getString(R.string.network_handler_whats_fail));
				break;

			case 1:
				// 加载完成，显示详情数据
				Bundle bundle = msg.getData();
				videoPlayDetail = (VideoPlayDetailBean) bundle.getSerializable("videoPlayDetail");
				// 30L keeps the product in long: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms,
				// which is above int's maximum of 2,147,483,647. A stored copy posted from
				// onCreateView is fresh and present, so it is not written again.
				if (Utils.ifUpdate(videoPlayDetail.getDateTime(), 30L * 24 * 60 * 60 * 1000) || dBhelper.getObject(VideoPlayDetailBean.class, "vid", "=", vid) == null) {
					dBhelper.insertObject(videoPlayDetail);
				}

				tvVideoPlayDetailFkeshi.setText(videoPlayDetail.getDetailFkeshi() + ">");
				tvVideoPlayDetailKeshi.setText(videoPlayDetail.getDetailKeshi());
				tvVideoPlayDetailMeeting.setText(videoPlayDetail.getDetailMeeting());

				if (!Strings.isNullOrEmpty(videoPlayDetail.getDetailIntroduce())) {
					tvVideoPlayDetailIntroduce.setText(videoPlayDetail.getDetailIntroduce());
				} else {
					tvVideoPlayDetailIntroduce.setText("");
				}
				// 缩略图
				List<String> pptUrls = videoPlayDetail.getDetailpptPicList(); // 取出缩略图的url

				// Each count hides the unused slots: one URL shows the first image and hides the
				// second and third, and two URLs hide only the third. With no URLs the whole
				// thumbnail row is emptied.
				if (videoPlayDetail.getDetailpptPicList() != null && videoPlayDetail.getDetailpptPicList().size() != 0) { // 判断是否有缩略图
					// 判断有几张
					if (pptUrls.size() > 0) {
						getBitmapUtils().display(ivSuolvtu1, pptUrls.get(0).toString());
					} else {
						ivSuolvtu1.setVisibility(View.GONE);
						ivSuolvtu2.setVisibility(View.GONE);
						ivSuolvtu3.setVisibility(View.GONE);
					}

					if (pptUrls.size() > 1) {
						getBitmapUtils().display(ivSuolvtu2, pptUrls.get(1).toString());
					} else {
						ivSuolvtu2.setVisibility(View.GONE);
						ivSuolvtu3.setVisibility(View.GONE);
					}

					if (pptUrls.size() > 2) {
						getBitmapUtils().display(ivSuolvtu3, pptUrls.get(2).toString());
					} else {
						ivSuolvtu3.setVisibility(View.GONE);
					}
				} else {
					llVideoPlayDetailSuolvtu.removeAllViews();
				}

				break;

			case 3:
				videoPlayActivity.showShortToast(videoPlayActivity.getResources().getString(R.string.network_handler_whats_dataerror));
				break;

			}
		}
	};

	private void toSuolvtuPhoto(String position) {
		Intent intentSuolvtu = new Intent(videoPlayActivity, PptImageActivity.class);
		intentSuolvtu.putExtra("position", position);
		List<String> pptUrls = null;
		// Before any detail has arrived, videoPlayDetail is null; the exception is caught, pptUrls
		// stays null and no screen opens.
		try {
			pptUrls = videoPlayDetail.getDetailpptPicList();// 查询出ppt图片的地址
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (pptUrls != null) {
			// PptImageActivity gets the starting index and the full URL list.
			ArrayList<String> pptUrlsArray = (ArrayList<String>) pptUrls;
			intentSuolvtu.putStringArrayListExtra("ppturls", pptUrlsArray);
			startActivity(intentSuolvtu);
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.video_play_detail, container, false);
		ViewUtils.inject(this, view);
		videoPlayActivity = VideoPlayActivity.videoPlayActivity;
		// vid and uid come from the static VideoPlayActivity instance, which must exist before
		// this view is built.
		dBhelper = new DBhelper(videoPlayActivity);
		vid = videoPlayActivity.getVid();
		uid = videoPlayActivity.getUid();
		// Shown before either branch, since both end in the handler, which ends the loading view.
		videoPlayActivity.showLoading(videoPlayActivity);
		videoPlayDetail = (VideoPlayDetailBean) dBhelper.getObject(VideoPlayDetailBean.class, "vid", "=", vid);
		// 判断是否需要更新 一个月阁更新一次
		if (videoPlayDetail == null || Utils.ifUpdate(videoPlayDetail.getDateTime(), 30L * 24 * 60 * 60 * 1000)) {

			NetworkUtils.getNetWorkUtils(getActivity()).getVideoPlayDetailData(videoPlayDetailHander, vid, uid);
		} else {
			// A stored fresh copy takes the same path as a network reply: a message with what 1
			// and the bean under "videoPlayDetail".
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

}
