/*
 * Runs a chat-style feedback thread between the user and customer service. onCreate binds an
 * adapter to the messages list, loads the thread through getData, and wires pull-to-refresh to
 * request it again; the submit button sends the typed text to the server. All replies go to
 * consultationRecordsActivityHandler. Code 1 replaces the list with the fetched records in
 * reversed order, code 4 appends the locally built sendMessage once the server accepts it, and
 * codes 0, 3 and 5 show toasts. The adapter is created once over messages, so each update changes
 * that list in place and then calls notifyDataSetChanged.
 */
package com.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.brirabex.bts.R;

import com.BaseApplication;
import com.adapter.CustomerServierAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.model.ConsultationRecordMessage;
import com.network.NetworkUtils;
import com.tools.Strings;
import com.ui.widget.RefreshableView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 客服对话
 */
public class CustomerServierActivity extends BaseActivity
{
	public static CustomerServierActivity customerServierActivity;
	// 存储数据
	public List<ConsultationRecordMessage> messages;

	@ViewInject(R.id.nameauthentiction_back)
	private ImageView nameauthentiction_back;

	@ViewInject(R.id.list_consultationrecords)
	private ListView listView;

	@ViewInject(R.id.consultationrecords_submit)
	private LinearLayout consultationrecords_submit;

	@ViewInject(R.id.consultationrecords_input)
	private EditText consultationrecords_input;
	/**
	 * Built before submitting and kept until the server answers with code 4; a second submit
	 * before that reply overwrites it.
	 */
	private ConsultationRecordMessage sendMessage;
	private CustomerServierAdapter adapter;
	private RefreshableView refreshableView;
	/**
	 * Passed to every getFeedbacks call and never changed here, so both the first load and each
	 * refresh ask for page 1.
	 */
	private int askPage = 1;

	@OnClick(
			{ R.id.nameauthentiction_back,
			R.id.consultationrecords_submit })
	private void onclick(View v)
	{
		switch (v.getId())
		{
		case R.id.nameauthentiction_back:
			//返回
			finish();
			break;
		case R.id.consultationrecords_submit:
			String msg=consultationrecords_input.getText().toString();
			//输入文字验证
			if(Strings.isNullOrEmpty(msg)){
				showShortToast("请先输入需要咨询的问题");
			}else{
				// 先准备要添加到列表的消息
				sendMessage = new ConsultationRecordMessage();
				sendMessage.setIfadmin(0);
				sendMessage.setContent(msg);
				//使用默认的头像
				sendMessage
						.setHead("http://www.medapp.example/statics/images/user_pic_m.jpg");
				// 请求服务器
				NetworkUtils.getNetWorkUtils(this)
						.submitFeedfack(
								mApplication.userBean.getUid(),
								msg,
								consultationRecordsActivityHandler);
				// The dialog opens after the request is queued; finishLoading in the handler
				// closes it whatever code comes back.
				showLoading(this);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.consultationrecords);
		ViewUtils.inject(this);
		customerServierActivity = CustomerServierActivity.this;
		
		messages = new ArrayList<ConsultationRecordMessage>();
		// The adapter keeps this same list instance, which the handler clears and refills, so
		// messages must not be reassigned or the view would stop seeing updates.
		adapter = new CustomerServierAdapter(this, messages);
		listView.setAdapter(adapter);
		//请求数据
		getData();
		refreshableView=(RefreshableView) findViewById(R.id.refreshable_view);
		// A refresh request goes out only when a uid exists; without one, finishRefreshing is
		// called at once so the pull header does not stay open.
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener()
		{
			
			@Override
			public void onRefresh()
			{
				//请求最新数据
				if(BaseApplication.baseApplication.userBean.getUid()!=null){
					NetworkUtils.getNetWorkUtils(CustomerServierActivity.this)
					.getFeedbacks(
							CustomerServierActivity.this.mApplication.userBean
									.getUid(), askPage,
									consultationRecordsActivityHandler);
				}else{
					refreshableView.finishRefreshing();
					LogUtils.i("当前无UID，不请求客服聊天记录");
				}
			}
		}, 0);
	}
	
	public Handler consultationRecordsActivityHandler = new Handler()
			{
				@SuppressWarnings("unchecked")
				@Override
				public void handleMessage(Message msg)
				{
					// finishLoading runs for every code, but finishRefreshing only runs in cases
					// 1, 0 and 3.
					finishLoading();
					switch (msg.what)
					{
					// 消息发送失败
					case 5:
						showShortToast("消息发送失败");
						break;
						//刷新成功
					case 1:
						refreshableView.finishRefreshing();
						Bundle bundle = msg.getData();
						// 清空messages后重新添加
						messages.clear();
						messages.addAll((List<ConsultationRecordMessage>) bundle
								.getSerializable("recordMessage"));
						// Reversal flips the server order, e.g. a reply of [c, b, a] is shown as
						// [a, b, c], and the scroll below then lands on the entry that came first
						// in the reply.
						Collections.reverse(messages);
						LogUtils.i(messages.size()+"");
						adapter.notifyDataSetChanged();
						// 显示最后一条
						listView.setSelection(listView.getCount() - 1);
						break;
					case 0://网络超时
						refreshableView.finishRefreshing();
						showShortToast("网络超时");
						break;
					case 3://数据错误
						refreshableView.finishRefreshing();
						showShortToast("数据错误");
						break;
					case 4://反馈成功
						// 直接在本地添加发送的消息
						messages.add(sendMessage);
						adapter.notifyDataSetChanged();
						consultationrecords_input.setText("");
						// 显示最后一条
						listView.setSelection(listView.getCount() - 1);
						break;
					default:
						break;
					}
				}
			};

	public void getData()
	{
		
		if (BaseApplication.baseApplication.userBean.getUid() != null)
		{
			NetworkUtils.getNetWorkUtils(this).getFeedbacks(
					mApplication.userBean.getUid(), askPage,
					consultationRecordsActivityHandler);
			showLoading(this);
		} else
		{
			LogUtils.i("当前无UID，不请求客服聊天记录");
		}
	}

}
