/*
 * Loads the list of topics for the doctor_id passed in the launch intent and shows them through a
 * new adapter when the handler receives the result. Tapping a topic opens TopicInfoActivity with
 * that topic's id and the doctor name passed along. Network outcomes arrive as handler messages: 1
 * carries the list, while 3 and 0 show error toasts.
 */
package com.ui.doctor;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.adapter.TopicListAdapter;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import cn.brirabex.bts.bean.Topic;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import cn.brirabex.bts.ui.topic.TopicInfoActivity;

public class TopicListActivity extends BaseActivity {
	@ViewInject(R.id.topiclist_lv)
	private ListView topiclist_lv;
	@ViewInject(R.id.topbar_leftbtn)
	private ImageView topbar_leftbtn;
	@ViewInject(R.id.topbar_title)
	private TextView topbar_title;
	/**
	 * Starts as an empty list so item lookups are defined before the first response arrives.
	 */
	private List<Topic> topicList;
	private TopicListAdapter topicListAdapter;
	private BitmapUtils bitmapUtils;
	private String doctor_id;
	private String doctor_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topiclist);
		ViewUtils.inject(this);
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.subject_list_temp);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.subject_list_temp);
		Intent intent = getIntent();
		doctor_id = intent.getStringExtra("doctor_id");
		doctor_name = intent.getStringExtra("doctor_name");
		topbar_title.setText("互动话题");
		topicList = new ArrayList<Topic>();
		NetworkUtils.getNetWorkUtils(TopicListActivity.this).getTopicList(
				doctor_id, handler);
		showLoading(this);
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			finishLoading();
			switch (msg.what) {
			case 1:
				Bundle bundle = msg.getData();
				// Each successful response builds a new adapter around the received list instead
				// of updating an existing one.
				topicList = (List<Topic>) bundle.getSerializable("topicList");
				topicListAdapter = new TopicListAdapter(TopicListActivity.this,
						topicList, topiclist_lv);
				topiclist_lv.setAdapter(topicListAdapter);
				break;
			case 3:
				showShortToast(TopicListActivity.this.getResources().getString(R.string.network_handler_whats_dataerror));
				break;
			case 0:
				showShortToast(TopicListActivity.this.getResources().getString(R.string.network_handler_whats_fail));
				break;
			default:
				break;
			}
		}
	};

	@OnClick({ R.id.topbar_leftbtn })
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_leftbtn:
			finish();
			break;

		default:
			break;
		}
	}

	@OnItemClick({ R.id.topiclist_lv })
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, long id) {
		Intent intent = new Intent();
		intent.setClass(TopicListActivity.this, TopicInfoActivity.class);
		// position indexes topicList, the same list the current adapter was built with.
		intent.putExtra("topic_id", topicList.get(position).getTopic_id());
		intent.putExtra("doctor_name", doctor_name);
		startActivity(intent);
	}

}
