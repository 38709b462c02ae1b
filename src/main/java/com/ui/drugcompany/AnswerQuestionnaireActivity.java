/*
 * Presents a questionnaire with single- and multiple-choice questions, collects one Answer per
 * question and submits them for points. onCreate takes a Questionnaire from the intent and
 * requests its detail, passing the shared hander, which receives every network reply as a Message
 * code. Branch 1 builds a RadioGroup or a run of CheckBoxes for each question and registers each
 * Answer in answerList; the widgets' listeners keep writing that Answer's answer_temp string.
 * testButtonClick serialises answerList once canSubmit passes, and branch 4 swaps in the result
 * layout showing the awarded points.
 */
package com.ui.drugcompany;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brirabex.bts.R;

import cn.brirabex.bts.ui.base.BaseApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.model.Answer;
import com.model.Question;
import cn.brirabex.bts.bean.Questionnaire;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.utils.tools.Strings;
import cn.brirabex.bts.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerQuestionnaireActivity extends BaseActivity {
	
	@ViewInject(R.id.topbar_leftbtn_answer_question)
	private ImageView topbar_leftbtn_answer_question;
	
	@ViewInject(R.id.topbar_title)
	private TextView topbar_title;
	
	@ViewInject(R.id.questions_llayout)
	private LinearLayout questions_llayout;
	
	@ViewInject(R.id.answer_question_submit)
	private TextView answer_question_submit;
	
	
	private List<Question> questionList;
	
	private List<Answer> answerList;
	
	/**
	 * Deserialised from the intent in onCreate. Its identifier and company id key both the detail
	 * request and the submission.
	 */
	private Questionnaire questionnaire;
	
	
    @OnClick({R.id.topbar_leftbtn_answer_question,R.id.answer_question_submit})
    public void testButtonClick(View v) {
      switch (v.getId()) {
		case R.id.topbar_leftbtn_answer_question:
			finish();
			break;
		case R.id.answer_question_submit:
			// Only completeness is tested here; there is no already-answered check as in the video
			// quiz.
			if(canSubmit()){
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
				// The user id comes from the application-wide user bean rather than from the
				// intent. The result arrives in hander as code 4 or code 7.
				NetworkUtils.getNetWorkUtils(AnswerQuestionnaireActivity.this).submitQuestionnareAnswer(BaseApplication.baseApplication.userBean.getUid(),questionnaire.getIdentifier(),questionnaire.getCompany_id(),jsonArray.toString(), hander);
				showLoading(AnswerQuestionnaireActivity.this);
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
    	// Any null or empty answer_temp blocks submission. An empty answerList passes, and "[]" is
    	// submitted.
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
        questionnaire=(Questionnaire) intent.getSerializableExtra("questionnaire");
    	questionList=new ArrayList<Question>();
    	answerList=new ArrayList<Answer>();
    	// Runs after both lists are created, because the reply handler appends to answerList.
    	NetworkUtils.getNetWorkUtils(this).getQuestionnaireDetail(questionnaire.getIdentifier(), questionnaire.getCompany_id(), hander);
    	showLoading(this);
    }
    
    
    public Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every code so the loading indicator is always dismissed.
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
						// Type "0" renders radio buttons, and any other type value falls to the
						// checkbox branch. This means every returned question gets an Answer here.
						if(questionList.get(i).getQuestion_type().equals("0")){//单选题
							final Answer answer =new Answer();
							answer.setQuestion_id(questionList.get(i).getQuestion_id());
							final StringBuilder s=new StringBuilder();
							answerList.add(answer);
							//题目描述
							TextView textView=new TextView(AnswerQuestionnaireActivity.this);
							textView.setTextColor(getResources().getColor(R.color.black));
							textView.setText((i+1)+ ". " + questionList.get(i).getQuestion_title());
							//出题
							final RadioGroup radioGroup = new RadioGroup(AnswerQuestionnaireActivity.this);
							for (int j = 0; j < questionList.get(i).getOptions().size(); j++) {
								RadioButton radioButton =new RadioButton(AnswerQuestionnaireActivity.this);
								radioButton.setButtonDrawable(getResources().getDrawable(R.drawable.radiobutton));
								radioButton.setTextColor(getResources().getColor(R.color.black));
								radioButton.setText(questionList.get(i).getOptions().get(j));
								// The margins are raw pixel values. The same params are passed to
								// addView so they apply inside the group.
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
								lp.setMargins(5, 10, 10,5);
								radioButton.setLayoutParams(lp);
								radioGroup.addView(radioButton, lp);
							}
							radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(RadioGroup group, int checkedId) {
									LogUtils.i(checkedId+"||");
									// One character per option, with 1 for the checked one.
									// Selecting the first of three options gives "100".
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
						}else{//多选
							final Answer answer =new Answer();
							answer.setQuestion_id(questionList.get(i).getQuestion_id());
							// Prefilled below with a 0 per option, so replace at index finalJ
							// always has a character to overwrite.
							final StringBuilder s=new StringBuilder();
							answerList.add(answer);
							TextView textView=new TextView(AnswerQuestionnaireActivity.this);
							textView.setTextColor(getResources().getColor(R.color.black));
							textView.setText((i+1)+ ". " + questionList.get(i).getQuestion_title());
							// The checkboxes are added straight to questions_llayout after the
							// title rather than inside a group, so each one toggles independently.
							questions_llayout.addView(textView);
							for (int j = 0; j < questionList.get(i).getOptions().size(); j++) {
								s.append("0");
								CheckBox checkBox=new CheckBox(AnswerQuestionnaireActivity.this);
								checkBox.setButtonDrawable(getResources().getDrawable(R.drawable.radiobutton));
								checkBox.setTextColor(getResources().getColor(R.color.black));
								checkBox.setText(questionList.get(i).getOptions().get(j));
								// Copy of the loop index, so the listener knows which character of
								// s it owns. With three options, ticking the first and third gives
								// "101".
								final int finalJ=j;
								checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
									@Override
									public void onCheckedChanged(CompoundButton buttonView,
											boolean isChecked) {
										LogUtils.i(buttonView.getId()+"||"+isChecked);
										if(isChecked){
											s.replace(finalJ, finalJ+1, "1");
										}else{
											s.replace(finalJ, finalJ+1, "0");
										}
										// answer_temp is set only after a box has been toggled. A
										// question whose boxes were never touched blocks
										// submission. Unchecking everything afterwards clears it
										// again, so that question blocks submission too.
										answer.setAnswer_temp(s.indexOf("1") < 0 ? "" : s.toString());
									}
								});
								questions_llayout.addView(checkBox);
							}
						}
					}
				}
				break;
			case 4:
				Bundle b=msg.getData();
				int point=b.getInt("point");
				// Replaces the form with the result layout. Its views are found afresh, and only
				// the point count from the reply is displayed.
				setContentView(R.layout.answer_questionnaire_result);
				TextView answer_question_result_msg = (TextView) findViewById(R.id.answer_question_result_msg);
				TextView answer_question_result_sure = (TextView) findViewById(R.id.answer_question_result_sure);
				ImageView topbar_leftbtn_answer_question = (ImageView) findViewById(R.id.topbar_leftbtn_answer_question);
				answer_question_result_msg.setText("完成调查问卷，获得"+point+"积分");
				// The confirm text and the back arrow both close the activity.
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
