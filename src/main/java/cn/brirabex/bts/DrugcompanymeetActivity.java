/*
 * Shows the signed-in user's meeting invitations under a profile header with picture, name, coin
 * count and two badges, plus buttons for pay, activation and logout. onCreate runs findView, then
 * setView, which fills the header from the application's user and calls fillData. fillData fetches
 * a JSON array on a background AsyncTask and rebuilds listItem from it. It then posts
 * DRUG_COMPANY_MEET_SUCCESS, and the handler binds listItem to the ListView on the main thread.
 * Tapping a row reads that row's map from listItem and opens DrugcompanymeetinfoActivity with the
 * meeting id, the stored uid and the username.
 */
package cn.brirabex.bts;

import cn.brirabex.bts.ui.personal.PersonalTabPayActivity;

import cn.brirabex.bts.ui.base.BaseActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.brirabex.bean.User;
import cn.brirabex.bts.utils.tools.Utils;
import cn.jalvodex.widget.BorderImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrugcompanymeetActivity extends BaseActivity implements View.OnClickListener{


	/**
	 * Posted by fillData only after every array element has been turned into a row; the handler
	 * binds the adapter only for this code.
	 */
	protected static final int DRUG_COMPANY_MEET_SUCCESS = 301;
	private Button llBackDrugCompanyMeet;
	private ListView lvDrugCompanyMeet;
	
	private BorderImageView customPicture;
	private TextView tvCustomName, tvCustomCoin;
	private ImageView iv_Vip, iv_King;
	private Button bt_personheader_pay, btLogout, btActiv;
	private User user;
	private SharedPreferences sp;
	/**
	 * Each map holds the five display keys used by the adapter plus item_meeting_id, which is not
	 * displayed but is read when a row is tapped.
	 */
	ArrayList<HashMap<String, Object>> listItem;// 存放列表项数据
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DRUG_COMPANY_MEET_SUCCESS:
				// The from-keys and to-ids pair up by position, so their order must stay aligned;
				// item_meeting_id is left out, so it is carried in the data but never shown.
				SimpleAdapter listItemAdapter = new SimpleAdapter(DrugcompanymeetActivity.this, listItem,// 数据来源
						R.layout.drug_company_meet_adpter,// ListItem的XML实现
						new String[] { "item_title", "item_meet_date",
								"item_compere", "item_xiangqing","item_meet_status" },
						new int[] { R.id.item_title, R.id.item_meet_date,
								R.id.item_compere, R.id.item_xiangqing, R.id.item_meet_status });
				// 添加并且显示
				lvDrugCompanyMeet.setAdapter(listItemAdapter);
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drug_company_meet);
		// The "user" preferences hold the uid used in the list request and handed to the detail
		// screen; logout blanks it.
		sp = getSharedPreferences("user", MODE_PRIVATE);
		findView();
		setView();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_back_drug_company_meet:
			finish();
			break;
		case R.id.bt_personheader_pay:
			Intent intent = new Intent(this, PersonalTabPayActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_personheader_activ:
			Intent intent1 = new Intent(this, PersonalActivActivity.class);
			startActivity(intent1);
			break;
		case R.id.bt_personheader_logout:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("注销");
			builder.setMessage("你确定要注销登录吗？");
			builder.setCancelable(true);
			builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Logout blanks uid and auth, sets time to -1 and writes with commit. It then
					// deletes the cached customer image and closes this screen.
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("uid", "");
					editor.putLong("time", -1);
					editor.putString("auth", "");
					editor.commit();
					Utils.delCustomerImage(DrugcompanymeetActivity.this);
					finish();
				}
			});
			// The cancel listener does nothing beyond letting the dialog close.
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builder.create().show();
			break;
		}
	}

private void findView(){
	llBackDrugCompanyMeet=(Button)findViewById(R.id.ll_back_drug_company_meet);
	lvDrugCompanyMeet=(ListView)findViewById(R.id.lv_drug_company_meet);
	
	customPicture=(BorderImageView)findViewById(R.id.iv_personheader_docimage);
	tvCustomName=(TextView)findViewById(R.id.tv_personheader_docname);
	tvCustomCoin=(TextView)findViewById(R.id.tv_personheader_coin);
	iv_Vip=(ImageView)findViewById(R.id.iv_personheader_vip);
	iv_King=(ImageView)findViewById(R.id.iv_personheader_king);
	bt_personheader_pay=(Button)findViewById(R.id.bt_personheader_pay);
	btLogout=(Button)findViewById(R.id.bt_personheader_logout);
	btActiv=(Button)findViewById(R.id.bt_personheader_activ);
}

private void setView(){
	app = (MyApplication) getApplication();
	// user is dereferenced below without a null check, so the application must already hold a user
	// when this screen opens.
	user = app.user;
	llBackDrugCompanyMeet.setOnClickListener(this);
	Bitmap bitmap = Utils.getCustomerImage(this);
	if (bitmap != null) {
		customPicture.setInnerDrawableByBitmap(bitmap);
	}
	// Only an empty real name falls back to the username; any other value, including null, goes
	// straight to setText.
	if ("".equals(user.getRealname())) {
		tvCustomName.setText(user.getUsername());
	} else {
		tvCustomName.setText(user.getRealname());
	}
	tvCustomCoin.setText("天使币 " + user.getCoin());
	// The verification badge shows only when isverify is the string "2", and the crown below shows
	// only when vip is "1"; anything else, null included, hides them.
	if (user.getIsverify() != null && "2".equals(user.getIsverify())) {
		iv_Vip.setVisibility(View.VISIBLE);
	} else {
		iv_Vip.setVisibility(View.GONE);
	}
	if (user.getVip() != null && "1".equals(user.getVip())) {
		iv_King.setVisibility(View.VISIBLE);
	} else {
		iv_King.setVisibility(View.GONE);
	}
	bt_personheader_pay.setOnClickListener(this);
	btLogout.setOnClickListener(this);
	btActiv.setOnClickListener(this);
	// fillData returns at once; rows appear later when the handler binds the adapter, so the click
	// listener below only sees positions that exist in listItem.
	fillData();
	lvDrugCompanyMeet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(DrugcompanymeetActivity.this, DrugcompanymeetinfoActivity.class);
			// position indexes listItem directly because that list is the adapter's data; the id
			// is turned into a String with toString whatever JSON type it had.
			intent.putExtra("item_meeting_id", listItem.get(position).get("item_meeting_id").toString());
			intent.putExtra("uid", sp.getString("uid", ""));
			intent.putExtra("userName", user.getUsername());
			startActivity(intent);
		}
	});
}

private void fillData(){
	// The request URL is the string resource plus the stored uid, which is empty when no one is
	// signed in.
	final String path = getResources().getString(R.string.drug_company_meet)+ "?uid="+ sp.getString("uid", "");
	new AsyncTask<String, String, String>() {

		@Override
		protected String doInBackground(String... params) {
			try {
				// Any network or JSON error jumps to the catch, so no message is sent and the list
				// stays unbound.
				String map = Utils.getJson(params[0]);
				 JSONArray jsonArray = new JSONArray(map);
				 
				// 生成动态数组，并且转载数据
				listItem = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject jsonObj = new JSONObject(jsonArray.get(i)
							.toString());
					
					HashMap<String, Object> hashMap = new HashMap<String, Object>();

					// Titles over 18 characters are cut to their first 18 plus "...", so a
					// 25-character title becomes 21 characters.
					if (jsonObj.get("title").toString().length() > 18) {
						hashMap.put("item_title", jsonObj.get("title").toString()
								.substring(0, 18)+"...");
					}else {
						hashMap.put("item_title", jsonObj.get("title").toString());
					}
				hashMap.put("item_meet_date", "会议时间："+jsonObj.get("start_time"));
				hashMap.put("item_compere", "主讲人："+jsonObj.get("person"));
				hashMap.put("item_xiangqing", "详情...");
				
					// The status is compared with equals against String literals, so it matches
					// only when the JSON holds "0" to "3" as strings. Any other value stores no
					// status entry for that row.
					if (jsonObj.get("status").equals("0")) {
							hashMap.put("item_meet_status", "待响应");
						} else if (jsonObj.get("status").equals("1")) {
							hashMap.put("item_meet_status", "待确定");
						}else if (jsonObj.get("status").equals("2")) {
							hashMap.put("item_meet_status", "参会");
						}else if (jsonObj.get("status").equals("3")) {
							hashMap.put("item_meet_status", "不参会");
						}
					hashMap.put("item_meeting_id", jsonObj.get("id"));
					listItem.add(hashMap);
				}
				
			// Sent only after the loop finishes without an exception, so the handler never binds a
			// partly built list.
			handler.sendEmptyMessage(DRUG_COMPANY_MEET_SUCCESS);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
	}.execute(path);
	}
}
