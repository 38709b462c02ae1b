/*
 * Lists forum topics of one type, chosen by the "tag" extra: "0" loads type 2, and any other value
 * loads type 3. onCreate requests the first page, and each footer pull asks for the next page,
 * whose items the handler appends to the shown list. When the publish screen returns RESULT_OK,
 * the list is emptied and reloaded from page 1.
 */
package cn.brirabex.bts.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.MedicalTribuneAdapter;
import cn.brirabex.bts.api.widget.PullToRefreshView;
import cn.brirabex.bts.bean.MedicalTribuneBean;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.ui.Specialist.PublishTopicActivity;
import cn.brirabex.bts.ui.base.BaseActivity;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 医学论坛,
 * tag == 0 为医学论坛   其他为趣味杂谈
 *
 * */
public class MedicalTribuneActivity extends BaseActivity {

	@ViewInject(R.id.medical_tribune_listview)
	private ListView listView;

	private MedicalTribuneAdapter adapter;

	private List<MedicalTribuneBean> beans;

	@ViewInject(R.id.medical_tribune_refresh_view)
	private PullToRefreshView pullToRefreshView;

	@ViewInject(R.id.topbar_leftbtn)
	private ImageView topbar_leftbtn;

	@ViewInject(R.id.topbar_title)
	private TextView topbar_title;

	@ViewInject(R.id.topbar_submit)
	private TextView topbar_submit;

	/**
	 * Last page requested; 1 is the first load, which uses the endpoint without a /p/ suffix.
	 */
	private int page = 1;

	/**
	 * Read once from the launch intent and used for every later request and for the type passed to
	 * the publish screen.
	 */
	private String tag;

	@ViewInject(R.id.ll_top)
	private LinearLayout ll_top;

	/**获取数据*/
	private Handler handler = new Handler(){
		// What 0 ends loading and undoes the page step; what 1 appends a page of items. The footer
		// is released after every message, so the user can pull again.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				finishLoading();
				if (page > 1) {
					page--;
				}
				break;
			case 1:
				finishLoading();
				List<MedicalTribuneBean> list = (List<MedicalTribuneBean>) msg.obj;
				// New items go after the existing ones, so pages build up in request order; an
				// empty list adds nothing but still redraws.
				for (int i = 0; i < list.size(); i++) {
					beans.add(list.get(i));
				}
				adapter.notifyDataSetChanged();

				break;
			default:

				break;
			}
			pullToRefreshView.onFooterRefreshComplete();
		};
	};

	/**创建Activity对象*/
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medical_tribune);
		ViewUtils.inject(this);

		topbar_submit.setText("发表");

		// On a fresh create both are null, so they are made here once, and the adapter receives
		// beans, the list the handler appends to.
		if(beans == null){
			beans = new ArrayList<MedicalTribuneBean>();
		}

		if (adapter == null) {
			adapter = new MedicalTribuneAdapter(this, beans,listView);
		}
		listView.setAdapter(adapter);

		tag = getIntent().getStringExtra("tag");
		// For example, tag "0" requests .../type/2, and a later pull for page 2 requests
		// .../type/2/p/2.
		if (tag.equals("0")) {//tag为零则为医学论坛
			topbar_title.setText("医学论坛");
			// 获取数据
			NetworkUtils
					.getNetWorkUtils(this)
					.getMedicalTribuneData(handler,
							"http://api.medforum.example/Speaker/topicList/type/2");
		} else {//趣味杂谈
			topbar_title.setText("趣味杂谈");
			// 获取数据
			NetworkUtils
					.getNetWorkUtils(this)
					.getMedicalTribuneData(handler,
							"http://api.medforum.example/Speaker/topicList/type/3");
		}
		// finishLoading in the handler clears this indicator when message 0 or 1 arrives.
		showLoading(this);

		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// page is advanced before the request and rolled back when a load returns no data,
				// so the next pull asks for the same page again.
				page++;
				if (tag.equals("0")) {
					NetworkUtils
							.getNetWorkUtils(MedicalTribuneActivity.this)
							.getMedicalTribuneData(handler,
									"http://api.medforum.example/Speaker/topicList/type/2/p/" + page);
				} else {
					NetworkUtils
							.getNetWorkUtils(MedicalTribuneActivity.this)
							.getMedicalTribuneData(handler,
									"http://api.medforum.example/Speaker/topicList/type/3/p/" + page);
				}

			}
		});
		pullToRefreshView.onFooterRefreshComplete();
	}

	/**返回结果*/
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code alone decides the refresh; here only the publish screen is started for a
		// result.
		if (resultCode == Activity.RESULT_OK) {
			//刷新当前数据
			page = 1;
			// Clearing first keeps the reloaded page 1 from being appended after the old items.
			beans.clear();
			adapter.notifyDataSetChanged();

			if (tag.equals("0")) {//tag为零则为医学论坛
				topbar_title.setText("医学论坛");
				// 获取医学论坛信息
				NetworkUtils
						.getNetWorkUtils(this)
						.getMedicalTribuneData(handler,
								"http://api.medforum.example/Speaker/topicList/type/2");
			} else {
				topbar_title.setText("趣味杂谈");
				// 获取趣味杂谈信息
				NetworkUtils
						.getNetWorkUtils(this)
						.getMedicalTribuneData(handler,
								"http://api.medforum.example/Speaker/topicList/type/3");
			}
			showLoading(this);
		}
	}

	@OnClick({R.id.topbar_leftbtn,R.id.topbar_submit,R.id.ll_top})
	private void btnOnclick(View v){
		switch (v.getId()) {
		case R.id.topbar_leftbtn:
			finish();
			break;
		case R.id.topbar_submit://发表按钮
			// Without a logged-in user, the login screen opens instead of the publish screen.
			if(getBaseApplication().userBean == null){//跳转到登陆
				startActivity(new Intent(this,LoginActivity.class));
			}else{//跳转到发表页面
				Intent intent = new Intent(this,PublishTopicActivity.class);
				intent.putExtra("specialistId", "");
				// Passes the same type number as this list's endpoint, 2 or 3.
				intent.putExtra("type", tag.equals("0") ? "2" : "3");
				startActivityForResult(intent, 0);
			}
			break;
		}
	}
}
