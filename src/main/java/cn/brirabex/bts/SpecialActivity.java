/*
 * Loads a list of special topics and shows them two per row in a ListView, opening
 * SpecialItemActivity when an image is tapped. fillData runs an AsyncTask that fetches JSON from a
 * string-resource URL and parses it into beans, then splits them by even and odd index into
 * leftbeans and rightbeans for the adapter. Failures are posted to the handler, which swaps in the
 * reload view or retries after a socket timeout. The shared task field lets the refresh controls,
 * lifecycle callbacks and handler cancel or restart the single load in flight. Row images come
 * from LoadImageAsyncTask and are kept in bitmapCache.
 */
package cn.brirabex.bts;

import cn.jalvodex.activitys.SpecialItemActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.bean.SpecialBean;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.util.LoadImageAsyncTask;
import cn.brirabex.bts.utils.tools.Utils;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.SoftReference;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SpecialActivity extends Activity {
	private ListView specialListView;
	private ArrayList<SpecialBean> specialBeans;
	/**
	 * Even-indexed beans go to leftbeans and odd-indexed ones to rightbeans, so row p shows
	 * leftbeans[p] on the left and rightbeans[p] on the right.
	 */
	private ArrayList<SpecialBean> leftbeans;
	private ArrayList<SpecialBean> rightbeans;
	private Bitmap bmp;
	private LayoutInflater inflater;
	private LinearLayout ll_loading;
	private LinearLayout llMain;
	private LinearLayout loading;
	private LinearLayout reloading;
	private TextView tvRefresh;
	private Button btReloading;

	/**
	 * Keyed by the bean's image URL without the httphead prefix; soft references let the collector
	 * reclaim bitmaps, and a cleared entry just triggers a fresh download.
	 */
	private Map<String, SoftReference<Bitmap>> bitmapCache;
	/**
	 * Row count for the adapter, set in onPostExecute to the larger of the two half-lists.
	 */
	private int lvsize = 0;
	/**
	 * Counts timeout retries; it is only ever incremented, so once it passes 2 every later timeout
	 * goes straight to the error view.
	 */
	private int specialLoadedCount = 0;

	/**
	 * Message codes posted from doInBackground to handler: 20 for empty JSON, 21 for any other
	 * exception, 22 for a socket timeout.
	 */
	private static final int PARSESPECIALJASON_ERROR = 20;
	private static final int PARSESPECIALJASON_EXC = 21;
	private static final int SPECIAL_SOCKETTIMEOUTEXCEPTION = 22;
	/**
	 * The single load in flight; the click listeners, onStop, onResume and the handler all read it
	 * to decide whether to cancel or restart.
	 */
	AsyncTask<String, Void, ArrayList<SpecialBean>> task = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special);
		inflater = LayoutInflater.from(this);
		bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
		specialListView = (ListView) findViewById(R.id.lv_special);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		btReloading = (Button) findViewById(R.id.bt_reloading);
		llMain = (LinearLayout) findViewById(R.id.ll_main);

		loading = (LinearLayout) findViewById(R.id.include_loading);
		reloading = (LinearLayout) findViewById(R.id.include_reloading);

		tvRefresh = (TextView) findViewById(R.id.tv_reloading);

		// Cancels a still-running load first so two tasks never race to fill the same lists and
		// adapter.
		tvRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (task != null) {
					if (task.getStatus() == AsyncTask.Status.RUNNING)
						task.cancel(true);
				}
				fillData();
			}
		});
		btReloading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (task != null) {
					if (task.getStatus() == AsyncTask.Status.RUNNING)
						task.cancel(true);
				}
				fillData();
			}
		});
		// Because this sets task, the following onResume sees it non-null and does not start a
		// second load.
		fillData();
	}

	/**
	 * Builds a new AsyncTask each call, since an AsyncTask can only be executed once, and stores
	 * it in task before executing it with the resource URL.
	 */
	private void fillData() {
		// 加载专题数据

		String urlpath = getResources().getString(R.string.specialbeans);
		Utils.log("urlpath：：" + urlpath);
		task = new AsyncTask<String, Void, ArrayList<SpecialBean>>() {

			@Override
			protected ArrayList<SpecialBean> doInBackground(String... params) {
				String url = null;
				ArrayList<SpecialBean> beans = null;
				url = params[0];
				String josnString = null;
				try {
					josnString = Utils.getJson(url);

					// A null or empty response is treated as no data and reported as code 20
					// rather than parsed.
					if (josnString != null && !josnString.equals("")) {
						beans = JsonUtil.parseSpecailJosn(josnString);
					} else {
						handler.sendEmptyMessage(PARSESPECIALJASON_ERROR);
					}
				} catch (SocketTimeoutException e) {
					handler.sendEmptyMessage(SPECIAL_SOCKETTIMEOUTEXCEPTION);
					e.printStackTrace();
					Utils.log("specialactivity 解析json异常");
				} catch (Exception e) {
					handler.sendEmptyMessage(PARSESPECIALJASON_EXC);
					e.printStackTrace();
					Utils.log("specialactivity 解析json异常");
				}

				// On every failure path beans stays null, which onPostExecute treats as nothing to
				// show.
				return beans;
			}

			protected void onPreExecute() {
				// Fresh lists on each load keep a reload from appending to the previous result's
				// rows.
				leftbeans = new ArrayList<SpecialBean>();
				rightbeans = new ArrayList<SpecialBean>();
				ll_loading.setVisibility(View.GONE);
				llMain.setVisibility(View.GONE);
				specialListView.setVisibility(View.GONE);
				btReloading.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
				reloading.setVisibility(View.GONE);
				super.onPreExecute();
			};

			protected void onPostExecute(ArrayList<SpecialBean> result) {
				specialBeans = result;
				// The loading view is left as is here; the message posted from doInBackground is
				// what switches to the reload view.
				if (specialBeans == null) {
					return;
				}

				// With 5 beans, indices 0, 2 and 4 go left and 1 and 3 go right.
				for (int i = 0; i < specialBeans.size(); i++) {
					if (i % 2 == 0) {
						leftbeans.add(specialBeans.get(i));
					} else {
						rightbeans.add(specialBeans.get(i));
					}
				}
				// The larger half is always leftbeans or equal to it, so for 5 beans lvsize is 3
				// and the last row has only a left item.
				lvsize = leftbeans.size() > rightbeans.size() ? leftbeans.size()
						: rightbeans.size();
				specialListView.setAdapter(new SpecialAdapter());
				ll_loading.setVisibility(View.GONE);
				llMain.setVisibility(View.VISIBLE);
				specialListView.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
				reloading.setVisibility(View.GONE);
			};

		};
		task.execute(urlpath);
	}

	@Override
	protected void onStop() {
		// Only a running task is cancelled and dropped here, and onResume starts the load again.
		// A finished one stays referenced.
		if (task != null) {
			if (task.getStatus() == AsyncTask.Status.RUNNING) {
				task.cancel(true);
				task = null;
			}
		}
		super.onStop();
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// After onCreate task is already set, so this only reloads once onStop has cancelled and
		// cleared a running task.
		if (task == null)
			fillData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Draws row p from leftbeans[p] and, when it exists, rightbeans[p], which is
	 * specialBeans[2p+1].
	 */
	private class SpecialAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return lvsize;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			SpecialItem item = null;
			// Recycled row views reuse the SpecialItem stored in their tag instead of looking up
			// the four child views again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.special_item, null);
				item = new SpecialItem();
				item.image1 = (ImageView) convertView
						.findViewById(R.id.iv_special_image1);
				item.title1 = (TextView) convertView
						.findViewById(R.id.tv_special_title1);
				item.image2 = (ImageView) convertView
						.findViewById(R.id.iv_special_image2);
				item.title2 = (TextView) convertView
						.findViewById(R.id.tv_special_title2);
				convertView.setTag(item);
			} else {
				item = (SpecialItem) convertView.getTag();
			}
			final SpecialItem newitem = item;
			newitem.title1.setText(leftbeans.get(position).getTitle());
			final String leftUrl = leftbeans.get(position).getImageurl();
			// The URL tag marks which bean this ImageView currently shows, so a late download for
			// a recycled row can be ignored.
			newitem.image1.setTag(leftUrl);

			// A cache hit needs both a key and a soft reference that has not been cleared;
			// otherwise the image is downloaded from httphead plus the URL.
			if (bitmapCache
					.containsKey((leftbeans.get(position).getImageurl()))
					&& bitmapCache
							.get((leftbeans.get(position).getImageurl()))
							.get() != null) {
				newitem.image1.setImageBitmap(bitmapCache.get(
						(leftbeans.get(position).getImageurl())).get());
			} else {

				new LoadImageAsyncTask(
						SpecialActivity.this,
						new LoadImageAsyncTask.LoadImageAsyncTaskCallback() {

							@Override
							public void beforeLoad() {
							}

							@Override
							public void afterLoad(Bitmap bitmap) {
								bmp = Utils.zoom(bitmap, 200.0f);
								if (bmp != null) {
									Utils.log("width" + newitem.image1.getWidth()
											+ ":::" + bmp.getWidth());
									Utils.log("height" + newitem.image1.getHeight()
											+ ":::" + bmp.getHeight());
									// Compares the tag by reference with the exact String stored
									// above, so the bitmap is applied only if this view has not
									// since been bound to another row.
									if (newitem.image1.getTag() == leftUrl)
										newitem.image1.setImageBitmap(bmp);
									bitmapCache.put((leftbeans.get(position)
											.getImageurl()),
											new SoftReference<Bitmap>(bmp));
								}
							}
						}).execute(
						getResources().getString(R.string.httphead)
								+ leftbeans.get(position).getImageurl());

			}

			Utils.log("2 * position + 1 = " + (2 * position + 1));
			// The right bean exists only if index 2p+1 is inside specialBeans; with 5 beans, row 2
			// gives 5, which fails, so the right slot is hidden.
			if ((2 * position + 1) < specialBeans.size()) {
				newitem.title2.setVisibility(View.VISIBLE);
				newitem.image2.setVisibility(View.VISIBLE);
				final String rightUrl = rightbeans.get(position).getImageurl();
				newitem.image2.setTag(rightUrl);
				newitem.title1.setText(leftbeans.get(position).getTitle());

				if (bitmapCache.containsKey((rightbeans.get(position)
						.getImageurl()))
						&& bitmapCache
								.get((rightbeans.get(position).getImageurl()))
								.get() != null) {
					newitem.image2.setImageBitmap(bitmapCache.get(
							(rightbeans.get(position).getImageurl())).get());
				} else {

					new LoadImageAsyncTask(
							SpecialActivity.this,
							new LoadImageAsyncTask.LoadImageAsyncTaskCallback() {

								@Override
								public void beforeLoad() {
								}

								@Override
								public void afterLoad(Bitmap bitmap) {
									bmp = Utils.zoom(bitmap, 200.0f);
									if (bmp != null) {
										if (newitem.image2.getTag() == rightUrl)
											newitem.image2.setImageBitmap(bmp);
										bitmapCache.put(
												(rightbeans.get(position)
														.getImageurl()),
												new SoftReference<Bitmap>(bmp));
									}
								}
							}).execute(
							getResources().getString(R.string.httphead)
									+ rightbeans.get(position).getImageurl());

				}
				newitem.title2.setText(rightbeans.get(position).getTitle());
			} else {

				// INVISIBLE rather than GONE keeps the empty right slot's space in the row layout.
				newitem.title2.setVisibility(View.INVISIBLE);
				newitem.image2.setVisibility(View.INVISIBLE);
			}
			// Listeners are set again on every bind so a recycled view opens the bean for its
			// current position, passing its id and title.
			item.image1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SpecialActivity.this,
							SpecialItemActivity.class);
					intent.putExtra("id", leftbeans.get(position).getId());
					intent.putExtra("title", leftbeans.get(position).getTitle());
					startActivity(intent);
				}
			});
			item.image2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SpecialActivity.this,
							SpecialItemActivity.class);
					intent.putExtra("id", rightbeans.get(position).getId());
					intent.putExtra("title", rightbeans.get(position).getTitle());
					startActivity(intent);
				}
			});
			return convertView;
		}

		/**
		 * View holder for the two image and title pairs of one row.
		 */
		class SpecialItem {
			ImageView image1;
			TextView title1;
			ImageView image2;
			TextView title2;
		}
	}

	/**
	 * handler 消息响应 20 数据为空 21 解析出错 22 网络超时(重试)
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Empty data and parse errors lead to the same screen: the list hidden and the reload
			// view and button shown.
			case PARSESPECIALJASON_ERROR:
				btReloading.setVisibility(View.VISIBLE);
				llMain.setVisibility(View.GONE);
				ll_loading.setVisibility(View.GONE);
				specialListView.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				reloading.setVisibility(View.VISIBLE);
				break;
			case PARSESPECIALJASON_EXC:
				btReloading.setVisibility(View.VISIBLE);
				llMain.setVisibility(View.GONE);
				ll_loading.setVisibility(View.GONE);
				specialListView.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				reloading.setVisibility(View.VISIBLE);
				break;
			case SPECIAL_SOCKETTIMEOUTEXCEPTION:
				// Up to three retries are made (count 0, 1, 2); the fourth timeout is turned into
				// code 21 to show the reload view.
				if (specialLoadedCount > 2) {
					handler.sendEmptyMessage(PARSESPECIALJASON_EXC);
					break;
				}
				specialLoadedCount++;
				// A retry happens only if the task is still reported as RUNNING when this message
				// is handled; otherwise nothing changes and the loading view stays.
				if (task != null) {
					if (task.getStatus() == AsyncTask.Status.RUNNING) {
						task.cancel(true);
						fillData();
					}
				}
				break;
			}
			super.handleMessage(msg);
		};
	};
}
