/*
 * Android screen that shows one server message under a header holding either the signed-in user's
 * profile or login and register buttons. The message id comes from the launching Intent, and login
 * state is read from the "uid" string in the "user" SharedPreferences: any non-empty value counts
 * as logged in. onCreate binds views, then setView wires clicks, picks the header and starts
 * fillDate's background fetch, which switches between the loading, error and content panels. Login
 * and registration are started for a result; on success getUserData reloads the profile and
 * avatar. Logout clears the stored credentials after a confirmation dialog.
 */
package cn.brirabex.bts;

import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.LoginActivity;
import cn.brirabex.bts.ui.MainActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brirabex.bts.bean.ServerMessage;
import cn.brirabex.bean.User;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.util.LoadCustomerImageTask;
import cn.brirabex.bts.utils.tools.Utils;
import cn.jalvodex.widget.BorderImageView;

import java.net.SocketTimeoutException;

import org.json.JSONObject;

public class PersonMessageActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code shared by the login and registration launches, so a successful result from
	 * either one triggers the same header refresh.
	 */
	private static final int STARTLOGIN = 55;

	private Button back;

	// Login or register linearlayout
	private LinearLayout llPersonHeaderLogou;
	private RelativeLayout rlPersonHeaderLogin;

	private Button btLogin;
	private Button btRegistered;

	// Custom information lablel
	private BorderImageView customPicture;
	private ImageView ivVip, ivKing;
	private TextView tvCustomName, tvCustomCoin, tvCustomCangetCoin;

	private Button btLogout;

	private LinearLayout llLoading;
	private LinearLayout llLoadingError;
	private TextView tvRefresh;

	private LinearLayout llMain;
	private TextView tvMessageTitle, tvMessageBody;

	/**
	 * Read from the "serverid" extra and appended after "?id=" in fillDate; if the extra is
	 * absent, Java string concatenation puts the text "null" into the URL.
	 */
	private String serverId;

	/**
	 * Assigned only in showLogin from app.user; the callback in getUserData takes a parameter with
	 * the same name, so it does not update this field.
	 */
	private User user;

	private MyApplication app;

	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_message);
		findView();
		setView();
	}

	private void findView() {
		// findView must run before setView, because setView reads sp, app and every view bound
		// here.
		sp = getSharedPreferences("user", Context.MODE_PRIVATE);

		app = (MyApplication) getApplication();

		serverId = this.getIntent().getStringExtra("serverid");

		back = (Button) findViewById(R.id.bt_back);

		llPersonHeaderLogou = (LinearLayout) findViewById(R.id.ll_personheader_logout);
		rlPersonHeaderLogin = (RelativeLayout) findViewById(R.id.rl_personheader_login);

		btLogin = (Button) findViewById(R.id.bt_login);
		btRegistered = (Button) findViewById(R.id.bt_registered);

		customPicture = (BorderImageView) findViewById(R.id.iv_personheader_docimage);
		ivVip = (ImageView) findViewById(R.id.iv_personheader_vip);
		ivKing = (ImageView) findViewById(R.id.iv_personheader_king);
		tvCustomName = (TextView) findViewById(R.id.tv_personheader_docname);
		tvCustomCoin = (TextView) findViewById(R.id.tv_personheader_coin);
		tvCustomCangetCoin = (TextView) findViewById(R.id.tv_personheader_cangetcoin);

		btLogout = (Button) findViewById(R.id.bt_personheader_logout);

		llLoading = (LinearLayout) findViewById(R.id.loading);
		llLoadingError = (LinearLayout) findViewById(R.id.loading_error);
		tvRefresh = (TextView) findViewById(R.id.tv_reloading);

		llMain = (LinearLayout) findViewById(R.id.ll_main);
		tvMessageTitle = (TextView) findViewById(R.id.tv_message_title);
		tvMessageBody = (TextView) findViewById(R.id.tv_message_body);
	}

	private void setView() {
		back.setOnClickListener(this);

		btLogout.setOnClickListener(this);

		tvRefresh.setOnClickListener(this);

		btLogin.setOnClickListener(this);
		btRegistered.setOnClickListener(this);

		// A stored uid shows the logged-in header, but its fields are filled only when the
		// application object already holds a user; otherwise the layout keeps its default
		// contents.
		if (checkLogin()) {
			rlPersonHeaderLogin.setVisibility(View.VISIBLE);
			llPersonHeaderLogou.setVisibility(View.GONE);
			if (app != null && app.user != null) {
				showLogin();
			}
		} else {
			rlPersonHeaderLogin.setVisibility(View.GONE);
			llPersonHeaderLogou.setVisibility(View.VISIBLE);
		}
		// The message is fetched whether or not the user is logged in.
		fillDate();
	}

	private void showLogin() {
		user = app.user;
		Bitmap bitmap = Utils.getCustomerImage(PersonMessageActivity.this);
		if (bitmap != null) {
			customPicture.setInnerDrawableByBitmap(bitmap);
		}
		// Isverify "2" selects vip_y, and any other value, including null, selects vip_n; for Vip,
		// only "1" selects king_y.
		if (user.getIsverify() != null && "2".equals(user.getIsverify())) {
			ivVip.setBackgroundResource(R.drawable.vip_y);
		} else {
			ivVip.setBackgroundResource(R.drawable.vip_n);
		}
		if (user.getVip() != null && "1".equals(user.getVip())) {
			ivKing.setBackgroundResource(R.drawable.king_y);
		} else {
			ivKing.setBackgroundResource(R.drawable.king_n);
		}
		// Only an empty realname falls back to the username; a null realname takes the else
		// branch.
		if ("".equals(user.getRealname())) {
			tvCustomName.setText(user.getUsername());
		} else {
			tvCustomName.setText(user.getRealname());
		}
		tvCustomCoin.setText("天使币 " + user.getCoin());
		tvCustomCangetCoin.setText("今天还可获得" + user.getCangetcoin() + "个");
		
	}

	private boolean checkLogin() {
		boolean flag = false;
		// A missing uid and a uid stored as "" both count as logged out, which is why logout
		// writes "".
		if (!"".equals(sp.getString("uid", ""))) {
			flag = true;
		}
		return flag;
	}

	private void fillDate() {
		AsyncTask<String, Void, ServerMessage> informationTask = new AsyncTask<String, Void, ServerMessage>() {

			@Override
			protected ServerMessage doInBackground(String... params) {
				// Stays null for a null, empty or "null" response and for any exception, such as a
				// network failure or a missing "title" or "contents" key; onPostExecute shows the
				// error panel for null.
				ServerMessage message = null;
				try {
					String json = Utils.getJson(params[0]);
					if (json != null && !"".equals(json) && !"null".equals(json)) {
						message = new ServerMessage();
						JSONObject jsonobj = new JSONObject(json);
						message.setTitle(jsonobj.getString("title"));
						message.setBody(jsonobj.getString("contents"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					message = null;
				}
				return message;
			}

			@Override
			protected void onPreExecute() {
				// Runs on every call, including retries from tv_reloading, so old content and old
				// errors are hidden while the request is in flight.
				llMain.setVisibility(View.GONE);
				llLoading.setVisibility(View.VISIBLE);
				llLoadingError.setVisibility(View.GONE);
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ServerMessage result) {
				if (result != null) {
					llMain.setVisibility(View.VISIBLE);
					llLoading.setVisibility(View.GONE);
					llLoadingError.setVisibility(View.GONE);
					tvMessageTitle.setText(result.getTitle());
					// The leading spaces indent the first line of the body.
					tvMessageBody.setText("     " + result.getBody());
				} else {
					llMain.setVisibility(View.GONE);
					llLoading.setVisibility(View.GONE);
					llLoadingError.setVisibility(View.VISIBLE);
				}
			}

		};

		// The URL is the servermessageinfo string resource plus "?id=" plus serverId; for example,
		// a resource ".../info" and id "7" give ".../info?id=7".
		informationTask.execute(getResources().getString(R.string.servermessageinfo) + "?id=" + serverId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			// back to MainActivity
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.tv_reloading:
			fillDate();
			break;
		case R.id.bt_login:
			Intent loginIntent = new Intent(PersonMessageActivity.this, LoginActivity.class);
			startActivityForResult(loginIntent, STARTLOGIN);
			break;

		case R.id.bt_registered:
			Intent registeredIntent = new Intent(PersonMessageActivity.this, RegistrationActivity.class);
			startActivityForResult(registeredIntent, STARTLOGIN);
			break;
		case R.id.bt_personheader_logout:
			logout();
			break;
		}

	}

	/**
	 * Re-reads the preferences on each call, so after logout stores an empty uid this switches to
	 * the login buttons.
	 */
	private void showHeader() {
		if (checkLogin()) {
			rlPersonHeaderLogin.setVisibility(View.VISIBLE);
			llPersonHeaderLogou.setVisibility(View.GONE);
		} else {
			rlPersonHeaderLogin.setVisibility(View.GONE);
			llPersonHeaderLogou.setVisibility(View.VISIBLE);
		}
	}

	private void showLoginButton() {
		rlPersonHeaderLogin.setVisibility(View.GONE);
		llPersonHeaderLogou.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides both header variants while the profile request runs; onPostExecute then shows exactly
	 * one of them.
	 */
	private void hiddenLogin() {
		rlPersonHeaderLogin.setVisibility(View.GONE);
		llPersonHeaderLogou.setVisibility(View.GONE);
	}

	private void logout() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("注销");
		builder.setMessage("你确定要注销登录吗？");
		builder.setCancelable(true);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Clears uid and auth and sets time to -1; commit writes before it returns, so the
				// showHeader call below already reads the empty uid.
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("uid", "");
				editor.putLong("time", -1);
				editor.putString("auth", "");
				editor.commit();

				// Deletes the cached avatar so a later showLogin does not display the previous
				// user's picture.
				Utils.delCustomerImage(PersonMessageActivity.this);

				showHeader();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * getUserData from server
	 */
	private void getUserData() {
		// Built on the UI thread from the stored uid, with the fixed flag ifs=1.
		String userUrl = getResources().getString(R.string.personcenter) + "?uid=" + sp.getString("uid", "") + "&ifs="
				+ "1";

		AsyncTask<String, Void, User> userTask = new AsyncTask<String, Void, User>() {

			@Override
			protected User doInBackground(String... params) {
				String userUrl = params[0];

				User u = null;
				try {
					String json = Utils.getJson(userUrl);
					if (json != null && !"".equals(json) && !"null".equals(json)) {
						// The result stays null on an empty or "null" body or on any exception; a
						// socket timeout is caught separately but handled the same way.
						u = JsonUtil.parseUserJson(json);
					}
				} catch (SocketTimeoutException ste) {
					ste.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return u;
			}

			@Override
			protected void onPreExecute() {
				hiddenLogin();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(User user) {
				if (user != null) {
					// showHeader checks the stored uid again, so the profile panel appears only if
					// that uid is still non-empty.
					showHeader();
					if (user.getIsverify() != null && "2".equals(user.getIsverify())) {
						ivVip.setBackgroundResource(R.drawable.vip_y);
					} else {
						ivVip.setBackgroundResource(R.drawable.vip_n);
					}
					if (user.getVip() != null && "1".equals(user.getVip())) {
						ivKing.setBackgroundResource(R.drawable.king_y);
					} else {
						ivKing.setBackgroundResource(R.drawable.king_n);
					}
					if ("".equals(user.getRealname())) {
						tvCustomName.setText(user.getUsername());
					} else {
						tvCustomName.setText(user.getRealname());
					}
					tvCustomCoin.setText("天使币 " + user.getCoin());
					tvCustomCangetCoin.setText("今天还可获得" + user.getCangetcoin() + "个");
					
					LoadCustomerImageTask loadCustomerImageTask = new LoadCustomerImageTask(
							PersonMessageActivity.this, new LoadCustomerImageTask.LoadCustomerCallback() {

								@Override
								public void beforeLoad() {

								}

								@Override
								public void afterLoad(Bitmap bitmap) {
									if (bitmap != null) {
										customPicture.setInnerDrawableByBitmap(bitmap);
									}
								}
							});
					// The avatar URL is the docimageurl resource plus the uid plus "/size/s"; the
					// bitmap is applied only if it is non-null.
					loadCustomerImageTask.execute(getResources().getString(R.string.docimageurl)
							+ sp.getString("uid", "") + "/size/s");

					// notify activity which activity started this activity
					
					setResult(RESULT_OK);
				} else {
					// When the profile cannot be loaded, the login buttons are shown even if a uid
					// is still stored.
					showLoginButton();
				}
			}
		};
		userTask.execute(userUrl);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled results and other request codes are ignored, so backing out of login leaves the
		// header unchanged.
		if (resultCode == RESULT_OK && requestCode == STARTLOGIN) {
			showHeader();
			getUserData();
		}
	}
}
