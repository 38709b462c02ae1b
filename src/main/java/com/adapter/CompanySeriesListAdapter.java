/*
 * Shows a drug company's course series as list rows with a cover image, name, speaker, hospital
 * and a summary of lesson, question and finished-lesson counts. The constructor casts the context
 * to DrugCompanySeriesActivity, so the adapter has to be created from that activity. It sets up a
 * BitmapUtils that uses one placeholder both while loading and on failure. It also installs a
 * PauseOnScrollListener on the list, which replaces any scroll listener set on that ListView
 * earlier.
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
import com.model.CompanySeries;
import com.ui.drugcompany.DrugCompanySeriesActivity;

import java.util.List;

public class CompanySeriesListAdapter extends BaseAdapter {
	private Context context;
	private DrugCompanySeriesActivity drugCompanySeriesActivity;
	private List<CompanySeries> companySeriesList;
	private ListView listView;
	private BitmapUtils bitmapUtils;

	public CompanySeriesListAdapter(Context context,
			List<CompanySeries> data, ListView listView) {
		this.context = context;
		// Any other Context type makes this cast throw ClassCastException.
		this.drugCompanySeriesActivity = (DrugCompanySeriesActivity) context;
		this.companySeriesList = data;
		this.listView = listView;

		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);
		// With false and true, image loading keeps running during ordinary scrolling and pauses
		// only while the list flings.
		listView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils,
				false, true));
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view instead of an exception.
		return companySeriesList == null ? 0 : companySeriesList.size();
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
		// A new row gets its ViewHolder built once and stored as tag; a recycled row reads it
		// back, skipping the view lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.drugcompany_series_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CompanySeries seriesInfo = companySeriesList.get(position);
		setData(viewHolder, seriesInfo, position);
		return convertView;
	}

	public void setData(final ViewHolder viewHolder, final CompanySeries seriesInfo,
			int position) {
		bitmapUtils.display(viewHolder.img, seriesInfo.getPic_url());
		viewHolder.name.setText(seriesInfo.getName());
		viewHolder.speakerName.setText("演讲者：" + seriesInfo.getSpeaker_name());
		viewHolder.hospital.setText(seriesInfo.getSpeaker_hospital());
		// Example: with 5 lessons, 12 questions and 3 finished, the text reads "共5课时  12道题
		// 已完成3课时学习".
		viewHolder.state.setText("共" + seriesInfo.getSeries_total() + "课时  "
				+ seriesInfo.getQuestion_total() + "道题  已完成"
				+ seriesInfo.getAnswer_total() + "课时学习");
	}

	class ViewHolder {
		public ImageView img;
		public TextView name;
		public TextView speakerName;
		public TextView hospital;
		public TextView state;

		public ViewHolder(View view) {
			img = (ImageView) view
					.findViewById(R.id.drugcompany_series_item_img);
			name = (TextView) view
					.findViewById(R.id.drugcompany_series_item_name);
			speakerName = (TextView) view
					.findViewById(R.id.drugcompany_series_item_speakername);
			hospital = (TextView) view
					.findViewById(R.id.drugcompany_series_item_hospital);
			state = (TextView) view
					.findViewById(R.id.drugcompany_series_item_state);
		}
	}
}
