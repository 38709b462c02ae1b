/*
 * Shows a list of image paths, one ImageView per row, with bitmaps shared through a
 * caller-supplied map of soft references keyed by path. A cache hit is drawn at once. A miss
 * starts LoadImageSpecialTask for the path, and its afterLoad puts the bitmap into the map and
 * onto the row only if the row's tag still holds that path. afterLoad also calls
 * notifyDataSetChanged so the list rebinds and later binds find the cached bitmap.
 */
package cn.brirabex.bts.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.util.LoadImageSpecialTask;
import cn.brirabex.bts.util.LoadImageSpecialTask.LoadImageAsyncTaskCallback;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

public class ImageAdapter extends BaseAdapter {
	private List<String> pathList;
	private Context context;
	private LayoutInflater mInflater;
	private Helder helder;
	/**
	 * The caller passes this map in, so other code holding it can see and add the same entries.
	 */
	Map<String, SoftReference<Bitmap>> bitmapcache;

	public ImageAdapter(List<String> path, Context context,
			Map<String, SoftReference<Bitmap>> bitmapcache) {
		this.pathList = path;
		this.context = context;
		this.bitmapcache = bitmapcache;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return pathList.size();
	}

	@Override
	public Object getItem(int position) {
		return pathList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		helder = new Helder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_special_predect_image, null);
			helder.view = (ImageView) convertView
					.findViewById(R.id.special_predect_image);			

			convertView.setTag(helder);
		} else {
			helder = (Helder) convertView.getTag();
		}

		final String imageurl = pathList.get(position);
		// helder is a field that the next getView call overwrites, so the callback must capture
		// this row's holder through a final local.
		final Helder rowHelder = helder;
		// The path in the tag marks which item the recycled row currently shows.
		rowHelder.view.setTag(imageurl);
		
		Log.v("gavin", "position="+position);

		// A cleared soft reference counts as a miss, so the image is downloaded again.
		if (bitmapcache.containsKey(imageurl) && bitmapcache.get(imageurl).get() != null) {

			Bitmap b = bitmapcache.get(imageurl).get();
			helder.view.setImageBitmap(b);
			notifyDataSetChanged();

		} else {
			new LoadImageSpecialTask(context, new LoadImageAsyncTaskCallback() {

				@Override
				public void beforeLoad() {

				}

				@Override
				public void afterLoad(Bitmap bitmap) {
					if (bitmap != null) {
								// equals compares the path strings. A late result for a row now
								// showing another path is cached but not drawn;
								// notifyDataSetChanged then rebinds the rows from the map.
								if (imageurl.equals(rowHelder.view.getTag())) {
									rowHelder.view.setImageBitmap(bitmap);
								}
								bitmapcache.put(imageurl,new SoftReference<Bitmap>(bitmap));
								notifyDataSetChanged();
						} 
				}
			}).execute(imageurl);
		}

		return convertView;
	}

}
