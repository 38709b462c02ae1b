/*
 * A customer-service chat screen that loads the message history for the stored uid, shows it in a
 * list and posts new questions to a server. fillData fetches one page on an AsyncTask and merges
 * it into chatlist, the shared list that ChatListAdapter draws. onClick and sendMessage append the
 * user's question to chatlist locally, then post it on a plain thread. handler carries each send
 * result back to the main thread and flags the sent ChatMessage, so the adapter can show a resend
 * icon. onStop cancels a running load and onRestart starts it again.
 */
package cn.brirabex.bts;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brirabex.bean.ChatMessage;
import cn.brirabex.bts.utils.tools.HttpClientUtil;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.utils.tools.Utils;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * @文件 ：CallCenterActivity.java
 * @描述 : 客服中心
 * 
 */
public class CallCenterActivity extends Activity implements View.OnClickListener {
	private ListView chatlistview;
	private ImageView chatimage;
	private EditText etcontent;
	private Button btsend;
	private Button btBack;
	/**
	 * Shared by the loader, the send path and the adapter; index 0 always holds the welcome entry
	 * that doInBackground creates whenever this is null.
	 */
	private ArrayList<ChatMessage> chatlist;
	private ChatListAdapter adapter;
	private LayoutInflater mInflater;
	private String uid;
	private SharedPreferences sp;
	/**
	 * Page number passed to the history query; set to 1 on create and on refresh.
	 */
	private int startpage;
	private boolean isFirstSend = true;
	private InputMethodManager imm;// 获取软键盘的隐藏和显示
	private LinearLayout llchatexpress;
	private Button btRefresh;
	private ProgressBar pbrefresh;
	/**
	 * Page size used to turn the server's item total into a page count.
	 */
	private int maxcount = 10;
	private boolean isloading = false;
	private boolean isrefresh = false;
	private boolean isfirst = false;
	/**
	 * Message codes for handler: the send results carry the sent ChatMessage in obj, and the
	 * timeout code carries nothing.
	 */
	private static final int SENDMESSAGE_SUCCESS = 3001;// 发送消息成功
	private static final int SENDMESSAGE_ERROR = 3002;// 发送消息失败
	private static final int PARSEMESSAGE_NUMBER_ISZERO = 3003;// total为0
	private static final int SOCKETTIMEOUTEXC = 3004;// socket超时
	/**
	 * Set in doInBackground when the requested page is the last page or later; cleared on refresh.
	 */
	private boolean nomoredata;
	private long itemtime2;
	private static final long SEPARATETIME = 300 * 1000;
	/**
	 * Must point at the message being sent before sendMessage runs, because sendMessage captures
	 * it to know which item to flag.
	 */
	ChatMessage cm;
	/**
	 * The last history load started, kept so it can be cancelled on timeout or in onStop.
	 */
	private AsyncTask<String, Void, ArrayList<ChatMessage>> task;
	/**
	 * Records that onStop cancelled a load, so that onRestart knows to reload.
	 */
	private boolean loadcancelled = false;
	/**
	 * Runs on the main thread and receives results posted by the background threads; the send
	 * results update the message that was sent, carried in msg.obj.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SENDMESSAGE_ERROR:
				((ChatMessage) msg.obj).setExc(true);
				adapter.notifyDataSetChanged();
				chatlistview.setSelection(chatlist.size());
				break;

			case SENDMESSAGE_SUCCESS:
				((ChatMessage) msg.obj).setExc(false);
				adapter.notifyDataSetChanged();
				chatlistview.setSelection(chatlist.size());
				break;
				
			case SOCKETTIMEOUTEXC:
				Utils.log("socket超时了");
				// A timeout is only acted on while the load is still running; the same page is
				// then fetched again by a new task.
				if (task != null&& task.getStatus() == AsyncTask.Status.RUNNING) {
					task.cancel(true);
					Utils.log("task is canceled::"+task.isCancelled());
					fillData(startpage);
				}
				break;
				
			}

			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_callcenter);
		findview();
		setview();

	}

	/**
	 * Runs after findview, because it attaches listeners to the views that findview looks up.
	 */
	private void setview() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		// An empty uid is still sent to both server calls; the code does not check it.
		uid = sp.getString("uid", "");
		startpage = 1;
		mInflater = LayoutInflater.from(this);
		btBack.setOnClickListener(this);
		chatimage.setOnClickListener(this);
		etcontent.setOnClickListener(this);
		btsend.setOnClickListener(this);
		btRefresh.setOnClickListener(this);
		isfirst = true;
		// Stays disabled until the first load's onPostExecute runs, which is also when the adapter
		// is first created.
		btsend.setEnabled(false);// 设置发送按钮不可用

		fillData(startpage);
		chatlistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {

					}
				});
	}

	private void findview() {
		btBack = (Button) findViewById(R.id.bt_back);
		chatlistview = (ListView) findViewById(R.id.lv_callcenter);
		chatimage = (ImageView) findViewById(R.id.iv_chat_image);
		etcontent = (EditText) findViewById(R.id.et_chat_content);
		btsend = (Button) findViewById(R.id.bt_chat_send);
		llchatexpress = (LinearLayout) findViewById(R.id.ll_chat_experess);
		btRefresh = (Button) findViewById(R.id.bt_callcenter_refresh);
		pbrefresh = (ProgressBar) findViewById(R.id.pb_callcenter_refreshing);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.bt_callcenter_refresh:
			// isrefresh is true while a load runs, so repeated taps do not start overlapping
			// loads.
			if (!isrefresh) {// 如果不是刷新状态
				// Dropping the list makes doInBackground build a fresh one with the welcome entry,
				// so the history is reloaded from page 1 rather than appended to.
				chatlist = null;
				btRefresh.setVisibility(View.GONE);
				pbrefresh.setVisibility(View.VISIBLE);
				btsend.setEnabled(false);// 设置发送按钮不可用
				nomoredata = false;
				isfirst = true;
				startpage = 1;
				fillData(startpage);
			}
			break;
		case R.id.iv_chat_image:// 聊天图片
			// Toggles the expression panel, hiding the soft keyboard before the panel is shown.
			if (llchatexpress.getVisibility() == View.GONE) {
				if (imm.isActive()) { // 强制隐藏软键盘
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				llchatexpress.setVisibility(View.VISIBLE);
			} else {
				if (llchatexpress.getVisibility() == View.VISIBLE) {
					llchatexpress.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.et_chat_content:// 输入框
			if (llchatexpress.getVisibility() == View.VISIBLE) {
				llchatexpress.setVisibility(View.GONE);
			}
			// The keyboard is requested only when the input method manager reports itself
			// inactive.
			if (!imm.isActive()) { // 调用软键盘
				imm.showSoftInput(v, 0);
			}
			break;
		case R.id.bt_chat_send:
			// After trim, input made only of spaces is ignored.
			String content = etcontent.getText().toString().trim();
			if (content != null && !"".equals(content)) {
				etcontent.setText("");
				// The time is stored as whole seconds in a string, e.g. 12345678 ms gives "12345".
				long time = System.currentTimeMillis();
				cm = new ChatMessage();
				cm.setContent(content);
				cm.setIsFrombts("0");
				cm.setTime(new StringBuilder().append(time / 1000).toString());
				cm.setShowtime(true);
				// The question is shown at once, before the server replies; a failure later only
				// sets its error flag.
				sendMessage(uid, content);
				ChatMessage mm = new ChatMessage();
				mm.setContent("您的问题已提交请等待管理员回复");
				mm.setIsFrombts("1");
				mm.setTime(new StringBuilder().append(time / 1000).toString());
				mm.setShowtime(false);
				// Appends the question and then a local acknowledgement; the acknowledgement is
				// never sent to the server.
				chatlist.add(chatlist.size(), cm);
				chatlist.add(chatlist.size(), mm);
				adapter.setList(chatlist);
				adapter.notifyDataSetChanged();
				chatlistview.setSelection(chatlist.size());

			}
			break;

		}
	}

	/**
	 * Draws each ChatMessage as either a staff reply ("1" in isFrombts) or a customer message,
	 * reusing row views through the Holder stored in the view tag.
	 */
	class ChatListAdapter extends BaseAdapter {
		ArrayList<ChatMessage> list;

		public ChatListAdapter(ArrayList<ChatMessage> list) {
			this.list = list;
		}

		/**
		 * Holds a reference to the list rather than a copy, so changes to chatlist show after
		 * notifyDataSetChanged.
		 */
		public void setList(ArrayList<ChatMessage> list) {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = mInflater.inflate(R.layout.chat_list_item, null);
				holder.tvtime = (TextView) convertView
						.findViewById(R.id.tv_chatlist_time);
				holder.tvbtscontent = (TextView) convertView
						.findViewById(R.id.tv_chatlist_item_bts);
				holder.tvcustomercontent = (TextView) convertView
						.findViewById(R.id.tv_chatlist_item_customer);
				holder.ivwarning = (ImageView) convertView
						.findViewById(R.id.iv_chatlist_item_warning);
				holder.ivcustomer = (ImageView) convertView
						.findViewById(R.id.iv_chatlist_item_customer);
				holder.llbts = (LinearLayout) convertView
						.findViewById(R.id.ll_chatlist_item_bts);
				holder.llcustomer = (LinearLayout) convertView
						.findViewById(R.id.ll_chatlist_item_customer);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			ChatMessage chatmessage = list.get(position);
			// The time row is shown only when showtime is set and the time is neither empty nor
			// the text "null".
			if (chatmessage.isShowtime()) {// 是否显示时间
				if (chatmessage.getTime() != null
						&& !"".equals(chatmessage.getTime())
						&& !"null".equals(chatmessage.getTime())) {
					holder.tvtime.setVisibility(View.VISIBLE);
					holder.tvtime.setText(Utils.getDate(chatmessage.getTime()));
				} else {
					holder.tvtime.setVisibility(View.GONE);
				}
			} else {
				holder.tvtime.setVisibility(View.GONE);
			}
			// The same customer image is loaded again for every row that is bound.
			Bitmap b = Utils.getCustomerImage(CallCenterActivity.this);
			if (b != null) {
				holder.ivcustomer.setImageBitmap(b);
			}

			// Any isFrombts value other than "1" is drawn as a customer message.
			if ("1".equals(chatmessage.getIsFrombts())) {// 客服的回复
				holder.llcustomer.setVisibility(View.GONE);
				holder.llbts.setVisibility(View.VISIBLE);

				if (chatmessage.getContent() != null
						&& !"".equals(chatmessage.getContent())
						&& !"null".equals(chatmessage.getContent())) {// 回复消息不为空
					holder.tvbtscontent.setText(chatmessage.getContent());
				}

			} else {// 客户提问的消息
				holder.llbts.setVisibility(View.GONE);
				holder.llcustomer.setVisibility(View.VISIBLE);
				if (chatmessage.getContent() != null
						&& !"".equals(chatmessage.getContent())
						&& !"null".equals(chatmessage.getContent())) {// 提问消息不为空
					holder.tvcustomercontent.setText(chatmessage.getContent());
				}

			}
			// Rows whose send failed get a warning icon; tapping it resends that message's text.
			if (chatmessage.isExc()) {// 出现异常
				holder.ivwarning.setVisibility(View.VISIBLE);
				holder.ivwarning.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Setting cm first makes sendMessage capture this row's message, so the
						// result flags this same item.
						cm = chatlist.get(position);
						sendMessage(uid, cm.getContent());
					}
				});
			} else {
				holder.ivwarning.setVisibility(View.GONE);
			}

			return convertView;
		}

		class Holder {
			TextView tvtime;
			TextView tvbtscontent;
			TextView tvcustomercontent;
			ImageView ivwarning;
			ImageView ivcustomer;
			LinearLayout llbts;
			LinearLayout llcustomer;
		}

	}

	/**
	 * Holds the item count from the server and is then overwritten with the page count.
	 */
	private int total;

	/**
	 * 拉取历史记录
	 */
	private void fillData(final int page) {
		// Runs the request in doInBackground, then merges the result into chatlist on the main
		// thread in onPostExecute.
		task = new AsyncTask<String, Void, ArrayList<ChatMessage>>() {
			long itemtime1 = 1000L;

			@Override
			protected ArrayList<ChatMessage> doInBackground(String... params) {
				ArrayList<ChatMessage> list = null;
				try {
					// params[0] is the messagelist string resource, e.g. a base URL with
					// "?uid=7&page=1" appended.
					String path = params[0] + "?uid=" + uid + "&page=" + page;
					String json = Utils.getJson(path);

					// Creates the list on the worker thread when it is missing, so both the first
					// load and a refresh start with the welcome entry.
					if (chatlist == null) {
						chatlist = new ArrayList<ChatMessage>();
						ChatMessage m = new ChatMessage();
						m.setContent("欢迎使用示例问题反馈系统");
						m.setIsFrombts("1");
						chatlist.add(m);
					}
					if (json != null && !"".equals(json)
							&& !"null".equals(json)) {
						JSONObject obj = new JSONObject(json);
						String totalstr = obj.getString("total");
						Utils.log("---total--" + totalstr);

						// A total of "0" leaves list null, so onPostExecute shows only what
						// chatlist already holds.
						if ("0".equals(totalstr)) {
							handler.sendEmptyMessage(PARSEMESSAGE_NUMBER_ISZERO);
						} else {
							// Rounds up to whole pages: 25 items with maxcount 10 give 25 % 10 =
							// 5, so 3 pages; 20 items give 2.
							total = Integer.parseInt(totalstr);
							// 将总条数换算为总页数
							if ((total % maxcount) != 0) {
								total = total / maxcount + 1;
							} else {
								total = total / maxcount;
							}
							// e.g. with 3 pages, loading page 3 or later marks that there is no
							// more data.
							if (total <= page) {
								nomoredata = true;
							}
							String jsonlist = obj.getString("lists");
							list = JsonUtil.parseChatMessage(jsonlist);
						}

					}
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(SOCKETTIMEOUTEXC);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return list;
			}

			@Override
			protected void onPreExecute() {
				isloading = true;
				isrefresh = true;

				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ArrayList<ChatMessage> result) {
				Utils.log("-------result is null----" + (result == null));
				btsend.setEnabled(true);// 设置发送按钮可用
				// Only the null check decides this branch; a null result still binds the current
				// chatlist below.
				if (result != null && !"".equals(result)
						&& !"null".equals(result)) {// 显示总数和聊天记录
					for (int i = 0; i < result.size(); i++) {
						Utils.log("------" + i + "::" + result.get(i).getContent());
						// Each item goes in at index 1, right after the welcome entry, so the
						// shown order is the reverse of result: [A,B,C] becomes welcome,C,B,A.
						chatlist.add(1, result.get(i));
						// An acknowledgement at index 2 lands just after the item just inserted;
						// for i > 0 it is added only when the item before it in result, which is
						// shown after it, is marked "0".
						if (i > 0) {
							if (!"1".equals(result.get(i).getIsFrombts())) {
								if ("0".equals(result.get(i - 1).getIsFrombts())) {
									ChatMessage mm = new ChatMessage();
									mm.setContent("您的问题已提交请等待管理员回复");
									mm.setIsFrombts("1");
									mm.setShowtime(false);
									chatlist.add(2, mm);
								}

							}

						} else {
							// The first result item, which ends up shown last, gets an
							// acknowledgement whenever it is not a staff reply.
							if (!"1".equals(result.get(i).getIsFrombts())) {
								ChatMessage mm = new ChatMessage();
								mm.setContent("您的问题已提交请等待管理员回复");
								mm.setIsFrombts("1");
								mm.setShowtime(false);
								chatlist.add(2, mm);
							}

						}

					}

					// The adapter is created on the first load, and later loads only swap in the
					// list and refresh it.
					if (adapter == null) {
						adapter = new ChatListAdapter(chatlist);
						chatlistview.setAdapter(adapter);
					} else {
						adapter.setList(chatlist);
						adapter.notifyDataSetChanged();
					}

				} else {

					if (adapter == null) {
						adapter = new ChatListAdapter(chatlist);
						chatlistview.setAdapter(adapter);
					} else {
						adapter.setList(chatlist);
						adapter.notifyDataSetChanged();
					}

				}

				// Scrolls to the last row after a load when isfirst is set.
				if (isfirst) {
					chatlistview.setSelection(chatlist.size());
				}
				isloading = false;
				isrefresh = false;
				btRefresh.setVisibility(View.VISIBLE);
				pbrefresh.setVisibility(View.GONE);
			}

		}.execute(getResources()
				.getString(R.string.messagelist));
	}

	/**
	 * 提交用户问题
	 */
	private void sendMessage(final String uid, final String content) {
		// Captured now because cm may be replaced by another send or a resend before the request
		// finishes.
		final ChatMessage sent = cm;
		new Thread() {

			@Override
			public void run() {
				try {
					String path = getResources().getString(
							R.string.sendquestion);
					HttpClient httpclient = HttpClientUtil.getHttpClient();
					HttpPost httppost = new HttpPost(path);
					List<NameValuePair> postData = new LinkedList<NameValuePair>();
					postData.add(new BasicNameValuePair("uid", uid));
					postData.add(new BasicNameValuePair("content", content));
					Utils.log("uid:::" + uid + "::content=" + content);
					httppost.setEntity(new UrlEncodedFormEntity(postData,
							HTTP.UTF_8));
					HttpResponse response = httpclient.execute(httppost);
					

					Utils.log("---返回码--"+ response.getStatusLine().getStatusCode());

					// Success needs both HTTP 200 and a parsed status of "1"; every other status,
					// reply or exception posts SENDMESSAGE_ERROR for the same message.
					if (response.getStatusLine().getStatusCode() == 200) {
						String data = EntityUtils.toString(response.getEntity(),"utf-8");
						Utils.log("---返回数据--"+ data);
						if ("1".equals(JsonUtil.parseWebStatusJson2(data).getStatus())) {
							handler.obtainMessage(SENDMESSAGE_SUCCESS, sent).sendToTarget();
						} else {
							handler.obtainMessage(SENDMESSAGE_ERROR, sent).sendToTarget();
						}

					} else {
						handler.obtainMessage(SENDMESSAGE_ERROR, sent).sendToTarget();
					}
				} catch (Resources.NotFoundException e) {
					handler.obtainMessage(SENDMESSAGE_ERROR, sent).sendToTarget();
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					handler.obtainMessage(SENDMESSAGE_ERROR, sent).sendToTarget();
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					handler.obtainMessage(SENDMESSAGE_ERROR, sent).sendToTarget();
					e.printStackTrace();
				} catch (IOException e) {
					handler.obtainMessage(SENDMESSAGE_ERROR, sent).sendToTarget();
					e.printStackTrace();
				}catch (Exception e) {
					handler.obtainMessage(SENDMESSAGE_ERROR, sent).sendToTarget();
					e.printStackTrace();
				}

				super.run();
			}

		}.start();
	}

	@Override
	protected void onStop() {
		// 当activity不可用时需及时取消任务，否则后台一直执行任务直到任务被专门处理，执行onCancelled
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
			// 任务被取消之后即使后台任务还在执行，也不会再回调onPostExecute了
			task = null;
			loadcancelled = true;
		}
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads only a load that onStop cancelled, and clears the flag so it happens once.
		if (loadcancelled) {
			loadcancelled = false;
			fillData(startpage);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
