/*
 * Binds each HomeRecommendedVideo in the list to one grid cell from the favourites item layout.
 * The cover loads through xUtils BitmapUtils and the title and speaker name go into two TextViews.
 */
package com.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.commoAdapter.CommonAdapter;
import cn.brirabex.bts.adapter.commoAdapter.CommonViewHolder;

import com.lidroid.xutils.BitmapUtils;
import com.model.HomeRecommendedVideo;

import java.util.List;

/**
 * 医生主页的视频格子：封面、标题、演讲者
 */
public class DoctorInfoAdapter extends CommonAdapter<HomeRecommendedVideo> {

	/**
	 * A single loader is created per adapter and shared by every cell it binds.
	 */
	private BitmapUtils bitmapUtils;

	public DoctorInfoAdapter(Context context, List<HomeRecommendedVideo> list) {
		super(context, list, R.layout.personal_tab_video_favorites_item);
		bitmapUtils = new BitmapUtils(context);
		// The same placeholder serves while loading and on failure, so a cell never shows an empty
		// image area.
		bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);
	}

	@Override
	public void setViewData(CommonViewHolder holder, HomeRecommendedVideo video, int position) {
		// All three views are set on every bind, so a reused cell never keeps the previous video's
		// cover or text.
		bitmapUtils.display(holder.getView(R.id.ll_personvideo_favorites_image), video.getImageURL());
		((TextView) holder.getView(R.id.tv_personvideo_favorites_title)).setText(video.getTitle());
		((TextView) holder.getView(R.id.tv_personvideo_favorites_doc)).setText(video.getSpeakerName());
	}
}
