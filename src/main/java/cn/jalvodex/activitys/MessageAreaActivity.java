/*
 * The screen loads the user's membership details and card prices, lets the user pick one of three
 * card plans, and starts a payment for the pick. On creation the views are bound, then uid and
 * auth are read from the "user" preferences and an AsyncTask fetches VipInfo, fills the labels and
 * loads the avatar. The confirm button hands selectPay and uid to ZhiFuBaoHelper along with
 * mHandler and busy_success_code. When that code reaches the handler, a report URL is built from
 * ZhifubaoBean's static fields and sent on a background thread, and a 200 reply posts RQF_PAY,
 * which closes the screen.
 */
package cn.jalvodex.activitys;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.R;
import cn.brirabex.bts.bean.VipInfo;
import cn.brirabex.bts.bean.ZhifubaoBean;
import cn.brirabex.bts.util.JsonUtil;
import cn.brirabex.bts.util.LoadImageAsyncTask;
import cn.brirabex.bts.utils.tools.Utils;
import cn.jalvodex.activitys.helpers.UIHelper;
import cn.jalvodex.activitys.helpers.ZhiFuBaoHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 会员专区
 */
public class MessageAreaActivity extends BaseActivity {
	private String auth;
	private ImageView vipHead;
	private TextView doctorNameTv;
	private TextView ifVipTv;
	private TextView ifvipJoinTv;
	private Button zhifuboBtn;
	private Button yueKaBtn;
	private Button jiKaBtn;
	private Button nianKaBtn;
	private Button sureBusyBtn;

	private List<Button> cardBtns;
	private Button backBtn;
	/**
	 * Stays 0 until a card button is tapped, which sets it to 50, 100 or 300; confirming with no
	 * card chosen passes 0 to invokAlipay.
	 */
	private int selectPay = 0;// 点击按钮商品的ID
	private String uid;
	private SharedPreferences sp;
	/**
	 * Given to ZhiFuBaoHelper as the message code; the handler treats a message with this code as
	 * a finished payment and reports the order.
	 */
	private final int busy_success_code = 100;
	private final int busy_fail_code = 400;
	protected static final int RQF_PAY = 1;
	private static final int RQF_PAY_ERROR = 3;

	private int ismember = 1;// 会员信息是否存在 1表示存在
	/**
	 * 1, 2 or 3 for the month, quarter and year card, set together with selectPay and sent as the
	 * cardtype query value.
	 */
	private int cardtype;
	private View mLoadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_members_area);
		initUI();
		// initUI must run first: initData puts the button fields into cardBtns, and getvipInfo's
		// callbacks write to the bound views.
		initData();
	}

	private void initData() {
		sp = getSharedPreferences("user", MODE_PRIVATE);
		uid = sp.getString("uid", "");
		auth = sp.getString("auth", "");
		// The order of the list matters, because the card cases below pass positions 0, 1 and 2 to
		// UIHelper to mark the tapped button.
		cardBtns = new ArrayList<Button>();
		cardBtns.add(yueKaBtn);
		cardBtns.add(jiKaBtn);
		cardBtns.add(nianKaBtn);
		getvipInfo();
	}

	private void initUI() {

		zhifuboBtn = (Button) findViewById(R.id.message_area_zifubao_tv);
		yueKaBtn = (Button) findViewById(R.id.message_area_yueka_tv);
		jiKaBtn = (Button) findViewById(R.id.message_area_jika_tv);
		nianKaBtn = (Button) findViewById(R.id.message_area_nianka_tv);
		sureBusyBtn = (Button) findViewById(R.id.message_area_sure_busy);

		zhifuboBtn.setOnClickListener(listener);
		yueKaBtn.setOnClickListener(listener);
		jiKaBtn.setOnClickListener(listener);
		nianKaBtn.setOnClickListener(listener);
		sureBusyBtn.setOnClickListener(listener);

		backBtn = (Button) findViewById(R.id.head_back_btn);
		backBtn.setOnClickListener(listener);
		vipHead = (ImageView) findViewById(R.id.personal_message_area_doctor_head);
		doctorNameTv = (TextView) findViewById(R.id.message_area_doctor_naem);
		ifVipTv = (TextView) findViewById(R.id.message_area_if_message);
		ifvipJoinTv = (TextView) findViewById(R.id.message_area_if_message2);
		mLoadingView = findViewById(R.id.ll_loading);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.message_area_yueka_tv:// 购买月卡
				selectPay = 50;
				cardtype = 1;
				// The last argument is the tapped button's position in cardBtns, so 0 here is
				// yueKaBtn.
				UIHelper.setViewBGImage(cardBtns,
						R.drawable.message_area_zifubo1,
						R.drawable.message_area_zifubo2, 0);
				UIHelper.setViewsFont(MessageAreaActivity.this, cardBtns,
						R.color.un_choice_color, R.color.choice_color, 0);
				break;
			case R.id.message_area_jika_tv:// 购买季卡
				selectPay = 100;
				cardtype = 2;
				UIHelper.setViewBGImage(cardBtns,
						R.drawable.message_area_zifubo1,
						R.drawable.message_area_zifubo2, 1);
				UIHelper.setViewsFont(MessageAreaActivity.this, cardBtns,
						R.color.un_choice_color, R.color.choice_color, 1);

				break;
			case R.id.message_area_nianka_tv:// 购买年卡
				selectPay = 300;
				cardtype = 3;

				UIHelper.setViewBGImage(cardBtns,
						R.drawable.message_area_zifubo1,
						R.drawable.message_area_zifubo2, 2);
				UIHelper.setViewsFont(MessageAreaActivity.this, cardBtns,
						R.color.un_choice_color, R.color.choice_color, 2);

				break;
			case R.id.message_area_sure_busy:// 开通VIp使用，点击确定使用的按钮 支付金钱
				// The helper gets mHandler and busy_success_code, the code the handler below reads
				// as a completed payment.
				ZhiFuBaoHelper zhiFuBaoHelper = new ZhiFuBaoHelper(MessageAreaActivity.this, mHandler, busy_success_code);
				zhiFuBaoHelper.invokAlipay(selectPay, uid);
				break;
			case R.id.head_back_btn:// 退出该页面
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The handler is created when the activity is constructed on the main thread, so handleMessage
	 * runs there, where finish() and view updates belong.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int code = msg.what;
			Log.v("gavin", "code=" + code);
			switch (code) {
			// fillData sends this after the server answers the order report with status 200.
			case RQF_PAY: {
				finish();
			}
				break;

			case busy_success_code: {
				// These are static fields of ZhifubaoBean, so they must already be filled when
				// this message arrives.
				String outTradeNo = ZhifubaoBean.out_trade_no;
				String token = ZhifubaoBean.token;
				String totalFee = ZhifubaoBean.total_fee;// 价格
				// For a quarter card with total_fee "100", the query ends in
				// &amount=100&source=1&paytype=0&token=…&cardtype=2&ismember=1; uid is read again
				// from the preferences.
				String busybest = getResources().getString(R.string.PayAliCard)
						+ "?uid=" + sp.getString("uid", "") + "&orderid="
						+ outTradeNo + "&amount=" + totalFee
						+ "&source=1&paytype=0&token=" + token + "&cardtype="
						+ cardtype + "&ismember=" + 1;
				fillData(busybest);
				cn.brirabex.bts.util.Log.multipLine(
						MessageAreaActivity.this,
						"gavin",
						"王小明支持测试成功");
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * The request runs on a new thread because network calls are not allowed on the main thread;
	 * the outcome comes back only through mHandler.
	 */
	private void fillData(final String path) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = null;
				try {
					HttpGet get = new HttpGet(path);
					HttpResponse response = new DefaultHttpClient()
							.execute(get);
					if (response.getStatusLine().getStatusCode() == 200) {
						EntityUtils.toString(response.getEntity(), "UTF-8");
						mHandler.sendEmptyMessage(RQF_PAY);
					} else {

						// RQF_PAY_ERROR has no case in the handler, so it falls to the default
						// branch and the screen stays open.
						Message msg = new Message();
						msg.what = RQF_PAY_ERROR;
						msg.obj = result;
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}).start();
	}

	// 获取vip信息
	private void getvipInfo() {
		// For uid 42 and auth abc the path ends in /uid/42/auth/abc.
		String path = getResources().getString(R.string.get_vipinfo) + "/uid"
				+ "/" + uid + "/auth/" + auth;
		AsyncTask<String, Void, VipInfo> task = new AsyncTask<String, Void, VipInfo>() {

			@Override
			protected VipInfo doInBackground(String... params) {
				VipInfo vipInfo = null;
				try {
					String json = Utils.getJson(params[0]);
					if (json != null && !"".equals(json)) {
						vipInfo = JsonUtil.paraVipInfo(json);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return vipInfo;
			}

			protected void onPreExecute() {
				super.onPreExecute();
				// Shown before the request starts, and hidden again in onPostExecute on both the
				// null and the success path.
				mLoadingView.setVisibility(View.VISIBLE);
			};

			@Override
			protected void onPostExecute(VipInfo result) {
				// 请求或解析失败时没有会员信息
				if (result == null) {
					mLoadingView.setVisibility(View.GONE);
					return;
				}
				// The labels are filled before the avatar load starts; the image replaces the
				// current one only when a bitmap arrives.
				getNetData(result);
				mLoadingView.setVisibility(View.GONE);
				LoadImageAsyncTask loadImageAsyncTask = new LoadImageAsyncTask(
						MessageAreaActivity.this,
						new LoadImageAsyncTask.LoadImageAsyncTaskCallback() {
							@Override
							public void beforeLoad() {

							}

							@Override
							public void afterLoad(Bitmap bitmap) {
								if (bitmap != null) {
									vipHead.setImageBitmap(bitmap);
								}
							}
						});
				loadImageAsyncTask.execute(result.getAvatar());
			};
		};
		task.execute(path);

	}

	private void getNetData(VipInfo vipInfo) {
		doctorNameTv.setText(vipInfo.getUsername());
		// A placeholder value; both branches below overwrite it.
		ifvipJoinTv.setText("" + vipInfo.getVip_end_time());
		// A missing is_vip counts as non-member; a non-numeric value makes parseInt throw
		// NumberFormatException.
		if (vipInfo.getIs_vip() != null) {
			ismember = Integer.parseInt(vipInfo.getIs_vip());
		} else {
			ismember = 0;
		}
		if (ismember == 1) {// 已经开通会员
			ifVipTv.setText("您开通的是： " + "白天使公开课  " + vipInfo.getCard_name());
			ifvipJoinTv.setText("会员到期时间：" + vipInfo.getVip_end_time());
		} else {
			ifVipTv.setText("很可惜， " + "您还不是白天使的会员");
			ifvipJoinTv.setText("有意开通会员往下看哦。");
		}
		String yuekastring = "月卡1个月: ￥";
		String jikastring = "季卡3个月: ￥";
		String niankastring = "年卡12个月: ￥";
		List<VipInfo.Price> prices = vipInfo.getPrices();
		// Prices are read by position as month, quarter, year; for prices 30, 80, 280 the first
		// button reads "月卡1个月: ￥30".
		if (prices != null) {
			yueKaBtn.setText(yuekastring + prices.get(0).getPrice());
			jiKaBtn.setText(jikastring + prices.get(1).getPrice());
			nianKaBtn.setText(niankastring + prices.get(2).getPrice());
		}
	}

}
