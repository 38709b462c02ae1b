/*
 * Shows a list of subjects and opens the tapped one in BaseWebActivity, passing the subject's url
 * and its describe text as the page title. onCreate builds the adapter around subjectList.
 * onResume asks NetworkUtils for subject data only while that list is empty, and shows a loading
 * indicator. subjectTabHander receives the reply, hides the indicator and, on success, refills the
 * same list object in place before notifying the adapter.
 */
package cn.brirabex.bts.ui.subject;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.subject.SubjectListAdapter;
import cn.brirabex.bts.bean.subject.Subject;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.ui.base.BaseActivity;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

public class SubjectTab extends BaseActivity {

	@ViewInject(R.id.topbar_leftbtn)
	private ImageView topbar_leftbtn;
	@ViewInject(R.id.topbar_submit)
	private TextView topbar_submit;
	@ViewInject(R.id.topbar_title)
	private TextView topbar_title;
	@ViewInject(R.id.subjectTab_listview)
	private ListView listView;

	/**
	 * The adapter holds this exact list instance, so it must only be changed in place and never
	 * reassigned.
	 */
	private List<Subject> subjectList;

	private SubjectListAdapter adapter;

	@OnClick({ R.id.topbar_leftbtn })
	private void btnOnclick(View v) {
		switch (v.getId()) {
		case R.id.topbar_leftbtn:
			finish();
			break;

		default:
			break;
		}
	}

	@OnItemClick(R.id.subjectTab_listview)
	public void itemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(this, BaseWebActivity.class);
		// position indexes subjectList directly, which holds because the adapter shows this same
		// list in the same order.
		intent.putExtra("url", subjectList.get(position).getUrl());
		intent.putExtra("title", subjectList.get(position).getDescribe());
		startActivity(intent);

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subject_tab);
		ViewUtils.inject(this);
		topbar_title.setText("专  题");

		/* 实例化adapter */
		if (subjectList == null)
			subjectList = new ArrayList<Subject>();
		if (adapter == null)
			adapter = new SubjectListAdapter(this, subjectList, listView);
		listView.setAdapter(adapter);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();

		// A non-empty list means a reply already arrived, so coming back to the screen does not
		// fetch again.
		if (subjectList != null && subjectList.size() > 0) {
			LogUtils.i("已有专题数据不再请求");
		} else {
			NetworkUtils.getNetWorkUtils(this).getSubjectInfo(subjectTabHander);
			showLoading(this);
		}
	}

	/**
	 * Result codes are 0 for a timeout, 3 for a data error and 1 for success. finishLoading runs
	 * first for every code, including unknown ones, so the loading indicator never stays up.
	 */
	public Handler subjectTabHander = new Handler() {
		public void handleMessage(Message msg) {
			finishLoading();
			switch (msg.what) {
			case 0:
				showShortToast("请求超时，请检查网络连接！");
				break;
			case 3:
				showShortToast(getResources().getString(
						R.string.network_handler_whats_dataerror));
				break;
			case 1:
				Bundle bundle = msg.getData();
				// Clearing and then adding keeps the adapter's list reference valid and replaces
				// any earlier rows rather than appending to them.
				subjectList.clear();
				subjectList.addAll((List<Subject>) bundle
						.getSerializable("subjectList"));
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};
}
