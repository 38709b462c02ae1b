package cn.brirabex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bean.VideoBean;
import cn.brirabex.bts.R;
import cn.brirabex.util.LoadImageAsyncTask;
import cn.brirabex.util.Utils;

import java.util.ArrayList;

/**
 * Course list rows showing title, doctor and hospital, date, a VIP badge and a remotely loaded
 * image.
 */
public class PersonCourseAdapter extends BaseAdapter {

	private ArrayList<VideoBean> list;
	private Context context;
	private LayoutInflater inflater;

	public PersonCourseAdapter(ArrayList<VideoBean> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * How many items are in the data set represented by this Adapter.
	 * 
	 * @return Count of items.
	 */
	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Get the data item associated with the specified position in the data set.
	 * 
	 * @param position
	 *            Position of the item whose data we want within the adapter's
	 *            data set.
	 * @return The data at the specified position.
	 */
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Get the row id associated with the specified position in the list.
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set whose
	 *            row id we want.
	 * @return The id of the item at the specified position.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Get a View that displays the data at the specified position in the data
	 * set.
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set of the
	 *            item whose view we want.
	 * @param convertView
	 *            The old view to reuse, if possible.
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * @return A View corresponding to the data at the specified position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is no holder, so every bind looks up the views again in the recycled row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.personcourse_item, null);
		}

		final ImageView image = (ImageView) convertView
				.findViewById(R.id.iv_speciallist_item_image);
		ImageView ivVip = (ImageView) convertView
				.findViewById(R.id.iv_vip);
		TextView tvTitle = (TextView) convertView
				.findViewById(R.id.tv_speciallist_item_title);
		TextView tvDoctorAndHospital = (TextView) convertView
				.findViewById(R.id.tv_speciallist_item_doctor);
		TextView tvTime = (TextView) convertView
				.findViewById(R.id.tv_speciallist_item_time);
		tvTime.setText(Utils.getDate(list.get(position).getTime()));
		tvTitle.setText(list.get(position).getTitle());
		tvDoctorAndHospital.setText(list.get(position).getDoctorname() + "  "
				+ list.get(position).getHospital());
		// The badge is shown only for vip "1". Both branches set visibility, because a recycled
		// row may carry the previous item's state.
		if("1".equals(list.get(position).getVip())){
			ivVip.setVisibility(View.VISIBLE);
		}else{
			ivVip.setVisibility(View.GONE);
		}

		// Every bind clears the image and starts a new load from the httphead resource plus the
		// item's image path. Only a result for the URL the row is still bound to is shown.
		final String url = context.getResources().getString(R.string.httphead)
				+ list.get(position).getImageurl();
		image.setTag(url);
		image.setImageBitmap(null);
		new LoadImageAsyncTask(context,
				new LoadImageAsyncTask.LoadImageAsyncTaskCallback() {

					@Override
					public void beforeLoad() {
					}

					@Override
					public void afterLoad(Bitmap bitmap) {
						if (bitmap != null && url.equals(image.getTag())) {
							image.setImageBitmap(bitmap);
						}
					}
				}).execute(url);
		return convertView;
	}

}
