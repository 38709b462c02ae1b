/*
 * Shows one prebooked item: title, organiser and start date come straight from app.specialPredict,
 * and the rest is fetched by its id. initNetData then fills in the price, description, image list
 * and the grid of live addresses. An address tap opens SpecialZhiboActivity with that address's
 * URL. The "type" extra decides whether the live section is shown. The join and buy buttons first
 * check for a stored uid in the "user" preferences, and without one they open LoginActivity.
 */
package cn.jalvodex.activitys;

import cn.brirabex.bts.ui.personal.PersonalTabPayActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.LoginActivity;
import cn.brirabex.bts.PersonalActivActivity;
import cn.brirabex.bts.R;
import cn.brirabex.bts.adapter.ImageAdapter;
import cn.brirabex.bts.bean.SpecialPredectAddressBean;
import cn.brirabex.bts.bean.SpecialPredectBeanInner;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.utils.tools.Utils;
import cn.brirabex.bts.view.MyGridView;
import cn.brirabex.bts.utils.view.MyListView;
import cn.jalvodex.activitys.helpers.UIHelper;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
*<p>预定详情界面，可进行预定支付， 预定直播</p>
*/
public class SpecialPredectActivity extends BaseActivity implements
		View.OnClickListener {
	private Button jiaruBtn, goumaiBtn;
	private TextView titleTV, companyTV, TimeTV, moneyTV;
	private Button backBtn;

	private SharedPreferences sp;
	private String uid;

	/**
	 * The URL list and bitmap cache are handed to each new ImageAdapter; the list is refilled in
	 * place on every response.
	 */
	private Map<String, SoftReference<Bitmap>> bitmapcache;
	private List<String> imageUrlList;
	private ImageAdapter imageAdapter;
	private MyListView imageListView;

	private static final String type_meet = "type";

	// 直播相关信息
	private TextView zhiboTV;
	private MyGridView zhiboAddressGV;
	private ImageView headImg;
	/**
	 * 简介
	 */
	private TextView summaryTV;
	private Button summaryBtn;

	/**
	 * The "type" extra: 1 hides the live section and 2 shows it; 0 or any other value leaves the
	 * layout's own visibility.
	 */
	private int type = 0;
	private final int payType = 1;
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_special_prediect);

		// An empty uid means the user is not logged in.
		sp = getSharedPreferences("user", MODE_PRIVATE);
		uid = sp.getString("uid", "");

		bitmapcache = new HashMap<String, SoftReference<Bitmap>>();
		imageUrlList = new ArrayList<String>();

		Intent intent = getIntent();
		type = intent.getIntExtra(type_meet, 0);
		initViews();
		initViewDate();
		// Views are bound first; the fixed text appears at once, and the fetched detail fills in
		// later.
		fillData();
	}

	private void initViews() {
		titleTV = (TextView) findViewById(R.id.tv_classifylist_title);
		companyTV = (TextView) findViewById(R.id.special_predict_company);
		TimeTV = (TextView) findViewById(R.id.special_predict_time);
		moneyTV = (TextView) findViewById(R.id.special_predect_money);
		goumaiBtn = (Button) findViewById(R.id.special_predect_goumai);
		goumaiBtn.setOnClickListener(this);
		jiaruBtn = (Button) findViewById(R.id.special_predect_jihuo);
		jiaruBtn.setOnClickListener(this);

		backBtn = (Button) findViewById(R.id.bt_back);
		backBtn.setOnClickListener(this);

		zhiboTV = (TextView) findViewById(R.id.special_zhibo_tv);
		summaryTV = (TextView) findViewById(R.id.special_summary_tv);// 介绍
		// Lets the description scroll inside its own bounds instead of growing the view.
		summaryTV.setMovementMethod(new ScrollingMovementMethod());
		summaryBtn = (Button) findViewById(R.id.special_summary_btn);
		summaryBtn.setOnClickListener(this);

		imageListView = (MyListView) findViewById(R.id.special_prediect_pic);
		zhiboAddressGV = (MyGridView) findViewById(R.id.special_zhibo_gridview);
		headImg = (ImageView) findViewById(R.id.header_zhibo_img);
	}

	private void initViewDate() {
		titleTV.setText(app.specialPredict.getTitle());
		companyTV.setText(app.specialPredict.getOrg());
		TimeTV.setText(app.specialPredict.getStartDate());

		if (type == 1) {
			zhiboTV.setVisibility(View.GONE);
			zhiboAddressGV.setVisibility(View.GONE);
			headImg.setVisibility(View.GONE);
		} else if (type == 2) {
			zhiboTV.setVisibility(View.VISIBLE);
			zhiboAddressGV.setVisibility(View.VISIBLE);
			headImg.setVisibility(View.VISIBLE);
		}
	}

	private void initNetData(final SpecialPredectBeanInner bean) {
		String money1 = bean.getMoney1();
		String money2 = bean.getMoney2();
		// Both prices "0" hide the price and both buttons; any other pair shows them.
		if (money1.equals("0") && money2.equals("0")) {
			moneyTV.setVisibility(View.GONE);
			goumaiBtn.setVisibility(View.GONE);
			jiaruBtn.setVisibility(View.GONE);
		} else {
			moneyTV.setVisibility(View.VISIBLE);
			goumaiBtn.setVisibility(View.VISIBLE);
			jiaruBtn.setVisibility(View.VISIBLE);
			// Example: money1 "100" and money2 "300" give "￥ 100-300", using the fullwidth yen
			// sign.
			String money = "\uffe5" + " " + money1 + "-" + money2;
			moneyTV.setText(money);
		}
		summaryTV.setText(bean.getDesp());
		
		// A new adapter is set each time, over the same list object filled from the response.
		imageUrlList.clear();
		imageUrlList.addAll(bean.getImg_list());
		imageAdapter = new ImageAdapter(imageUrlList, this, bitmapcache);
		imageListView.setAdapter(imageAdapter);
		imageAdapter.notifyDataSetChanged();

		// With no address list the grid gets no adapter or click listener.
		if (bean.getZhiboAdd() != null) {// 不为空 填充直播地址
			ArrayList<HashMap<String, Object>> al = new ArrayList<HashMap<String, Object>>();
			// One single-key map per address; the key "name" is bound to the item's text view.
			for (int i = 0; i < bean.getZhiboAdd().size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("name", bean.getZhiboAdd().get(i).getAddress());
				al.add(map);
			}
			SimpleAdapter sa = new SimpleAdapter(SpecialPredectActivity.this,
					al, R.layout.item_special_zhibo_address,
					new String[] { "name" },
					new int[] { R.id.special_zhibo_address_item });
			zhiboAddressGV.setAdapter(sa);

			zhiboAddressGV
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int postion, long arg3) {
							// Grid positions follow the order the maps were built in, so the
							// position indexes the same address bean.
							SpecialPredectAddressBean bean1 = bean
									.getZhiboAdd().get(postion);
							Intent intent = new Intent(
									SpecialPredectActivity.this,
									SpecialZhiboActivity.class);
							intent.putExtra("url", bean1.getZhiboUrl());
							startActivity(intent);
						}
					});
		}
	}

	private void fillData() {
		String url = getResources()
				.getString(R.string.meeting_predict_concrete);
		String taken = getResources().getString(R.string.meeting_predict_token);
		AsyncTask<String, Void, SpecialPredectBeanInner> task = new AsyncTask<String, Void, SpecialPredectBeanInner>() {

			@Override
			protected SpecialPredectBeanInner doInBackground(
					String... params) {
				// Any fetch or parse failure is swallowed and yields null, so only the fields set
				// from app.specialPredict are shown.
				SpecialPredectBeanInner bean = null;
				try {
					String json = Utils.getJson(params[0]);
					bean = JsonUtil.getSpecialPredectConcrete(json);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return bean;
			}

			@Override
			protected void onPostExecute(
					SpecialPredectBeanInner inner) {
				if (inner != null) {
					initNetData(inner);
				}
			}
		};
		// The request URL joins the base resource, the token resource, "/mid/" and the item id.
		task.execute(url + taken + "/mid/" + app.specialPredict.getId());
	}

	@Override
	public void onClick(View v) {
		// The cast holds because only Buttons are registered with this listener.
		Button tButton = (Button) v;
		// A separate if; the summary button matches none of the branches below.
		if (tButton == summaryBtn) {
			UIHelper.setFoldOrUnfold(summaryBtn, summaryTV);
		}

		if (tButton == jiaruBtn) {// 直接加入
			if (checkLogin()) {
				Intent intent = new Intent(this, PersonalActivActivity.class);
				startActivity(intent);
			} else {
				gotoLogin(100);
			}

		} else if (tButton == goumaiBtn) {
			// 购买逻辑，先判断登陆
			if (checkLogin()) {
				Intent intent = new Intent(this, PersonalTabPayActivity.class);
				// The pay screen gets payType 2; the payType field is not used here.
				intent.putExtra("payType", 2);
				startActivity(intent);
			} else {
				// Request code 100; onActivityResult only calls super, so after a login the user
				// taps again, and checkLogin then reads the new uid.
				gotoLogin(100);
			}

		} else if (tButton == backBtn) {
			finish();
		}

	}

	/**
	 * 1、跳转到登陆页面 2、判断当前的用户是否为登陆情况
	 */
	// =============================== 登陆逻辑处理 ====================================

	private boolean checkLogin() {
		boolean flag = false;
		// uid is reread on every call, so a login made in LoginActivity is seen without restarting
		// this screen.
		uid = sp.getString("uid", "");
		if (uid == null || "".equals(uid)) {
			flag = false;
		} else {
			flag = true;
		}
		return flag;
	}

	private void gotoLogin(int code) {
		Intent intent_new = new Intent(this, LoginActivity.class);
		startActivityForResult(intent_new, code);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
