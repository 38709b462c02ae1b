/*
 * Lets the user edit profile fields and send them to the server in one form post. onCreate binds
 * views first, then setupView fills them from the application's shared User object and reads the
 * uid and auth stored in the "user" preferences. Two popups pick values: a list of ten job titles,
 * and a two-wheel picker that serves both city-to-hospital and category-to-department choice,
 * switched by isCity and a flag. submit validates, maps the title text to a number and runs an
 * AsyncTask. The task's outcome reaches the main thread only as handler message codes, which hide
 * the loading view and report the result.
 */
package cn.brirabex.bts;

import cn.brirabex.bts.ui.base.BaseActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brirabex.bean.User;
import cn.brirabex.bts.bean.WebStatus;
import cn.brirabex.bts.util.DialogUtil;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.util.LoadDocImageTask;
import cn.brirabex.bts.utils.tools.Utils;

import java.net.SocketTimeoutException;
import java.util.LinkedList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Personal information update screen. Holds the screen's view and data fields, the job title
 * choices, and the handler that reacts to update results by hiding the loading view and
 * showing an error dialog or a success message.
 */
public class PersonalInformationUpdateActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText etname;
	private String city = "";
	private TextView tvcity;
	private EditText etmobile;
	private EditText etemail;
	private User user;
	private TextView tvusername;
	private TextView tvdoctitle;
	/**
	 * Number sent as js_title. submit sets it from the title text, from 1 for titles[0] up to 10
	 * for titles[9]. It keeps the previous value, 0 at first, when the text matches none of them.
	 */
	private int titleindex = 0;
	private LayoutInflater mInflater;
	private TextView tvhospital;
	private ImageView ivdocimage;
	private TextView tvkeshi;
	private String hospital = "";
	private String keshi = "";
	/**
	 * Set by onClick before showcity. True makes the Sure button fill city and hospital; false
	 * makes it fill the department.
	 */
	private boolean isCity;
	private ImageView ivdocimageupload;
	private ImageView ivdocksselect;
	private ImageView submit;
	private LinearLayout ll_loading;
	/**
	 * True while the city wheel is being dragged, so its change listener skips refilling the
	 * second wheel until the scroll ends.
	 */
	private boolean isScrolling;
	private ImageView ivcityselect;
	private ImageView ivtitleselect;
	private MyApplication app;
	private SharedPreferences sp;
	private String uid;
	private String auth;
	/**
	 * Title list popup, built on first use and then reused.
	 */
	private PopupWindow tPopWin;
	private Button btBack;
	/**
	 * Result codes the update task sends to handler; every case hides the loading view.
	 */
	private static final int UPDATEPERSONINFO_EXC = 110;
	private static final int UPDATEPERSONINFO_ERROR = 111;
	private static final int UPDATEPERSONINFO_NULL = 112;
	private static final int UPDATEPERSONINFO_FAIL = 113;
	private static final int UPDATEPERSONINFO_SUCCESS = 114;
	/**
	 * Wheel picker popup. While it is non-null, showcity does nothing; both buttons clear it, so
	 * the next call builds a new one from the arrays passed then.
	 */
	private PopupWindow cPopupWindow;
	private boolean isShowPop = false;
	/**
	 * Hospitals of the cities 143 to 285 (the city wheel's second table); the city table in
	 * MyApplication is shorter, so it holds none.
	 */
	private String[][] hospital1 = new String[0][];
	/**
	 * Title choices, each at the position one below the js_title number submit sends for it; the
	 * list adapter shows them in this order.
	 */
	private String[] titles = { "副主任检验师", "主任检验师", "副主任技师", "主任技师", "副主任药师",
			"主任药师", "住院医师", "主治医师", "副主任医师", "主任医师" };

	/**
	 * Last update task, kept so onDestroy can cancel it.
	 */
	AsyncTask<String, Void, WebStatus> task = null;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Timeouts and other exceptions in the background post end here with a fixed message.
			case UPDATEPERSONINFO_EXC:
				ll_loading.setVisibility(View.GONE);
				DialogUtil.showErrorDialog(PersonalInformationUpdateActivity.this, "提示", "更新信息失败，请稍后再试", false, false);
				break;
			// Sent when the server answers with a status other than 200.
			case UPDATEPERSONINFO_ERROR:
				ll_loading.setVisibility(View.GONE);
				DialogUtil.showErrorDialog(PersonalInformationUpdateActivity.this, "提示", "更新信息失败，请稍后再试", false, false);
				break;
			// Sent for a 200 reply whose JSON produced no WebStatus.
			case UPDATEPERSONINFO_NULL:
				ll_loading.setVisibility(View.GONE);
				DialogUtil.showErrorDialog(PersonalInformationUpdateActivity.this, "提示", "更新信息失败，请稍后再试", false, false);
				break;
			case UPDATEPERSONINFO_FAIL:
				ll_loading.setVisibility(View.GONE);
				// msg.obj carries the server's own message, set in onPostExecute.
				DialogUtil.showErrorDialog(PersonalInformationUpdateActivity.this, "提示", (String) msg.obj, false, false);
				break;

			case UPDATEPERSONINFO_SUCCESS:
				ll_loading.setVisibility(View.GONE);
				Utils.showTaost(PersonalInformationUpdateActivity.this, "更新成功");
				// The screen closes only after a successful update; the failure cases leave the
				// form open for another try.
				finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personinformationupdate);
		// setupView uses the views findView looks up, so these two calls must run in this order.
		findView();
		setupView();
	}

	private void setupView() {
		// uid and auth default to empty strings when absent, and both are sent with every update.
		sp = getSharedPreferences("user",Context.MODE_PRIVATE);
		uid = sp.getString("uid", "");
		auth = sp.getString("auth", "");
		app = (MyApplication) getApplication();
		// The shared user must be non-null here, since each getter below is called on it.
		user = app.user;
		mInflater = LayoutInflater.from(this);
		String username = getIntent().getStringExtra("username");
		tvusername.setText(username);
		// Each profile field is shown only when it is non-null, non-empty and not the literal text
		// "null"; otherwise the layout's default text stays.
		if (user.getCity() != null && !"".equals(user.getCity())
				&& !"null".equals(user.getCity())) {
			tvcity.setText(user.getCity());
		}
		if (user.getHospital() != null && !"".equals(user.getHospital())
				&& !"null".equals(user.getHospital())) {
			tvhospital.setText(user.getHospital());
		}
		if (user.getDeparment() != null && !"".equals(user.getDeparment())
				&& !"null".equals(user.getDeparment())) {
			tvkeshi.setText(user.getDeparment());
		}
		if (user.getRealname() != null && !"".equals(user.getRealname())
				&& !"null".equals(user.getRealname())) {
			etname.setText(user.getRealname());
		}
		if (user.getEmail() != null && !"".equals(user.getEmail())
				&& !"null".equals(user.getEmail())) {
			etemail.setText(user.getEmail());
		}
		if (user.getMobile() != null && !"".equals(user.getMobile())
				&& !"null".equals(user.getMobile())) {
			etmobile.setText(user.getMobile());
		}
		if (user.getDoctitle() != null && !"".equals(user.getDoctitle())
				&& !"null".equals(user.getDoctitle())) {
			tvdoctitle.setText(user.getDoctitle());
		}
		// A field whose certification flag is "1" can't be edited, but submit still sends its
		// text.
		if ("1".equals(user.getIsemailCertification())) {
			etemail.setEnabled(false);
		}
		if ("1".equals(user.getIsphoneCertification())) {
			etmobile.setEnabled(false);
		}
		// Shows a locally stored picture if one is returned; otherwise the layout's image stays.
		Bitmap b = Utils.getCustomerImage(this);
		if (b != null) {
			ivdocimage.setImageBitmap(b);
		}
		ivcityselect.setOnClickListener(this);
		ivdocimage.setOnClickListener(this);
		ivdocimageupload.setOnClickListener(this);
		ivdocksselect.setOnClickListener(this);
		submit.setOnClickListener(this);
		btBack.setOnClickListener(this);
		ivtitleselect.setOnClickListener(this);
	}

	/**
	 * Fetches the small picture for uid from docimageurl + uid + "/size/s" and shows it. A null
	 * bitmap leaves the current image in place.
	 */
	private void downloadImage() {
		new LoadDocImageTask(new LoadDocImageTask.LoadDocImageCallback() {
			@Override
			public void beforeLoadImage() {
			}

			@Override
			public void afterLoadImage(Bitmap bitmap) {
				if (bitmap != null) {
					ivdocimage.setImageBitmap(bitmap);
				}
			}
		}).execute(
				getResources().getString(R.string.docimageurl) + uid
						+ "/size/s");
	}

	private void findView() {
		btBack = (Button) findViewById(R.id.bt_back);
		tvusername = (TextView) findViewById(R.id.tv_personupdate_username);
		tvcity = (TextView) findViewById(R.id.tv_personupdate_city);
		tvhospital = (TextView) findViewById(R.id.tv_personupdate_hospital);
		tvkeshi = (TextView) findViewById(R.id.tv_personupdate_keshi);
		ivdocimage = (ImageView) findViewById(R.id.iv_personupdate_doc_image);
		ivdocimageupload = (ImageView) findViewById(R.id.iv_personupdate_docimage_upload);
		ivdocksselect = (ImageView) findViewById(R.id.iv_personupdate_keshi_select);
		ivcityselect = (ImageView) findViewById(R.id.iv_personupdate_select);
		submit = (ImageView) findViewById(R.id.iv_personupdate_submit);
		etname = (EditText) findViewById(R.id.et_personupdate_name);
		etemail = (EditText) findViewById(R.id.et_personupdate_email);
		etmobile = (EditText) findViewById(R.id.et_personupdate_mobile);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading); //转场
		tvdoctitle = (TextView) findViewById(R.id.tv_personupdate_title);
		ivtitleselect = (ImageView) findViewById(R.id.iv_personupdate_select_title);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		// The picture and its upload icon both open the upload screen.
		case R.id.iv_personupdate_doc_image:
		case R.id.iv_personupdate_docimage_upload:
			Intent intent = new Intent(this, UploadImageActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_personupdate_select_title:
			selectdoctitle();
			break;
		case R.id.iv_personupdate_select:
			isCity = true;
			// Cities with their hospitals. Flag 2 makes updateHospital pick the hospital table by
			// city index range.
			showcity(app.cities, app.hospitals, 2);
			break;
		case R.id.iv_personupdate_keshi_select:
			isCity = false;
			// Department categories with their departments. Flag 1 makes updateHospital index the
			// passed table directly.
			showcity(app.departments, app.keshis, 1);
			break;
		case R.id.iv_personupdate_submit:
			submit();
			break;
		default:
			break;
		}
	}

	private void selectdoctitle() {
		if (tPopWin == null) {
			ListView list = new ListView(getApplicationContext());
			list.setBackgroundResource(R.drawable.bg_selectdoctortitle);
			list.setCacheColorHint(0);
			list.setDivider(null);
			list.setPadding(10, 5, 10, 10);
			list.setAdapter(new SelectTitleAdapter());
			// The popup width is taken from tvdoctitle's width at first build, so it matches the
			// view only once the layout has been measured.
			tPopWin = new PopupWindow(list, tvdoctitle.getWidth(),
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			tPopWin.setBackgroundDrawable(new ColorDrawable(0));
		}
		if (tPopWin.isShowing()) {
			tPopWin.dismiss();
		} else {
			// Drops the list just below the title view, raised 10 pixels so it overlaps it.
			tPopWin.showAsDropDown(tvdoctitle, 0, -10);
		}
		// The popup's own state decides, so a list closed by an outside tap opens again on the
		// next tap. The flag is only kept in step; picking an item resets it to false.
		isShowPop = !isShowPop ? true : false;
	}

	class SelectTitleAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Object getItem(int position) {
			return titles[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = new TextView(getApplicationContext());
			tv.setTextSize(18);
			tv.setText(titles[position]);
			// Each row's own listener copies its title into tvdoctitle; submit later turns that
			// text into titleindex.
			tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tvdoctitle.setText(titles[position]);
					tPopWin.dismiss();
					isShowPop = false;
				}
			});
			return tv;
		}
	}

	private void showcity(String[] cities, final String[][] hospitals,
			final int flag) {
		if (cPopupWindow == null) {
			View v = mInflater.inflate(R.layout.city_select, null);
			Button btCancle = (Button) v.findViewById(R.id.bt_cancle);
			Button btSure = (Button) v.findViewById(R.id.bt_sure);
			final WheelView wvcity = (WheelView) v.findViewById(R.id.wv_city);
			final WheelView wvhospital = (WheelView) v
					.findViewById(R.id.wv_hospital);
			// Both wheels show nine rows at a time.
			wvcity.setVisibleItems(9);
			wvhospital.setVisibleItems(9);
			wvcity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
			wvcity.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue,
						int newValue) {
					if (!isScrolling) {
						updateHospital(wvhospital, hospitals, newValue, flag);
					}
				}
			});
			wvcity.addScrollingListener(new OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelView wheel) {
					isScrolling = true;
				}
				@Override
				public void onScrollingFinished(WheelView wheel) {
					// When the drag ends, the second wheel is refilled once from the item the city
					// wheel settled on.
					isScrolling = false;
					updateHospital(wvhospital, hospitals,
							wvcity.getCurrentItem(), flag);
				}
			});
			wvcity.setCurrentItem(0);
			btCancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cPopupWindow.dismiss();
					cPopupWindow = null;
				}
			});
			btSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// In city mode the hospital comes from the same index ranges updateHospital
					// uses, not from the hospitals argument. For example, index 100 reads
					// app.hospitals[100] and index 300 reads hospital2[14].
					int cityindex = wvcity.getCurrentItem();
					int hosindex = wvhospital.getCurrentItem();
					if (isCity) {
						tvcity.setText(cities[cityindex]);
						if (cityindex<143) {
							tvhospital
									.setText(app.hospitals[cityindex][hosindex]);	
						} else if (cityindex>142 && cityindex<286) {
							tvhospital.setText(hospital1[cityindex-143][hosindex]);
						} else {
							tvhospital.setText(PersonInformationActivity.hospital2[cityindex-286][hosindex]);
						}
					} else {
						// In department mode the passed table is indexed directly by the two wheel
						// positions.
						tvkeshi.setText(hospitals[cityindex][hosindex]);
					}
					cPopupWindow.dismiss();
					cPopupWindow = null;
				}
			});
			// The popup is focusable, spans the full width and is anchored below tvcity.
			cPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			cPopupWindow.showAsDropDown(tvcity);
		}
	}

	/**
	 * 按所选的城市或科室类别刷新第二个滚轮的数据
	 */
	private void updateHospital(WheelView hospital,
			String[][] hospitals, int index, int flag) {
		// Resetting the second wheel to item 0 keeps its position inside the new, possibly shorter
		// list, so the Sure button reads a hosindex that exists.
		if (flag == 1) { // departments
			ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
					this, hospitals[index]);
			adapter.setTextSize(18);
			hospital.setViewAdapter(adapter);
			hospital.setCurrentItem(0);
		} else { // hospitals
			ArrayWheelAdapter<String> adapter;
			// City indexes span three tables: 0 to 142 use app.hospitals, 143 to 285 use hospital1
			// shifted by 143, and 286 and up use hospital2 shifted by 286. For example, index 290
			// gives hospital2[4].
			if (index>=0 && index <= 142) {
				adapter = new ArrayWheelAdapter<String>(
						this, app.hospitals[index]);
			} else if (index >= 143 && index <= 285) {
				adapter = new ArrayWheelAdapter<String>(
						this, hospital1[index - 143]);	
			} else {
				adapter = new ArrayWheelAdapter<String>(
						this, PersonInformationActivity.hospital2[index - 286]);	
			}
			adapter.setTextSize(18);
			hospital.setViewAdapter(adapter);
			hospital.setCurrentItem(0);
		}
	}

	/**
	 * Reads the form, checks mobile and email, then posts the update in the background. The result
	 * comes back only as a handler message.
	 */
	private void submit() {
		String real_name, mobile, email;
		if (etname.getText().toString().trim() == null) {
			real_name = "";
		} else {
			real_name = etname.getText().toString().trim();
		}
		if (etmobile.getText().toString().trim() == null) {
			mobile = "";
		} else {
			mobile = etmobile.getText().toString().trim();
		}
		if (etemail.getText().toString().trim() == null) {
			email = "";
		} else {
			email = etemail.getText().toString().trim();
		}
		// City, hospital and department go into fields that the background task reads; the literal
		// text "null" becomes an empty string.
		city = "null".equals(tvcity.getText().toString().trim()) ? "" : tvcity
				.getText().toString().trim();
		hospital = "null".equals(tvhospital.getText().toString().trim()) ? ""
				: tvhospital.getText().toString().trim();
		keshi = "null".equals(tvkeshi.getText().toString().trim()) ? ""
				: tvkeshi.getText().toString().trim();
		String doctitle = tvdoctitle.getText().toString().trim();
		// Each title maps to its position in titles plus one. For example, the title at titles[7]
		// gives 8 and the one at titles[0] gives 1.
		if ("主任医师".equals(doctitle)) {
			titleindex = 10;
		} else if ("副主任医师".equals(doctitle)) {
			titleindex = 9;
		} else if ("主治医师".equals(doctitle)) {
			titleindex = 8;
		} else if ("住院医师".equals(doctitle)) {
			titleindex = 7;
		} else if ("主任药师".equals(doctitle)) {
			titleindex = 6;
		} else if ("副主任药师".equals(doctitle)) {
			titleindex = 5;
		} else if ("主任技师".equals(doctitle)) {
			titleindex = 4;
		} else if ("副主任技师".equals(doctitle)) {
			titleindex = 3;
		} else if ("主任检验师".equals(doctitle)) {
			titleindex = 2;
		} else if ("副主任检验师".equals(doctitle)) {
			titleindex = 1;
		}
		// An empty mobile or email field skips its check. A failed check returns before the
		// loading view shows or any request is made.
		if (!"".equals(etmobile.getText().toString().trim())) {
			boolean ismobile = Utils.checkPhone(this, etmobile);
			if (!ismobile) {
				return;
			}
		}
		if (!"".equals(etemail.getText().toString().trim())) {
			boolean isemail = Utils.checkEmail(this, etemail);
			if (!isemail) {
				return;
			}
		}
		task = new AsyncTask<String, Void, WebStatus>() {
			// Set on each path that has already sent a message, so onPostExecute sends no second
			// one.
			private boolean failed = false;

			@Override
			protected WebStatus doInBackground(String... params) {
				HttpClient client = new DefaultHttpClient();
				try {
					HttpPost request = new HttpPost(params[0]);
					// Allows five seconds to connect and twenty to wait for data. Running over
					// either limit throws, and both exception branches report
					// UPDATEPERSONINFO_EXC.
					HttpConnectionParams.setConnectionTimeout(
							client.getParams(), 5 * 1000);
					HttpConnectionParams.setSoTimeout(client.getParams(),
							20 * 1000);
					List<NameValuePair> data = new LinkedList<NameValuePair>();
					data.add(new BasicNameValuePair("uid", uid));
					data.add(new BasicNameValuePair("auth", auth));
					data.add(new BasicNameValuePair("real_name", real_name));
					data.add(new BasicNameValuePair("mobile", mobile));
					data.add(new BasicNameValuePair("email", email));
					data.add(new BasicNameValuePair("city", city));
					data.add(new BasicNameValuePair("hospital", hospital));
					data.add(new BasicNameValuePair("keshi", keshi));
					data.add(new BasicNameValuePair("js_title", String.valueOf(titleindex)));
					// Fields are form-encoded in UTF-8 so that non-ASCII text in names, hospitals
					// and departments is kept.
					request.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));
					HttpResponse response = client.execute(request);
					WebStatus ws = null;
					if (response.getStatusLine().getStatusCode() == 200) {
						String json = EntityUtils.toString(
								response.getEntity(), "utf-8");
						response.getEntity().consumeContent();
						ws = JsonUtil.parseWebStatusJson2(json);
					} else {
						// A non-200 reply sends UPDATEPERSONINFO_ERROR and returns null; onPostExecute
						// then sends nothing more.
						failed = true;
						handler.sendEmptyMessage(UPDATEPERSONINFO_ERROR);
					}
					return ws;
				} catch (SocketTimeoutException e) {
					// An exception sends UPDATEPERSONINFO_EXC and falls through to return null;
					// onPostExecute then sends nothing more.
					failed = true;
					handler.sendEmptyMessage(UPDATEPERSONINFO_EXC);
					e.printStackTrace();
				} catch (Exception e) {
					failed = true;
					handler.sendEmptyMessage(UPDATEPERSONINFO_EXC);
					e.printStackTrace();
				} finally {
					// Runs on every path and releases the client's connections whether the post
					// succeeded, got a bad status or threw.
					client.getConnectionManager().shutdown();
				}
				return null;
			}

			@Override
			protected void onPreExecute() {
				// Runs on the main thread before the post. The loading view stays visible until a
				// handler case hides it.
				ll_loading.setVisibility(View.VISIBLE); //转场
				super.onPreExecute();
			}
			@Override
			protected void onPostExecute(WebStatus result) {
				if (result != null && !"".equals(result)) {
					// Status "1" means the update was accepted. Any other status passes the
					// server's message along with UPDATEPERSONINFO_FAIL.
					if ("1".equals(result.getStatus())) {
						handler.sendEmptyMessage(UPDATEPERSONINFO_SUCCESS);
					} else {
						Message msg = new Message();
						msg.what = UPDATEPERSONINFO_FAIL;
						msg.obj = result.getMessage();
						handler.sendMessage(msg);
					}
				} else if (!failed) {
					// A 200 reply whose JSON parsed to no WebStatus ends here.
					handler.sendEmptyMessage(UPDATEPERSONINFO_NULL);
				}
			}
		};
		// The request URL comes from the updatepersoninfo string resource and arrives in the
		// background as params[0].
		task.execute(getResources().getString(R.string.updatepersoninfo));
	}

	@Override
	protected void onDestroy() {
		// Only a task that is still RUNNING is cancelled. cancel(true) may interrupt its thread
		// and stops onPostExecute from running, but messages already sent to handler still arrive.
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
			task=null;
		}
		super.onDestroy();
	}
	
}
