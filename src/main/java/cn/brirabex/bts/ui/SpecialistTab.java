/*
 * Runs a two-tab screen: a paged, filterable specialist list and a paged "my focuses" list for the
 * logged-in user. Requests go out through SpecialistNetWorkUtils, and replies come back to
 * Handlers that use msg.what codes (0 network error, 1 data, 3 data error). On data, the page is
 * appended to the shared list and setAdapter refreshes whichever tab currentItem marks.
 * setParameter builds each expert request from filterDepartmentID, the search text, the user id
 * and pageSpecialist. Every filter or keyword change therefore resets pageSpecialist to 1 and
 * clears specialistList before calling fillData. Department rows arrive via DepartmentTool and
 * become tappable first- and second-level labels, and a second-level choice is saved to
 * SharedPreferences and restored in onCreateView.
 */
package cn.brirabex.bts.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.SpecialistDynamicAdapter;
import cn.brirabex.bts.adapter.specialist.SpecialistAdapter;
import cn.brirabex.bts.api.widget.PullToRefreshView;
import cn.brirabex.bts.bean.Department_1;
import cn.brirabex.bts.bean.Department_2;
import cn.brirabex.bts.bean.HomeTabTrendsBean;
import cn.brirabex.bts.bean.SpecialistBean;
import cn.brirabex.bts.network.specialist.SpecialistNetWorkUtils;
import cn.brirabex.bts.ui.Specialist.SpecialistSelfMediaActivity;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.tools.DepartmentTool;
import cn.brirabex.bts.utils.tools.Strings;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class SpecialistTab extends Fragment{

	private SharedPreferences sharedPreferences;
	@ViewInject(R.id.tv_my_focuses)
	private TextView tvMyFocuses;
	@ViewInject(R.id.tv_specialist)
	private TextView tvSpecilist;
	@ViewInject(R.id.specialist_listview)
	private ListView specialistListView;
	@ViewInject(R.id.search_bar)
	private View searchBar;
	@ViewInject(R.id.public_search_et)
	private EditText tvSearch;
	@ViewInject(R.id.ll_specialist_tab_shaixuan)
	private LinearLayout llShaixuan;
	@ViewInject(R.id.iv_filter)
	private ImageView ivFilter;
	@ViewInject(R.id.hs_specialist_tab_first_keshi)
	private HorizontalScrollView hsFirstKeshi;
	@ViewInject(R.id.hs_specialist_tab_second_keshi)
	private HorizontalScrollView hsSecondKeshi;
	@ViewInject(R.id.ll_specialist_tab_first_keshi)
	private LinearLayout llFirstKeshi;
	@ViewInject(R.id.ll_specialist_tab_second_keshi)
	private LinearLayout llSecondKeshi;
	@ViewInject(R.id.pull_to_refresh_view)
	private PullToRefreshView pullToRefreshView;
	@ViewInject(R.id.filter_all)
	private TextView filterAll;
	
	private BaseActivity mActivity;
	
	/**
	 * One list instance is shared with SpecialistAdapter, so appending to it and calling
	 * notifyDataSetChanged is enough to show new rows.
	 */
	protected List<SpecialistBean> specialistList = new ArrayList<SpecialistBean>();
	/**
	 * Pages start at 1 and grow by one on each footer pull; pageSpecialist becomes the "/p/"
	 * segment in setParameter.
	 */
	private int pageSpecialist = 1;
	private int pageDynamic = 1;
	private final int SPECIALIST = 0;
	private final int DYNAMIC = 1;
	/**
	 * Set only by setTitleBar; decides which tab footer refresh and setAdapter work on.
	 */
	private int currentItem = 0;
	private List<Department_1> departmentList = new ArrayList<Department_1>();
	/**
	 * Empty means no "/departmentId/" segment is added to the request.
	 */
	protected String filterDepartmentID = "";
	
	
	protected SpecialistAdapter specialistAdapter;
	
	protected SpecialistDynamicAdapter specialistFocusAdapter;

	/**
	 * Stays null until the focus tab is opened or a focus fetch runs, both of which create it.
	 */
	protected List<HomeTabTrendsBean> specialistFocusedList;

	private DepartmentTool departmentTool;

	/**
	 * Receives expert-list replies started by fillData; every case ends loading and completes the
	 * footer refresh so the pull footer stops.
	 */
	private Handler specialistHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				mActivity.showShortToast("网络错误，请稍后再试！");
				break;
			case 1:
				// msg.obj carries one page of specialists, appended after the rows already shown.
				specialistList.addAll((List<SpecialistBean>)msg.obj);
				setAdapter();
				mActivity.finishLoading();
				break;
			case 3:
				mActivity.showShortToast("数据错误，请稍后再试！");
				break;
			default:
				break;
			}
			mActivity.finishLoading();
			pullToRefreshView.onFooterRefreshComplete();
			super.handleMessage(msg);
		}
	}; 
	
	
	/**
	 * Receives focus-list replies; the list is non-null here because fetchUserFocusListFormNewWork
	 * creates it before sending the request.
	 */
	private Handler specialistFocusHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				mActivity.showShortToast("网络错误，请稍后再试！");
				break;
			case 1:
				specialistFocusedList.addAll((List<HomeTabTrendsBean>) msg.obj);
				setAdapter();
				break;
			case 3:
				mActivity.showShortToast("数据错误，请稍后再试！");
				break;
			default:
				break;
			}
			mActivity.finishLoading();
			pullToRefreshView.onFooterRefreshComplete();
			super.handleMessage(msg);
		}
	}; 
	
	
	/**
	 * Given to SpecialistAdapter; codes 1, 4 and 5 each show the String in msg.obj, and code 0
	 * shows a network error.
	 */
	private Handler setUserFocusHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				mActivity.showShortToast("网络错误，请稍后再试！");
				break;
			case 1:
				mActivity.showShortToast((String)msg.obj);
				break;
			case 4:
				mActivity.showShortToast((String)msg.obj);
				break;
			case 5:
				mActivity.showShortToast((String)msg.obj);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Codes 1 and 6 both replace departmentList with the "department" list from the message
	 * bundle, but only code 6 also stores it through departmentTool.
	 */
	private Handler departmentHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bundle bundle = msg.getData();
				departmentList.clear();
				departmentList.addAll((List<Department_1>) bundle.getSerializable("department"));
				setFirstKeshi(departmentList);
				break;

			case 6:
				Bundle bundle_2 = msg.getData();
				departmentList.clear();
				departmentList.addAll((List<Department_1>) bundle_2.getSerializable("department"));
				departmentTool.saveDepartmentList(departmentList);
				setFirstKeshi(departmentList);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@OnClick({R.id.iv_filter,R.id.public_search_btn,R.id.tv_specialist,R.id.tv_my_focuses,R.id.filter_all})
	private void onClick(View v){
		switch (v.getId()) {
		case R.id.public_search_btn: // 搜索框搜索
			searchKeyWord();
			break;
			
		// Shows the loaded specialists again, or fetches with the current filter and keyword if
		// none are loaded yet.
		case R.id.tv_specialist: //专家tab
			setTitleBar(0);
			if (specialistList.size()>0) {
				setSpecialistAdapter();
			}else{
				fillData(setParameter());
			}
			specialistListView.setAdapter(specialistAdapter);
			break;
			
		case R.id.tv_my_focuses: //我的关注tab
			// Without a logged-in user this opens LoginActivity, and because setTitleBar(1) is
			// only called with a user, the tab state stays unchanged.
			if (((BaseActivity)getActivity()).getBaseApplication().userBean==null) {
				Intent intent = new Intent(mActivity,LoginActivity.class);
				startActivity(intent);
			}else{
				if (specialistFocusedList==null) {
					specialistFocusedList = new ArrayList<HomeTabTrendsBean>();
				}
				if (specialistFocusAdapter==null) {
					// The adapter is created once over the same list instance, so later pages
					// appear through notifyDataSetChanged.
					specialistFocusAdapter = new SpecialistDynamicAdapter(mActivity, specialistFocusedList, specialistListView);
				}
				specialistListView.setAdapter(specialistFocusAdapter);
				if ((specialistFocusedList!=null)&&(specialistFocusedList.size()>0)) {
					setSpecialistFocusAdapter();
				}else{
					fetchUserFocusListFormNewWork(1);
				}
			}
			if (((BaseActivity)getActivity()).getBaseApplication().userBean!=null) {
				setTitleBar(1);
			}
			break;
		case R.id.iv_filter: //筛选按钮
			// The filter button hides itself and reveals the department filter row.
			ivFilter.setVisibility(View.GONE);
			llShaixuan.setVisibility(View.VISIBLE);
			break;
	    //筛选：全部
		case R.id.filter_all:
			// "All" drops the department filter: every first-level label turns black, the id is
			// emptied, and the list restarts at page 1.
			filterAll.setTextColor(getResources().getColor(R.color.blue_sky));
			for (int i = 0; i < llFirstKeshi.getChildCount(); i++) {
				((TextView)llFirstKeshi.getChildAt(i)).setTextColor(getResources().getColor(R.color.carbon_black));
			}
			filterDepartmentID = "";
			pageSpecialist = 1;
			specialistList.clear();
			fillData(setParameter());
			break;
		default:
			break;
		}
	}
	
	/**
	 * An empty keyword only shows a toast and sends no request; otherwise the list restarts at
	 * page 1, and setParameter reads the keyword from the search box.
	 */
	private void searchKeyWord() {
		String keyWord = tvSearch.getText().toString();
		if (Strings.isNullOrEmpty(keyWord)) {
			mActivity.showShortToast("搜索栏不能为空");
		}else{
			pageSpecialist = 1;
			specialistList.clear();
			fillData(setParameter());
		}
	}
	
	/**
	 * Position 0 highlights the specialist tab and shows the search bar and filter row; position 1
	 * highlights my focuses, hides them and shows the filter button. Any other value changes
	 * nothing.
	 */
	private void setTitleBar(int position) {
		switch (position) {
		case 0://全部专家
			tvSpecilist.setBackgroundResource(R.color.white);
			this.tvSpecilist.setTextColor(getResources().getColor(R.color.blue_sky));
			tvMyFocuses.setBackgroundResource(R.drawable.set_frame_white);
			this.tvMyFocuses.setTextColor(getResources().getColor(R.color.white));
			searchBar.setVisibility(View.VISIBLE);
			llShaixuan.setVisibility(View.VISIBLE);
			ivFilter.setVisibility(View.GONE);
			currentItem = SPECIALIST;
			break;

		case 1://我的关注
			tvSpecilist.setBackgroundResource(R.drawable.set_frame_white);
			this.tvSpecilist.setTextColor(getResources().getColor(R.color.white));
			tvMyFocuses.setBackgroundResource(R.color.white);
			this.tvMyFocuses.setTextColor(getResources().getColor(R.color.blue_sky));
			searchBar.setVisibility(View.GONE);
			llShaixuan.setVisibility(View.GONE);
			ivFilter.setVisibility(View.VISIBLE);
			currentItem = DYNAMIC;
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.specialist_tab, container, false);
		// Views must be injected before anything below touches them; the department list is
		// requested right away, and replies arrive through departmentHandler.
		ViewUtils.inject(this, view);
		mActivity = (BaseActivity) getActivity();
		//请求科室列表筛选
		departmentTool = new DepartmentTool(departmentHandler, mActivity);
		departmentTool.getDepartmentList();
		tvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v,int actionId,KeyEvent event){
				switch (actionId) {
				case EditorInfo.IME_ACTION_SEARCH://搜索键
					searchKeyWord();
					break;
				default:
					break;
				}
				// Returning false leaves the editor's own action handling in place.
				return false;
			}
		});
		
		//pull to refresh
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// A footer pull loads the next page of whichever tab is current.
				fetchDataFromNetwork();
			}
		});
		
		// The adapter field outlives the view, so a re-created view keeps the existing adapter and
		// its list.
		if (specialistAdapter ==null) {
			specialistAdapter = new SpecialistAdapter(mActivity, specialistList,setUserFocusHandler);
			specialistListView.setAdapter(specialistAdapter);
		}
		setTitleBar(SPECIALIST);
		sharedPreferences = mActivity.getSharedPreferences("SpecialistTab", Context.MODE_PRIVATE);
		// Restores the last saved second-level department so later expert requests use it.
		filterDepartmentID = sharedPreferences.getString("filterDepartmentID", "");
		return view;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// When the fragment becomes visible with nothing loaded, it fetches the first page using
		// the current parameters.
		if (isVisibleToUser) {
			super.setUserVisibleHint(isVisibleToUser);
			if (specialistList.size()<=0) {
				fillData(setParameter());
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A non-empty list gets a new adapter on resume while the specialists show. An empty list
		// keeps the one from onCreateView, and my focuses keep theirs.
		if (currentItem == SPECIALIST && specialistList.size()>0) {
			specialistAdapter = new SpecialistAdapter(mActivity, specialistList,setUserFocusHandler);
			specialistListView.setAdapter(specialistAdapter);
		}
	}
	
	
	private void fetchDataFromNetwork() {
		switch (currentItem) {
		case SPECIALIST:
			// The page is increased before the request, e.g. from 1 to 2, giving "/p/2".
			pageSpecialist ++;
			fillData(setParameter());
			break;
		case DYNAMIC:
			pageDynamic ++;
			fetchUserFocusListFormNewWork(pageDynamic);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Chooses by currentItem when the reply arrives, so it refreshes the tab shown at that moment.
	 */
	private void setAdapter() {
		switch (currentItem) {
		case SPECIALIST:
			setSpecialistAdapter();
			break;
		case DYNAMIC:
			setSpecialistFocusAdapter();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Builds the adapter if it is still missing, refreshes it, and replaces the item click
	 * listener on every call.
	 */
	private void setSpecialistAdapter() {
		if (specialistAdapter==null) {
			specialistAdapter = new SpecialistAdapter(mActivity, specialistList, setUserFocusHandler);
			specialistListView.setAdapter(specialistAdapter);
		}
		specialistAdapter.notifyDataSetChanged();
		specialistListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//点击专家列表跳转专家个人主页
				Intent intent = new Intent(mActivity,SpecialistSelfMediaActivity.class);
				// The position indexes specialistList directly, which works because the adapter
				// shows that same list.
				intent.putExtra("specialistId", specialistList.get(position).getSpeakerId());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 从网络加载我的关注
	 * @param pageDynamic
	 */
	private void fetchUserFocusListFormNewWork(int pageDynamic) {
		// Only the "/uid/<uid>/p/<page>" path segments are built here and passed on to fetchUserFocusList.
		String url = "";
		if (((BaseActivity)getActivity()).getBaseApplication().userBean!=null) {
			// For uid 7 and page 2 this gives "/uid/7/p/2".
			url += "/uid/"+((BaseActivity)getActivity()).getBaseApplication().userBean.getUid()+"/p/"+pageDynamic;
			if (specialistFocusedList==null) {
				specialistFocusedList = new ArrayList<HomeTabTrendsBean>();
				setSpecialistFocusAdapter();
			}
			mActivity.showLoading(mActivity);
			SpecialistNetWorkUtils.getNetWorkUtils_2(mActivity).fetchUserFocusList(specialistFocusHandler,url);
		}else{
			Intent intent = new Intent(mActivity,LoginActivity.class);
			startActivity(intent);
		}
	}
	
	private void setSpecialistFocusAdapter() {
		// The focus rows get a click listener that does nothing, so taps on them no longer open
		// specialist pages.
		specialistFocusAdapter.notifyDataSetChanged();
		specialistListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}
	
	
	/**
	 * 科室一级标签
	 * @param list
	 */
	public void setFirstKeshi(final List<Department_1> list) {
		// tvList holds the labels in the same order as list, so index j in the click loop refers
		// to the same department.
		final List<TextView> tvList = new ArrayList<TextView>();
		if ((list == null)||(list.size()<=0)) {
			return;
		}else{
			hsFirstKeshi.setVisibility(View.VISIBLE);
			llFirstKeshi.setVisibility(View.VISIBLE);
			for (int i = 0 ; i < list.size(); i++) {
				final TextView tvChild =  new TextView(mActivity);
				tvChild.setText(list.get(i).getTitle());
				// The identifier must be an integer string, or Integer.parseInt throws; the view
				// id is later read back as the filter id.
				tvChild.setId(Integer.parseInt(list.get(i).getIdentifier()));
				tvChild.setTextSize(14f);
				tvChild.setTextColor(getResources().getColor(R.color.carbon_black));
				tvChild.setLayoutParams(getLayoutParams());
				tvChild.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						filterAll.setTextColor(getResources().getColor(R.color.carbon_black));		
						tvChild.setTextColor(getResources().getColor(R.color.blue_sky));		
						// A first-level tap only sets the filter id; it neither saves nor
						// refetches, and only a second-level tap does both.
						filterDepartmentID = String.valueOf(tvChild.getId());
						List<Department_2> department_2List = null;
						for (int j = 0; j < list.size(); j++) {
							// The tapped department is found by title; its second-level list is
							// kept and every other label turns black.
							if (!list.get(j).getTitle().equals(tvChild.getText().toString())) {
								tvList.get(j).setTextColor(getResources().getColor(R.color.carbon_black));		
							}else{
								department_2List = list.get(j).getDepartment_2List();
							}
						}
						// An id of -1 hides the second-level row; otherwise a non-empty child list
						// rebuilds it.
						if (tvChild.getId()==-1) {
							hsSecondKeshi.setVisibility(View.GONE);
						}else if((department_2List!=null)&&(department_2List.size()>0)){
							setSecond(department_2List);
						}
					}
				});
				llFirstKeshi.addView(tvChild);
				tvList.add(tvChild);
			}
		}
	}
	
	
	/**
	 * 科室二级标签
	 * @param list
	 */
	public void setSecond(final List<Department_2> list) {
		final List<TextView> tvSecondList = new ArrayList<TextView>();
	    if ((list == null)||(list.size()<=0)) {
			return;
		}else{
			// The old second-level labels are removed so each first-level tap shows only its own
			// children.
			llSecondKeshi.removeAllViews();
			hsSecondKeshi.setVisibility(View.VISIBLE);
			for (int i = 0; i < list.size(); i++) {
				final TextView tvSecondChild = new TextView(mActivity);
				tvSecondChild.setText(list.get(i).getTitle());
				tvSecondChild.setId(Integer.parseInt(list.get(i).getIdentifier()));
				tvSecondChild.setTextSize(14f);
				tvSecondChild.setTextColor(getResources().getColor(R.color.carbon_black));
				tvSecondChild.setLayoutParams(getLayoutParams());
				tvSecondChild.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tvSecondChild.setTextColor(getResources().getColor(R.color.blue_sky));		
						filterDepartmentID = String.valueOf(tvSecondChild.getId());
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("filterDepartmentID", filterDepartmentID);
						// commit writes the id synchronously under the key that onCreateView reads
						// back.
						editor.commit();
						// tvSecondList and list share the same order, so index j pairs each label
						// with its department.
						for (int j = 0; j < tvSecondList.size(); j++) {
							if (!list.get(j).getTitle().equals(tvSecondChild.getText().toString())) {
								tvSecondList.get(j).setTextColor(getResources().getColor(R.color.carbon_black));		
							}
						}
						// A new department restarts the list at page 1 before fetching.
						pageSpecialist = 1;
						specialistList.clear();
						fillData(setParameter());
					}
				});
				llSecondKeshi.addView(tvSecondChild);
				tvSecondList.add(tvSecondChild);
			}
		}
	}
	
	public LinearLayout.LayoutParams getLayoutParams(){
		// Each label gets its own wrap-content params with a 30 px left margin.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin =30;
        return lp;
	}
	
	private void fillData(String url) {
		// The loading view shown here is dismissed by specialistHandler when the reply arrives.
		mActivity.showLoading(mActivity);
		SpecialistNetWorkUtils.getNetWorkUtils_2(getActivity()).fetchExpertList(specialistHandler,url);
	}
	
	
	
	
	/**
	 * Builds a path-style URL. With department 12, keyword "heart", uid 7 and page 2 it gives
	 * .../fetchExpertList/departmentId/12/keyword/heart/uid/7/p/2. The keyword is percent-encoded as
	 * one path segment.
	 */
	private String setParameter() {
		String url = "http://api.clinic-video.example/Speaker/fetchExpertList";
		if (!Strings.isNullOrEmpty(filterDepartmentID)) {
			url +="/departmentId/"+filterDepartmentID;
		}
		if (!Strings.isNullOrEmpty(tvSearch.getText().toString())) {
			url +="/keyword/"+Uri.encode(tvSearch.getText().toString());
		}
		if (((BaseActivity)getActivity()).getBaseApplication().userBean!=null) {
			url += "/uid/"+((BaseActivity)getActivity()).getBaseApplication().userBean.getUid();
		}
		// The page is always the last segment, e.g. with no filter, keyword or user:
		// ".../fetchExpertList/p/1".
		return url+"/p/"+pageSpecialist;
	}
}
