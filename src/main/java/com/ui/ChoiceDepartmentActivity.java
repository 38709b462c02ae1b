/*
 * Lets the user pick one own department and any number of liked ones from a two-level department
 * list. onCreate shows the saved choices and requests the list, and every server reply arrives at
 * choiceDepartmentActivityHander by message code. A row tap opens ChoiceDepartmentLevel2Activity
 * with that group's sub-list. The static CHOICE_STATE, set by the two tabs, tells both screens
 * whether the result is an own department or updated favorites. Submit or Back sends the own id
 * plus the liked ids, and a success reply saves the texts to preferences and closes the screen.
 */
package com.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.R;

import cn.brirabex.bts.ui.base.BaseApplication;
import com.adapter.ChoiceDepartment_1_ListAdapter;
import cn.brirabex.bts.utils.dbutils.DBhelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import cn.brirabex.bts.bean.Department_1;
import cn.brirabex.bts.bean.Department_2;
import cn.brirabex.bts.network.NetworkUtils;
import com.tools.SharePreferenceTool;
import cn.brirabex.bts.utils.tools.Strings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.HomeTab;
import cn.brirabex.bts.ui.meet.MeetingTab;
import cn.brirabex.bts.network.personal.PersonalNetWorkUtils;

public class ChoiceDepartmentActivity extends BaseActivity {
	// 当前选择的科室列表
	private List<Department_1> department_1List = null;
	// 适配器
	private ChoiceDepartment_1_ListAdapter adapter = null;
	// 本地数据库
	private DBhelper dBhelper;
	// 用户所选择的主科室
	private Department_2 department_my;
	// 用户点击的列表状态
	public static final int CHOICE_DEPARTMENT_MY_FROM_STATE = 0;
	public static final int CHOICE_DEPARTMENT_MY_LIKE_STATE = 1;
	/**
	 * This is static, and ChoiceDepartmentLevel2Activity reads it to decide whether a tap returns
	 * one department or toggles favorites. onCreate of a newly opened screen sets it back to the
	 * own-department mode; a recreated screen keeps it for the pending second-level result.
	 */
	public static int CHOICE_STATE = CHOICE_DEPARTMENT_MY_FROM_STATE;
	// 应用上下文状态
	private BaseApplication baseApplication;
	@ViewInject(R.id.linearlayout_mydepartment)
	private LinearLayout linearlayout_mydepartment;
	@ViewInject(R.id.linearlayout_my_like_department)
	private LinearLayout linearlayout_my_like_department;
	@ViewInject(R.id.linearlayout_mydepartment_bg)
	private LinearLayout linearlayout_mydepartment_bg;
	@ViewInject(R.id.linearlayout_my_like_department_bg)
	private LinearLayout linearlayout_my_like_department_bg;
	@ViewInject(R.id.choice_department_submit)
	private Button choice_department_submit;
	@ViewInject(R.id.choice_department_list)
	private ListView listView;
	@ViewInject(R.id.tv_mydepartment)
	private TextView tv_mydepartment;
	@ViewInject(R.id.tv_mylike_department)
	private TextView tv_mylike_department;
	// 用户所感兴趣的科室列表
	private List<Department_2> department_mylike;
	// 要存到数据库中的科室列表
	private List<Department_1> department_1List_toSave = new ArrayList<Department_1>();

	/**
	 * Starts as the saved own department's id, is set again when an own department comes back
	 * from the second-level page, and is saved with its name after a confirmed submit.
	 */
	private String myDepartmentId;
	// 界面点击事件
	
@OnClick({ R.id.linearlayout_mydepartment,R.id.linearlayout_my_like_department,R.id.choice_department_submit})
@TargetApi(16)
public void onClick(View v) {
		// Each tab sets CHOICE_STATE and swaps the pressed and unpressed backgrounds and text
		// colors of both tabs; View.setBackground needs API 16, hence the TargetApi annotation.
		switch (v.getId()) {
		case R.id.linearlayout_mydepartment:// 我所在的科室
			CHOICE_STATE = CHOICE_DEPARTMENT_MY_FROM_STATE;
				linearlayout_mydepartment_bg.setBackground(getResources().getDrawable(
						R.drawable.home_press_button_life));
				linearlayout_my_like_department_bg.setBackground(getResources()
						.getDrawable(R.drawable.home_press_like_button));

				tv_mydepartment
						.setTextColor(getResources().getColor(R.color.white));
				tv_mylike_department.setTextColor(getResources().getColor(
						R.color.blue_sky));

			adapter.notifyDataSetChanged();
			break;
		case R.id.linearlayout_my_like_department:// 我想了解的科室
			CHOICE_STATE = CHOICE_DEPARTMENT_MY_LIKE_STATE;
				linearlayout_mydepartment_bg.setBackground((getResources()
						.getDrawable(R.drawable.home_press_like_button)));
				linearlayout_my_like_department_bg.setBackground(getResources()
						.getDrawable(R.drawable.home_press_button_life));

				tv_mydepartment
						.setTextColor(getResources().getColor(R.color.blue_sky));
				tv_mylike_department.setTextColor(getResources().getColor(
						R.color.white));
			adapter.notifyDataSetChanged();
			break;
		case R.id.choice_department_submit:// 提交
			// 当选了主科室时提交主科室和感兴趣的科室
			if (department_my.getIdentifier() != null&&department_my.getIdentifier().length()>0) {
				List<String> idList = new ArrayList<String>();
				// The liked ids come from department_mylike as last computed, either on list load
				// or on return from the second level.
				for (int i = 0; i < department_mylike.size(); i++) {
					idList.add(department_mylike.get(i).getIdentifier());
				}
				NetworkUtils.getNetWorkUtils(ChoiceDepartmentActivity.this)
						.changeDepartments(baseApplication.getImei(),
								department_my.getIdentifier(), idList,
								choiceDepartmentActivityHander);
				this.showLoading(this);
			} else if(!Strings.isNullOrEmpty(tv_mydepartment.getText().toString())){//科室已经有值
				ChoiceDepartmentActivity.this.finish();
			}else {
				showShortToast("所在科室必须选择！");
			}
			break;
		default:
			break;

		}
	}

	// 自定义的Handler
	public Handler choiceDepartmentActivityHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every reply hides the loading indicator first, whatever its code.
			ChoiceDepartmentActivity.this.finishLoading();
			Bundle b;
			switch (msg.what) {
			case 0:// 网络错误
				MyActivity.myActivity.showShortToast(getResources().getString(
						R.string.network_handler_whats_fail));
				break;
			case 3:// 数据解析错误
				MyActivity.myActivity.showShortToast(getResources().getString(
						R.string.network_handler_whats_dataerror));
				break;
			case 1:// 从网上已获得数据
				// 数据库中不存在科室数据，则向服务器请求数据，并写入数据库中
				if (dBhelper.getDepartmentList() == null
						|| dBhelper.getDepartmentList().size() <= 0) {
					PersonalNetWorkUtils.getNetWorkUtils_2(ChoiceDepartmentActivity.this)
							.getDepartments(false,
									choiceDepartmentActivityHander);
				} else {
					LogUtils.i("科室数据本地已有，不再请求");
				}

				b = msg.getData();

				// Refilled in place rather than replaced, because the adapter was built with this
				// list object.
				department_1List.clear();
				department_1List.addAll((List<Department_1>) b
						.getSerializable("department"));
				adapter.notifyDataSetChanged();
				// 筛选出用户所感兴趣的科室
				department_mylike = pickMyLikeDepartment(department_1List);
				break;
			case 4:// 科室选择提交成功
				showShortToast("科室选择已提交");
				// Saves the names as shown plus myDepartmentId, so preferences only change after
				// the server accepts the choice.
				SharePreferenceTool.saveMydepartment(
						ChoiceDepartmentActivity.this, tv_mydepartment
								.getText().toString(), myDepartmentId);
				SharePreferenceTool.saveMyLikedepartment(
						ChoiceDepartmentActivity.this, tv_mylike_department
								.getText().toString());
				ChoiceDepartmentActivity.this.finish();
				// backFresh is set on the static HomeTab and MeetingTab instances after finish is
				// requested.
				HomeTab.homeTab.backFresh = true;
				MeetingTab.meetingTab.backFresh = true;
				break;
			case 5:// 科室选择提交失败
				showShortToast("科室选择提交失败");
				break;
			case 6:// 保存科室列表至数据库
				b = msg.getData();
				// Cleared first so a repeated code-6 message does not stack up duplicates before
				// the insert.
				department_1List_toSave.clear();
				department_1List_toSave.addAll((List<Department_1>) b
						.getSerializable("department"));
				dBhelper.insert(department_1List_toSave);
				LogUtils.i("保存科室列表至数据库成功");
				break;

			default:
				break;
			}

		}
	};

	// 后退处理
	@Override
	public void onBackPressed() {
		// Mirrors the submit button, but super.onBackPressed is never called, so Back only closes
		// the screen on a success reply or when a name is shown without an id.
		if (department_my.getIdentifier() != null&&department_my.getIdentifier().length()>0) {
			List<String> idList = new ArrayList<String>();
			for (int i = 0; i < department_mylike.size(); i++) {
				idList.add(department_mylike.get(i).getIdentifier());
			}
			NetworkUtils.getNetWorkUtils(ChoiceDepartmentActivity.this)
					.changeDepartments(baseApplication.getImei(),
							department_my.getIdentifier(), idList,
							choiceDepartmentActivityHander);
			MyActivity.myActivity.showLoading(MyActivity.myActivity);
		} else if(!Strings.isNullOrEmpty(tv_mydepartment.getText().toString())){//判断科室是否有值
			ChoiceDepartmentActivity.this.finish();
		}else {
			showShortToast("所在科室必须选择！");
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_department);
		ViewUtils.inject(this);
		baseApplication = (BaseApplication) this.getApplication();
		if (savedInstanceState == null) {
			CHOICE_STATE = CHOICE_DEPARTMENT_MY_FROM_STATE;
		}
		// 初始化集合
		department_1List = new ArrayList<Department_1>();
		department_my = new Department_2();
		// A saved own department is sent again with the liked ones, so changing only those counts.
		myDepartmentId = SharePreferenceTool.getMydepartmentId(this);
		department_my.setIdentifier(myDepartmentId);
		department_mylike = new ArrayList<Department_2>();

		// 放置适配器
		adapter = new ChoiceDepartment_1_ListAdapter(this, department_1List,
				listView);
		listView.setAdapter(adapter);
		// 初始化数据库
		dBhelper = new DBhelper(ChoiceDepartmentActivity.this);
		// 显示当前科室
		tv_mydepartment.setText(SharePreferenceTool
				.getMydepartment(ChoiceDepartmentActivity.this));
		tv_mylike_department.setText(SharePreferenceTool
				.getMyLikedepartment(ChoiceDepartmentActivity.this));
		// 获取科室数据
		PersonalNetWorkUtils.getNetWorkUtils_2(ChoiceDepartmentActivity.this)
				.getDepartments(true, choiceDepartmentActivityHander);
		showLoading(this);

		// 设置listView的监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(ChoiceDepartmentActivity.this,
						ChoiceDepartmentLevel2Activity.class);
				Bundle bundle = new Bundle();
				// The row's title goes under "name" and its sub-list under "department_2List"; the
				// title is the key used to find the group again when results return.
				bundle.putString("name", department_1List.get(position)
						.getTitle());
				bundle.putSerializable("department_2List",
						(Serializable) department_1List.get(position)
								.getDepartment_2List());
				intent.putExtras(bundle);
				// Request code 0 is not checked later; onActivityResult branches on resultCode
				// only.
				startActivityForResult(intent, 0);
			}
		});
	}

	// 二级页面返回处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// ChoiceDepartmentLevel2Activity sets RESULT_OK only when it returns data; its back paths
		// finish with no result, which lands in the default branch.
		switch (resultCode) {
		case RESULT_OK:// 返回正确的结果时

			Bundle b = data.getExtras(); // data为二级页面回传的Intent
			if (b != null) {
				// CHOICE_STATE is read now, at return time, so it must still match the tab that
				// was active when the row was tapped.
				switch (CHOICE_STATE) {
				case CHOICE_DEPARTMENT_MY_FROM_STATE:// 我所在的科室
					// The returned Department_2 replaces department_my, so its id is what submit
					// and Back send.
					department_my = (Department_2) b
							.getSerializable("mydepartment");
					tv_mydepartment.setText(department_my.getTitle());
					myDepartmentId = department_my.getIdentifier();
					break;
				case CHOICE_DEPARTMENT_MY_LIKE_STATE:// 我感兴趣的科室
					String name = b.getString("name");
					for (int i = 0; i < department_1List.size(); i++) {
						// Groups are matched by title, and only the first match is updated: its
						// sub-list is replaced by the returned one and the favorite count
						// recounted, so 2 favorites out of 5 give 2. With no match, nothing is
						// replaced, but the favorites are still recomputed.
						if (department_1List.get(i).getTitle().equals(name)) {
							List<Department_2> department2List = new ArrayList<Department_2>();
							department2List = (List<Department_2>) b
									.getSerializable("ChoiceDepartmentLevel2Activity");

							department_1List.get(i).setDepartment_2List(department2List);
							department_1List.get(i).setIsChoicedNum(0);// 清零
							for (int j = 0; j < department2List.size(); j++) {
								if (department2List.get(j).getIsFavorite()) {
									department_1List.get(i).setIsChoicedNum(
											department_1List.get(i).getIsChoicedNum() + 1);
								}
							}
							adapter.notifyDataSetChanged();
							break;
						}

					}
					// 筛选出用户所感兴趣的科室
					department_mylike = pickMyLikeDepartment(department_1List);
					// Only this branch rewrites the liked text; the list load in code 1 leaves it
					// as saved.
					setMyLikeDepartmenText(department_mylike);
					break;

				default:
					break;
				}
			} else {
				LogUtils.i("未确定二级科室选择回来");
			}
			break;
		default:// 返回没有传过来数据，或者不正确的参数时

			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 筛选出用户所感兴趣的科室
	private List<Department_2> pickMyLikeDepartment(
			List<Department_1> department_1List) {
		// Walks every group in list order and collects the favorites; each group's sub-list must
		// be non-null, as its size is read.
		List<Department_2> list = new ArrayList<Department_2>();
		for (int i = 0; i < department_1List.size(); i++) {
			List<Department_2> department2List = department_1List.get(i)
					.getDepartment_2List();
			for (int j = 0; j < department2List.size(); j++) {
				if (department2List.get(j).getIsFavorite()) {
					list.add(department2List.get(j));
				}
			}
		}
		return list;
	}
	
	// 将用户所感兴趣的科室显示在文本框上
	private void setMyLikeDepartmenText(List<Department_2> department_mylike) {
		// Each title is followed by four spaces, the last one too: titles A and B give "A    B
		// ", and an empty list gives an empty string.
		String result = "";
		for (int i = 0; i < department_mylike.size(); i++) {
			result += department_mylike.get(i).getTitle() + "    ";
		}
		tv_mylike_department.setText(result);
	}
}
