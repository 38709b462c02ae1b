/*
 * Renders HomeTabTrendsBean entries in a ListView, choosing one of four layouts by trend_type: "1"
 * topic, "2" meeting, "3" video, "4" case. Every call inflates a fresh row, loads the avatar with
 * a shared BitmapUtils, and fills name, hospital, title and time. The desp list is used
 * differently per type. Topics show its first entry as text. Meetings and videos load their first
 * entry as an image. Cases turn every entry into a thumbnail. Clicks open a topic screen, the
 * video player or the case screen, while meetings only show a toast.
 */
package cn.brirabex.bts.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.HomeTabTrendsBean;
import cn.brirabex.bts.ui.Specialist.CaseOfIllnessTitleActivity;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.topic.TopicInfoActivity;
import cn.brirabex.bts.ui.video.videoplay.VideoPlayActivity;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;

import java.util.List;

public class SpecialistDynamicAdapter extends  BaseAdapter{
	/**
	 * Typed as BaseActivity because getView needs its showShortToast method and mScreenWidth
	 * field, not just a plain Context.
	 */
	private BaseActivity context;
	private List<HomeTabTrendsBean> trendList;
	private BitmapUtils bitmapUtils;
	public SpecialistDynamicAdapter(BaseActivity context,
									List<HomeTabTrendsBean> data,
									ListView listView){
		super();
		this.context=context;
		trendList=data;
		bitmapUtils= new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);
		// Replaces any existing scroll listener on the list; image loading pauses while the list
		// is flung but continues during a normal drag.
		listView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils,
				false, true));
	}

	@Override
	public int getCount() {
		return trendList.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The branches are tested in order "1", "2", "3", "4"; each one inflates its own layout,
		// because the four row types have different views.
		if(trendList.get(position).getTrend_type().equals("1")){
			convertView=LayoutInflater.from(context).inflate(
					R.layout.home_tab_item_topic, null);
			ImageView ivTopicPhoto=(ImageView)
					convertView.findViewById(R.id.iv_topic_photo);
			TextView tvTopicName=(TextView)
					convertView.findViewById(R.id.tv_topic_name);
			TextView tvTopicHospital=(TextView)
					convertView.findViewById(R.id.tv_topic_hospital);
			TextView tvTopicTitle=(TextView)
					convertView.findViewById(R.id.tv_topic_title);
			TextView tvTopicDesp=(TextView)
					convertView.findViewById(R.id.tv_topic_desp);
			TextView tvTopicCtime=(TextView)
					convertView.findViewById(R.id.tv_topic_ctime);
			LinearLayout llTopic=(LinearLayout)
					convertView.findViewById(R.id.ll_topic);
			bitmapUtils.display(ivTopicPhoto,
					trendList.get(position).getAvatar());
			tvTopicName.setText(trendList.get(position).getReal_name());
			tvTopicHospital.setText(trendList.get(position).getHospitalname());
			tvTopicTitle.setText(trendList.get(position).getTitle());
			// For topics the first desp entry is plain text, while the other types treat desp
			// entries as image addresses.
			tvTopicDesp.setText(trendList.get(position).getDesp().get(0));
			tvTopicCtime.setText(trendList.get(position).getCtime());
			// The id and name are copied into finals at bind time, so the click sends the values
			// the row was drawn with.
			final String id=trendList.get(position).getId();
			final String realName=trendList.get(position).getReal_name();
			llTopic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context, TopicInfoActivity.class);
					intent.putExtra("topic_id", id);
					intent.putExtra("doctor_name", realName);
					context.startActivity(intent);
				}
			});
		}else{
			if (trendList.get(position).getTrend_type().equals("2")) {
				convertView= LayoutInflater.from(context).inflate(
						R.layout.home_tab_item_meeting, null);
				ImageView ivMeetingPhoto=(ImageView)
						convertView.findViewById(R.id.iv_meeting_photo);
				TextView tvMeetingName=(TextView)
						convertView.findViewById(R.id.tv_meeting_name);
				TextView tvMeetingHospital=(TextView)
						convertView.findViewById(R.id.tv_meeting_hospital);
				TextView tvMeetingTitle=(TextView)
						convertView.findViewById(R.id.tv_meeting_title);
				// This view is an ImageView despite its tv prefix; the first desp entry is loaded
				// into it as a picture.
				ImageView tvMeetingDesp=(ImageView)
						convertView.findViewById(R.id.iv_meeting_desp);
				TextView tvMeetingCtime=(TextView)
						convertView.findViewById(R.id.tv_meeting_ctime);
				LinearLayout llMeeting=(LinearLayout)
						convertView.findViewById(R.id.ll_meeting);
				bitmapUtils.display(ivMeetingPhoto,
						trendList.get(position).getAvatar());
				tvMeetingName.setText(trendList.get(position).getReal_name());
				tvMeetingHospital.setText(trendList.get(position).getHospitalname());
				tvMeetingTitle.setText(trendList.get(position).getTitle());
				tvMeetingCtime.setText(trendList.get(position).getCtime());
				bitmapUtils.display(tvMeetingDesp,
						trendList.get(position).getDesp().get(0));
				llMeeting.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Meeting rows open no screen; the click only shows a short toast through
						// BaseActivity.
						context.showShortToast("跳转到会议");
					}
				});
			}else{
				if (trendList.get(position).getTrend_type().equals("3")){
					convertView= LayoutInflater.from(context).inflate(
							R.layout.home_tab_item_video, null);
					ImageView ivVideoPhoto=(ImageView)
							convertView.findViewById(R.id.iv_video_photo);
					TextView tvVideoName=(TextView)
							convertView.findViewById(R.id.tv_video_name);
					TextView tvVideoHospital=(TextView)
							convertView.findViewById(R.id.tv_video_hospital);
					TextView tvVideoTitle=(TextView)
							convertView.findViewById(R.id.tv_video_title);
					ImageView tvVideoDesp=(ImageView)
							convertView.findViewById(R.id.iv_video_desp);
					TextView tvVideoCtime=(TextView)
							convertView.findViewById(R.id.tv_video_ctime);
					LinearLayout llVideo=(LinearLayout)
							convertView.findViewById(R.id.ll_video);
					bitmapUtils.display(ivVideoPhoto,
							trendList.get(position).getAvatar());
					tvVideoName.setText(trendList.get(position).getReal_name());
					tvVideoHospital.setText(trendList.get(position).getHospitalname());
					tvVideoTitle.setText(trendList.get(position).getTitle());
					tvVideoCtime.setText(trendList.get(position).getCtime());
					bitmapUtils.display(tvVideoDesp,
							trendList.get(position).getDesp().get(0));
					// Video rows pass only the id, under the key "vid", to the player.
					final String id=trendList.get(position).getId();
					llVideo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(context,VideoPlayActivity.class);
							intent.putExtra("vid",id);
							context.startActivity(intent);
						}
					});
				}else{
					if (trendList.get(position).getTrend_type().equals("4")){
						convertView=LayoutInflater.from(context).inflate(
								R.layout.home_tab_item_case, null);
						ImageView ivCasePhoto=(ImageView)
								convertView.findViewById(R.id.iv_case_photo);
						TextView tvCaseName=(TextView)
								convertView.findViewById(R.id.tv_case_name);
						TextView tvCaseHospital=(TextView)
								convertView.findViewById(R.id.tv_case_hospital);
						TextView tvCaseTitle=(TextView)
								convertView.findViewById(R.id.tv_case_title);
						LinearLayout llCaseDesp=(LinearLayout)
								convertView.findViewById(R.id.ll_case_desp);
						TextView tvCaseCtime=(TextView)
								convertView.findViewById(R.id.tv_case_ctime);
						LinearLayout llCase=(LinearLayout)
								convertView.findViewById(R.id.ll_case);
						bitmapUtils.display(ivCasePhoto,
								trendList.get(position).getAvatar());
						tvCaseName.setText(
								trendList.get(position).getReal_name());
						tvCaseHospital.setText(
								trendList.get(position).getHospitalname());
						tvCaseTitle.setText(
								trendList.get(position).getTitle());
						tvCaseCtime.setText(
								trendList.get(position).getCtime());

						// Each thumbnail is a square one fifth of mScreenWidth, e.g. 1080 gives
						// 216 by 216, with an 8 pixel margin on every side. One params object is
						// shared by all thumbnails in the row.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								context.mScreenWidth / 5, context.mScreenWidth / 5);
						params.setMargins(8, 8, 8, 8);
						// One ImageView is created per desp entry; because the row was freshly
						// inflated, llCaseDesp starts empty and thumbnails never pile up across
						// rebinds.
						for(String imgSrc : trendList.get(position).getDesp()){
							ImageView ivCaseDesp = new ImageView(context);
							bitmapUtils.display(ivCaseDesp, imgSrc);
							ivCaseDesp.setLayoutParams(params);
							// FIT_XY stretches each picture to fill the square, ignoring its
							// aspect ratio.
							ivCaseDesp.setScaleType(ImageView.ScaleType.FIT_XY);
							llCaseDesp.addView(ivCaseDesp);
						}

						final String id=trendList.get(position).getId();
						llCase.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent=new Intent(context,
										CaseOfIllnessTitleActivity.class);
								// The case screen receives the trend id under the plain key "id".
								intent.putExtra("id",id);
								context.startActivity(intent);
							}
						});
					}
				}
			}
		}
		// Returns the newly inflated row for each of the four handled types.
		return convertView;
	}

}
