/*
 * Shows the speaker profile for the course playing in VideoPlayActivity, inside a fragment page
 * that loads its data only once it becomes visible. setUserVisibleHint reads the course id from
 * the activity and tries a local database copy of the speaker bean. If that copy is absent or
 * expired, it asks NetworkUtils instead; either path ends in a message to
 * videoPlaySpeakerInformationHander. The handler stores the bean when needed, fills the header
 * views and the list of the speaker's other courses, and wires a click that opens
 * DoctorInfoActivity. The loaded flag is shared by the visibility, activity-created and
 * view-destroyed callbacks.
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.adapter.VideoPlaySpeakerAdapter;
import com.quavetec.DBhelper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.model.HomeDoctor;
import com.model.VideoPlayItemBean;
import com.model.VideoPlaySpeakerInformationBean;
import com.network.NetworkUtils;
import com.tools.Utils;
import com.ui.doctor.DoctorInfoActivity;

import java.util.List;

/**
 * 演讲者介绍
 */
public class VideoPlaySpeakerInformation extends Fragment{
	/**
	 * Taken from the static VideoPlayActivity.videoPlayActivity on first load; the handler and
	 * helpers dereference it, so it must be set before any message arrives.
	 */
	private VideoPlayActivity videoPlayActivity;
	String uid; //用户id
	String vid; //课程id
	@ViewInject(R.id.layout_speaker) private RelativeLayout layoutSpeaker; //点击跳转doctorInfo
	@ViewInject(R.id.iv_video_play_speaker_docimage) private ImageView ivSpeakerDocimage; //头像
	@ViewInject(R.id.tv_vidoe_play_speaker_docname) private TextView tvSpeakerDocname; //姓名
	@ViewInject(R.id.tv_vidoe_play_speaker_hospital) private TextView tvSpeakerHospital; //医院
	@ViewInject(R.id.tv_vidoe_play_speaker_docjob) private TextView tvSpeakerDocjob; //职位
	@ViewInject(R.id.tv_vidoe_play_speaker_keshi) private TextView tvSpeakerKeshi; //科室
	@ViewInject(R.id.tv_vidoe_play_speaker_desc) private TextView tvSpeakerDesc; //介绍
	@ViewInject(R.id.lv__vidoe_play_speaker_video) private ListView lvSpeakerVideo; //其他课程
	/**
	 * Also read by the click listener at click time, so a later message changes where a click
	 * leads.
	 */
	VideoPlaySpeakerInformationBean speakerInfo;
	//数据库
	DBhelper dBhelper;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.video_play_speaker_information, container, false);
		ViewUtils.inject(this, view);
		return view;
	}
	
	/**
	 * True once data was requested for the current view; it stops repeat requests when the page is
	 * swiped back into view.
	 */
	private boolean loaded;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The visibility hint can be set before the view exists, when setUserVisibleHint returns
		// early; calling it again here starts the load for a page already visible at creation.
		if (getUserVisibleHint()) {
			setUserVisibleHint(true);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so that a recreated view loads its data again.
		loaded = false;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Loads once per view, the first time the page is visible while its view exists.
		if (!isVisibleToUser || loaded || getView() == null) {
			// Every early return still passes the hint on to the superclass.
			super.setUserVisibleHint(isVisibleToUser);
			return;
		}
		loaded = true;
		videoPlayActivity=VideoPlayActivity.videoPlayActivity;
		dBhelper=new DBhelper(videoPlayActivity);
		// uid stays null when the application has no user bean.
		if(videoPlayActivity.mApplication.userBean!=null) uid=videoPlayActivity.mApplication.userBean.getUid();
		vid=videoPlayActivity.getVid();
		// Paired with finishLoading at the top of handleMessage.
		videoPlayActivity.showLoading(getActivity());
		speakerInfo=(VideoPlaySpeakerInformationBean)dBhelper.getObject(VideoPlaySpeakerInformationBean.class, "vid", "=", vid);	
		// 缓存未超过30天时直接使用数据库中的数据
		if(speakerInfo!=null&&!Utils.ifUpdate(speakerInfo.getCacheTime(),2592000000L)){
			// The cached path uses the same code 1 and bundle key as the network reply, so both
			// share one display path; 2592000000 ms is 30 × 86,400,000 ms, that is 30 days.
			Message message = new Message();
			message.what=1;
			Bundle bundle = new Bundle();
			bundle.putSerializable("videoPlayspeakerInfo", speakerInfo);
			message.setData(bundle);
			videoPlaySpeakerInformationHander.sendMessage(message);
		}else{
			// The reply arrives later on the handler, where what selects success (1), network
			// failure (0) or bad data (3).
			NetworkUtils.getNetWorkUtils(getActivity()).getVideoPlaySpeakerInformationData(videoPlaySpeakerInformationHander, vid);
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	/**
	 * 异步获取数据
	 */
	public Handler videoPlaySpeakerInformationHander = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Runs for every code, including ones with no case below.
			videoPlayActivity.finishLoading();
			switch (msg.what) {
			case 1:
				Bundle bundle = msg.getData();
				speakerInfo = (VideoPlaySpeakerInformationBean)bundle.getSerializable("videoPlayspeakerInfo");
				//跳转doctorInfor
				setDoctorOnClick();
				//数据库查询
				if(Utils.ifUpdate(speakerInfo.getCacheTime(),2592000000L)||dBhelper.getObject(VideoPlaySpeakerInformationBean.class, "vid", "=", vid)==null){
					// Writes when the bean's cache time fails the 30-day test or no row exists for
					// this vid, so a fresh cache hit is not stored again.
					dBhelper.insertObject(speakerInfo);	
				}
				//控件赋值
				getBitmapUtils().display(ivSpeakerDocimage, speakerInfo.getSpeakerPic());
				tvSpeakerDocname.setText(speakerInfo.getSpeakerName());
				tvSpeakerHospital.setText(speakerInfo.getSpeakerHospital());
				tvSpeakerDocjob.setText(speakerInfo.getSpeakerJob());
				tvSpeakerKeshi.setText(speakerInfo.getSpeakerKeshi());
				tvSpeakerDesc.setText(speakerInfo.getSpeakerDesc());
				//其他课程列表
				List<VideoPlayItemBean> speakerVideoList = speakerInfo.getSpeakerVideoList();
				// The height helper is only reached with at least one item.
				if(speakerVideoList !=null && speakerVideoList.size()>0){
					VideoPlaySpeakerAdapter speakerAdapter = new VideoPlaySpeakerAdapter(videoPlayActivity, speakerVideoList, lvSpeakerVideo);
					lvSpeakerVideo.setAdapter(speakerAdapter);
					// Gives the list an explicit height so every row is shown at once.
					VideoPlaySpeakerInformation.setListViewHeightBasedOnChildren(lvSpeakerVideo);
				}
				break;
			case 0:
				videoPlayActivity.showShortToast(videoPlayActivity.getResources().getString(R.string.network_handler_whats_fail));
				break;
			case 3:
				videoPlayActivity.showShortToast(videoPlayActivity.getResources().getString(R.string.network_handler_whats_dataerror));
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 设置点击跳转
	 */
	private void setDoctorOnClick() {
		layoutSpeaker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HomeDoctor doctor=new HomeDoctor();
				// The doctor page receives only id, name and avatar from the speaker bean.
				doctor.setIdentifier(speakerInfo.getSuid());
				doctor.setName(speakerInfo.getSpeakerName());
				doctor.setAvatarURL(speakerInfo.getSpeakerPic());
				Intent intent =new Intent(getActivity(),DoctorInfoActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("doctor", doctor);
				intent.putExtras(bundle);
				startActivity(intent);	
			}
		});	
	}

	/**
	 * 获取BitmapUtils工具类
	 */
	private BitmapUtils getBitmapUtils(){
		// Builds a new instance on each call.
		return new BitmapUtils(videoPlayActivity);
	}
	
	/**
	 * 根据所有子项计算并设置listview的完整高度
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        // Each row is built fresh with no recycled view and measured with spec 0, an unspecified
        // size, so it reports its natural height.
        for (int i = 0; i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
             // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }  
        // Example: three rows of 100 px with a 2 px divider give 300 + 2 × (3 − 1) = 304 px.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1) ;
        listView.setLayoutParams(params);
	}
}
