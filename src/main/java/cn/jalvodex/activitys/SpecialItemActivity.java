/*
 * Shows a paged list of videos for the category whose id arrives in the intent's "id" extra, and
 * lets the user replace that list with keyword search results. fillData fetches one category page
 * on an AsyncTask, works out the page count and appends the parsed beans to the list the adapter
 * shows. searchData clears that list and fills it from one unpaged search request. Background
 * failures are posted as message codes to the handler, which switches loading, list and reload
 * views, shows dialogs and may restart the request. The task field, searchKeyword and loadingPage
 * are shared by the listeners, the handler and onStop/onRestart.
 */
package cn.jalvodex.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.R;
import cn.brirabex.bts.VideoDetailNewActivity;
import cn.brirabex.bts.adapter.SpecialVideoListAdapter;
import cn.brirabex.bts.bean.VideoBean;
import cn.brirabex.bts.util.DialogUtil;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.utils.tools.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* <p>学术详解：专题</p>
* 
*/
public class SpecialItemActivity extends BaseActivity {

	private Button SearchBtn;// 搜索按钮
	private EditText searchTV;
	private String cate_id;// 由上一个界面获取到的cate_id
	private TextView tvTitle;
	private Button btBack;
	private LayoutInflater mInflater;
	/**
	 * Owned here and shown by the adapter: fillData appends each page, searchData clears and
	 * refills it, and item clicks index into it.
	 */
	private ArrayList<VideoBean> beans = new ArrayList<VideoBean>();

	private SpecialVideoListAdapter adapter;
	private boolean isScrolling;
	/**
	 * Created in setupView before the adapter and passed to it, so both use the same map.
	 */
	private Map<String, SoftReference<Bitmap>> bitmapCache;// 图片的缓存
	private Intent intent;

	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Set per pull-up: true while the next page number is within total, and only then is that page
	 * requested.
	 */
	private boolean nomoredata;

	/**
	 * Counts timeouts that arrive while the loading view is visible; nothing shown resets it, so
	 * it spans the activity's whole life.
	 */
	private int SpecialItemLoadedCount = 0;// 提示信息

	private LinearLayout ll_loading;
	private Button btReloading;
	/**
	 * Codes posted from doInBackground or onPostExecute to the handler; CHECK_INTENT is never sent
	 * by the code shown.
	 */
	private static final int PARSESPECIALLISTJSON_ERROR = 30;
	private static final int PARSESPECIALLISTJSON_EXC = 31;
	private static final int PARSESPECIALLISTJSON_EXC2 = 32;
	private static final int CHECK_INTENT = 33;
	private static final int SPECIALITEM_SOCKETTIMEOUTEXC = 34;
	/**
	 * Only pull-up moves startpage; maxcount is used only to turn the item total into a page count
	 * and is not sent to the server.
	 */
	private int startpage = 1;
	private int maxcount = 10;

	private int videonum = 0;
	private int total ;// 总页数
	private String searchKeyword;// 当前搜索的关键字
	/**
	 * Searches set loadingPage to 0, so onStop records a nonzero page only for a category request,
	 * and onRestart resumes only those.
	 */
	private int loadingPage;// 正在加载的页码
	private int interruptedPage;// 停止时中断的页码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speciallist);

		// The views must be bound before setupView, which reads the title view and registers
		// listeners on the bound views.
		findView();
		setupView();
	}

	/**
	 * 动态填充数据
	 */
	private void setupView() {
		nomoredata = false;
		mInflater = LayoutInflater.from(this);
		intent = getIntent();
		bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
		cate_id = intent.getStringExtra("id");
		String title = intent.getStringExtra("title");
		if (title != null && !"".equals(title)) {
			tvTitle.setText(title);
		}

		// 返回按钮的点击监听器
		btBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SpecialItemActivity.this.finish();
			}
		});

		// The running task is cancelled first; a cancelled AsyncTask skips onPostExecute, so its
		// page is not also appended.
		btReloading.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (task != null
						&& task.getStatus() == AsyncTask.Status.RUNNING) {
					task.cancel(true);
				}
				fillData(1);

			}
		});
		// 填充数据
		fillData(1);
		
		/**
		 * 上拉加载更多的回调监听器
		 */
		mPullToRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// 搜索结果不分页
						if (searchKeyword != null) {
							// A search is one request with no paging, so pull-up does nothing
							// until fillData clears the keyword.
							return;
						}
						// 翻到下一页
						startpage++;
						// Example: with total 3, the pull-ups give startpage 2 and 3, and those
						// pages are fetched; at 4 nothing is requested, and later pull-ups keep
						// raising startpage.
						if (total >= startpage) {
							nomoredata = true;
						}else {
							nomoredata = false;
						}
						adapter.setScrolling(nomoredata);
						if(nomoredata)
							fillData(startpage);
					}
				});

		/**
		 * 设置listView的item的点击监听器
		 */
		mPullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// 获取到所录对用的数据实体对象
						app.videobean = beans.get(arg2 - 1);
						Intent intent = new Intent(SpecialItemActivity.this,
								VideoDetailNewActivity.class);
						// 跳转到相应的医讯视频详情
						startActivity(intent);
					}
				});

		// pulltorefreshlistview的设置样式
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		// 搜索按钮的回调监听器
		SearchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String serfd = searchTV.getText().toString();
				// Empty input only shows a toast, but the keyboard is hidden in both cases.
				if (serfd.equals("")) {
					Toast.makeText(SpecialItemActivity.this, "请输入数据", Toast.LENGTH_LONG).show();
				} else {
					searchData(serfd);

				}
				// 当点击搜索按钮时，隐藏软键盘
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			}
		});

		// Built after fillData(1) has started its task; onPostExecute runs later on the main
		// thread, so the adapter is set by the time it is used there.
		adapter = new SpecialVideoListAdapter(beans, mInflater,
				SpecialItemActivity.this, isScrolling, bitmapCache);
		mPullToRefreshListView.setAdapter(adapter);
	}

	/**
	 * Holds the most recent request; each fillData or searchData call replaces it, and the reload
	 * button, the handler and onStop cancel through it.
	 */
	AsyncTask<String, Void, ArrayList<VideoBean>> task = null;

	/**
	 * 填充网络数据
	 */
	private void fillData(final int startpage) {
		// Clearing the keyword puts pull-up paging and reloadCurrent back into category mode.
		searchKeyword = null;
		loadingPage = startpage;
		// Example: for cate_id 5 and page 2 the request is the resource URL followed by
		// "?cate_id=5&page=2".
		String urlBase = getResources().getString(R.string.detailtopicaddpage);
		StringBuilder urlSb = new StringBuilder(urlBase);
		urlSb.append("?cate_id=").append(cate_id).append("&page=")
				.append(startpage);
		String urlpath = urlSb.toString();
		Log.i("urlpath", "===" + urlpath);
		task = new AsyncTask<String, Void, ArrayList<VideoBean>>() {

			@Override
			protected ArrayList<VideoBean> doInBackground(String... params) {
				String path = params[0];
				try {
					String json = Utils.getJson(path);
					JSONObject jsonObj = new JSONObject(json);
					// The server's "total" counts items; it is rounded up to pages, e.g. 23 items
					// give 23 / 10 + 1 = 3 pages and 20 give exactly 2.
					videonum = jsonObj.getInt("total");
					JSONArray jsonArray = jsonObj.getJSONArray("vlist");
					int pages = videonum;

					if ((pages % maxcount) != 0) {
						pages = (pages / maxcount) + 1;
					} else {
						pages = pages / maxcount;
					}
					total = pages;

					// An empty "vlist" returns null and posts the error code, which shows the
					// reload button.
					if (jsonArray.length() != 0) {
						ArrayList<VideoBean> reslt = JsonUtil
								.parseSpecailListJosn(jsonArray);
						return reslt;
					} else {
						handler.sendEmptyMessage(PARSESPECIALLISTJSON_ERROR);
					}

				} catch (SocketTimeoutException e) {
					// Timeouts get their own code so that the handler can retry instead of
					// reporting no data.
					handler.sendEmptyMessage(SPECIALITEM_SOCKETTIMEOUTEXC);
					e.printStackTrace();
				} catch (Exception e) {
					handler.sendEmptyMessage(PARSESPECIALLISTJSON_EXC);
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(ArrayList<VideoBean> result) {

				// A null result changes no view here; the handler has already set them. Results
				// are appended, so page 2 follows page 1.
				if (result != null) {
					beans.addAll(result);
					ll_loading.setVisibility(View.GONE);
					btReloading.setVisibility(View.GONE);
					mPullToRefreshListView.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}
			}
		};
		task.execute(urlpath);
	}

	/**
	 * 根据用户的请求数据 搜索相应的数据内容
	 * 
	 * @param title
	 */
	private void searchData(String title) {
		searchKeyword = title;
		// A loadingPage of 0 keeps onRestart from resuming an interrupted search.
		loadingPage = 0;
		// 搜索视频的地址
		String searchString = getResources().getString(
				R.string.search_meet_vedio);
		// 关键字作为查询参数需要编码
		String encodedTitle = title;
		try {
			// If encoding throws, the raw title is used in the URL.
			encodedTitle = URLEncoder.encode(title, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		StringBuilder urlSb = new StringBuilder(searchString);
		// The search is scoped by app.meet_id, not by cate_id.
		urlSb.append("?id=").append(app.meet_id).append("&title=").append(encodedTitle);
		searchString = urlSb.toString();
		task = new AsyncTask<String, Void, ArrayList<VideoBean>>() {

			@Override
			protected ArrayList<VideoBean> doInBackground(String... params) {
				String path = params[0];

				try {
					String json = Utils.getJson(path);

					// A null or empty response returns null and posts the error code.
					if (json != null && !"".equals(json)) {
						ArrayList<VideoBean> beans = JsonUtil
								.parseSpecailListJosn(json);
						return beans;
					} else {
						handler.sendEmptyMessage(PARSESPECIALLISTJSON_ERROR);
					}
				} catch (SocketTimeoutException e) {
					handler.sendEmptyMessage(SPECIALITEM_SOCKETTIMEOUTEXC);
					e.printStackTrace();
				} catch (Exception e) {
					handler.sendEmptyMessage(PARSESPECIALLISTJSON_EXC);
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPreExecute() {
				// Showing the loading view matters: the timeout case in the handler retries only
				// while this view is visible.
				ll_loading.setVisibility(View.VISIBLE);
				mPullToRefreshListView.setVisibility(View.INVISIBLE);
				btReloading.setVisibility(View.GONE);
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ArrayList<VideoBean> result) {
				// The list is cleared before the result is checked, so a failed search leaves the
				// list empty.
				beans.clear();

				if (result != null) {
					ll_loading.setVisibility(View.GONE);
					mPullToRefreshListView.setVisibility(View.VISIBLE);
					beans.addAll(result);
					adapter.notifyDataSetChanged();
				} else {
					handler.sendEmptyMessage(PARSESPECIALLISTJSON_EXC2);
				}

			}
		};
		task.execute(searchString);
	}

	/**
	 * 重新请求当前内容：搜索时重复搜索，否则加载第一页
	 */
	private void reloadCurrent() {
		// Used by the handler's retry paths so that a retry repeats whichever mode was active.
		if (searchKeyword != null) {
			searchData(searchKeyword);
		} else {
			fillData(1);
		}
	}

	/**
	 * The anonymous Handler keeps a reference to the activity; the background tasks report
	 * failures through it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Empty data: hides the list and offers the reload button.
			case PARSESPECIALLISTJSON_ERROR: {// 解析异常

				ll_loading.setVisibility(View.GONE);
				mPullToRefreshListView.setVisibility(View.GONE);
				btReloading.setVisibility(View.VISIBLE);
				DialogUtil.showErrorDialog(SpecialItemActivity.this, "提示",
						"网络异常，请重新加载", false, false);
				super.handleMessage(msg);
			}
				return;
			// Parse or network failure: the reload button stays hidden too, so only the dialog is
			// shown.
			case PARSESPECIALLISTJSON_EXC: {// 解析服务器返回数据异常

				ll_loading.setVisibility(View.GONE);
				mPullToRefreshListView.setVisibility(View.GONE);
				btReloading.setVisibility(View.GONE);
				DialogUtil.showErrorDialog(SpecialItemActivity.this, "提示",
						"没有对应的数据", false, false);
				super.handleMessage(msg);
			}
				return;
			// Sent by searchData's onPostExecute when no result came back; the reload button is
			// offered.
			case PARSESPECIALLISTJSON_EXC2: {// 解析服务器返回数据异常

				ll_loading.setVisibility(View.GONE);
				mPullToRefreshListView.setVisibility(View.GONE);
				btReloading.setVisibility(View.VISIBLE);

				DialogUtil.showErrorDialog(SpecialItemActivity.this, "提示",
						"该关键字没有找到对应文件", false, false);
				super.handleMessage(msg);
			}
				return;
			case CHECK_INTENT:
				break;
			case SPECIALITEM_SOCKETTIMEOUTEXC: {// json时间超时异常
				// Example: timeouts 1 to 3 raise the count to 3 and each may retry; a fourth sees
				// 3 > 2 and is reported as no data.
				if (ll_loading.getVisibility() == View.VISIBLE) {
					if (SpecialItemLoadedCount > 2) {// 超时次数大于2次时 直接按无数据处理
						handler.sendEmptyMessage(PARSESPECIALLISTJSON_EXC);
						return;
					}
					SpecialItemLoadedCount++;
					if (task != null
							&& task.getStatus() == AsyncTask.Status.RUNNING) {
						task.cancel(true);
						// Restarts the first page or the search only if the timed-out task is still running.
						reloadCurrent();
					}
				}
				super.handleMessage(msg);
			}
				return;
			default:
				super.handleMessage(msg);
				return;
			}
			// Reached only by CHECK_INTENT; the timeout case returns after starting its own retry.
			// While loading shows, a running task is cancelled and the first page or the search is
			// requested again.
			if (ll_loading.getVisibility() == View.VISIBLE) {
				if (task != null
						&& task.getStatus() == AsyncTask.Status.RUNNING) {
					task.cancel(true);
					task = null;
					reloadCurrent();
				}

			}
			super.handleMessage(msg);
		};
	};
	
	@Override
	protected void onStop() {
		// Only a running task is cancelled and its page remembered; a finished request leaves
		// interruptedPage unchanged.
		if (task!=null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
			task = null;
			interruptedPage = loadingPage;
		}
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Example: stopped while page 3 was loading, the activity refetches page 3 on return and
		// resets the marker so this happens once.
		if (interruptedPage > 0) {
			int page = interruptedPage;
			interruptedPage = 0;
			fillData(page);
		}
	}

	/**
	 * 绑定控件 到对象
	 */

	private void findView() {
		// Binds views from R.layout.speciallist; it must run after setContentView.
		tvTitle = (TextView) findViewById(R.id.tv_specialitem_title);
		btBack = (Button) findViewById(R.id.bt_back);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_speciallist);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		btReloading = (Button) findViewById(R.id.bt_reloading);
		SearchBtn = (Button) findViewById(R.id.public_search_btn);
		searchTV = (EditText) findViewById(R.id.public_search_et);
		searchTV.setHint("请输入您要搜索视频的名称或讲者姓名");

	}
}
