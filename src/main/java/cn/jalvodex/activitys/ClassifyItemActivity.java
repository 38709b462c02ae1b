/*
 * Shows one video category or keyword search as four pull-to-refresh lists: free, paid, searched
 * free and searched paid. The int field type (1 to 4) indexes mPullToRefreshListViewList and
 * decides which list receives new rows. onResume starts one of two fetches: a category fetch
 * through fillData, which either reads a cached text file or calls download, or a keyword fetch
 * through SearchfillData. Both run an AsyncTask that parses JSON into VideoBean rows and appends
 * them to mList2/mList3 or mList4/mList5 on the main thread. Background failures and zero totals
 * are posted as message codes to handler, which updates the loading and reload views, and onPause
 * stores a timestamp and page index in preferences.
 */
package cn.jalvodex.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.R;
import cn.brirabex.bts.VideoDetailNewActivity;
import cn.brirabex.bts.bean.VideoBean;
import cn.brirabex.bts.util.DialogUtil;
import cn.brirabex.bts.util.ImageUtil;
import cn.brirabex.bts.util.LoadImageAsyncTask;
import cn.brirabex.bts.utils.tools.Utils;
import cn.jalvodex.activitys.helpers.UIHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.SoftReference;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds all four lists' data, page counters and totals as fields shared by the click listeners,
 * the AsyncTasks and handler. Only one task is tracked at a time in task, so starting a new fetch
 * replaces the reference used by reload, onStop and the timeout retry.
 */
public class ClassifyItemActivity extends BaseActivity {
	private String uid;
	private boolean isScrolling;
	/**
	 * Set true in each task's onPreExecute and false after rows are added or a zero total is
	 * handled.
	 */
	private boolean isLoading;
	// 免费视频
	private PullToRefreshListView mListViewUnfee;
	private MyListViewAdapter adapter3;
	private Button btBack;
	private Button btReloading;
	private LayoutInflater mInflater;
	private TextView tvTitle;
	private ArrayList<VideoBean> mList2;
	// 付费视频
	private PullToRefreshListView mListViewfee;
	private MyListViewAdapter adapter4;
	private ArrayList<VideoBean> mList3;

	/**
	 * Keyed by the relative image url. SoftReference lets the runtime reclaim bitmaps under memory
	 * pressure, so a hit also needs get() to return non-null.
	 */
	private Map<String, SoftReference<Bitmap>> bitmapcache;
	// 关键词搜索（免费）
	private PullToRefreshListView mListViewShareUnfee;
	private MyListViewAdapter adapter5;
	// 关键词搜索（付费）
	private PullToRefreshListView mListViewSharefee;
	private MyListViewAdapter adapter6;

	private Button SearchBtn;
	private EditText searchTV;
	private TextView tvVideoNum;
	private SharedPreferences sp;
	private SharedPreferences userSP;
	// 加载第一页
	private int unFeeCurpage = 1;
	private int FeeCurpage = 1;

	/**
	 * Search page counters are kept apart from the category counters and from each other. Neither
	 * is reset when a new keyword is searched.
	 */
	private int searchUnFeeCurpage = 1;
	private int searchFeeCurpage = 1;
	// 免费视频总数
	private int totalUnfeePage;
	// 付费视频总数
	private int totalfeePage;
	private LinearLayout ll_loading; 
	private Button tradBtn, freeBtn;
	// type=1表示免费，type=2表示付费
	// type=3表示搜索免费,type=4表示搜索付费
	private int type = 0;
	// 搜索到的免费视频总数
	private int totalSearchUnfeePage;
	// 搜索到的付费视频总数
	private int totalSearchfeePage;
	/**
	 * Makes the paid tab fetch its first page only on the first tap; later taps just switch the
	 * visible list.
	 */
	private boolean isFeeFirst = true;
	private String searchTitle;
	private String curKeshiPinyin;
	private String ksname;
	private int videonum = 0;
	/**
	 * The most recent fetch; each new download or search overwrites it, so cancel calls reach only
	 * that latest task.
	 */
	private AsyncTask<String, Void, ArrayList<VideoBean>> task = null;
	/**
	 * Either "free" or "ncode"; it forms part of the cache file name and the timestamp key, and
	 * every fillData call shown first sets it to the same value it passes as the type argument.
	 */
	private String free_ncode = "";
	/**
	 * Order matters: index 0 free, 1 paid, 2 search free, 3 search paid, matching type-1
	 * everywhere the index is computed.
	 */
	private List<PullToRefreshListView> mPullToRefreshListViewList; 

	/**
	 * Counts rows already held in memory, not the server total: e.g. type 3 with 12 entries in
	 * mList4 shows 共12个视频. Any type other than 1, 2 or 3, including the initial 0, reads mList5.
	 */
	private void setVedioNum() {
		if (type == 1) {
			videonum = mList2.size();
		} else if (type == 2) {
			videonum = mList3.size();
		} else if (type == 3) { 
			videonum = mList4.size();
		} else {
			videonum = mList5.size();
		}
		tvVideoNum.setText("共" + videonum + "个视频");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classifylist);
		// findView must run first because setupView attaches listeners to the buttons it looks up.
		findView();
		setupView();

	}

	private void findView() {
		tvTitle = (TextView) findViewById(R.id.tv_classifylist_title);
		btBack = (Button) findViewById(R.id.bt_back);
		freeBtn = (Button) findViewById(R.id.ib_classifylist_new);
		tradBtn = (Button) findViewById(R.id.ib_classifylist_top);
		ll_loading = (LinearLayout)findViewById(R.id.ll_loading);
		btReloading = (Button)findViewById(R.id.bt_reloading);
		tvVideoNum = (TextView) findViewById(R.id.tv_classifylist_num);
		initPullToRefreshListView();

	}

	/**
	 * Each list gets its own ArrayList and adapter, a paging listener and a click listener. The
	 * adapter keeps a reference to that same ArrayList, so later addAll or clear calls on mList2
	 * to mList5 change what it shows after notifyDataSetChanged.
	 */
	private void initPullToRefreshListView() {
		//免费
		mList2 = new ArrayList<VideoBean>();
		adapter3 = new MyListViewAdapter(mList2);
		mListViewUnfee = (PullToRefreshListView) findViewById(R.id.lv_classifylist_unfee);
		mListViewUnfee.setAdapter(adapter3);
		mListViewUnfee.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// The counter is raised before UIHelper.isNextPage is consulted and stays raised
				// whatever the answer; a true answer fetches that page of free videos.
				unFeeCurpage++;
				if(UIHelper.isNextPage(totalUnfeePage,unFeeCurpage,PAGESIZE)){
					free_ncode = "free";
					fillData(free_ncode, unFeeCurpage, true);
				}
				
			}
		});
		mListViewUnfee.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list position is one more than the data index, so a tap on position 1 opens
				// mList2.get(0). The chosen bean is handed over through app.videobean rather than
				// the Intent.
				app.videobean = mList2.get(position - 1);
				Intent intent = new Intent(ClassifyItemActivity.this,
						VideoDetailNewActivity.class); 
				startActivityForResult(intent, 100);
			}
		});
		//付费
		mList3 = new ArrayList<VideoBean>();
		adapter4 = new MyListViewAdapter(mList3);
		mListViewfee = (PullToRefreshListView) findViewById(R.id.lv_classifylist_fee);
		mListViewfee.setAdapter(adapter4);
		mListViewfee.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Same paging rule as the free list, checked against totalfeePage.
				FeeCurpage++;
				if(UIHelper.isNextPage(totalfeePage,FeeCurpage, PAGESIZE)){
					free_ncode = "ncode";
					fillData(free_ncode, FeeCurpage, true);
				}

			}
		});
		mListViewfee.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				app.videobean = mList3.get(position - 1); 
				Intent intent = new Intent(ClassifyItemActivity.this,
						VideoDetailNewActivity.class);
				startActivityForResult(intent, 100);
			}
		});
		//搜索免费
		mList4 = new ArrayList<VideoBean>();
		adapter5 = new MyListViewAdapter(mList4);
		mListViewShareUnfee = (PullToRefreshListView) findViewById(R.id.lv_classifylist_search_unfee);
		mListViewShareUnfee.setAdapter(adapter5);
		mListViewShareUnfee.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Asks SearchfillData for the next page of the same keyword; the response is split
				// by fee_coin into both search lists, whichever tab is showing.
				searchUnFeeCurpage++;
				if(UIHelper.isNextPage(totalSearchUnfeePage,searchUnFeeCurpage,PAGESIZE)){
					SearchfillData(searchTitle, searchUnFeeCurpage);
				}
			}
		});
		mListViewShareUnfee.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				app.videobean = mList4.get(position - 1);
				Intent intent = new Intent(ClassifyItemActivity.this,
						VideoDetailNewActivity.class);
				startActivityForResult(intent, 100);
			}
		});
		//搜索付费
		mList5 = new ArrayList<VideoBean>();
		adapter6 = new MyListViewAdapter(mList5);
		mListViewSharefee = (PullToRefreshListView) findViewById(R.id.lv_classifylist_search_fee);
		mListViewSharefee.setAdapter(adapter6);
		mListViewSharefee.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Both search totals hold the same value (see SearchfillData), so either counter
				// is checked against the overall result count.
				searchFeeCurpage++;
				if(UIHelper.isNextPage(totalSearchfeePage,searchFeeCurpage, PAGESIZE)){
					free_ncode = "ncode";
					SearchfillData(searchTitle, searchFeeCurpage);
				}
			}
		});
		mListViewSharefee.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				app.videobean = mList5.get(position - 1);
				Intent intent = new Intent(ClassifyItemActivity.this,
						VideoDetailNewActivity.class);
				startActivityForResult(intent, 100);
			}
		});
		
		/***
		 * 设置可以上拉和下拉刷新
		 */
		mListViewUnfee.setMode(Mode.BOTH);
		mListViewfee.setMode(Mode.BOTH);
		mListViewShareUnfee.setMode(Mode.BOTH);
		mListViewSharefee.setMode(Mode.BOTH);
		/***
		 * 将几个ptrListView保存在list中
		 */
		mPullToRefreshListViewList = new ArrayList<PullToRefreshListView>();
		mPullToRefreshListViewList.add(mListViewUnfee);
		mPullToRefreshListViewList.add(mListViewfee);
		mPullToRefreshListViewList.add(mListViewShareUnfee);
		mPullToRefreshListViewList.add(mListViewSharefee); 
	}

	/**
	 * Runs once after findView; it resets the category counters, opens the two preference files
	 * and wires the buttons. The restored unFeeCurpage uses key startPageIndex_type_0 because type
	 * is still 0 here, while onPause writes the key for whatever type is current, e.g.
	 * startPageIndex_type_1 after a category view.
	 */
	private void setupView() {
		mInflater = LayoutInflater.from(this);
		bitmapcache = new HashMap<String, SoftReference<Bitmap>>();
		unFeeCurpage = 1;
		FeeCurpage = 1;
		isLoading = false; 
		sp = getSharedPreferences("dowmTime", MODE_PRIVATE);
		userSP = getSharedPreferences("user", MODE_PRIVATE);
		// An absent uid yields an empty string, which SearchfillData still appends to its URL.
		uid = userSP.getString("uid", "");
		unFeeCurpage = sp.getInt("startPageIndex_type_" + type, 1);

		btBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btReloading.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancels the running task before retrying. A cancelled AsyncTask runs onCancelled
				// instead of onPostExecute, so its rows are dropped rather than appended next to
				// the retry's rows. The retry uses the page counter of the active mode.
				if (task != null
						&& task.getStatus() == AsyncTask.Status.RUNNING) {
					task.cancel(true);
				}
				if (type == 1) {
					free_ncode = "free";
					fillData(free_ncode, unFeeCurpage, false);
				} else if (type == 2) {
					free_ncode = "ncode";
					fillData(free_ncode, FeeCurpage, false);
				} else if (type == 3 || type == 4) {
					SearchfillData(searchTitle, type == 3 ? searchUnFeeCurpage : searchFeeCurpage);
				}
			}
		});
		freeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no keyword the free category list is shown, otherwise the free search
				// results. No fetch is started here, so the tab shows whatever mList2 or mList4
				// already holds.
				if (searchTitle == null || searchTitle.equals("")) {
					type = 1;
					freeBtn.setBackgroundResource(R.drawable.bg_download_over_fouse);
					tradBtn.setBackgroundResource(R.drawable.bg_download_over);
					free_ncode = "free";
				} else {
					if (searchTitle != null && !searchTitle.equals("")) {
						type = 3;
						freeBtn.setBackgroundResource(R.drawable.bg_download_over_fouse);
						tradBtn.setBackgroundResource(R.drawable.bg_download_over);
					}
				}
				setVedioNum();
				UIHelper.setViewIsVisibility(mPullToRefreshListViewList, type-1);
			}
		});
		tradBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (searchTitle == null || searchTitle.equals("")) {
					type = 2;
					tradBtn.setBackgroundResource(R.drawable.bg_download_over_fouse);
					freeBtn.setBackgroundResource(R.drawable.bg_download_over);
					// Only the first tap on the paid tab fetches; after that FeeCurpage and the
					// last-item listener drive further pages.
					if (isFeeFirst) {
						free_ncode = "ncode";
						fillData(free_ncode, FeeCurpage, false);
						isFeeFirst = false;
					}
				} else {
					
					// In search mode the paid results are already in mList5, filled by the same
					// search that filled mList4.
					if (searchTitle != null && !searchTitle.equals("")) {
						type = 4;
						tradBtn.setBackgroundResource(R.drawable.bg_download_over_fouse);
						freeBtn.setBackgroundResource(R.drawable.bg_download_over);
					}

				}
				setVedioNum();
				UIHelper.setViewIsVisibility(mPullToRefreshListViewList, type-1);
			}
		});
		SearchBtn = (Button) findViewById(R.id.public_search_btn);
		SearchBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field only shows a toast. A non-empty keyword switches a category mode
				// to its search counterpart (1 to 3, 2 to 4) and starts a search at that mode's
				// saved search page. When type is already 3 or 4, only the title changes and no
				// request is sent.
				searchTitle = searchTV.getText().toString();
				if (!"".equals(searchTitle)) {
					tvTitle.setText(searchTitle);
					searchTV.clearFocus();
					if (type == 1) {
						type = 3;
						SearchfillData(searchTitle, searchUnFeeCurpage);
					} else if (type == 2) {
						type = 4;
						SearchfillData(searchTitle, searchFeeCurpage);
					}
				} else {
					Toast.makeText(ClassifyItemActivity.this, "请输入数据", Toast.LENGTH_LONG).show();
				}
				// The keyboard is hidden whether or not a search was started.
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			}
		});
		// searchTV is looked up after its listener is attached, which works because the listener
		// reads it only when clicked.
		searchTV = (EditText) findViewById(R.id.public_search_et);
		searchTV.setHint("请输入您要搜索视频的名称或讲者姓名");
	}
 
	/**
	 * Runs after onCreate and on every return to the activity, and each time starts a fresh fetch;
	 * onPause has emptied mList2 and mList4, so these appends start from empty lists. The extra
	 * searchContenxt picks the mode: if it is absent and a category is set in app.skeshibean, the
	 * free category list is fetched, and a non-empty keyword starts search mode 3.
	 */
	protected void onResume() {
		super.onResume();
		searchTitle = getIntent().getStringExtra("searchContenxt");
		if (app.skeshibean != null && searchTitle == null) {
			ksname = app.skeshibean.getScode();
			curKeshiPinyin = app.skeshibean.getSpinyin();
			tvTitle.setText(app.skeshibean.getStitle());  
			type = 1;
			free_ncode = "free";
			fillData(free_ncode, unFeeCurpage, false);
		} else if (!searchTitle.equals("")) {
			type = 3;
			tvTitle.setText(searchTitle);
			SearchfillData(searchTitle, searchUnFeeCurpage);
		}
	}

	/**
	 * The parameter named type shadows the int field and holds "free" or "ncode"; it names the
	 * cache file, while the timestamp key uses free_ncode. The file is read on a new thread only
	 * when it exists and the stored timestamp is not earlier than now, i.e. the difference is zero
	 * or less; otherwise the page is downloaded. A missing timestamp reads as -1, which makes the
	 * difference positive and forces a download.
	 */
	private void fillData(final String type, int startpage, final boolean isAppend) {

		 
		long oldTime = sp.getLong("classList|" + curKeshiPinyin + "_"+free_ncode, -1);
		long curTime = System.currentTimeMillis();
		File path = Utils.getSDPath(ClassifyItemActivity.this);
		File path1 = new File(path, "/class_info/" + curKeshiPinyin + "_"
				+ type + ".txt");
		boolean isExit = path1.exists();
		if (isExit && curTime - oldTime <= 0) {
			// 读取本地缓存文件
			Thread mThread = new Thread(new Runnable() {
				public void run() {
					readSDCard();
				}
			});
			mThread.start();
		} else {
			download(type, startpage, isAppend);
		}
	}

	/**
	 * Expects records separated by | and fields separated by @#, each field written as name=value.
	 * For example, title=A@#fee_coin=0|title=B@#fee_coin=5 gives one free bean in mList2 and one
	 * paid bean in a new mList3. It runs off the main thread and posts 17 when the file is missing
	 * or 10 after parsing.
	 */
	private void readSDCard() {
		File cacheDir = Utils.getSDPath(ClassifyItemActivity.this);
		File cacheDir1 = new File(cacheDir, "/class_info/" + curKeshiPinyin
				+ "_" + free_ncode + ".txt");
		if (!cacheDir1.exists()) {
			handler.sendEmptyMessage(17);
		} else {
			try {
				FileInputStream fis = new FileInputStream(cacheDir1);
				byte[] byteArray = new byte[1024];
				StringBuilder sb = new StringBuilder();
				while (true) {
					int len = fis.read(byteArray, 0, byteArray.length);
					if (len == -1) {
						break;
					}
					String temp = new String(byteArray, 0, len);
					sb.append(temp);
				}
				fis.close();
				String ss = sb.toString();
				// The pipe is escaped because split takes a regular expression, and a bare | would
				// match the empty string at every position.
				String[] time = ss.split("\\|");
				mList3 = new ArrayList<VideoBean>();
				mList2.clear(); 
				for (int i = 0; i < time.length; i++) {
					String[] ele = time[i].split("@#");
					VideoBean bean = new VideoBean();
					for (int j = 0; j < ele.length; j++) {
						String emp = ele[j];
						int splitIndex = emp.indexOf("=");
						// For emp = "id=42", splitIndex is 2, so title is "id" and content is
						// "42". Content keeps any later = signs, and a field with no = makes
						// substring throw, which the catch only prints.
						String title = emp.substring(0, splitIndex);
						String content = emp.substring(splitIndex + 1);
						if (title.equals("title")) {
							bean.setTitle(content);
						} else if (title.equals("time")) {
							bean.setTime(content);
						} else if (title.equals("imageurl")) {
							bean.setImageurl(content);
						} else if (title.equals("id")) {
							bean.setId(content);
						} else if (title.equals("doctorname")) {
							bean.setDoctorname(content);
						} else if (title.equals("hospital")) {
							bean.setHospital(content);
						} else if (title.equals("vip")) {
							bean.setVip(content);
						} else if (title.equals("fee_coin")) {
							bean.setFee_coin(content);
						} else if (title.equals("is_new")) {
							bean.setIs_new(content);
						}
					}
					// Rows are routed by fee_coin: exactly "0" is free, and any other value is
					// paid.
					if (bean.getFee_coin().equals("0")) {
						mList2.add(bean);
					} else if (!bean.getFee_coin().equals("0")) {
						mList3.add(bean);
					}
				}
				handler.sendEmptyMessage(10);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches one page of the category, with ksid taken from the selected category's code and type
	 * set to free or ncode, then appends its rows on the main thread. Inside the task, type means
	 * the activity's int mode field at the moment each callback runs, not the type1 argument. A
	 * tab switch during the request therefore changes which list receives the rows.
	 */
	private void download(final String type1, int startpage,final boolean isAppend) {
		String urlpath = getResources().getString(R.string.classifynewvideo)
				+ "?ksid=" + ksname + "&type=" + type1 + "&page=" + startpage;
		task = new AsyncTask<String, Void, ArrayList<VideoBean>>() {
			protected void onPreExecute() {
				ll_loading.setVisibility(View.VISIBLE);
				btReloading.setVisibility(View.GONE);
				UIHelper.setViewIsVisibility(mPullToRefreshListViewList, type-1);
				isLoading = true;
				super.onPreExecute();
			}

			protected ArrayList<VideoBean> doInBackground(String... params) {

				ArrayList<VideoBean> data = new ArrayList<VideoBean>();
				try {
					// Utils.getJson runs off the main thread; a null or empty response posts 61
					// and returns the empty list.
					String json = Utils.getJson(params[0]);
					if (json == null || "".equals(json)) {
						handler.sendEmptyMessage(61);
					} else {
						JSONObject obj = new JSONObject(json);
						// total is the server's count of videos. "0" posts 64 in the free mode or
						// 65 in the paid mode and returns before lists is parsed; in modes 3 and 4
						// neither total is updated.
						String totalstr = obj.getString("total");
						if (type == 1) {
							if ("0".equals(totalstr)) {
								handler.sendEmptyMessage(64);
								return data;
							}
							// Integer.parseInt throws on a non-numeric total, and the generic
							// catch turns that into message 60.
							totalUnfeePage = Integer.parseInt(totalstr);
							videonum = totalUnfeePage;
						} else if (type == 2) {
							if ("0".equals(totalstr)) {
								handler.sendEmptyMessage(65);
								return data;
							}
							totalfeePage = Integer.parseInt(totalstr);
							videonum = totalfeePage;
						}
						JSONArray arr = obj.getJSONArray("lists");
						int length = arr.length();
						for (int i = 0; i < length; i++) {
							VideoBean bean = new VideoBean();
							JSONObject obj1 = arr.getJSONObject(i);
							bean.setTitle(obj1.getString("title"));
							bean.setTime(obj1.getString("ctime"));
							bean.setImageurl(obj1.getString("pic"));
							bean.setId(obj1.getString("id"));
							JSONObject obj2 = obj1.getJSONObject("userinfo");
							bean.setDoctorname(obj2.getString("real_name"));// name
							String hospital = obj2.getString("hospital");
							// A hospital value of "false" is shown as empty text.
							if(hospital==null||"false".equals(hospital)){
								hospital="";
							}
							bean.setHospital(hospital);// hospital
							bean.setVip(obj1.getString("vip"));
							bean.setIs_new(obj1.getString("is_new"));
							// fee_coin is copied only when present and not JSON null; otherwise
							// the bean keeps whatever default VideoBean gives it.
							if (!obj1.isNull("fee_coin"))
								bean.setFee_coin(obj1.getString("fee_coin"));
							data.add(bean);
						}
						List<VideoBean> list = new ArrayList<VideoBean>();
						StringBuilder temp = new StringBuilder();
						for (int i = 0; i < list.size(); i++) {
							temp.append(list.get(i));
						}
						temp.toString();
						File cacheDir = Utils
								.getSDPath(ClassifyItemActivity.this);
						// Creates the class_info directory if needed; mkdir creates only the last
						// level, so the storage path itself must already exist.
						File cacheDir1 = new File(cacheDir, "class_info");
						if (!cacheDir1.exists()) {
							cacheDir1.mkdir();
						}
						File file = new File(cacheDir1, curKeshiPinyin + "_" + free_ncode + ".txt");
					}
				} catch (SocketTimeoutException e) {
					handler.sendEmptyMessage(63);
				} catch (Exception e) {
					handler.sendEmptyMessage(60);
				}
				return data;
			}

			// Runs on the main thread only if the task was not cancelled. Mode 1 appends to
			// mList2; every other mode, including the search modes, appends to mList3 and shows
			// the paid list.
			protected void onPostExecute(ArrayList<VideoBean> res) {
				if (res != null) {
					ll_loading.setVisibility(View.GONE);
					if(type == 1){
						mList2.addAll(res);
						adapter3.notifyDataSetChanged();
						UIHelper.setViewIsVisibility(mPullToRefreshListViewList, 0);
					}else{
						mList3.addAll(res);
						adapter4.notifyDataSetChanged();
						UIHelper.setViewIsVisibility(mPullToRefreshListViewList, 1);
					}
					setVedioNum();
					isLoading = false;
				}
			}
		};
		task.execute(urlpath);
	}

	// 关键词搜索
	private void SearchfillData(final String type1, int startpage) {
		// Uri.encode percent-encodes the keyword so spaces and non-ASCII text survive in the
		// query, e.g. "a b" becomes a%20b.
		String urlpath = getResources().getString(R.string.search_class)
				+ "?title=" + Uri.encode(type1) + "&page=" + startpage + "&uid=" + uid;
		task = new AsyncTask<String, Void, ArrayList<VideoBean>>() {
			@Override
			protected void onPreExecute() {
				ll_loading.setVisibility(View.VISIBLE);
				btReloading.setVisibility(View.GONE);
				UIHelper.setViewIsVisibility(mPullToRefreshListViewList, type-1);
				isLoading = true;
				super.onPreExecute();
			}
			@Override
			protected ArrayList<VideoBean> doInBackground(String... params) {
				String urlstr = params[0];
				ArrayList<VideoBean> data = new ArrayList<VideoBean>();
				try {
					String json = Utils.getJson(urlstr);
					if (json == null || "".equals(json)) {
						handler.sendEmptyMessage(61);
					} else {
						JSONObject obj = new JSONObject(json);
						String totalstr = obj.getString("total");
						// A zero total posts 64 but still returns the empty list, so onPostExecute
						// runs and refreshes the count.
						if ("0".equals(totalstr)) {
							handler.sendEmptyMessage(64);
						} else {
							if (type == 3 || type == 4) {
								// The result count is stored in both search totals, so free and
								// paid search paging are checked against the same number; e.g.
								// total 25 gives 25 for each.
								totalSearchUnfeePage = Integer.parseInt(totalstr);
							}
							totalSearchfeePage = totalSearchUnfeePage;
							JSONArray arr = obj.getJSONArray("lists");
							for (int i = 0; i < arr.length(); i++) {
								VideoBean bean = new VideoBean();
								JSONObject obj1 = arr.getJSONObject(i);
								// Every field is read only when present and not null, so a sparse
								// search record still yields a bean.
								if (!obj1.isNull("title")) {
									bean.setTitle(obj1.getString("title"));
								}
								if (!obj1.isNull("ctime")) {
									bean.setTime(obj1.getString("ctime"));
								}
								if (!obj1.isNull("pic")) {
									bean.setImageurl(obj1.getString("pic"));
								}
								if (!obj1.isNull("id")) {
									bean.setId(obj1.getString("id"));
								}
								if (!obj1.isNull("vip")) {
									bean.setVip(obj1.getString("vip"));
								}
								if (!obj1.isNull("fee_coin")) {
									bean.setFee_coin(obj1.getString("fee_coin"));
								}
								if (!obj1.isNull("userinfo")) {
									JSONObject obj2 = obj1.getJSONObject("userinfo");
									if (!obj2.isNull("real_name")) {
										bean.setDoctorname(obj2.getString("real_name"));
									}
									if (!obj2.isNull("hospital")) {
										String hospital = obj2.getString("hospital");
										if(hospital==null||"false".equals(hospital)){
											hospital="";
										}
										bean.setHospital(hospital);
									}
								}
								data.add(bean);
							}
						}
					}
				}catch(SocketTimeoutException e){
					handler.sendEmptyMessage(63);
				} catch (Exception e) {
					handler.sendEmptyMessage(60);
				}
				return data;
			}

			// Each result goes to mList4 if fee_coin is exactly "0", otherwise to mList5,
			// regardless of the current tab. Both search adapters are then refreshed and the list
			// for the current mode is shown; a null result posts 62 instead.
			protected void onPostExecute(ArrayList<VideoBean> result) {
				if (result != null) {
					ll_loading.setVisibility(View.GONE);
					for (int i = 0; i < result.size(); i++) {
						VideoBean bean = result.get(i);
						if (bean.getFee_coin().equals("0")) {
							mList4.add(bean);
						} else if (!bean.getFee_coin().equals("0")) {
							mList5.add(bean);
						}
					}
					if (type == 3) {
						UIHelper.setViewIsVisibility(mPullToRefreshListViewList, 2);
					} else if (type == 4) {
						adapter6.notifyDataSetChanged();
						UIHelper.setViewIsVisibility(mPullToRefreshListViewList, 3);
					}
					adapter5.notifyDataSetChanged();
					adapter6.notifyDataSetChanged();
					setVedioNum();
					isLoading = false;
				} else {
					handler.sendEmptyMessage(62);
				}
			}
		};
		task.execute(urlpath);

	}

	/**
	 * Saves the current time under the key for the current category and code, and unFeeCurpage
	 * under the current type's key. It then empties mList2 and mList4 so the refetch in onResume
	 * does not duplicate rows.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (sp != null) {
			Editor edit = sp.edit();
			edit.putLong("classList|" + curKeshiPinyin+ "_" + free_ncode,System.currentTimeMillis());
			edit.putInt("startPageIndex_type_" + type,unFeeCurpage);
			edit.commit();
		}
		mList2.clear();
		mList4.clear();
		
	}

	@Override
	protected void onStop() {
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
			task = null;
		}
		super.onStop();
	}

	/**
	 * Message codes posted by readSDCard and the fetch tasks; handleMessage has cases only for 60
	 * to 65, so 10 and 17 reach the default branch.
	 */
	private static final int success_read_file = 10;
	private static final int fail_read_file = 17;
	private static final int PARSEJSON_EXC = 60;
	private static final int PARSEJSON_ERROR = 61;
	private static final int RESULT_NULL = 62;
	private static final int SOCKETTIMEOUTEXC = 63;
	private static final int VIDEO_NEW_ISZERO = 64;
	private static final int VIDEO_HOT_ISZERO = 65;

	/**
	 * Created with the no-argument Handler constructor while the activity is being built on the
	 * main thread. handleMessage therefore runs there and may touch views for messages posted from
	 * background threads.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			// Codes 60 and 61 hide the spinner, show the reload button and open a network error
			// dialog; 62 does the same with a no-videos message.
			case PARSEJSON_EXC:
				ll_loading.setVisibility(View.GONE);
				btReloading.setVisibility(View.VISIBLE);
				setVedioNum();
				DialogUtil.showErrorDialog(ClassifyItemActivity.this, "提示", "网络异常，请设置你的网络", false, false);
				break;
			case PARSEJSON_ERROR:
				ll_loading.setVisibility(View.GONE);
				btReloading.setVisibility(View.VISIBLE);
				setVedioNum();
				DialogUtil.showErrorDialog(ClassifyItemActivity.this, "提示", "网络异常，请设置你的网络", false, false);
				break;
			case RESULT_NULL:
				ll_loading.setVisibility(View.GONE);
				btReloading.setVisibility(View.VISIBLE);
				setVedioNum();
				DialogUtil.showErrorDialog(ClassifyItemActivity.this, "提示", "没有相应的视频", false, false);
				break;
			// On a timeout the spinner is hidden. If the tracked task is still running, it is
			// cancelled and the same category page is requested again; search modes get no retry
			// and no reload button.
			case SOCKETTIMEOUTEXC:
				ll_loading.setVisibility(View.GONE);
				if (task != null
						&& task.getStatus() == AsyncTask.Status.RUNNING) {
					task.cancel(true);
					if (type==1) {
						free_ncode="free";
						fillData(free_ncode, unFeeCurpage, false);
					} else if (type==2) {
						free_ncode="ncode";
						fillData(free_ncode, FeeCurpage, false);
					}
				}
				break;
			// A zero total hides mListViewUnfee for both 64 and 65 and shows no reload button, so
			// the screen stays empty instead of offering a retry.
			case VIDEO_NEW_ISZERO:
				ll_loading.setVisibility(View.GONE);
				btReloading.setVisibility(View.GONE);
				setVedioNum();
				isLoading=false;
				mListViewUnfee.setVisibility(View.INVISIBLE);
				break;
			case VIDEO_HOT_ISZERO:
				ll_loading.setVisibility(View.GONE);
				btReloading.setVisibility(View.GONE);
				setVedioNum();
				isLoading=false;
				mListViewUnfee.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Wraps one of the four ArrayLists by reference and reads it fresh on every getCount and
	 * getView. Callers change data through the shared list and then call notifyDataSetChanged.
	 */
	private class MyListViewAdapter extends BaseAdapter {
		private ArrayList<VideoBean> list;

		public void setList(ArrayList<VideoBean> list) {
			this.list = list;
		}

		public MyListViewAdapter(ArrayList<VideoBean> list) {
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public void clearData() {
			if (list != null) {
				list.clear();
			}
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}    

		/**
		 * Reuses a row through the Holder tag when convertView is given, fills in the title,
		 * formatted date and doctor plus hospital, then sets the badges and the thumbnail.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = mInflater.inflate(R.layout.speciallist_item, null);
				holder.imagecontainer = (LinearLayout) convertView.findViewById(R.id.ll_speciallist_container);
				holder.title = (TextView) convertView.findViewById(R.id.tv_speciallist_item_title);
				holder.time = (TextView) convertView.findViewById(R.id.tv_speciallist_item_time);
				holder.docAndHos = (TextView) convertView.findViewById(R.id.tv_speciallist_item_doctor);
				holder.iv_vip = (ImageView) convertView.findViewById(R.id.iv_vip);
				holder.newLableIV = (ImageView) convertView.findViewById(R.id.iv_speciallist_item_new);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.title.setText(list.get(position).getTitle());
			holder.time.setText(Utils.getDate(list.get(position).getTime()));
			holder.docAndHos.setText(list.get(position).getDoctorname() + " "
					+ list.get(position).getHospital());
			// In search mode the VIP badge means a fee_coin other than "0"; elsewhere it follows
			// vip equal to "1".
			if (searchTitle != null && !searchTitle.equals("")) {
				if (!list.get(position).getFee_coin().equals("0")) {
					holder.iv_vip.setVisibility(View.VISIBLE);
				} else {
					holder.iv_vip.setVisibility(View.GONE);
				}

			} else {
				// 根据vip字段显示或隐藏vip专享标示
				if ("1".equals(list.get(position).getVip())) {
					holder.iv_vip.setVisibility(View.VISIBLE);
				} else {
					holder.iv_vip.setVisibility(View.GONE);
				}
			}
			if (list != null && list.size() >= 0) {
				// An is_new value of "0" hides the new label; any other value shows it.
				if (list.get(position).getIs_new().equals("0")) {
					holder.newLableIV.setVisibility(View.GONE);
				} else {
					holder.newLableIV.setVisibility(View.VISIBLE);
				}

			}
			final Holder fHolder = holder;
			// The container is tagged with the row position, so a late image load can tell whether
			// this recycled row still shows the same item.
			fHolder.imagecontainer.setTag(position);
			fHolder.imagecontainer.removeAllViews();
			final ImageView iv = new ImageView(ClassifyItemActivity.this);
			iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT));
			iv.setScaleType(ScaleType.FIT_XY);
			final String imageurl = list.get(position).getImageurl();
			Bitmap b;
			// A cache hit needs both the key and a live referent. The stored bitmap is the full
			// download, and ImageUtil.zoom is applied to it with 100 and 70 each time it is shown.
			if (bitmapcache.containsKey(list.get(position).getImageurl())
					&& bitmapcache.get(list.get(position).getImageurl()).get() != null) {
				b = ImageUtil.zoom(bitmapcache.get(
						list.get(position).getImageurl()).get(), 100, 70);
				iv.setImageBitmap(b);
				fHolder.imagecontainer.removeAllViews();
				fHolder.imagecontainer.addView(iv);
			} else {
				// 如果正在滚动则不加载图片
				if (isScrolling) {
					iv.setBackgroundResource(R.drawable.video_normal1);
					fHolder.imagecontainer.removeAllViews();
					fHolder.imagecontainer.addView(iv);
				} else {
					new LoadImageAsyncTask(
							ClassifyItemActivity.this,
							new LoadImageAsyncTask.LoadImageAsyncTaskCallback() {
								// myposition captures the position this load was started for.
								int myposition;
								{
									myposition = position;
								}

								public void beforeLoad() {
									ImageView placeholder = new ImageView(ClassifyItemActivity.this);
									placeholder.setLayoutParams(new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.FILL_PARENT,
											LinearLayout.LayoutParams.FILL_PARENT));
									placeholder.setScaleType(ScaleType.FIT_XY);
									placeholder.setImageResource(R.drawable.video_normal1);
									fHolder.imagecontainer.removeAllViews();
									fHolder.imagecontainer.addView(placeholder);
								}

								public void afterLoad(Bitmap bitmap) {
									// If the row was recycled, e.g. reused for position 15 while
									// the image for position 3 was loading, the tag reads 15, not
									// 3. The bitmap is then neither shown nor cached.
									int ll_position = (Integer) fHolder.imagecontainer.getTag();
									if (ll_position == myposition) {
										if (bitmap != null) {
											Bitmap b = ImageUtil.zoom(bitmap,100, 70);
											iv.setImageBitmap(b);
											fHolder.imagecontainer.removeAllViews();
											fHolder.imagecontainer.addView(iv);
											 // The unscaled bitmap is cached under the relative
											 // url, while the request itself used httphead_pic
											 // plus that url.
											 bitmapcache.put(imageurl,new SoftReference<Bitmap>(bitmap));
										} else {
											iv.setImageResource(R.drawable.video_normal1);
											fHolder.imagecontainer.removeAllViews();
											fHolder.imagecontainer.addView(iv);
										}
									}

								}
							}).execute(getResources().getString(R.string.httphead_pic) + 
											list.get(position).getImageurl());
				}
			}
			return convertView;
		}

		/**
		 * Views of one row, found once at inflation and stored as the row's tag.
		 */
		class Holder {
			LinearLayout imagecontainer;
			TextView title;
			TextView time;
			TextView docAndHos;
			ImageView iv_vip;
			ImageView newLableIV;
		}
	}

	private final String startPageIndex = "startPageIndex";
	/**
	 * Page size passed to UIHelper.isNextPage for every list.
	 */
	private int PAGESIZE = 10;

	private ArrayList<VideoBean> mList4;// 搜索结果中的免费视频
	private ArrayList<VideoBean> mList5;// 搜索结果中的付费视频
}
