/*
 * Shows one meeting's details and records the user's reply to it. fillData reads uid, meeting id
 * and userName from the launching intent and fetches the details on an AsyncTask. It passes the
 * raw response to the handler in a Bundle under "map", and the handler parses it into the text
 * views on the main thread. Each reply button calls updateStatus with a status code. When the
 * request does not throw, updateStatus opens the meeting list screen.
 */
package cn.brirabex.bts;

import cn.brirabex.bts.ui.base.BaseActivity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirabex.bts.utils.tools.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class DrugcompanymeetinfoActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Sent by fillData whether or not the fetch worked; the handler tells the two cases apart by
	 * the "map" string.
	 */
	protected static final int DRUG_COMPANY_MEET_INFO_SUCCESS = 300;
	private ImageButton ibDrugCompanyMeetNo;
	private ImageButton ibDrugCompanyMeetYes;
	private ImageButton ibDrugCompanyMeetYesorno;
	private TextView tv_title, tv_time, tv_person, tv_address, tv_subject, tv_other_info, tv_doctor;
	/**
	 * Filled by fillData from the intent extras; onClick builds its update URLs from them, so
	 * fillData has to run first, as it does from onCreate through setView.
	 */
	private String uid, id, userName;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DRUG_COMPANY_MEET_INFO_SUCCESS:
				// 请求失败时 map 为 null
				String map = msg.getData().getString("map");

				// A null map (fetch threw) and an empty one are both skipped without a message.
				// The toast covers only unparsable JSON or a missing key, since getString throws
				// JSONException for an absent key.
				if (map != null && !"".equals(map)) {
					try {
						JSONObject jsonObj = new JSONObject(map);
						tv_doctor.setText("尊敬的"+userName+"教授，您好");
						tv_title.setText("       "+jsonObj.getString("title"));
						tv_address.setText("会议地点：" + jsonObj.getString("address"));
						tv_other_info.setText("会议相关信息："+ jsonObj.getString("other_info"));
						tv_subject.setText("会议主题：" + jsonObj.getString("subject"));
						tv_time.setText("会议时间：" +  jsonObj.getString("start_time"));
						tv_person.setText("会议主讲人：" +  jsonObj.getString("person"));
					
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(DrugcompanymeetinfoActivity.this, "会议信息加载失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drug_company_meet_info);
		findView();
		setView();
	}

	private void findView(){
		ibDrugCompanyMeetNo = (ImageButton) findViewById(R.id.ib_drug_company_meet_no);
		ibDrugCompanyMeetYes = (ImageButton) findViewById(R.id.ib_drug_company_meet_yes);
		ibDrugCompanyMeetYesorno = (ImageButton) findViewById(R.id.ib_drug_company_meet_yesorno);
		
		tv_title = (TextView)findViewById(R.id.tv_drug_company_meet_info_title);
		tv_time = (TextView)findViewById(R.id.tv_drug_company_meet_info_time);
		tv_person = (TextView)findViewById(R.id.tv_drug_company_meet_info_person);
		tv_address = (TextView)findViewById(R.id.tv_drug_company_meet_info_address);
		tv_subject = (TextView)findViewById(R.id.tv_drug_company_meet_info_subject);
		tv_other_info = (TextView)findViewById(R.id.tv_drug_company_meet_info_other_info);
		tv_doctor = (TextView)findViewById(R.id.tv_drug_company_meet_info_doctor);
	}
	
	private void setView(){
		ibDrugCompanyMeetNo.setOnClickListener(this);
		ibDrugCompanyMeetYes.setOnClickListener(this);
		ibDrugCompanyMeetYesorno.setOnClickListener(this);
		
		fillData();
	}

	@Override
	public void onClick(View v) {
		// The status codes sent below, 3, 2 and 1, are the same codes the list screen turns into
		// its status labels.
		String path = getResources().getString(R.string.drug_company_meet_updatestat); //根据id更新状态
		// The intent is built before the switch but is only started by updateStatus after a
		// button's request completes.
		Intent intent = new Intent(this, DrugcompanymeetActivity.class);
		switch(v.getId()){
		case R.id.ib_drug_company_meet_no:
			try {
				updateStatus(path+ "?id="+ id + "&uid="+ uid + "&status=3", intent); //状态为不参会
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ib_drug_company_meet_yes:
			try {
				updateStatus(path+ "?id="+ id + "&uid="+ uid + "&status=2", intent); //状态为参会
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ib_drug_company_meet_yesorno:
			try {
				updateStatus(path+ "?id="+ id + "&uid="+ uid + "&status=1", intent); //状态为待定
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * The response body is ignored; success means only that getJson did not throw. onPostExecute
	 * runs on the main thread, so it can start the activity or show the toast.
	 */
	private void updateStatus(String url, final Intent intent) {
		new AsyncTask<String, String, Boolean>() {
			@Override
			protected Boolean doInBackground(String... params) {
				try {
					Utils.getJson(params[0]);
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean ok) {
				if (ok) {
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(), "状态更新失败", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute(url);
	}
	
	private void fillData() {
		Intent intent = getIntent();
		uid = intent.getStringExtra("uid");
		id = intent.getStringExtra("item_meeting_id");
		userName = intent.getStringExtra("userName");
		final String path = getResources().getString(R.string.drug_company_meet_info)+ "?id="+ id + "&uid="+ uid;

		new AsyncTask<String, String, String>() {

			@Override
			protected String doInBackground(String... params) {

				// Stays null when the fetch throws, and the message is still sent so the handler
				// sees the null.
				String map = null;
				try {
					map = Utils.getJson(params[0]);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("map", map);
				message.setData(bundle);
				message.what = DRUG_COMPANY_MEET_INFO_SUCCESS;
				handler.sendMessage(message);
				return null;
			}
		}.execute(path);
	}
	
	/** 当界面不可点击被隐藏时回到前一界面 */
	@Override
	protected void onPause() {
		// Opening the list from updateStatus also pauses this screen, so it closes at that point.
		finish();
		super.onPause();
	}

	/** 当界面不可点击被销毁时回到前一界面 */
	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}
}
