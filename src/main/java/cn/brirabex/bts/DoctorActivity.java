/*
 * Shows one doctor's profile and videos, fetched as JSON from a URL built from a string resource
 * and the "doctorid" extra. fillData runs an AsyncTask that does the HTTP GET in the background.
 * Its onPostExecute switches among three panels (loading, error, main), fills name, title,
 * hospital, description and avatar, and builds a RelevanceAdapter of VideoBean rows. The retry
 * text calls fillData again with the saved path, and the extend button toggles the description
 * between two lines and full length. Tapping a video stores its bean in MyApplication.videobean
 * and opens VideoDetailNewActivity with its id.
 */
package cn.brirabex.bts;

import cn.brirabex.bts.ui.base.BaseActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.adapter.RelevanceAdapter;
import cn.brirabex.bts.bean.VideoBean;
import cn.brirabex.bts.myhttputil.HttpClientTools;
import cn.brirabex.bts.util.LoadDocImageTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生简介
 *
 */
public class DoctorActivity extends BaseActivity implements View.OnClickListener{

	private TextView tvHeadTitle;
	private Button btBack;
	private ListView mListView;
	private HttpClientTools tools;
	private RelevanceAdapter adapter;
	private ImageView ivImage;
	private TextView tvName;
	private TextView tvDocTitle;
	private TextView tvHospital;
	private TextView tvDocDes;
	private Button btExtend;
	
	/**
	 * Saved so the retry text can repeat the same request.
	 */
	private String path;
	private LinearLayout llLoading;
	private LinearLayout llLoadingError;
	private LinearLayout llMain;
	private TextView tvRefresh;
	private MyApplication app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctorinformation);
		
		findView();
		setView();
	}

	private void findView() {
		btBack = (Button) findViewById(R.id.bt_header_back);
		tvHeadTitle = (TextView) findViewById(R.id.tv_header_title);
		ivImage = (ImageView) findViewById(R.id.iv_doctor_image);
		tvName = (TextView) findViewById(R.id.tv_doctor_name);
		tvDocTitle = (TextView) findViewById(R.id.tv_doctor_title);
		tvHospital = (TextView) findViewById(R.id.tv_doctor_hospital);
		tvDocDes = (TextView) findViewById(R.id.tv_doctor_des);
		btExtend = (Button) findViewById(R.id.bt_doctor_extension);
		mListView = (ListView) findViewById(R.id.lv_doctor_video);

		llLoading = (LinearLayout) findViewById(R.id.ll_loading);
		llLoadingError = (LinearLayout) findViewById(R.id.ll_loading_error);
		llMain = (LinearLayout) findViewById(R.id.ll_main);
		tvRefresh = (TextView) findViewById(R.id.tv_reloading);
	}

	private void setView() {
		app = (MyApplication) getApplication();
		String doctorid = getIntent().getStringExtra("doctorid");
		btBack.setOnClickListener(this);
		tvRefresh.setOnClickListener(this);
		tvHeadTitle.setText("医生简介");
		btExtend.setOnClickListener(this);
		// The doctor id and a size of m are appended as query parameters to the base address taken
		// from resources.
		path = getResources().getString(R.string.doctorinformation)+"?uid="+doctorid+"&size=m";
		fillData(path);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VideoBean vb = (VideoBean) adapter.getItem(position);
				Intent intent = new Intent(DoctorActivity.this, VideoDetailNewActivity.class);
				intent.putExtra("id", vb.getId());
				// The whole bean is passed through the shared application object, alongside the id
				// extra.
				app.videobean = vb;
				startActivity(intent);
			}
		});
	}
	
	
	/**
	 * Each of the three show methods leaves exactly one of the loading, error and main panels
	 * visible.
	 */
	private void showMain() {
		llLoading.setVisibility(View.GONE);
		llLoadingError.setVisibility(View.GONE);
		llMain.setVisibility(View.VISIBLE);
	}

	private void showLoading() {
		llLoading.setVisibility(View.VISIBLE);
		llLoadingError.setVisibility(View.GONE);
		llMain.setVisibility(View.GONE);
	}

	private void showError() {
		llLoading.setVisibility(View.GONE);
		llLoadingError.setVisibility(View.VISIBLE);
		llMain.setVisibility(View.GONE);
	}

	private void fillData(String path) {
		new AsyncTask<String, Void, String>(){

			@Override
			protected String doInBackground(String... params) {
				// Runs off the main thread. The response string, which may be null or empty, is
				// handed to onPostExecute.
				tools = new HttpClientTools(DoctorActivity.this);
				return tools.doGet(params[0]);
			}
			
			@Override
			protected void onPreExecute() {
				showLoading();
				super.onPreExecute();
			}
			
			@Override
			protected void onPostExecute(String result) {
				// A null or empty body shows the error panel. Otherwise the main panel is shown
				// before parsing, and a JSONException later switches back to the error panel.
				if (result == null || "".equals(result)) {
					DoctorActivity.this.showError();
				} else {
				DoctorActivity.this.showMain();
					try {
						// A text field is set only when it is non-empty and not the literal text
						// "null". Because org.json's getString throws on a missing key, a missing
						// field ends in the catch below.
						JSONObject docinfo = new JSONObject(result);
						//医生名称
						if (docinfo.getString("real_name") != null && !"".equals(docinfo.getString("real_name")) && !"null".equals(docinfo.getString("real_name"))) {
							tvName.setText(docinfo.getString("real_name"));
						}
						//医生头衔
						if (docinfo.getString("js_title") != null && !"".equals(docinfo.getString("js_title")) && !"null".equals(docinfo.getString("js_title"))) {
							tvDocTitle.setText(docinfo.getString("js_title"));
						}
						//科室和医院
						String hostanddepartment ="";
						
						if (docinfo.getString("hospital") != null && !"".equals(docinfo.getString("hospital")) && !"null".equals(docinfo.getString("hospital"))) {
							// Hospital and department are joined with two spaces, so hospital "X"
							// and department "Y" give "X  Y". A missing hospital leaves just the
							// department.
							hostanddepartment = docinfo.getString("hospital")+"  ";
						}
						if (docinfo.getString("department") != null && !"".equals(docinfo.getString("department")) && !"null".equals(docinfo.getString("department"))) {
							hostanddepartment = hostanddepartment+docinfo.getString("department");
						}
						tvHospital.setText(hostanddepartment);
						//医生描述
						if (docinfo.getString("desc") != null && !"".equals(docinfo.getString("desc")) && !"null".equals(docinfo.getString("desc"))) {
							tvDocDes.setText(docinfo.getString("desc"));
							// The line count is only known after layout, so the check is posted to
							// run once the view has been measured. Text longer than two lines is
							// clamped with an ellipsis and the extend button appears.
							tvDocDes.post(new Runnable() {
								
								@Override
								public void run() {
									if (tvDocDes.getLineCount() > 2) {
										btExtend.setVisibility(View.VISIBLE);
										tvDocDes.setEllipsize(TextUtils.TruncateAt.END);
										tvDocDes.setLines(2);
									} else {
										btExtend.setVisibility(View.GONE);
									}
								}
							});
						}else{
							tvDocDes.setText("");
							tvDocDes.setVisibility(View.GONE);
							btExtend.setVisibility(View.GONE);
						}
						//医生头像
						if (docinfo.getString("imageurl") != null && !"".equals(docinfo.getString("imageurl")) && !"null".equals(docinfo.getString("imageurl"))) {
							LoadDocImageTask task = new LoadDocImageTask(new LoadDocImageTask.LoadDocImageCallback() {
								
								@Override
								public void beforeLoadImage() {
									
								}
								
								@Override
								public void afterLoadImage(Bitmap bitmap) {
									if (bitmap != null) {
										ivImage.setImageBitmap(bitmap);
									}
								}
							});
							// The avatar URL is the picture host resource followed by the relative
							// path from the JSON. The callback sets the image only when the bitmap
							// is not null.
							task.execute(getResources().getString(R.string.httphead_pic) + docinfo.getString("imageurl"));
						}
						//加载视频列表
						JSONArray videoarr = docinfo.getJSONArray("videos");
						ArrayList<VideoBean> data = new ArrayList<VideoBean>();
						for (int i = 0; i < videoarr.length(); i++) {
							JSONObject joo = videoarr.getJSONObject(i);
							VideoBean item = new VideoBean();
							item.setId(joo.getString("id"));
							item.setTitle(joo.getString("title"));
							item.setTime(joo.getString("ctime"));
							// Doctor name and hospital come from the parent profile, not from each
							// video entry.
							item.setDoctorname(docinfo.getString("real_name"));
							item.setHospital(docinfo.getString("hospital"));
							item.setImageurl(joo.getString("pic"));
							item.setVip(joo.getString("vip"));
							data.add(item);
						}
						// Each successful load, including a retry, replaces the adapter with a new
						// one.
						adapter = new RelevanceAdapter(DoctorActivity.this, data);
						mListView.setAdapter(adapter);

					} catch (JSONException e) {
						DoctorActivity.this.showError();
						e.printStackTrace();
					}
				}
			}
		}.execute(path);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_doctor_extension://医生简介伸缩
			setVideoDesExt();
			break;
		case R.id.tv_reloading:// 重新加载
			fillData(path);
			break;
			// 头部返回
		case R.id.bt_header_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 医生描述信息伸缩
	 */
	private void setVideoDesExt() {
		// The collapsed or expanded state is kept only in the button's label. "展开" means the text
		// is collapsed and gets expanded without an ellipsis; any other label collapses it back to
		// two ellipsized lines.
		String string = btExtend.getText().toString().trim();
		if ("展开".equals(string)) {// 如果是展开，收起多行
			btExtend.setText("收起");
			tvDocDes.setEllipsize(null);
			tvDocDes.setSingleLine(false);
		} else {
			btExtend.setText("展开");
			tvDocDes.setEllipsize(TextUtils.TruncateAt.END);
			tvDocDes.setLines(2);
		}
	}

	
}
