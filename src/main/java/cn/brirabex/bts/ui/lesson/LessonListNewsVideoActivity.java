/*
 * Shows a two-tab lesson list (news and recorded video) in one shared ListView, with a row of city
 * filters, a row of field filters and a keyword search that all feed one request path. Switching
 * tabs swaps adapters on the list view and fetches the first page only when that tab's list is
 * still empty. Any filter or search change resets the current tab's page to 1, clears its list and
 * refetches. Requests go through networkUtils with mHandler, whose messages either fill a filter
 * row or append a page of results and advance that tab's page counter. The field filter is
 * restored from SharedPreferences on create, can be replaced by an intent extra, and is saved back
 * on destroy.
 */
package cn.brirabex.bts.ui.lesson;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.LessonAdapter;
import cn.brirabex.bts.adapter.LessonNewsAdapter;
import cn.brirabex.bts.api.widget.PullToRefreshView;
import cn.brirabex.bts.bean.LessonBean;
import cn.brirabex.bts.bean.lesson.LessonCitysBean;
import cn.brirabex.bts.bean.lesson.LessonFieldsBean;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.utils.tools.Strings;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class LessonListNewsVideoActivity extends BaseActivity {
	@ViewInject(R.id.scroll_hide_layout_scroll_view)
	private ListView listview;
	@ViewInject(R.id.topbar_title)
	private TextView topbarTitle;
	@ViewInject(R.id.topbar_right_image)
	private ImageView topbarRightImageView;
	@ViewInject(R.id.iv_filter)
	private ImageView iv_filter;
	@ViewInject(R.id.pull_to_refresh)
	private PullToRefreshView pullToRefreshView;
	// title bar
	@ViewInject(R.id.tv_title1)
	private TextView tvTitle1;
	@ViewInject(R.id.tv_title2)
	private TextView tvTitle2;
	@ViewInject(R.id.under_line_title1)
	private View underlineTitle1;
	@ViewInject(R.id.under_line_title2)
	private View underlineTitle2;
	// filter
	@ViewInject(R.id.ll_lesson_filter)
	private LinearLayout llLessonFilter;
	@ViewInject(R.id.ll_lesson_tab_first)
	private LinearLayout llLessonFirst;
	@ViewInject(R.id.ll_lesson_tab_second)
	private LinearLayout llLessonSecond;
	@ViewInject(R.id.public_search_et)
	private EditText tvSearch;
	@ViewInject(R.id.filter_all_field)
	private TextView filterAllField;
	@ViewInject(R.id.filter_all_city)
	private TextView filterAllCity;

	// adapter
	private LessonNewsAdapter lessonNewsAdapter;
	private LessonAdapter lessonAdapter;
	/**
	 * Backing list for the news adapter; it is created once and kept across tab switches, so
	 * paging appends to it and clearing it empties the adapter.
	 */
	private List<LessonBean> listLessonNews;
	private List<LessonBean> listLessonVideo;
	/**
	 * Filter options from the server; both stay null until their handler message arrives, and
	 * showFilter refetches while they are empty.
	 */
	private List<LessonFieldsBean> listLessonField;
	private List<LessonCitysBean> listLessonCity;
	/**
	 * Tab indices; they also index the title and underline lists in setTitleBar and are passed to
	 * fetchLessonAll as the item type.
	 */
	public static final int ITEM_LESSON_NEWS = 0;
	public static final int ITEM_LESSON_VIDEO = 1;
	private int currentItem = 0;
	/**
	 * Next page to request for each tab; it starts at 1, is reset to 1 by refreashData and is
	 * incremented each time a result page reaches mHandler.
	 */
	private int pageLessonNews = 1;
	private int pageLessonVideo = 1;
	/**
	 * Message codes that mHandler matches to route the city and field option lists to their filter
	 * rows.
	 */
	public static final int HANDLER_LESSON_CITY = 5001;
	public static final int HANDLER_LESSON_FIELD = 5002;
	/**
	 * Null or empty means no filter, since getFilterUrlParameter skips such IDs; the city ID is
	 * never initialized or persisted, so it starts unset each time.
	 */
	protected String filterLessonCityID, filterLessonFieldID;
	protected String keyword;
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lesson_list_news_video_activity);
		ViewUtils.inject(this);
		topbarTitle.setText("学习班");
		topbarRightImageView.setImageResource(R.drawable.shaixuan);
		topbarRightImageView.setVisibility(View.GONE);
		iv_filter.setVisibility(View.GONE);
		tvTitle1.setText("资讯");
		tvTitle2.setText("录播");
		// The preferences file is keyed by this class's simple name, so renaming the class loses
		// the stored field filter.
		sharedPreferences = getSharedPreferences(
				LessonListNewsVideoActivity.class.getSimpleName(),
				Context.MODE_PRIVATE);
		// Read before the intent so that a "whichLessonField" extra, when present, takes
		// precedence over the stored value.
		filterLessonFieldID = sharedPreferences.getString(
				"filterLessonFieldID", "");
		Intent intent = getIntent();
		// Defaults to 0, the news tab, when the extra is missing.
		currentItem = intent.getIntExtra("whichItem", 0);
		if (intent.hasExtra("whichLessonField")) {
			filterLessonFieldID = intent.getStringExtra("whichLessonField");
		}
		// Must run after the filter IDs are set, because it may start the first fetch, which
		// builds its URL from them.
		setAllViewShow(currentItem);
		// Pulling up the footer loads the next page of whichever tab is showing; the page counter
		// already points at that page.
		pullToRefreshView
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						switch (currentItem) {
						case ITEM_LESSON_NEWS:
							getLessonNewsData();
							break;
						case ITEM_LESSON_VIDEO:
							getLessonVideoData();
							break;
						}
					}
				});
		tvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			// Only the search action triggers a search; returning false leaves the event to the
			// default handling as well.
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				switch (actionId) {
				case EditorInfo.IME_ACTION_SEARCH:
					searchKeyWord();
					break;
				}
				return false;
			}
		});
		// Shows the filter bar and loads or renders the city and field options.
		showFilterBar();
	}

	@Override
	protected void onDestroy() {
		// Only the field filter is persisted; an empty string is stored when "all fields" was
		// chosen.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("filterLessonFieldID", filterLessonFieldID);
		editor.commit();
		super.onDestroy();
	}

	private void showFilterBar() {
		llLessonFilter.setVisibility(View.VISIBLE);
		showFilter();
	}

	/**
	 * xUtils binds these view IDs to this method once ViewUtils.inject has run in onCreate.
	 */
	@OnClick({ R.id.public_search_btn, R.id.ll_title1, R.id.ll_title2,
			R.id.topbar_leftbtn, R.id.topbar_right_image })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title1:
			setLessonNewsView();
			break;
		case R.id.ll_title2:
			setLessonVideoView();
			break;
		case R.id.public_search_btn:
			searchKeyWord();
			break;
		case R.id.topbar_leftbtn:
			finish();
			break;
		case R.id.topbar_right_image:
			// Toggles the filter bar; showing it again re-renders the rows from the cached option
			// lists, or fetches them if they are empty.
			if (View.GONE == llLessonFilter.getVisibility()) {
				showFilterBar();
			} else {
				llLessonFilter.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * 设置整体的列表，头、列表、底
	 * 
	 * @param whichItem
	 */
	private void setAllViewShow(int whichItem) {
		switch (whichItem) {
		case ITEM_LESSON_NEWS:
			setLessonNewsView();
			break;
		case ITEM_LESSON_VIDEO:
			setLessonVideoView();
			break;
		}
	}

	/**
	 * 学习班资讯
	 */
	protected void setLessonNewsView() {
		// Set before setTitleBar and the fetch, since both read currentItem to decide styling,
		// category and page.
		currentItem = ITEM_LESSON_NEWS;
		setTitleBar(currentItem);
		if (listLessonNews == null) {
			listLessonNews = new ArrayList<LessonBean>();
		}
		// The adapter holds the same list instance, so later addAll and clear calls show up after
		// notifyDataSetChanged without rebinding.
		if (lessonNewsAdapter == null) {
			lessonNewsAdapter = new LessonNewsAdapter(
					LessonListNewsVideoActivity.this, listLessonNews);

		}
		listview.setAdapter(lessonNewsAdapter);
		// Fetches only when empty, so switching back to a tab keeps the pages already loaded.
		if (listLessonNews == null || listLessonNews.size() == 0) {
			getLessonNewsData();
		}
	}

	/**
	 * 学习班录播
	 */
	protected void setLessonVideoView() {
		currentItem = ITEM_LESSON_VIDEO;
		setTitleBar(currentItem);
		if (listLessonVideo == null) {
			listLessonVideo = new ArrayList<LessonBean>();
		}
		if (lessonAdapter == null) {
			lessonAdapter = new LessonAdapter(LessonListNewsVideoActivity.this,
					listLessonVideo);
		}
		listview.setAdapter(lessonAdapter);
		if (listLessonVideo == null || listLessonVideo.size() == 0) {
			getLessonVideoData();
		}
	}

	private void getLessonNewsData() {
		getLessonData();
	}

	private void getLessonVideoData() {
		getLessonData();
	}

	/**
	 * Both tabs share this request; currentItem picks the category and page in the URL and is
	 * passed along to the fetch.
	 */
	private void getLessonData() {
		// 网络请求
		showLoading(LessonListNewsVideoActivity.this);
		String parameter = getFilterUrlParameter();
		networkUtils.fetchLessonAll(mHandler, parameter, currentItem);
	}

	/**
	 * 设置标题栏样式
	 * 
	 * @param whichItem
	 */
	protected void setTitleBar(int whichItem) {
		List<TextView> titles = new ArrayList<TextView>();
		List<View> underlines = new ArrayList<View>();
		titles.add(tvTitle1);
		titles.add(tvTitle2);
		underlines.add(underlineTitle1);
		underlines.add(underlineTitle2);
		// For example, with whichItem 1, tvTitle2 and its underline turn blue while tvTitle1 turns
		// grey and its underline turns white.
		for (int i = 0; i < titles.size(); i++) {
			if (i == whichItem) {
				titles.get(i).setTextColor(
						getResources().getColor(R.color.blue_sky));
				underlines.get(i).setBackgroundResource(R.color.blue_sky);
			} else {
				titles.get(i).setTextColor(
						getResources().getColor(R.color.light_black_AA));
				underlines.get(i).setBackgroundResource(R.color.white);
			}
		}
	}

	protected void searchKeyWord() {
		refreashData();
	}

	private void showFilter() {
		// Each option list is fetched only while it is empty; later calls reuse the cached list.
		if (listLessonCity == null || listLessonCity.size() == 0) {
			getLessonCityData();
		} else {
			setFilterCityView();
		}
		if (listLessonField == null || listLessonField.size() == 0) {
			getLessonFieldData();
		} else {
			setFilterFieldView();
		}
	}

	private void setFilterCityView() {
		// Cleared first so that re-rendering does not duplicate children.
		llLessonFirst.removeAllViews();
		if (listLessonCity == null || listLessonCity.size() == 0) {
			return;
		}
		final List<TextView> tvList = new ArrayList<TextView>();
		for (int i = 0; i < listLessonCity.size(); i++) {
			final TextView tvChild = new TextView(this);
			tvChild.setText(listLessonCity.get(i).getName());
			// The view ID carries the numeric city ID, which the click handler reads back with
			// getId; city IDs must parse as integers.
			tvChild.setId(Integer.parseInt(listLessonCity.get(i).getCityId()));
			tvChild.setTextSize(14);
			// Highlights the city that is already selected.
			if (listLessonCity.get(i).getCityId().equals(filterLessonCityID)) {
				tvChild.setTextColor(getResources()
						.getColor(R.color.blue_sky));
			} else {
				tvChild.setTextColor(getResources().getColor(
						R.color.carbon_black));
			}
			tvChild.setLayoutParams(getLayoutParams());
			tvChild.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					tvChild.setTextColor(getResources().getColor(
							R.color.blue_sky));
					filterLessonCityID = String.valueOf(tvChild.getId());
					// tvList and listLessonCity are filled in the same order, so index j pairs
					// each view with its city; every other name is dimmed.
					for (int j = 0; j < tvList.size(); j++) {
						if (!listLessonCity.get(j).getName()
								.equals(tvChild.getText().toString())) {
							tvList.get(j)
									.setTextColor(
											getResources().getColor(
													R.color.carbon_black));
						}
					}
					filterAllCity.setTextColor(getResources().getColor(
							R.color.carbon_black));
					refreashData();
				}
			});
			llLessonFirst.addView(tvChild);
			tvList.add(tvChild);
		}
		// The "all" option clears the city filter to an empty string, which drops city_id from the
		// URL.
		filterAllCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filterAllCity.setTextColor(getResources().getColor(
						R.color.blue_sky));
				for (int j = 0; j < tvList.size(); j++) {
					tvList.get(j).setTextColor(
							getResources().getColor(R.color.carbon_black));
				}
				filterLessonCityID = "";
				refreashData();
			}
		});
	}

	private void getLessonCityData() {
		networkUtils.fetchLessonCitys(mHandler);
	}

	private void setFilterFieldView() {
		llLessonSecond.removeAllViews();
		if (listLessonField == null || listLessonField.size() == 0) {
			return;
		}
		final List<TextView> tvList = new ArrayList<TextView>();
		for (int i = 0; i < listLessonField.size(); i++) {
			final TextView tvChild = new TextView(this);
			tvChild.setText(listLessonField.get(i).getName());
			// As with cities, the view ID stores the field ID as an integer.
			tvChild.setId(Integer.parseInt(listLessonField.get(i).getFieldId()));
			tvChild.setTextSize(14);
			// A stored or passed-in field match also dims the "all fields" label, so the restored
			// filter shows as selected.
			if (listLessonField.get(i).getFieldId().equals(filterLessonFieldID)) {
				tvChild.setTextColor(getResources().getColor(R.color.blue_sky));
				filterAllField.setTextColor(getResources().getColor(
						R.color.carbon_black));
			} else {
				tvChild.setTextColor(getResources().getColor(
						R.color.carbon_black));
			}
			tvChild.setLayoutParams(getLayoutParams());
			tvChild.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					tvChild.setTextColor(getResources().getColor(
							R.color.blue_sky));
					filterLessonFieldID = String.valueOf(tvChild.getId());
					for (int j = 0; j < tvList.size(); j++) {
						if (!listLessonField.get(j).getName()
								.equals(tvChild.getText().toString())) {
							tvList.get(j)
									.setTextColor(
											getResources().getColor(
													R.color.carbon_black));
						}
					}
					filterAllField.setTextColor(getResources().getColor(
							R.color.carbon_black));
					refreashData();
				}
			});
			llLessonSecond.addView(tvChild);
			tvList.add(tvChild);
		}
		filterAllField.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filterAllField.setTextColor(getResources().getColor(
						R.color.blue_sky));
				for (int j = 0; j < tvList.size(); j++) {
					tvList.get(j).setTextColor(
							getResources().getColor(R.color.carbon_black));
				}
				filterLessonFieldID = "";
				refreashData();
			}
		});
	}

	private void getLessonFieldData() {
		networkUtils.fetchLessonFields(mHandler);
	}

	/****
	 * 动态添加View时必须使用的一个东东,如果不使用，添加的view是不会显示出来的，因为没有实际的大小
	 * 
	 * @return
	 */
	public android.widget.LinearLayout.LayoutParams getLayoutParams() {
		// Wrap-content size with a 30-pixel left margin, applied as raw pixels rather than dp.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 30;
		return lp;
	}

	/**
	 * Restarts paging for the current tab. For example, on the video tab after two loaded pages,
	 * pageLessonVideo is 3; this sets it to 1, empties the list and fetches page 1 with the
	 * current filters.
	 */
	private void refreashData() {
		switch (currentItem) {
		case ITEM_LESSON_NEWS:
			pageLessonNews = 1;
			listLessonNews.clear();
			getLessonNewsData();
			break;
		case ITEM_LESSON_VIDEO:
			pageLessonVideo = 1;
			listLessonVideo.clear();
			getLessonVideoData();
			break;
		}
	}

	/**
	 * The segments are appended in a fixed order. For example, city "3", no field, keyword "a b",
	 * news tab page 2 and uid 7 give "/city_id/3/keyword/a%20b/category/0/p/2/uid/7".
	 */
	private String getFilterUrlParameter() {
		String urlParameter = "";
		if (!Strings.isNullOrEmpty(filterLessonCityID)) {
			urlParameter += "/city_id/" + filterLessonCityID;
		}
		if (!Strings.isNullOrEmpty(filterLessonFieldID)) {
			urlParameter += "/field_id/" + filterLessonFieldID;
		}
		// Read live from the search box, so text typed without pressing search still applies to
		// the next footer page load.
		keyword = tvSearch.getText().toString();
		if (!Strings.isNullOrEmpty(keyword)) {
			// The keyword is percent-encoded so that it stays one path segment.
			urlParameter += "/keyword/" + Uri.encode(keyword);
		}
		switch (currentItem) {
		case ITEM_LESSON_NEWS:
			urlParameter += "/category/0/p/" + pageLessonNews;
			break;
		case ITEM_LESSON_VIDEO:
			urlParameter += "/category/1/p/" + pageLessonVideo;
			break;
		}
		// The uid segment is added only when a user is logged in.
		if (getBaseApplication().userBean != null) {
			urlParameter += "/uid/"
					+ getBaseApplication().userBean.getUid();
		}
		return urlParameter;
	}

	/**
	 * Receives every network callback for this screen; it fills filter rows or appends result
	 * pages.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_LESSON_FIELD:
				listLessonField = (List<LessonFieldsBean>) msg.obj;
				setFilterFieldView();
				break;
			case HANDLER_LESSON_CITY:
				listLessonCity = (List<LessonCitysBean>) msg.obj;
				setFilterCityView();
				break;
			// Appends a page to the video list and advances its page counter; code 1 below does
			// the same for news.
			case 6:
				listLessonVideo.addAll((List<LessonBean>) msg.obj);
				lessonAdapter.notifyDataSetChanged();
				pageLessonVideo++;
				break;
			case 1:
				listLessonNews.addAll((List<LessonBean>) msg.obj);
				lessonNewsAdapter.notifyDataSetChanged();
				pageLessonNews++;
				break;
			}
			// Runs for every message, including filter ones, so the footer spinner and loading
			// indicator stop after any response.
			pullToRefreshView.onFooterRefreshComplete();
			finishLoading();
			super.handleMessage(msg);
		};
	};
}
