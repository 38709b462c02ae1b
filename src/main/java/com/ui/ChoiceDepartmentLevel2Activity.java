/*
 * Shows one group's sub-departments from the intent and returns a choice to
 * ChoiceDepartmentActivity. The parent's static CHOICE_STATE, read both at creation and on each
 * tap, decides the mode. In own mode a tap returns that one item at once. In liked mode taps
 * toggle favorite flags, and the sure button returns the group name with the whole edited list.
 */
package com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.adapter.ChoiceDepartment_2_ListAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import cn.brirabex.bts.bean.Department_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import cn.brirabex.bts.ui.base.BaseActivity;

public class ChoiceDepartmentLevel2Activity extends BaseActivity {
	@ViewInject(R.id.lv)
	private ListView listView;
	@ViewInject(R.id.choice_department_level2_name)
	private TextView tv_name;
	@ViewInject(R.id.choice_department_level2_back)
	private LinearLayout back;
	@ViewInject(R.id.choice_department_level2_sure)
	private Button sure;
	@ViewInject(R.id.choice_department_title)
	private TextView department2_title;
	private String name;
	private List<Department_2> list;
	private ChoiceDepartment_2_ListAdapter mAdapter;

	@OnClick({ R.id.choice_department_level2_back,R.id.choice_department_level2_sure })
	public void testButtonClick(View v) {//不同按钮的点击事件
		switch (v.getId()) {
		case R.id.choice_department_level2_back:
			// Finishing without setResult gives the parent RESULT_CANCELED, which it ignores, so
			// toggles made here are not applied there.
			finish();
			break;
		case R.id.choice_department_level2_sure:
			// 返回数据
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("name", name);
			// The full list is returned, carrying every isFavorite flag rather than only the
			// toggled ones; the parent matches the group by name.
			bundle.putSerializable(
					"ChoiceDepartmentLevel2Activity", (Serializable) list);
			intent.putExtras(bundle);
			
			ChoiceDepartmentLevel2Activity.this.setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;

		}
	}
	/**
	 * 返回监听 直接结束
	 */
	@Override
	public void onBackPressed() {
		// Same as the back button: no result is set.
		ChoiceDepartmentLevel2Activity.this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_department2);
		ViewUtils.inject(this);
		list = new ArrayList<Department_2>();
		// 设置界面
		if (ChoiceDepartmentActivity.CHOICE_STATE == ChoiceDepartmentActivity.CHOICE_DEPARTMENT_MY_FROM_STATE) {
			department2_title.setText("我所在的科室");
			sure.setVisibility(View.GONE);
		}else {
			department2_title.setText("我感兴趣的科室");
			sure.setVisibility(View.VISIBLE);
		}
		Intent intent = this.getIntent();
		name = intent.getStringExtra("name");
		tv_name.setText(name);
		// 对内容进行处理
		list = (List<Department_2>) intent.getSerializableExtra("department_2List");
		mAdapter = new ChoiceDepartment_2_ListAdapter(list, this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (ChoiceDepartmentActivity.CHOICE_STATE) {
				case ChoiceDepartmentActivity.CHOICE_DEPARTMENT_MY_FROM_STATE:
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("mydepartment", (Serializable) list.get(position));
					intent.putExtras(bundle);
					
					ChoiceDepartmentLevel2Activity.this.setResult(RESULT_OK, intent);
					finish();
					break;
				case ChoiceDepartmentActivity.CHOICE_DEPARTMENT_MY_LIKE_STATE:
					// Toggles the item in place; nothing is returned until sure is pressed.
					list.get(position).setIsFavorite(!list.get(position).getIsFavorite());
					break;
				default:
					break;
				}
				// Runs after either branch so a toggled row is redrawn.
				mAdapter.notifyDataSetChanged();
			}

		});
	}
}
