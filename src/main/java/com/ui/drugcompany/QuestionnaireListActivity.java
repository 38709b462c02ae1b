/*
 * Lists the questionnaires of one drug company and opens one for answering when the user may take
 * it. It reuses the series-list layout, changing the top-bar title and the row divider height.
 * onCreate reads the DrugCompany from the "drugCompany" extra. onResume requests its
 * questionnaires with hander as the callback, so the list, including each is_complete flag, is
 * reloaded whenever the screen resumes. A tap must pass a login check and a completion check
 * before AnswerQuestionnaireActivity is started.
 */
package com.ui.drugcompany;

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

import cn.brirabex.bts.ui.base.BaseApplication;
import com.adapter.QuestionnaireListAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.model.DrugCompany;
import cn.brirabex.bts.bean.Questionnaire;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.utils.tools.Strings;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class QuestionnaireListActivity extends BaseActivity {
	@ViewInject(R.id.drugcompeny_series_lv)
	private ListView drugcompeny_series_lv;

	@ViewInject(R.id.topbar_answer_question_title)
	private TextView topbar_answer_question_title;

	@ViewInject(R.id.topbar_leftbtn_answer_question)
	private ImageView topbar_leftbtn_answer_question;

	private QuestionnaireListAdapter questionnaireListAdapter;

	private List<Questionnaire> questionnaireList;

	private DrugCompany drugCompany;

	@OnClick(value = { R.id.topbar_leftbtn_answer_question })
	public void testButtonClick(View tempView) {
		switch (tempView.getId()) {
		case R.id.topbar_leftbtn_answer_question:
			finish();
			break;
		}
	}

	@OnItemClick(value = { R.id.drugcompeny_series_lv })
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A user counts as logged in only when userBean exists and its uid is non-empty; otherwise
		// the tap opens LoginActivity instead.
		if (BaseApplication.baseApplication.userBean!=null&&!Strings.isNullOrEmpty(BaseApplication.baseApplication.userBean.getUid())) {
			// Only the value "1" marks a questionnaire as done; getIs_complete() is dereferenced
			// here, so it must be non-null.
			if (questionnaireList.get(position).getIs_complete().equals("1")) {
				showShortToast("您已经完成了该调查问卷");
			}else {
				Intent it = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("questionnaire", questionnaireList.get(position));
				it.putExtras(bundle);
				it.setClass(this, AnswerQuestionnaireActivity.class);
				startActivity(it);
			}
		}else {
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drugcompany_series);
		ViewUtils.inject(this);
		topbar_answer_question_title.setText("回答问题");
		// setDividerHeight takes pixels, so the gap is 30 px regardless of screen density.
		drugcompeny_series_lv.setDividerHeight(30);
		Intent it = getIntent();
		drugCompany = (DrugCompany) it.getExtras()
				.getSerializable("drugCompany");
		questionnaireList = new ArrayList<Questionnaire>();
	}

	@Override
	public void onResume() {
		super.onResume();
		NetworkUtils.getNetWorkUtils(this).getQuestionnaireList(drugCompany.getId(), hander);
		showLoading(this);
	}

	public Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			finishLoading();
			Bundle bundle = null;
			switch (msg.what) {
			case 0:
				showShortToast("请求超时，请检查网络连接！");
				break;
			case 1:
				bundle = msg.getData();
				List<Questionnaire> receivedList = (List<Questionnaire>) bundle
						.getSerializable("questionnaireList");
				// A null list keeps the current list and adapter; otherwise both are replaced
				// together, so positions in onItemClick match the rows shown.
				if (receivedList != null) {
					questionnaireList = receivedList;
					questionnaireListAdapter = new QuestionnaireListAdapter(
							QuestionnaireListActivity.this, 
							questionnaireList, drugcompeny_series_lv);
					drugcompeny_series_lv.setAdapter(questionnaireListAdapter);
				}
				break;
			// Code 3 shows the data-error string and code 0 a timeout toast; other codes only
			// dismiss the loading indicator.
			case 3:
				showShortToast(getResources().getString(R.string.network_handler_whats_dataerror));
				break;
			}
		}
	};

}
