/*
 * Shows the user's activation codes and lets them submit a new one. setupView reads uid and auth
 * from the "user" preferences and wires the buttons, then fillData loads the list in an AsyncTask.
 * The loaded list backs MyAdapter. submitCode posts a code from a plain Thread. Both background
 * paths report to the handler by message code, and the handler shows or hides ll_loading and
 * ll_main. After loading, list, codes and the adapter's list are one ArrayList, so a code added on
 * success also shows up in the rows and in item clicks.
 */
package cn.brirabex.bts;

import cn.brirabex.bts.ui.base.BaseActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.bean.ActiveCode;
import cn.brirabex.bts.util.DialogUtil;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.utils.tools.Utils;
import cn.jalvodex.activitys.SpecialItemActivity;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.json.JSONObject;

public class PersonalOrderActivity extends BaseActivity {
	private ListView mListView;
	private Button btBack;
	private EditText etCode;
	private Button btSubmit;
	private MyAdapter adapter;
	private LayoutInflater mInflater;
	private SharedPreferences sp;
	private String uid;
	private String auth;
	private LinearLayout ll_loading;
	private LinearLayout ll_main;
	/**
	 * The list that item clicks index into. It is kept as the same object as list and the
	 * adapter's list.
	 */
	private ArrayList<ActiveCode> codes;

	private static final int PARSEORDER_EXC = 0x46;
	private static final int PARSEORDER_NULL = 0x47;
	private static final int PARSEORDER_ERROR = 0x48;
	private static final int PERSONORDER_SOCKETTIMEOUTEXCEPTION = 0x49;
	private static final int CODE_ERROR = 0x4a;
	private static final int CODE_SUCCESS = 0x4b;
	private static final int CODE_EXP = 0x4c;
	private ArrayList<ActiveCode> list;
	/**
	 * Kept as a field so the timeout branch of the handler and onDestroy can cancel the running
	 * load.
	 */
	AsyncTask<String, Void, ArrayList<ActiveCode>> task = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_order);
		findView();
		setupView();
	}

	private void setupView() {
		// Read before fillData or submitCode can run, because both URLs embed uid and auth.
		// Missing keys become empty strings.
		sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		uid = sp.getString("uid", "");
		auth = sp.getString("auth", "");
		// Must be set before fillData, because MyAdapter.getView inflates rows with it.
		mInflater = LayoutInflater.from(this);
		btBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PersonalOrderActivity.this.finish();
			}
		});
		btSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String code = etCode.getText().toString().trim();
				// Because of the trim above, input made only of spaces is rejected here.
				if (code == null || "".equals(code)) {
					Utils.showTaost(PersonalOrderActivity.this, "激活码不能为空，请输入激活码！");

				} else {
					submitCode(code);
				}
			}
		});
		fillData();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(PersonalOrderActivity.this,
						SpecialItemActivity.class);
				// Row n of the adapter is element n of codes, since both refer to the same list.
				intent.putExtra("id", codes.get(position).getId());
				intent.putExtra("title", codes.get(position).getTitle());
				startActivity(intent);
			}
		});
	}

	private void submitCode(final String code) {
		// Shown until the handler receives CODE_SUCCESS, CODE_ERROR or CODE_EXP, each of which
		// hides it.
		ll_loading.setVisibility(View.VISIBLE);
		// For example, base S, uid "7", auth "x" and code "AB12" give S?uid=7&auth=x&code=AB12.
		// The values are appended exactly as they are.
		final String codepath = getResources().getString(R.string.submitcode)
				+ "?uid=" + uid + "&auth=" + auth + "&code=" + code;
		// The request runs off the main thread. Results return through the handler, because views
		// may only be changed on the main thread.
		new Thread() {
			public void run() {
				try {
					String json = Utils.getJson(codepath);
					JSONObject obj = new JSONObject(json);
					// Only status "1" counts as accepted. A missing key or an unparsable body
					// throws and ends up as CODE_EXP.
					if ("1".equals(obj.getString("status"))) {
						ActiveCode acode = new ActiveCode();
						acode.setCode(obj.getString("code"));
						acode.setId(obj.getString("id"));
						acode.setTime(obj.getString("activetime"));
						acode.setTitle(obj.getString("title"));
						Message msg = new Message();
						msg.what = CODE_SUCCESS;
						msg.obj = acode;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(CODE_ERROR);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(CODE_EXP);
					e.printStackTrace();
				}
			}
		}.start();
	}

	// 请求数据
	private void fillData() {
		String path = getResources().getString(R.string.order) + "?uid=" + uid
				+ "&auth=" + auth;
		task = new AsyncTask<String, Void, ArrayList<ActiveCode>>() {
			@Override
			protected ArrayList<ActiveCode> doInBackground(String... params) {
				String urlstr = params[0];
				String json;
				ArrayList<ActiveCode> beans = null;
				try {
					json = Utils.getJson(urlstr);
					// An empty or null body sends PARSEORDER_ERROR and leaves beans null.
					if (json != null && !"".equals(json)) {
						beans = JsonUtil.parseOrderCodeJson(json);
					} else {
						handler.sendEmptyMessage(PARSEORDER_ERROR);
					}
				} catch (SocketTimeoutException e) {
					handler.sendEmptyMessage(PERSONORDER_SOCKETTIMEOUTEXCEPTION);
					e.printStackTrace();
				} catch (Exception e) {
					handler.sendEmptyMessage(PARSEORDER_EXC);
					e.printStackTrace();
				}
				// This is null after any failure. onPostExecute then leaves the views alone, and
				// the message already sent restores the layout.
				return beans;
			}

			@Override
			protected void onPreExecute() {
				PersonalOrderActivity.this.ll_loading.setVisibility(View.VISIBLE);
				// The list area is hidden while loading, so an old list is not shown under the
				// spinner.
				PersonalOrderActivity.this.ll_main.setVisibility(View.INVISIBLE);
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ArrayList<ActiveCode> result) {
				if (result != null) {
					// list is only assigned on success. After a failed load it stays null, and
					// CODE_SUCCESS creates it later.
					PersonalOrderActivity.this.list = result;
					PersonalOrderActivity.this.ll_loading.setVisibility(View.GONE);
					PersonalOrderActivity.this.ll_main.setVisibility(View.VISIBLE);
					codes = result;
					adapter = new MyAdapter(list);
					mListView.setAdapter(adapter);
				}
			}
		};
		task.execute(path);
	}

	private void findView() {
		btBack = (Button) findViewById(R.id.bt_back);
		mListView = (ListView) findViewById(R.id.lv_order);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		ll_main = (LinearLayout) findViewById(R.id.ll_personorder_main);
		etCode = (EditText) findViewById(R.id.et_order_code);
		btSubmit = (Button) findViewById(R.id.bt_order_submit);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case PARSEORDER_EXC:
				PersonalOrderActivity.this.ll_loading.setVisibility(View.GONE);
				PersonalOrderActivity.this.ll_main.setVisibility(View.VISIBLE);
				DialogUtil.showErrorDialog(PersonalOrderActivity.this, "提示", "暂未有你的激活码记录", false, false);
				break;
			case PARSEORDER_ERROR:
				PersonalOrderActivity.this.ll_loading.setVisibility(View.GONE);
				PersonalOrderActivity.this.ll_main.setVisibility(View.VISIBLE);
				DialogUtil.showErrorDialog(PersonalOrderActivity.this, "提示", "暂未有你的激活码记录", false, false);
				break;
			case PARSEORDER_NULL:
				PersonalOrderActivity.this.ll_loading.setVisibility(View.GONE);
				PersonalOrderActivity.this.ll_main.setVisibility(View.VISIBLE);
				DialogUtil.showErrorDialog(PersonalOrderActivity.this, "提示", "暂未有你的激活码记录", false, false);
				break;
			case PERSONORDER_SOCKETTIMEOUTEXCEPTION:
				PersonalOrderActivity.this.ll_loading.setVisibility(View.GONE);
				PersonalOrderActivity.this.ll_main.setVisibility(View.VISIBLE);
				// The timeout message is queued before doInBackground returns, so it is usually
				// handled while the status is still RUNNING. fillData then starts a fresh task and
				// reassigns the field.
				if (task != null
						&& task.getStatus() == AsyncTask.Status.RUNNING) {
					// 若任务还在执行中，取消任务
					task.cancel(true);
					fillData();
				}
				break;

			case CODE_ERROR:
				ll_loading.setVisibility(View.GONE);
				etCode.setText("");
				DialogUtil.showErrorDialog(PersonalOrderActivity.this, "提示", "激活码不正确，请重新输入", false, false);
				break;
			case CODE_SUCCESS:
				ll_loading.setVisibility(View.GONE);
				etCode.setText("");
				Utils.showTaost(PersonalOrderActivity.this,"会议被成功激活，点击激活码条目进入相映会议列表");
				// After a failed initial load, list is null. The new list is also assigned to
				// codes so that clicks on the added row resolve.
				if (list == null) {
					list = new ArrayList<ActiveCode>();
					codes = list;
				}
				ActiveCode aCode = (ActiveCode) msg.obj;
				// Inserted at index 0 so the newest code appears at the top.
				list.add(0, aCode);
				// The adapter is built here when the initial load never created one. Otherwise
				// notifyDataSetChanged refreshes the existing adapter, which shares this list.
				if (adapter == null) {
					adapter = new MyAdapter(list);
					mListView.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
				break;
			case CODE_EXP:
				ll_loading.setVisibility(View.GONE);
				etCode.setText("");
				DialogUtil.showErrorDialog(PersonalOrderActivity.this, "提示", "激活码不正确，请重新输入", false, false);
				break;
			}
			super.handleMessage(msg);
		}
	};

	private class MyAdapter extends BaseAdapter {
		ArrayList<ActiveCode> list;

		public MyAdapter(ArrayList<ActiveCode> list) {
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
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and only a null convertView is inflated. The three text
			// views are then refilled for the current position.
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.personal_order_item, null);
			}
			TextView tvtitle = (TextView) convertView
					.findViewById(R.id.tv_order_item_title);
			TextView tvcode = (TextView) convertView
					.findViewById(R.id.tv_order_item_num);
			TextView tvtime = (TextView) convertView
					.findViewById(R.id.tv_order_item_time);
			tvtitle.setText(list.get(position).getTitle());
			tvcode.setText(list.get(position).getCode());
			// The stored time is passed through Utils.getDate before it is shown.
			tvtime.setText(Utils.getDate(list.get(position).getTime()));
			return convertView;
		}

	}

	@Override
	protected void onDestroy() {
		// Only a load that is still running is cancelled. A finished task is left as it is.
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
			task = null;
		}
		super.onDestroy();
	}
}
