/*
 * Shows a paged list of conferences fetched from the meeting service and lets the user narrow it
 * by keyword search, by one of three type tabs, or by a two-level department picker built from the
 * local database. Each filter action writes a new query into the shared url field, resets page to
 * 1, sets clearData and starts a fetch whose result arrives as a message in meetingHandler. The
 * handler replaces or appends list data and advances page; on code 999 it requests the next page
 * by appending paging segments to url. Scrolling the footer row into view sends that 999 message,
 * and onResume runs the first fetch, or a refetch when backFresh is set, using the department
 * saved in preferences.
 */
package com.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.adapter.MeetingHomePageAdapter;
import com.quavetec.DBhelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.model.Department_1;
import com.model.Department_2;
import com.model.MeetingHomePageBean;
import com.network.NetworkUtils;
import com.tools.SharePreferenceTool;
import com.tools.Strings;

import java.util.ArrayList;
import java.util.List;

public class MeetingTab extends Fragment implements OnScrollListener{
	
	
	/**
	 * Reassigned to the current instance each time onCreateView runs.
	 */
	public static MeetingTab meetingTab;
	@ViewInject(R.id.frist_department)
	private LinearLayout fristDepartmentLinearLayout;
	@ViewInject(R.id.second_department)
	private LinearLayout secondDepartmentllLinearLayout;
	
	@ViewInject(R.id.meeting_fromdepartment)
	private TextView meeting_fromdepartment;
	
	@ViewInject(R.id.public_search_et)
	private EditText public_search_et;
	@ViewInject(R.id.public_search_btn)
	private ImageButton public_search_btn;
	
	@ViewInject(R.id.all_btn)
	private TextView all_btn;
	@ViewInject(R.id.yugao_btn)
	private TextView yugao_btn;
	@ViewInject(R.id.luzhi_btn)
	private TextView luzhi_btn;
	

	@ViewInject(R.id.shaixuan_layout)
    public LinearLayout shaixuanLinearLayout;
	
	@ViewInject(R.id.meeting_main_page_lv)
	private  ListView meetingMainPageLV ;
	
	/**
	 * Footer row added below the list; it sits at position count, which is how
	 * onScrollStateChanged detects the end of the list.
	 */
	private View moreView;
	
	/**
	 * The last tapped label in each department row, kept so the next tap can turn the previous one
	 * back to black.
	 */
	private TextView lastview_Level1 ;
	private TextView lastview_Level2 ;
	
	 private DBhelper dBhelper;
	private List<Department_1> department_1List;
	/**
	 * 0 means no type filter; 1 and 2 are sent as filterVideoType, and any value above 0 adds that
	 * filter to department queries.
	 */
	private int  meetType = 	0;
	/**
	 * Index into department_1List of the chosen first-level department; getSecondDepartment reads
	 * sub-departments through it.
	 */
	private int  meetLevel1 = 0;
	private int meetLevel2 =  0;
	/**
	 * True while the next response belongs to a new query, so the handler replaces the list
	 * instead of appending; messages 0, 1 and 3 reset it to false.
	 */
	private boolean clearData;
	/**
	 * Base query of the current filter without paging; the load-more request appends page segments
	 * to it.
	 */
	private String url = "";
	private MyActivity myActivity;
	
	/**
	 * Index of the last visible row, footer included, as computed in onScroll.
	 */
	private int lastItem;
	/**
	 * Number of loaded items; after a successful response it equals meetHomePageList.size().
	 */
	private int count;
	private MeetingHomePageAdapter meetingHomePageAdapter;
	private ArrayList<MeetingHomePageBean> meetHomePageList;
	
	/**
	 * Next page number to request; 1 for a new query, incremented after each successful response.
	 */
	private int page =1;
	
	@OnClick({R.id.public_search_btn,R.id.all_btn,R.id.yugao_btn,R.id.luzhi_btn})
	private void onClick(View v){
		// All three tabs go back to black before the switch highlights one; the search branch
		// highlights the all tab.
		all_btn.setTextColor(getResources().getColor(R.color.black));
		yugao_btn.setTextColor(getResources().getColor(R.color.black));
		luzhi_btn.setTextColor(getResources().getColor(R.color.black));
		
		switch (v.getId()) {
		case R.id.public_search_btn:
			meeting_fromdepartment.setText("搜索");
			page = 1;
			clearData = true;
			String keyWord = public_search_et.getText().toString();
			if(! Strings.isNullOrEmpty(keyWord)){
				all_btn.setTextColor(getResources().getColor(R.color.blue_sky));
				// Uri.encode percent-escapes the keyword, so spaces or slashes cannot split the
				// path segments; meetType and meetLevel1 keep their previous values.
				url = "http://api.meeting-service.example/Conference/fetchConferences/filterEnabled/true/filterKeywordEnabled/true/filterKeyword/"+Uri.encode(keyWord);
				NetworkUtils.getNetWorkUtils(getActivity()).getConferences(url, meetingHandler);
				myActivity.showLoading(getActivity());
			}else {
				// With an empty keyword no request is sent and no loading indicator is shown.
				myActivity.showShortToast("请先输入关键字");
			}
			break;
		case R.id.all_btn://全部
			meeting_fromdepartment.setText("全部");
			meetType = 0;
			meetLevel1 = 0;
			page = 1;
			clearData = true;
			
			all_btn.setTextColor(getResources().getColor(R.color.blue_sky));
			url = "http://api.meeting-service.example/Conference/fetchConferences";
			NetworkUtils.getNetWorkUtils(getActivity()).getConferences(url, meetingHandler);
			
			// The rows are rebuilt so highlights from the previous filter disappear; the second
			// row shows the sub-departments of department 0, matching meetLevel1 = 0.
			fristDepartmentLinearLayout.removeAllViews();
			secondDepartmentllLinearLayout.removeAllViews();
			if (department_1List != null) {
				for(int i=0;i<department_1List.size();i++){
					fristDepartmentLinearLayout.addView(getFirstDepartment(department_1List.get(i).getTitle(),i));
				}
				for(int i=0;i<department_1List.get(0).getDepartment_2List().size();i++){
					secondDepartmentllLinearLayout.addView(getSecondDepartment(department_1List.get(0).getDepartment_2List().get(i).getTitle(),i));
				}
			}
			myActivity.showLoading(getActivity());
			break;
		case R.id.yugao_btn://预告
			meeting_fromdepartment.setText("预告");
			
			meetType = 1;
			meetLevel1 = 0;
			page = 1;
			clearData = true;
			yugao_btn.setTextColor(getResources().getColor(R.color.blue_sky));
			url = "http://api.meeting-service.example/Conference/fetchConferences/filterEnabled/true/filterVideoType/1";
			NetworkUtils.getNetWorkUtils(getActivity()).getConferences(url, meetingHandler);
			
			fristDepartmentLinearLayout.removeAllViews();
			secondDepartmentllLinearLayout.removeAllViews();
			if (department_1List != null) {
				for(int i=0;i<department_1List.size();i++){
					fristDepartmentLinearLayout.addView(getFirstDepartment(department_1List.get(i).getTitle(),i));
				}
				for(int i=0;i<department_1List.get(0).getDepartment_2List().size();i++){
					secondDepartmentllLinearLayout.addView(getSecondDepartment(department_1List.get(0).getDepartment_2List().get(i).getTitle(),i));
				}
			}
			myActivity.showLoading(getActivity());
			break;
		case R.id.luzhi_btn://录制
			meeting_fromdepartment.setText("录制");
			meetType = 2;
			meetLevel1 = 0;
			page = 1;
			clearData = true;
			luzhi_btn.setTextColor(getResources().getColor(R.color.blue_sky));
			url = "http://api.meeting-service.example/Conference/fetchConferences/filterEnabled/true/filterVideoType/2";
			NetworkUtils.getNetWorkUtils(getActivity()).getConferences(url, meetingHandler);
			
		
			fristDepartmentLinearLayout.removeAllViews();
			secondDepartmentllLinearLayout.removeAllViews();
			if (department_1List != null) {
				for(int i=0;i<department_1List.size();i++){
					fristDepartmentLinearLayout.addView(getFirstDepartment(department_1List.get(i).getTitle(),i));
				}
				for(int i=0;i<department_1List.get(0).getDepartment_2List().size();i++){
					secondDepartmentllLinearLayout.addView(getSecondDepartment(department_1List.get(0).getDepartment_2List().get(i).getTitle(),i));
				}
			}
			myActivity.showLoading(getActivity());
			break;
		default:
			break;
		}
	}
	
	
	@OnItemClick(R.id.meeting_main_page_lv)
	public void onItemClick(AdapterView<?> parent,View view,int position,long id){
		// The footer occupies position size(), so tapping it returns here instead of indexing past
		// the end of the list.
		if (position >= meetHomePageList.size()) {
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The chosen bean travels as a Serializable under the key "liveconference".
		bundle.putSerializable("liveconference", meetHomePageList.get(position));
		intent.putExtras(bundle);
		intent.setClass(getActivity(), MeetInfoActivity.class);
		startActivity(intent);
	}
	
	public boolean backFresh = false;
	
	
	
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the fragment, and
	 * handleMessage runs there.
	 */
	private Handler meetingHandler = new Handler() {
		
		
		
		
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Every message, 999 included, first ends the loading indicator and hides the footer;
			// 999 then shows loading again for its own request.
			myActivity.finishLoading();
		    moreView.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				// A failed new query empties the list so results of the previous filter do not
				// stay under the new label; during paging the loaded items remain.
				if(clearData){
					meetHomePageList.clear();
					count = 0;
					meetingHomePageAdapter.notifyDataSetChanged();
				}
				clearData = false;
				myActivity.showShortToast("请求超时，请检查网络连接！");
				break;
			case 1: //返回成功;
				
				Bundle bundle = msg.getData();
				if(clearData){
					meetHomePageList.clear();
				}
				clearData = false;
				// The list is appended to when paging. For example, after a first success with 10
				// items, count is 10 and page is 2; the next 999 requests url +
				// "/pageEnabled/true/p/2" and appends, giving count 20 and page 3.
				meetHomePageList.addAll((List<MeetingHomePageBean>) bundle.getSerializable("meetingHomePageBean"));
				count = meetHomePageList.size();
				meetingHomePageAdapter.notifyDataSetChanged();
				page++;
				
				break;
			case 3://无最新数据
				// For a page request this only shows a toast and leaves page unchanged, so the
				// next scroll to the end asks for the same page again.
				if(clearData){
					meetHomePageList.clear();
					count = 0;
					meetingHomePageAdapter.notifyDataSetChanged();
				}
				clearData = false;
				myActivity.showShortToast("暂无最新数据");
				break;
				//以下为加载更多
			case 999:
				String dataurl =url + "/pageEnabled/true" + "/p/" + page;
				NetworkUtils.getNetWorkUtils(getActivity()).getConferences(dataurl, meetingHandler);
				myActivity.showLoading(getActivity());
				
				break;
			default:
				break;
			}
		};
	};
	
	
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.meeting_tab, container, false);
		
		meetingTab = this;
		
		// Must run before any annotated field is touched; it also binds the @OnClick and
		// @OnItemClick methods.
		ViewUtils.inject(this, view);
		
		// The host activity must be a MyActivity, or this cast throws.
		myActivity = (MyActivity) getActivity();
		
		moreView = myActivity.getLayoutInflater().inflate(R.layout.load, null);
		
		// The list and adapter outlive a recreated view on the same fragment instance, so earlier
		// data reappears, and onResume then skips the fetch because the list is not empty.
		if (meetHomePageList==null) {
			meetHomePageList = new ArrayList<MeetingHomePageBean>();
		}
		if (meetingHomePageAdapter == null ) {
			meetingHomePageAdapter = new MeetingHomePageAdapter(myActivity, meetHomePageList ,meetingMainPageLV);
		}
		
		// The footer is added before setAdapter, the order that older ListView versions require.
		meetingMainPageLV.addFooterView(moreView);
		meetingMainPageLV.setAdapter(meetingHomePageAdapter);
		meetingMainPageLV.setOnScrollListener(this);
		
		dBhelper = DBhelper.getdBhelper(getActivity());
		
		// The department tree comes from the local database and may be null here, in which case
		// onResume tries again.
		department_1List = dBhelper.getDepartmentList();
		
		
		if (department_1List != null) {
			for(int i=0;i<department_1List.size();i++){
				fristDepartmentLinearLayout.addView(getFirstDepartment(department_1List.get(i).getTitle(),i));
			}
			meetLevel1 = 0;
			// Only the children of department 0 are shown at first, consistent with meetLevel1 =
			// 0.
			for(int i=0;i<department_1List.get(0).getDepartment_2List().size();i++){
				secondDepartmentllLinearLayout.addView(getSecondDepartment(department_1List.get(0).getDepartment_2List().get(i).getTitle(),i));
			}
			
		}
		
		
		return view;
		
	}
	
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, firstVisibleItem 4 with 7 visible rows gives lastItem 10.
		lastItem = firstVisibleItem + visibleItemCount -1;
		
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// This fires when scrolling comes to rest with the footer as the last visible row. With
		// count 10 the footer is at index 10, so lastItem 10 triggers a load of the next page.
		if (lastItem == count   && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			moreView.setVisibility(View.VISIBLE);
			meetingHandler.sendEmptyMessage(999);
		}
		
	}
	
	
	@SuppressLint("NewApi")
	private View getFirstDepartment(String chara , final int temp){
		// Builds a padded, centered label; temp is the captured index into department_1List that a
		// tap selects.
		LinearLayout layout = new LinearLayout(myActivity);
		layout.setPadding(7, 0, 7, 0);
		LayoutParams llParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(llParams);
		layout.setGravity(Gravity.CENTER);
		final TextView tv = new TextView(myActivity);
		tv.setTextSize(15);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(getResources().getColor(R.color.black));
		tv.setText(chara);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				meetLevel1 = temp;
				page = 1;
				clearData =true;
				if (lastview_Level1 != null) {
					lastview_Level1.setTextColor(getResources().getColor(R.color.black));
				}
				tv.setTextColor(getResources().getColor(R.color.blue_sky));
				meeting_fromdepartment.setText(tv.getText().toString());
				
				lastview_Level1 = tv;
				
				// The second row is replaced with the sub-departments of the tapped department, so
				// later second-level taps index the list that meetLevel1 now names.
				secondDepartmentllLinearLayout.removeAllViews();
					for(int j=0;j<department_1List.get(temp).getDepartment_2List().size();j++){
						secondDepartmentllLinearLayout.addView(getSecondDepartment(department_1List.get(temp).getDepartment_2List().get(j).getTitle(),j));
					}
			   // The type filter is kept only when a type tab other than all is active; level 1
			   // asks for conferences of the first-level department.
			   if(meetType > 0){
		    		url = "http://api.meeting-service.example/Conference/fetchConferences/filterEnabled/true/filterVideoType/"+meetType+"/filterDepartmentID/"+department_1List.get(temp).getIdentifier()+"/level/1";
					NetworkUtils.getNetWorkUtils(getActivity()).getConferences(url, meetingHandler);
				 }else{
					url = "http://api.meeting-service.example/Conference/fetchConferences/filterEnabled/true/filterDepartmentID/"+department_1List.get(temp).getIdentifier()+"/level/1";
					NetworkUtils.getNetWorkUtils(getActivity()).getConferences(url, meetingHandler);
				}
			   myActivity.showLoading(getActivity());
			}
		});
		layout.addView(tv);
		return layout;
	}
	
	@SuppressLint("NewApi")
	private View getSecondDepartment(String chara ,final int temp){
		LinearLayout layout = new LinearLayout(myActivity);
		layout.setPadding(7, 0, 7, 0);
		LayoutParams llParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(llParams);
		final TextView tv = new TextView(myActivity);
		
		layout.setGravity(Gravity.CENTER);
		tv.setTextSize(15);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(getResources().getColor(R.color.black));
		tv.setText(chara);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lastview_Level2 != null) {
					lastview_Level2.setTextColor(getResources().getColor(R.color.black));
				}
				tv.setTextColor(getResources().getColor(R.color.blue_sky));
				meeting_fromdepartment.setText(tv.getText().toString());
				lastview_Level2 = tv;
				page = 1;
				clearData = true;
				// Second-level ids are looked up under meetLevel1, the first-level index chosen
				// last (0 until one is tapped, and again after a type tab rebuilds the rows).
				if(meetType > 0){
		    		url = "http://api.meeting-service.example/Conference/fetchConferences/filterEnabled/true/filterVideoType/"+meetType+"/filterDepartmentID/"+department_1List.get(meetLevel1).getDepartment_2List().get(temp).getIdentifier()+"/level/2";
					NetworkUtils.getNetWorkUtils(getActivity()).getConferences(url,meetingHandler);
				 }else{
					url = "http://api.meeting-service.example/Conference/fetchConferences/filterEnabled/true/filterDepartmentID/"+department_1List.get(meetLevel1).getDepartment_2List().get(temp).getIdentifier()+"/level/2";
					NetworkUtils.getNetWorkUtils(getActivity()).getConferences(url,meetingHandler);
				}
				myActivity.showLoading(getActivity());
			}
		});
		layout.addView(tv);
		return layout;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// This retries the database read when onCreateView got no department list, building both
		// rows the same way.
		if (department_1List == null) {
			department_1List = dBhelper.getDepartmentList();
			if (department_1List != null) {
				for(int i=0;i<department_1List.size();i++){
					fristDepartmentLinearLayout.addView(getFirstDepartment(department_1List.get(i).getTitle(),i));
				}
				meetLevel1 = 0;
				for(int i=0;i<department_1List.get(0).getDepartment_2List().size();i++){
					secondDepartmentllLinearLayout.addView(getSecondDepartment(department_1List.get(0).getDepartment_2List().get(i).getTitle(),i));
				}
				
			}
		}
		
		// backFresh is a public flag set from outside the fragment and consumed once here. It
		// forces a refetch filtered by the stored department at level 2 with filterVideoType 0.
		// When no id is stored, url keeps its previous query.
		if (backFresh) {
			backFresh = false;
			meetHomePageList.clear();
			count = 0;
			meetingHomePageAdapter.notifyDataSetChanged();
			LogUtils.i("科室改变，刷新会议数据");
			page = 1;
			clearData = true;
			
			String departmentId = SharePreferenceTool.getMydepartmentId(myActivity);
			if (!Strings.isNullOrEmpty(departmentId)) {
			    url = "http://api.meeting-service.example/Conference/fetchConferences/filterEnabled/true/filterVideoType/0/filterDepartmentID/"+departmentId+"/level/2";
			    meeting_fromdepartment.setText(SharePreferenceTool.getMydepartment(getActivity()));
			}
			
			NetworkUtils.getNetWorkUtils(getActivity()).getConferences(url, meetingHandler);
			MyActivity.myActivity.showLoading(MyActivity.myActivity);
		}else {
			
			// When data is already loaded, the current list and filter stay as they are.
			if (meetHomePageList != null && meetHomePageList.size()>0) {
				LogUtils.i("会议首页已有数据不再刷新");
			}else {
				//启动刷新
				page = 1;
				clearData = true;
				String departmentId = SharePreferenceTool.getMydepartmentId(myActivity);
				if (!Strings.isNullOrEmpty(departmentId)) {
					// The stored department is queried as a second-level department, and its saved
					// name becomes the heading.
					url = "http://api.meeting-service.example/Conference/fetchConferences/filterEnabled/true/filterVideoType/0/filterDepartmentID/"+departmentId+"/level/2";
					meeting_fromdepartment.setText(SharePreferenceTool.getMydepartment(getActivity()));
				}else {
					// With no stored department, the unfiltered query is used and the heading
					// shows the all tab's label.
					url = "http://api.meeting-service.example/Conference/fetchConferences";
					meeting_fromdepartment.setText("全部");
				}
				
				NetworkUtils.getNetWorkUtils(getActivity()).getConferences(url, meetingHandler);
				MyActivity.myActivity.showLoading(MyActivity.myActivity);
			}
		}
	}

}
