/*
 * Lets the user pick one of six recharge amounts, then builds a signed order string and runs the
 * Alipay SDK PayTask on a worker thread. The raw result goes back to mHandler on the main thread.
 * When the status is "9000", mHandler submits the recharge to the server through
 * PersonalNetWorkUtils, and submitCoinHandler shows the reply and closes the screen on code 4. The
 * state shared across these steps is money, set by the amount taps, and orderid, set inside pay
 * via getOrderInfo and read again when the pay result arrives.
 */
package cn.brirabex.bts.ui.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirabex.bts.R;
import cn.brirabex.bts.api.alipay.PayResult;
import cn.brirabex.bts.api.alipay.SignUtils;
import cn.brirabex.bts.network.personal.PersonalNetWorkUtils;
import cn.brirabex.bts.ui.base.BaseActivity;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class PersonalTabPayActivity extends BaseActivity {

	@ViewInject(R.id.btn_back)
	private ImageView btnBack;
	@ViewInject(R.id.tv_100)
	private TextView tv_100;
	@ViewInject(R.id.iv_100)
	private ImageView iv_100;
	@ViewInject(R.id.tv_200)
	private TextView tv_200;
	@ViewInject(R.id.iv_200)
	private ImageView iv_200;
	@ViewInject(R.id.tv_300)
	private TextView tv_300;
	@ViewInject(R.id.iv_300)
	private ImageView iv_300;
	@ViewInject(R.id.tv_500)
	private TextView tv_500;
	@ViewInject(R.id.iv_500)
	private ImageView iv_500;
	@ViewInject(R.id.tv_1000)
	private TextView tv_1000;
	@ViewInject(R.id.iv_1000)
	private ImageView iv_1000;
	@ViewInject(R.id.tv_2000)
	private TextView tv_2000;
	@ViewInject(R.id.iv_2000)
	private ImageView iv_2000;
	@ViewInject(R.id.ll_btn_pay)
	private LinearLayout ll_btn_pay;

	/**
	 * Each amount tap makes only its own check mark visible and stores its amount string in money
	 * (for example tv_1000 stores "100"). The pay button sends whatever money holds, which is "10"
	 * if no amount was tapped.
	 */
	@OnClick({ R.id.btn_back, R.id.tv_100, R.id.tv_200, R.id.tv_300, R.id.tv_500, R.id.tv_1000, R.id.tv_2000, R.id.ll_btn_pay })
	private void btnOnclick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_100:
			iv_100.setVisibility(View.VISIBLE);
			iv_200.setVisibility(View.GONE);
			iv_300.setVisibility(View.GONE);
			iv_500.setVisibility(View.GONE);
			iv_1000.setVisibility(View.GONE);
			iv_2000.setVisibility(View.GONE);
			money = "10";
			break;
		case R.id.tv_200:
			iv_100.setVisibility(View.GONE);
			iv_200.setVisibility(View.VISIBLE);
			iv_300.setVisibility(View.GONE);
			iv_500.setVisibility(View.GONE);
			iv_1000.setVisibility(View.GONE);
			iv_2000.setVisibility(View.GONE);
			money = "20";
			break;
		case R.id.tv_300:
			iv_100.setVisibility(View.GONE);
			iv_200.setVisibility(View.GONE);
			iv_300.setVisibility(View.VISIBLE);
			iv_500.setVisibility(View.GONE);
			iv_1000.setVisibility(View.GONE);
			iv_2000.setVisibility(View.GONE);
			money = "30";
			break;
		case R.id.tv_500:
			iv_100.setVisibility(View.GONE);
			iv_200.setVisibility(View.GONE);
			iv_300.setVisibility(View.GONE);
			iv_500.setVisibility(View.VISIBLE);
			iv_1000.setVisibility(View.GONE);
			iv_2000.setVisibility(View.GONE);
			money = "50";
			break;
		case R.id.tv_1000:
			iv_100.setVisibility(View.GONE);
			iv_200.setVisibility(View.GONE);
			iv_300.setVisibility(View.GONE);
			iv_500.setVisibility(View.GONE);
			iv_1000.setVisibility(View.VISIBLE);
			iv_2000.setVisibility(View.GONE);
			money = "100";
			break;
		case R.id.tv_2000:
			iv_100.setVisibility(View.GONE);
			iv_200.setVisibility(View.GONE);
			iv_300.setVisibility(View.GONE);
			iv_500.setVisibility(View.GONE);
			iv_1000.setVisibility(View.GONE);
			iv_2000.setVisibility(View.VISIBLE);
			money = "200";
			break;
		case R.id.ll_btn_pay:
			pay(money);
			break;
		default:
			break;
		}
	}

	/**
	 * Receives the server's reply to the recharge submission. It calls finishLoading first to
	 * close the spinner opened after submitting. Code 3 reports failure, and code 4 shows the
	 * server's text and closes the activity.
	 */
	private Handler submitCoinHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			finishLoading();
			switch (msg.what) {
			case 3: // 请求失败
				showShortToast("订单提交失败！");
				break;
			case 4:
				showShortToast((String) msg.obj);
				finish();
				break;
			default:
				break;
			}
		}
	};

	// 商户PID
	public static final String PARTNER = "YOUR_PARTNER_ID";
	// 商户收款账号
	public static final String SELLER = "YOUR_PARTNER_ID";
	// 商户私钥，pkcs8格式
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
	// RSA公钥
	public static final String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCilmQdXKGcRFqngoXmARjGLZxtL6v3fQLdjWEQnZmCiWlgH7Gb3WPO/+3lNESSQjRt+SN42VCR3d0KG9quv/B7n7WjhOybxTpuF+v9zwONwA4XC1D94zKbhAD3DV4+x9lR57bZ5a+Sr5I912LnwL6DRwpskzkxpERDSxy5fTq1UQIDAQAB";

	/**
	 * Message codes for mHandler, telling a pay result from an account check result.
	 */
	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_CHECK_FLAG = 2;

	public static final int SUCCESS_PAY_CODE = 100;

	/**
	 * Used both as total_fee in the order and as the amount in the recharge request, so both carry
	 * the same string.
	 */
	private String money = "10";

	/**
	 * Runs on the main thread and gets the result string or Boolean that the worker threads post.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(PersonalTabPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					// Uses the orderid and money fields as they stand when the result arrives,
					// giving a path such as "/userid/<uid>/orderid/<orderid>/amount/10/...".
					String parameter = "/userid/" + mApplication.userBean.getUid() + "/orderid/" + orderid + "/amount/" + money + "/paytype/0/source/1/ismember/0/cardtype/0";
					PersonalNetWorkUtils.getNetWorkUtils_2(PersonalTabPayActivity.this).submitRechargeApp(submitCoinHandler, parameter);
					// The spinner opened here is closed by submitCoinHandler when the server
					// replies.
					showLoading(PersonalTabPayActivity.this);
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(PersonalTabPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值判断为支付失败
						Toast.makeText(PersonalTabPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			// The check result is a Boolean, which string concatenation turns into "true" or
			// "false" in the toast.
			case SDK_CHECK_FLAG: {
				Toast.makeText(PersonalTabPayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_tab_pay);
		ViewUtils.inject(this);
	}

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void pay(String money) {
		// The body text puts a "0" after the amount before the slash, so money "10" gives
		// "购买100/10天使币".
		String orderInfo = getOrderInfo("购买天使币", "购买" + money + "0/" + money + "天使币", money);

		// The signature covers the order string exactly as built, so nothing may change orderInfo
		// after this line.
		String sign = sign(orderInfo);
		try {
			/**
			 * 仅需对sign 做URL编码
			 */
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is required on every Java platform, so this catch is not expected to run; if
			// it did, the unencoded signature would be used.
			e.printStackTrace();
		}

		/**
		 * 完整的符合支付宝参数规范的订单信息
		 */
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

		// PayTask.pay blocks until the payment UI returns, so it runs off the main thread and
		// hands its result to mHandler.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(PersonalTabPayActivity.this);
				String result = alipay.pay(payInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * check whether the device has authentication alipay account.
	 * 查询终端设备是否存在支付宝认证账户
	 * 
	 */
	public void check(View v) {
		// Like pay, this runs the blocking account query on a new thread and posts a Boolean with
		// SDK_CHECK_FLAG.
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask(PersonalTabPayActivity.this);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();
				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				msg.obj = isExist;
				mHandler.sendMessage(msg);
			}
		};

		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();

	}

	/**
	 * get the sdk version. 获取SDK版本号
	 * 
	 */
	public void getSDKVersion() {
		// Runs on the calling thread and shows the SDK's version string in a toast.
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Set by getOrderInfo on each pay and read by mHandler when the pay result comes in.
	 */
	private String orderid;

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo(String subject, String body, String price) {

		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
		// Each call creates a fresh order number, so every pay attempt gets its own orderid.
		orderid = getOutTradeNo();
		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + orderid + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + "http://notify.msp.hk/notify.htm" + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Each value is wrapped in double quotes, and the pairs are joined with "&" in a fixed
		// order.
		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 生成商户订单号
	 * 
	 */
	public String getOutTradeNo() {
		// Builds ten digits of month, day, hour, minute and second, then adds the decimal text of
		// a random int and keeps the first 15 characters. Only the first five characters of the
		// random part remain, and a minus sign counts as one of them.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);
		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Signs with the RSA_PRIVATE constant; pay then URL-encodes the result.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// pay adds this after the sign pair, so it is not part of the signed content.
		return "sign_type=\"RSA\"";
	}

}
