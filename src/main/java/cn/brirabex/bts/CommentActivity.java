/*
 * Shows the comments for the video held in the application's videobean and lets a signed-in user
 * post a new one. The list starts from the bean's cached comments and is replaced by fillData,
 * which downloads the video info and parses its comment array. Posting runs on a background thread
 * that reports its outcome as a message code to the main-thread handler. The handler closes the
 * progress dialog and then either reloads the list or shows an error. If no uid is stored, the
 * login screen opens, and on RESULT_OK the text saved in com is submitted again.
 */
package cn.brirabex.bts;

import cn.brirabex.bts.ui.LoginActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.bean.Comment;
import cn.brirabex.bts.bean.WebStatus;
import cn.brirabex.bts.util.DialogUtil;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.utils.tools.Utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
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

public class CommentActivity extends Activity {
	private MyApplication app;
	private EditText etComment;
	private Button btComment;
	private ListView mListView;
	/**
	 * Holds only the most recent comment-loading task, so the timeout handler and onDestroy can
	 * cancel it. Each fillData call overwrites it.
	 */
	AsyncTask<String, Void, ArrayList<Comment>> task=null;
	/**
	 * Message codes sent to handler. Codes 90 to 92 are only ever posted by fillData, and the
	 * handler ignores them.
	 */
	private static final int PARSECOMMENT_EXC = 90;
	private static final int PARSECOMMENT_ERROR = 91;
	private static final int PARSECOMMENT_NULL = 92;

	private static final int COMMENT_EXC = 93;
	private static final int COMMENT_NULL = 94;
	private static final int COMMENT_SUCCESS = 95;
	private static final int COMMENT_FAIL = 96;
	private static final int COMMENT_ERROR = 97;
	/**
	 * Has the same value as COMMENT_ERROR, so the switch matches 97 under this name. It is also
	 * the request code for LoginActivity in onActivityResult.
	 */
	private static final int COMMENT_LOGIN = 97;
	private static final int COMMENT_SOCKETTIMEOUTEXCEPTION=98;
	private static final int COMMENT_SUCCESS_1=99;
	private ProgressDialog dialog;
	private SharedPreferences sp;
	private ActivityManager manager;
	/**
	 * Filled by checkLogin from the "user" preferences and read by the submit threads. An empty
	 * string means nobody is logged in.
	 */
	private String uid;
	private LayoutInflater mInflater;
	// Handler
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The handler is built in a field initializer on the main thread, so these UI calls
			// run there even when the message comes from a worker thread.
			switch (msg.what) {
			case PARSECOMMENT_EXC:
				break;
			case PARSECOMMENT_ERROR:
				break;
			case PARSECOMMENT_NULL:
				break;
			case COMMENT_EXC:
				DialogUtil.closeProgress(dialog);
				DialogUtil.showErrorDialog(CommentActivity.this, "提示",
						"发表评论失败,请重新发表", false, false);
				break;
			case COMMENT_NULL:
				DialogUtil.closeProgress(dialog);
				DialogUtil.showErrorDialog(CommentActivity.this, "提示",
						"发表评论失败,请重新发表", false, false);
				break;
			// Plain success: reload the list from the server and clear the input box.
			case COMMENT_SUCCESS:
				DialogUtil.closeProgress(dialog);
				fillData();
				etComment.setText("");
				Utils.showTaost(getApplicationContext(), "恭喜你评论发表成功");				
				break;
			case COMMENT_FAIL:
				DialogUtil.closeProgress(dialog);
				DialogUtil.showErrorDialog(CommentActivity.this, "提示",
						"发表评论失败,请重新发表", false, false);
				break;
			case COMMENT_LOGIN:
				DialogUtil.closeProgress(dialog);
				DialogUtil.showErrorDialog(CommentActivity.this, "提示",
						"发表评论失败,请重新发表", false, false);
				break;
			// The comment loader posts this on a socket timeout. It acts only while the loader
			// task is still running, cancelling it and starting a fresh load.
			case COMMENT_SOCKETTIMEOUTEXCEPTION:
				if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
					task.cancel(true); // 将此任务取消
					fillData();
				}
				break;
			// Same as COMMENT_SUCCESS, but the server also reported that coins were added, so the
			// toast text differs.
			case COMMENT_SUCCESS_1:
				DialogUtil.closeProgress(dialog);
				fillData();
				etComment.setText("");
				Utils.showTaost(getApplicationContext(), "恭喜你评论发表成功，获得1个天使币");				
				
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment);
		findView();
		app = (MyApplication) getApplication();

		setupView();
	}

	private void setupView() {
		sp=getSharedPreferences("user", Context.MODE_PRIVATE);
		mInflater = LayoutInflater.from(this);
		btComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stored in the field com so onActivityResult can resend it after login. Because
				// the text is trimmed, input of spaces only counts as empty and shows the toast.
				com=etComment.getText().toString().trim();
				if(com!=null&&!"".equals(com))
				{
					if(checkLogin())
					{
						submitCom(com);
					}else
					{
						Intent intent=new Intent(CommentActivity.this,LoginActivity.class);
						startActivityForResult(intent, COMMENT_LOGIN);						
					}
				}else
				{
					Utils.showTaost(CommentActivity.this, "评论内容不能为空，请输入内容");
				}
			}
		});

		// The first list shown comes from the cached bean with no network call. A fresh download
		// happens only after a successful post or a timeout retry.
		if (app.videobean.getComlist() != null) {
			mListView.setAdapter(new MyAdapter(
					(ArrayList<Comment>) app.videobean.getComlist()));
		}
	}
	/**
	 * Any non-empty stored uid counts as logged in. As a side effect it refreshes the uid field
	 * that the submit code sends.
	 */
	private boolean checkLogin()
	{
		boolean flag=false;
		uid=sp.getString("uid", "");	
		if(!"".equals(uid))
		{
			flag=true;
		}	
		return flag;
	}
	private String com;
	/**
	 * The progress dialog is created on the calling (main) thread before the worker starts. Every
	 * outcome of the worker ends in exactly one handler message, and that message closes the
	 * dialog.
	 */
	private void submitCom(final String com)
	{
		dialog = DialogUtil.getProgress(CommentActivity.this, null,
				"正在发布评论...", false);
		new Thread()
		{
			public void run()
			{
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost request = new HttpPost(
						getResources().getString(R.string.submitcomment));
				// Connect timeout is 5 s and read timeout is 20 s; exceeding either ends in
				// COMMENT_FAIL.
				HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 5000);
				HttpConnectionParams.setSoTimeout(httpClient.getParams(), 20000);
				List<NameValuePair> data = new LinkedList<NameValuePair>();
				data.add(new BasicNameValuePair("uid", uid));
				data.add(new BasicNameValuePair("aid", app.videobean.getId()));
				data.add(new BasicNameValuePair("authid", app.videobean.getAuthid()));
				data.add(new BasicNameValuePair("content", com));
				try {

					request.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));
					HttpResponse response = httpClient.execute(request);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String msg = EntityUtils.toString(response.getEntity(),
								"UTF-8");
						response.getEntity().consumeContent();
						JSONObject object = new JSONObject(msg);
						// JSONObject.getString throws when a key is absent. So a reply with status
						// "1" but no addcoin key goes to the catch and is reported as
						// COMMENT_FAIL. Any status other than "1" is also a failure.
						if (object.getString("status") != null
								&& "1".equals(object.getString("status"))) {
							if(object.getString("addcoin") != null
									&& "1".equals(object.getString("addcoin")))
							{
								// Records the day this user earned the comment reward, under the
								// key uid + "taskcomment". The value is the short date of the
								// current time. Commit runs before the success message is sent.
								SharedPreferences.Editor editor=sp.edit();
								String time=Utils.getShortDate(System.currentTimeMillis());
								editor.putString(uid+"taskcomment", time);
								editor.commit();
								handler.sendEmptyMessage(COMMENT_SUCCESS_1);
							}else
							{
								handler.sendEmptyMessage(COMMENT_SUCCESS);
							}
						}else 
						{
							handler.sendEmptyMessage(COMMENT_FAIL);
						}
					}else
					{
						handler.sendEmptyMessage(COMMENT_FAIL);
					}


				} catch (SocketTimeoutException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(COMMENT_FAIL);
				}catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(COMMENT_FAIL);
				}
			};
			
		}.start();
		
	}
	/**
	 * Builds the form body by string concatenation and sends it with HttpURLConnection. It returns
	 * the parsed WebStatus, or null when the response code is not 200 or any exception occurs.
	 */
	private void submitComment(final String comment) {
		new AsyncTask<String, Void, WebStatus>() {
			@Override
			protected WebStatus doInBackground(String... params) {
				WebStatus wst = null;
				try {
					URL url = new URL(params[0]);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("POST");
					conn.setConnectTimeout(5 * 1000);
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
					String data = "uid=" + uid 
							+ "&aid=" + app.videobean.getId()
							+"&authid=" + app.videobean.getAuthid()
							+ "&content="+ comment;
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					OutputStream os = conn.getOutputStream();
					os.write(data.getBytes()); // 提交数据
					os.close();
					if (conn.getResponseCode() == 200) {
						// 获取服务器响应，返回输入流
						InputStream is = conn.getInputStream();
						String json = new String(Utils.streamtoStr(is),
								"utf-8");
						wst = JsonUtil.parseWebStatusJson2(json);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				return wst;
			}
			@Override
			protected void onPreExecute()
			{
                // Runs on the main thread before doInBackground, so the dialog is visible while
                // the request is in progress.
                dialog = DialogUtil.getProgress(CommentActivity.this, null,
                        "正在发布评论...", false);
				
				super.onPreExecute();
			}
			@Override
			protected void onPostExecute(WebStatus result)
			{
			   if(result!=null&&!"".equals(result)){
				
			   }else
			   {
				   // A null result posts COMMENT_NULL, which closes the dialog and shows the
				   // failure message.
				   handler.sendEmptyMessage(COMMENT_NULL);
			   }
			}
		}.execute(getResources().getString(R.string.submitcomment));
	}

	private void fillData() {
		// The request URL is the videoinfo resource with the bean's id appended as the id query
		// parameter.
		String path = getResources().getString(R.string.videoinfo) + "?id="
				+ app.videobean.getId();
		task=new AsyncTask<String, Void, ArrayList<Comment>>() {
			@Override
			protected ArrayList<Comment> doInBackground(String... params) {
				String urlstr = params[0];
				ArrayList<Comment> cms = null;
				try {
					String json = Utils.getJson(urlstr);
					if (json != null && !"".equals(json)) {
						JSONObject object = new JSONObject(json);
						// Only the value of the top-level "comment" key is parsed into Comment
						// objects. If that key is missing, the exception path runs.
						String comment = object.getString("comment");
						cms = JsonUtil.parseVideoCommentJson(comment);
					} else {
						// Trace for an empty reply: this posts PARSECOMMENT_ERROR, cms stays null,
						// and onPostExecute then posts PARSECOMMENT_NULL. The handler ignores
						// both, so the old list stays on screen.
						handler.sendEmptyMessage(PARSECOMMENT_ERROR);
					}
				} catch (SocketTimeoutException e) {
					handler.sendEmptyMessage(COMMENT_SOCKETTIMEOUTEXCEPTION);
					e.printStackTrace();
				}
				catch (Exception e) {
					handler.sendEmptyMessage(PARSECOMMENT_EXC);
					e.printStackTrace();
				}
				return cms;
			}

			@Override
			protected void onPostExecute(ArrayList<Comment> result) {
				if (result != null) {
					// A fresh adapter replaces the old one instead of changing the existing list.
					mListView.setAdapter(new MyAdapter(result));
				} else {
					handler.sendEmptyMessage(PARSECOMMENT_NULL);
				}
			}
		};
		task.execute(new String[] { path });
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling login, or any other result, leaves the comment unsent. checkLogin runs first
		// so submitCom sends the newly stored uid.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode)
			{
				case COMMENT_LOGIN:
					checkLogin();
					submitCom(com);
					break;
			}
			
		}
	}

	/**
	 * Binds a list of comments to rows from the comment_item layout. The item id is simply the row
	 * position.
	 */
	private class MyAdapter extends BaseAdapter {
		private ArrayList<Comment> list;
		public MyAdapter(ArrayList<Comment> list) {
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Reuses the recycled row when one is given and inflates a new row only when none is.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.comment_item, null);
			}
			TextView tvname = (TextView) convertView
					.findViewById(R.id.tv_comment_item_name);
			TextView tvtime = (TextView) convertView
					.findViewById(R.id.tv_comment_item_time);
			TextView tvcomment = (TextView) convertView
					.findViewById(R.id.tv_comment_item_comment);
			String docName=list.get(position).getDocname();
			// A missing name, an empty name and the literal text "null" all fall back to the
			// default display name.
			if(docName!=null&&!docName.isEmpty()&&!"null".equals(docName)){
				
			}else
			{
				docName="白天使网友";
			}
			tvname.setText(docName);
			// The comment's time value is formatted with the same short-date helper used for the
			// reward record.
			tvtime.setText(Utils.getShortDate(list.get(position).getTime()));
			tvcomment.setText(list.get(position).getContent());
			return convertView;
		}

	}

	private void findView() {
		etComment = (EditText) findViewById(R.id.et_comment);
		btComment = (Button) findViewById(R.id.bt_comment);
		mListView = (ListView) findViewById(R.id.lv_comment);
	}
	@Override
	protected void onDestroy() {
		// cancel task
		if(task!=null&&task.getStatus()==AsyncTask.Status.RUNNING)
		{
			// After cancel, AsyncTask skips onPostExecute, so a finished download cannot set an
			// adapter on a destroyed activity. Only the task in the field is cancelled.
			task.cancel(true);
			task=null;
		}
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		// Back is handled on key-down and finishes the activity at once, consuming the event.
		// Every other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			finish();
			returnValue = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}

}
