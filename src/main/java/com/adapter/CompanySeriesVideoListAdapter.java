/*
 * Lists the videos of one company series, each row with a cover image, title, question count and
 * an answer state string shown unchanged. This adapter doesn't cast its context, so any Context
 * works. Images come from a BitmapUtils with a single placeholder for loading and failure. A
 * PauseOnScrollListener installed on the given ListView pauses loading only while it flings,
 * replacing any earlier scroll listener.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.model.CompanySeriesVideo;

import java.util.List;

public class CompanySeriesVideoListAdapter extends BaseAdapter {
	private Context context;
	private List<CompanySeriesVideo> companySeriesVideoList;
	private ListView listView;
	private BitmapUtils bitmapUtils;

	public CompanySeriesVideoListAdapter(Context context,
			List<CompanySeriesVideo> data, ListView listView) {
		this.context = context;

		this.companySeriesVideoList = data;
		this.listView = listView;

		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);
		// false and true keep images loading during slow scrolling and pause them only during a
		// fling.
		listView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils,
				false, true));
	}

	@Override
	public int getCount() {
		return companySeriesVideoList == null ? 0 : companySeriesVideoList
				.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// Row views and their holder are created only for a new row; recycled rows reuse the
		// tagged holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.drugcompany_series_video_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CompanySeriesVideo seriesVideo = companySeriesVideoList
				.get(position);
		setData(viewHolder, seriesVideo, position);
		return convertView;
	}

	public void setData(final ViewHolder viewHolder,
			final CompanySeriesVideo seriesVideo, int position) {
		bitmapUtils.display(viewHolder.img, seriesVideo.getPic_url());
		viewHolder.title.setText(seriesVideo.getTitle());
		// With 4 questions this line reads "共4到题".
		viewHolder.question_total.setText("共" + seriesVideo.getQuestion_total()
				+ "到题");
		viewHolder.state.setText(seriesVideo.getAnswer_state());
	}

	class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView question_total;
		public TextView state;

		public ViewHolder(View view) {
			img = (ImageView) view
					.findViewById(R.id.drugcompany_series_video_item_img);
			title = (TextView) view
					.findViewById(R.id.drugcompany_series_video_item_name);
			question_total = (TextView) view
					.findViewById(R.id.drugcompany_series_video_count);
			state = (TextView) view
					.findViewById(R.id.drugcompany_series_video_item_state);
		}
	}
}
