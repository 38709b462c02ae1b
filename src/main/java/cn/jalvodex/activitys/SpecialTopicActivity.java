/*
 * Shows one special topic, chosen by the "id" extra, either as a paged list of videos or as a list
 * of categories, and opens a video's details or a category's item screen on tap. onCreate wires
 * the views in initUI and then calls fillData. fillData fetches one page on a background task and
 * passes the parsed bean to setDate for the summary and title, then to setAdapter, which picks the
 * list mode on the first response and appends each later page. Scrolling to the last row advances
 * page and, if isNextPage allows, loads again, while isLoading stops scrolling from starting a
 * second request. showLoading, loadFinish and showNull switch the overlays and the list that
 * matches isVideoList.
 */
package cn.jalvodex.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.LoginActivity;
import cn.brirabex.bts.PersonalActivActivity;
import cn.brirabex.bts.R;
import cn.brirabex.bts.VideoDetailNewActivity;
import cn.brirabex.bts.adapter.AdapterHelper;
import cn.brirabex.bts.adapter.SpecialTopicAdapter;
import cn.brirabex.bts.adapter.SpecialVideoListAdapter;
import cn.brirabex.bts.bean.SpecialTopicTitleBean;
import cn.brirabex.bts.bean.VideoBean;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.utils.tools.Utils;
import cn.jalvodex.activitys.helpers.UIHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialTopicActivity extends BaseActivity implements
		View.OnClickListener {
	private PullToRefreshListView videoListView, specialTopicListView;
	private SpecialVideoListAdapter videoAdapter;
	private SpecialTopicAdapter specialTopicAdapter;
	private List<VideoBean> videoList;
	private List<SpecialTopicTitleBean.cate> cateList;
	/**
	 * True from onPreExecute to onPostExecute of a fillData task; both last-item listeners skip
	 * paging while it is set.
	 */
	private boolean isLoading = false;
	private boolean isScrolling;
	/**
	 * The video adapter receives this same map; soft references let the system reclaim cached
	 * bitmaps under memory pressure.
	 */
	private Map<String, SoftReference<Bitmap>> bitmapCache;
	private Button backBtn, isFoldBtn, activationBtn;
	private Intent intent;
	private TextView titleTv, specailName, specailSummary;
	private LinearLayout llLoading;
	private LinearLayout llLoadingError;
	private LinearLayout llLoadingNull;
	private TextView tvRefresh;
	private String id, title;
	private boolean isVideoList;// 判断是显示视频列表还是分类列表
	private SharedPreferences sp;
	private String uid;
	private LayoutInflater mInflater;
	/**
	 * Holds only the most recent request, since each fillData call replaces it.
	 */
	private AsyncTask<String, Void, SpecialTopicTitleBean> task;
	private String desp = "";// 分类简介
	/**
	 * Page size used by isNextPage to turn the server's item total into a page count.
	 */
	private static final int PAGESIZE = 10;
	private View vTitle;

	/**
	 * Only defers to the default handling, and nothing in this class posts to it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/** 当前页，总页数 */
	private int page = 1, totalPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meet_summary);
		intent = getIntent();
		id = intent.getStringExtra("id");
		// The header title comes from the extra keyed "Bundle".
		title = intent.getStringExtra("Bundle");
		sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		uid = sp.getString("uid", "");
		// initUI must run before fillData, because the task's callbacks and setAdapter use the
		// views it looks up.
		initUI();
		fillData();
		// The activation button is hidden for meet_type 1 and 3 and shown for every other value.
		if (app.meet_type == 1 || app.meet_type == 3) {
			activationBtn.setVisibility(View.GONE);
		} else {
			activationBtn.setVisibility(View.VISIBLE);
		}
		initVisable(false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private View.OnClickListener activationListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// checkLogin re-reads the stored uid, so a login completed elsewhere counts here.
			if (checkLogin()) {
				Intent intent = new Intent(SpecialTopicActivity.this,
						PersonalActivActivity.class);
				startActivity(intent);
			} else {
				// Request code 100; onActivityResult only calls super, so coming back from login
				// does not continue to the personal screen.
				gotoLogin(100);
			}
		}
	};

	private void initUI() {
		tvRefresh = (TextView) findViewById(R.id.tv_reloading);
		tvRefresh.setOnClickListener(this);
		llLoading = (LinearLayout) findViewById(R.id.special_topic_ll_loading);
		llLoadingError = (LinearLayout) findViewById(R.id.special_topic_ll_loading_error);
		llLoadingNull = (LinearLayout) findViewById(R.id.special_topic_ll_loading_null);
		specailName = (TextView) findViewById(R.id.tv_header_title);
		specailSummary = (TextView) findViewById(R.id.special_summary);
		titleTv = (TextView) findViewById(R.id.special_topic);
		specailName.setText(title);
		specailSummary.setMovementMethod(new ScrollingMovementMethod());
		activationBtn = (Button) findViewById(R.id.meet_jihuo_btn);
		activationBtn.setOnClickListener(activationListener);
		backBtn = (Button) findViewById(R.id.bt_header_back);
		backBtn.setOnClickListener(this);
		vTitle = findViewById(R.id.v_title);

		videoListView = (PullToRefreshListView) findViewById(R.id.lv_special_top_list);
		// Both lists start hidden; setAdapter shows the one that matches the first response.
		videoListView.setVisibility(View.GONE);
		// No refresh listener is registered, so new pages come only from the last-item listeners.
		videoListView.setMode(PullToRefreshBase.Mode.BOTH);

		specialTopicListView = (PullToRefreshListView) findViewById(R.id.lv_video_llist);
		specialTopicListView.setVisibility(View.GONE);
		specialTopicListView.setMode(PullToRefreshBase.Mode.BOTH);

		mInflater = LayoutInflater.from(this);
		bitmapCache = new HashMap<String, SoftReference<Bitmap>>();

		videoListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// The page is advanced before the check, so isNextPage compares the requested
				// page, not the one already shown. Nothing is asked while a page is loading.
				if (isLoading) {
					return;
				}
				page++;
				// With 25 items, moving page from 2 to 3 gives 3 pages and 3 >= 3, so page 3 is
				// fetched; page stays advanced even when nothing is fetched.
				if (isNextPage()) {
					fillData();
				}
			}
		});

		videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int location, long id) {
				// Positions include the list's header row, hence location - 1; the chosen video is
				// handed over through app.videobean rather than the intent.
				app.videobean = (VideoBean) videoList.get(location - 1);
				Intent intent = new Intent(SpecialTopicActivity.this,
						VideoDetailNewActivity.class);
				startActivity(intent);
			}

		});

		specialTopicListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						if (isLoading) {
							return;
						}
						page++;
						if (isNextPage()) {
							fillData();
						}
					}
				});

		specialTopicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int location, long id) {
				AdapterHelper helper = new AdapterHelper(SpecialTopicActivity.this);
				String title = cateList.get(location-1).getCatename();
				// SpecialTopicActivity.this.id is needed because the listener's own id parameter
				// shadows the topic id field.
				helper.startAct(SpecialTopicActivity.this.id,title, "", SpecialItemActivity.class);
			}
		});
		isFoldBtn = (Button) findViewById(R.id.special_summary_btn);
		isFoldBtn.setOnClickListener(this);
	}

	private void fillData() {

		// For id 7 on page 2 the request is the special_topic base string followed by
		// /id/7/page/2.
		String url = getResources().getString(R.string.special_topic)
				+ "/id/" + id + "/page/" + page;
		Log.v("gavin", "url=" + url);
		task = new AsyncTask<String, Void, SpecialTopicTitleBean>() {

			@Override
			protected SpecialTopicTitleBean doInBackground(String... params) {
				String urlStr = params[0];
				SpecialTopicTitleBean bean = null;
				try {
					String json = Utils.getJson(urlStr);
					// A null or empty body is not parsed, which leaves bean null.
					if (json != null && !"".equals(json)) {
						bean = JsonUtil.paraSpecialTopic(json);
					}
				} catch (Exception e) {
					Log.v("gavin", "ppppp");
				}
				return bean;
			}

			protected void onPreExecute() {
				showLoading();
				// Set on the UI thread before doInBackground starts, so a last-item event that
				// arrives meanwhile is ignored.
				isLoading = true;
				super.onPreExecute();
			};

			protected void onPostExecute(SpecialTopicTitleBean result) {
				isLoading = false;

				if (result != null) {
					// loadFinish hides the current list and setAdapter shows the list it fills, so
					// setAdapter must stay after loadFinish.
					loadFinish();
					desp = result.getDesp();
					setDate(result);
					List<SpecialTopicTitleBean.cate> cList = result.getCates();
					setAdapter(cList, result);
				} else {
					// Items already loaded are kept, and page is not rolled back.
					showNull();
				}
			};
		};
		task.execute(url);

	}

	private void setAdapter(List<SpecialTopicTitleBean.cate> cList, SpecialTopicTitleBean result) {
		desp = result.getDesp();
		// Video mode applies if already active, or on the first response when it holds exactly one
		// category: one cate switches to videos, three show categories. Once cateList exists,
		// category mode is kept for every later page.
		if (isVideoList || (cateList == null && cList.size() == 1)) {// 数据来源为视频列表，返回video_list，否则返回cate列表
			// Adapter and list are created once; later pages only append to the same list.
			if (videoList == null) {
				isVideoList = true;
				videoList = new ArrayList<VideoBean>();
				videoAdapter = new SpecialVideoListAdapter(videoList,
						mInflater, this, isScrolling, bitmapCache);
				videoListView.setAdapter(videoAdapter);
				videoListView.setVisibility(View.VISIBLE);
			}
			// Reset to the server's item total on each load, and isNextPage later turns it into
			// pages.
			totalPage = result.getVideo_total();
			videoList.addAll(result.getVideoList());
			videoAdapter.notifyDataSetChanged();
			videoListView.setVisibility(View.VISIBLE);
			vTitle.setVisibility(View.VISIBLE);
		} else {
			if (cateList == null) {
				cateList = new ArrayList<SpecialTopicTitleBean.cate>();
				specialTopicAdapter = new SpecialTopicAdapter(this, cateList,
						isScrolling);
				specialTopicListView.setAdapter(specialTopicAdapter);
				videoListView.setVisibility(View.GONE);
				specialTopicListView.setVisibility(View.VISIBLE);
			}
			totalPage = result.getCate_total();
			specialTopicListView.setVisibility(View.VISIBLE);
			cateList.addAll(result.getCates());
			specialTopicAdapter.notifyDataSetChanged();
			videoListView.setVisibility(View.GONE);
			specialTopicListView.setVisibility(View.VISIBLE);
			vTitle.setVisibility(View.GONE);
		}
	}

	private boolean isFee(String minFee, String maxFee) {
		// True only when both values are non-empty and not both "0": ("0","50") is a fee, while
		// ("0","0") and ("","10") are not.
		return (minFee != null && !minFee.equals(""))
				&& (maxFee != null && !maxFee.equals(""))
				&& (!minFee.equals("0") || !maxFee.equals("0"));
	}

	/**
	 * 获得界面要显示的数据 并在界面上显示出来
	 * 
	 * @param result
	 */
	private void setDate(SpecialTopicTitleBean result) {
		// 设置简介
		specailSummary.setText(desp);

		String title = "";
		try {
			// An empty or missing category list throws here; the catch swallows it and leaves
			// titleTv unchanged.
			title = result.getCates().get(0).getCatename();
			titleTv.setText(title);
		} catch (Exception e) {
		}


		StringBuilder feeStrBuilder = new StringBuilder("");
		String minFee = result.getMoney();
		String maxFee = result.getMoney2();
		if (isFee(minFee, maxFee)) {
			feeStrBuilder.append("¥");
			feeStrBuilder.append(minFee);
			feeStrBuilder.append("-");
			feeStrBuilder.append(maxFee);
		}
		
	}

	private void initVisable(boolean isVisable) {

	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			this.finish();
		} else if (v == isFoldBtn) {
			UIHelper.setFoldOrUnfold(isFoldBtn, specailSummary);
		} else if (v == tvRefresh) {
			// 刷新
			fillData();
		}
	}

	private boolean checkLogin() {
		uid = sp.getString("uid", "");
		// Any non-empty stored uid counts as logged in.
		return !(uid == null || "".equals(uid));
	}

	private void gotoLogin(int type) {
		android.content.Intent intent_new = new android.content.Intent(this,
				LoginActivity.class);
		startActivityForResult(intent_new, type);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * 用于判断是否是下一页
	 * 
	 * @return
	 */
	private boolean isNextPage() {
		// Rounds the item total up to whole pages and writes it back to totalPage: 25 items give
		// 3, 20 give 2, 0 gives 0. The field then holds a page count until the next load resets
		// it.
		if (totalPage % PAGESIZE == 0) {
			totalPage = totalPage / PAGESIZE;
		} else {
			totalPage = totalPage / PAGESIZE + 1;
		}
		// page is the page about to be requested, so equality still allows the last page.
		return totalPage >= page;
	}

	private void loadFinish() {
		// Hides the spinner and the list of the mode in effect before this response.
		llLoading.setVisibility(View.GONE);
		if (isVideoList) {
			videoListView.setVisibility(View.GONE);
		} else {
			specialTopicListView.setVisibility(View.GONE);
		}
	}

	private void showLoading() {
		llLoading.setVisibility(View.VISIBLE);
		llLoadingError.setVisibility(View.GONE);
		llLoadingNull.setVisibility(View.GONE);
		// The active list stays visible, so earlier pages remain on screen while the next one
		// loads.
		if (isVideoList) {
			videoListView.setVisibility(View.VISIBLE);
		} else {
			specialTopicListView.setVisibility(View.VISIBLE);
		}
	}

	private void showError() {
		llLoading.setVisibility(View.GONE);
		llLoadingError.setVisibility(View.VISIBLE);
		llLoadingNull.setVisibility(View.GONE);
		if (isVideoList) {
			videoListView.setVisibility(View.GONE);
		} else {
			specialTopicListView.setVisibility(View.GONE);
		}
	}

	private void showMain() {
		llLoading.setVisibility(View.GONE);
		llLoadingError.setVisibility(View.GONE);
		llLoadingNull.setVisibility(View.GONE);
		if (isVideoList) {
			videoListView.setVisibility(View.VISIBLE);
		} else {
			specialTopicListView.setVisibility(View.VISIBLE);
		}
	}

	private void showNull() {
		llLoading.setVisibility(View.GONE);
		llLoadingError.setVisibility(View.GONE);
		llLoadingNull.setVisibility(View.VISIBLE);
		// On a first load isVideoList is still false, so the category list is the one hidden.
		if (isVideoList) {
			videoListView.setVisibility(View.GONE);
		} else {
			specialTopicListView.setVisibility(View.GONE);
		}
	}

}
