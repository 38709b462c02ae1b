/*
 * Lists special topics. Each row shows a title, a cover image loaded in the background from
 * pathHead plus the item's image path, and a nested grid of experts. Tapping the title or the
 * cover opens SpecialItemActivity for the topic, and tapping an expert opens VideoDetailActivity
 * for that expert's video. Every launch goes through startAct, which passes the id, the title and
 * the source tag "specialnew". setList swaps the data and redraws.
 */
package cn.brirabex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bean.ExpertBean;
import cn.brirabex.bean.SpecialNewBean;
import cn.brirabex.bts.R;
import cn.brirabex.bts.SpecialItemActivity;
import cn.brirabex.bts.VideoDetailActivity;
import cn.brirabex.util.LoadImageAsyncTask;
import cn.brirabex.view.MyGridView;

import java.util.ArrayList;

public class SpecialNewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<SpecialNewBean> list;
	private LayoutInflater mInflater;
	/**
	 * The httphead string resource, read once in the constructor and prefixed to each item's image
	 * path.
	 */
	private String pathHead;

	public SpecialNewAdapter(Context context, ArrayList<SpecialNewBean> list) {
		super();
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
		pathHead = context.getResources().getString(R.string.httphead);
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
	
	/**
	 * Replaces the backing list and asks the view to redraw with it.
	 */
	public void setList(ArrayList<SpecialNewBean> list){
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.specialnew_item, null);

			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_specialnew_item_title);
			holder.ivImage = (ImageView) convertView
					.findViewById(R.id.iv_specialnew_item_image);
			holder.mGridView = (MyGridView) convertView
					.findViewById(R.id.gv_specialnew_gridview);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final Holder fHolder = holder;
		holder.tvTitle.setText(list.get(position).getTitle());
		// The image is cleared and loaded asynchronously on every bind. A load that finishes after
		// the row was rebound to another image, or with a null bitmap, is not shown.
		final String imageUrl = pathHead + list.get(position).getImageurl();
		// Recording the URL in the holder lets the callback below check that the row still shows
		// this item. Without it, a slow load for an earlier position could land in a recycled row.
		holder.imageUrl = imageUrl;
		// Clearing first keeps a recycled row from showing the previous item's cover while the new
		// one loads.
		holder.ivImage.setImageDrawable(null);
		new LoadImageAsyncTask(context, new LoadImageAsyncTask.LoadImageAsyncTaskCallback() {

			@Override
			public void beforeLoad() {

			}

			@Override
			public void afterLoad(Bitmap bitmap) {
				if (bitmap != null && imageUrl.equals(fHolder.imageUrl)) {
					fHolder.ivImage.setImageBitmap(bitmap);
				}

			}
		}).execute(imageUrl);

		holder.tvTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startAct(list.get(position).getId(), list.get(position)
						.getTitle(), "specialnew",
						SpecialItemActivity.class);
			}
		});

		holder.ivImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startAct(list.get(position).getId(), list.get(position)
						.getTitle(), "specialnew",
						SpecialItemActivity.class);
			}
		});
		// A new grid adapter is built on every bind from this item's expert list, so a recycled
		// row never keeps another item's experts.
		holder.mGridView.setAdapter(new SpecialNewGridViewAdapter(context, list
				.get(position).getExpertList()));
		// position is the outer row, and position2 is the tapped expert within that row's expert
		// list.
		holder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position2, long id) {
				ExpertBean expert = list.get(position).getExpertList().get(position2);
				startAct(expert.getVideoID(),
						expert.getVideoTitle(),
						"specialnew",
						VideoDetailActivity.class);

			}
		});

		return convertView;
	}

	/**
	 * Starts clazz from the adapter's context, passing id, title and fromact as string extras.
	 */
	private void startAct(String id, String title, String fromact, Class clazz) {
		Intent intent = new Intent(context, clazz);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		intent.putExtra("fromact", fromact);
		context.startActivity(intent);

	}

	class Holder {
		ImageView ivImage;
		TextView tvTitle;
		MyGridView mGridView;
		/**
		 * URL of the image last requested for this row, compared in afterLoad.
		 */
		String imageUrl;
	}

}
