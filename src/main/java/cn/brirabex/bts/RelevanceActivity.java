/*
 * Lists the videos related to the application-wide current video and, when an entry is tapped,
 * makes it the new current video and opens the detail screen. Each row's thumbnail loads
 * asynchronously into a map of soft references keyed by image path. The ImageView tag stops a
 * recycled row from showing an image that arrives late.
 */
package cn.brirabex.bts;

import cn.brirabex.bts.ui.base.BaseActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.bean.VideoBean;
import cn.brirabex.bts.util.ImageUtil;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.util.LoadImageAsyncTask;
import cn.brirabex.bts.utils.tools.Utils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class RelevanceActivity extends BaseActivity {
	private MyApplication app;
	private ListView mListView;
	private LayoutInflater mInflater;
	private static final int PARSERELEVANCE_EXC = 101;
	private static final int PARSERELEVANCE_ERROR = 102;
	private static final int PARSERELEVANCE_NULL = 103;
	/**
	 * Shared by the adapter setup and the click listener; the clicked position indexes into it.
	 */
	private ArrayList<VideoBean> list;
	/**
	 * Soft references let the system reclaim bitmaps under memory pressure; a cleared reference is
	 * treated as a cache miss.
	 */
	private HashMap<String, SoftReference<Bitmap>> bitmapcache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailrelevance);
		mInflater = LayoutInflater.from(this);
		app = (MyApplication) getApplication();
		bitmapcache = new HashMap<String, SoftReference<Bitmap>>();

		mListView = (ListView) findViewById(R.id.lv_relevance);
		// When the related list is null, no adapter is set and list stays null.
		if (app.videobean.getRelelist() != null) {
			list = (ArrayList<VideoBean>) app.videobean.getRelelist();
			mListView.setAdapter(new MyAdapter(list));
		}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped bean replaces the shared current video before the detail activity
				// starts, and this screen finishes so it does not stay on the back stack.
				app.videobean = list.get(position);
				finish();
				Intent intent = new Intent(RelevanceActivity.this,
						VideoDetailNewActivity.class);
				startActivity(intent);
			}
		});
	}

	private void fillData() {
		String path = getResources().getString(R.string.videoinfo) + "?id="
				+ app.videobean.getId();
		new AsyncTask<String, Void, ArrayList<VideoBean>>() {

			@Override
			protected ArrayList<VideoBean> doInBackground(String... params) {
				String urlstr = params[0];
				ArrayList<VideoBean> beans = null;
				try {
					String json = Utils.getJson(urlstr);
					if (json != null && !"".equals(json)) {
						beans = JsonUtil.parseVideoRelevanceJson(json);
					} else
						handler.sendEmptyMessage(PARSERELEVANCE_ERROR);
				} catch (Exception e) {
					handler.sendEmptyMessage(PARSERELEVANCE_EXC);
					e.printStackTrace();
				}
				return beans;
			}

			@Override
			protected void onPostExecute(ArrayList<VideoBean> result) {
				if (result != null) {
					list = result;
					mListView.setAdapter(new MyAdapter(result));
				} else
					handler.sendEmptyMessage(PARSERELEVANCE_NULL);
			}
		}.execute(path);
	}

	private class MyAdapter extends BaseAdapter {
		ArrayList<VideoBean> list;

		public MyAdapter(ArrayList<VideoBean> list) {
			this.list = list;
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
			// Reuses the recycled row view when one is given, but the child views are looked up
			// again on each call.
			if (convertView == null)
				convertView = mInflater.inflate(R.layout.detailrelevance_item, null);
			final ImageView ivimage = (ImageView) convertView
					.findViewById(R.id.iv_relevance_item_image);
			TextView tvtitle = (TextView) convertView.findViewById(R.id.tv_relevance_item_title);
			TextView tvdoc = (TextView) convertView
					.findViewById(R.id.tv_relevance_item_doctor);
			TextView tvtime = (TextView) convertView
					.findViewById(R.id.tv_relevance_item_time);
			ImageView iv_vip = (ImageView) convertView.findViewById(R.id.iv_vip);
			// Only a vip value of "1" shows the badge; any other value hides it, which also resets
			// recycled rows.
			if("1".equals(list.get(position).getVip()))
				iv_vip.setVisibility(View.VISIBLE);
			else
				iv_vip.setVisibility(View.GONE);
			tvtitle.setText(list.get(position).getTitle());
			tvtime.setText(Utils.getDate(list.get(position).getTime()));
			tvdoc.setText(list.get(position).getDoctorname() + " "
					+ list.get(position).getHospital());
			final String imageurl = list.get(position).getImageurl();
			// The tag records which image this row currently wants, so afterLoad can tell whether
			// the row has since been reused.
			ivimage.setTag(imageurl);
			// This is a hit only when the key exists and its soft reference still holds a bitmap;
			// otherwise the image is cleared and reloaded.
			if (bitmapcache.containsKey(list.get(position).getImageurl())
					&& bitmapcache.get(list.get(position).getImageurl()).get() != null) {
				ivimage.setImageBitmap(bitmapcache.get(list.get(position).getImageurl())
						.get());
			} else {
				ivimage.setImageDrawable(null);
				LoadImageAsyncTask loadimage = new LoadImageAsyncTask(
						RelevanceActivity.this, new LoadImageAsyncTask.LoadImageAsyncTaskCallback() {

							@Override
							public void beforeLoad() {
							}

							@Override
							public void afterLoad(Bitmap bitmap) {
								if (bitmap != null) {
									// Null-safe comparison of the requested path with the row's
									// current tag; the bitmap is passed through ImageUtil.zoom
									// with 100 and 70 only for display.
									if (imageurl == null ? ivimage.getTag() == null
											: imageurl.equals(ivimage.getTag())) {
										Bitmap b = ImageUtil.zoom(bitmap, 100, 70);
										ivimage.setImageBitmap(b);
									}
									// The unscaled bitmap is cached even if the row has moved on,
									// so later rows with the same path reuse it.
									bitmapcache.put(list.get(position).getImageurl(),
											new SoftReference<Bitmap>(bitmap));
								}
							}
						});
				// The request URL is the httphead_pic prefix plus the path, while the cache key is
				// the path alone.
				loadimage.execute(getResources().getString(R.string.httphead_pic)
						+ list.get(position).getImageurl());
			}
			return convertView;
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * A back press finishes the screen directly and consumes the event; other keys fall through to
	 * the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
