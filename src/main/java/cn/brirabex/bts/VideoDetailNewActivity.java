/*
 * Shows one video's detail page and drives its play, buy, download, share and comment actions.
 * fillData starts the detail request and keeps it in the task field. On the main thread it then
 * waits on that request with get(), merging cached or fetched info JSON into the same VideoBean,
 * and fillDataRelateVideos merges related videos the same way. When the request finishes it
 * renders the bean and stores it in app.videobean, which most later actions read. app.videoIDs
 * works as a back stack whose index 0 is the current video. Background work reports back through
 * handler message codes.
 */
package cn.brirabex.bts;

import cn.brirabex.bts.api.widget.PptImageActivity;

import cn.brirabex.bts.ui.personal.PersonalTabPayActivity;

import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.LoginActivity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirabex.bts.api.widget.PullToRefreshView;
import cn.brirabex.bts.api.widget.PullToRefreshView.OnFooterRefreshListener;
import cn.brirabex.bts.adapter.CommentAdapter;
import cn.brirabex.bts.adapter.RelevanceAdapter;
import cn.brirabex.bts.bean.Comment;
import cn.brirabex.bts.bean.SkeshiBean;
import cn.brirabex.bts.bean.VideoBean;
import cn.brirabex.bts.bean.VideoBean2;
import cn.brirabex.bts.bean.WatchVideoBean;
import cn.brirabex.bts.helper.DBNewDao;
import cn.brirabex.bts.util.DialogUtil;
import cn.brirabex.bts.util.DownLoadData;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.util.LoadDocImageTask;
import cn.brirabex.bts.util.LoadImageAsyncTask;
import cn.brirabex.bts.util.NetHelper;
import cn.brirabex.bts.util.StringHelper;
import cn.brirabex.bts.utils.tools.Utils;
import cn.brirabex.bts.view.MyCommentListView;
import cn.jalvodex.activitys.ADActivity;
import cn.jalvodex.activitys.ClassifyItemActivity;
import cn.jalvodex.activitys.SpecialTopicActivity;
import cn.brirabex.bts.ui.video.videoplay.VideoPlayActivity;
import cn.jalvodex.activitys.helpers.JsonHelper;
import cn.jalvodex.activitys.helpers.UIHelper;
import cn.sharesdk.framework.ShareSDK;
import cn.brirabex.bts.api.onekeyshare.OnekeyShare;

import cn.brirabex.bts.service.DownloadManagerServer;
import cn.brirabex.bean.DownloadInfo;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 视频详情界面
 */

@SuppressLint({ "ViewHolder", "ViewHolder" })
@SuppressWarnings("deprecation")
public class VideoDetailNewActivity extends BaseActivity implements
		OnClickListener, OnFooterRefreshListener {

	private Button btBack;
	private Button btSend;
	private Button btSendVoice;
	private ImageButton ibInputSwitch;
	private ProgressDialog pDialog;
	private LinearLayout llMain;
	private LinearLayout loading_gavin;
	private LinearLayout reloading;
	private TextView tvRefresh;
	// Id of the video on screen. setView takes it from the intent or from app.videobean, a
	// related-item tap or back navigation replaces it, and it goes into the request and share
	// URLs.
	private String id;
	// User id from the "user" preferences. An empty string counts as logged out, and checkLogin
	// re-reads it into this field.
	private String uid;
	private LinearLayout llVideoDes;
	private LinearLayout llVideoRelevance;
	private LinearLayout llVideoTuijian;
	private LinearLayout llInput;
	private Button sure_busy_Button;
	private Button busy_back;
	private TextView tvDetailDes;
	private TextView tvRelevance;
	private TextView tvPingLun;
	private TextView tv_need_coin_content;
	private ImageView white_daoImageView;
	// Tag texts split out of getTag_list in setVideo. Indices 0 to 5 back the click handlers of
	// the six tag views.
	private String[] tags;

	// 给视频详情各部分初始化
	private TextView tvVideoTitle;
	private TextView tvVideoSource;
	private TextView tvVideoSourceKeshi;
	private ImageView ivVideoImage;
	private ImageButton ibPlay;
	private ImageButton llibshare;
	private ImageButton llibdownload;
	private View tv_video_des_suolvtu;
	private View viewLine;
	private ImageView ivDocImage;
	private TextView tvDocName;
	private TextView tvDocTitle;
	private TextView tvDocHospital;
	private RelativeLayout rlDoc;
	private ListView mListView;
	private TextView tvVideoDes;
	private Button btDesExtend;
	private MyCommentListView relevanceListView;
	private TextView tvVideoTop;
	private TextView tvBiaoqian1;
	private TextView tvBiaoqian2;
	private TextView tvBiaoqian3;
	private TextView tvBiaoqian4;
	private TextView tvBiaoqian5;
	private TextView tvBiaoqian6;
	private CommentAdapter commentAdapter;
	private ImageView ivSuolvtu1;
	private ImageView ivSuolvtu2;
	private ImageView ivSuolvtu3;
	private ImageView ivSuolvtu4;
	private ImageView ivSuolvtu5;
	private ImageView ivSuolvtu6;
	private PopupWindow popwin;
	private EditText etInput;
	private PopupWindow popupWindow;
	private View view_video_des_suolvtu;
	private View view_tuijian_biaoqian1;
	private View view_tuijian_biaoqian2;
	private HorizontalScrollView rgVideoDesSuolvtu;
	private LinearLayout llBiaoqian;
	private LinearLayout ll_video_keshi;
	private LinearLayout ll_video_huiyi;

	// Handled by handler below and public, so code holding the handler, such as CommentAdapter
	// which is given it in setVideoDes, can post it. msg.obj must hold a comment position whose
	// text parses as an int.
	public static final int ADAPTER_RETURN = 10001;
	private static final int PARSEVIDEOINF_EXC = 0x47;
	private static final int PARSEVIDEOINF_NULL = 0x48;
	private static final int VIDEO_EXC = 0x4a;
	private static final int VIDEO_BUYED = 0x4b;
	private static final int PARSETIANSHIMONEY_ERROR = 0x85;
	private static final int PARSETIANSHIMONEY_FAIL = 0x86;
	private static final int PARSETIANSHIMONEY_SUCCESS = 0x87;
	private static final int AD_INFO = 0x88;
	private static final int finish = 0x89;
	// On this request code, onActivityResult reloads the current video and sets the purchased
	// label.
	private static final int REQUEST_CODE = 2102;
	// Both a handler code and the request code that gotoLogin uses from the pay and download
	// paths. onActivityResult compares the resultCode against it.
	private static final int PAY_UI = 100;
	private static final int COMMENT_LOGIN = 2103;
	private static final int Taost_info = 103;
	private static final int COMMENT_SUCCESS_1 = 99;
	private static final int COMMENT_FAIL = 98;
	private static final int PARSEDOWNLOAD_ERROR = 0x4e;

	// -1 means the next comment is top-level. Otherwise it is the index in app.videobean's comment
	// list of the comment being answered. sendTextComment resets it to -1 once the reply is built.
	private int pinglunPosition = -1;

	private SharedPreferences sp;
	private String meetingpinyin;
	private String opertor;
	// The latest detail request. fillData and fillDataRelateVideos merge JSON into its VideoBean
	// through get(), toSuolvtuPhoto reads slide URLs from it, onFooterRefresh replaces it and
	// onStop cancels it.
	private AsyncTask<String, Void, VideoBean> task = null;
	private DBNewDao new_dao;
	// Download URL that gotoBuysDialog picks by screen density. fileAddToDownloadDialog looks it
	// up in DBNewDao to see whether it is already queued.
	private String downloadpath = "";
	private String keshiId;
	private String keshiName;
	private boolean isFirst = false;
	private String meetingId;

	// Progress dialog shown by submitCom. Handler codes COMMENT_SUCCESS_1 and COMMENT_FAIL close
	// it.
	private ProgressDialog dialog;
	private PullToRefreshView mPullToRefreshView;

	// Created on the main thread, so worker threads and AsyncTasks post codes here and each case
	// makes its UI change on that thread.
	private Handler handler = new Handler() {
		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				Toast.makeText(VideoDetailNewActivity.this, "刷新了", Toast.LENGTH_SHORT).show();
			// Each of these load failures ends in the same state: content and spinner are hidden
			// and the reload panel is shown. Its tv_reloading click calls fillData(id) again.
			case PARSEVIDEOINF_EXC:
			case PARSEVIDEOINF_NULL:
			case PARSEDOWNLOAD_ERROR:
			case VIDEO_EXC:
				llMain.setVisibility(View.GONE);
				loading_gavin.setVisibility(View.GONE);
				reloading.setVisibility(View.VISIBLE);
				break;
			case VIDEO_BUYED:
				break;
			case PAY_UI:

				break;
			case PARSETIANSHIMONEY_ERROR:
				break;
			case PARSETIANSHIMONEY_FAIL:
				Utils.showTaost(VideoDetailNewActivity.this, "扣币失败");
				break;
			// The whole detail is fetched again, so the new comment appears as the server returns
			// it. Then the progress dialog and keyboard are closed.
			case COMMENT_SUCCESS_1:

				fillData(app.videobean.getId());
				DialogUtil.closeProgress(dialog);
				Utils.hideSoftkeyboard(VideoDetailNewActivity.this);
				break;
			case COMMENT_FAIL:
				DialogUtil.closeProgress(dialog);
				Utils.showTaost(VideoDetailNewActivity.this, "评论发布失败");
				break;
			case PARSETIANSHIMONEY_SUCCESS:
				// offLineBuys has charged the coins. Setting hasdown to 1 makes a later download
				// show the no-charge message and skip offLineBuys in gotoBuysDialog.
				fileAddToDownloadDialog();
				app.videobean.setHasdown(1);
				Utils.showTaost(VideoDetailNewActivity.this, "扣币成功");
				break;
			case AD_INFO:
				break;
			case Taost_info:
				Utils.showTaost(VideoDetailNewActivity.this, "视频下载已经添加到缓存列表");
				break;
			case finish:
				break;
			case ADAPTER_RETURN:
				// The tapped comment's position is saved so the next sendTextComment builds a
				// reply to it instead of a new comment.
				pinglunPosition = Integer.parseInt(msg.obj.toString());

				// Focus the comment box and open the soft keyboard so the reply can be typed at
				// once.
				etInput.setFocusable(true);
				etInput.setFocusableInTouchMode(true);
				etInput.requestFocus();

				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				im.showSoftInput(etInput, 0);
				break;
			}

		};
	};

	// Dismisses the shared pDialog and clears it. The pay-status, buy, download and play paths all
	// call it, and repeat calls do nothing.
	private void disDialog() {

		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A thread policy that permits all operations lets the main thread do blocking work. The
		// get() waits in fillData and fillDataRelateVideos are such work.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		this.setContentView(R.layout.videodetailnew);
		sp = getSharedPreferences("user", MODE_PRIVATE);
		uid = sp.getString("uid", "");

		// User info, including the coin balance read by popuWindonw and gotoBuysDialog, is loaded
		// for the stored uid before any view work.
		app.user = DownLoadData.getUserInfo(this, uid);
		// findView must come first: setView attaches listeners to the views it finds and then
		// starts the first load.
		findView();
		setView();
		// If the ad service URL cannot be read, the prefix stays empty and only the query string
		// is requested. The failure then ends silently inside getADInfo's catch.
		String ad_service = "";
		try {
			ad_service = this.getResources().getString(R.string.ad_info_service);
		} catch (Exception e) {
		}
		// setView has just put the current id at index 0 of app.videoIDs, so the ad request is for
		// the video being shown.
		getADInfo(ad_service + "?res_id=" + app.videoIDs.get(0) + "&uid=" + uid);
		// One-time guide overlay. The flag defaults to true, so the dialog shows on the first
		// visit and the flag is then stored as false.
		boolean isVesionTouming = sp.getBoolean("isVesionTouming", true);
		if (isVesionTouming) {
			gaoliangDisplay();
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isVesionTouming", false);
			editor.commit();
		}

		// Pulling at the footer calls onFooterRefresh, which loads the next page of comments.
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	@SuppressLint("WrongViewCast")
	private void findView() {
		btBack = (Button) findViewById(R.id.bt_back);
		tvVideoTitle =(TextView) findViewById(R.id.tv_detail_videotitle);
		tvVideoSource =(TextView) findViewById(R.id.tv_video_source);
		tvVideoSourceKeshi = (TextView) findViewById(R.id.tv_video_source_keshi);
		ivVideoImage = (ImageView) findViewById(R.id.iv_detail_videoimage);
		ibPlay = (ImageButton) findViewById(R.id.ib_detail_goplay);
		tvDetailDes = (TextView) findViewById(R.id.tv_detail_des);
		tvRelevance = (TextView) findViewById(R.id.tv_detail_relevance);
		tvPingLun = (TextView) findViewById(R.id.tv_detail_pinglun);
		tv_need_coin_content = (TextView) findViewById(R.id.need_coin_content);
		white_daoImageView = (ImageView) findViewById(R.id.white_dao);
		// The price label and its icon start hidden. setVideo or setBiaoji reveal them once there
		// is something to show.
		tv_need_coin_content.setVisibility(View.GONE);
		white_daoImageView.setVisibility(View.GONE);
		llibshare = (ImageButton) findViewById(R.id.ll_videodetail_share);
		llibdownload = (ImageButton) findViewById(R.id.ll_videodetail_download);
		llMain = (LinearLayout) findViewById(R.id.ll_main);
		loading_gavin = (LinearLayout) findViewById(R.id.include_loading);
		reloading = (LinearLayout) findViewById(R.id.include_reloading);
		tvRefresh = (TextView) findViewById(R.id.tv_reloading);
		llVideoDes =(LinearLayout) findViewById(R.id.ll_video_des_new);
		llVideoRelevance = 	(LinearLayout) findViewById(R.id.ll_video_relevance_new);
		llVideoTuijian = (LinearLayout) findViewById(R.id.ll_video_tuijian_new);
		llInput = (LinearLayout) findViewById(R.id.ll_videodatial_input);

		ivDocImage = (ImageView) findViewById(R.id.iv_video_des_docimage);
		tvDocName = (TextView) findViewById(R.id.tv_vidoe_des_docname);
		tvDocTitle =(TextView) findViewById(R.id.tv_vidoe_des_doctitle);
		tvDocHospital = (TextView) findViewById(R.id.tv_vidoe_des_dochospital);
		rlDoc = (RelativeLayout) findViewById(R.id.ll_video_des_doctor);
		mListView = (ListView) findViewById(R.id.lv_video_des_comment);
		ibInputSwitch = (ImageButton) findViewById(R.id.ib_comment_input_switch);
		etInput =(EditText) findViewById(R.id.et_comment_input_edit);
		btSend =(Button) findViewById(R.id.bt_comment_input_send);
		btSendVoice =(Button) findViewById(R.id.bt_comment_input_voice);

		tvVideoDes = (TextView) findViewById(R.id.tv_video_relevance_des);
		btDesExtend = (Button) findViewById(R.id.bt_video_relevance_des_extension);
		relevanceListView = (MyCommentListView) findViewById(R.id.lv_relevance);
		tvVideoTop = (TextView) findViewById(R.id.tv_video_levance_videotitle);
		viewLine = (View) findViewById(R.id.view_video_levance_videoline);

		rgVideoDesSuolvtu = (HorizontalScrollView) findViewById(R.id.rg_video_des_suolvtu);
		llBiaoqian = (LinearLayout) findViewById(R.id.ll_biaoqian);

		view_tuijian_biaoqian1 = (View) findViewById(R.id.view_tuijian_biaoqian1);
		view_tuijian_biaoqian2 = (View) findViewById(R.id.view_tuijian_biaoqian2);
		view_video_des_suolvtu = (View) findViewById(R.id.view_video_des_suolvtu);
		tv_video_des_suolvtu = (View) findViewById(R.id.tv_video_des_suolvtu);

		ivSuolvtu1 = (ImageView) findViewById(R.id.iv_suolvtu1);
		ivSuolvtu2 = (ImageView) findViewById(R.id.iv_suolvtu2);
		ivSuolvtu3 = (ImageView) findViewById(R.id.iv_suolvtu3);
		ivSuolvtu4 = (ImageView) findViewById(R.id.iv_suolvtu4);
		ivSuolvtu5 = (ImageView) findViewById(R.id.iv_suolvtu5);
		ivSuolvtu6 = (ImageView) findViewById(R.id.iv_suolvtu6);

		tvBiaoqian1 = (TextView) findViewById(R.id.tv_biaoqian_1);
		tvBiaoqian2 = (TextView) findViewById(R.id.tv_biaoqian_2);
		tvBiaoqian3 = (TextView) findViewById(R.id.tv_biaoqian_3);
		tvBiaoqian4 = (TextView) findViewById(R.id.tv_biaoqian_4);
		tvBiaoqian5 = (TextView) findViewById(R.id.tv_biaoqian_5);
		tvBiaoqian6 = (TextView) findViewById(R.id.tv_biaoqian_6);
		ll_video_keshi = (LinearLayout) findViewById(R.id.ll_video_keshi);
		ll_video_huiyi = (LinearLayout) findViewById(R.id.ll_video_huiyi);
	}

	// Shows the price label and icon with a given text. It is used after a purchase to replace the
	// fee text.
	private void setBiaoji(String biaoji) {
		tv_need_coin_content.setVisibility(View.VISIBLE);
		white_daoImageView.setVisibility(View.VISIBLE);
		tv_need_coin_content.setText(biaoji);
	}

	// Full-screen dialog in a transparent style built from R.layout.dialog. Its only button
	// cancels it.
	private void gaoliangDisplay() {
		// 初始化一个弹出的view
		View v = LayoutInflater.from(this).inflate(R.layout.dialog, null);
		RelativeLayout layout = (RelativeLayout) v
				.findViewById(R.id.gaoliang_diolog);
		Button closeBtn = (Button) v.findViewById(R.id.gaoliang_btn);
		final Dialog dialog = new Dialog(this, R.style.TransparentStyleBottom);
		dialog.setContentView(layout, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		closeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();

	}

	// Makes this activity the click listener for every control and keeps play, share and download
	// disabled until data arrives. setVideo enables play, and the cover image callback enables
	// share and download. Then it picks the id, pushes it onto the back stack and starts loading.
	private void setView() {
		ll_video_keshi.setOnClickListener(this);
		ll_video_huiyi.setOnClickListener(this);

		new_dao = DBNewDao.getDao(this);
		btBack.setOnClickListener(this);
		llibshare.setOnClickListener(this);
		llibdownload.setOnClickListener(this);
		ibPlay.setOnClickListener(this);
		ibInputSwitch.setOnClickListener(this);
		btSend.setOnClickListener(this);
		btSendVoice.setOnClickListener(this);
		rlDoc.setOnClickListener(this);
		tvRefresh.setOnClickListener(this);
		btDesExtend.setOnClickListener(this);
		tvDetailDes.setOnClickListener(this);
		tvRelevance.setOnClickListener(this);
		tvPingLun.setOnClickListener(this);
		ivSuolvtu1.setOnClickListener(this);
		ivSuolvtu2.setOnClickListener(this);
		ivSuolvtu3.setOnClickListener(this);
		ivSuolvtu4.setOnClickListener(this);
		ivSuolvtu5.setOnClickListener(this);
		ivSuolvtu6.setOnClickListener(this);
		
		tvBiaoqian1.setOnClickListener(this);
		tvBiaoqian2.setOnClickListener(this);
		tvBiaoqian3.setOnClickListener(this);
		tvBiaoqian4.setOnClickListener(this);
		tvBiaoqian5.setOnClickListener(this);
		tvBiaoqian6.setOnClickListener(this);

		ibPlay.setEnabled(false);
		llibshare.setEnabled(false);
		llibdownload.setEnabled(false);
		tvDocTitle.setText("");
		tvDocHospital.setText("");
		tvDocName.setText("");

		Intent intent = getIntent();
		String fromact = intent.getStringExtra("fromact");
		// Callers marked "specialnew" pass the id in the intent. Other callers are expected to
		// have set app.videobean already.
		if ("specialnew".equals(fromact)) {
			id = intent.getStringExtra("id");
		} else {
			if (app.videobean != null) {
				id = app.videobean.getId();
			}
		}
		// The id is pushed only when it differs from the top of the stack. Example: [A] then
		// opening B gives [B, A], and opening B again leaves [B, A].
		if (app.videoIDs.size() > 0) {
			if (!id.equals(app.videoIDs.get(0))) {
				app.videoIDs.add(0, id);
			}
		} else {
			if (app.videoIDs.size() == 0) {
				app.videoIDs.add(0, id);
			}
		}
		// fillData must run first. It assigns task, and fillDataRelateVideos waits on that task to
		// merge related videos into its bean.
		fillData(id);
		fillDataRelateVideos(id);
		relevanceListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long mid) {
				// A tapped related video becomes app.videobean and its id is pushed. Detail and
				// related data then reload inside this same activity, with no new screen started.
				if (app.videobean.getRelelist() != null) {
					app.videobean = (VideoBean) app.videobean.getRelelist()
							.get(position);
					id = app.videobean.getId();
				}
				if (app.videoIDs.size() > 0) {
					if (!id.equals(app.videoIDs.get(0))) {
						app.videoIDs.add(0, id);
					}
				} else {

					if (app.videoIDs.size() == 0) {
						app.videoIDs.add(0, id);
					}
				}
				fillData(id);
				fillDataRelateVideos(id);
			}
		});

	}

	// Gets related-video JSON from the external-storage cache, then from the app cache dir, and
	// otherwise from the network. It parses the JSON into the current task's VideoBean with
	// parseRelateVideosJson. Fresh JSON is written to external storage when it is mounted, else to
	// the cache dir.
	private void fillDataRelateVideos(String vid) {
		final String relateVideoName = "relateVideo" + vid;
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/.BTS/meeting/" + relateVideoName + ".txt");
		File file2 = new File(getCacheDir() + "/.BTS/meeting/"
				+ relateVideoName + ".txt");

		// The age check reads the "video_<id>" stamp that fillData writes. The default of 1 makes
		// an unstamped video look very old. The limit 60*60*24*3*1000 = 259,200,000 ms is three
		// days, and older copies in both places are deleted.
		Date d = new Date();
		long time = d.getTime() - sp.getLong("video_" + vid, 1);

		if (time > 60 * 60 * 24 * 3 * 1000) {

			if (file.exists())
				file.delete();
			if (file2.exists())
				file2.delete();
		}

		// The external copy is used before the cache-dir copy. task.get() waits for the detail
		// request so the list lands in that same bean, and any failure leaves the bean without
		// related videos.
		if (file.exists()) {
			String result = JsonUtil.readTxtFile(Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/.BTS/meeting/" + relateVideoName + ".txt");
			try {
				JsonUtil.parseRelateVideosJson(result, task.get());

			} catch (Exception e1) {

			}

		} else if (file2.exists()) {
			String result = JsonUtil.readTxtFile(getCacheDir()
					+ "/.BTS/meeting/" + relateVideoName + ".txt");
			try {
				JsonUtil.parseRelateVideosJson(result, task.get());
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		} else {

			String relatevideos = getResources().getString(R.string.relatevideos)
					+ "/id/" + vid;
			// Fetches the raw JSON off the main thread. On an exception it posts PARSEVIDEOINF_EXC
			// so the reload panel shows, and it returns null.
			AsyncTask<String, Void, String> videoLogicCommentTask = new AsyncTask<String, Void, String>() {

				@Override
				protected String doInBackground(String... params) {

					String urlstr = params[0];
					try {
						String json = Utils.getJson(urlstr);

						if (json != null && !"".equals(json)) {
							return json;
						}

					} catch (Exception e) {
						handler.sendEmptyMessage(PARSEVIDEOINF_EXC);
					}
					return null;
				}

			};
			videoLogicCommentTask.execute(relatevideos);
			// get() waits for the fetch above and then for the detail request. An exception in
			// either wait or in the parse is printed and skipped.
			try {
				JsonUtil.parseRelateVideosJson(videoLogicCommentTask.get(),
						task.get());

			} catch (Exception e1) {
				e1.printStackTrace();
			}

			// This path writes the related file but does not update the "video_<id>" stamp; only
			// fillData's info fetch does that.
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				try {
					JsonUtil.writeTXTFile(videoLogicCommentTask.get(),
							Environment.getExternalStorageDirectory()
									.getAbsolutePath() + "/.BTS/meeting/"
									+ relateVideoName + ".txt");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else {
				try {
					JsonUtil.writeTXTFile(videoLogicCommentTask.get(),
							getCacheDir() + "/.BTS/meeting/" + relateVideoName
									+ ".txt");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

		}

	}

	// Starts the detail request from the videologiccomment URL, and obtains the extra info JSON
	// while still on this thread. Because get() blocks the main thread here, the queued
	// onPostExecute cannot run until this method returns. So info merged below is already in the
	// bean when setVideo renders it.
	private void fillData(final String vid) {

		final String videoLogicComment = getResources().getString(
				R.string.videologiccomment)
				+ "/id/" + vid + "/uid/" + uid;
		Log.v("gavin", "ppp==");
		task = new AsyncTask<String, Void, VideoBean>() {

			@Override
			protected VideoBean doInBackground(String... params) {

				String urlstr = params[0];
				try {
					String json = Utils.getJson(urlstr);

					if (json != null && !"".equals(json)) {

						return JsonUtil.parseVideoLogicCommentJson(json);
					}

				} catch (Exception e) {
					handler.sendEmptyMessage(PARSEVIDEOINF_EXC);
				}
				return null;
			}

			@Override
			protected void onPostExecute(VideoBean result) {

				// app.videobean must be assigned before setVideoDes runs, because that method
				// reads the doctor image path and the comment list from app.videobean, not from
				// its argument.
				if (result != null) {
					showMain();
					loading_gavin.setVisibility(View.GONE);
					llMain.setVisibility(View.VISIBLE);
					setVideo(result);
					app.videobean = result;
					setVideoDes(result);
					setVideoRelevance(result);
				} else {

					// A null result, from an empty response or a failed parse, shows the reload
					// panel instead of the content.
					showError();
				}

			}
		};
		task.execute(videoLogicComment);

		// The uid is part of the cache name, so each user keeps an info cache per video, and it
		// expires under the same three-day stamp rule.
		final String fileName = "video" + vid + "_" + uid;
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/.BTS/meeting/" + fileName + ".txt");
		File file2 = new File(getCacheDir() + "/.BTS/meeting/" + fileName
				+ ".txt");

		Date d = new Date();
		long time = d.getTime() - sp.getLong("video_" + vid, 1);

		if (time > 60 * 60 * 24 * 3 * 1000) {

			if (file.exists())
				file.delete();
			if (file2.exists())
				file2.delete();
		}

		if (file.exists()) {
			String result = JsonUtil.readTxtFile(Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/.BTS/meeting/" + fileName + ".txt");
			try {
				JsonUtil.parseVideoInfoJson(result, task.get());
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (file2.exists()) {
			String result = JsonUtil.readTxtFile(getCacheDir()
					+ "/.BTS/meeting/" + fileName + ".txt");
			try {
				JsonUtil.parseVideoInfoJson(result, task.get());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {

			String path = getResources().getString(R.string.getvideoinfo)
					+ "?id=" + vid + "&uid=" + uid;
			Log.v("gavin", "pppp=" + path);
			// Writes the cache file and stamps "video_<vid>" with the current time only when the
			// response is non-empty, so an empty or failed fetch leaves the old stamp alone.
			AsyncTask<String, Void, String> task2 = new AsyncTask<String, Void, String>() {

				@Override
				protected String doInBackground(String... params) {

					String urlstr = params[0];
					String json = "";
					try {
						json = Utils.getJson(urlstr);
						if (json != null && !"".equals(json)) {

							if (Environment.MEDIA_MOUNTED
									.equals(Environment.getExternalStorageState())) {
								try {

									JsonUtil.writeTXTFile(
											json,
											Environment
													.getExternalStorageDirectory()
													.getAbsolutePath()
													+ "/.BTS/meeting/"
													+ fileName + ".txt");
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								try {

									JsonUtil.writeTXTFile(json,
											getCacheDir() + "/.BTS/meeting/"
													+ fileName + ".txt");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							SharedPreferences.Editor editor = sp.edit();
							editor.putLong("video_" + vid, new Date().getTime());
							editor.commit();
						}

					} catch (Exception e) {
						handler.sendEmptyMessage(PARSEVIDEOINF_EXC);
					}
					return json;
				}

			};
			task2.execute(path);

			try {
				// Waits for the info fetch and then the detail request, and merges the info JSON
				// into the detail bean before it is rendered.
				JsonUtil.parseVideoInfoJson(task2.get(), task.get());
			} catch (Exception e) {

				e.printStackTrace();
			}

		}

	}

	// Asks the watch_video endpoint for this user's pay status on res_id. -2 opens the purchase
	// popup, and -1 starts login with PAY_UI. 1 plays or goes to the download confirmation,
	// depending on opertor. Any other value, or no result, only closes the progress dialog.
	private void getPaystatus2(final String res_id, final String type) {

		final String path = getResources().getString(R.string.watch_video)
				+ "?uid=" + uid + "&res_id=" + res_id + "&type=" + type;

		new AsyncTask<String, Void, WatchVideoBean>() {

			@Override
			protected WatchVideoBean doInBackground(String... params) {

				WatchVideoBean info = null;
				String urlstr = params[0];
				try {
					String json = Utils.getJson(urlstr);
					if (json != null && !"".equals(json)) {

						info = JsonUtil.parseWatchVideoBean(json);
					}
				} catch (Exception e) {
				}

				return info;
			}

			@Override
			protected void onPostExecute(WatchVideoBean result) {

				disDialog();
				if (result != null) {

					if (result.getPaystatus() == -2) {

						popuWindonw();

					} else if (result.getPaystatus() == -1) {

						gotoLogin(PAY_UI);
					} else if (result.getPaystatus() == 1) {

						if (opertor.equals("play")) {
							gotoPlay();
						} else {
							gotoBuysDialog();
						}
					}
				}
			}
		}.execute(path);
	}

	// Charges amount coins through buys_video. When the response contains "success", the bean is
	// marked bought on the worker thread and the action in opertor continues: play goes to
	// gotoPlay, download to gotoBuysDialog. An exception posts PARSETIANSHIMONEY_FAIL.
	private void freeMoney(String res_id, String amount) {

		String path = getResources().getString(R.string.buys_video)
				+ "?uid="
				+ uid + "&res_id=" + res_id + "&amount=" + amount;

		new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... params) {

				String json = null;
				String urlstr = params[0];
				try {
					json = Utils.getJson(urlstr);
					if (json.contains("success")) {
						handler.sendEmptyMessage(VIDEO_BUYED);

						app.videobean.setIsbuy("yes");
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(PARSETIANSHIMONEY_FAIL);
				}

				return json;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				disDialog();

				if (result != null) {

					if (result != null) {
						if (opertor.equals("play") && result.contains("success")) {

							gotoPlay();

						} else if (opertor.equals("download")
								&& result.contains("success")) {

							gotoBuysDialog();
						}
					}
				}
			}
		}.execute(path);
	}

	// Content shown; spinner and reload panel hidden.
	private void showMain() {

		loading_gavin.setVisibility(View.GONE);
		reloading.setVisibility(View.GONE);
		llMain.setVisibility(View.VISIBLE);
	}

	// Reload panel shown, whose tap calls fillData again; spinner and content hidden.
	private void showError() {

		loading_gavin.setVisibility(View.GONE);
		reloading.setVisibility(View.VISIBLE);
		llMain.setVisibility(View.GONE);
	}

	private void setVideo(VideoBean result) {

		// Meeting and department fields are kept for the department and meeting clicks in onClick.
		meetingId = result.getMeetingId();
		meetingpinyin = result.getMeetingpinyin();
		keshiId = result.getKeshiId();
		tv_need_coin_content.setVisibility(View.VISIBLE);
		white_daoImageView.setVisibility(View.VISIBLE);

		// isbuy "yes" shows the bought text, and any other non-empty isbuy shows the fee. An empty
		// isbuy falls back to ifvip: "1" shows the fee, and anything else hides the label and
		// icon. Example: isbuy "", ifvip "1", fee 30 shows the 30-coin text.
		if (!result.getIsbuy().equals("")) {
			if (result.getIsbuy().equals("yes")) {

				String context = "本视频已购买";
				tv_need_coin_content.setText(context);
			} else {

				String context = "本视频需消耗" + result.getFee_coin() + "天使币";
				tv_need_coin_content.setText(context);
			}
		} else {

			if (result.getIfvip().equals("1")) {

				String context = "本视频需消耗" + result.getFee_coin() + "天使币";
				tv_need_coin_content.setText(context);
			} else {

				tv_need_coin_content.setVisibility(View.GONE);
				white_daoImageView.setVisibility(View.GONE);
			}
		}

		ibPlay.setEnabled(true);
		tvVideoTitle.setText(result.getTitle());
		if (result.getMeetTitle() == null || "".equals(result.getMeetTitle())) {
			tvVideoSource.setText("无");
		} else {
			tvVideoSource.setText(result.getMeetTitle());
		}

		// The department is shown as "parent>child". showShare later splits this label on ">" to
		// get the child part. The fallback label is also stored in keshiName, and onClick checks
		// it to skip department navigation.
		if (result.getF_department() != null
				&& !result.getDepartment().equals("null")) {
			tvVideoSourceKeshi.setText("科室：" + result.getF_department() + ">"
					+ result.getDepartment());
			keshiName = result.getDepartment();
		} else {
			tvVideoSourceKeshi.setText("科室：" + "其他科室");
			keshiName = "其他科室";
		}

		// The tag list is array-like text. Brackets and quotes are stripped and the rest is split
		// on commas. Example: ["a","b"] gives {a, b}, so tag views 1 and 2 are filled and shown
		// while 3 to 6 keep their layout visibility. Tags past the sixth are ignored, and "[]"
		// hides the tag row and its two dividers.
		if (result.getTag_list() != null
				&& !result.getTag_list().replace("[]", "").equals("")) {
			tags = result.getTag_list().replace("[", "").replace("]", "")
					.replace("\"", "").split(",");

			if (tags.length > 0) {
				tvBiaoqian1.setText(tags[0].replace("\"", ""));
				tvBiaoqian1.setVisibility(View.VISIBLE);
			}

			if (tags.length > 1) {
				tvBiaoqian2.setText(tags[1].replace("\"", ""));
				tvBiaoqian2.setVisibility(View.VISIBLE);
			}
			if (tags.length > 2) {
				tvBiaoqian3.setText(tags[2].replace("\"", ""));
				tvBiaoqian3.setVisibility(View.VISIBLE);
			}

			if (tags.length > 3) {
				tvBiaoqian4.setText(tags[3].replace("\"", ""));
				tvBiaoqian4.setVisibility(View.VISIBLE);
			}
			if (tags.length > 4) {
				tvBiaoqian5.setText(tags[4].replace("\"", ""));
				tvBiaoqian5.setVisibility(View.VISIBLE);

			}

			if (tags.length > 5) {
				tvBiaoqian6.setText(tags[5].replace("\"", ""));
				tvBiaoqian6.setVisibility(View.VISIBLE);
			}
		} else {
			llBiaoqian.setVisibility(View.GONE);
			view_tuijian_biaoqian1.setVisibility(View.GONE);
			view_tuijian_biaoqian2.setVisibility(View.GONE);
		}

		// Slide URLs are stripped the same way. Each missing index hides that thumbnail and all
		// later ones. Example: two URLs load thumbnails 1 and 2 and hide 3 to 6. With no slides,
		// the strip, its caption and its divider are hidden.
		if (result.getPptpic_list() != null
				&& !result.getPptpic_list().replace("[]", "").replace("\"", "").equals("")) {
			String[] pptUrls = result.getPptpic_list().replace("[", "")
					.replace("]", "").replace("\"", "").split(",");
			if (pptUrls.length > 0) {

				loadPptImage(ivSuolvtu1, pptUrls[0]);

			} else {

				ivSuolvtu1.setVisibility(View.GONE);
				ivSuolvtu2.setVisibility(View.GONE);
				ivSuolvtu3.setVisibility(View.GONE);
				ivSuolvtu4.setVisibility(View.GONE);
				ivSuolvtu5.setVisibility(View.GONE);
				ivSuolvtu6.setVisibility(View.GONE);

			}

			if (pptUrls.length > 1) {

				loadPptImage(ivSuolvtu2, pptUrls[1]);
			} else {

				ivSuolvtu2.setVisibility(View.GONE);
				ivSuolvtu3.setVisibility(View.GONE);
				ivSuolvtu4.setVisibility(View.GONE);
				ivSuolvtu5.setVisibility(View.GONE);
				ivSuolvtu6.setVisibility(View.GONE);

			}

			if (pptUrls.length > 2) {
				loadPptImage(ivSuolvtu3, pptUrls[2]);
			} else {

				ivSuolvtu3.setVisibility(View.GONE);
				ivSuolvtu4.setVisibility(View.GONE);
				ivSuolvtu5.setVisibility(View.GONE);
				ivSuolvtu6.setVisibility(View.GONE);
			}

			if (pptUrls.length > 3) {
				loadPptImage(ivSuolvtu4, pptUrls[3]);
			} else {

				ivSuolvtu4.setVisibility(View.GONE);
				ivSuolvtu5.setVisibility(View.GONE);
				ivSuolvtu6.setVisibility(View.GONE);

			}

			if (pptUrls.length > 4) {
				loadPptImage(ivSuolvtu5, pptUrls[4]);
			} else {

				ivSuolvtu5.setVisibility(View.GONE);
				ivSuolvtu6.setVisibility(View.GONE);
			}

			if (pptUrls.length > 5) {
				loadPptImage(ivSuolvtu6, pptUrls[5]);
			} else {
				ivSuolvtu6.setVisibility(View.GONE);
			}

		} else {

			rgVideoDesSuolvtu.setVisibility(View.GONE);
			tv_video_des_suolvtu.setVisibility(View.GONE);
			view_video_des_suolvtu.setVisibility(View.GONE);

		}

		// The cover comes from the httphead prefix plus the image path. Share and download are
		// enabled whenever afterLoad is called, even with a null bitmap, which is when those
		// buttons become usable.
		new LoadImageAsyncTask(this,
				new LoadImageAsyncTask.LoadImageAsyncTaskCallback() {

					@Override
					public void beforeLoad() {
					}

					@Override
					public void afterLoad(Bitmap bitmap) {

						if (bitmap != null) {
							ivVideoImage.setImageBitmap(bitmap);
						}
						llibshare.setEnabled(true);
						llibdownload.setEnabled(true);
					}
				}).execute(
				getResources().getString(R.string.httphead)
						+ result.getImageurl());

	}

	// Fetches one slide bitmap with PptImageActivity.getHttpBitmap off the main thread and sets
	// whatever comes back, null included, on the given view.
	private void loadPptImage(final ImageView iv, String url) {
		new AsyncTask<String, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(String... params) {
				return PptImageActivity.getHttpBitmap(params[0]);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				iv.setImageBitmap(bitmap);
			}
		}.execute(url);
	}

	// Each doctor field is shown only when it is non-null, non-empty and not the literal text
	// "null". Hospital and department join as hospital, two spaces, department. Example: a missing
	// hospital shows the department alone, and both missing sets an empty text.
	private void setVideoDes(VideoBean videoInfo) {

		if (videoInfo != null && videoInfo.getVdes() != null
				&& videoInfo.getVdes().getDocname() != null
				&& !"".equals(videoInfo.getVdes().getDocname())
				&& !"null".equals(videoInfo.getVdes().getDocname())) {
			tvDocName.setText(videoInfo.getVdes().getDocname());
		}

		if (videoInfo != null && videoInfo.getVdes() != null
				&& videoInfo.getVdes().getDoctile() != null
				&& !"".equals(videoInfo.getVdes().getDoctile())
				&& !"null".equals(videoInfo.getVdes().getDoctile())) {
			tvDocTitle.setText(videoInfo.getVdes().getDoctile());
		}

		String str = "";
		if (videoInfo != null && videoInfo.getVdes() != null
				&& videoInfo.getVdes().getHospital() != null
				&& !"".equals(videoInfo.getVdes().getHospital())
				&& !"null".equals(videoInfo.getVdes().getHospital())) {
			str = videoInfo.getVdes().getHospital() + "  ";
		}

		if (videoInfo != null && videoInfo.getVdes() != null
				&& videoInfo.getVdes().getDepartment() != null
				&& !"".equals(videoInfo.getVdes().getDepartment())
				&& !"null".equals(videoInfo.getVdes().getDepartment())) {
			str = str + videoInfo.getVdes().getDepartment();
		}
		tvDocHospital.setText(str);
		if (videoInfo.getVdes() != null
				&& videoInfo.getVdes().getDocimage() != null
				&& !"".equals(videoInfo.getVdes().getDocimage())
				&& !"null".equals(videoInfo.getVdes().getDocimage())) {
			// The image path is read from app.videobean, which onPostExecute in fillData assigns
			// just before calling this method.
			String path = getResources().getString(R.string.docimageurl)
					+ app.videobean.getVdes().getDocimage() + "/size/s";

			new LoadDocImageTask(new LoadDocImageTask.LoadDocImageCallback() {

				@Override
				public void beforeLoadImage() {
				}

				@Override
				public void afterLoadImage(Bitmap bitmap) {

					if (bitmap != null) {
						ivDocImage.setImageBitmap(bitmap);
					}
				}
			}).execute(path);
		}
		
		// The adapter gets app.videobean's own comment list, so onFooterRefresh can append to that
		// list and notify this adapter. With no comments, the adapter already on the list view is
		// kept.
		if (videoInfo.getComlist() != null && videoInfo.getComlist().size() > 0) {
		
			commentAdapter = new CommentAdapter(this,
					app.videobean.getComlist(), handler);
			mListView.setAdapter(commentAdapter);
		}
				

	}

	// The description text and its fold button appear only for a real description. Otherwise the
	// header, divider, button and text are hidden. The related list gets a new adapter only when
	// the list is non-empty.
	private void setVideoRelevance(VideoBean videoInfo) {

		if (videoInfo != null && videoInfo.getVdes() != null
				&& videoInfo.getVdes().getVideodes() != null
				&& !"".equals(videoInfo.getVdes().getVideodes())
				&& !"null".equals(videoInfo.getVdes().getVideodes())) {
			tvVideoDes.setText(videoInfo.getVdes().getVideodes());
			btDesExtend.setVisibility(View.VISIBLE);
		} else {

			tvVideoTop.setVisibility(View.GONE);
			viewLine.setVisibility(View.GONE);
			btDesExtend.setVisibility(View.GONE);
			tvVideoDes.setVisibility(View.GONE);
		}

		if (videoInfo.getRelelist() != null && videoInfo.getRelelist().size() > 0) {

			relevanceListView.setAdapter(new RelevanceAdapter(this, videoInfo
					.getRelelist()));
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bt_back:

			// Back pops the video stack. With one id or none, the stack is cleared and the
			// activity finishes. With more ids it drops the top and reloads the next one's detail
			// without reloading related videos. Example: [C, B, A] becomes [B, A] and shows B.
			if (app.videoIDs.size() <= 1) {
				if (app.videoIDs.size() == 1)
					app.videoIDs.remove(0);
				finish();
			}

			if (app.videoIDs.size() > 1) {
				app.videoIDs.remove(0);
				id = app.videoIDs.get(0);
				fillData(id);
			}

			break;

		case R.id.bt_comment_input_send:
			sendTextComment();
			break;

		case R.id.tv_reloading:
			fillData(id);
			break;

		// Department navigation hands its data over through app.skeshibean instead of intent
		// extras.
		case R.id.ll_video_keshi:

			if (!keshiName.equals("其他科室")) {
				Intent keshiIntent = new Intent(this,
						ClassifyItemActivity.class);
				SkeshiBean skeshibean = new SkeshiBean();
				skeshibean.setScode(keshiId);
				skeshibean.setSpinyin(meetingpinyin);
				skeshibean.setStitle(keshiName);
				app.skeshibean = skeshibean;
				startActivity(keshiIntent);
			}
			break;

		case R.id.ll_video_huiyi:

			// The meeting title is read back from the label and sent with meetingId as the
			// "Bundle" extra.
			String huiyistr = tvVideoSource.getText().toString();
			if (!huiyistr.equals("其他会议")) {
				Intent huiyiIntent = new Intent(this,
						SpecialTopicActivity.class);
				huiyiIntent.putExtra("id", meetingId);
				huiyiIntent.putExtra("Bundle", huiyistr);
				startActivity(huiyiIntent);
			}
			break;

		case R.id.ll_video_des_doctor:
			gotoDoctorInformation();
			break;

		case R.id.iv_suolvtu1:
			// The thumbnail index goes to PptImageActivity as a string, "0" to "5", matching the
			// slide order setVideo used.
			toSuolvtuPhoto("0");
			break;
		case R.id.iv_suolvtu2:
			toSuolvtuPhoto("1");
			break;
		case R.id.iv_suolvtu3:
			toSuolvtuPhoto("2");
			break;
		case R.id.iv_suolvtu4:
			toSuolvtuPhoto("3");

			break;
		case R.id.iv_suolvtu5:
			toSuolvtuPhoto("4");
			break;
		case R.id.iv_suolvtu6:
			toSuolvtuPhoto("5");
			break;

		case R.id.bt_comment_input_voice:
			break;
		case R.id.bt_video_relevance_des_extension:
			UIHelper.setFoldOrUnfold(btDesExtend, tvVideoDes);
			break;

		case R.id.tv_biaoqian_1:

			// A tag tap starts ClassifyItemActivity with the tag text as the search term.
			toSousuoActivity(tags[0]);
			break;
		case R.id.tv_biaoqian_2:

			toSousuoActivity(tags[1]);
			break;
		case R.id.tv_biaoqian_3:

			toSousuoActivity(tags[2]);
			break;
		case R.id.tv_biaoqian_4:

			toSousuoActivity(tags[3]);
			break;
		case R.id.tv_biaoqian_5:
			
			toSousuoActivity(tags[4]);
			break;
		case R.id.tv_biaoqian_6:
			
			toSousuoActivity(tags[5]);
			break;

		case R.id.tv_detail_des:
			// switchVideoInformation(1) hides llInput again right after, so it has the last word
			// on this panel's input row.
			llInput.setVisibility(View.VISIBLE);
			switchVideoInformation(1);
			break;
		case R.id.tv_detail_relevance:
			// Related data is fetched or read from cache into the current bean, then the list is
			// rendered again from app.videobean.
			fillDataRelateVideos(id);
			llInput.setVisibility(View.GONE);
			switchVideoInformation(2);
			setVideoRelevance(app.videobean);
			break;
		case R.id.tv_detail_pinglun:
			llInput.setVisibility(View.GONE);
			switchVideoInformation(3);
			break;

		case R.id.ll_videodetail_share:
			showShare();
			break;

		// 下载
		case R.id.ll_videodetail_download:
			// opertor is set first because the async callbacks in getPaystatus2, freeMoney and
			// popuWindonw read it to decide between playing and downloading.
			opertor = "download";
			if (checkLogin()) {
				pDialog = DialogUtil.getProgress(this, "", "", false);
				// The pay-status check runs only when the video is not bought and ifvip is not
				// "0". Otherwise the flow goes straight to the download confirmation.
				if (!app.videobean.getIsbuy().equals("yes")
						&& !app.videobean.getIfvip().equals("0")) {
					getPaystatus2(app.videoIDs.get(0), opertor);
				} else {
					gotoBuysDialog();
				}

			} else {
				gotoLogin(PAY_UI);
			}
			break;

		case R.id.ib_detail_goplay:
			opertor = "play";
			// Same condition as download but with no login check first. A -1 status from
			// getPaystatus2 leads to the login screen instead.
			if (!app.videobean.getIsbuy().equals("yes")
					&& !app.videobean.getIfvip().equals("0")) {
				getPaystatus2(app.videoIDs.get(0), opertor);
			} else {
				gotoPlay();
			}
			break;

		}

	}

	
	private void toSousuoActivity(String tag) {
		
		Intent intentTag = new Intent(this, ClassifyItemActivity.class);
		intentTag.putExtra("searchContenxt", tag);
		startActivity(intentTag);
	}

	// Passes the raw, unsplit pptpic_list text from the task's bean together with the chosen
	// index. get() waits if that request is still running.
	private void toSuolvtuPhoto(String position) {
		Intent intentSuolvtu = new Intent(this, PptImageActivity.class);
		intentSuolvtu.putExtra("position", position);
		String pptUrls = null;
		try {
			pptUrls = task.get().getPptpic_list();
		} catch (Exception e) {
			e.printStackTrace();
		}
		intentSuolvtu.putExtra("ppturls", pptUrls);
		startActivity(intentSuolvtu);

	}

	// Builds the share text from the title, the doctor name label and the department. Example: a
	// department label ending "A>B" gives "B", a label without ">" is used whole, and the fallback
	// label stays as is. It also adds a shareanddownload URL tagged type=share for this user and
	// video.
	private void showShare() {
		String imgpath = this.getResources().getString(R.string.httphead_pic)
				+ app.videobean.getImageurl();
		String shareURL = "http://www.videoshare.example/opens/share/id/" + id;
		String shareKeshi = "其他科室";
		if (!String.valueOf(tvVideoSourceKeshi.getText()).equals("其他科室")) {
			if (String.valueOf(tvVideoSourceKeshi.getText()).split(">").length > 1) {
				shareKeshi = String.valueOf(tvVideoSourceKeshi.getText())
						.split(">")[1];
			} else {
				shareKeshi = String.valueOf(tvVideoSourceKeshi.getText());
			}
		}

		String sharetext = "我在晨光公开课上看到了" + app.videobean.getTitle() + "。讲着："
				+ tvDocName.getText() + "（" + shareKeshi + "）" + "，感觉不错，推荐你也来看看";
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setNotification(R.drawable.logo, getString(R.string.app_des));
		oks.setTitle("分享：");

		oks.setTitleUrl(shareURL);
		oks.setText(sharetext + shareURL);
		oks.setImageUrl(imgpath);
		oks.setUrl(shareURL);
		oks.setComment(sharetext);
		oks.setSite(getString(R.string.app_des));
		oks.setSiteUrl(shareURL);

		String shareanddownload = this.getResources().getString(
				R.string.shareanddownload)
				+ "?uid="
				+ sp.getString("uid", "")
				+ "&item_id=" + app.videobean.getId() + "&type=" + "share";
		oks.setShareanddownload(shareanddownload);
		oks.setSiteUrl(shareanddownload);
		oks.show(this);
	}

	private void gotoDoctorInformation() {
		// The doctor page is keyed by the video's authid.
		Intent intent = new Intent(this, DoctorActivity.class);
		intent.putExtra("doctorid", app.videobean.getAuthid());
		startActivity(intent);

	}

	private String commentStr;

	// Builds an encoded comment, with fields joined by "$&" and reply levels joined by "$#". The
	// trimmed text must be at least ten characters. A new comment is "$&uid$&name$&text". For a
	// reply to content "hi" by user 7 named Doc, it is "7$&Doc$&hi$#$&uid$&name$&text". If the
	// quoted content already contains "$#", it is used unchanged. When logged out it opens login,
	// and onActivityResult resends.
	private void sendTextComment() {

		commentStr = etInput.getText().toString().trim();

		if (commentStr == null || "".equals(commentStr)) {
			Utils.showTaost(this, "评论内容不能为空，请输入内容");
		} else {

			if (commentStr.length() < 10) {
				Utils.showTaost(this, "评论内容不得少于十个字");
			} else {
				if (checkLogin()) {
					String pinglunHuifuContent = "";
					if (pinglunPosition != -1) {
						pinglunHuifuContent = ((Comment) app.videobean
								.getComlist().get(pinglunPosition)).getContent();
						// split takes a regex, so "$" is escaped. A result of length 1 means the
						// quoted content has no earlier reply level and needs its author prefix.
						if (pinglunHuifuContent.split("\\$#").length == 1) {
							pinglunHuifuContent = ((Comment) app.videobean
									.getComlist().get(pinglunPosition))
									.getPinglunUid()
									+ "$&"
									+ ((Comment) app.videobean.getComlist().get(
											pinglunPosition)).getDocname()
									+ "$&" + pinglunHuifuContent;
						}
						pinglunPosition = -1;
					}
					String pinglunStr = "";
					if (pinglunHuifuContent.equals("")) {
						pinglunStr = "$&" + app.user.getUid() + "$&"
								+ app.user.getUsername() + "$&" + commentStr;
					} else {
						pinglunStr = pinglunHuifuContent + "$#" + "$&"
								+ app.user.getUid() + "$&"
								+ app.user.getUsername() + "$&" + commentStr;
					}
					submitCom(pinglunStr);
				} else {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivityForResult(intent, COMMENT_LOGIN);

				}
			}

		}

	}

	// Posts uid, video id, authid and the encoded content as a UTF-8 form on a plain thread, with
	// a 5 s connect and 20 s read timeout. Status "1" posts COMMENT_SUCCESS_1 whatever addcoin is.
	// A non-200 response, any other status or any exception posts COMMENT_FAIL. The finally block
	// shuts down the connection manager.
	private void submitCom(final String comment) {

		dialog = DialogUtil.getProgress(this, null, "正在发布评论...", false);
		new Thread() {
			public void run() {

				HttpClient client = new DefaultHttpClient();
				HttpPost request = new HttpPost(VideoDetailNewActivity.this
						.getResources().getString(R.string.submitcomment));

				HttpConnectionParams.setConnectionTimeout(client.getParams(),
						5000);
				HttpConnectionParams.setSoTimeout(client.getParams(), 20000);
				List<NameValuePair> data = new LinkedList<NameValuePair>();
				data.add(new BasicNameValuePair("uid", uid));
				data.add(new BasicNameValuePair("aid", app.videobean.getId()));
				data.add(new BasicNameValuePair("authid", app.videobean
						.getAuthid()));
				data.add(new BasicNameValuePair("content", comment));

				try {

					request.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));
					HttpResponse response = client.execute(request);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

						String json = EntityUtils.toString(
								response.getEntity(), "UTF-8");
						response.getEntity().consumeContent();
						JSONObject obj = new JSONObject(json);

						if (obj.getString("status") != null
								&& "1".equals(obj.getString("status"))) {

							if (obj.optString("addcoin") != null
									&& "1".equals(obj.optString("addcoin"))) {

								handler.sendEmptyMessage(COMMENT_SUCCESS_1);
							} else {

								handler.sendEmptyMessage(COMMENT_SUCCESS_1);
							}
						} else {

							handler.sendEmptyMessage(COMMENT_FAIL);
						}
					} else {

						handler.sendEmptyMessage(COMMENT_FAIL);
					}

				} catch (SocketTimeoutException e) {
					handler.sendEmptyMessage(COMMENT_FAIL);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(COMMENT_FAIL);
				} finally {
					client.getConnectionManager().shutdown();
				}
			};
		}.start();

	}

	// Plays at once when the "mode3g" preference allows mobile data or Wi-Fi is available.
	// Otherwise it warns about mobile traffic first.
	private void gotoPlay() {

		boolean mode3g = sp.getBoolean("mode3g", false);
		if (mode3g || NetHelper.isWifiAvailable(this)) {
			startPlay();
		} else {
			setupNetwork("继续播放");
		}

	}

	// The positive button opens network settings. The negative button's label doubles as the mode:
	// the download label passed by gotoDownload runs okdoSomething, and any other label starts
	// playback.
	private void setupNetwork(final String lable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("您现在使用的是运营商网络，继续观看可能会产生流量费用，建议您改用wifi网络");
		builder.setCancelable(true);
		builder.setPositiveButton("设置网络",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						NetHelper.startInternetSetting(VideoDetailNewActivity.this);
					}
				});
		builder.setNegativeButton(lable,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// 从下载入口进入时继续下载，否则继续播放
						if ("继续下载".equals(lable)) {
							okdoSomething();
						} else {
							startPlay();
						}
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	// Re-reads uid from preferences and updates the field, so a login finished in another activity
	// is seen here.
	private boolean checkLogin() {

		boolean flag = false;
		uid = sp.getString("uid", "");
		if (uid != null && !"".equals(uid)) {
			flag = true;
		}
		return flag;
	}

	// Runs on a worker thread from okdoSomething. If a download is already running, the video is
	// only recorded in DBNewDao with last argument 0. Otherwise it is recorded with 1, and
	// DownloadManagerServer is started with the URL only if that insert succeeds.
	private void startDownload() {

		String url = app.videobean.getUrl_down();
		boolean isResult = false;

		Intent intent = new Intent(this, DownloadManagerServer.class);
		try {
			if (new_dao.getCurrentDownloadingDLInfo() != null) {

				DownloadInfo info = new DownloadInfo();
				info.setPath(url);

				info.setPause(true);
				isResult = new_dao.add(url, app.videobean.getTitle(),
						app.videobean.getImageurl(), app.videobean.getVdes()
								.getDocname(), app.videobean.getVdes()
								.getHospital(), app.videobean.getVdes()
								.getDepartment(), 0, 0);

				if (isResult) {
					Log.i("www", "已有下载任务进行-------下载任务添加到数据库成功");
				} else {
					Log.i("www", "已有下载任务进行--------下载任务添加到数据库失败");
				}
			} else {

				isResult = new_dao
						.add(url, app.videobean.getTitle(),
								app.videobean.getImageurl(), app.videobean
										.getVdes().getDocname(), app.videobean
										.getVdes().getHospital(), app.videobean
										.getVdes().getDepartment(), 0, 1);
				if (isResult) {
					intent.putExtra("url", url);
					startService(intent);
					Log.i("www", "启动下载任务");
				} else {
					Log.i("www", "下载任务添加到数据库失败，不启动下载任务");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendEmptyMessage(finish);

	}

	// Highlights the chosen tab and shows its panel. Flag 1 shows llVideoRelevance, flag 2 shows
	// llVideoTuijian, and flag 3 shows llVideoDes with the comment input row.
	private void switchVideoInformation(int flag) {

		switch (flag) {
		case 1:
			tvDetailDes.setTextColor(getResources().getColor(R.color.qing));
			tvRelevance.setTextColor(Color.BLACK);
			tvPingLun.setTextColor(Color.BLACK);
			llVideoRelevance.setVisibility(View.VISIBLE);
			llVideoDes.setVisibility(View.GONE);
			llVideoTuijian.setVisibility(View.GONE);
			llInput.setVisibility(View.GONE);
			break;
		case 2:
			tvDetailDes.setTextColor(Color.BLACK);
			tvRelevance.setTextColor(getResources().getColor(R.color.qing));
			tvPingLun.setTextColor(Color.BLACK);
			llVideoRelevance.setVisibility(View.GONE);
			llVideoTuijian.setVisibility(View.VISIBLE);
			llVideoDes.setVisibility(View.GONE);
			llInput.setVisibility(View.GONE);
			break;
		case 3:
			tvDetailDes.setTextColor(Color.BLACK);
			tvRelevance.setTextColor(Color.BLACK);
			tvPingLun.setTextColor(getResources().getColor(R.color.qing));
			llVideoRelevance.setVisibility(View.GONE);
			llVideoTuijian.setVisibility(View.GONE);
			llVideoDes.setVisibility(View.VISIBLE);
			llInput.setVisibility(View.VISIBLE);
			break;

		}

	}

	@Override
	protected void onStop() {
		// Only the detail request is cancelled and cleared. Other tasks and threads started here
		// keep running.
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
			task = null;
		}
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// A touch outside the content dismisses whichever popup is open and clears its field.
		if (popwin != null && popwin.isShowing()) {
			popwin.dismiss();
			popwin = null;
		}

		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE) {
			fillData(app.videoIDs.get(0));
			setBiaoji("已购买本视频");
		} else if (requestCode == COMMENT_LOGIN) {
			if (checkLogin()) {
				app.user = DownLoadData.getUserInfo(this, uid);
				sendTextComment();
			}
		} else if (resultCode == PAY_UI) {

			// Reloads the user, then charges the fee through freeMoney only when the video is
			// unbought and not free ("0"), and marks it bought.
			uid = sp.getString("uid", "");
			app.user = DownLoadData.getUserInfo(this, uid);
			if (!app.videobean.getIsbuy().equals("yes")
					&& !app.videobean.getIfvip().equals("0")) {
				freeMoney(app.videoIDs.get(0), app.videobean.getFee_coin());
				setBiaoji("已购买本视频");
			}
		} else if (resultCode == PAY_UI) {

			uid = sp.getString("uid", "");
			app.user = DownLoadData.getUserInfo(this, uid);
			freeMoney(app.videoIDs.get(0), app.videobean.getFee_coin());
			setBiaoji("已购买本视频");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	// For an unbought video, the popup compares the fee with the user's coins, both read through
	// StringHelper.StringToInt. Example: fee 30 with 20 coins shows the shortfall and a recharge
	// button that opens PersonalTabPayActivity. Fee 30 with 50 coins shows a confirm button. For a
	// bought video it skips the popup and continues the action.
	private void popuWindonw() {

		if (!app.videobean.getIsbuy().equals("yes")) {
			// 初始化一个弹出的view
			View v = LayoutInflater.from(this).inflate(
					R.layout.dialog_busy_coin, null);
			sure_busy_Button = (Button) v.findViewById(R.id.sure_busy);// 确定buttom
			busy_back = (Button) v.findViewById(R.id.busy_back);// 返回buttom

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// 弹出popuwindonw
			popupWindow = new PopupWindow(v, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
			popupWindow.showAtLocation(v, Gravity.CENTER_HORIZONTAL, 0, -50);
			popupWindow.setWidth(dm.widthPixels - 16);// 设置宽度
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(50,
					52, 53, 55)));
			// 设置可触摸弹出框
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setAnimationStyle(R.style.mypopwindow_translate_anim_style);
			TextView vedioIno = (TextView) v.findViewById(R.id.video_coin);
			TextView userInfo = (TextView) v.findViewById(R.id.user_coin);
			vedioIno.setText("购买本课程需要消耗 100 个天使币");

			String coin = app.videobean.getFee_coin();
			String vInfo = "购买本课程需要消耗 " + coin + " 个天使币";
			vedioIno.setText(vInfo);
			final int vCoin2 = StringHelper.StringToInt(coin);
			final int uCoin2 = StringHelper.StringToInt(app.user.getCoin());
			String uCoin;
			if (vCoin2 > uCoin2) {
				uCoin = "您当前共有 " + uCoin2 + " 个天使币,余额不足！";
				sure_busy_Button.setText("天使币充值");
			} else {
				uCoin = "您当前共有 " + uCoin2 + " 个天使币";
				sure_busy_Button.setText("确认购买");
			}

			userInfo.setText(uCoin);
			// 确定
			sure_busy_Button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();

					pDialog = DialogUtil.getProgress(VideoDetailNewActivity.this, "", "", false);
					if (vCoin2 > uCoin2) {
						Intent intent = new Intent(VideoDetailNewActivity.this,
								PersonalTabPayActivity.class);
						startActivity(intent);
						disDialog();
					} else {
						if (opertor.equals("play")) {
							freeMoney(app.videoIDs.get(0), app.videobean.getFee_coin());
						} else {
							// On download confirm, the fee label is switched to bought at once. A
							// bought bean goes to the download confirmation, and otherwise
							// freeMoney charges and on success calls gotoBuysDialog.
							if (tv_need_coin_content.getText().toString()
									.startsWith("本视频需消耗")) {
								tv_need_coin_content.setText("本视频已购买");
							}

							if (app.videobean.getIsbuy().equals("yes")) {
								gotoBuysDialog();
							} else {
								freeMoney(app.videoIDs.get(0), app.videobean.getFee_coin());
							}
						}
					}

				}
			});

			busy_back.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			busy_back.setText("返回");
		} else {
			// Play still goes through freeMoney, and its "success" response is what leads to
			// gotoPlay.
			if (opertor.equals("play")) {
				freeMoney(app.videoIDs.get(0), app.videobean.getFee_coin());
			} else {

				gotoBuysDialog();
			}
		}
	}

	// Calls downloadvideo with id, uid and the stored auth on a plain thread. Status "1" sets
	// hasdown and posts the success code, which opens the add-to-list dialog. Another status posts
	// the fail toast code, and an empty response or exception posts the error code, which the
	// handler ignores.
	private void offLineBuys() {

		final String checkmoneypath = getResources().getString(
				R.string.downloadvideo)
				+ "?id="
				+ id
				+ "&uid="
				+ uid
				+ "&auth="
				+ sp.getString("auth", "");
		new Thread() {
			public void run() {

				try {
					String json = Utils.getJson(checkmoneypath);
					if (json != null && !"".equals(json)) {

						if ("1".equals(new JSONObject(json).getString("status"))) {
							app.videobean.setHasdown(1);
							handler.sendEmptyMessage(PARSETIANSHIMONEY_SUCCESS);
						} else {
							handler.sendEmptyMessage(PARSETIANSHIMONEY_FAIL);
						}
					} else {
						handler.sendEmptyMessage(PARSETIANSHIMONEY_ERROR);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(PARSETIANSHIMONEY_ERROR);
				}

			};
		}.start();

	}

	private void gotoBuysDialog() {

		// The dialog needs at least 20 coins or an earlier download. Example: 15 coins and hasdown
		// 0 open the pay screen instead. The high or standard download URL is chosen by screen
		// density.
		if (Integer.parseInt(app.user.getCoin()) >= 20
				|| app.videobean.getHasdown() != 0) {

			if (Utils.isHighdpi(this)) {
				downloadpath = app.videobean.getUrl_adh();
			} else {
				downloadpath = app.videobean.getUrl_ads();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			if (app.videobean.getHasdown() != 1) {
				builder.setMessage("离线观看本视频需消耗20个天使币，是否确定离线");
			} else {
				builder.setMessage("你已经下载过该视频，再次下载不会消耗天使币!");
			}
			builder.setCancelable(true);
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							disDialog();

							// hasdown 1 skips the charge and goes straight to queuing. Any other
							// value charges through offLineBuys first.
							if (app.videobean.getHasdown() != 1) {
								offLineBuys();
							} else {
								fileAddToDownloadDialog();
							}
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
						}
					});
			builder.create().show();
			disDialog();

		} else {
			Intent intent = new Intent(this, PersonalTabPayActivity.class);
			startActivity(intent);
		}
	}

	// Looks up downloadpath in DBNewDao. A new file gets one OK button that starts the download. A
	// file already listed gets a re-download prompt, where the positive button is the cancel
	// choice and the negative button confirms.
	private void fileAddToDownloadDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		boolean isFlag = false;
		if (new_dao.getInfo(downloadpath) != null) {
			isFlag = true;
		}
		if (!isFlag) {
			builder.setMessage("该文件成功添加到下载列表");
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							gotoDownload();
						}
					});
		} else {
			builder.setMessage("该文件已经在下载列表中，是否重新下载");
			builder.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
						}
					});
			builder.setNegativeButton(R.string.ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							gotoDownload();
						}
					});
		}
		builder.setCancelable(true);
		builder.create().show();
		disDialog();
	}

	// startDownload runs on a new thread because it does DAO work, and the progress dialog is
	// closed at once without waiting for it.
	private void okdoSomething() {

		new Thread() {
			public void run() {
				startDownload();
			};
		}.start();
		disDialog();

	}

	private void gotoDownload() {
		boolean mode3g = sp.getBoolean("mode3g", false);

		// isFirst also lets the download go ahead without Wi-Fi.
		if (mode3g || NetHelper.isWifiAvailable(this) || isFirst) {
			okdoSomething();
		} else {
			setupNetwork("继续下载");
		}
	}

	// The request code comes back in onActivityResult, which is how PAY_UI and COMMENT_LOGIN
	// results are told apart.
	private void gotoLogin(final int requestcode) {

		Intent intent_new = new Intent(this, LoginActivity.class);
		startActivityForResult(intent_new, requestcode);
	}

	// Neither target gets extras, so both depend on app.videobean. isHasAD equal to 1 opens the ad
	// screen first.
	private void startPlay() {

		Intent intent_new;
		if (app.videobean.getIsHasAD() == 1) {
			intent_new = new Intent(this, ADActivity.class);
		} else {
			intent_new = new Intent(this, VideoPlayActivity.class);
		}
		startActivity(intent_new);
		if (pDialog != null) {
			pDialog.dismiss();
		}

	}

	// Fetches ad info on a plain thread and builds a VideoBean2 by reflection from the class named
	// app.jsonPackage plus "VideoBean2". The result goes to app.videoBean2 and AD_INFO is posted.
	// Errors are only printed.
	private void getADInfo(final String url) {
		Log.v("gavin", "url=" + url);
		new Thread() {
			public void run() {
				try {
					String json = Utils.getJson(url);
					JSONObject object = new JSONObject(json);
					app.videoBean2 = (VideoBean2) JsonHelper.getBeans(
							Class.forName(app.jsonPackage + "VideoBean2"),
							object);
					handler.sendEmptyMessage(AD_INFO);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	// Number of the last comment page loaded. It starts at 1, so the first footer refresh asks for
	// page 2.
	int pageCount = 1;

	// After a 3000 ms delay, it requests the next comment page and appends its "comment" array to
	// app.videobean's list, notifying the adapter when one exists. The task field now points at
	// this request, so later task.get() callers read its result. The footer is marked complete as
	// soon as the request starts, before it finishes.
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageCount++;
				String pinglunPath = getResources().getString(
						R.string.videologiccomment)
						+ "/id/" + id + "/uid/" + uid + "/page/" + pageCount;
				task = new AsyncTask<String, Void, VideoBean>() {

					private List<Comment> comlist;

					@Override
					protected VideoBean doInBackground(String... params) {

						String urlstr = params[0];
						try {
							String json = Utils.getJson(urlstr);

							if (json != null && !"".equals(json)) {

								String comment = new JSONObject(json)
										.getString("comment");

								comlist = JsonUtil
										.parseVideoCommentJson(comment);
								
								return JsonUtil.parseVideoLogicCommentJson(json);
							}

						} catch (Exception e) {
							handler.sendEmptyMessage(PARSEVIDEOINF_EXC);
						}
						return null;
					}

					@Override
					protected void onPostExecute(VideoBean result) {
						if (comlist != null && app.videobean.getComlist() != null) {
							for (int i = 0; i < comlist.size(); i++) {
								app.videobean.getComlist().add(comlist.get(i));
							}
							if (commentAdapter != null) {
								commentAdapter.notifyDataSetChanged();
							}
						}
					}

				};
				task.execute(pinglunPath);

				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 3000);

	}

}
