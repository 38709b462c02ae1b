/*
 * Shows VideoBean rows with a thumbnail, title, formatted time, doctor and hospital and a VIP
 * badge. Thumbnails are held in a caller-supplied map of soft references keyed by each bean's
 * image path. Every bind puts a new ImageView into the row's container, filled from the cache when
 * possible. Otherwise it gets a placeholder while isScrolling is true, or a LoadImageAsyncTask
 * fetch. The container's Integer position tag is what a finished fetch checks before touching the
 * row.
 */
package cn.brirabex.bts.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.VideoBean;
import cn.brirabex.bts.util.ImageUtil;
import cn.brirabex.bts.util.LoadImageAsyncTask;
import cn.brirabex.bts.utils.tools.Utils;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

//专题列表
public class SpecialVideoListAdapter extends BaseAdapter {
	private List<VideoBean> list;
	private LayoutInflater inflater;
	private Context context;

	private boolean isScrolling;
	/**
	 * The garbage collector may clear soft references, so a key can remain in the map after its
	 * bitmap is gone.
	 */
	private Map<String,SoftReference<Bitmap>> bitmapCache;
	
	public SpecialVideoListAdapter(List<VideoBean> list,
			LayoutInflater inflater, Context context, boolean isScrolling,Map<String,SoftReference<Bitmap>> bitmapCache) {
		this.list = list;
		this.inflater = inflater;
		this.context = context;
		this.isScrolling = isScrolling;
		this.bitmapCache=bitmapCache;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder mHolder;
		if (convertView == null) {
			mHolder = new Holder();
			convertView = inflater.inflate(R.layout.speciallist_item, null);

			mHolder.imageContainern = (LinearLayout) convertView
					.findViewById(R.id.ll_speciallist_container);
			mHolder.title = (TextView) convertView
					.findViewById(R.id.tv_speciallist_item_title);
			mHolder.docAndHos = (TextView) convertView
					.findViewById(R.id.tv_speciallist_item_doctor);
			mHolder.time = (TextView) convertView
					.findViewById(R.id.tv_speciallist_item_time);
			mHolder.iv_vip = (ImageView) convertView.findViewById(R.id.iv_vip);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		// the tag lets a finished load check that the row still shows this position
		mHolder.imageContainern.setTag(Integer.valueOf(position));
		// Clears the image left by the position this recycled row showed last.
		mHolder.imageContainern.removeAllViews();
		
		final ImageView iv = new ImageView(context);
		iv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		final String  imageurl=list.get(position).getImageurl();
		// Both the key and the referent are checked, because of the soft-reference clearing above.
		// A hit passes the bitmap through ImageUtil.zoom with 100 and 70 and starts no fetch.
		if(bitmapCache.containsKey(imageurl)&&bitmapCache.get(imageurl).get()!=null){
			Bitmap b=ImageUtil.zoom(bitmapCache.get(imageurl).get(), 100, 70);
			iv.setImageBitmap(b);
			mHolder.imageContainern.removeAllViews();
			mHolder.imageContainern.addView(iv);
		}else{
			// While scrolling no fetch is started and the row gets only the placeholder
			// background. The real image arrives on a later bind after setScrolling(false).
			if (isScrolling) {
				iv.setBackgroundResource(R.drawable.video_normal1);
				mHolder.imageContainern.removeAllViews();
				mHolder.imageContainern.addView(iv);

			} else {

				new LoadImageAsyncTask(context,
						new LoadImageAsyncTask.LoadImageAsyncTaskCallback() {

							// Captured once when the callback is created. afterLoad compares it
							// with the container tag, which later binds overwrite.
							int myposition;

							{
								myposition = position;
							}

							@Override
							public void beforeLoad() {
								// This local iv shadows the outer one. It exists only to show the
								// placeholder until the fetch ends.
								ImageView iv = new ImageView(context);
								iv.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.FILL_PARENT,
										LinearLayout.LayoutParams.FILL_PARENT));
								iv.setScaleType(ImageView.ScaleType.FIT_XY);
								iv.setImageResource(R.drawable.video_normal1);
								mHolder.imageContainern.removeAllViews();
								mHolder.imageContainern.addView(iv);

							}

							@Override
							public void afterLoad(Bitmap bitmap) {
								// Suppose the container was tagged 4, then reused for 12 before
								// this fetch returned. The tag now reads 12, which is not 4, so
								// the row is left alone and the bitmap is not cached either.
								int ll_position = (Integer) mHolder.imageContainern.getTag();
								if (ll_position == myposition) {
									if (bitmap != null) {
										// This is the outer iv created in getView, not the
										// placeholder from beforeLoad.
										iv.setImageBitmap(bitmap);
										mHolder.imageContainern.removeAllViews();
										mHolder.imageContainern.addView(iv);
										// The cache key is the bare image path without the
										// httphead_pic prefix, matching the lookup above.
										bitmapCache.put(imageurl,new SoftReference<Bitmap>(bitmap));
									} else {
										iv.setImageResource(R.drawable.video_normal1);
										mHolder.imageContainern.removeAllViews();
										mHolder.imageContainern.addView(iv);
									}
								}
							}
						}).execute(
						context.getString(R.string.httphead_pic)
								+ imageurl);
			}
		}
		mHolder.time.setText(Utils.getDate(list.get(position).getTime()));
		mHolder.title.setText(list.get(position).getTitle());
		mHolder.docAndHos.setText(list.get(position).getDoctorname() + "  "
				+ list.get(position).getHospital());

		if ("1".equals(list.get(position).getVip())) {
			mHolder.iv_vip.setVisibility(View.VISIBLE);
		} else {
			mHolder.iv_vip.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class Holder {
		LinearLayout imageContainern;
		TextView title;
		TextView docAndHos;
		TextView time;
		ImageView iv_vip;
	}

	public boolean isScrolling() {
		return isScrolling;
	}

	/**
	 * Only stores the flag. Rows pick it up on their next getView, for example after the caller
	 * calls notifyDataSetChanged.
	 */
	public void setScrolling(boolean isScrolling) {
		this.isScrolling = isScrolling;
	}
}
