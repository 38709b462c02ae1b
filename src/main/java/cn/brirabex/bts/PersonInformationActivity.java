/*
 * Loads the logged-in user's profile and shows it in a form. Each time the screen starts, the uid
 * saved in the "user" preferences is sent as a query to a URL taken from the string resources. The
 * JSON reply is parsed into a User in the background. On the UI thread the result fills the text
 * fields and is stored on the application. Failures reach a Handler as message codes 201, 202 or
 * 203, which hide the spinner and show an error dialog or retry. Click handling is gated on the
 * loaded User, and any running load is cancelled when the activity is destroyed.
 */
package cn.brirabex.bts;

import cn.brirabex.bts.ui.base.BaseActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.brirabex.bean.User;
import cn.brirabex.bts.util.DialogUtil;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.utils.tools.Utils;

import java.net.SocketTimeoutException;

/**
 * Shows the personal information of the logged-in user: the view setup, the
 * profile loading task, the field binding and the click and teardown handling.
 */
public class PersonInformationActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Hospitals of the cities from index 286 on (the city wheel's third table); the city table in
	 * MyApplication is shorter, so it holds none.
	 */
	public static String[][] hospital2 = new String[0][];
	private Button btBack;
	private TextView tvUsername;
	private ImageView ivDocImage;
	private TextView tvRealNmae;
	private TextView tvDocMobile;
	private TextView tvDocMail;
	private TextView tvCity;
	private TextView tvDeparment;
	private TextView tvHospital;
	private TextView tvdoctitle;
	private ImageButton ibAdd;
	private ImageButton ibUpdatePassword;
	private String uid;
	private User user;
	private SharedPreferences sp;
	private MyApplication app;
	/**
	 * Holds the latest load so fillData, the timeout handler and onDestroy can cancel it; only a
	 * RUNNING task is cancelled.
	 */
	AsyncTask<String, Void, User> task = null;
	private ScrollView sv_main;
	private LinearLayout ll_loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personinformation);
		findView();
	}

	@Override
	protected void onStart() {
		// Runs before super.onStart on every start, so the profile is reloaded each time the
		// screen comes back into view, not only on first creation.
		setupView();
		super.onStart();
	}

	private void setupView() {
		sp = this.getSharedPreferences("user", Context.MODE_PRIVATE);
		// With no saved uid this is the empty string and the request is still sent, as "...?uid=".
		uid = sp.getString("uid", "");
		app = (MyApplication) this.getApplication();
		fillData();
		btBack.setOnClickListener(this);
		ibAdd.setOnClickListener(this);
		ibUpdatePassword.setOnClickListener(this);
	}

	private void fillData() {
		// Cancels a load still in progress so that only the new task updates the views.
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
		}
		 task = new AsyncTask<String, Void, User>() {

			@Override
			protected User doInBackground(String... params) {
				String json = null;
				User user = null;
				try {
					json = Utils.getJson(params[0]);
					// A null or empty reply leaves user null, so onPostExecute receives null and
					// posts 201.
					if (json == null || "".equals(json)) {
						user = null;
					} else {
						user = JsonUtil.parseUserJson2(json);
					}
				} catch (SocketTimeoutException e) {
					handler.sendEmptyMessage(203);
					e.printStackTrace();
				} catch (Exception e) {
					handler.sendEmptyMessage(202);
					// Cancelling means AsyncTask skips onPostExecute, so 202 is the only signal
					// for this failure.
					cancel(false);
					e.printStackTrace();
				}

				return user;
			}

			@Override
			protected void onPreExecute() {
				ll_loading.setVisibility(View.VISIBLE);
				sv_main.setVisibility(View.INVISIBLE);
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(User result) {
				if (result != null) {
					ll_loading.setVisibility(View.GONE);
					sv_main.setVisibility(View.VISIBLE);
					user = result;
					app.user=user;
					// Each field is set only when its value is non-null, non-empty and not the
					// literal text "null"; otherwise the view keeps whatever text it already had.
					if (result.getCity() != null && !"".equals(result.getCity())
							&& !"null".equals(result.getCity())) {
						tvCity.setText(result.getCity());
					}
					if (result.getUsername() != null
							&& !"".equals(result.getUsername())
							&& !"null".equals(result.getUsername())) {
						tvUsername.setText(result.getUsername());
					}
					if (result.getRealname() != null
							&& !"".equals(result.getRealname())
							&& !"null".equals(result.getRealname())) {
						tvRealNmae.setText(result.getRealname());
					}
					if (result.getMobile() != null
							&& !"".equals(result.getMobile())
							&& !"null".equals(result.getMobile())) {
						tvDocMobile.setText(result.getMobile());
					}
					if (result.getEmail() != null
							&& !"".equals(result.getEmail())
							&& !"null".equals(result.getEmail())) {
						tvDocMail.setText(result.getEmail());
					}

					if (result.getHospital() != null
							&& !"".equals(result.getHospital())
							&& !"null".equals(result.getHospital())) {
						tvHospital.setText(result.getHospital());
					}
					if (result.getDeparment() != null
							&& !"".equals(result.getDeparment())
							&& !"null".equals(result.getDeparment())) {
						tvDeparment.setText(result.getDeparment());
					}
					if (result.getDoctitle() != null
							&& !"".equals(result.getDoctitle())
							&& !"null".equals(result.getDoctitle())) {
						tvdoctitle.setText(result.getDoctitle());
					}
					// The photo is replaced only when Utils returns a bitmap; otherwise the
					// existing image stays.
					Bitmap b = Utils.getCustomerImage(PersonInformationActivity.this);
					if(b!=null){
						ivDocImage.setImageBitmap(b);
					}
					
				} else {
					handler.sendEmptyMessage(201);
				}
			}

		};
		// The URL is the personcenter resource plus "?uid=" and the uid, so uid "42" yields
		// "<personcenter>?uid=42".
		task.execute(getResources().getString(R.string.personcenter) + "?uid"
				+ "=" + uid);
	}

	private void findView() {
		btBack = (Button) findViewById(R.id.bt_back);
		tvUsername = (TextView) findViewById(R.id.tv_person_username);
		ivDocImage = (ImageView) findViewById(R.id.iv_person_doc_image);
		tvRealNmae = (TextView) findViewById(R.id.tv_person_name);
		tvDocMobile = (TextView) findViewById(R.id.tv_person_mobile);
		tvDocMail = (TextView) findViewById(R.id.tv_person_mail);
		tvCity = (TextView) findViewById(R.id.tv_person_city);
		tvDeparment = (TextView) findViewById(R.id.tv_person_deparment);
		tvHospital = (TextView) findViewById(R.id.tv_person_hospital);
		tvdoctitle = (TextView) findViewById(R.id.tv_person_title);
		ibAdd = (ImageButton) findViewById(R.id.ib_person_add);
		ibUpdatePassword = (ImageButton) findViewById(R.id.ib_person_updatepassword);
		sv_main = (ScrollView) findViewById(R.id.sv_personinfo_main);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);

	}

	/**
	 * Created as a field of the activity, so its messages are handled on the main thread and may
	 * touch views even when posted from doInBackground.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 201:
				ll_loading.setVisibility(View.GONE);
				DialogUtil.showErrorDialog(PersonInformationActivity.this,
						"提示", "没有你的详细信息", true, false);
				break;
			case 202:
				ll_loading.setVisibility(View.GONE);
				DialogUtil.showErrorDialog(PersonInformationActivity.this,
						"提示", "没有你的详细信息", true, false);
				break;
			case 203:
				// on a timeout the running task is cancelled and loading is retried
				ll_loading.setVisibility(View.GONE);
				// The retry happens only if the task is still RUNNING when the message is handled;
				// a task that has already finished is not restarted.
				if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
					task.cancel(true);
					fillData();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Back always works; the other buttons are ignored until a load has succeeded.
		if (user == null && v.getId() != R.id.bt_back) {
			return;
		}
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.ib_person_add:
			// user is set only by a successful load; until then the check above ignores taps on
			// both buttons below.
			String vip = user.getIsverify();
			// An isverify of "2" or "1" blocks editing with a dialog; any other value, including
			// null, opens the update screen.
			if ("2".equals(vip)) {
				DialogUtil.showErrorDialog(PersonInformationActivity.this, "提示",
						"你已通过实名认证，信息暂不可修改", false, false);
				return;
			} else if ("1".equals(vip)) {
				DialogUtil.showErrorDialog(PersonInformationActivity.this, "提示",
						"你目前为实名认证待审核状态，信息暂不可修改", false, false);
				return;
			}
			intent = new Intent(this, PersonalInformationUpdateActivity.class);
			intent.putExtra("uid", this.user.getUid());
			intent.putExtra("username", this.user.getUsername());
			startActivity(intent);
			break;
		case R.id.ib_person_updatepassword:
			intent = new Intent(this, UpdatePwdActivity.class);
			intent.putExtra("uid", this.user.getUid());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling a running task stops onPostExecute from touching this activity's views after
		// it is destroyed.
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
			task = null;
		}
		super.onDestroy();
	}

}
