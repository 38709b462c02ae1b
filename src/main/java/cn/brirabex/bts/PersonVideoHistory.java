/*
 * Shows the signed-in user's video play history as a two-column list and lets the user clear that
 * history on the server. onCreate reads uid and auth from the "user" preferences, and setupView
 * then starts fillData, which fetches the history JSON on an AsyncTask. The parsed VideoBean list
 * is split into even-index (left) and odd-index (right) lists, and MyAdapter shows one pair per
 * row. Background failures, timeouts and clear results are posted as message codes to the handler,
 * which runs on the main thread and shows dialogs or retries. Thumbnails load through
 * LoadImageAsyncTask into a soft-reference cache keyed by image URL, and onDestroy cancels the
 * fetch and clear tasks if they are still running.
 */
package cn.brirabex.bts;

import cn.brirabex.bts.ui.base.BaseActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.bean.VideoBean;
import cn.brirabex.bts.util.DialogUtil;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.util.LoadImageAsyncTask;
import cn.brirabex.bts.utils.tools.Utils;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PersonVideoHistory extends BaseActivity {
	/**
	 * Message codes posted to handler from background work; the switch in handleMessage tells them
	 * apart only by these distinct values.
	 */
	private static final int PARSEVIDEOHISTORY_EXC = 101;
	private static final int PARSEVIDEOHISTORY_ERROR = 102;
	private static final int PARSEVIDEOHISTORY_NULL = 103;
	private static final int CLEAR_VIDEO_NULL = 104;
	private static final int CLEAR_VIDEO_ERROR = 105;
	private static final int CLEAR_VIDEO_EXC = 106;
	private static final int CLEAR_VIDEO_SUCCESS = 107;
	private static final int CLEAR_VIDEO_FAIL = 108;
	private static final int CLEAR_SUCCESS = 109;
	/**
	 * Posted when the history fetch times out; the handler cancels the fetch and starts it again.
	 */
	private static final int PERSONHIS_SOCKETTIMEOUTEXCEPTION = 1001;

	private Button btBack;
	private Button btClear;
	private ListView mListView;
	/**
	 * Last parsed full history; MyAdapter uses its size to decide whether a row has a right-hand
	 * item.
	 */
	private ArrayList<VideoBean> list;
	/**
	 * Items at even indexes of the parsed history, shown in the left column; rightbeans holds the
	 * odd indexes.
	 */
	private ArrayList<VideoBean> leftbeans;
	private ArrayList<VideoBean> rightbeans;
	private LayoutInflater mInflater;
	/**
	 * Row count for MyAdapter, the larger of the two halves; for 5 items left holds 3 and right
	 * holds 2, so 3 rows.
	 */
	private int lvsize = 0;
	private SharedPreferences sp;
	private String uid;
	private String auth;
	private LinearLayout ll_loading;
	/**
	 * Soft references let the garbage collector reclaim bitmaps under memory pressure, so lookups
	 * must also check that get() is not null.
	 */
	private Map<String, SoftReference<Bitmap>> bitmapCache;
	/**
	 * Carries the tapped VideoBean to VideoDetailNewActivity instead of an Intent extra.
	 */
	private MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_video_history);
		// uid and auth default to "" when they are not stored.
		sp = getSharedPreferences("user", MODE_PRIVATE);
		mInflater = LayoutInflater.from(this);
		findView();
		setupView();
	}

	/**
	 * Must run after findView, because fillData's onPreExecute immediately touches ll_loading and
	 * mListView.
	 */
	private void setupView() {
		uid = sp.getString("uid", "");
		auth = sp.getString("auth", "");
		bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
		app = (MyApplication) getApplication();
		fillData();
		btBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Non-cancelable confirmation; only the positive button starts clearPlayHistory,
				// and the negative button just closes the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(PersonVideoHistory.this);
				builder.setTitle("提示");
				builder.setMessage("你确定要清空播放记录吗？");
				builder.setCancelable(false);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								clearPlayHistory();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.create().show();
			}
		});
	}

	/**
	 * Held in a field so onDestroy can cancel it while it runs.
	 */
	AsyncTask<String, Void, String> cleartask = null;

	/**
	 * Sends the clear request as the clearvodieplay resource followed by uid, and maps the
	 * response text to a handler message code.
	 */
	private void clearPlayHistory() {

		cleartask = new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... params) {
				String result = null;
				InputStream in = null;
				try {
					in = Utils.getInputStream(params[0]);
					if (in != null) {
						result = new String(Utils.streamtoStr(in), "utf-8");
					} else {
						handler.sendEmptyMessage(CLEAR_VIDEO_ERROR);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(CLEAR_VIDEO_EXC);
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPreExecute() {
				// The loading view is hidden again by the handler cases, not by this task.
				ll_loading.setVisibility(View.VISIBLE);
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				// Non-empty text succeeds only if it equals the quoted JSON string "success"
				// exactly, quotes included; an empty string posts CLEAR_VIDEO_NULL; null posts
				// nothing because doInBackground already posted its own error.
				if (result != null && !"".equals(result)) {
					if ("\"success\"".equals(result)) {
						handler.sendEmptyMessage(CLEAR_VIDEO_SUCCESS);
					} else {
						handler.sendEmptyMessage(CLEAR_VIDEO_FAIL);
					}
				} else if (result != null) {
					handler.sendEmptyMessage(CLEAR_VIDEO_NULL);
				}
			}
		};
		cleartask
				.execute(getResources().getString(R.string.clearvodieplay)
						+ uid);
	}

	/**
	 * Held in a field so the timeout case in handler and onDestroy can check its status and cancel
	 * it.
	 */
	AsyncTask<String, Void, ArrayList<VideoBean>> task = null;

	private void fillData() {
		String path = getResources().getString(R.string.hositoryurl) + "?uid="
				+ uid + "&auth=" + auth;
		task = new AsyncTask<String, Void, ArrayList<VideoBean>>() {

			@Override
			protected ArrayList<VideoBean> doInBackground(String... params) {
				try {
					String json = Utils.getJson(params[0]);
					if (json != null && !"".equals(json)) {
						// Assigns the field list as well, since MyAdapter reads list.size(); on
						// empty JSON or an exception the method still returns the field, which is
						// null unless an earlier fetch set it, and onPostExecute then does
						// nothing.
						list = JsonUtil.parseHistoryJson(json);
					} else {
						handler.sendEmptyMessage(PARSEVIDEOHISTORY_ERROR);
					}
				} catch (SocketTimeoutException e) {
					handler.sendEmptyMessage(PERSONHIS_SOCKETTIMEOUTEXCEPTION);
					e.printStackTrace();
				} catch (Exception e) {
					handler.sendEmptyMessage(PARSEVIDEOHISTORY_EXC);
					e.printStackTrace();
				}
				return list;
			}

			protected void onPreExecute() {
				ll_loading.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.INVISIBLE);
				// Fresh lists on every run, so a retry after a timeout does not add items on top
				// of an earlier split.
				leftbeans = new ArrayList<VideoBean>();
				rightbeans = new ArrayList<VideoBean>();
				super.onPreExecute();
			}

			protected void onPostExecute(ArrayList<VideoBean> result) {

				if (result != null) {
					// Index parity picks the column: A,B,C,D,E gives left A,C,E and right B,D, so
					// row r shows original items 2r and 2r+1.
					for (int i = 0; i < result.size(); i++) {
						if (i % 2 == 0) {
							leftbeans.add(result.get(i));
						} else {
							rightbeans.add(result.get(i));
						}
					}
					lvsize = leftbeans.size() > rightbeans.size() ? leftbeans
							.size() : rightbeans.size();
					ll_loading.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					// A new adapter is set on each load, so getCount picks up the new lvsize.
					mListView.setAdapter(new MyAdapter());
				}
			};

		};
		task.execute(path);

	}

	/**
	 * Fetches the history again without resetting leftbeans and rightbeans, adding items to them,
	 * so those lists must already exist from fillData; when nothing parses or an exception occurs,
	 * the null result posts CLEAR_SUCCESS.
	 */
	private void fillDataClear() {
		String path = getResources().getString(R.string.hositoryurl) + "?uid="
				+ uid + "&auth=" + auth;
		new AsyncTask<String, Void, ArrayList<VideoBean>>() {

			@Override
			protected ArrayList<VideoBean> doInBackground(String... params) {
				ArrayList<VideoBean> result = null;
				InputStream in = null;
				try {
					in = Utils.getInputStream(params[0]);
					if (in != null) {
						String json = new String(Utils.streamtoStr(in),
								"utf-8");
						list = JsonUtil.parseHistoryJson(json);
						result = list;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}

			protected void onPreExecute() {
				mListView.setVisibility(View.INVISIBLE);
				super.onPreExecute();
			}

			protected void onPostExecute(ArrayList<VideoBean> result) {

				if (result != null) {
					for (int i = 0; i < result.size(); i++) {
						if (i % 2 == 0) {
							leftbeans.add(result.get(i));
						} else {
							rightbeans.add(result.get(i));
						}
					}
					lvsize = leftbeans.size() > rightbeans.size() ? leftbeans
							.size() : rightbeans.size();
					ll_loading.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					mListView.setAdapter(new MyAdapter());
				} else {
					handler.sendEmptyMessage(CLEAR_SUCCESS);
				}
			};

		}.execute(path);

	}

	/**
	 * Binds the views used by setupView and both fetch tasks, so it runs first in onCreate.
	 */
	private void findView() {
		btBack = (Button) findViewById(R.id.bt_back);
		btClear = (Button) findViewById(R.id.bt_clear);
		mListView = (ListView) findViewById(R.id.lv_person_history);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
	}

	/**
	 * Reads leftbeans, rightbeans, list and lvsize straight from the activity; row position
	 * indexes both half-lists.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return lvsize;
		}

		@Override
		public Object getItem(int position) {
			// Returns the row index itself, not a VideoBean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled, so every field below is set on each call to overwrite the
			// previous row's content.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.person_video_history_item, null);
			}
			final LinearLayout llimage1 = (LinearLayout) convertView.findViewById(R.id.ll_personvideo_history_image_1);
			TextView tvtime1 = (TextView) convertView
					.findViewById(R.id.tv_personvideo_history_time_1);
			TextView tvtitle1 = (TextView) convertView
					.findViewById(R.id.tv_personvideo_history_title_1);
			TextView tvdoc1 = (TextView) convertView
					.findViewById(R.id.tv_personvideo_history_doc_1);
			final LinearLayout llimage2 = (LinearLayout) convertView.findViewById(R.id.ll_personvideo_history_image_2);
			TextView tvtime2 = (TextView) convertView
					.findViewById(R.id.tv_personvideo_history_time_2);
			TextView tvtitle2 = (TextView) convertView
					.findViewById(R.id.tv_personvideo_history_title_2);
			TextView tvdoc2 = (TextView) convertView
					.findViewById(R.id.tv_personvideo_history_doc_2);
			LinearLayout lltitlecontianer = (LinearLayout) convertView.findViewById(R.id.ll_personvedio_his_title_container);
			String time1;
			// A date that Utils.getDate cannot format falls back to "00:00".
			try {
				time1 = Utils.getDate(leftbeans.get(position).getTime());
			} catch (Exception e) {
				time1="00:00";
				e.printStackTrace();
			}
			tvtime1.setText(time1);
			tvtitle1.setText(leftbeans.get(position).getTitle());
			tvdoc1.setText(leftbeans.get(position).getDoctorname() + " "
					+ leftbeans.get(position).getHospital());
			// Tagging with the row index lets the image callback tell whether this recycled view
			// still shows the same row when the bitmap arrives.
			llimage1.setTag(position);
			// A cache hit needs both the key and a bitmap not yet reclaimed from its soft
			// reference.
			if (bitmapCache.containsKey(leftbeans.get(position).getImageurl())
					&& bitmapCache
							.get(leftbeans.get(position).getImageurl()).get() != null) {
				llimage1.setBackgroundDrawable(new BitmapDrawable(
						bitmapCache.get(leftbeans.get(position).getImageurl())
								.get()));

			} else {
				// Cleared first so a recycled view does not show another row's image while this
				// one loads.
				llimage1.setBackgroundDrawable(null);
				new LoadImageAsyncTask(PersonVideoHistory.this,
						new LoadImageAsyncTask.LoadImageAsyncTaskCallback() {

							@Override
							public void beforeLoad() {
							}

							@Override
							public void afterLoad(Bitmap bitmap) {
								if (bitmap != null) {
									// The bitmap is applied only if the view still belongs to this
									// row, but it is cached either way for later binds.
									if (Integer.valueOf(position).equals(llimage1.getTag())) {
										llimage1.setBackgroundDrawable(new BitmapDrawable(
												bitmap));
									}
									bitmapCache.put(leftbeans.get(position).getImageurl(),
											new SoftReference<Bitmap>(bitmap));
								}
							}
						}).execute(getResources().getString(R.string.httphead_pic)+ leftbeans.get(position).getImageurl());
			}
			// A right-hand item exists when its original index 2*position+1 is inside list; with 5
			// items, row 2 gives 5 < 5, false, so the right half is hidden.
			if (position * 2 + 1 < list.size()) {
				tvtitle2.setVisibility(View.VISIBLE);
				tvdoc2.setVisibility(View.VISIBLE);
				llimage2.setVisibility(View.VISIBLE);
				lltitlecontianer.setVisibility(View.VISIBLE);
				String time2;
				try {
					time2 = Utils.getDate(rightbeans.get(position).getTime());
				} catch (Exception e) {
					time2="00:00";
					e.printStackTrace();
				}
				tvtime2.setText(time2);
				tvtitle2.setText(rightbeans.get(position).getTitle());
				tvdoc2.setText(rightbeans.get(position).getDoctorname() + " "
						+ rightbeans.get(position).getHospital());
				llimage2.setTag(position);
				if (bitmapCache.containsKey(rightbeans.get(position)
						.getImageurl())
						&& bitmapCache
								.get(rightbeans.get(position).getImageurl()).get() != null) {
					llimage2.setBackgroundDrawable(new BitmapDrawable(
							bitmapCache
									.get(rightbeans.get(position).getImageurl()).get()));

				} else {
					llimage2.setBackgroundDrawable(null);
					new LoadImageAsyncTask(PersonVideoHistory.this,
							new LoadImageAsyncTask.LoadImageAsyncTaskCallback() {

								@Override
								public void beforeLoad() {
								}

								@Override
								public void afterLoad(Bitmap bitmap) {
									if (bitmap != null) {
										if (Integer.valueOf(position).equals(llimage2.getTag())) {
											llimage2.setBackgroundDrawable(new BitmapDrawable(bitmap));
										}
										bitmapCache.put(rightbeans.get(position).getImageurl(),
												new SoftReference<Bitmap>(bitmap));
									}
								}
							}).execute(getResources().getString(R.string.httphead_pic)+ rightbeans.get(position).getImageurl());
				}
			} else {
				// INVISIBLE rather than GONE keeps the right half's space, so the left item keeps
				// its width in the last odd row.
				tvtitle2.setVisibility(View.INVISIBLE);
				tvdoc2.setVisibility(View.INVISIBLE);
				llimage2.setVisibility(View.INVISIBLE);
				lltitlecontianer.setVisibility(View.INVISIBLE);
			}
			// Listeners are set on every bind so they capture the row index this view now shows.
			llimage1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					app.videobean = leftbeans.get(position);
					Intent intent = new Intent(PersonVideoHistory.this, VideoDetailNewActivity.class);
					startActivity(intent);

				}
			});
			llimage2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					app.videobean = rightbeans.get(position);
					Intent intent = new Intent(PersonVideoHistory.this, VideoDetailNewActivity.class);
					startActivity(intent);

				}
			});
			return convertView;
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case PARSEVIDEOHISTORY_EXC:
				ll_loading.setVisibility(View.GONE);
				DialogUtil.showErrorDialog(PersonVideoHistory.this, "提示", "没有你的播放记录", true, false);
				break;
			case PARSEVIDEOHISTORY_ERROR:
				ll_loading.setVisibility(View.GONE);
				DialogUtil.showErrorDialog(PersonVideoHistory.this, "提示", "没有你的播放记录", true, false);
				break;
			case PARSEVIDEOHISTORY_NULL:
				ll_loading.setVisibility(View.GONE);
				DialogUtil.showErrorDialog(PersonVideoHistory.this, "提示", "没有你的播放记录", true, false);
				break;
			case CLEAR_VIDEO_NULL:
				ll_loading.setVisibility(View.GONE);
				DialogUtil.showErrorDialog(PersonVideoHistory.this, "提示", "清空播放记录失败，请重试", false, false);
				break;
			case CLEAR_VIDEO_ERROR:
				ll_loading.setVisibility(View.GONE);
				DialogUtil.showErrorDialog(PersonVideoHistory.this, "提示", "清空播放记录失败，请重试", false, false);
				break;
			case CLEAR_VIDEO_EXC:
				ll_loading.setVisibility(View.GONE);
				DialogUtil.showErrorDialog(PersonVideoHistory.this, "提示", "清空播放记录异常，请重试", false, false);
				break;
			case CLEAR_VIDEO_SUCCESS:
				ll_loading.setVisibility(View.GONE);
				// On success the list is hidden; the adapter's data is left in place.
				mListView.setVisibility(View.INVISIBLE);
				DialogUtil.showErrorDialog(PersonVideoHistory.this, "提示", "清空播放记录成功", true, false);
				break;
			case CLEAR_VIDEO_FAIL:
				ll_loading.setVisibility(View.GONE);
				DialogUtil.showErrorDialog(PersonVideoHistory.this, "提示", "清空播放记录失败，请重试", false, false);
				break;
			case CLEAR_SUCCESS:
				DialogUtil.showErrorDialog(PersonVideoHistory.this, "提示", "播放记录已被清空", true, false);
				break;
			case PERSONHIS_SOCKETTIMEOUTEXCEPTION:
				// The timeout is posted from inside doInBackground, so the task is normally still
				// RUNNING; it is cancelled and fillData starts a new fetch that replaces task, and
				// a task no longer running gets no retry.
				if (task != null&&task.getStatus()==AsyncTask.Status.RUNNING) {
					task.cancel(true);
					fillData();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 取消异步任务
	 */
	@Override
	protected void onDestroy() {
		// Only tasks in RUNNING state are cancelled; after cancel(true) AsyncTask skips
		// onPostExecute, so no views are touched once the activity is going away.
		if (task != null&&task.getStatus()==AsyncTask.Status.RUNNING) {
			task.cancel(true);
			task = null;
		}
		if (cleartask != null&&cleartask.getStatus()==AsyncTask.Status.RUNNING) {
			cleartask.cancel(true);
			cleartask = null;
		}
		super.onDestroy();
	}
}
