/*
 * Shows a paged grid of videos filtered by department, price, keyword and login, and opens a
 * player when an item is tapped. Every filter change resets pageCount to 1 and calls fillData.
 * fillData rebuilds the path-style parameter string in setParameter and asks VideoUtil for that
 * page, handing it the handler. Replies come back as handler messages: code 6 replaces the grid's
 * list and adapter, GET_SUCCESS_PAGE appends a page, and failures step pageCount back. Department
 * buttons are built from the local database, and the chosen department is saved in the "videotab"
 * preferences so the next launch starts from it.
 */
package cn.brirabex.bts.ui.video;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.video.VideoTabKeshiAdapter;
import cn.brirabex.bts.api.widget.PullToRefreshView;
import cn.brirabex.bts.api.widget.ScrollHideLayout;
import cn.brirabex.bts.bean.Department_1;
import cn.brirabex.bts.bean.Department_2;
import cn.brirabex.bts.bean.video.videoplayitem.VideoPlayItemBean;
import cn.brirabex.bts.network.video.VideoUtil;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.video.videoplay.VideoPlayActivity;
import cn.brirabex.bts.utils.dbutils.DBhelper;
import cn.brirabex.bts.utils.tools.Strings;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the footer-refresh listener so pulling past the end of the grid loads the next page.
 */
public class VideoTab extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener {
	/**
	 * 最近创建的视频页（MyActivity 的筛选按钮经它访问）
	 */
	public static VideoTab videoTab;
	/**
	 * Handler message codes; they sit above the literal codes 0, 3 and 6 that handleMessage also
	 * handles, so the two sets never collide.
	 */
	public static final int NULL = 1001;
	public static final int VIDEO_TAB_ITEM_ONCLICK = 1000;
	public static final int GET_SUCCESS_PAGE = 1002;
	public static final int UPDATE_UI = 1003;

	@ViewInject(R.id.topbar_leftbtn)
	private ImageView topbar_leftbtn;
	@ViewInject(R.id.topbar_right_image)
	private ImageView topbar_right_image;
	@ViewInject(R.id.public_search_btn)
	private ImageView publicSearchBtn;
	@ViewInject(R.id.public_search_et)
	private EditText publicSearchEt;
	@ViewInject(R.id.scrollhidelayout)
	private ScrollHideLayout scrollhidelayout;
	@ViewInject(R.id.topbar_title)
	private TextView topbar_title;
	@ViewInject(R.id.iv_filter)
	private ImageView iv_filter;
	@ViewInject(R.id.ll_video_tab_first_keshi)
	private LinearLayout llVideoTabFirstKeshi;
	@ViewInject(R.id.ll_video_tab_second_keshi)
	private LinearLayout llVideoTabSecondKeshi;
	@ViewInject(R.id.ll_video_tab_speaker_shaixuan)
	private LinearLayout llVideoTabSpeakerShaixuan;
	@ViewInject(R.id.hs_video_tab_second_keshi)
	private HorizontalScrollView hsVideoTabSecondKeshi;
	@ViewInject(R.id.hs_video_tab_first_keshi)
	private HorizontalScrollView hsVideoTabFirstKeshi;
	@ViewInject(R.id.ll_video_tab_first_keshi_wai)
	private LinearLayout llVideoTabFirstKeshiWai;
	@ViewInject(R.id.ll_video_tab_second_keshi_wai)
	private LinearLayout llVideoTabSecondKeshiWai;
	@ViewInject(R.id.tv_keshi_display)
	private TextView tvKeshiDisplay;
	@ViewInject(R.id.ll_video_tab_shaixuan)
	public LinearLayout llVideoTabShaixuan;
	@ViewInject(R.id.tv_all_btn)
	private TextView tvAllBtn;
	@ViewInject(R.id.tv_shoufei_btn)
	private TextView tvShoufeiBtn;
	@ViewInject(R.id.tv_mianfei_btn)
	private TextView tvMianfeiBtn;
	@ViewInject(R.id.scroll_hide_layout_scroll_view)
	private GridView gvVideoTabKeshi;
	@ViewInject(R.id.video_tab_keshi_refresh_view)
	private PullToRefreshView videoTabKeshiRefreshView;

	/**
	 * Filter state read by setParameter; null or empty values add no segment to the request, and
	 * neither does a department of "-1".
	 */
	private String filterDepartmentID, filterKeyword, filterFree, filterSpeaker;
	private String parameter;
	/**
	 * Refreshed from the logged-in user on each setParameter call.
	 */
	private String userKeshiId;

	// SharedPreferences
	SharedPreferences setting;
	/**
	 * Editor for the "videotab" preferences; department clicks write filterDepartmentID and
	 * filterDepartmentName through it, and onCreate reads them back on the next launch.
	 */
	SharedPreferences.Editor localEditor;

	private List<VideoPlayItemBean> videoTabKeshilist;
	private VideoTabKeshiAdapter videoTabKeshiadapter;
	private DBhelper dBhelper;

	// 页数默认为第一页
	int pageCount = 1;
	/**
	 * Created during activity construction on the main thread, so it handles messages there and
	 * its cases can touch views; the adapter is also given this handler.
	 */
	public Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Codes 0 and 3 are failures: the page counter steps back, never below 1, so the next
			// footer pull asks for the same page again. Example: a load of page 3 fails, pageCount
			// becomes 2, and the next pull makes it 3 again.
			case 0:
				finishLoading();
				if (pageCount > 1)
					pageCount--;
				videoTabKeshiRefreshView.onFooterRefreshComplete();
				showShortToast(getResources().getString(
						R.string.network_handler_whats_fail));
				break;
			case 3:
				finishLoading();
				if (pageCount > 1)
					pageCount--;
				videoTabKeshiRefreshView.onFooterRefreshComplete();
				showShortToast(getResources().getString(
						R.string.network_handler_whats_dataerror));
				break;
			// Code 6 is a fresh result: the list is replaced and a new adapter is bound, which
			// also drops any pages appended earlier.
			case 6:
				Bundle bundle = msg.getData();
				videoTabKeshilist = (List<VideoPlayItemBean>) bundle
						.getSerializable("videoInfos");
				videoTabKeshiadapter = new VideoTabKeshiAdapter(VideoTab.this,
						videoTabKeshilist, gvVideoTabKeshi, handler);
				gvVideoTabKeshi.setAdapter(videoTabKeshiadapter);
				finishLoading();
				break;
			// msg.obj must be non-null; its string form becomes the "vid" extra for the player.
			case VIDEO_TAB_ITEM_ONCLICK:
				Intent intent = new Intent(VideoTab.this,
						VideoPlayActivity.class);
				intent.putExtra("vid", msg.obj.toString());
				startActivity(intent);
				break;
			// An arg1 of -1 empties the grid. Any other arg1 only shows the end-of-list toast and
			// keeps the items already shown.
			case NULL:
				if (msg.arg1 == -1) {
					// The list and adapter are always assigned together, so a
					// non-null list implies an adapter.
					if (videoTabKeshilist != null) {
						videoTabKeshilist.clear();
						videoTabKeshiadapter.notifyDataSetChanged();
					}
				} else {
					showShortToast("已划到底部了哦");
				}
				finishLoading();
				videoTabKeshiRefreshView.onFooterRefreshComplete();
				break;
			case GET_SUCCESS_PAGE:
				// Appends to the list built by case 6. If no first result has arrived yet, an empty
				// list and adapter are set up first.
				List<VideoPlayItemBean> keshilistPage = (List<VideoPlayItemBean>) msg
						.getData().getSerializable("videoInfos");
				if (videoTabKeshilist == null) {
					videoTabKeshilist = new ArrayList<VideoPlayItemBean>();
					videoTabKeshiadapter = new VideoTabKeshiAdapter(VideoTab.this,
							videoTabKeshilist, gvVideoTabKeshi, handler);
					gvVideoTabKeshi.setAdapter(videoTabKeshiadapter);
				}
				// Items are copied one by one into the list the adapter already holds, so
				// notifyDataSetChanged shows them without rebinding.
				for (int i = 0; i < keshilistPage.size(); i++)
					videoTabKeshilist.add((VideoPlayItemBean) keshilistPage
							.get(i));
				videoTabKeshiadapter.notifyDataSetChanged();
				videoTabKeshiRefreshView.onFooterRefreshComplete();
				finishLoading();
				break;
			// Posted after a first-level department click to redraw the collapsing header once the
			// rows may have changed.
			case UPDATE_UI:
				scrollhidelayout.invalidate();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Bound by xUtils when ViewUtils.inject runs in onCreate. Each price button recolors all three
	 * buttons to mark the choice, sets filterFree and reloads from page 1.
	 */
	@OnClick(value = { R.id.public_search_btn, R.id.topbar_leftbtn,
			R.id.topbar_right_image, R.id.tv_all_btn, R.id.tv_shoufei_btn,
			R.id.tv_mianfei_btn })
	public void btnOnclick(View v) {
		switch (v.getId()) {
		// 搜索关键词
		case R.id.public_search_btn:
			searchKeyWord();
			break;
		case R.id.topbar_leftbtn:
			finish();
			break;
		// 右上角三角
		case R.id.topbar_right_image:
			// Toggles the filter panel, although onCreate hides this button and opens the panel
			// itself.
			if (llVideoTabShaixuan.isShown()) {
				llVideoTabShaixuan.setVisibility(View.GONE);
			} else {
				llVideoTabShaixuan.setVisibility(View.VISIBLE);
			}
			break;
		// 筛选，所有 收费 免费
		case R.id.tv_all_btn:
			tvAllBtn.setTextColor(getResources().getColor(R.color.blue_sky));
			tvShoufeiBtn.setTextColor(getResources().getColor(
					R.color.carbon_black));
			tvMianfeiBtn.setTextColor(getResources().getColor(
					R.color.carbon_black));
			// filterFree codes: "0" for tv_all_btn, "2" for tv_shoufei_btn and "1" for
			// tv_mianfei_btn; each is sent as /filterFree/<code>.
			filterFree = "0";
			pageCount = 1;
			fillData();
			break;
		case R.id.tv_shoufei_btn:
			tvAllBtn.setTextColor(getResources().getColor(R.color.carbon_black));
			tvShoufeiBtn.setTextColor(getResources()
					.getColor(R.color.blue_sky));
			tvMianfeiBtn.setTextColor(getResources().getColor(
					R.color.carbon_black));
			filterFree = "2";
			pageCount = 1;
			fillData();
			break;
		case R.id.tv_mianfei_btn:
			tvAllBtn.setTextColor(getResources().getColor(R.color.carbon_black));
			tvShoufeiBtn.setTextColor(getResources().getColor(
					R.color.carbon_black));
			tvMianfeiBtn
					.setTextColor(getResources().getColor(R.color.blue_sky));
			filterFree = "1";
			pageCount = 1;
			fillData();
			break;
		default:
			break;
		}
	}

	/**
	 * Searches across all departments: "-1" makes setParameter leave out the department segment,
	 * while the label shows "全部".
	 */
	private void searchKeyWord() {
		filterKeyword = publicSearchEt.getText().toString();// 获取输入的关键字
		filterDepartmentID = "-1";
		tvKeshiDisplay.setText("全部");
		pageCount = 1;
		fillData();
	}

	@Override
	protected void onDestroy() {
		// Clears the static only if no newer VideoTab has replaced it, so destroying an old
		// instance does not drop the live one.
		if (videoTab == this) {
			videoTab = null;
		}
		super.onDestroy();
	}

	/**
	 * Puts the caller's text in the search box and reloads page 1; unlike searchKeyWord it keeps
	 * the current department filter.
	 */
	public void search(String sss) {
		publicSearchEt.setText(sss);
		filterKeyword = sss;
		pageCount = 1;
		fillData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_tab);
		videoTab = this;
		// setContentView must run before ViewUtils.inject, which resolves the @ViewInject fields
		// from the inflated layout; every use of a view below depends on that order.
		ViewUtils.inject(this);
		dBhelper = new DBhelper(this);
		videoTabKeshiRefreshView.setOnFooterRefreshListener(this);

		topbar_title.setText("医学视频");
		topbar_right_image.setImageResource(R.drawable.shaixuan);
		topbar_right_image.setVisibility(View.GONE);
		iv_filter.setVisibility(View.GONE);// 筛选

		// 获得SharedPreferences对象
		setting = getSharedPreferences("videotab", MODE_PRIVATE);
		localEditor = setting.edit();

		// 执行第一次加载数据的Loading
		showLoading(this);

		// 页数默认为第一页
		pageCount = 1;

		// 获得首次加载的科室ID
		if (getBaseApplication().userBean != null) {
			String myDepartmentName = getBaseApplication().userBean
					.getDepartmentName();
			String myDepartmentId = getBaseApplication().userBean
					.getDepartmentId();
			filterDepartmentID = myDepartmentId;
			tvKeshiDisplay.setText(myDepartmentName);
		}

		// 设置科室
		List<Department_1> list = dBhelper.getDepartmentList();

		if (list != null && list.size() > 0) {
			// The "全部" entry is put first only when the database returns departments. Its id "-1"
			// makes setParameter send no department, and clicking it hides the second row.
			Department_1 depart_1 = new Department_1();
			depart_1.setIdentifier("-1");
			depart_1.setTitle("全部");
			list.add(0, depart_1);
			setFirstKeshi(list);
		}

		// 获得缓存的科室ID
		if (!"".equals(setting.getString("filterDepartmentID", ""))) {
			// A saved department overrides the user's own department set above.
			filterDepartmentID = setting.getString("filterDepartmentID", "");
			tvKeshiDisplay.setText(setting.getString("filterDepartmentName", ""));
		}

		Intent in = getIntent();
		// Department precedence runs in this order: the user profile, then the saved preference,
		// then this extra, then a keyword extra (which clears the department). "-1" in an extra
		// means not set.
		if (in.getStringExtra("department_id") != null
				&& !in.getStringExtra("department_id").equals("-1")) {
			filterDepartmentID = in.getStringExtra("department_id");
			tvKeshiDisplay.setText(in.getStringExtra("department_name"));
		}

		if (in.getStringExtra("filterKeyword") != null
				&& !in.getStringExtra("filterKeyword").equals("-1")) {
			filterKeyword = in.getStringExtra("filterKeyword");
			// Keyword mode clears the department to "", which setParameter skips just as it skips
			// "-1".
			filterDepartmentID = "";
			publicSearchEt.setText(filterKeyword);
			tvKeshiDisplay.setText("全部");
		}

		// First load; it runs only after every source of filters has been applied.
		fillData();

		publicSearchEt
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the IME search action triggers a search; returning false leaves the
						// event unconsumed, so the editor's default handling still runs.
						switch (actionId) {
						case EditorInfo.IME_ACTION_SEARCH:
							searchKeyWord();
							break;

						default:
							break;
						}
						return false;
					}
				});

		llVideoTabShaixuan.setVisibility(View.VISIBLE);

	}

	/**
	 * 设置一级科室
	 * 
	 * @param list
	 */
	public void setFirstKeshi(final List<Department_1> list) {
		// tvList mirrors list index for index, so the click loop can recolor list position j
		// through tvList.get(j).
		final List<TextView> tvList = new ArrayList<TextView>();
		if (list != null && list.size() > 0) {
			hsVideoTabFirstKeshi.setVisibility(View.VISIBLE);
			llVideoTabFirstKeshiWai.setVisibility(View.VISIBLE);
			for (int i = 0; i < list.size(); i++) {
				final TextView tvChild = new TextView(this);
				tvChild.setText(list.get(i).getTitle());
				// The department identifier is stored as the view id so a click can read it back;
				// every identifier must parse as an integer.
				tvChild.setId(Integer.parseInt(list.get(i).getIdentifier()));
				tvChild.setTextSize(14);
				tvChild.setTextColor(getResources()
						.getColor(R.color.carbon_black));
				tvChild.setLayoutParams(getLayoutParams());

				tvChild.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						tvChild.setTextColor(getResources().getColor(
								R.color.blue_sky));
						filterDepartmentID = String.valueOf(tvChild.getId());
						tvKeshiDisplay.setText(tvChild.getText().toString());

						// The selection is saved at once, so it is restored on the next onCreate.
						localEditor.putString("filterDepartmentID",
								filterDepartmentID);
						localEditor.putString("filterDepartmentName", tvChild
								.getText().toString());
						localEditor.commit();

						pageCount = 1;
						List<Department_2> secondList = null;
						// Siblings are matched by title, not id: every entry whose title differs
						// from the clicked one turns black, and the matching entry supplies the
						// second-level list (the last match if titles repeat).
						for (int j = 0; j < list.size(); j++) {
							if (!list.get(j).getTitle()
									.equals(tvChild.getText().toString())) {
								tvList.get(j)
										.setTextColor(
												getResources()
														.getColor(
																R.color.carbon_black));// 点击一级科室取消其他兄弟节点科室颜色
							} else {
								secondList = list.get(j).getDepartment_2List();
							}
						}
						if (tvChild.getId() == -1) {
							// 如果点击“全部”则取消显示二级科室
							hsVideoTabSecondKeshi.setVisibility(View.GONE);
						} else if (secondList != null && secondList.size() > 0) {
							setSecond(secondList);
						}
						fillData();
						// The redraw message is queued after fillData starts the request, so it
						// runs on a later pass of the main loop.
						handler.sendEmptyMessage(UPDATE_UI);
					}
				});
				llVideoTabFirstKeshi.addView(tvChild);
				tvList.add(tvChild);
			}
		}
	}

	/**
	 * 设置二级科室
	 * 
	 * @param secondList
	 */
	public void setSecond(final List<Department_2> secondList) {
		// tvSecondList mirrors secondList by index for the recolor loop below.
		final List<TextView> tvSecondList = new ArrayList<TextView>();
		if (secondList != null && secondList.size() > 0) {
			// Clearing first makes each first-level click replace the second row instead of adding
			// to it.
			llVideoTabSecondKeshi.removeAllViews();
			hsVideoTabSecondKeshi.setVisibility(View.VISIBLE);
			llVideoTabSecondKeshiWai.setVisibility(View.VISIBLE);
			for (int i = 0; i < secondList.size(); i++) {
				final TextView tvSecondChild = new TextView(this);
				tvSecondChild.setText(secondList.get(i).getTitle());
				tvSecondChild.setId(Integer.parseInt(secondList.get(i)
						.getIdentifier()));
				tvSecondChild.setTextSize(14);
				tvSecondChild.setTextColor(getResources().getColor(
						R.color.carbon_black));
				tvSecondChild.setLayoutParams(getLayoutParams());

				tvSecondChild.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						tvSecondChild.setTextColor(getResources().getColor(
								R.color.blue_sky));
						filterDepartmentID = String
								.valueOf(tvSecondChild.getId());
						tvKeshiDisplay.setText(tvSecondChild.getText()
								.toString());

						localEditor.putString("filterDepartmentID",
								filterDepartmentID);
						localEditor.putString("filterDepartmentName",
								tvSecondChild.getText().toString());
						localEditor.commit();

						pageCount = 1;
						// The loop bound is the number of views built, which equals secondList's
						// size once construction finishes.
						for (int j = 0; j < tvSecondList.size(); j++) {
							if (!secondList.get(j).getTitle()
									.equals(tvSecondChild.getText().toString())) {
								tvSecondList
										.get(j)
										.setTextColor(
												getResources()
														.getColor(
																R.color.carbon_black));// 点击二级科室取消其他兄弟节点科室颜色
							}
						}
						fillData();
					}
				});
				llVideoTabSecondKeshi.addView(tvSecondChild);
				tvSecondList.add(tvSecondChild);
			}
		}
	}

	/**
	 * 设置 其他 按姓 英文26个字母及其他字符筛选
	 * 
	 * @param letter_array
	 */
	private void setSpeakerShaixuan(final String[] letter_array) {
		// Builds one clickable label per string. A click highlights that label, turns the others
		// black by comparing text and shows a toast, without changing any filter.
		final List<TextView> tvList = new ArrayList<TextView>();
		for (int i = 0; i < letter_array.length; i++) {
			final TextView tvChild = new TextView(this);
			tvChild.setText(letter_array[i]);
			tvChild.setTextSize(14);
			tvChild.setTextColor(getResources()
					.getColor(R.color.carbon_black));
			tvChild.setLayoutParams(getLayoutParams());
			tvChild.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					tvChild.setTextColor(getResources().getColor(
							R.color.blue_sky));
					showShortToast("点击---" + tvChild.getText() + "---事件");
					for (int j = 0; j < letter_array.length; j++) {
						if (!letter_array[j].equals(tvChild.getText()
								.toString())) {
							tvList.get(j).setTextColor(
									getResources()
											.getColor(R.color.carbon_black));// 取消其他选项颜色
						}
					}
				}
			});
			llVideoTabSpeakerShaixuan.addView(tvChild);
			tvList.add(tvChild);
		}
	}

	public LinearLayout.LayoutParams getLayoutParams() {
		// Returns a new params object on each call, since each child view needs its own; the
		// margin of 30 is in pixels.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 30;
		return lp;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Posting defers the increment and the fetch to the refresh view's message queue instead
		// of running them inside the listener callback; a failed load steps pageCount back in the
		// handler.
		videoTabKeshiRefreshView.post(new Runnable() {
			@Override
			public void run() {
				pageCount = pageCount + 1;
				fillData();// 开始获取数据
			}
		});
	}

	private void fillData() {
		// Shows the loading indicator, rebuilds parameter from the current filters and requests
		// the page; the handler calls finishLoading when a reply arrives.
		showLoading(this);
		setParameter();
		// 视频学习网络请求
		VideoUtil.getNetWorkUtils_2(this)
				.getVideoTabData(handler, parameter, pageCount);
	}

	// 筛选条件
	private void setParameter() {
		// Builds a path of /name/value segments in a fixed order, starting from empty each time.
		// Example: filterFree "1", department "12", no speaker or keyword, uid "u7", user
		// department "5" and page 2 give
		// "/filterFree/1/filterDepartmentID/12/userid/u7/userKeshiId/5/p/2".
		parameter = "";
		if (getBaseApplication().userBean != null) {
			userKeshiId = getBaseApplication().userBean.getDepartmentId();
		}
		if (!Strings.isNullOrEmpty(filterFree)) {
			parameter += "/filterFree/" + filterFree;

		}

		if (!Strings.isNullOrEmpty(filterDepartmentID)
				&& !filterDepartmentID.equals("-1")) {
			parameter += "/filterDepartmentID/" + filterDepartmentID;
		}
		if (!Strings.isNullOrEmpty(filterSpeaker)) {
			parameter += "/filterFirstLetter/" + filterSpeaker;
		}
		if (!Strings.isNullOrEmpty(filterKeyword)) {
			parameter += "/filterKeyword/" + filterKeyword;
		}

		// 判断是否登录
		if (getBaseApplication().userBean != null
				&& !(Strings.isNullOrEmpty(getBaseApplication().userBean
						.getUid()))) {
			parameter += "/userid/" + getBaseApplication().userBean.getUid();
		}

		// 获得科室ID
		if (!Strings.isNullOrEmpty(userKeshiId)) {
			parameter += "/userKeshiId/" + userKeshiId;
		}

		// 页数
		parameter += "/p/" + pageCount;
	}
}
