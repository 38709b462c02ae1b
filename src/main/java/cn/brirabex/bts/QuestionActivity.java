/*
 * Collects a question or suggestion and an optional contact phone, then posts them as a UTF-8 form
 * to the URL held in the question string resource. setupView reads the stored login uid and wires
 * the buttons. The submit listener checks the input before calling submitQuestion, which runs an
 * AsyncTask for the HTTP request. The task reports each outcome only by sending a message code to
 * the handler, which runs on the main thread, hides the loading view and shows a dialog. onDestroy
 * cancels a task that is still running.
 */
package cn.brirabex.bts;

import cn.brirabex.bts.ui.base.BaseActivity;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.brirabex.bts.bean.WebStatus;
import cn.brirabex.bts.util.DialogUtil;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.utils.tools.Utils;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class QuestionActivity extends BaseActivity{
	private Button btBack;
	private EditText etquestion;
	private EditText etphone;
	private ImageButton ivsubmit;
	
	/**
	 * Read once from the "user" preferences in setupView; an empty string means no login, and
	 * checkLogin relies on that.
	 */
	private String uid;
	/**
	 * content and phone keep the values from the last submit tap, so onActivityResult can resubmit
	 * them for QUESTION_LOGIN.
	 */
	private String content;
	private String phone;
	private String auth;
	
	private LinearLayout ll_loading;//正在加载的圆圈
	
	private SharedPreferences sp;//登录信息
	
	private static final long daytimemillis=AlarmManager.INTERVAL_DAY;
	
	/**
	 * The codes below are handler message codes, except QUESTION_LOGIN, which is a request code
	 * checked only in onActivityResult.
	 */
	private static final int QUESTION_EXC = 0x82;//操作异常
	private static final int QUESTION_ERROR = 0x83;//操作失败
	private static final int QUESTION_NULL = 0x84;//提交建议内容不能为空
	private static final int QUESTION_SUCCESS=0x85;//感谢您的反馈
	private static final int QUESTION_FAIL=0x86;//操作有误，重新提交
	private static final int QUESTION_LOGIN=0x87;

	
	private AsyncTask<String, Void, WebStatus> task=null;//异步任务，提交建议

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question);
		findView();
		setupView();
	}
	private void setupView()
	{
		// Missing keys default to "", so a user who never logged in has an empty uid and auth.
		sp=getSharedPreferences("user", Context.MODE_PRIVATE);
		uid=sp.getString("uid","");
		auth=sp.getString("auth","");
		
		btBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ivsubmit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				content=etquestion.getText().toString().trim();
				phone=etphone.getText().toString().trim();
				// Content is required in every case, while the phone is required only when
				// checkLogin finds no uid, so a logged-in user may submit with an empty phone.
				if (content==null||"".equals(content)) {
					Utils.showTaost(QuestionActivity.this,"问题或建议不能为空，请输入内容");
				}
				else {
					
					if (checkLogin()) {
						submitQuestion(content,phone);
					}
					else {
						if (phone==null||"".equals(phone)) {
							Utils.showTaost(QuestionActivity.this,"联系方式不能为空，请输入联系方式");	
						}
						else {
							submitQuestion(content,phone);	
						}
					}
				}
			}
		});
	}
	/**
	 * 检查登录
	 */
	private boolean checkLogin() {
		// Returns true exactly when uid is non-empty, using the value loaded in setupView rather
		// than re-reading preferences.
		boolean flag=false;
		if (!"".equals(uid)) {
			flag=true;
		}
		return flag;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return for QUESTION_LOGIN triggers a resubmission, and it reuses the
		// content and phone fields from the last tap.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case QUESTION_LOGIN:
				submitQuestion(content,phone);
				break;
			default:
				break;
			}
		}
	}
	private void submitQuestion(final String content, final String phone)
	{   
		// The task is kept in a field so onDestroy can cancel it; each call creates and starts a
		// new one.
		task=new AsyncTask<String, Void, WebStatus>() {
		
				@Override
				protected WebStatus doInBackground(String... params) {
					// This stays null on a non-200 status or an exception. onPostExecute then
					// returns, since the error message was already posted.
					WebStatus wst=null;
					HttpClient client=new DefaultHttpClient();
					try {
						HttpPost request=new HttpPost(params[0]);
						// The connect timeout is 5000 ms and the read timeout 20000 ms; a timeout
						// throws into the catch, which posts QUESTION_EXC.
						HttpConnectionParams.setConnectionTimeout(client.getParams(), 5000);
						HttpConnectionParams.setSoTimeout(client.getParams(), 20000);
						List<NameValuePair> data=new LinkedList<NameValuePair>();
						data.add(new BasicNameValuePair("uid", uid));
						data.add(new BasicNameValuePair("content", content));
						data.add(new BasicNameValuePair("phone", phone));
						// The form always carries uid, content and phone; when no one is logged
						// in, uid is sent as an empty string.
						request.setEntity(new UrlEncodedFormEntity(data, HTTP.UTF_8));
						HttpResponse response=client.execute(request);
						if (response.getStatusLine().getStatusCode()==200) {
							String json=EntityUtils.toString(response.getEntity(),"utf-8");
							response.getEntity().consumeContent();
							wst=JsonUtil.parseWebStatusJson2(json);
						}else {
							failed=true;
							handler.sendEmptyMessage(QUESTION_ERROR);
						}
					} catch (Exception e) {
						failed=true;
						handler.sendEmptyMessage(QUESTION_EXC);
						e.printStackTrace();
					} finally {
						// Shutting down the connection manager in finally releases the client's
						// connections on every path, including after an exception.
						client.getConnectionManager().shutdown();
					}
					return wst;
				}
				// Written on the background thread and read in onPostExecute, which AsyncTask runs
				// on the main thread after doInBackground returns.
				private boolean failed=false;
				@Override
				protected void onPreExecute() {
					// onPreExecute runs on the main thread, so the loading view can be shown here;
					// each handler case hides it again.
					ll_loading.setVisibility(View.VISIBLE);
					super.onPreExecute();
				}
				@Override
				protected void onPostExecute(WebStatus result) {
					if (failed) {
						return;
					}
					// A null result after a 200 response, meaning parsing yielded nothing, shows
					// the QUESTION_NULL dialog; otherwise status "1" counts as success and any
					// other status as failure.
					if (result == null||"".equals(result)) {
						handler.sendEmptyMessage(QUESTION_NULL);
					}else if ("1".equals(result.getStatus())) {
						handler.sendEmptyMessage(QUESTION_SUCCESS);
					}
					else {
						handler.sendEmptyMessage(QUESTION_FAIL);
					}
				}
			};
		// The endpoint URL comes from the question string resource and reaches doInBackground as
		// params[0].
		task.execute(getResources().getString(R.string.question));

	}
	/**
	 * Created during construction on the main thread, so messages sent from doInBackground are
	 * handled on the main thread, where views may be touched.
	 */
	private Handler handler=new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case QUESTION_EXC:
				ll_loading.setVisibility(View.GONE);
				DialogUtil.showErrorDialog(QuestionActivity.this, "提示", "提交建议失败,请重新提交", false, false);
				break;
			case QUESTION_ERROR:
				ll_loading.setVisibility(View.GONE);
				DialogUtil.showErrorDialog(QuestionActivity.this, "提示", "提交建议失败,请重新提交", false, false);
				break;
			case QUESTION_NULL:
				ll_loading.setVisibility(View.GONE);
				DialogUtil.showErrorDialog(QuestionActivity.this, "提示", "问题或建议不能为空，请输入内容", false, false);
				break;
			case QUESTION_SUCCESS:
				ll_loading.setVisibility(View.GONE);
				// The success dialog differs from the failure ones only in its text and its fourth
				// argument.
				DialogUtil.showErrorDialog(QuestionActivity.this, "提示", "感谢您的反馈", true, false);
				break;
			case QUESTION_FAIL:
				ll_loading.setVisibility(View.GONE);
				DialogUtil.showErrorDialog(QuestionActivity.this, "提示", "提交建议失败,请重新提交", false, false);
				break;	
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	private void findView() {
		btBack=(Button) findViewById(R.id.bt_back);
		etquestion=(EditText) findViewById(R.id.et_question_quetion);
		etphone=(EditText) findViewById(R.id.et_question_phone);
		ivsubmit=(ImageButton) findViewById(R.id.ib_question_submit);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
	}
	@Override
	protected void onDestroy() {
		//如果task不为空，并且当前正在进行异步任务，销毁异步任务
		if (task!=null&&task.getStatus()==android.os.AsyncTask.Status.RUNNING) {
			task.cancel(true);
			task=null;
		}
		super.onDestroy();
	}

}
