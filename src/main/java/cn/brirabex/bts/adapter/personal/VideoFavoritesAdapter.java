/*
 * Shows the user's favorite videos, each row with a title, a speaker and hospital line, a
 * thumbnail and an optional delete marker. getView inflates a row only when none is recycled and
 * caches its three child views in a Lombok-generated Holder stored in the tag. It also shows or
 * hides the image_x_big area according to the static isShowX flag. Unlike the other lists in this
 * package, getItem returns the list entry and getItemId returns the position.
 */
package cn.brirabex.bts.adapter.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.VideoFavorites;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

public class VideoFavoritesAdapter extends BaseAdapter {

	protected List<VideoFavorites> list;
	private Context context;
	/**
	 * Because the flag is static, every instance shares it. A change shows on a row only when that
	 * row is next bound.
	 */
	public static boolean isShowX=false;

	public VideoFavoritesAdapter(List<VideoFavorites> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list must be non-null; a null list throws NullPointerException here.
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
	public View getView(final int pos, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.personal_tab_video_favorites_item, null);
		}

		// 没有标致的时候会传一个null进来
		LinearLayout lyPersonVideoFavoritesImage;
		TextView tvPersonVideoFavoritesTitle;
		TextView tvPersonVideoFavoritesDoc;
		// A tag means an earlier call built this row, so its cached views are reused. An untagged
		// row gets its views looked up once, and the holder is stored on it.
		if (view.getTag() != null) {
			holder = (Holder) view.getTag();
			lyPersonVideoFavoritesImage = holder.getLyPersonVideoFavoritesImage();
			tvPersonVideoFavoritesTitle = holder.getTvPersonVideoFavoritesTitle();
			tvPersonVideoFavoritesDoc = holder.getTvPersonVideoFavoritesDoc();
		} else {
			lyPersonVideoFavoritesImage = (LinearLayout) view.findViewById(R.id.ll_personvideo_favorites_image);
			tvPersonVideoFavoritesTitle = (TextView) view.findViewById(R.id.tv_personvideo_favorites_title);
			tvPersonVideoFavoritesDoc = (TextView) view.findViewById(R.id.tv_personvideo_favorites_doc);
			holder = new Holder(lyPersonVideoFavoritesImage, tvPersonVideoFavoritesTitle, tvPersonVideoFavoritesDoc);
			view.setTag(holder);
		}
				
		// This view is not kept in Holder, so it is looked up again on every bind.
		LinearLayout llImageX = (LinearLayout) view.findViewById(R.id.image_x_big);
		if (isShowX) {
			llImageX.setVisibility(View.VISIBLE);
		} else {
			llImageX.setVisibility(View.GONE);
		}
		tvPersonVideoFavoritesTitle.setText(list.get(pos).getTitle());
		// The name and hospital are joined with four spaces, and a null field shows as the text
		// "null".
		tvPersonVideoFavoritesDoc.setText(list.get(pos).getRealName() + "    " + list.get(pos).getHospitalName());
		// A new BitmapUtils is created for every bind; display loads the pic URL into the
		// LinearLayout.
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.display(lyPersonVideoFavoritesImage, list.get(pos).getPic());

		return view;
	}

	@Data
	@AllArgsConstructor
	private class Holder {
		private LinearLayout lyPersonVideoFavoritesImage;
		private TextView tvPersonVideoFavoritesTitle;
		private TextView tvPersonVideoFavoritesDoc;
	}
}
