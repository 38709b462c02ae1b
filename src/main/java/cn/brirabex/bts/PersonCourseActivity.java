/*
 * Shows the signed-in user's profile header and two course lists: the user's own courses and paid
 * courses. Each list is fetched over HTTP in an AsyncTask whose background step turns the JSON
 * into VideoBean lists. Results return on the UI thread either by direct view changes in
 * onPostExecute or by messages to the shared handler, which switches among the loading, main,
 * error and empty layouts. Paid courses page in as the list is scrolled to its end, guarded by
 * isLoading, total and currentPage. findView must run before setView, and setView assigns sp and
 * app before any load or the header read in onCreate.
 */
package cn.brirabex.bts;

import cn.brirabex.bts.ui.personal.PersonalTabPayActivity;

import cn.brirabex.bts.ui.base.BaseActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirabex.bts.adapter.PersonCourseAdapter;
import cn.brirabex.bean.User;
import cn.brirabex.bts.bean.VideoBean;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.utils.tools.Utils;
import cn.jalvodex.widget.BTSDialogUtile;
import cn.jalvodex.widget.BorderImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as click, scroll and item-click listener for its own views; the scroll callbacks are
 * registered only on the paid-course list.
 */
public class PersonCourseActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private ImageView ivVip;
	private ImageView ivKing;
	private Button btBack;
	private LinearLayout llLoading;
	private LinearLayout llLoadingError;
	private LinearLayout llNoContent;
	private TextView tvCustomName;
	private TextView tvCustomCoin;
	private TextView tvCustomCangetCoin;
	private TextView tvRefresh;
	private TextView tvNoContent;
	private Dialog dialog;
	private ListView lvCourse;
	private ListView lvMyPayCourse;
	private BorderImageView customPicture;
	private Button btLogout;
	private Button btPersonheaderPay;
	private PersonCourseAdapter courseAdapter;
	private PersonCourseAdapter myPayAdapter;
	private SharedPreferences sp;
	private LinearLayout llMain;
	private LinearLayout llMyPayMain;
	private MyApplication app;
	private TextView tvMyPayCourse;
	private TextView tvMyCourse;
	private View viewMyPayCourse;
	private View viewMyCourse;
	/**
	 * Message codes dispatched in handler; each value is distinct, so a message's what field
	 * selects exactly one case.
	 */
	private static final int ERROR = 6113;
	private static final int SUCCESS = 6112;
	private static final int PARSEJSON_NULL = 6111;
	private static final int PARSEJSON_EXP = 6110;
	protected static final int MY_PAY_COURSE_SUCCESS = 6114;
	protected static final int GET_MY_PAY_COURSE_NO = 6115;
	private ImageView ivHuansuan;
	private ImageView ivHuansuan2;
	private TextView tvMyPayCourseNo;
	private ImageView ivMyPayCourseNo;
	/**
	 * Created with the current thread's looper when the activity is constructed, so its cases run
	 * on the UI thread and may touch views; it is also passed to every PersonCourseAdapter built
	 * here.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Unlike PARSEJSON_NULL, this case shows the error view with the retry control.
			case PARSEJSON_EXP:
				llLoading.setVisibility(View.GONE);
				llMain.setVisibility(View.GONE);
				llLoadingError.setVisibility(View.VISIBLE);
				llNoContent.setVisibility(View.GONE);
				break;
			case PARSEJSON_NULL:
				llLoading.setVisibility(View.GONE);
				llMain.setVisibility(View.GONE);
				llLoadingError.setVisibility(View.GONE);
				llNoContent.setVisibility(View.VISIBLE);
				break;
			// Reloads the own-course list into the existing courseAdapter without the full loading
			// screen; courseAdapter must already exist, which happens only after fillDate has
			// succeeded once.
			case SUCCESS:
				Log.i("state", "设置成功");

				AsyncTask<String, Void, ArrayList<VideoBean>> asyncTask = new AsyncTask<String, Void, ArrayList<VideoBean>>() {

					@Override
					protected ArrayList<VideoBean> doInBackground(
							String... params) {
						ArrayList<VideoBean> list = null;
						try {
							list = new ArrayList<VideoBean>();
							String json = Utils.getJson(params[0]);
							// A body that is empty, the text "null", or contains "error" anywhere
							// leaves the list empty, which onPostExecute turns into
							// PARSEJSON_NULL; only a thrown exception yields null and
							// PARSEJSON_EXP.
							if (null != json && !"".equals(json)
									&& !"null".equals(json)
									&& !json.contains("error")) {
								list = JsonUtil.parseSpecailListJosn(json);
							}
						} catch (Exception e) {
							list = null;
							e.printStackTrace();
						}
						return list;
					};

					@Override
					protected void onPreExecute() {
						llLoadingError.setVisibility(View.GONE);
						llNoContent.setVisibility(View.GONE);
						super.onPreExecute();
					}

					@Override
					protected void onPostExecute(ArrayList<VideoBean> result) {
						if (null != result) {
							if (result.size() > 0) {
								Log.i("result", "result=" + result);
								courseAdapter.setList(result);
								courseAdapter.notifyDataSetChanged();
							} else {
								handler.sendEmptyMessage(PARSEJSON_NULL);
							}
						} else {
							handler.sendEmptyMessage(PARSEJSON_EXP);
						}
					};

				};

				asyncTask.execute(new String[] { (getResources().getString(R.string.course)
						+ "?uid=" + sp.getString("uid", "")) });

				break;
			case ERROR:
				Log.i("state", "服务器异常");
				Toast.makeText(getApplicationContext(), "设置失败", Toast.LENGTH_LONG).show();
				break;

			// The first page after a tab switch finds myPayAdapter null, because the tab click
			// clears it, and builds a new adapter; later pages append to it. Then the request's
			// progress dialog is closed, the load guard cleared and the page counter advanced,
			// e.g. from 1 to 2, so the next scroll asks for page 2.
			case MY_PAY_COURSE_SUCCESS:
				ArrayList<VideoBean> videoList = (ArrayList<VideoBean>) msg.obj;
				if (myPayAdapter == null) {
					myPayAdapter = new PersonCourseAdapter(videoList,
							PersonCourseActivity.this, handler);
					lvMyPayCourse.setAdapter(myPayAdapter);
				} else {
					myPayAdapter.addItem(videoList);
					myPayAdapter.notifyDataSetChanged();
				}

				dialog.dismiss();
				isLoading = false;
				currentPage++;;
				break;
			// Shows the no-paid-course views after a failed paid-course request;
			// getMyPayCourseList hides them again at its start. Control then runs on into the
			// default case.
			case GET_MY_PAY_COURSE_NO:
				tvMyPayCourseNo.setVisibility(View.VISIBLE);
				ivMyPayCourseNo.setVisibility(View.VISIBLE);
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * Total paid-course count reported by the server, kept as a string and parsed in onScroll; it
	 * is "1" until the first page arrives and is written from the background thread in
	 * doInBackground.
	 */
	private String total = "1";
	/**
	 * Next paid-course page to request; reset to 1 on each paid-course tab click and incremented
	 * after each successful page.
	 */
	private int currentPage = 1;
	private int last_item_position;
	/**
	 * True while a paid-course page request is in flight, so onScroll does not start a second one;
	 * cleared only by the result paths of getMyPayCourseList.
	 */
	private boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No list is loaded during creation; nothing is fetched until a tab or the retry text is
		// tapped.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_course);
		findView();
		setView();
		app.user.getIsverify();
	}

	/**
	 * 设置监听以及数据
	 */
	private void setView() {
		// sp and app are assigned first because the rest of this method, onCreate and every later
		// load read them.
		sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		app = (MyApplication) getApplication();
		User user = app.user;
		btBack.setOnClickListener(this);
		tvRefresh.setOnClickListener(this);
		btLogout.setOnClickListener(this);
		btPersonheaderPay.setOnClickListener(this);
		tvMyPayCourse.setOnClickListener(this);
		tvMyCourse.setOnClickListener(this);

		// The paid-course tab starts highlighted, with the same backgrounds the paid-course tab
		// click sets.
		viewMyPayCourse.setBackgroundResource(R.drawable.bg_videodetail_view_bule);
		viewMyCourse.setBackgroundResource(R.drawable.bg_videodetail_view_nomal);

		lvMyPayCourse.setOnScrollListener(this);
		lvMyPayCourse.setOnItemClickListener(this);

		// The verify flag "2" shows the first badge and null or any other value hides it; the vip
		// flag "1" controls the second badge the same way.
		if (user.getIsverify() != null) {

			if ("2".equals(user.getIsverify())) {
				ivVip.setVisibility(View.VISIBLE);

			} else {
				ivVip.setVisibility(View.GONE);
			}
		} else {
			ivVip.setVisibility(View.GONE);
		}

		if (user.getVip() != null) {
			if ("1".equals(user.getVip())) {
				ivKing.setVisibility(View.VISIBLE);
			} else {
				ivKing.setVisibility(View.GONE);
			}
		} else {
			ivKing.setVisibility(View.GONE);
		}
		// Only an exactly empty real name falls back to the username; a null real name takes the
		// else branch.
		if ("".equals(user.getRealname())) {
			tvCustomName.setText(user.getUsername());
		} else {
			tvCustomName.setText(user.getRealname());
		}

		tvCustomCoin.setText("天使币 " + user.getCoin());
		// A cangetcoin value that is present, non-empty and not the text "null" selects the first
		// fixed message; otherwise the second is shown.
		if (null != app.user.getCangetcoin()
				&& !"".equals(app.user.getCangetcoin())
				&& !"null".equals(app.user.getCangetcoin())) {
			tvCustomCangetCoin.setText("分享可获得更多天使币");
		} else {
			tvCustomCangetCoin.setText("今天还可获得 30个");
		}

		tvNoContent
				.setText("您当前暂无课程，录制您自己的课程，北京或上海地区医生请联系：010-55550123");
		// The avatar is drawn only if a cached image is found; logout deletes that cache.
		Bitmap customer = Utils.getCustomerImage(this);
		if (customer != null) {
			customPicture.setInnerDrawableByBitmap(customer);
		}
		lvCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped bean reaches the detail screen through the application object rather
				// than through the Intent.
				app.videobean = (VideoBean) lvCourse
						.getItemAtPosition(position);
				Intent intent = new Intent(PersonCourseActivity.this,
						VideoDetailNewActivity.class);
				PersonCourseActivity.this.startActivity(intent);
			}

		});

		lvMyPayCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				app.videobean = (VideoBean) lvMyPayCourse
						.getItemAtPosition(position);
				Intent intent = new Intent(PersonCourseActivity.this,
						VideoDetailNewActivity.class);
				PersonCourseActivity.this.startActivity(intent);
			}

		});
	}

	/**
	 * 获取我已付费课程列表
	 * 
	 * @param page
	 */
	private void getMyPayCourseList(int page) {
		// Hides the no-paid-course views that GET_MY_PAY_COURSE_NO may have shown after an earlier
		// failed request.
		tvMyPayCourseNo.setVisibility(View.GONE);
		ivMyPayCourseNo.setVisibility(View.GONE);
		Log.i("path------",
				getResources().getString(R.string.MyPayCourse) + "?uid="
						+ sp.getString("uid", "") + "&page=" + page);
		AsyncTask<String, Void, ArrayList<VideoBean>> asyncTask = new AsyncTask<String, Void, ArrayList<VideoBean>>() {
			@Override
			protected ArrayList<VideoBean> doInBackground(String... params) {
				ArrayList<VideoBean> select = null;
				try {
					select = new ArrayList<VideoBean>();
					String json = Utils.getJson(params[0]);
					// Each item in myreses becomes a VideoBean, mapping real_name, pic, full_name
					// and activetime onto doctor name, image, hospital and time. A missing key
					// throws, which discards the whole page and returns null.
					if (null != json && !"".equals(json) && !"null".equals(json)) {
						JSONObject allJson = new JSONObject(json);
						total = allJson.getString("total");
						JSONArray jsonArr = allJson.getJSONArray("myreses");
						for (int i = 0; i < jsonArr.length(); i++) {
							VideoBean bean = new VideoBean();
							JSONObject jsonObject = jsonArr.getJSONObject(i);
							bean.setId(jsonObject.getString("id"));
							bean.setDoctorname(jsonObject.getString("real_name"));
							bean.setImageurl(jsonObject.getString("pic"));
							bean.setTitle(jsonObject.getString("title"));
							bean.setHospital(jsonObject.getString("full_name"));
							bean.setTime(jsonObject.getString("activetime"));
							select.add(bean);
						}
					}

				} catch (Exception e) {
					Log.i("e", e.getMessage());
					e.printStackTrace();
					select = null;
				}
				return select;
			}

			protected void onPreExecute() {
				// A new progress dialog is created on every page request. It is dismissed either
				// by the MY_PAY_COURSE_SUCCESS handler or by the other result branches below.
				dialog = new ProgressDialog(PersonCourseActivity.this, 0);
				dialog.show();
				llLoadingError.setVisibility(View.GONE);
				llNoContent.setVisibility(View.GONE);
			};

			@Override
			protected void onPostExecute(ArrayList<VideoBean> result) {
				// A non-empty page goes to MY_PAY_COURSE_SUCCESS, which dismisses the dialog and
				// clears isLoading; an empty page and a null result do both here, then show the
				// empty layout or the no-paid-course views respectively.
				if (null != result) {
					if (result.size() > 0) {
						llLoading.setVisibility(View.GONE);
						Log.i("result", "result=" + result);
						// Only the first bean of each page is changed before the list is handed to
						// the handler.
						VideoBean videoBean = result.get(0);
						videoBean.setVip("-100");
						Message msg = new Message();
						msg.obj = result;
						msg.what = MY_PAY_COURSE_SUCCESS;
						handler.sendMessage(msg);
					} else {
						dialog.dismiss();
						isLoading = false;
						handler.sendEmptyMessage(PARSEJSON_NULL);
					}
				} else {
					dialog.dismiss();
					isLoading = false;
					handler.sendEmptyMessage(GET_MY_PAY_COURSE_NO);
				}
			};
		};

		asyncTask.execute(new String[] { getResources().getString(
				R.string.MyPayCourse)
				+ "?uid=" + sp.getString("uid", "") + "&page=" + page });
	}

	/**
	 * Loads the user's own courses behind the full loading screen and builds a new courseAdapter
	 * on each success, so a reload replaces the list rather than appending. It is called from the
	 * retry text and the own-course tab.
	 */
	private void fillDate() {
		AsyncTask<String, Void, ArrayList<VideoBean>> asyncTask = new AsyncTask<String, Void, ArrayList<VideoBean>>() {

			@Override
			protected ArrayList<VideoBean> doInBackground(String... params) {
				ArrayList<VideoBean> list = null;
				try {
					list = new ArrayList<VideoBean>();
					String json = Utils.getJson(params[0]);
					if (null != json && !"".equals(json) && !"null".equals(json)
							&& !json.contains("error")) {
						list = JsonUtil.parseSpecailListJosn(json);
					}
				} catch (Exception e) {
					list = null;
					e.printStackTrace();
				}
				return list;
			};

			@Override
			protected void onPreExecute() {
				llLoading.setVisibility(View.VISIBLE);
				llMain.setVisibility(View.GONE);

				llLoadingError.setVisibility(View.GONE);
				llNoContent.setVisibility(View.GONE);
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ArrayList<VideoBean> result) {
				// An empty list goes to PARSEJSON_NULL, and a null one, caused by an exception,
				// goes to PARSEJSON_EXP, whose error view carries the retry control that calls
				// this method again.
				if (null != result) {
					if (result.size() > 0) {
						llLoading.setVisibility(View.GONE);
						llMain.setVisibility(View.VISIBLE);
						Log.i("result", "result=" + result);
						courseAdapter = new PersonCourseAdapter(result,
								PersonCourseActivity.this, handler);
						lvCourse.setAdapter(courseAdapter);
					} else {
						handler.sendEmptyMessage(PARSEJSON_NULL);
					}
				} else {
					handler.sendEmptyMessage(PARSEJSON_EXP);
				}
			};

		};

		asyncTask.execute(new String[] { (getResources().getString(R.string.course)
				+ "?uid=" + sp.getString("uid", "")) });
	}

	/**
	 * Binds every view field to the person_course layout; it must run before setView, which
	 * registers listeners on these views.
	 */
	private void findView() {
		btBack = (Button) findViewById(R.id.bt_back);
		llLoading = (LinearLayout) findViewById(R.id.loading);
		llLoadingError = (LinearLayout) findViewById(R.id.loading_error);
		llNoContent = (LinearLayout) findViewById(R.id.nocontent);
		tvRefresh = (TextView) findViewById(R.id.tv_reloading);
		tvNoContent = (TextView) findViewById(R.id.tv_nocontent_message2);
		llMain = (LinearLayout) findViewById(R.id.ll_main);
		llMyPayMain = (LinearLayout) findViewById(R.id.ll_my_pay_main);
		lvCourse = (ListView) findViewById(R.id.lv_course);
		lvMyPayCourse = (ListView) findViewById(R.id.lv_my_pay_course);
		btPersonheaderPay = (Button) findViewById(R.id.bt_personheader_pay);
		customPicture = (BorderImageView) findViewById(R.id.iv_personheader_docimage);
		ivVip = (ImageView) findViewById(R.id.iv_personheader_vip);
		ivKing = (ImageView) findViewById(R.id.iv_personheader_king);
		tvCustomName = (TextView) findViewById(R.id.tv_personheader_docname);
		tvCustomCoin = (TextView) findViewById(R.id.tv_personheader_coin);
		tvCustomCangetCoin = (TextView) findViewById(R.id.tv_personheader_cangetcoin);
		btLogout = (Button) findViewById(R.id.bt_personheader_logout);

		tvMyPayCourse = (TextView) findViewById(R.id.tv_my_pay_course);
		tvMyCourse = (TextView) findViewById(R.id.tv_my_course);

		viewMyPayCourse = findViewById(R.id.view_my_pay_course);
		viewMyCourse = findViewById(R.id.view_my_course);

		ivHuansuan = (ImageView) findViewById(R.id.iv_huansuan);

		ivHuansuan2 = (ImageView) findViewById(R.id.iv_huansuan2);

		tvMyPayCourseNo = (TextView) findViewById(R.id.tv_my_pay_course_no);
		ivMyPayCourseNo = (ImageView) findViewById(R.id.iv_my_pay_course_no);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.tv_reloading:
			fillDate();
			break;
		// Switching to paid courses discards the old adapter and restarts at page 1, so the list
		// is rebuilt rather than appended to.
		case R.id.tv_my_pay_course:

			viewMyPayCourse
					.setBackgroundResource(R.drawable.bg_videodetail_view_bule);
			viewMyCourse
					.setBackgroundResource(R.drawable.bg_videodetail_view_nomal);
			llMyPayMain.setVisibility(View.VISIBLE);
			llMain.setVisibility(View.GONE);

			ivHuansuan.setVisibility(View.GONE);
			myPayAdapter = null;
			currentPage = 1;
			getMyPayCourseList(1);
			break;
		case R.id.tv_my_course:

			// The declaration dialog shows only when isFirst is stored true and the verify flag is
			// "2". The flag is committed as false before the dialog opens, so it appears once.
			boolean boo = sp.getBoolean("isFirst", false);
			if (boo && "2".equals(app.user.getIsverify())) {
				SharedPreferences.Editor e = sp.edit();
				e.putBoolean("isFirst", false);
				e.commit();

				free_declear();
			}
			viewMyPayCourse
					.setBackgroundResource(R.drawable.bg_videodetail_view_nomal);
			viewMyCourse
					.setBackgroundResource(R.drawable.bg_videodetail_view_bule);
			llMyPayMain.setVisibility(View.GONE);
			llMain.setVisibility(View.VISIBLE);
			// Both extra images appear only for verify flag "2"; any other value, or a null user,
			// hides them.
			if (app.user != null && "2".equals(app.user.getIsverify())) {
				ivHuansuan2.setVisibility(View.VISIBLE);
				ivHuansuan.setVisibility(View.VISIBLE);

			} else {
				ivHuansuan2.setVisibility(View.GONE);
				ivHuansuan.setVisibility(View.GONE);
			}
			fillDate();
			break;
		case R.id.bt_personheader_pay:

			Intent intent = new Intent(getApplicationContext(),
					PersonalTabPayActivity.class);
			startActivity(intent);

			break;
		case R.id.bt_personheader_logout:

			logout();
			break;
		default:
			break;
		}
	}

	/*
	 * 显示声明对话框
	 */
	private void free_declear() {
		BTSDialogUtile dialogUtile = new BTSDialogUtile(this);
		dialogUtile.showExitGameAlert();
	}

	/**
	 * 登出
	 */
	private void logout() {
		// Cancelling simply closes the dialog; confirming clears the stored session and closes the
		// activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("注销");
		builder.setMessage("你确定要注销登录吗？");
		builder.setCancelable(true);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// uid and auth become empty and time becomes -1; commit writes synchronously, so
				// the cleared values are stored before finish runs.
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("uid", "");
				editor.putLong("time", -1);
				editor.putString("auth", "");
				editor.commit();
				Utils.delCustomerImage(PersonCourseActivity.this);
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});
		builder.create().show();

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: with first visible item 5, 5 items visible and 10 loaded, the sum 10 equals
		// totalItemCount, so if no request is pending and total is "25", page currentPage is
		// requested. isLoading is set before the count check, so it is set even when every item is
		// already loaded.
		last_item_position = firstVisibleItem + visibleItemCount;
		if (last_item_position == totalItemCount && isLoading == false) {
			isLoading = true;
			if (totalItemCount < Integer.parseInt(total)) {

				getMyPayCourseList(currentPage);
			}
		}

	}

	/**
	 * Scroll-state changes need no handling; paging relies on onScroll only.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Row taps on the paid-course list are handled by the anonymous listener that setView installs
	 * after this one.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
