/*
 * Lets a user enter an activation code for the current video and then either opens the player or
 * offers a paid offline download. A tap on submit posts the code on a worker thread. Every network
 * step reports back through the Handler field by message code, and handleMessage runs on the main
 * thread, where that Handler is created with the activity, to update views and open dialogs. When
 * the intent's "checkcode" extra equals "checkcode", an accepted code leads to a confirmation
 * dialog, then a balance check, then either startDownload or the low-balance dialog. Video details
 * come from the MyApplication fields videoinfo and videobean.
 */
package cn.brirabex.bts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brirabex.bts.bean.WebStatus;
import cn.brirabex.helper.DBDao;
import cn.brirabex.moredownload.MultiDownloader;
import cn.brirabex.bts.util.DialogUtil;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.utils.tools.Utils;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 视频激活码页面
 */

public class CodeActivity extends Activity implements View.OnClickListener {
	// 激活码错误
	private static final int PARSECODE_NULL = 0x82;
	// 激活码提交失败，附带服务器返回的信息
	private static final int CODE_WRONG = 0x83;
	// 激活码正确
	private static final int CODE_RIGHT = 0x84;
	// 检查天使币网络连接异常
	private static final int PARSETIANSHIMONEY_ERROR = 0x85;
	// 查看天使币成功
	private static final int PARSETIANSHIMONEY_SUCCESS = 0x87;
	// 天使币不足
	private static final int PARSETIANSHIMONEY_FAIL = 0x86;

	private Button btBack;// 返回按钮
	private ImageButton btSubmit;// 提交按钮
	private LinearLayout ll_loading;// 提交激活码加载提示页面
	private EditText etCode;
	private TextView tvMeetTitle;// 会议主题

	private Intent mIntent;// 主页面传递过来的意图、
	private String fromFlag;// 启动本页面的标志
	/**
	 * id and uid come from the launching intent and are used by the balance check and the download
	 * record. submitCode instead reads its own uid from preferences and its id from app.videobean.
	 */
	private String id, uid;

	private SharedPreferences sp;
	private MyApplication app;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PARSETIANSHIMONEY_SUCCESS:
				// startDownload starts its own thread before finish() runs, so the database
				// entries and the download continue after this page closes.
				startDownload();
				finish();
				break;
			case PARSETIANSHIMONEY_FAIL:
				showLackHint();
				break;
			case PARSETIANSHIMONEY_ERROR:
				DialogUtil.showErrorDialog(CodeActivity.this, "提示", "网络异常，请重试",
						true, false);
				break;
			// PARSECODE_NULL covers two cases: a non-200 HTTP status, and a response that JsonUtil
			// could not turn into a WebStatus.
			case PARSECODE_NULL:
				ll_loading.setVisibility(View.GONE);
				DialogUtil.showErrorDialog(CodeActivity.this, "提示", "激活码错误",
						false, false);// 如果激活码错误
				break;
			case CODE_WRONG:
				ll_loading.setVisibility(View.GONE);
				// msg.obj holds either the server's message or, when the request threw, the fixed
				// network-error text; both reach this case as CODE_WRONG.
				DialogUtil.showErrorDialog(CodeActivity.this, "提示",
						(String) msg.obj, false, false);// 显示服务器返回的错误信息
				break;
			case CODE_RIGHT:// 如果激活码正确，则提示下载或直接播放视频
				// fromFlag holds the value of the "checkcode" extra, so only a launcher that set
				// it to the literal "checkcode" gets the download prompt. A missing extra leaves
				// it null and goes straight to PlayerActivity.
				if ("checkcode".equals(fromFlag)) {
					showDownloadHind();
				} else {
					Intent intent = new Intent(CodeActivity.this,
							PlayerActivity.class);
					startActivity(intent);
					finish();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videocode);

		sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		app = (MyApplication) getApplication();
		String meetTitle = app.videoinfo.getMeetTitle();
		mIntent = this.getIntent();
		fromFlag = mIntent.getStringExtra("checkcode");
		uid = mIntent.getStringExtra("uid");
		id = mIntent.getStringExtra("id");

		btBack = (Button) findViewById(R.id.bt_back);
		btSubmit = (ImageButton) findViewById(R.id.ib_code_submit);
		etCode = (EditText) findViewById(R.id.et_code_code);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		tvMeetTitle = (TextView) findViewById(R.id.tv_videocode_meettitle);
		tvMeetTitle.setText(meetTitle);

		btBack.setOnClickListener(this);
		btSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.ib_code_submit:
			// The loading overlay appears only when the trimmed code is non-empty; an empty field
			// shows a toast and sends nothing.
			if (!isCodeEmpty()) {
				ll_loading.setVisibility(View.VISIBLE);
				submitCode();
			}
			break;
		}
	}

	/**
	 * 如果激活码为空
	 * 
	 * @return
	 */
	private boolean isCodeEmpty() {
		boolean isEmpty = false;
		String code = etCode.getText().toString().trim();
		if (code == null || "".equals(code)) {
			Utils.showTaost(CodeActivity.this, "激活码不能为空，请输入激活码");
			isEmpty = true;
		}
		return isEmpty;
	}

	/**
	 * 提交激活码
	 */
	private void submitCode() {
		new Thread() {
			public void run() {
				String path = CodeActivity.this.getResources().getString(
						R.string.checkcode);// 激活码地址
				String code = etCode.getText().toString().trim();
				// uid and auth come from the "user" preferences, defaulting to empty strings, and
				// shadow the activity fields of the same names.
				String uid = sp.getString("uid", "");
				String auth = sp.getString("auth", "");
				String id = app.videobean.getId();
				Utils.log("id::" + id);
				HttpClient client = new DefaultHttpClient();// 初始化HttpClient对象
				HttpPost request = new HttpPost(path);// 初始化HttpPost对象
				// The connection attempt gives up after 5 seconds and the read after 20 seconds.
				// Either timeout throws into the catch below and surfaces as CODE_WRONG with the
				// network-error text.
				HttpConnectionParams.setConnectionTimeout(client.getParams(),
						5000);// 设置连接连接超时
				HttpConnectionParams.setSoTimeout(client.getParams(), 20000);// 设置响应数据超时

				List<NameValuePair> data = new LinkedList<NameValuePair>();// 初始化参数
				BasicNameValuePair uidvalue = new BasicNameValuePair("uid", uid);
				data.add(uidvalue);
				BasicNameValuePair authvalue = new BasicNameValuePair("auth",
						auth);
				data.add(authvalue);
				BasicNameValuePair idvalue = new BasicNameValuePair("res_id", id);
				data.add(idvalue);
				BasicNameValuePair codevalue = new BasicNameValuePair("code",
						code);
				data.add(codevalue);
				try {
					// The four form fields uid, auth, res_id and code are URL-encoded as UTF-8 in
					// that order.
					request.setEntity(new UrlEncodedFormEntity(data, HTTP.UTF_8));

					HttpResponse response = client.execute(request);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						HttpEntity entity = response.getEntity();
						String json = EntityUtils.toString(entity, "utf-8");
						Utils.log("json::" + json);
						response.getEntity().consumeContent();
						WebStatus ws = JsonUtil.parseWebStatusJson2(json);// 解析Json
						if (ws != null) {
							Utils.log("status::" + ws.getStatus() + "::"
									+ "message::" + ws.getMessage());
							// Only a status of exactly "1" counts as acceptance; any other status
							// forwards the server's message to the error dialog.
							if ("1".equals(ws.getStatus())) {
								handler.sendEmptyMessage(CODE_RIGHT);

							} else {
								Message msg = new Message();
								msg.what = CODE_WRONG;
								msg.obj = ws.getMessage();
								handler.sendMessage(msg);
							}
						} else {
							handler.sendEmptyMessage(PARSECODE_NULL);
						}
					} else {
						handler.sendEmptyMessage(PARSECODE_NULL);
					}
					response.getEntity().consumeContent();
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(CODE_WRONG,
							"网络异常，请重试"));
					e.printStackTrace();
				}

			}
		}.start();
	}

	// 检查下载费用
	private void checkTianshiMoney() {
		// The balance URL appends id, uid and auth as query parameters by plain string
		// concatenation, with id and uid taken from the launching intent.
		final String checkmoneypath = this.getResources().getString(
				R.string.downloadvideo)
				+ "?id=" + id + "&uid=" + uid + "&auth="+sp.getString("auth", "");
		new Thread() {
			public void run() {
				try {
					String json = Utils.getJson(checkmoneypath);
					// A null or empty body is treated as a network error, a status of "1" as
					// enough balance, and any other status as too little. A JSON parse failure
					// also ends as a network error through the catch.
					if (json != null && !"".equals(json)) {
						if ("1".equals(new JSONObject(json).getString("status"))) {
							handler.sendEmptyMessage(PARSETIANSHIMONEY_SUCCESS);
						} else {
							handler.sendEmptyMessage(PARSETIANSHIMONEY_FAIL);
						}
					} else {
						handler.sendEmptyMessage(PARSETIANSHIMONEY_ERROR);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(PARSETIANSHIMONEY_ERROR);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 显示激活码提交成功，点击确定可以下载离线视频
	 */
	private void showDownloadHind() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("离线观看本视频需消耗20个天使币，是否确定离线");
		builder.setCancelable(true);

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The coin check runs only when the user confirms; cancelling closes this page.
				checkTianshiMoney();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		builder.create().show();
	}

	/**
	 * 天使币不足提示对话框
	 */
	private void showLackHint() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("离线观看本视频需消耗20个天使币，当前天使币不足");
		builder.setCancelable(true);

		builder.setPositiveButton("去做任务", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(CodeActivity.this,
						TianshiMoneyActivity.class);
				intent.putExtra("tasks", "tasks");// 任务标示，直接跳转到每日任务选项
				startActivity(intent);
				// Both buttons close this page, so after the low-balance notice the user must
				// reopen it to try again.
				finish();
			}
		});
		builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		builder.create().show();
	}

	/**
	 * 开始下载，启动下载器下载
	 */
	private void startDownload() {
		Utils.showTaost(CodeActivity.this, "视频下载已经添加到缓存列表");
		new Thread() {
			public void run() {
				String downloadpath = "";
				// Utils.isHighdpi selects the high-definition URL, otherwise the standard one is
				// used. That choice is what both the database record and the downloader receive.
				if (Utils.isHighdpi(CodeActivity.this)) {
					downloadpath = app.videoinfo.getVideourl_h();// 下载地址
				} else {
					downloadpath = app.videoinfo.getVideourl();// 下载地址
				}

				// The two addDomain calls differ only in their last argument: 1 when
				// DBDao.isDownloading(uid, 0) returns true, 0 otherwise.
				if (DBDao.getInstance(CodeActivity.this).isDownloading(uid, 0)) {
					String imagename = Utils.getFileName(app.videoinfo
							.getImageurl());
					DBDao.getInstance(CodeActivity.this).addDomain(uid,
							app.videoinfo.getTitle(), imagename,
							app.videoinfo.getVdes().getDocname(),
							app.videoinfo.getVdes().getHospital(),
							app.videoinfo.getVdes().getDepartment(),
							downloadpath, 1);

				} else {
					String imagename = Utils.getFileName(app.videoinfo
							.getImageurl());
					DBDao.getInstance(CodeActivity.this).addDomain(uid,
							app.videoinfo.getTitle(), imagename,
							app.videoinfo.getVdes().getDocname(),
							app.videoinfo.getVdes().getHospital(),
							app.videoinfo.getVdes().getDepartment(),
							downloadpath, 0);

				}
				// The MD5 is stored against the high-definition URL with getMd5_adh, whichever URL
				// was chosen above.
				DBDao.getInstance(CodeActivity.this).addMD5(
						app.videoinfo.getVideourl_h(),
						app.videoinfo.getMd5_adh());// 存储用于下载的MD5信息

				Utils.log("启动下载器");
				Utils.log("下载器" + app.videoinfo.getVideourl());
				MultiDownloader multiDownloader;
				try {
					// The downloader runs on this worker thread. A failure in construction or
					// download is only printed, because the user has already seen the toast saying
					// the video was queued.
					multiDownloader = new MultiDownloader(downloadpath,
							CodeActivity.this);
					multiDownloader.download();
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.run();
			}
		}.start();
	}
}
