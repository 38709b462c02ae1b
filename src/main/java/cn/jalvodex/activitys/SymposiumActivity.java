/*
 * Shows one topic, identified by the "id" intent extra, on three tabs: an intro web page, an
 * expandable list of recommended videos grouped by section, and a paged comment list with an input
 * bar. onCreate reads the stored user fields, initUI wires the views and listeners, and initData
 * stores the tab views and buttons in index-aligned lists before fillData starts the background
 * loads. Comment pages are loaded by fillComment, which shares commentPage, totalunFeePage and
 * commentList with the scroll listener and mHandler. Posting a comment runs on a worker thread
 * that reports back through mHandler, which reloads the first comment page on success.
 */
package cn.jalvodex.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.R;
import cn.brirabex.bts.VideoDetailNewActivity;
import cn.brirabex.bts.adapter.ExpandableAdapter;
import cn.brirabex.bts.adapter.SymposiumCommentAdapter;
import cn.brirabex.bts.bean.SymposiumBean;
import cn.brirabex.bts.bean.SymposiumCommentBean;
import cn.brirabex.bts.bean.SymposiumInfoBean;
import cn.brirabex.bts.bean.SymposiumRecommendBean;
import cn.brirabex.bts.util.DialogUtil;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.util.StringHelper;
import cn.brirabex.bts.utils.tools.Utils;
import cn.jalvodex.activitys.helpers.UIHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 专题页
 * 
 */
public class SymposiumActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Message codes the comment-posting thread sends to mHandler; any other code, such as the 0
	 * sent after the video list loads, falls to the default branch.
	 */
	private static final int COMMENT_SUCCESS_1 = 99;
	private static final int COMMENT_FAIL_1 = 98;

	private TextView titleTV;
	
	// 返回
	private Button backBtn;
	
	// 专题介绍
	private Button symposiumIntroduceBtn;
	// 推荐视频
	private Button symposiumRecommendVedioBtn;
	// 专题评论
	private Button symposiumCommentBtn;
	
	// 专题介绍界面
	private WebView symposiumIntroduceWebView;
	// 推荐视频
	private ExpandableListView expandableListView;
	
	// 专题评论
	private PullToRefreshListView compentListView;
	
	// 输入评论
	private View inputView;
	private EditText inputET;
	// 发送评论
	private Button sendBtn;

	
	/**
	 * commentList is the same instance given to the adapter, so fillComment changes it in place
	 * and calls notifyDataSetChanged rather than replacing it.
	 */
	private SymposiumCommentAdapter commentAdapter;
	private List<SymposiumCommentBean.CommentOjb> commentList;
	private SymposiumCommentBean bean;
	

	
	/**
	 * Assigned when the recommended-video task finishes; mCallback indexes into it with the
	 * adapter's positions.
	 */
	private List<SymposiumBean> mSymposiumBeans;
	private ExpandableAdapter mExpandableAdapter;
	private List<String> groupArray;
	private List<List<SymposiumRecommendBean>> childArray;
	private ProgressDialog dialog;

	// 点击推荐视频的回调
	private ExpandableAdapter.Callback mCallback = new ExpandableAdapter.Callback() {
		
		@Override
		public void getPosition(int groupPosition, int childPosition) {
			// The group and child positions map straight into mSymposiumBeans because groupArray
			// and childArray are built from this list in the same order.
			SymposiumRecommendBean bean = mSymposiumBeans.get(groupPosition).getVedioBeans().get(childPosition);
			String vedioID = bean.getId();
			Intent intent = new Intent(SymposiumActivity.this,VideoDetailNewActivity.class);
			intent.putExtra("id", vedioID);
			intent.putExtra("fromact", "specialnew");
			startActivity(intent);
		}
	};
	
	
	/**
	 * Index-aligned tab lists: 0 is the intro page, 1 the video list and 2 the comments, so one
	 * index picks both the visible view and the highlighted button.
	 */
	private List<View> mViews = new ArrayList<View>();
	private List<Button> btnList = new ArrayList<Button>();
	/**
	 * Topic id, appended to every request URL and sent as special_id when posting a comment.
	 */
	private String id;
	private String title;
	private String uid;
	private String uName;
	private SharedPreferences sp;
	
	
	/**
	 * Built as a field while the activity is constructed, so its messages are handled on the UI
	 * thread, where the worker thread's results may touch the dialog and the list.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case COMMENT_SUCCESS_1:
				DialogUtil.closeProgress(dialog);
				// Reloads with replace semantics from the first page, so the counter is reset here.
				commentPage = 1;
				fillComment(false);
				break;
			case COMMENT_FAIL_1:
				DialogUtil.closeProgress(dialog);
				Toast.makeText(SymposiumActivity.this, "评论发布失败", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};
	
	String path = "http://cellapi.example/user/speabout/speid/1";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_symposium);
		
		// Read once at creation; missing keys give an empty string, which is then posted as uid
		// and uname.
		sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		uid = sp.getString("uid", "");
		uName = sp.getString("auth", "");
		
		// initUI must run first, because initData adds the views it finds to mViews and fillData
		// writes to titleTV and the WebView.
		initUI();
		initData();
	}
	
	private void initUI(){
		titleTV = (TextView) findViewById(R.id.tv_header_title);
		
		backBtn = (Button) findViewById(R.id.bt_header_back);
		backBtn.setOnClickListener(this);
		
		symposiumIntroduceBtn = (Button) findViewById(R.id.symposium_introduce_btn);
		symposiumRecommendVedioBtn = (Button) findViewById(R.id.symposium_recommend_vedio_btn);
		symposiumCommentBtn = (Button) findViewById(R.id.symposium_comment_btn);
		
		//推荐视频
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		
		//专题评论
		compentListView = (PullToRefreshListView) findViewById(R.id.symposium_comment_mylistview);
		// The list starts empty; the first page arrives later from fillComment.
		commentList = new ArrayList<SymposiumCommentBean.CommentOjb>();
		commentAdapter = new SymposiumCommentAdapter(this, commentList);
		compentListView.setAdapter(commentAdapter);
		
		//上拉加载
		 compentListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				// The counter advances only when a next page follows.
				// fillComment reads commentPage when it builds the URL, so it must be updated
				// first.
				boolean isNext = UIHelper.isNextPage(totalunFeePage, commentPage + 1, PAGESIZE);
				if(isNext){
					commentPage++;
					fillComment(true);
				}
			}
		});
		
		symposiumIntroduceWebView = (WebView) findViewById(R.id.symposium_introduce_webview);
		
		WebSettings setting = symposiumIntroduceWebView.getSettings();
        // JavaScript is enabled so the intro page's scripts run inside the WebView.
        setting.setJavaScriptEnabled(true);

        
        // The empty custom-view callbacks mean a page's request to show a full-screen custom view
        // adds nothing to the screen.
        symposiumIntroduceWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
            }

            @Override
            public void onHideCustomView() {
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                    JsResult result) {
                // Returning true suppresses the default alert dialog for page scripts; the alert
                // is confirmed so the script continues.
                result.confirm();
                return true;
            }

        });
        symposiumIntroduceWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matching links open the video detail screen with the id taken from the URL and
                // the current title, which is still null if the intro task has not finished.
                if (url.contains("video.example")) {
                    String id = StringHelper.getIdFromUrl(url);
                    Intent intent = new Intent(SymposiumActivity.this,VideoDetailNewActivity.class);
        			intent.putExtra("id", id);
        			intent.putExtra("fromact", "specialnew");
        			Log.v("dev", "title="+title);
        			intent.putExtra("title", title);
        			startActivity(intent);
                }
                // Returning true for every URL stops the WebView from navigating itself, so links
                // that do not match are ignored.
                return true;
            }

        });
		//专题评论
		
		inputView = (View) findViewById(R.id.ll_video_des_new);
		// Hidden until the comments tab is chosen in onClick.
		inputView.setVisibility(View.GONE);
		
		inputET = (EditText) findViewById(R.id.et_comment_input_edit);
		inputET.setHint("");
		sendBtn = (Button) findViewById(R.id.bt_comment_input_send);
		sendBtn.setOnClickListener(this);
		
		
		
	}
	
	private void initData(){
	//对三个不同的界面添加一个List当中，主要方便对他们进行统一的处理
	mViews.add(symposiumIntroduceWebView);
	mViews.add(expandableListView);
	mViews.add(compentListView);
	//对三个按钮添加一个数组当中,主要目的也是为了方便统一的管理
	btnList.add(symposiumIntroduceBtn);
	btnList.add(symposiumRecommendVedioBtn);
	btnList.add(symposiumCommentBtn);
	
	// Read before fillData, which concatenates it into each request URL.
	id = getIntent().getStringExtra("id");
	
	fillData();
	
	//对所有的界面添加按钮控件，所有置默认为专题介绍界面
	UIHelper.setViewIsVisibility(mViews, 0);
	UIHelper.setViewBGImage(btnList, R.drawable.bg_dowload_do_fouse, R.drawable.bg_download_over, 0);
	}
	
	//请求专题的数据
	private void fillData() {
		// Both base URLs are suffixed with the topic id; only the first response is parsed, the
		// second request's body is discarded.
		String path = getResources().getString(R.string.symposium_info);
		String path2 = getResources().getString(R.string.symposium_info_2);
		new AsyncTask<String, Void, SymposiumInfoBean >(){

			@Override
			protected SymposiumInfoBean doInBackground(String... params) {
				
				//专题介绍
				SymposiumInfoBean bean = new SymposiumInfoBean();
				String json1 = null;
				try {
					json1 = Utils.getJson(params[0]);
					if(json1!=null && !"".equals(json1)){
						bean = JsonUtil.paraSymposiumInfoBean(json1);
					}
					//请求次数
					Utils.getJson(params[1]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return bean;
			}

			@Override
			protected void onPostExecute(SymposiumInfoBean result) {
				if(result!=null){
					
					symposiumInfoBean = result; 
					
					title = result.getTitle();
					titleTV.setText(title);
					
					// The intro tab displays the page whose address comes in the bean's telhtml
					// field.
					symposiumIntroduceWebView.loadUrl((result.getTelhtml()));
				}
			}
			
		}.execute(path+id,path2+id);
		
		//推荐视频
		String path1 = getResources().getString(R.string.recommend_vedio);
		
		
		new AsyncTask<String, Void, List<SymposiumBean>>(){

			@Override
			protected List<SymposiumBean> doInBackground(String... params) {
				// Defaults to an empty list, so a failed or empty response yields an adapter with
				// no groups.
				List<SymposiumBean> result = new ArrayList<SymposiumBean>();
				String json = null;
				try {
					json = Utils.getJson(params[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(json!=null && !"".equals(json)){
					 result = JsonUtil.paraSymposiumBean(json);
				}
				return result;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(List<SymposiumBean> result) {
				if(result!=null){
					
					mSymposiumBeans = result;
					mHandler.sendEmptyMessage(0);
					
					groupArray = new ArrayList<String>();
					childArray = new ArrayList<List<SymposiumRecommendBean>>();
					
					// Builds parallel lists: with two sections, groupArray holds two titles and
					// childArray[i] holds section i's video list.
					for(int i = 0; i < result.size(); i++){
						groupArray.add(result.get(i).getTitle());
						childArray.add(result.get(i).getVedioBeans());
					}
					mExpandableAdapter = new ExpandableAdapter(SymposiumActivity.this,
							groupArray, childArray, mCallback,false);
					expandableListView.setAdapter(mExpandableAdapter);
				}
			}
			
		}.execute(path1+id);
		
		//专题评论
		fillComment(false);
	}
	
	/**
	 * 填充评论的数据
	 * @param isScroll
	 */
	private void fillComment(final boolean isScroll){
		// The page number is read when execute is called, e.g. id "7" and commentPage 2 give the
		// base URL plus "speid/7/page/2".
		String commentUrl = getResources().getString(R.string.symposium_comment);
		new AsyncTask<String, Void, SymposiumCommentBean>(){

			@Override
			protected SymposiumCommentBean doInBackground(String... params) {
				String json = null;
				try {
					json = Utils.getJson(params[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Parsing runs even when the request failed and json is null; onPostExecute skips
				// a null result.
				SymposiumCommentBean bean = JsonUtil.paraSymposiumCommentBean(json);
				return bean;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(SymposiumCommentBean result) {
				if(result != null){
					// Scrolling appends the next page; any other load replaces the list, as after
					// posting a comment.
					if(isScroll){
						commentList.addAll(result.getComments());
					}else{
						commentList.clear();
						commentList.addAll(result.getComments());
					}
					
					commentAdapter.notifyDataSetChanged();
					// Parsed with Integer.parseInt, so the total must be numeric; it feeds the
					// next-page check in the last-item listener.
					totalunFeePage = Integer.parseInt(result.getTotal());
				}
			}
			
		}.execute(commentUrl+"speid/"+id+"/page/"+commentPage);
	}
	
	/**
	 * One-based page counter, advanced only by the last-item listener and reset to 1 by mHandler
	 * after a successful post.
	 */
	private int commentPage = 1;
	private int totalunFeePage;
	/**
	 * Page size handed with the total and the next page number to UIHelper.isNextPage.
	 */
	private final int PAGESIZE = 10;
	
	

	@Override
	public void onClick(View v) {
		
		// The cast holds for the views this activity registers, the back and send buttons.
		Button btn = (Button) v;
		
		// Each tab branch shows one view, highlights the matching button by the same index and
		// shows the input bar only on the comments tab.
		if(btn == symposiumIntroduceBtn){
			UIHelper.setViewIsVisibility(mViews, 0);
			UIHelper.setViewBGImage(btnList, R.drawable.bg_dowload_do_fouse, R.drawable.bg_download_over, 0);
			
			inputView.setVisibility(View.GONE);
		}else if(btn == symposiumRecommendVedioBtn){
			UIHelper.setViewIsVisibility(mViews, 1);
			
			inputView.setVisibility(View.GONE);
			
			UIHelper.setViewBGImage(btnList, R.drawable.bg_dowload_do_fouse, R.drawable.bg_download_over, 1);
		}else if(btn == symposiumCommentBtn){
			UIHelper.setViewIsVisibility(mViews, 2);
			UIHelper.setViewBGImage(btnList, R.drawable.bg_dowload_do_fouse, R.drawable.bg_download_over, 2);
			inputView.setVisibility(View.VISIBLE);
		}
		
		if(btn == backBtn){
			//销毁当前的页面
			finish();
		}
		
		if(sendBtn == btn){
			//隐藏键盘
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// The clicked view's window token is used to hide the soft keyboard before posting.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			
			// The text is posted as typed, with no length or empty check.
			String sssString = inputET.getText().toString();
			//提交评论
			sendComment(sssString);
		}
	}
	
	//发布的评论
	private void sendComment(final String comment){
		 // Kept in a field so mHandler can close it when the post succeeds or fails.
		 dialog = DialogUtil.getProgress(this, null, "正在发布评论...", false);
		//评论的url
		getResources().getString(R.string.symposium_send_comment);
		
		// The blocking HTTP call runs off the UI thread; its outcome returns only as a message to
		// mHandler.
		new Thread(){
			public void run() {
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost post = new HttpPost(getResources().getString(R.string.submitcomment1));
				
				
				// Connecting may take up to 5 seconds and each read up to 20 seconds; a read that
				// runs out throws SocketTimeoutException, which reports failure.
				HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 5000);
				HttpConnectionParams.setSoTimeout(httpclient.getParams(), 20 * 1000);
			
				// Form fields are uid, uname, special_id and content, encoded as UTF-8 when the
				// entity is built.
				List<NameValuePair> data = new LinkedList<NameValuePair>();
				data.add(new BasicNameValuePair("uid", uid));
				data.add(new BasicNameValuePair("uname", uName));
				data.add(new BasicNameValuePair("special_id", id));
				data.add(new BasicNameValuePair("content", comment));
				String s = comment;
				Log.v("dev", "comment="+comment);
				try {
					post.setEntity(new UrlEncodedFormEntity(data, HTTP.UTF_8));
					HttpResponse response = httpclient.execute(post);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						HttpEntity entity = response.getEntity();
						String json = EntityUtils.toString(entity, HTTP.UTF_8);
						if (json != null) {
							// A 200 response closes the progress dialog and reloads the comment
							// list; any other status, a timeout or an exception reports failure.
							mHandler.sendEmptyMessage(COMMENT_SUCCESS_1);
						}
					} else {
						mHandler.sendEmptyMessage(COMMENT_FAIL_1);
					}
				} catch (SocketTimeoutException e) {
					mHandler.sendEmptyMessage(COMMENT_FAIL_1);
				}

				catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(COMMENT_FAIL_1);
				} finally {
					// Shutting the connection manager down in finally releases the client whether
					// the post succeeded, failed or threw.
					httpclient.getConnectionManager().shutdown();
				}
			};
		}.start();
	}

	/**
	 * Holds the last intro result, assigned in fillData's onPostExecute.
	 */
	SymposiumInfoBean symposiumInfoBean = null;

}
