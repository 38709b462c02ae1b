/*
 * Shows a list of subjects and opens one in a web page when tapped. On each resume with an empty
 * list, it asks NetworkUtils for the subjects, passing subjectTabHander, and shows the host's
 * loading view. The handler ends loading, then either fills the list or shows a toast. The list
 * and adapter are kept when the view is re-created, and the adapter is bound to that same list
 * object, so results are copied into it rather than replacing it.
 */
package com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.brirabex.bts.R;

import com.adapter.SubjectListAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.model.Subject;
import com.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class SubjectTab extends Fragment {
	private List<Subject> subjectList;
	private SubjectListAdapter adapter;
	private MyActivity myActivity;
	@ViewInject(R.id.subjectTab_listview)
	private ListView listView;

	@OnItemClick(R.id.subjectTab_listview)
	public void itemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 获取布局中的listview对应的位置
		Intent intent = new Intent();
		intent.setClass(getActivity(), BaseWebActivity.class);
		// The row's url and its describe text become the page address and the title for
		// BaseWebActivity.
		intent.putExtra("url", subjectList.get(position).getUrl());
		intent.putExtra("title", subjectList.get(position).getDescribe());
		getActivity().startActivity(intent);
	}

	// 创建Handler
	public Handler subjectTabHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			/*
			 * 根据服务器返回的结果自定义 之后所有的都按上面的消息规则定义 0为请求超时 1为请求成功 ...... 3为数据错误,json解析错误
			 */
			myActivity.finishLoading();
			switch (msg.what) {
			case 0:
				myActivity.showShortToast("请求超时，请检查网络连接！");
				break;

			case 1:
				Bundle bundle = msg.getData();
				// Clear and add into the existing list instead of assigning a new one, because the
				// adapter holds this object and notifyDataSetChanged only redraws what it holds.
				subjectList.clear();
				subjectList.addAll((List<Subject>) bundle
						.getSerializable("subjectList"));
				adapter.notifyDataSetChanged();
				break;

			case 3:
				myActivity.showShortToast(getResources().getString(
						R.string.network_handler_whats_dataerror));
				break;

			}

		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.subject_tab, container, false);
		ViewUtils.inject(this, view);
		myActivity = (MyActivity) getActivity();
		if (subjectList == null) {
			subjectList = new ArrayList<Subject>();
		}
		if (adapter == null) {
			adapter = new SubjectListAdapter(getActivity(), subjectList,
					listView);
		}
		listView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Once a fetch has filled the list, coming back to the tab reuses it; a fetch that left it
		// empty makes the next resume try again.
		if (subjectList != null && subjectList.size() > 0) {
			LogUtils.i("已有专题数据不再请求");
		} else {
			NetworkUtils.getNetWorkUtils(getActivity()).getSubjectInfo(
					subjectTabHander);
			MyActivity.myActivity.showLoading(MyActivity.myActivity);
		}

	}
}
