/*
 * Shows meeting lists in five modes held in the int field type: free (1), paid (2), search results
 * split into free (3) and paid (4), and expert previews (5), whose list sits at index type-1 of
 * listViews. On creation getMeetType asks the server for the starting mode. fillData, searchData
 * and fillMeetPredict then run AsyncTasks that fetch JSON with Utils.getJson off the main thread
 * and append the parsed beans to the matching list and adapter in onPostExecute. Each list keeps
 * its own current page and server total; reaching the last row requests the next page, and a
 * failed later page steps its counter back. Live-expert rows from the preview request reach the
 * main thread through the zhiboTemp field and mHandler.
 */
package cn.brirabex.bts;

import cn.brirabex.bts.ui.base.BaseActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirabex.bts.adapter.SpecialNewAdapter;
import cn.brirabex.bts.adapter.SpecialPredictAdapter;
import cn.brirabex.bts.bean.ExpertBean;
import cn.brirabex.bts.bean.SpecialNewBean;
import cn.brirabex.bts.bean.SpecialpPredictBean;
import cn.brirabex.bts.util.ActivityTaskManager;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.util.NetHelper;
import cn.brirabex.bts.utils.tools.Utils;
import cn.jalvodex.activitys.SpecialPredectActivity;
import cn.jalvodex.activitys.helpers.UIHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that onClick handles the three mode buttons, the search
 * button and the reload text, all registered in setView.
 */
public class SpecialNewActivity extends BaseActivity implements View.OnClickListener{

	private Button ibNoNeedCodeButton,ibNeedCodeButton,specialPredictBtn,SearchBtn;
	private TextView tvRefresh,zhiboTV,specialPreditTV;
	private EditText searchTV;//搜索界面的输入框
	private View specialSearch; 
	/**
	 * The same list object is passed to its adapter when it is created, so rows are added with
	 * addAll followed by notifyDataSetChanged rather than by swapping in a new list.
	 */
	private ArrayList<SpecialNewBean> unFeeList = null;
	private ArrayList<SpecialNewBean> FeeList = null;
	/**
	 * Filled only by searchData and split by meettype: values above 3 go to search_FeeList, and
	 * the rest go to search_unFeeList.
	 */
	private ArrayList<SpecialNewBean> search_unFeeList = null;
	private ArrayList<SpecialNewBean> search_FeeList = null;
	private PullToRefreshListView mPullToRefreshListView_unfee;
	private PullToRefreshListView mPullToRefreshListView_fee;
	private PullToRefreshListView mPullToRefreshListView_search_unfee;
	private PullToRefreshListView mPullToRefreshListView_search_fee;
	
	private PullToRefreshListView mPullToRefreshListView_special_pro;//预告
	private PullToRefreshListView mPullToRefreshListView_specialZhibo;//直播特邀专家
	
	private SpecialNewAdapter unFeeadapter;
	private SpecialNewAdapter Feeadapter;
	private SpecialNewAdapter searchUnFeeadapter;
	private SpecialNewAdapter searchFeeadapter;
	
	private SpecialPredictAdapter specialPredictAdapter;
	private SpecialPredictAdapter specialZhiboAdapter;
	
	private LinearLayout llLoading,llLoadingError,llLoadingNull;
	
	/**
	 * Current pages start at 1. The totals come from the "total" field of each response and are
	 * handed to UIHelper.isNextPage when the last row becomes visible.
	 */
	private int unFeePage = 1;
	private int feePage = 1;
	private int searchUnFeePage = 1;//免费会议搜索当前页
	private int searchFeePage = 1;//付费会议搜索当前页
	private int totalunFeePage;//免费会议总页数
	private int totalfeePage;//付费会议总页数
	private int totalsearchUnFeePage;//免费会议搜索总页数
	private int totalsearchFeePage;//付费会议搜索总页
	
	private int special_predict_page = 1;//专家预告当前页
	private int totalSpecialPredict;//专家预告总页数

	private int special_zhibo_page = 1;//直播 特邀专家当前页
	private int totalSpecialZhibo;//直播 特邀专家总页数
	
	/**
	 * Set to true from onPreExecute to onPostExecute of fillData and searchData; retryRefresh
	 * checks it before reloading the free or paid list.
	 */
	private boolean isLoading = false;
	/**
	 * Base URL for the free and paid lists. It is read in setView before getMeetType can start any
	 * fillData call.
	 */
	private String specialPath;
	private int type = 1;//判断当前使用哪个adapter，type = 1免费会议列表，type = 2是付费会议列表，type = 3是搜索免费会议列表，type = 4是搜索付费会议列表;type=5专家预告
	/**
	 * Last title sent by the search button; search paging and retryRefresh reuse it.
	 */
	private String searchTitle = "";

	/**
	 * Page size passed to UIHelper.isNextPage together with each total.
	 */
	private static final int PAGESIZE = 10;
	/**
	 * Message code posted from the preview request's background thread once live-expert rows have
	 * been parsed.
	 */
	private static final int RECEVICE_ZHIBO_DATA = 0x02;
    private static final String type_meet = "type";// 会议类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specialnew);
		// findView must run before setView, which attaches listeners and adapters to the views
		// that findView looks up.
		findView();
		setView();
		// Registers this instance under a fixed key with the shared ActivityTaskManager.
		ActivityTaskManager.getInstance().putActivity("SpecialNewActivity", this);
	}
	/**
	 * btnList orders the free, paid and preview buttons as indexes 0 to 2 for
	 * UIHelper.setViewBGImage. yuboVisibleList groups the preview-mode views, and listViews holds
	 * the lists that type-1 selects.
	 */
	private List<Button> btnList;
	private List<View> yuboVisibleList;
	private List<PullToRefreshListView> listViews;
	private void findView() {
		ibNoNeedCodeButton = (Button)findViewById(R.id.ib_specialnew_noneedcode);
		ibNeedCodeButton = (Button)findViewById(R.id.ib_specialnew_needcode);
		specialPredictBtn = (Button)findViewById(R.id.special_predict_btn);
		SearchBtn = (Button)findViewById(R.id.public_search_btn);
		searchTV = (EditText)findViewById(R.id.public_search_et);
		searchTV.setHint("请输入您要搜索会议的名称");
		specialSearch = findViewById(R.id.special_search);
		zhiboTV = (TextView)findViewById(R.id.zhibo_special);
		specialPreditTV = (TextView)findViewById(R.id.special_prdicet_tv);
		
		llLoading = (LinearLayout)findViewById(R.id.special_loading_small);
		llLoadingError = (LinearLayout)findViewById(R.id.ll_loading_error);
		llLoadingNull = (LinearLayout)findViewById(R.id.ll_loading_null);
		tvRefresh = (TextView)findViewById(R.id.tv_reloading);
				
		mPullToRefreshListView_unfee = (PullToRefreshListView)findViewById(R.id.lv_specialnew_listview_unfee);
        mPullToRefreshListView_fee = (PullToRefreshListView)findViewById(R.id.lv_specialnew_listview_fee);
        mPullToRefreshListView_search_unfee = (PullToRefreshListView)findViewById(R.id.lv_specialnew_listview_search_unfee);
        mPullToRefreshListView_search_fee = (PullToRefreshListView)findViewById(R.id.lv_specialnew_listview_search_fee);
        mPullToRefreshListView_special_pro = (PullToRefreshListView)findViewById(R.id.lv_specialnew_listview_special_pro);
        mPullToRefreshListView_specialZhibo = (PullToRefreshListView)findViewById(R.id.special_zhibo_lv);
        
        // This order is the contract with type: indexes 0 to 4 match types 1 to 5, so type 4
        // selects the paid search list at index 3. The live-expert list is left out and is shown
        // or hidden on its own.
        listViews = new ArrayList<PullToRefreshListView>();
        listViews.add(mPullToRefreshListView_unfee);
        listViews.add(mPullToRefreshListView_fee);
        listViews.add(mPullToRefreshListView_search_unfee);
        listViews.add(mPullToRefreshListView_search_fee);
        listViews.add(mPullToRefreshListView_special_pro);
         
        btnList = new ArrayList<Button>();
        btnList.add(ibNoNeedCodeButton);btnList.add(ibNeedCodeButton);btnList.add(specialPredictBtn);
        
        // Indexes used by later calls: 0 is the live label, 1 the preview label, 2 the preview
        // list, 3 the live list and 4 the search bar.
        yuboVisibleList = new ArrayList<View>();
        yuboVisibleList.add(zhiboTV);yuboVisibleList.add(specialPreditTV);
        yuboVisibleList.add(mPullToRefreshListView_special_pro);
        yuboVisibleList.add(mPullToRefreshListView_specialZhibo);
        yuboVisibleList.add(specialSearch);
        UIHelper.setViewIsVisibility(yuboVisibleList, null); 
	}
	
	private void setView() {
		// Read first, because getMeetType at the end may start fillData, which builds its URL from
		// this path.
		specialPath = getResources().getString(R.string.specialnew);
		
		ibNoNeedCodeButton.setOnClickListener(this);
		ibNeedCodeButton.setOnClickListener(this);
		specialPredictBtn.setOnClickListener(this);
		SearchBtn.setOnClickListener(this);
		tvRefresh.setOnClickListener(this);
		
		// The free button starts highlighted; getMeetType moves the highlight once the server
		// names the default mode.
		ibNoNeedCodeButton.setBackgroundResource(R.drawable.bg_download_over_fouse);
		
		initAboutPullToRefreshListView();
		 
		getMeetType();
	}
	
	/**
	 * Creates each list together with its adapter and a last-item listener that pages forward; the
	 * preview and live lists also open SpecialPredectActivity when a row is clicked.
	 */
	private void initAboutPullToRefreshListView() {
		
		unFeeList = new ArrayList<SpecialNewBean>(); 	
		unFeeadapter = new SpecialNewAdapter(this, unFeeList,app);
		mPullToRefreshListView_unfee.setAdapter(unFeeadapter);
		
		
         mPullToRefreshListView_unfee
         .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

         					@Override
         					public void onLastItemVisible() {
         						// Asks whether page unFeePage+1 exists, given the stored total and
         						// PAGESIZE. Only then is the counter advanced and that page
         						// requested, so the counter names the last page asked for.
         						boolean temp = UIHelper.isNextPage(totalunFeePage,unFeePage + 1, PAGESIZE);
         				        if(temp){
         				        	unFeePage += 1;
         				        	fillData("free", unFeePage);
         				        }

         					}
         				});
        
    	FeeList = new ArrayList<SpecialNewBean>();
    	Feeadapter = new SpecialNewAdapter(this, FeeList,app);
    	mPullToRefreshListView_fee.setAdapter(Feeadapter);
    	
    	  mPullToRefreshListView_fee
         .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

 					@Override
 					public void onLastItemVisible() {
 						// Same paging rule for the paid list, with its own total and counter.
 						boolean temp = UIHelper.isNextPage(totalfeePage,feePage + 1, PAGESIZE);
 				        if(temp){
 				        	feePage += 1;
 				        	fillData("buy", feePage);
 				        }

 					}
 				});
         
         
         
         search_unFeeList = new ArrayList<SpecialNewBean>(); 	
 		searchUnFeeadapter = new SpecialNewAdapter(this, search_unFeeList,app);
 		mPullToRefreshListView_search_unfee.setAdapter(searchUnFeeadapter);
 		
 		mPullToRefreshListView_search_unfee
          .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

          					@Override
          					public void onLastItemVisible() {
          						// Search paging reuses searchTitle. searchData sorts each returned
          						// page into both search lists, whichever list triggered the
          						// request.
          						boolean temp = UIHelper.isNextPage(totalsearchUnFeePage,searchUnFeePage + 1, PAGESIZE);
          				        if(temp){
          				        searchUnFeePage += 1;
          				        searchData(searchTitle, searchUnFeePage);
          				        }

          					}
          				});
         
          search_FeeList = new ArrayList<SpecialNewBean>(); 	
      	  searchFeeadapter = new SpecialNewAdapter(this, search_FeeList,app);
      	  mPullToRefreshListView_search_fee.setAdapter(searchFeeadapter);
      	
      	mPullToRefreshListView_search_fee
         .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

         					@Override
         					public void onLastItemVisible() {
         						boolean temp = UIHelper.isNextPage(totalsearchFeePage,searchFeePage + 1, PAGESIZE);
         				        if(temp){
         				        searchFeePage += 1;
         				        searchData(searchTitle, searchFeePage);
         				        }

         					}
         				});
         
        //专家预告
  		specialPredictBeans = new ArrayList<SpecialpPredictBean>(); 	
 		specialPredictAdapter = new SpecialPredictAdapter(this, specialPredictBeans);
 		mPullToRefreshListView_special_pro.setAdapter(specialPredictAdapter);
 		
 		mPullToRefreshListView_special_pro
         .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

          					@Override
          					public void onLastItemVisible() {

      						// The counter is advanced first, so isNextPage receives the page that
      						// is about to be requested.
      						special_predict_page += 1;
      						boolean temp = UIHelper.isNextPage(totalSpecialPredict,special_predict_page, PAGESIZE);
       				        if(temp){
       				        	//预告分页
       				        	fillMeetPredict(special_predict_page);
       				        }
          				}
          				});
 		
 		mPullToRefreshListView_special_pro.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The selected bean travels through app.specialPredict, so it is stored before
				// startActivity; the "type" extra is 1 for a preview row.
				Intent intent = new Intent(SpecialNewActivity.this,SpecialPredectActivity.class);
				intent.putExtra(type_meet,1);
				//列表带下拉头，位置需减一
					app.specialPredict = specialPredictBeans.get(position - 1);

				startActivity(intent);

			}
        });
 		
 		//专家直播
 		zhiboSpecialBeans = new ArrayList<SpecialpPredictBean>();
 		specialZhiboAdapter = new SpecialPredictAdapter(this,zhiboSpecialBeans);
 		mPullToRefreshListView_specialZhibo.setAdapter(specialZhiboAdapter);
 		 mPullToRefreshListView_specialZhibo
         .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

          					@Override
          					public void onLastItemVisible() {
	       						// Same pattern as the preview list, using the literal 10 (equal to
	       						// PAGESIZE) with its own counter and total.
	       						special_zhibo_page += 1;
	       						boolean temp = UIHelper.isNextPage(totalSpecialZhibo,special_zhibo_page, 10);
	        				        if(temp){
		        				        	//直播分页
		        				        	fillMeetPredict(special_zhibo_page);
	        				        }
          				}
          				});
 		 mPullToRefreshListView_specialZhibo.setOnItemClickListener(new AdapterView.OnItemClickListener(){

 			@Override
 			public void onItemClick(AdapterView<?> parent, View view, int position,
 					long id) {
 				Intent intent = new Intent(SpecialNewActivity.this,SpecialPredectActivity.class);
 				intent.putExtra(type_meet,2); //传递直播标签
 					// The chosen live bean is stored on app before the activity starts; position
 					// counts the pull header, as in the preview list.
 					app.specialPredict = zhiboSpecialBeans.get(position - 1);

 				startActivity(intent);

 			}
 			
 		 });
	}
	
	private ArrayList<SpecialpPredictBean> specialPredictBeans;
	/**
	 * Written on the background thread of fillMeetPredict and read by mHandler on the main thread.
	 * It is assigned before the message is sent.
	 */
	private List<SpecialpPredictBean> zhiboTemp;//临时存放直播 专家  获取列表
	private ArrayList<SpecialpPredictBean> zhiboSpecialBeans;

  //获取默认会议类型 type = 1 免费，type = 2 付费，type = 3 专家预告
	private void getMeetType(){
		// With no connection only the network dialog appears and nothing is fetched, so the lists
		// stay empty until a button triggers a load.
		if(!NetHelper.isNetworkConnected(this)){
			setupNetwork();
		}else{
			new AsyncTask<String, Void, String>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					llLoading.setVisibility(View.VISIBLE);
				}
	
				@Override
				protected String doInBackground(String... params) {
				    String json = null;
				    try {
						// Any exception from the fetch is printed, and json stays null when it is
						// passed to JsonUtil.getMeetType.
						json = Utils.getJson(params[0]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				    return JsonUtil.getMeetType(json);
				}
	
				@Override
				protected void onPostExecute(String src) {
					// The server code is stored both here and in app.meet_type. Codes 1 and 2 load
					// the first page of the free or paid list. Code 3 becomes local type 5,
					// highlights button 2 and loads previews. Any other code changes type but
					// loads nothing.
					int temp_type = Integer.parseInt(src);
					type = temp_type;
					app.meet_type = type;
					if(temp_type ==1 ){
						fillData("free", unFeePage);
						UIHelper.setViewIsVisibility(yuboVisibleList, View.INVISIBLE); 
						UIHelper.setViewBGImage(btnList, R.drawable.bg_download_over_fouse, R.drawable.bg_download_over, 0);
					}else if(temp_type == 2){
						fillData("buy", feePage);
						UIHelper.setViewIsVisibility(yuboVisibleList, View.INVISIBLE); 
						UIHelper.setViewBGImage(btnList, R.drawable.bg_download_over_fouse, R.drawable.bg_download_over, 1);
					}else if(temp_type == 3){
						type = 5;
						UIHelper.setViewIsVisibility(yuboVisibleList, 0,1,2,3);
						UIHelper.setViewBGImage(btnList, R.drawable.bg_download_over_fouse, R.drawable.bg_download_over, 2);
						// The live list and its label start hidden; mHandler reveals them if the
						// preview response carries live rows.
						mPullToRefreshListView_specialZhibo.setVisibility(View.GONE);
						zhiboTV.setVisibility(View.GONE);
						fillMeetPredict(special_predict_page);
					}
				}
	
			}.execute(getResources().getString(R.string.meeting_defaultpage));
		}
	}
	//填充专家预告列表内容
	private void fillMeetPredict(int currpage){
		// The request URL is url + "/page/" + currpage + url_token; for example, page 2 gives
		// url/page/2 followed by the token part.
		String url = getResources().getString(R.string.meeting_predict);
		String url_token = getResources().getString(R.string.meeting_predict_token);//url中需要token
		 
		new AsyncTask<String, Void, List<SpecialpPredictBean>>() {
			@Override
			protected List<SpecialpPredictBean> doInBackground(String... params) {
				List<SpecialpPredictBean> specialPredictBeanList = new ArrayList<SpecialpPredictBean>();
					try {
					String json = Utils.getJson(params[0]);
					JSONObject json_obj = new JSONObject(json);
					// The "zhibo" array is parsed here but handed to the main thread through
					// zhiboTemp and mHandler, because this code runs off the main thread. An empty
					// array sends no message.
					if (!json_obj.isNull("zhibo")) {
						JSONArray obj_arr = json_obj.getJSONArray("zhibo");
						zhiboTemp = JsonUtil.getSpecialPredictList(obj_arr);
						if(zhiboTemp.size()!=0){
							mHandler.sendEmptyMessage(RECEVICE_ZHIBO_DATA);
						}

					}
					
					// "yugao" holds the paging total and the rows in "yugao_list". If it is
					// absent, or if parsing throws before the assignment, the empty list created
					// above is returned.
					if(!json_obj.isNull("yugao")){
						JSONObject yugao = json_obj.getJSONObject("yugao");
						totalSpecialPredict = yugao.getInt("total");
						specialPredictBeanList = JsonUtil.getSpecialPredictList(yugao.getJSONArray("yugao_list"));
					}
			
				} catch (Exception e) {
					e.printStackTrace();
				}
				return specialPredictBeanList;
			}

			@Override
			protected void onPostExecute(List<SpecialpPredictBean> result) {
				// Rows are appended, never replaced, so page 2 follows page 1. The visible list is
				// then chosen by type-1, which may have changed while the request ran.
				llLoading.setVisibility(View.GONE);
				specialPredictBeans.addAll(result);
				specialPredictAdapter.notifyDataSetChanged();
                UIHelper.setViewIsVisibility(listViews, type-1);
			}

		}.execute(url+"/page/"+currpage+url_token);
	}
	
	/**
	 * searchtype is "free" or "buy" and picks the total, list, adapter and page counter that the
	 * result touches; page 3 of the free list requests specialPath?type=free&page=3.
	 */
	private void fillData(final String searchtype,final int pagenum) {
		new AsyncTask<String, Void, ArrayList<SpecialNewBean>>() {

			@Override
			protected ArrayList<SpecialNewBean> doInBackground(String... params) {
				ArrayList<SpecialNewBean> list = new ArrayList<SpecialNewBean>();
				try {
					String json = Utils.getJson(params[0]);
					// Three outcomes reach onPostExecute: null when the body is empty or anything
					// throws, an empty list when total is "0", and the parsed rows otherwise.
					if (json != null && !"".equals(json)) {
						JSONObject obj = new JSONObject(json);
						String totalPageStr = obj.getString("total");
						if("0".equals(totalPageStr)){
							return list;
						}else{
							// The total is stored for the list that this request loads.
							if("free".equals(searchtype)){
								totalunFeePage = Integer.parseInt(totalPageStr);
							}else if("buy".equals(searchtype)){
								totalfeePage = Integer.parseInt(totalPageStr);
							}
							JSONArray arr = obj.getJSONArray("lists");
							for (int i = 0; i < arr.length(); i++) {
								SpecialNewBean bean = new SpecialNewBean();
								JSONObject bobj = arr.getJSONObject(i);
								bean.setId(bobj.getString("id"));
								bean.setTitle(bobj.getString("title"));
								bean.setImageurl(bobj.getString("imgurl"));
								ArrayList<ExpertBean> expertList = new ArrayList<ExpertBean>();
								String barrStr = bobj.getString("vlist");
								// vlist is read as a string first, so an empty value or the text
								// "null" leaves the expert list empty instead of reaching
								// getJSONArray.
								if(barrStr!=null && !"".equals(barrStr)&&!"null".equals(barrStr)){
									JSONArray barr = bobj.getJSONArray("vlist");
									for (int j = 0; j < barr.length(); j++) {
										ExpertBean ebean = new ExpertBean();
										JSONObject cobj = barr.getJSONObject(j);
										ebean.setVideoID(cobj.getString("id"));
										ebean.setVideoTitle(cobj.getString("title"));
										JSONObject dobj = cobj.getJSONObject("userinfo");
										ebean.setName(dobj.getString("real_name"));
										expertList.add(ebean);
									}
								}
								bean.setExpertList(expertList);
								list.add(bean);
							}
						}
						return list;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 请求失败或数据异常时返回null
				return null;
			}

			@Override
			protected void onPreExecute() {
				showLoading();// 显示进度条。
				// Raised before the request, so retryRefresh will not start a second free or paid
				// load while this one runs.
				isLoading = true;
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ArrayList<SpecialNewBean> result) {
				isLoading = false;
				llLoading.setVisibility(View.GONE);
				
				// A non-empty page is appended to the list named by searchtype, but the list shown
				// is chosen by type. A page that arrives after the user switched modes therefore
				// fills its list without showing it.
				if (result!=null && result.size() > 0) {
					showMain();//显示ListView
					if("free".equals(searchtype)){
					unFeeList.addAll(result);
					unFeeadapter.notifyDataSetChanged();
					UIHelper.setViewIsVisibility(listViews, type-1);
					}else {
						FeeList.addAll(result);
					    Feeadapter.notifyDataSetChanged();
						UIHelper.setViewIsVisibility(listViews, type-1);
					}
				} else if(result == null){
                      // On the first page the whole error view is shown; after that the loaded
                      // rows stay, a toast appears and the page counter of searchtype steps back
                      // one so the next scroll asks for the same page.
                      if(pagenum == 1){
          					showError();
          				}else {
          				Utils.showTaost(SpecialNewActivity.this, "加载时出现异常，请重新加载");
          				showMain();//显示ListView
          				if("free".equals(searchtype)){
          					 unFeePage -=1;
          				}else {
          					 feePage -=1;
          				}
          				}
				}else {
					  // An empty list, meaning total was "0", shows the no-data panel whatever the
					  // page number.
					  showNull();
				}
			}
		}.execute(specialPath+"?type="+searchtype+"&page="+pagenum);
	}
	/**
	 * Offers a jump to the system network settings through NetHelper, or a dismissal. It only
	 * shows the dialog and does not retry the load.
	 */
	private void setupNetwork() {
        AlertDialog.Builder bd_model = new AlertDialog.Builder(this);
        bd_model.setTitle("提示");
        bd_model.setMessage("您现在使用的是运营商网络，继续观看可能会产生流量费用，建议您改用wifi网络");
        bd_model.setCancelable(true);
        bd_model.setPositiveButton("设置网络",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NetHelper.startInternetSetting(SpecialNewActivity.this);
                    }
                });
        bd_model.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        bd_model.create().show();
    }

	/**
	 * 搜索
	 */
	private void searchData(final String search,final int pagenum){
		
		// Requests search_meet?title=<title>&page=n, where Uri.encode escapes spaces and non-ASCII
		// characters in the title.
		String path = getResources().getString(R.string.search_meet);
		new AsyncTask<String, Void, ArrayList<SpecialNewBean>>() {

			@Override
			protected ArrayList<SpecialNewBean> doInBackground(String... params) {
				ArrayList<SpecialNewBean> list = new ArrayList<SpecialNewBean>();
				try {
					String json = Utils.getJson(params[0]);
					// Unlike fillData, total "0" yields null, and an exception returns whatever
					// was parsed so far. A search with no hits on page 1 therefore shows the
					// no-data panel.
					if (json != null && !"".equals(json)) {
						JSONObject obj = new JSONObject(json);
						String totalPageStr = obj.getString("total");
						if("0".equals(totalPageStr)){
						list = null;
						}else {
							// Totals are stored by the current mode: type 3 fills the free search
							// total, type 4 the paid one, and any other mode stores neither.
							if(type ==3){
								totalsearchUnFeePage = Integer.parseInt(totalPageStr);
						    }else if(type ==4){
								totalsearchFeePage = Integer.parseInt(totalPageStr);
						    }
							JSONArray arr = obj.getJSONArray("lists");
							for (int i = 0; i < arr.length(); i++) {
								SpecialNewBean bean = new SpecialNewBean();
								JSONObject bobj = arr.getJSONObject(i);
								bean.setId(bobj.getString("id"));
								bean.setTitle(bobj.getString("title"));
								bean.setImageurl(bobj.getString("imgurl"));
								// meettype is read only when present, and it decides which search
								// list the row joins in onPostExecute.
								if(!bobj.isNull("meettype")){
									bean.setMeettype(bobj.getInt("meettype"));
								}
								
								ArrayList<ExpertBean> expertList = new ArrayList<ExpertBean>();
								String barrStr = bobj.getString("vlist");
								if(barrStr!=null && !"".equals(barrStr)&&!"null".equals(barrStr)){
									JSONArray barr = bobj.getJSONArray("vlist");
									for (int j = 0; j < barr.length(); j++) {
										ExpertBean ebean = new ExpertBean();
										JSONObject cobj = barr.getJSONObject(j);
										ebean.setVideoID(cobj.getString("id"));
										ebean.setVideoTitle(cobj.getString("title"));
										JSONObject dobj = cobj.getJSONObject("userinfo");
										ebean.setName(dobj.getString("real_name"));
										expertList.add(ebean);
									}
								}
								bean.setExpertList(expertList);
								list.add(bean);
							}
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return list;
			}

			@Override
			protected void onPreExecute() {
				showLoading();// 显示进度条。
				isLoading = true;
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ArrayList<SpecialNewBean> result) {
				isLoading = false;
				if (result!=null && result.size() > 0){
				  showMain();//显示ListView
				   // The first page of a search replaces both result lists, a later page is
				   // appended, and each result is sorted into one of them.
				   if(pagenum == 1){
				   search_FeeList.clear();
				   search_unFeeList.clear();
				   }
				   // For example, a row with meettype 4 or 5 goes to search_FeeList, and a row
				   // with meettype 1 to 3 goes to search_unFeeList.
				   for(int i=0;i<result.size();i++){
					   SpecialNewBean bean = result.get(i);
					   if(bean.getMeettype()>3){
						   search_FeeList.add(bean);
					   }else {
						   search_unFeeList.add(bean);
					   }
				   }
				   // Only the adapter that matches type 3 or 4 is notified and its list shown; in
				   // any other mode both lists fill without a notify.
				   if(type ==3){
					   //搜索免费会
					    searchUnFeeadapter.notifyDataSetChanged();
						UIHelper.setViewIsVisibility(listViews, type-1);
				   }else if(type==4){
					   //搜索付费会
					    searchFeeadapter.notifyDataSetChanged();
						UIHelper.setViewIsVisibility(listViews, type-1);
				   }
				} else if(result == null){
                      // Page 1 with no hits shows the no-data panel. On a later page a toast
                      // appears and the counter of the current search mode steps back one, so the
                      // next scroll asks for the same page again.
                      if(pagenum == 1){
          					showNull();
          				}else {
          				Utils.showTaost(SpecialNewActivity.this, "加载时出现异常，请重新加载");
          				showMain();//显示ListView
          				if(type == 3){
          					 searchUnFeePage -=1;
          				}else {
          					 searchFeePage -=1;
          				}
          				}
				}else {
					  showNull();
				}
				
			}
			

		}.execute(path+"?title="+Uri.encode(search)+"&page="+pagenum);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_specialnew_noneedcode:
			// With the search box empty, this switches to the free list and loads its current page
			// only if nothing has been loaded yet. With text present, it shows the free search
			// results already fetched, without a new request.
			if(searchTV.getText().toString().equals("")){
			type = 1;
			app.meet_type = type;
			if(unFeeList.size()==0){
				fillData("free", unFeePage);
			 }
			}else {//搜索
				type = 3;
				app.meet_type = type;
			}
			UIHelper.setViewIsVisibility(yuboVisibleList, View.INVISIBLE); 
			UIHelper.setViewIsVisibility(listViews,type-1); 

			UIHelper.setViewBGImage(btnList, R.drawable.bg_download_over_fouse, R.drawable.bg_download_over, 0);
			break;
			
		case R.id.ib_specialnew_needcode:
		   // Mirrors the free button for the paid list and its search counterpart, highlighting
		   // button 1.
		   if(searchTV.getText().toString().equals("")){//type = 2 付费
			   type = 2;
			   app.meet_type = type;
			   if(FeeList.size()==0){
					fillData("buy", feePage);
				 }
		   }else {//搜索
			   type = 4;
			   app.meet_type = type;
		   }
		   UIHelper.setViewBGImage(btnList, R.drawable.bg_download_over_fouse, R.drawable.bg_download_over, 1);
			UIHelper.setViewIsVisibility(yuboVisibleList, View.INVISIBLE); 
			UIHelper.setViewIsVisibility(listViews,type-1); 

			break;
		case R.id.special_predict_btn:
			 //专家预告：type = 5
			    type = 5;
			    UIHelper.setViewBGImage(btnList, R.drawable.bg_download_over_fouse, R.drawable.bg_download_over, 2);
			     
				if(specialPredictBeans.size()==0){
				  fillMeetPredict(special_predict_page);
				}
				UIHelper.setViewIsVisibility(yuboVisibleList, 0,1,3); 
				UIHelper.setViewIsVisibility(listViews,type-1); 

				// The live list and label stay hidden until mHandler has added at least one live
				// row.
				if(zhiboSpecialBeans.size()==0){
				  mPullToRefreshListView_specialZhibo.setVisibility(View.GONE);
				  zhiboTV.setVisibility(View.GONE);
				}
			break;
		case R.id.public_search_btn:
			  // Free or paid mode turns into its search mode, and other modes keep their type.
			  // Both search page counters restart at 1, one request fills both search lists, and
			  // the keyboard is hidden whether or not a search ran.
			  String title =  searchTV.getText().toString();
			  searchTitle = title;
			  if(!title.equals("")){
				  if(type == 1){
						type = 3;
				    }else if(type ==2){
				    	type = 4;
				    }
				    // A new search starts both search lists again from their first page.
				    searchUnFeePage = 1;
				    searchFeePage = 1;
				    searchData(title, searchUnFeePage);
				    searchTV.clearFocus();
			  }else{
			    	Toast.makeText(this, "请输入数据", Toast.LENGTH_LONG).show();
			  }
			  ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v
	                    .getWindowToken(), 0);
			break;
		case R.id.tv_reloading:
			retryRefresh();
			break;
		default:
			break;
		}
	}
	/**
	 * Handles the reload text. For types 1 and 2 it calls fillData with unFeePage, just reset to
	 * 1, unless a load is running; the search modes repeat the stored title.
	 */
	private void retryRefresh() {
		unFeePage = 1;
		if(type == 1){
		    if (!isLoading) {
		    	fillData("free", unFeePage);
		    }
	    }else if(type==2){
	    	 if (!isLoading) {
			    	fillData("buy", unFeePage);
			    }
	    }else if(type == 3 || type==4){	//搜索会议列表	
	    	searchData(searchTitle, feePage);
	    } 
	}
	/**
	 * showLoading, showError and showNull each leave exactly one of the three panels visible,
	 * while showMain hides all three.
	 */
	private void showLoading() {
		llLoading.setVisibility(View.VISIBLE);
		llLoadingError.setVisibility(View.GONE);
		llLoadingNull.setVisibility(View.GONE);
	}

	private void showError() {
		llLoading.setVisibility(View.GONE);
		llLoadingError.setVisibility(View.VISIBLE);
		llLoadingNull.setVisibility(View.GONE);
	}

	private void showMain() {
		llLoading.setVisibility(View.GONE);
		llLoadingError.setVisibility(View.GONE);
		llLoadingNull.setVisibility(View.GONE);
	}
	private void showNull(){
		llLoading.setVisibility(View.GONE);
		llLoadingError.setVisibility(View.GONE);	
		llLoadingNull.setVisibility(View.VISIBLE);
	}
	/**
	 * Created with the no-argument constructor while the activity is built, so it handles messages
	 * on the main thread, where touching adapters and views is allowed.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case RECEVICE_ZHIBO_DATA:
				llLoading.setVisibility(View.GONE);
				  // Reads zhiboTemp after the background thread has set it. Each message appends,
				  // so live rows accumulate across preview requests.
				  zhiboSpecialBeans.addAll(zhiboTemp);
				  specialZhiboAdapter.notifyDataSetChanged();
				  mPullToRefreshListView_specialZhibo.setVisibility(View.VISIBLE);
				  zhiboTV.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		};
	};
	}
