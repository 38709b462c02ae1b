/*
 * Shows one task's details, chosen by the "taskcode" extra from 1001 to 1005. Class, title and
 * state come from string resources, the points come from the "scoreID" extra, and the description
 * text comes from an assets file. For 1002 and 1003, the task counts as finished only when the
 * date stored under uid plus "taskcomment" or "taskshare" equals today's short date. Any other
 * code leaves the views as the layout defines them.
 */
package cn.brirabex.bts;

import cn.brirabex.bts.ui.base.BaseActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brirabex.bts.utils.tools.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TaskInfoActivity extends BaseActivity{
	private Button btBack;
	private TextView tvtaskclass;
	private TextView tvtasktitle;
	private TextView tvtaskstate;
	private TextView tvtaskscore;
	private TextView tvtaskinfo;
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_detail);
		findview();
		setview();
	}
	private void findview(){
		btBack=(Button)findViewById(R.id.bt_back);
		tvtasktitle=(TextView)findViewById(R.id.tv_dtask_title);
		tvtaskstate=(TextView)findViewById(R.id.tv_dtask_state);
		tvtaskscore=(TextView)findViewById(R.id.tv_dtask_score);
		tvtaskinfo=(TextView)findViewById(R.id.tv_dtask_info);
		tvtaskclass=(TextView)findViewById(R.id.tv_dtask_class);
	}
	private void setview(){
		sp=getSharedPreferences("user",MODE_PRIVATE);
		Intent intent=getIntent();
		String taskcode=intent.getStringExtra("taskcode");
		// Defaults to 0 when the extra is missing, which shows "+ 0".
		int scoreID=intent.getIntExtra("scoreID", 0);
		// Today's date in the form Utils.getShortDate produces; the stored completion dates must
		// match it exactly.
		String shortdate=Utils.getShortDate(System.currentTimeMillis());
		if("1001".equals(taskcode)){
			tvtaskclass.setText(R.string.task_class_1);
			setViewText(R.string.task_title_login,scoreID,R.string.task_state_finish_1,loadLocalContent("TASK_LOGIN.txt"));
		}else if("1002".equals(taskcode)){
			// The key is prefixed with the uid, so each user's completion date is kept separately;
			// the literal "yyyy-MM-dd" is used when nothing is stored.
			String taskcomment=sp.getString(sp.getString("uid", "")+"taskcomment", "yyyy-MM-dd");
			tvtaskclass.setText(R.string.task_class_1);
			if(taskcomment.equals(shortdate)){
				setViewText(R.string.task_title_comment,scoreID,R.string.task_state_finish_1,loadLocalContent("TASK_COMMENT.txt"));
			}else{
				setViewText(R.string.task_title_comment,scoreID,R.string.task_state_unfinish,loadLocalContent("TASK_COMMENT.txt"));
			}
		}else if("1003".equals(taskcode)){		
			tvtaskclass.setText(R.string.task_class_1);
			String taskshare=sp.getString(sp.getString("uid", "")+"taskshare", "yyyy-MM-dd");
			if(taskshare.equals(shortdate)){
				setViewText(R.string.task_title_share,scoreID,R.string.task_state_finish_5,loadLocalContent("TASK_SHARE.txt"));
			}else{
				setViewText(R.string.task_title_share,scoreID,R.string.task_state_unfinish,loadLocalContent("TASK_SHARE.txt"));
			}
		}else if("1004".equals(taskcode)){
			tvtaskclass.setText(R.string.task_class_2);
			setViewText(R.string.task_title_uploadimage,scoreID,R.string.task_state_unfinish,loadLocalContent("TASK_UPLOADIMAGE.txt"));
		}else if("1005".equals(taskcode)){
			tvtaskclass.setText(R.string.task_class_2);
			setViewText(R.string.task_title_realname,scoreID,R.string.task_state_unfinish,loadLocalContent("TASK_REALNAME.txt"));
		}
		btBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void setViewText(int titleID,int scoreID,int stateID,String taskinfo){
		tvtasktitle.setText(titleID);
		// scoreID is a number here, not a resource id, so 5 is shown as "+ 5".
		tvtaskscore.setText("+ "+scoreID);
		tvtaskinfo.setText(taskinfo);
		tvtaskstate.setText(stateID);
	}
	/**
	 * 获取本地assets的文件
	 */
	private String loadLocalContent(String fileName) {
		// Reads the asset as GBK, trims each line, drops blank lines and ends every kept line with
		// "\n". For example, "  a  ", "" and " b" give "a\nb\n". On any exception it returns
		// whatever was read so far, possibly "".
		StringBuffer sb = new StringBuffer();
		InputStream in = null;
		InputStreamReader isr =null;
		BufferedReader br = null;
		try {
			in = getResources().getAssets().open(fileName);
			isr = new InputStreamReader(in,"GBK");
			br = new BufferedReader(isr);
			String text;
			while ((text = br.readLine()) != null) {
				text = text.trim();
				if (text.length() != 0) {
					sb.append(text);
					sb.append("\n");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each stream is closed in its own try, so a failing close still lets the others run.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}
}
