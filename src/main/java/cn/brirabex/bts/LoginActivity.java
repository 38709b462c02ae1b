/*
 * Shows a login screen that checks the typed username and password, posts them as a form on a
 * background thread, and sends the outcome to a main-thread Handler that updates the screen. On
 * success the server's uid, a hash derived from it, and the username go into the private "user"
 * SharedPreferences, a profile image load starts, and the screen closes. onCreate also starts a
 * separate background fetch whose parsed result is kept on app. The isuploading flag is set when a
 * request starts and cleared by each message the login thread sends, so a second tap cannot start
 * a parallel request.
 */
package cn.brirabex.bts;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.brirabex.bts.bean.TianshibiBean;
import cn.brirabex.bts.bean.WebStatus;
import cn.brirabex.bts.util.DialogUtil;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.util.LoadCustomerImageTask;
import cn.brirabex.bts.util.SecurityUtil;
import cn.brirabex.bts.util.Utils;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class LoginActivity extends BaseActivity{
	private EditText etUserName;
	private EditText etPassword;
	private Button ibLogin;
	private Button ibRegistration;
	private Button ibFindpwd;
	
	private Button btBack;
	
	private LinearLayout ll_loading;
	
	
	private String userName;
	private String password;
	
	private SharedPreferences sp;
	/**
	 * True from the start of a login request until the Handler processes its result; the login
	 * button ignores taps while it is set.
	 */
	private boolean isuploading=false;
	/**
	 * Message codes the login thread posts to the Handler; the FINDPWD codes are only handled here
	 * and close the progress dialog held in dialog.
	 */
	private static final int LOGIN_EXC=40;
	private static final int LOGIN_ERROR=41;
	private static final int LOGIN_NULL=42;
	private static final int LOGIN_FAIL=43;
	private static final int LOGIN_SUCCESS=44;
	
	private static final int FINDPWD_SUCCESS=45;
	private static final int FINDPWD_FAIL=46;
	private static final int FINDPWD_EXC=47;
	private Intent intent;
	
	private ProgressDialog dialog;
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Each login outcome hides the loading view and clears isuploading before it reports,
			// so the user can try again.
			switch(msg.what){
			case LOGIN_EXC:
				ll_loading.setVisibility(View.GONE);
				isuploading=false;
				DialogUtil.showErrorDialog(LoginActivity.this, "提示","用户名或密码错误，请重试", false, false);
				break;
			case LOGIN_ERROR:
				ll_loading.setVisibility(View.GONE);
				isuploading=false;
				DialogUtil.showErrorDialog(LoginActivity.this, "提示","用户名或密码错误，请重试", false, false);
				break;
			// A non-200 reply or a server-side rejection also empties both input fields.
			case LOGIN_NULL:
				ll_loading.setVisibility(View.GONE);
				isuploading=false;
				DialogUtil.showErrorDialog(LoginActivity.this, "提示","用户名或密码错误，请重试", false, false);
				etUserName.setText("");
				etPassword.setText("");
				break;
			case LOGIN_FAIL:
				ll_loading.setVisibility(View.GONE);
				isuploading=false;
				// msg.obj holds the server's message text, because the login thread puts that text
				// there when the status is not "1".
				DialogUtil.showErrorDialog(LoginActivity.this, "提示",msg.obj+"，请重试", false, false);
				etUserName.setText("");
				etPassword.setText("");
				break;
			case LOGIN_SUCCESS:
				ll_loading.setVisibility(View.GONE);
				isuploading=false;
				// The uid was committed to SharedPreferences by the login thread before this
				// message was sent, so it can be read back here.
				String uid=sp.getString("uid", "");
				
				new LoadCustomerImageTask(LoginActivity.this, new LoadCustomerImageTask.LoadCustomerCallback() {
					@Override
					public void beforeLoad() {
						
					}
					@Override
					public void afterLoad(Bitmap bitmap) {
						
					}
				}).execute(getResources().getString(R.string.docimageurl)+uid+"/size/s");
				finish();
				break;
			case FINDPWD_SUCCESS:
				DialogUtil.closeProgress(dialog);
				Utils.showTaost(LoginActivity.this, "提交成功，请查收短信");
				break;
			case FINDPWD_FAIL:
				DialogUtil.closeProgress(dialog);
				DialogUtil.showErrorDialog(LoginActivity.this, "提示","请求失败，请重新提交！", false, false);
				break;
			case FINDPWD_EXC:
				DialogUtil.closeProgress(dialog);
				DialogUtil.showErrorDialog(LoginActivity.this, "提示","请求失败，请重新提交！", false, false);
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Views must be looked up before setupView attaches listeners to them and reads prefs into
		// them.
		findView();
		setupView();
		getTianshibi();
	}
	private void setupView(){
		
		intent=getIntent();
		sp=getSharedPreferences("user", MODE_PRIVATE);
		btBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When the screen was opened with flag "personal", the main tab host is switched
				// to "recommend" before closing, instead of returning to the tab that launched it.
				String flag=intent.getStringExtra("flag");
				if("personal".equals(flag)){
					MainActivity.tabhost.setCurrentTabByTag("recommend");
				}
				
				finish();
			}
		});
		ibRegistration.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(LoginActivity.this,RegistrationActivity.class);
				startActivity(intent);
				// The login screen closes once registration opens.
				finish();
			}
		});
		ibLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isuploading){
					login();
				}
			}
		});
		ibFindpwd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startAct();
			}
		});
		// Prefills the username saved under "usename_zhuxiao"; a successful login resets that key
		// to an empty string.
		String name=sp.getString("usename_zhuxiao", "");
		etUserName.setText(name);
	}
	private void startAct(){
		Intent intent=new Intent(this,FindPasswordActivity.class);
		startActivity(intent);
	}
	private void findView(){
		btBack=(Button) findViewById(R.id.bt_back);
		etUserName=(EditText)findViewById(R.id.et_login_username);
		etPassword=(EditText)findViewById(R.id.et_login_password);
		ibLogin=(Button)findViewById(R.id.ib_login);
		ibRegistration=(Button) findViewById(R.id.ib_login_registration);
		ll_loading=(LinearLayout) findViewById(R.id.ll_loading);
		ibFindpwd=(Button) findViewById(R.id.ib_login_findpwd);
	}
	/**
	 * 登录方法
	 */
	private void login(){
		// checkEnterStr also copies the field text into userName and password, which the thread
		// reads.
		boolean flag=checkEnterStr();
		// The URL is read on the main thread before the thread starts.
		final String path=getResources().getString(R.string.login);
		if(flag){
			ll_loading.setVisibility(View.VISIBLE);
			isuploading=true;
			new Thread(){
				@Override
				public void run() {
					HttpClient client=new DefaultHttpClient();
					try{
						HttpPost request=new HttpPost(path);
						// Allows 5 seconds to connect and 20 seconds to wait for data.
						HttpConnectionParams.setConnectionTimeout(client.getParams(), 5000);
						HttpConnectionParams.setSoTimeout(client.getParams(), 20000);
						
						List<NameValuePair> params=new LinkedList<NameValuePair>();
						params.add(new BasicNameValuePair("username", userName));
						params.add(new BasicNameValuePair("password", password));
						UrlEncodedFormEntity entity=new UrlEncodedFormEntity(params,"UTF-8");
						request.setEntity(entity);
						
						HttpResponse response=client.execute(request);
						if(response.getStatusLine().getStatusCode()==200){
							String json=EntityUtils.toString(response.getEntity(), "utf-8");
							response.getEntity().consumeContent();
							WebStatus wst=JsonUtil.parseWebStatusJson(json);
							// The reply's message field carries the uid on success and the error
							// text otherwise.
							String uid=wst.getMessage();
							if(wst!=null){
								String status=wst.getStatus();
								if("1".equals(status)){
									
									String auth=wst.getAuth();
									
									// The stored auth token is an MD5 of uid, the server's auth
									// and the client key joined by "|", cut to the ten characters
									// at indexes 5 through 14.
									String authstr=uid+"|"+auth+"|"+getResources().getString(R.string.clientkey);
									String md5str=SecurityUtil.getMD5Str1(authstr);
									md5str=md5str.substring(5, 15);
									
									SharedPreferences.Editor editor=sp.edit();
									editor.putString("uid", uid);
									editor.putBoolean("isFirst", true);
									editor.putString("auth", md5str);
									String name=etUserName.getText().toString();
									editor.putString("usename", name);
									editor.putString("usename_zhuxiao", "");
									editor.commit();
									// Result code 100 is set before the success message, so it is
									// in place when the Handler calls finish.
									setResult(100);
									handler.sendEmptyMessage(LOGIN_SUCCESS);
								}else{
									Message msg=new Message();
									msg.what=LOGIN_FAIL;
									msg.obj=uid;
									handler.sendMessage(msg);
									
								}
							}
							
						}else{
							if(response.getEntity()!=null){
								response.getEntity().consumeContent();
							}
							handler.sendEmptyMessage(LOGIN_NULL);
						}
					}catch(Exception e){
						handler.sendEmptyMessage(LOGIN_EXC);
						e.printStackTrace();
					}finally{
						// A new client is built for every attempt, so its connections are shut
						// down whether the request succeeded or threw.
						client.getConnectionManager().shutdown();
					}
				};
			}.start();
		}
	}
	private void getTianshibi(){
		// Runs once per onCreate, independently of any login attempt.
		String path="http://cellapi.app.example/user/todaytask";
		AsyncTask<String, Void, TianshibiBean> task=new AsyncTask<String, Void, TianshibiBean>() {

			@Override
			protected TianshibiBean doInBackground(String... params) {
				String urlstr=params[0];
				TianshibiBean bean=null;
				try{
					// An empty or null body and any exception all leave bean as null.
					String json=Utils.getJson(urlstr);
					if(json!=null&&!"".equals(json)){
						bean=JsonUtil.paraTianshibi(json);
					}
				}catch(Exception e){
					
				}
				return bean;
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected void onPostExecute(TianshibiBean result) {
				super.onPostExecute(result);
				// A null result leaves any bean already stored on app unchanged.
				if(result!=null){
					app.tianshibiBean=result;
				}
			}
		};
		task.execute(path);
	}
	/**
	 * 验证登录信息的方法
	 */
	private boolean checkEnterStr(){
		boolean flag=true;
		userName=etUserName.getText().toString();
		password=etPassword.getText().toString();
		// The checks run in order and stop at the first failure, so only one toast appears and
		// focus moves to the field at fault.
		if(userName==null||"".equals(userName)){
			Utils.showTaost(this, "用户名不能为空");
			etUserName.requestFocus();
			etUserName.setFocusableInTouchMode(true);
			flag=false;
		}else{
			// Length is measured after trimming but the untrimmed text is sent, so " abc " counts
			// as 3 and is rejected, while " abcd " counts as 4 and is accepted.
			if(userName.trim().length()<4||userName.trim().length()>16){
				Utils.showTaost(this, "用户名要在4-16位之间");
				etUserName.requestFocus();
				etUserName.setFocusableInTouchMode(true);
				flag=false;
			}else{
				if(password==null||"".equals(password)){
					Utils.showTaost(this, "密码不能为空");
					etPassword.requestFocus();
					etPassword.setFocusableInTouchMode(true);
					flag=false;
				}else{
					// Passwords must trim to 6 to 16 characters; "12345" fails with 5, "12345678"
					// passes with 8.
					if(password.trim().length()<6||password.trim().length()>16){
						Utils.showTaost(this, "密码要在6-16位之间");
						etPassword.requestFocus();
						etPassword.setFocusableInTouchMode(true);
						flag=false;
					}
				}
			}
		}
		return flag;
	}
	

}
