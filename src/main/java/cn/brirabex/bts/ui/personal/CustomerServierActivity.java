/*
 * Shows the customer-service chat history in a list and lets the user post a new question.
 * onCreate builds one shared messages list behind the adapter and requests the history.
 * Pull-to-refresh sends the same request. The network calls are given
 * consultationRecordsActivityHandler, which replaces the list on what 1 and appends the pending
 * sendMessage on what 4. A submit therefore has to set sendMessage before its request goes out,
 * because the success branch adds that object rather than anything from the reply.
 */
package cn.brirabex.bts.ui.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.personal.CustomerServierAdapter;
import cn.brirabex.bts.api.widget.RefreshableView;
import cn.brirabex.bts.bean.ConsultationRecordMessage;
import cn.brirabex.bts.network.personal.PersonalNetWorkUtils;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.base.BaseApplication;
import cn.brirabex.bts.utils.tools.Strings;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomerServierActivity extends BaseActivity {
	@ViewInject(R.id.nameauthentiction_back)
	private ImageView nameauthentiction_back;

	@OnClick({R.id.nameauthentiction_back,R.id.consultationrecords_submit})
	private void onclick(View v) {
		switch (v.getId()) {
		case R.id.nameauthentiction_back:
			finish();

			break;
			
		case R.id.consultationrecords_submit:
		    String msg = consultationrecords_input.getText().toString();
			// Blank input only shows a toast; no message object is built and no request is sent.
			if(!Strings.isNullOrEmpty(msg))
			{
				// Kept until the send result arrives; a second submit before then replaces it, so
				// only the latest one is appended on success.
				sendMessage = new ConsultationRecordMessage();
		    	// 0 marks the message as the user's own, as the adapter distinguishes it from
		    	// admin replies.
		    	sendMessage.setIfadmin(0);
				//0代表是我自己
				sendMessage.setContent(msg);
				sendMessage.setHead("http://app.example/Public/img/user_pic_m.jpg");
				PersonalNetWorkUtils.getNetWorkUtils_2(this).submitFeedfack(mApplication.userBean.getUid(), msg,consultationRecordsActivityHandler);
				showLoading(this);
			}
			else
			  {
				showShortToast("请先输入需要咨询的问题");
			}
			
			break;
		}
	}

	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	public static CustomerServierActivity customerServierActivity;
	private RefreshableView refreshableView;// 刷新控件
	/**
	 * Page number sent with each history request; nothing in this class changes it, so both the
	 * first load and every refresh ask for page 1.
	 */
	private int askPage = 1;
	public List<ConsultationRecordMessage> messages;
	@ViewInject(R.id.list_consultationrecords)
	private ListView listView;

	@ViewInject(R.id.consultationrecords_input)
	private EditText consultationrecords_input;

	@ViewInject(R.id.consultationrecords_submit)
	private LinearLayout consultationrecords_submit;

	private CustomerServierAdapter adapter;
	private ConsultationRecordMessage sendMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consultationrecords);
		ViewUtils.inject(this);
		customerServierActivity = this;
		messages = new ArrayList<ConsultationRecordMessage>();
		// The adapter keeps this list object, so later updates must change its contents in place
		// rather than assign a new list.
		adapter = new CustomerServierAdapter(this, messages,mApplication.userBean.getUserImgUrl());
		listView.setAdapter(adapter);
		getData();
		refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh does not show the loading dialog; with no uid the pull indicator is
				// closed at once so it does not stay open.
				if (BaseApplication.baseApplication.userBean.getUid() != null) {
					PersonalNetWorkUtils.getNetWorkUtils_2(
							CustomerServierActivity.this).getFeedbacks(
							mApplication.userBean.getUid(), askPage,
							consultationRecordsActivityHandler);
				} else {
					refreshableView.finishRefreshing();
					LogUtils.i("当前无UID，不请求客服聊天记录");
				}
			}
		}, 0);
	}

	/**
	 * 获取客服聊天记录数据
	 */
	public void getData() {
		// Without a uid nothing is requested and no loading dialog appears.
		if (BaseApplication.baseApplication.userBean.getUid() != null) {
			PersonalNetWorkUtils.getNetWorkUtils_2(this).getFeedbacks(
					mApplication.userBean.getUid(), askPage,
					consultationRecordsActivityHandler);
			showLoading(this);
		} else {
			LogUtils.i("当前无UID，不请求客服聊天记录");
		}
	}

	public Handler consultationRecordsActivityHandler = new Handler() {
		@SuppressWarnings({ "unused", "unchecked" })
		@Override
		public void handleMessage(Message msg) {
			// Runs for every result code, including send results, so the dialog shown by submit or
			// getData is always closed.
			finishLoading();
			switch (msg.what) {
			case 1:
				refreshableView.finishRefreshing();
				Bundle bundle = msg.getData();
				// Cleared and refilled rather than reassigned, keeping the adapter's list
				// reference valid.
				messages.clear();
				messages.addAll((List<ConsultationRecordMessage>) bundle.getSerializable("recordMessage"));
				// The received order is reversed before display, and the list then scrolls to its
				// last row.
				Collections.reverse(messages);
				LogUtils.i(messages.size() + "");
				adapter.notifyDataSetChanged();
				listView.setSelection(listView.getCount()-1);
				break;
			case 0:
				refreshableView.finishRefreshing();
				showShortToast("网络超时");
				break;

			case 3:
				refreshableView.finishRefreshing();
				showShortToast("数据错误");
				break;
				
			// The sent message is added locally instead of reloading the history, and the input
			// box is emptied only on success.
			case 4://发送消息成功，需要将信息本地化
				messages.add(sendMessage);
				adapter.notifyDataSetChanged();
				consultationrecords_input.setText("");
				listView.setSelection(listView.getCount()-1);
				break;
				
			case 5:
				showShortToast("消息发送失败");
				break;

			default:
				break;
			}
		}
	};

}
