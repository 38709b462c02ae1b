/*
 * Lists interviews or academic documents for one doctor, choosing between them by the modul_id
 * intent extra: values 1 and 2 give different titles, icons and date visibility. onCreate builds a
 * uid and modul_id parameter and asks networkUtils to fetch the list into mHandler. On code 1 the
 * handler stores msg.obj as listBean, then binds a CommonAdapter and the item click listener. A
 * click opens SpecialistMainWebviewActivity with that item's id and title. Code 3 shows an error
 * toast.
 */
package com.ui;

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

import cn.brirabex.bts.adapter.commoAdapter.CommonAdapter;
import cn.brirabex.bts.adapter.commoAdapter.CommonViewHolder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.model.InterviewDocumentBean;

import java.util.List;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.SpecialistMainWebviewActivity;

/**
 * 专访和文献Activity
 */
public class InterviewDocumentActivity extends BaseActivity {

	@ViewInject(R.id.topbar_title)
	private TextView topbarTitle;
	@ViewInject(R.id.list_view)
	private ListView listView;

	private String modulId;
	private String doctorUid;
	private List<InterviewDocumentBean> listBean;

	@OnClick(R.id.topbar_leftbtn)
	private void OnClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_leftbtn: // 返回
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_view);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		modulId = intent.getStringExtra("modul_id");
		doctorUid = intent.getStringExtra("doctor_uid");

		// modulId is taken straight from the intent; any value other than 1 or 2 leaves the title
		// as the layout set it.
		if (modulId.equals("1")) {
			topbarTitle.setText("白天使专访");
		} else if (modulId.equals("2")) {
			topbarTitle.setText("学术文献");
		}

		// 请求数据
		String parameter = "/uid/" + doctorUid + "/modul_id/" + modulId;
		networkUtils.fetchInterviewDocumentList(mHandler, parameter);
	}

	private void setAdapter() {
		listView.setAdapter(new CommonAdapter<InterviewDocumentBean>(this,
				listBean, R.layout.interview_document_item) {

			@Override
			public void setViewData(CommonViewHolder holder,
					InterviewDocumentBean item, int position) {
				// The check reads the activity field, not the item, so all rows on one screen get
				// the same icon and the same date visibility.
				if (modulId.equals("2")) {
					// 如果是学术文献 隐藏日期
					holder.getView(R.id.tv_date).setVisibility(View.GONE);
					((ImageView) holder.getView(R.id.image_tag))
							.setImageResource(R.drawable.book);
				} else if (modulId.equals("1")) {
					((ImageView) holder.getView(R.id.image_tag))
							.setImageResource(R.drawable.mic);
				}
				
				((TextView) holder.getView(R.id.tv_content)).setText(item
						.getTitle());
				((TextView) holder.getView(R.id.tv_date)).setText(item
						.getCdate());
			}
		});
	}

	private void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// listBean is the same list the adapter was built from, so position maps straight
				// to the clicked bean.
				InterviewDocumentBean bean = listBean.get(position);
				Intent intent = new Intent();
				intent.putExtra("id", bean.getId());
				intent.putExtra("title", bean.getTitle());
				intent.setClass(InterviewDocumentActivity.this,
						SpecialistMainWebviewActivity.class);
				startActivity(intent);
			}
		});
	}

	private Handler mHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				listBean = (List<InterviewDocumentBean>) msg.obj;
				// The listener is attached only after data arrives, so listBean is already set
				// whenever a click handler reads it, and clicks before the first good reply do
				// nothing.
				setAdapter();
				setListener();
				break;
			case 3:
				showShortToast("数据错误");
				break;
			default:
				break;
			}
		}
	};
}
