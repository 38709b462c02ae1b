/*
 * Lets a signed-in user change their password. The button handler trims the three fields and
 * validates them locally with checkPwd, then sends them with the stored uid and auth as a form
 * POST on an AsyncTask. Every outcome, whether network error, empty reply, server refusal or
 * success, is turned into a Handler message so the dialog, toast and loading panel are handled on
 * the UI thread. On success, a new auth token is derived from the server's reply and written back
 * to the "user" preferences.
 */
package cn.brirabex.bts;

import cn.brirabex.bts.ui.base.BaseActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.brirabex.bts.bean.WebStatus;
import cn.brirabex.bts.util.DialogUtil;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.util.SecurityUtil;
import cn.brirabex.bts.utils.tools.Utils;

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

/**
 * 修改密码类
 */
public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Message codes used between the background task and the handler below.
	 */
	private static final int UPDATEPWD_EXC = 60;
	private static final int UPDATEPWD_ERROR = 61;
	private static final int UPDATEPWD_SUCCESS = 62;
	private static final int UPDATEPWD_FAIL = 63;
	private LinearLayout ll_loading;
	private Button btBack;
	private EditText etOldPwd;
	private EditText etNewPwd;
	private EditText etSecondPwd;
	private ImageButton ibUpdatePwd;
	private SharedPreferences sp;
	private String uid;
	private String auth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatepassword);
		// findView must run before setupView, because setupView attaches listeners to the views it
		// finds.
		findView();
		setupView();
	}
	
	//恢复保存数据
	private void setupView() {
		sp=getSharedPreferences("user"	, Context.MODE_PRIVATE);
		// Missing credentials default to an empty string, so the request is still sent with blank
		// uid or auth.
		uid=sp.getString("uid", "");
		auth=sp.getString("auth", "");
		
		btBack.setOnClickListener(this);
		ibUpdatePwd.setOnClickListener(this);
	}
		
	//关联
	private void findView() {
		btBack=(Button) findViewById(R.id.bt_back);
		etOldPwd=(EditText) findViewById(R.id.et_update_oldpassword);
		etNewPwd=(EditText) findViewById(R.id.et_update_newpassword);
		etSecondPwd=(EditText) findViewById(R.id.et_update_secondpassword);
		ibUpdatePwd=(ImageButton) findViewById(R.id.ib_update_password);
		ll_loading=(LinearLayout) findViewById(R.id.ll_loading);
	}
	
	//单击事件处理
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.bt_back:
			finish();
			break;
		case R.id.ib_update_password:
			//点击修改按钮
			String oldPwd=etOldPwd.getText().toString().trim();
			String newPwd=etNewPwd.getText().toString().trim();
			String secondPwd=etSecondPwd.getText().toString().trim();
			updatePwd(oldPwd,newPwd,secondPwd);
		}
		
	}
	
	//修改密码网络访问
	private void updatePwd(final String oldPwd,final String newPwd,final String secondPwd)
	{
		// Validation runs first, and no request is built unless it passes; the failing rule has
		// already shown its own toast.
		boolean flag=checkPwd(oldPwd,newPwd,secondPwd);
		
		//调用修改密码接口 
		String path=getResources().getString(R.string.updatepassword);
		
		
		if(flag)
		{
			// Kept in a field so onStop can cancel a request still in flight.
			task=new AsyncTask<String, Void, WebStatus>()
			{
				@Override
				protected WebStatus doInBackground(String... params) {
					String urlstr=params[0];	
					WebStatus ws1=null;
					HttpClient client = new DefaultHttpClient();
					try{
						HttpPost request = new HttpPost(urlstr);
						// Connecting may take up to 5 s and each read may wait up to 20 s before
						// an exception reaches the catch below.
						HttpConnectionParams.setConnectionTimeout(client.getParams(), 5000);
						HttpConnectionParams.setSoTimeout(client.getParams(), 20000);
						List<NameValuePair> data = new LinkedList<NameValuePair>();
						data.add(new BasicNameValuePair("uid", uid));
						data.add(new BasicNameValuePair("auth", auth));
						data.add(new BasicNameValuePair("oldpassword", oldPwd));
						data.add(new BasicNameValuePair("newpassword1", newPwd));
						data.add(new BasicNameValuePair("newpassword2", secondPwd));
						request.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));
						HttpResponse response = client.execute(request);	
						if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							String json = EntityUtils.toString(response.getEntity(), "utf-8");
							// An empty body or a non-200 status sends ERROR and returns null, so
							// onPostExecute does nothing and only the handler's dialog runs.
							if(json==null || "".equals(json)){
								handler.sendEmptyMessage(UPDATEPWD_ERROR);
							}
							else
							{
								ws1=JsonUtil.parseWebStatusJson(json);
							}
							response.getEntity().consumeContent();
						}
						else
						{
							handler.sendEmptyMessage(UPDATEPWD_ERROR);
						}
					}catch(Exception e){
						handler.sendEmptyMessage(UPDATEPWD_EXC);
						e.printStackTrace();
					}finally{
						// Runs on every path, including exceptions, so each request's connections
						// are released.
						client.getConnectionManager().shutdown();
					}
					return ws1;
				}
				
				@Override
				protected void onPreExecute() {
					ll_loading.setVisibility(View.VISIBLE);
					super.onPreExecute();
				}
				
				@Override
				protected void onPostExecute(WebStatus result) {
					if(result!=null)
					{
						// Only status "1" counts as success; any other value shows the server's
						// own message through UPDATEPWD_FAIL.
						if("1".equals(result.getStatus()))
						{
							if(result.getAuth()!=null && !"".equals(result.getAuth()))
							{
								//更新操作
								String authstr=sp.getString("uid", "")+"|"+result.getAuth()+"|"+UpdatePwdActivity.this.getResources().getString(R.string.clientkey);
								try {
									String md5str=SecurityUtil.getMD5Str1(authstr).substring(5, 15);
									SharedPreferences.Editor ed = sp.edit();
									ed.putString("auth", md5str);
									ed.commit();
								} catch (Exception e) {
									handler.sendEmptyMessage(UPDATEPWD_EXC);
									e.printStackTrace();
								}
							}
							// Sent whether or not the server returned a new auth value.
							handler.sendEmptyMessage(UPDATEPWD_SUCCESS);
						}
						else
						{
							Message msg=new Message();
							msg.what=UPDATEPWD_FAIL;
							msg.obj=result.getMessage();
							handler.sendMessage(msg);
						}
					}
				}
			};
			
			task.execute(new String[]{path});
			
		}
	}
	
	AsyncTask<String, Void, WebStatus> task=null;
	
	//检查两次输入的密码是否有效
	private boolean checkPwd(String oldPwd,String newPwd,String secondPwd)
	{
		boolean re=false;
		if(oldPwd==null||"".equals(oldPwd))
		{
			Utils.showTaost(this, "旧密码不能为空，请重新输入");
		}
		else
		{
			if(oldPwd.length()<6||oldPwd.length()>16)
			{
				Utils.showTaost(this, "旧密码格式错误，请重新输入");
			}
			else
			{
				if(newPwd==null || "".equals(newPwd))
				{
					Utils.showTaost(this, "新密码不能为空，请重新输入");
				}
				else
				{
					if(newPwd.length()<6 || newPwd.length()>16)
					{
						Utils.showTaost(this, "新密码格式错误，请重新输入");
					}
					else
					{
						if(!newPwd.equals(secondPwd))
						{
							Utils.showTaost(this, "两次密码不同，请重新输入");
						}
						else
						{
							re=true;
						}
					}
				}
			}
		}
		return re;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case UPDATEPWD_EXC:
				ll_loading.setVisibility(View.GONE);
				DialogUtil.showErrorDialog(UpdatePwdActivity.this, "提示", "修改密码失败，请重试", false, false);
				break;
			case UPDATEPWD_ERROR:
				ll_loading.setVisibility(View.GONE);
				DialogUtil.showErrorDialog(UpdatePwdActivity.this, "提示", "修改密码失败，请重试", false, false);
				break;
			case UPDATEPWD_SUCCESS:
				ll_loading.setVisibility(View.GONE);
				Utils.showTaost(UpdatePwdActivity.this, "密码修改成功");
				// Closes the screen after a successful change.
				finish();
				break;
			case UPDATEPWD_FAIL:
				ll_loading.setVisibility(View.GONE);
				DialogUtil.showErrorDialog(UpdatePwdActivity.this, "提示", (String)msg.obj, false, false);
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	
	@Override
	protected void onStop() {
		//退出时取消异步任务
		if(task!=null && task.getStatus()==AsyncTask.Status.RUNNING)
		{
			task.cancel(true);
			task=null;
		}
		super.onStop();
	}
	
}
