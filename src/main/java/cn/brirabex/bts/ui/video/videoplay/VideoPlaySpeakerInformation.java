/*
 * Shows the speaker of the video being played in VideoPlayActivity: avatar, name, hospital, title,
 * department, description and the speaker's other videos. Loading starts from setUserVisibleHint
 * the first time the page is visible while its view exists. It reads a cached bean for the
 * activity's vid through DBhelper, and falls back to the network when the bean is missing or too
 * old. Cached and network results both reach videoPlaySpeakerInformationHander, which closes the
 * loading indicator, saves the bean when needed and fills the views. The handler depends on
 * videoPlayActivity and dBhelper having been set by that earlier load step.
 */
package cn.brirabex.bts.ui.video.videoplay;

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
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.video.videoplay.VideoPlaySpeakerAdapter;
import cn.brirabex.bts.bean.video.videoplay.VideoPlaySpeakerInformationBean;
import cn.brirabex.bts.bean.video.videoplayitem.VideoPlayItemBean;
import cn.brirabex.bts.network.video.videoplay.VideoPlayUtil;
import cn.brirabex.bts.utils.dbutils.DBhelper;
import cn.brirabex.bts.utils.tools.Utils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * @Description: 视频播放界面中的讲者信息页
 */
public class VideoPlaySpeakerInformation extends Fragment {
	//点击的视频的讲者信息
	VideoPlaySpeakerInformationBean speakerInfo;
	/**	该讲者对应的视频列表		 */
	@ViewInject(R.id.lv__vidoe_play_speaker_video)
	private ListView lvSpeakerVideo;
	/**	讲者头像		 */
	@ViewInject(R.id.iv_video_play_speaker_docimage)
	private ImageView ivSpeakerDocimage;
	/**	讲者姓名		 */
	@ViewInject(R.id.tv_vidoe_play_speaker_docname)
	private TextView tvSpeakerDocname;
	/**	讲者医院		 */
	@ViewInject(R.id.tv_vidoe_play_speaker_hospital)
	private TextView tvSpeakerHospital;
	/**	讲者职称		 */
	@ViewInject(R.id.tv_vidoe_play_speaker_docjob)
	private TextView tvSpeakerDocjob;
	/**	讲者科室		 */
	@ViewInject(R.id.tv_vidoe_play_speaker_keshi)
	private TextView tvSpeakerKeshi;
	/**	讲者简介		 */
	@ViewInject(R.id.tv_vidoe_play_speaker_desc)
	private TextView tvSpeakerDesc;

	/**
	 * Created anew on each load. The DBhelper constructor replaces its shared static DbUtils, so
	 * this also resets the database handle that other DBhelper users share.
	 */
	DBhelper dBhelper;
	
	/**
	 * Key for both the cache lookup and the network request. Taken from the activity at load time.
	 */
	String vid ;


	/**
	 * Taken from the static VideoPlayActivity.videoPlayActivity rather than getActivity(). Every
	 * handler branch dereferences it.
	 */
	private VideoPlayActivity videoPlayActivity;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.video_play_speaker_information,
				container, false);
		// Fills the @ViewInject fields from the inflated view. It must run before any of them are
		// touched, including the focus calls below.
		ViewUtils.inject(this, view);
		
		// 获取焦点，防止其他图片获得焦点，
		ivSpeakerDocimage.setFocusable(true);
		ivSpeakerDocimage.setFocusableInTouchMode(true);
		ivSpeakerDocimage.requestFocus();
		return view;
	}

	
	
	/**
	 * True once this view has loaded. onDestroyView clears it, so a recreated view loads again.
	 */
	private boolean loaded;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A pager can set the hint before the view exists, and then setUserVisibleHint returns
		// early because getView() is null. Re-issuing it here starts the load for a page that is
		// already visible.
		if (getUserVisibleHint()) {
			setUserVisibleHint(true);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		loaded = false;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Loads once per view, the first time the page is visible while its view exists.
		if (!isVisibleToUser || loaded || getView() == null) {
			super.setUserVisibleHint(isVisibleToUser);
			return;
		}
		loaded = true;
		this.videoPlayActivity = VideoPlayActivity.videoPlayActivity;
		
		dBhelper = new DBhelper(videoPlayActivity);
		
		vid = videoPlayActivity.getVid();
		// Paired with finishLoading at the top of handleMessage, which runs for every message.
		videoPlayActivity.showLoading(getActivity());
		
		// 缓存不存在或已超过30天时从网络获取
		speakerInfo = (VideoPlaySpeakerInformationBean) dBhelper.getObject(VideoPlaySpeakerInformationBean.class, "vid", "=", vid);
		// 30*24*60*60*1000L is 2,592,000,000 ms (30 days). The L suffix keeps the product in long,
		// because it exceeds the int maximum of 2,147,483,647.
		if (speakerInfo == null || Utils.ifUpdate(speakerInfo.getCacheTime() , 30*24*60*60*1000L)) {
			VideoPlayUtil.getNetWorkUtils_2(getActivity())
				.getVideoPlaySpeakerInformationData(videoPlaySpeakerInformationHander,vid);
		} else {
			// The cached bean is routed through the handler's what=1 branch, so cached and network
			// data render by the same code. The bundle key must match the one read in case 1.
			Message message = new Message();
			message.what = 1;
			Bundle bundle = new Bundle();
			bundle.putSerializable("videoPlayspeakerInfo", speakerInfo);
			message.setData(bundle);
			videoPlaySpeakerInformationHander.sendMessage(message);
		}
		super.setUserVisibleHint(isVisibleToUser);
	}



	/**
	 * @Fields videoPlaySpeakerInformationHander : 处理讲者信息的结果
	 */
	public Handler videoPlaySpeakerInformationHander = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			videoPlayActivity.finishLoading();
			switch (msg.what) {
			case 0:
				videoPlayActivity.showShortToast(videoPlayActivity.getResources().getString(
						R.string.network_handler_whats_fail));
				break;

			case 1:
				/*
				 * 获取数据成功
				 */
				Bundle bundle = msg.getData();
				//获取到视频讲者的信息
				speakerInfo = (VideoPlaySpeakerInformationBean) bundle.getSerializable("videoPlayspeakerInfo");
				
				// Saves with saveOrUpdate when the bean fails the same 30-day age check or no row
				// exists for vid. A bean from the cache branch has just passed that check and has
				// a row, so it is not rewritten.
				if (Utils.ifUpdate(speakerInfo.getCacheTime() ,30*24*60*60*1000L) ||
						dBhelper.getObject(VideoPlaySpeakerInformationBean.class, "vid", "=", vid)==null) {
					dBhelper.insertObject(speakerInfo);
					//更新或者存入新信息
				}
				
				// getBitmapUtils builds a new BitmapUtils for each call.
				getBitmapUtils().display(ivSpeakerDocimage, speakerInfo.getSpeakerPic());
				
				tvSpeakerDocname.setText(speakerInfo.getSpeakerName());
				tvSpeakerHospital.setText(speakerInfo.getSpeakerHospital());
				tvSpeakerDocjob.setText(speakerInfo.getSpeakerJob());
				tvSpeakerKeshi.setText(speakerInfo.getSpeakerKeshi());
				tvSpeakerDesc.setText(speakerInfo.getSpeakerDesc());
				
				List<VideoPlayItemBean> videoList = speakerInfo.getSpeakerVideoList();
				// With a null or empty list no adapter is set, and the ListView keeps whatever it
				// had.
				if (videoList != null && videoList.size() > 0) {
					VideoPlaySpeakerAdapter vpspa = new VideoPlaySpeakerAdapter(videoPlayActivity, videoList, lvSpeakerVideo);
					lvSpeakerVideo.setAdapter(vpspa);
					// Fixes the list's height to the sum of its rows so every item shows at once.
					setListViewHeightBasedOnChildren(lvSpeakerVideo);
				}

				break;
				
				
			// Any other what value only closes the loading indicator.
			case 3:
				/*
				 * 解析失败
				 */
				videoPlayActivity.showShortToast(videoPlayActivity.getResources().getString(
						R.string.network_handler_whats_dataerror));
				break;

			}
		};
	};
	
	
	/**
	 * @Description: 使用bitmapUtil
	 * @return BitmapUtils
	 */
	private BitmapUtils getBitmapUtils() {
		BitmapUtils bitmapUtils = new BitmapUtils(videoPlayActivity);
		return bitmapUtils;
	}


	
	/**
	 * Measures every row with measure(0, 0), which leaves both dimensions unconstrained, then adds
	 * dividers between rows. For example, 3 rows of 100 px with a 2 px divider give 300 + 2×2 =
	 * 304. The caller here passes only a non-empty adapter.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            // Passing null as convertView makes the adapter build a fresh row for each
            // measurement.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() -1));
        listView.setLayoutParams(params);
	}
	
	
	
}
