/*
 * Shows a pageable list of conferences that the user can narrow by video type, by keyword, or by a
 * two-level department tree read from the local database. Each filter change rebuilds the shared
 * url, resets page to 1, sets clearData and sends a request whose reply goes to meetingHandler.
 * That handler replaces or appends rows and advances page. It also serves the 999 message that the
 * scroll listener sends to fetch the next page of url. Department choices are saved to
 * SharedPreferences, and onResume reuses them, or the user's own department, when the list is
 * empty.
 */
package cn.brirabex.bts.ui.meet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.meet.MeetingHomePageAdapter;
import cn.brirabex.bts.bean.Department_1;
import cn.brirabex.bts.bean.Department_2;
import cn.brirabex.bts.bean.meet.MeetingHomePageBean;
import cn.brirabex.bts.network.meet.MeetUtil;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.utils.dbutils.DBhelper;
import cn.brirabex.bts.utils.tools.Strings;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the scroll listener itself so that reaching the footer row triggers loading of the
 * next page.
 */
public class MeetingTab extends BaseActivity implements AbsListView.OnScrollListener {
	@ViewInject(R.id.topbar_title)
	private TextView topbar_title;
	@ViewInject(R.id.all_btn)
	private TextView all_btn;
	@ViewInject(R.id.luzhi_btn)
	private TextView luzhi_btn;
	@ViewInject(R.id.yugao_btn)
	private TextView yugao_btn;
	private int lastItem, // 最后可见项的下标
			count; // 已加载的条数
	@ViewInject(R.id.meeting_main_page_lv)
	private ListView meetingMainPageLV;

	// -----xutils
	@OnClick({ R.id.public_search_btn, R.id.all_btn, R.id.yugao_btn,
			R.id.luzhi_btn, R.id.topbar_leftbtn, R.id.topbar_right_image })
	private void onClick(View v) {
		// All three category labels are reset to black on every click, including search, back and
		// panel toggle, so at most one category is highlighted afterwards.
		all_btn.setTextColor(getResources().getColor(R.color.black));
		yugao_btn.setTextColor(getResources().getColor(R.color.black));
		luzhi_btn.setTextColor(getResources().getColor(R.color.black));
		switch (v.getId()) {
		case R.id.public_search_btn: // 搜索
			searchKeyWord();
			break;
		case R.id.topbar_leftbtn:
			finish();
			break;
		case R.id.all_btn: // 分类
			meeting_fromdepartment.setText("全部");
			// meetType 0 is later used by the department clicks to leave the video-type segment
			// out of their urls.
			meetType = 0;
			page = 1;
			// page 1 plus clearData makes the coming reply replace the current rows instead of
			// being appended to them.
			clearData = true;
			all_btn.setTextColor(getResources().getColor(R.color.blue_sky));
			url = "http://api.example/Conference/fetchConferences";
			MeetUtil.getNetWorkUtils_2(MeetingTab.this).getConferences(url,
					meetingHandler);
			// Both department rows are rebuilt from department_1List: every first-level entry,
			// plus the second-level entries of entry 0. Because the new labels start black, any
			// department highlight disappears.
			fristDepartmentLinearLayout.removeAllViews();
			secondDepartmentllLinearLayout.removeAllViews();
			if (department_1List != null) {
				for (int i = 0; i < department_1List.size(); i++) {
					fristDepartmentLinearLayout
							.addView(getFirstDepartment(department_1List.get(i)
									, i));
				}
				for (int i = 0; i < department_1List.get(0)
						.getDepartment_2List().size(); i++) {
					secondDepartmentllLinearLayout.addView(getSecondDepartment(
							(Department_2) department_1List.get(0)
									.getDepartment_2List().get(i), i));
				}
			}

			// The loading indicator shown here is closed by finishLoading at the start of
			// meetingHandler, whatever reply arrives.
			showLoading(MeetingTab.this);
			break;
		case R.id.yugao_btn:// 分类
			meeting_fromdepartment.setText("预告");
			meetType = 1;
			page = 1;
			clearData = true;
			yugao_btn.setTextColor(getResources().getColor(R.color.blue_sky));
			// Appending 1 yields the filterVideoType/1 path; department clicks append the same
			// meetType value.
			url = "http://api.example/Conference/fetchConferences/filterEnabled/true/filterVideoType/"
					+ 1;
			MeetUtil.getNetWorkUtils_2(MeetingTab.this).getConferences(url,
					meetingHandler);
			fristDepartmentLinearLayout.removeAllViews();
			secondDepartmentllLinearLayout.removeAllViews();
			if (department_1List != null) {
				for (int i = 0; i < department_1List.size(); i++) {
					fristDepartmentLinearLayout
							.addView(getFirstDepartment(department_1List.get(i)
									, i));
				}
				for (int i = 0; i < department_1List.get(0)
						.getDepartment_2List().size(); i++) {
					secondDepartmentllLinearLayout.addView(getSecondDepartment(
							(Department_2) department_1List.get(0)
									.getDepartment_2List().get(i), i));
				}
			}
			showLoading(MeetingTab.this);
			break;
		case R.id.luzhi_btn:// 分类
			meeting_fromdepartment.setText("录制");
			meetType = 2;
			page = 1;
			clearData = true;
			luzhi_btn.setTextColor(getResources().getColor(R.color.blue_sky));
			url = "http://api.example/Conference/fetchConferences/filterEnabled/true/filterVideoType/"
					+ 2;
			MeetUtil.getNetWorkUtils_2(MeetingTab.this).getConferences(url,
					meetingHandler);
			fristDepartmentLinearLayout.removeAllViews();
			secondDepartmentllLinearLayout.removeAllViews();
			if (department_1List != null) {
				for (int i = 0; i < department_1List.size(); i++) {
					fristDepartmentLinearLayout
							.addView(getFirstDepartment(department_1List.get(i)
									, i));
				}
				for (int i = 0; i < department_1List.get(0)
						.getDepartment_2List().size(); i++) {
					secondDepartmentllLinearLayout.addView(getSecondDepartment(
							(Department_2) department_1List.get(0)
									.getDepartment_2List().get(i), i));
				}
			}
			showLoading(MeetingTab.this);
			break;
		case R.id.topbar_right_image:
			// Toggles the filter panel; no request is sent and the filter state is unchanged.
			if (shaixuanLinearLayout.isShown()) {
				shaixuanLinearLayout.setVisibility(View.GONE);
			} else {
				shaixuanLinearLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 搜索
	 */
	private void searchKeyWord() {
		meeting_fromdepartment.setText("搜索");
		// page and clearData are reset before the keyword is checked, so they are reset even when
		// no search is sent.
		page = 1;
		clearData = true;
		String keyWord = public_search_et.getText().toString();
		// The keyword goes into the url path encoded as a single segment.
		if (!Strings.isNullOrEmpty(keyWord)) {
			// A search reuses the all-category highlight because its url carries no video-type
			// filter.
			all_btn.setTextColor(getResources().getColor(R.color.blue_sky));
			url = "http://api.example/Conference/fetchConferences/"
					+ "filterEnabled/true/filterKeywordEnabled/true/filterKeyword/"
					+ Uri.encode(keyWord);
			MeetUtil.getNetWorkUtils_2(this).getConferences(url, meetingHandler);
			showLoading(this);
		} else {
			// An empty keyword sends no request and leaves url as it was.
			showShortToast("请先输入关键字");
		}
	}

	/**
	 * The currently highlighted labels in each department row, so the next click can turn the
	 * previous one back to black.
	 */
	private TextView lastview_Level1, lastview_Level2;// 上个科室维度

	@OnItemClick(R.id.meeting_main_page_lv)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer moreView occupies position meetHomePageList.size(), so a tap on it is ignored
		// here.
		if (position >= meetHomePageList.size()) {
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The tapped bean is passed to MeetInfoActivity as a Serializable extra under the key
		// "liveconference".
		bundle.putSerializable("liveconference",
				(MeetingHomePageBean) meetHomePageList.get(position));
		intent.putExtras(bundle);
		intent.setClass(this, MeetInfoActivity.class);
		startActivity(intent);

	}

	@ViewInject(R.id.public_search_et)
	private EditText public_search_et;
	@ViewInject(R.id.iv_filter)
	private ImageView iv_filter;
	@ViewInject(R.id.meeting_fromdepartment)
	private TextView meeting_fromdepartment;
	@ViewInject(R.id.frist_department)
	private LinearLayout fristDepartmentLinearLayout;// 一级科室维度
	@ViewInject(R.id.second_department)
	private LinearLayout secondDepartmentllLinearLayout;// 二级科室维度
	@ViewInject(R.id.shaixuan_layout)
	// 筛选区
	public LinearLayout shaixuanLinearLayout;
	@ViewInject(R.id.topbar_right_image)
	private ImageView topbar_right_image;// 显示/隐藏筛选区按钮
	private MeetingHomePageAdapter meetingHomePageAdapter;
	private ArrayList<MeetingHomePageBean> meetHomePageList;
	private List<Department_1> department_1List;
	@ViewInject(R.id.topbar_leftbtn)
	private ImageView topbar_leftbtn;
	@ViewInject(R.id.public_search_btn)
	private ImageButton public_search_btn;

	/**
	 * meetType 0 means all, and 1 or 2 are the filterVideoType values of the two category buttons.
	 */
	private int meetType = 0, meetLevel1 = 0, meetLevel2 = 0;
	/**
	 * The base url of the active filter; paging appends its page segments to this value, so each
	 * filter change must overwrite it.
	 */
	private String url = "";
	private DBhelper dBhelper;
	/**
	 * When true, the next reply replaces the rows (case 1) or empties them (cases 0 and 3). Every
	 * reply clears it, so later pages append.
	 */
	private boolean clearData;
	private View moreView;
	private int page = 1;
	/**
	 * When true, the next onResume discards the rows and reloads them using the user's department.
	 */
	public boolean backFresh = false;
	/**
	 * 最近创建的会议页（MyActivity 的筛选按钮、科室选择经它访问）
	 */
	public static MeetingTab meetingTab;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_tab);
		// Assigned before injection so the static reference points to this instance as soon as it
		// is created.
		meetingTab = this;
		// Must follow setContentView, because injection looks up the annotated ids in the inflated
		// layout.
		ViewUtils.inject(this);
		topbar_title.setText("学术会议");
		// The preferences file "meetingtab" holds the last department filter, which onResume reads
		// back.
		setting = getSharedPreferences("meetingtab", MODE_PRIVATE);
		localEditor = setting.edit();
		topbar_right_image.setImageResource(R.drawable.shaixuan);
		iv_filter.setVisibility(View.GONE);
		// The footer shows progress while a next page loads; meetingHandler hides it on every
		// message.
		moreView = getLayoutInflater().inflate(R.layout.load, null);
		if (meetHomePageList == null) {
			meetHomePageList = new ArrayList<MeetingHomePageBean>();
		}
		if (meetingHomePageAdapter == null) {
			meetingHomePageAdapter = new MeetingHomePageAdapter(this,
					meetHomePageList, meetingMainPageLV);
		}
		// The footer is added before setAdapter; on older platforms, adding it afterwards throws.
		meetingMainPageLV.addFooterView(moreView);
		meetingMainPageLV.setAdapter(meetingHomePageAdapter);
		meetingMainPageLV.setOnScrollListener(this);
		dBhelper = DBhelper.getdBhelper(this);
		// Builds the first-level row and the second-level row of entry 0 from the departments
		// stored in the database; onResume retries when this returns null.
		department_1List = dBhelper.getDepartmentList();
		if (department_1List != null) {
			for (int i = 0; i < department_1List.size(); i++) {
				fristDepartmentLinearLayout
						.addView(getFirstDepartment(department_1List.get(i), i));
			}
			meetLevel1 = 0;
			for (int i = 0; i < department_1List.get(0).getDepartment_2List()
					.size(); i++) {
				secondDepartmentllLinearLayout
						.addView(getSecondDepartment(department_1List.get(0)
								.getDepartment_2List().get(i), i));
			}
		}
		public_search_et
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						switch (actionId) {
						case EditorInfo.IME_ACTION_SEARCH:
							searchKeyWord();
							break;
						}
						// Returning false lets the editor's default action handling continue after
						// the search starts.
						return false;
					}
				});
		shaixuanLinearLayout.setVisibility(View.VISIBLE);
	}

	SharedPreferences.Editor localEditor;
	SharedPreferences setting;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Because of the footer, lastItem equals count exactly when the footer is the last visible
		// row. For example, with 10 rows and 8 visible from index 3, lastItem is 3+8-1=10, which
		// equals count.
		lastItem = firstVisibleItem + visibleItemCount - 1;// 得到最后一项的下标
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Checked only when scrolling stops, so one fling to the bottom sends one 999 message, not
		// one for each scroll frame.
		if (lastItem == count && scrollState == SCROLL_STATE_IDLE) {// 滚动停止且到达底部
			moreView.setVisibility(View.VISIBLE);
			// The page request is posted through meetingHandler, which builds the paged url from
			// url and page.
			meetingHandler.sendEmptyMessage(999);
		}
	}

	/**
	 * 处理网络请求结果及加载下一页的handler
	 */
	@SuppressWarnings("unchecked")
	private Handler meetingHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, including 999, which then shows the loading indicator again
			// for the page request.
			finishLoading();
			moreView.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:
				Bundle bundle = msg.getData();
				// A first reply after a filter change replaces the rows; replies to page requests
				// are appended.
				if (clearData) {
					meetHomePageList.clear();
				}
				clearData = false;
				meetHomePageList.addAll((List<MeetingHomePageBean>) bundle
						.getSerializable("meetingHomePageBean"));
				// count tracks the row count so the scroll check can detect the footer position.
				count = meetHomePageList.size();
				meetingHomePageAdapter.notifyDataSetChanged();
				// page counts the replies received since the last filter change, so it names the
				// next page to request.
				page++;
				break;
			case 999:
				// Example: after a filter change page is 1, and its first reply raises it to 2.
				// The next scroll to the bottom then requests url + "/pageEnabled/true/p/2", and
				// that reply raises page to 3.
				String dataurl = url + "/pageEnabled/true" + "/p/" + page;
				MeetUtil.getNetWorkUtils_2(MeetingTab.this).getConferences(
						dataurl, meetingHandler);
				showLoading(MeetingTab.this);
				break;
			// A failed filter change clears the previous filter's list before clearData is
			// dropped, so a later reply is not appended to it.
			case 0:
				if (clearData) {
					meetHomePageList.clear();
					count = 0;
					meetingHomePageAdapter.notifyDataSetChanged();
				}
				clearData = false;
				showShortToast("请求超时，请检查网络连接！");
				break;
			// When a page request returns no data, clearData is already false, so the rows stay
			// and only the toast appears.
			case 3:
				if (clearData) {
					meetHomePageList.clear();
					count = 0;
					meetingHomePageAdapter.notifyDataSetChanged();
				}
				clearData = false;
				showShortToast("暂无最新数据");
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	private View getFirstDepartment(final Department_1 department_1,
			final int position) {
		LinearLayout layout = new LinearLayout(MeetingTab.this);
		layout.setPadding(7, 0, 7, 0);
		layout.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		layout.setGravity(Gravity.CENTER);
		final TextView tv = new TextView(MeetingTab.this);
		tv.setTextSize(15);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(getResources().getColor(R.color.black));
		tv.setText(department_1.getTitle());
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position indexes department_1List, which is also used below to rebuild the
				// second-level row.
				meetLevel1 = position;
				page = 1;
				clearData = true;
				if (lastview_Level1 != null)
					lastview_Level1.setTextColor(getResources().getColor(
							R.color.black));
				tv.setTextColor(getResources().getColor(R.color.blue_sky));
				meeting_fromdepartment.setText(tv.getText().toString());
				// Saves the choice as identifier, label and level "1"; onResume reuses them when
				// it reloads an empty list.
				localEditor.putString("filterDepartmentID",
						department_1.getIdentifier());
				localEditor.putString("filterDepartmentName", tv.getText()
						.toString());
				localEditor.putString("level", "1");
				localEditor.commit();
				lastview_Level1 = tv;
				secondDepartmentllLinearLayout.removeAllViews();
				// Replaces the second-level row with the children of the tapped first-level entry.
				for (int j = 0; j < department_1List.get(position)
						.getDepartment_2List().size(); j++) {
					secondDepartmentllLinearLayout.addView(getSecondDepartment(
							department_1List.get(position).getDepartment_2List()
									.get(j), j));
				}
				// A category other than all adds its filterVideoType; otherwise only the
				// department and level segments are sent.
				if (meetType > 0) {
					url = "http://api.example/Conference/fetchConferences/filterEnabled/true/filterVideoType/"
							+ meetType
							+ "/filterDepartmentID/"
							+ department_1List.get(position).getIdentifier()
							+ "/level/1";
					MeetUtil.getNetWorkUtils_2(MeetingTab.this)
							.getConferences(url, meetingHandler);
				} else {
					url = "http://api.example/Conference/fetchConferences/filterEnabled/true/"
							+ "filterDepartmentID/"
							+ department_1List.get(position).getIdentifier()
							+ "/level/1";
					MeetUtil.getNetWorkUtils_2(MeetingTab.this)
							.getConferences(url, meetingHandler);
				}

				showLoading(MeetingTab.this);

			}
		});
		layout.addView(tv);
		return layout;
	}

	@SuppressLint("NewApi")
	private View getSecondDepartment(final Department_2 department_2,
			final int position) {
		LinearLayout layout = new LinearLayout(MeetingTab.this);
		layout.setPadding(7, 0, 7, 0);
		layout.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		layout.setGravity(Gravity.CENTER);
		final TextView tv = new TextView(MeetingTab.this);
		tv.setTextSize(15);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(getResources().getColor(R.color.black));
		tv.setText(department_2.getTitle());
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the second-level highlight is moved; the first-level highlight stays as it
				// was.
				if (lastview_Level2 != null)
					lastview_Level2.setTextColor(getResources().getColor(
							R.color.black));
				tv.setTextColor(getResources().getColor(R.color.blue_sky));
				meeting_fromdepartment.setText(tv.getText().toString());
				lastview_Level2 = tv;
				// Overwrites the saved first-level choice, so onResume restores the second-level
				// filter with level "2".
				localEditor.putString("filterDepartmentID",
						department_2.getIdentifier());
				localEditor
						.putString("filterDepartmentName", department_2.getTitle());
				localEditor.putString("level", "2");
				localEditor.commit();
				page = 1;
				clearData = true;
				// The video-type segment is added only for categories 1 and 2, as in the
				// first-level click.
				if (meetType > 0) {
					url = "http://api.example/Conference/fetchConferences/filterEnabled/true/filterVideoType/"
							+ meetType
							+ "/filterDepartmentID/"
							+ department_2.getIdentifier() + "/level/2";
					MeetUtil.getNetWorkUtils_2(MeetingTab.this)
							.getConferences(url, meetingHandler);
				} else {
					url = "http://api.example/Conference/fetchConferences/filterEnabled/true/"
							+ "filterDepartmentID/"
							+ department_2.getIdentifier() + "/level/2";
					MeetUtil.getNetWorkUtils_2(MeetingTab.this)
							.getConferences(url, meetingHandler);
				}
				showLoading(MeetingTab.this);
			}
		});
		layout.addView(tv);
		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fills the department rows now if onCreate found no departments in the database.
		if(department_1List==null){
			department_1List = dBhelper.getDepartmentList();
			if (department_1List != null) {
				for (int i = 0; i < department_1List.size(); i++) {
					fristDepartmentLinearLayout
							.addView(getFirstDepartment(department_1List
									.get(i), i));
				}
				meetLevel1 = 0;
				for (int i = 0; i < department_1List.get(0)
						.getDepartment_2List().size(); i++) {
					secondDepartmentllLinearLayout
							.addView(getSecondDepartment(department_1List.get(0)
									.getDepartment_2List().get(i), i));
				}
			}
		}
		// The flag is cleared first so that this reload runs once for each time it is set.
		if (backFresh) {
			backFresh = false;
			// 刷新此页（带上个人科室信息）
			meetHomePageList.clear();
			count = 0;
			meetingHomePageAdapter.notifyDataSetChanged();
			LogUtils.i("科室改变，刷新会议数据");
			page = 1;
			clearData = true;
			// With a non-empty user department the request filters at level 2 with filterVideoType
			// 0. Otherwise the previous url and heading are reused.
			String s = getBaseApplication().userBean.getDepartmentId();
			if (!Strings.isNullOrEmpty(s)) {
				url = "http://api.example/Conference/fetchConferences/filterEnabled/true/"
						+ "filterVideoType/" + 0 + "/"
						+ "filterDepartmentID/" + s + "/level/2";
				meeting_fromdepartment.setText(getBaseApplication().userBean
						.getDepartmentName());
			}
			MeetUtil.getNetWorkUtils_2(MeetingTab.this).getConferences(url,
					meetingHandler);
			showLoading(MeetingTab.this);
		} else {
			// Rows already present are kept, so returning from the detail screen keeps the list
			// and its position.
			if (meetHomePageList != null && meetHomePageList.size() > 0) {// 已有数据则不再刷新
				LogUtils.i("会议首页已有数据不再刷新");
			} else {
				page = 1;
				clearData = true;
				// Without a user bean, the unfiltered conference list is requested and the heading
				// reads all.
				if (getBaseApplication().userBean != null) {
					String s = getBaseApplication().userBean
							.getDepartmentId();
					url = "http://api.example/Conference/fetchConferences/filterEnabled/true/"
							+ "filterVideoType/" + 0 + "/"
							+ "filterDepartmentID/" + s + "/level/2";
					meeting_fromdepartment.setText(getBaseApplication().userBean
							.getDepartmentName());
				} else {
					url = "http://api.example/Conference/fetchConferences";
					meeting_fromdepartment.setText("全部");
				}
				// A saved department filter takes precedence over the user's department. For
				// example, saved level "1" yields a url ending in "/level/1", with the saved name
				// as the heading.
				if (!"".equals(setting.getString("filterDepartmentID", ""))) {
					url = "http://api.example/Conference/fetchConferences/filterEnabled/true/filterVideoType/0/filterDepartmentID/"
							+ setting.getString("filterDepartmentID", "")
							+ "/level/" + setting.getString("level", "");
					meeting_fromdepartment.setText(setting.getString(
							"filterDepartmentName", ""));
				}
				MeetUtil.getNetWorkUtils_2(MeetingTab.this).getConferences(url,
						meetingHandler);
				showLoading(MeetingTab.this);
			}
		}
	}
}
