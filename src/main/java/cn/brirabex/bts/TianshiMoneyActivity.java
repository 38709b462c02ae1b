package cn.brirabex.bts;

import cn.brirabex.bts.ui.personal.PersonalTabPayActivity;

import cn.brirabex.bts.ui.base.BaseActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirabex.bts.adapter.ShowMoneyAdapter;
import cn.brirabex.bts.bean.TSMoney;
import cn.brirabex.bts.bean.TianshibiBean;
import cn.brirabex.bean.User;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.utils.tools.Utils;
import cn.jalvodex.widget.BorderImageView;

import java.util.ArrayList;

/**
 * Coin screen with three tabs: earned records (type "1"), spent records (type "2") and today's
 * task list, under a header built from the logged-in user. Record lists are fetched on a plain
 * thread and delivered through the handler, while task rewards come from an AsyncTask and are kept
 * on the application object.
 */
public class TianshiMoneyActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView tvmoneyget,tvmoneyused,tvmoneytask;
	private View vsliding1,vsliding2,vsliding3;
	private TextView tvmoneygetway,tvmoneygetcount,tvmoneygettime;
	private Button btBack;
	private LinearLayout llgetmoneycontainer,llNoContent,lltodaytask;
	private LinearLayout lltasklogin,lltaskcomment,lltaskshare,lltaskuploadimage,lltaskrealname;
	private View vtaskrealnameunder;
	private TextView tvtaskcomment,tvtaskshare;
	private ListView lvshowmoney;
	private ShowMoneyAdapter adapter;
	private SharedPreferences sp;
	//个人信息头部的
	private BorderImageView customPicture;
	private ImageView iv_Vip;//爱加个V标
	private TextView tvCustomName;
	private TextView tvCustomCoin;//个人天使币
	private TextView tvCustomCangetCoin;
	private Button btLogout,bt_personheader_pay;//注销
	private User user;
	private String shortdate;
	private LinearLayout ll_to_pay;
	private TextView tvMessage;
	private MyApplication app; 
	/**
	 * Message codes sent by fillData; the handler tells a parsed list apart from a failed request
	 * by these values.
	 */
	private static final int SUCCESS_PARSE_JSON = 4001;
	private static final int SUCCESS_PARSE_ERROR = 4002;
	/**
	 * Sequence number of the latest record request, carried in each message's arg1. fillData and
	 * the task tab both increment it, so only the newest request may change the list.
	 */
	private int requestId;
	private TextView todayTaskOpenAppTv;
	private TextView todayTaskFabianpinlunTV;
	private TextView todayTaskShareVediokTV;
	private TextView todayTaskShimingrenzhengTv;
	private TextView todayTaskupavatarTv;
	private ImageView iv_King;//皇冠标签
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Drops stale results. Example: tapping the earned tab sends id 1 and the spent tab
			// then sends id 2; if the id 1 reply arrives last, arg1 is 1 and requestId is 2, so it
			// is ignored.
			if (msg.arg1 != requestId) {
				return;
			}
			switch (msg.what) {
			case SUCCESS_PARSE_JSON :
				// The payload is the ArrayList<TSMoney> posted by fillData, and a new adapter
				// replaces the old one on every successful load.
				adapter = new ShowMoneyAdapter((ArrayList<TSMoney>) msg.obj, TianshiMoneyActivity.this);
				llgetmoneycontainer.setVisibility(View.VISIBLE);
				lvshowmoney.setVisibility(View.VISIBLE);
				lvshowmoney.setAdapter(adapter);
				
				break;
				
				// The empty-state text shown here was set by the caller before fillData ran, so it
				// matches the active tab.
				case SUCCESS_PARSE_ERROR :
					llNoContent.setVisibility(View.VISIBLE);
					lvshowmoney.setVisibility(View.GONE);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_tianshimoney);
		// findview must run first because setview dereferences every field it assigns.
		findview();
		setview();
	}
	
	private void findview() {
		ll_to_pay = (LinearLayout) findViewById(R.id.ll_to_pay);
		btBack = (Button) findViewById(R.id.bt_back);
		tvmoneyget = (TextView) findViewById(R.id.tv_money_get);
		tvmoneyused = (TextView) findViewById(R.id.tv_money_used);
		tvmoneytask = (TextView) findViewById(R.id.tv_money_task);
		vsliding1 = findViewById(R.id.v_sliding_1);
		vsliding2 = findViewById(R.id.v_sliding_2);
		vsliding3 = findViewById(R.id.v_sliding_3);
		tvmoneygetway = (TextView) findViewById(R.id.tv_money_getway);
		tvmoneygetcount = (TextView) findViewById(R.id.tv_money_getcount);
		tvmoneygettime = (TextView) findViewById(R.id.tv_money_gettime);
		llgetmoneycontainer = (LinearLayout) findViewById(R.id.ll_getmoney_contianer);
		lltodaytask = (LinearLayout) findViewById(R.id.ll_today_task);
		lltasklogin = (LinearLayout) findViewById(R.id.ll_task_login);
		lltaskcomment = (LinearLayout) findViewById(R.id.ll_task_comment);
		tvtaskcomment = (TextView) findViewById(R.id.tv_task_comment);
		lltaskshare = (LinearLayout) findViewById(R.id.ll_task_share);
		tvtaskshare = (TextView) findViewById(R.id.tv_task_share);
		lltaskuploadimage = (LinearLayout) findViewById(R.id.ll_task_uploadimage);
		lltaskrealname = (LinearLayout) findViewById(R.id.ll_task_realname);
		vtaskrealnameunder = findViewById(R.id.v_task_realname_under);
		lvshowmoney = (ListView) findViewById(R.id.lv_showmoney);
		//头部天使币数目
				customPicture = (BorderImageView) findViewById(R.id.iv_personheader_docimage);
				iv_Vip =  (ImageView) findViewById(R.id.iv_personheader_vip);
				iv_King = (ImageView) findViewById(R.id.iv_personheader_king);
				tvCustomName = (TextView) findViewById(R.id.tv_personheader_docname);
				tvCustomCoin = (TextView) findViewById(R.id.tv_personheader_coin);
				tvCustomCangetCoin = (TextView) findViewById(R.id.tv_personheader_cangetcoin);
				btLogout = (Button) findViewById(R.id.bt_personheader_logout);
		llNoContent = (LinearLayout) findViewById(R.id.app_no_content);
		tvMessage = (TextView) findViewById(R.id.tv_nocontent_message);
		//充值
		bt_personheader_pay = (Button) findViewById(R.id.bt_personheader_pay);
		//领天使币列表
		todayTaskOpenAppTv = (TextView) findViewById(R.id.today_task_open_app);
		todayTaskFabianpinlunTV = (TextView) findViewById(R.id.today_task_fabianpinlun);
		todayTaskShareVediokTV = (TextView) findViewById(R.id.today_task_share_video);
		todayTaskShimingrenzhengTv = (TextView) findViewById(R.id.today_task_shiming_renzhen);
		todayTaskupavatarTv = (TextView) findViewById(R.id.upavatar);
		
	}

	private void setview() {
		// The "user" preferences hold uid and auth for requests, plus per-user dates of completed
		// tasks.
		sp = getSharedPreferences("user", MODE_PRIVATE);
		Intent intent = getIntent();
		app = (MyApplication) getApplication();
		// app.user is dereferenced below without a null check, so a user object must already exist
		// when this screen starts.
		user = app.user;
		// Today's short date, compared below with the stored task completion dates.
		shortdate = Utils.getShortDate(System.currentTimeMillis());
		btBack.setOnClickListener(this);
		tvmoneyget.setOnClickListener(this);
		tvmoneytask.setOnClickListener(this);
		tvmoneyused.setOnClickListener(this);
		
		lltasklogin.setOnClickListener(this);
		lltaskcomment.setOnClickListener(this);
		lltaskshare.setOnClickListener(this);
		lltaskuploadimage.setOnClickListener(this);
		lltaskrealname.setOnClickListener(this);
		
		ll_to_pay.setOnClickListener(this);
		//线注销登录
		btLogout.setOnClickListener(this);
		tvCustomCangetCoin.setOnClickListener(this);
		tvCustomCoin.setOnClickListener(this);
		bt_personheader_pay.setOnClickListener(this);
		//头部信息
		Bitmap bitmap = Utils.getCustomerImage(this);
		if(bitmap != null){
			customPicture.setInnerDrawableByBitmap(bitmap);
		}
		
		// An isverify of "2" shows the V badge. Values "1" and "2" both hide the real-name task
		// further down.
		if(user.getIsverify() != null && "2".equals(user.getIsverify())){
			iv_Vip.setVisibility(View.VISIBLE);
		}else{
			iv_Vip.setVisibility(View.GONE);
		}
		
		if(user.getVip() != null  && "1".equals(user.getVip())){
			iv_King.setVisibility(View.VISIBLE);
		}else{
			iv_King.setVisibility(View.GONE);
		}
		
		// Only an exact empty real name falls back to the username; any other value is shown as it
		// is.
		if("".equals(user.getRealname())){
			tvCustomName.setText(user.getUsername());
		}else{
			tvCustomName.setText(user.getRealname());
		}
		tvCustomCoin.setText("天使币" + " "+user.getCoin());
		// A cangetcoin that is present, non-empty and not the literal text "null" shows the share
		// hint. Otherwise the fixed remaining-count text is shown.
		if(app.user.getCangetcoin() != null && !"".equals(app.user.getCangetcoin())
				&& !"null".equals(app.user.getCangetcoin())){
			
			tvCustomCangetCoin.setText("分享可获更多天使币");
		}else{
			
			tvCustomCangetCoin.setText("今天还可获得 "+ "30"+"个");
			
		}

		// Users whose isverify is "1" or "2" no longer get the real-name task, so the row and its
		// divider are both hidden.
		if("2".equals(user.getIsverify())  ||	"1".equals(user.getIsverify()) ){
			lltaskrealname.setVisibility(View.GONE);
			vtaskrealnameunder.setVisibility(View.GONE);
		}else{
			lltaskrealname.setVisibility(View.VISIBLE);
			vtaskrealnameunder.setVisibility(View.VISIBLE);
		}
		if(user.getIfavatar() != null && "1".equals(user.getIfavatar())){
			lltaskuploadimage.setVisibility(View.GONE);
			lltaskuploadimage.setVisibility(View.GONE);
		}else{
			lltaskuploadimage.setVisibility(View.VISIBLE);
			lltaskuploadimage.setVisibility(View.VISIBLE);
		}
		// Keys are the uid followed by the task name, so each user has separate marks. A task
		// reads as done only when its stored date equals today's shortdate, which makes the marks
		// reset each day.
		String taskcomment = sp.getString(sp.getString("uid", "")+"taskcomment", "yyyy-MM-dd");
		String taskshare = sp.getString(sp.getString("uid", "")+"taskshare", "yyyy-MM-dd");

		if(taskcomment.equals(shortdate)){
			tvtaskcomment.setText("已完成");
			tvtaskcomment.setTextColor(getResources().getColor(R.color.black));
		}else{
			tvtaskcomment.setText("未完成");
			tvtaskcomment.setTextColor(getResources().getColor(R.color.bule));
		}
		if(taskshare.equals(shortdate)){
			tvtaskshare.setText("已完成");
			tvtaskshare.setTextColor(getResources().getColor(R.color.black));
		}else{
			tvtaskshare.setText("未完成");
			tvtaskshare.setTextColor(getResources().getColor(R.color.bule));
		}
		tvMessage.setText("你暂无得币记录哦");
		// A "tasks" extra equal to "tasks" opens straight on the task tab and fetches no records.
		// An absent or different extra loads the earned records.
		String tasks = intent.getStringExtra("tasks");
		if(tasks!=null && !"".equals(tasks)){
			if("tasks".equals(tasks)){
				tvmoneytask.setEnabled(false);
				tvmoneyget.setEnabled(true);
				tvmoneyused.setEnabled(true);
				vsliding1.setBackgroundResource(R.drawable.bg_sliding_alph);
				vsliding2.setBackgroundResource(R.drawable.bg_sliding_alph);
				vsliding3.setBackgroundResource(R.drawable.bg_sliding);
				llgetmoneycontainer.setVisibility(View.GONE);
				lltodaytask.setVisibility(View.VISIBLE);
			}else{
				fillData("1");
			}
		}else{
			fillData("1");
		}
		// Task rewards are fetched whichever tab opens first, so the task rows have values when
		// they are shown.
		getTianshibi();
	}

	private void fillData(final String type) {
		// Both panels stay hidden until the handler decides whether the list or the empty-state
		// panel appears.
		llNoContent.setVisibility(View.GONE);
		llgetmoneycontainer.setVisibility(View.GONE);
		// The id is taken on the UI thread before the worker starts, which ties each reply to the
		// request that produced it.
		final int id = ++requestId;
		new Thread(){
			public void run() {
				try {
					// Blocking network call on the worker thread. Missing uid or auth preferences
					// are sent as empty strings.
					String json = Utils.getJson(getResources().getString(R.string.moneyget)+"?uid="+sp.getString("uid", "")+"&auth="+sp.getString("auth", "")+"&type="+type);
					Log.i("+aaa+", getResources().getString(R.string.moneyget)+"?uid="+sp.getString("uid", "")+"&auth=***"+"&type="+type);
					ArrayList<TSMoney> list = JsonUtil.parseTSMoneyJson(json);
					// Only a null parse result counts as an error. A non-null list, even an empty
					// one, goes to the success path.
					if(list!=null){
						handler.obtainMessage(SUCCESS_PARSE_JSON, id, 0, list).sendToTarget();
					}else{
						handler.obtainMessage(SUCCESS_PARSE_ERROR, id, 0).sendToTarget();
					}
				} catch (Exception e) {
					handler.obtainMessage(SUCCESS_PARSE_ERROR, id, 0).sendToTarget();
					e.printStackTrace();
				}
			}
			
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		// Tapping the header coin count opens the same earned-records tab.
		case R.id.tv_personheader_coin:
		case R.id.tv_money_get:
			tvmoneytask.setEnabled(true);
			tvmoneyget.setEnabled(false);
			tvmoneyused.setEnabled(true);
			vsliding1.setBackgroundResource(R.drawable.bg_sliding);
			vsliding2.setBackgroundResource(R.drawable.bg_sliding_alph);
			vsliding3.setBackgroundResource(R.drawable.bg_sliding_alph);
			tvmoneygetway.setText("获得方式");
			tvmoneygetcount.setText("获得币值");
			tvmoneygettime.setText("获得时间");
			llgetmoneycontainer.setVisibility(View.VISIBLE);
			lltodaytask.setVisibility(View.GONE);
			tvMessage.setText("你暂无得币记录哦");
			fillData("1");
			break;
		// The header "can get more" text opens the task tab, the same as the tab label.
		case R.id.tv_personheader_cangetcoin://可获取更多天使币
		case R.id.tv_money_task:
			tvmoneytask.setEnabled(false);
			tvmoneyget.setEnabled(true);
			tvmoneyused.setEnabled(true);
			vsliding1.setBackgroundResource(R.drawable.bg_sliding_alph);
			vsliding2.setBackgroundResource(R.drawable.bg_sliding_alph);
			vsliding3.setBackgroundResource(R.drawable.bg_sliding);
			llgetmoneycontainer.setVisibility(View.GONE);
			lltodaytask.setVisibility(View.VISIBLE);
			llNoContent.setVisibility(View.GONE);
			// Invalidates any record request still in flight, so its reply cannot bring the list
			// back over the task tab.
			requestId++;
			break;
		case R.id.bt_personheader_pay: // 充值按钮
			Intent intentPay = new Intent(this, PersonalTabPayActivity.class);
			startActivity(intentPay);
			break;
		// Logout asks for confirmation first. The negative button only closes the dialog.
		case R.id.bt_personheader_logout://注销
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("注销");
			builder.setMessage("你确定要注销登录吗？");
			builder.setCancelable(true);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Clears uid and auth and sets time to -1. commit writes synchronously, so the
					// cleared values are stored before the activity finishes.
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("uid", "");
					editor.putLong("time", -1);
					editor.putString("auth", "");
					editor.commit();
					Utils.delCustomerImage(TianshiMoneyActivity.this);
					finish();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			builder.create().show();
			break;
		case R.id.tv_money_used://用币
			tvmoneytask.setEnabled(true);
			tvmoneyget.setEnabled(true);
			tvmoneyused.setEnabled(false);
			vsliding1.setBackgroundResource(R.drawable.bg_sliding_alph);
			vsliding2.setBackgroundResource(R.drawable.bg_sliding);
			vsliding3.setBackgroundResource(R.drawable.bg_sliding_alph);
			tvmoneygetway.setText("使用方式");
			tvmoneygetcount.setText("使用币值");
			tvmoneygettime.setText("使用时间");
			llgetmoneycontainer.setVisibility(View.VISIBLE);
			lltodaytask.setVisibility(View.GONE);
			tvMessage.setText("你暂无用币记录哦");
			fillData("2");
			break;
			// Each task row opens TaskInfoActivity with its own code from 1001 to 1005 and the
			// matching reward from app.tianshibiBean. When no bean has ever been loaded,
			// getTianshibi disables these rows.
			case R.id.ll_task_login:
				Intent intent = new Intent(this, TaskInfoActivity.class);
				intent.putExtra("taskcode", "1001");
				intent.putExtra("scoreID", app.tianshibiBean.getLogin());
				startActivity(intent);
				break;
			case R.id.ll_task_comment:
				Intent intent2 = new Intent(this, TaskInfoActivity.class);
				intent2.putExtra("taskcode", "1002");
				intent2.putExtra("scoreID", app.tianshibiBean.getComment());
				startActivity(intent2);
				break;
			case R.id.ll_task_share:
				Intent intent3 = new Intent(this, TaskInfoActivity.class);
				intent3.putExtra("scoreID", app.tianshibiBean.getShare());
				intent3.putExtra("taskcode", "1003");
				startActivity(intent3);
				break;
			case R.id.ll_task_uploadimage:
				Intent intent4 = new Intent(this, TaskInfoActivity.class);
				intent4.putExtra("taskcode", "1004");
				intent4.putExtra("scoreID", app.tianshibiBean.getUpavatar());
				startActivity(intent4);
				break;
			case R.id.ll_task_realname:
				Intent intent5 = new Intent(this, TaskInfoActivity.class);
				intent5.putExtra("scoreID", app.tianshibiBean.getReal_verify());
				intent5.putExtra("taskcode","1005");
				startActivity(intent5);
				break;
			case R.id.ll_to_pay:
				Intent intent6 = new Intent(this, PersonalTabPayActivity.class);
				startActivity(intent6);
				break;	
		default:
			break;
		}
	}
	/**
	 * 解析任务单，并处理相应的UI
	 */
	private void getTianshibi(){
		String path = "http://cellapi.example/user/todaytask";
		
		// doInBackground runs the request off the UI thread, and onPostExecute applies the result
		// on the UI thread.
		AsyncTask<String,Void,TianshibiBean> task = new AsyncTask<String,Void,TianshibiBean>(){
			@Override
			protected TianshibiBean doInBackground(String... params) {
				String urlstr = params[0];
				TianshibiBean bean = null;
				try{
					String json = Utils.getJson(urlstr);
					// A null or empty response skips parsing and leaves the bean null, which
					// onPostExecute treats as a failure.
					if(json != null && !"".equals(json) ){
						bean = JsonUtil.paraTianshibi(json);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				return bean;
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected void onPostExecute(TianshibiBean result) {
				super.onPostExecute(result);
				// A new bean replaces the one on the application, so later task clicks use these
				// rewards. Each label shows its reward with a leading "+".
				if(result != null){
					app.tianshibiBean = result;
					todayTaskOpenAppTv.setText("+"+result.getLogin());
					todayTaskFabianpinlunTV.setText("+"+result.getComment());
					todayTaskShareVediokTV.setText("+"+result.getShare());
					todayTaskShimingrenzhengTv.setText("+"+result.getReal_verify());
					todayTaskupavatarTv.setText("+"+result.getUpavatar());
					
				}else if(app.tianshibiBean == null){
					lltasklogin.setEnabled(false);
					lltaskcomment.setEnabled(false);
					lltaskshare.setEnabled(false);
					lltaskuploadimage.setEnabled(false);
					lltaskrealname.setEnabled(false);
				}
			}
		};
		task.execute(path);
	}
}
