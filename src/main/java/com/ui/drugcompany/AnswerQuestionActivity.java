/*
 * Shows a video's quiz, collects one answer per single-choice question and submits them, then
 * replaces the screen with the graded result. onCreate reads uid, vid, is_answer and companyId
 * from the launching intent and asks NetworkUtils for the question list, passing the shared
 * hander. Every reply arrives there as a Message whose what code picks the branch. Branch 1 builds
 * the question views and fills answerList with one Answer per rendered question, and each Answer
 * is updated by its RadioGroup listener. testButtonClick serialises answerList, so submitting is
 * only meaningful after branch 1 has run; branch 4 then shows the server's result.
 */
package com.ui.drugcompany;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brirabex.bts.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.model.Answer;
import com.model.Question;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.utils.tools.Strings;
import cn.brirabex.bts.utils.tools.Utils;
import cn.brirabex.bts.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerQuestionActivity extends BaseActivity {
	
	@ViewInject(R.id.topbar_leftbtn_answer_question)
	private ImageView topbar_leftbtn_answer_question;
	
	@ViewInject(R.id.topbar_title)
	private TextView topbar_title;
	
	@ViewInject(R.id.questions_llayout)
	private LinearLayout questions_llayout;
	
	@ViewInject(R.id.answer_question_submit)
	private TextView answer_question_submit;
	
	
	private List<Question> questionList;
	
	/**
	 * One Answer per rendered single-choice question, in display order. Each entry is the same
	 * object its RadioGroup listener writes to, which is how selections reach the submit handler.
	 */
	private List<Answer> answerList;
	
	private String uid="";
	
	private String vid="";
	
	/**
	 * Compared with "1" on submit, so the launching intent is expected to supply it; equals is
	 * called on it directly.
	 */
	private String is_answer="";
	
	private String company_id="";
	
    @OnClick({R.id.topbar_leftbtn_answer_question,R.id.answer_question_submit})
    public void testButtonClick(View v) {
      switch (v.getId()) {
		case R.id.topbar_leftbtn_answer_question:
			finish();
			break;
		case R.id.answer_question_submit:
			// An already-answered quiz only shows a toast and never contacts the server.
			if(is_answer.equals("1")){
				showShortToast("您已回答过此份问卷，不能重复提交");
				break;
			}
			// canSubmit is vacuously true when answerList is empty, so with no rendered questions
			// an empty array "[]" is sent.
			if(canSubmit()){
				if (!answerList.isEmpty()) {
					LogUtils.i(answerList.get(0).getAnswer_temp());
				}
				// Each entry becomes an object with answer_options, the option bitmask string, and
				// question_id. accumulate on a fresh object behaves like put because the key has
				// no earlier value. For example, picking the second of three options sends "010".
				JSONArray jsonArray=new JSONArray();
				for (int i = 0; i < answerList.size(); i++) {
					try {
						JSONObject object=new JSONObject();
						object.accumulate("answer_options", answerList.get(i).getAnswer_temp());
						object.accumulate("question_id", answerList.get(i).getQuestion_id());
						jsonArray.put(object);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The result comes back through hander, as code 4 on success. showLoading follows
				// the call, and finishLoading runs at the top of handleMessage.
				NetworkUtils.getNetWorkUtils(this).submitVideoAnswer(uid,vid,company_id,jsonArray.toString(), hander);
				showLoading(this);
				break;
			}else{
				showShortToast("要先回答完所有问题才能提交哦");
				break;
			}
		default:
			break;
		}
    }
    
    /**
     * 判断问题是否回答完整
     */
    private Boolean canSubmit(){
    	// Returns false at the first Answer whose answer_temp is null or empty, meaning a question
    	// whose RadioGroup was never checked.
    	Boolean b=true;
    	for (int i = 0; i < answerList.size(); i++) {
			if(Strings.isNullOrEmpty(answerList.get(i).getAnswer_temp())){
				b=false;
				break;
			}
		}
    	return b;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_question);
        ViewUtils.inject(this);
        
        Intent intent = getIntent();
    	uid=intent.getStringExtra("uid");
    	vid=intent.getStringExtra("vid");
    	is_answer=intent.getStringExtra("is_answer");
    	company_id = intent.getStringExtra("companyId");
    	
    	questionList=new ArrayList<Question>();
    	answerList=new ArrayList<Answer>();
    	
    	// The reply is posted to hander, where branch 1 turns the question list into views.
    	NetworkUtils.getNetWorkUtils(this).getCompenySeriesVideoQuestionList(uid,vid,company_id, hander);
    	showLoading(this);
    }
    
    
    /**
     * Created during activity construction with no Looper argument, so it binds to the main
     * thread's Looper and handleMessage may touch views directly. Codes handled: 0 timeout toast,
     * 3 data-error toast, 1 question list, 4 submit result, 7 server message then close.
     */
    public Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every code, so the spinner started by either request is dismissed whatever
			// the outcome.
			finishLoading();
			switch (msg.what) {
			case 0:
				showShortToast("请求超时，请检查网络连接！");
				break;
			case 3:
				showShortToast(getResources().getString(R.string.network_handler_whats_dataerror));
				break;
			case 1:
				Bundle bun=msg.getData();
				questionList=(List<Question>) bun.getSerializable("questionList");
				if (questionList != null) {
					for (int i = 0; i < questionList.size(); i++) {
						// Only type "0" questions are rendered and given an Answer. Other types
						// are skipped entirely and never appear in the submission.
						if(questionList.get(i).getQuestion_type().equals("0")){//单选题
							final Answer answer =new Answer();
							answer.setQuestion_id(questionList.get(i).getQuestion_id());
							// Holds one character per option for this question. It is captured by
							// the listener below and rebuilt on each change.
							final StringBuilder s=new StringBuilder();
							answerList.add(answer);
							//题目描述
							TextView textView=new TextView(AnswerQuestionActivity.this);
							textView.setTextColor(getResources().getColor(R.color.black));
							textView.setText((i+1)+ ". " + questionList.get(i).getQuestion_title());
							//出题
							final RadioGroup radioGroup = new RadioGroup(AnswerQuestionActivity.this);
							for (int j = 0; j < questionList.get(i).getOptions().size(); j++) {
								RadioButton radioButton =new RadioButton(AnswerQuestionActivity.this);
								radioButton.setTextColor(getResources().getColor(R.color.black));
								radioButton.setText(questionList.get(i).getOptions().get(j));
								radioGroup.addView(radioButton);
							}
							radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(RadioGroup group, int checkedId) {
									LogUtils.i(checkedId+"||");
									// Rebuilt from scratch on every change: a 1 at the checked
									// child's index and a 0 everywhere else. With four options and
									// the third checked, this yields "0010".
									s.delete(0, s.length());
									for (int i = 0; i < radioGroup.getChildCount(); i++) {
										if(checkedId==radioGroup.getChildAt(i).getId()){
											s.append("1");
										}else{
											s.append("0");
										}
										
									}
									answer.setAnswer_temp(s.toString());
								}
							});
							questions_llayout.addView(textView);
							questions_llayout.addView(radioGroup);
						}
					}
				}
				break;
			case 4:
				Bundle b=msg.getData();
				List<String> stringList=(List<String>) b.getSerializable("answer");
				int credit_total=b.getInt("credit_total");
				int right_number=b.getInt("right_number");
				int error_number=b.getInt("error_number");
				// Swaps the whole content view, so the result views are looked up with
				// findViewById rather than through the injected fields.
				setContentView(R.layout.answer_question_result);
				TextView answer_question_result_total = (TextView) findViewById(R.id.answer_question_result_total);
				TextView answer_question_result_msg = (TextView) findViewById(R.id.answer_question_result_msg);
				LinearLayout answer_question_result_layout = (LinearLayout) findViewById(R.id.answer_question_result_layout);
				TextView answer_question_result_sure = (TextView) findViewById(R.id.answer_question_result_sure);
				ImageView topbar_leftbtn_answer_question = (ImageView) findViewById(R.id.topbar_leftbtn_answer_question);
				// The question count shown is the size of the returned answer list, not the size
				// of questionList.
				answer_question_result_total.setText("本视频一共"+stringList.size()+"道题，答案为：");
				answer_question_result_msg.setText("您答对"+right_number+"道题，获得"+credit_total+"积分");
				for (int i = 0; i < stringList.size(); i++) {
					TextView textView=new TextView(AnswerQuestionActivity.this);
					textView.setPadding(Utils.dip2px(AnswerQuestionActivity.this, 10), 5, 5, 5);
					textView.setTextColor(getResources().getColor(R.color.black));
					textView.setText((i+1)+ ". " + stringList.get(i));
					answer_question_result_layout.addView(textView);
				}
				// The confirm text and the back arrow on the result screen both close the
				// activity.
				answer_question_result_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				topbar_leftbtn_answer_question.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				break;
			// Shows the server's message and then closes the activity.
			case 7:
				Bundle bundle = msg.getData();
				showShortToast(bundle.getString("msg"));
				finish();
				break;
			default:
				break;
			}
		}
	};
}
