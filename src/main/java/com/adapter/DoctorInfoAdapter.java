package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.lidroid.xutils.BitmapUtils;
import com.model.HomeRecommendedVideo;

import java.util.List;

/**
 * 医生主页的视频格子：封面、标题、演讲者
 */
public class DoctorInfoAdapter extends BaseAdapter {
	private Context context;
	private List<HomeRecommendedVideo> list;
	private BitmapUtils bitmapUtils;

	public DoctorInfoAdapter(Context context, List<HomeRecommendedVideo> list) {
		this.context = context;
		this.list = list;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.personal_tab_video_favorites_item, null);
		}
		HomeRecommendedVideo video = list.get(position);
		bitmapUtils.display(view.findViewById(R.id.ll_personvideo_favorites_image), video.getImageURL());
		((TextView) view.findViewById(R.id.tv_personvideo_favorites_title)).setText(video.getTitle());
		((TextView) view.findViewById(R.id.tv_personvideo_favorites_doc)).setText(video.getSpeakerName());
		return view;
	}
}
