/*
 * Pays for a lesson enrollment and then submits it. The Alipay path builds and signs an order
 * string, runs PayTask on a worker thread and posts the raw result back to the handler as
 * SDK_PAY_FLAG. Status 9000 triggers addLessonEnroll with the order id, and any other status shows
 * a failure toast. The activation-code path skips payment and passes the key instead of an order
 * id. Both enrollment requests answer through the same handler, where what codes 1, 0 and 3 close
 * the loading dialog and report success, network failure or enrollment failure.
 */
package cn.brirabex.bts.ui.lesson;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.brirabex.bts.R;
import cn.brirabex.bts.api.alipay.PayResult;
import cn.brirabex.bts.api.alipay.SignUtils;
import cn.brirabex.bts.bean.lesson.LessonEnrollBean;
import cn.brirabex.bts.network.NetworkUtils;
import cn.brirabex.bts.ui.LoginActivity;
import cn.brirabex.bts.ui.base.BaseActivity;
import cn.brirabex.bts.ui.personal.PersonalTabPayActivity;
import cn.brirabex.bts.utils.tools.Strings;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 收费学习班报名：显示订单（课程、费用、报名人），用支付宝付款或输入激活码，成功后提交报名。
 * Extra: "lessonEnrollBean"（LessonEnrollInActivity 填好的报名信息）。
 */
public class LessonPayActivity extends BaseActivity {

	/**
	 * This value differs from 0, 1 and 3, the codes the enrollment request sends to the same
	 * handler, so the switch can tell a pay result from an enrollment answer.
	 */
	private static final int SDK_PAY_FLAG = 1000;

	@ViewInject(R.id.topbar_title)
	private TextView topbarTitle;
	@ViewInject(R.id.tv_lesson_title)
	private TextView tvLesson;
	@ViewInject(R.id.tv_coin)
	private TextView tvPrice;
	@ViewInject(R.id.tv_real_name)
	private TextView tvRealName;
	@ViewInject(R.id.tv_mobile)
	private TextView tvMobile;
	@ViewInject(R.id.tv_email)
	private TextView tvEmail;
	@ViewInject(R.id.et_key_ok)
	private EditText etKey;

	private LessonEnrollBean lessonEnrollBean;
	/** 商户订单号，付款成功后随报名一起提交 */
	private String orderid;

	/**
	 * The handler is built with the activity on the main thread, so the worker thread's pay result
	 * is handled on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG:
				PayResult payResult = new PayResult((String) msg.obj);
				// “9000”代表支付成功，付款后提交报名
				if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
					// orderid is the value pay() set for this payment, and the key argument is
					// null on this path. The uid is read again here, so the user must still be
					// logged in.
					NetworkUtils.getNetWorkUtils(LessonPayActivity.this).addLessonEnroll(handler, lessonEnrollBean,
							mApplication.userBean.getUid(), orderid, null);
					// The answer to this request comes back as what 1, 0 or 3, and each of those
					// branches calls finishLoading.
					showLoading(LessonPayActivity.this);
				} else {
					showShortToast("支付失败");
				}
				break;
			// 报名成功
			case 1:
				finishLoading();
				showShortToast((String) msg.obj);
				// Only a successful enrollment closes the screen. Both failure branches leave it
				// open, so the user can try again.
				finish();
				break;
			case 0:
				finishLoading();
				showShortToast(getResources().getString(R.string.network_handler_whats_fail));
				break;
			case 3:
				finishLoading();
				showShortToast("报名失败，请重新报名");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lesson_pay_activity);
		ViewUtils.inject(this);
		lessonEnrollBean = (LessonEnrollBean) getIntent().getSerializableExtra("lessonEnrollBean");
		topbarTitle.setText("报名缴费");
		tvLesson.setText("课程编号：" + lessonEnrollBean.getLessonId());
		// The price is shown exactly as the bean gives it, with 元 appended. For example, 200 reads
		// 费用：200元.
		tvPrice.setText("费用：" + lessonEnrollBean.getLessonPrice() + "元");
		tvRealName.setText("报名人：" + lessonEnrollBean.getRealName());
		tvMobile.setText("手机：" + lessonEnrollBean.getMobile());
		tvEmail.setText("邮箱：" + lessonEnrollBean.getEmail());
	}

	@OnClick({ R.id.topbar_leftbtn, R.id.tv_pay_by_zfb, R.id.tv_key_ok })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_leftbtn:
			finish();
			break;
		case R.id.tv_pay_by_zfb:
			// Guests are sent to the login screen, and no payment starts.
			if (mApplication.userBean == null) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				pay();
			}
			break;
		// 用激活码报名
		case R.id.tv_key_ok:
			String key = etKey.getText().toString();
			// An empty key is rejected before the login check, so a guest with an empty key sees
			// the toast, not the login screen.
			if (Strings.isNullOrEmpty(key)) {
				showShortToast("激活码不能为空！");
			} else if (mApplication.userBean == null) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				NetworkUtils.getNetWorkUtils(this).addLessonEnroll(handler, lessonEnrollBean,
						mApplication.userBean.getUid(), null, key);
				// The loading dialog opens right after the request is started and is closed by the
				// handler's answer.
				showLoading(this);
			}
			break;
		}
	}

	/**
	 * 支付宝付款：订单用 PersonalTabPayActivity 的商户号和私钥签名，PayTask 在子线程里付款，结果交给 handler。
	 */
	private void pay() {
		// The current time in milliseconds becomes the merchant order number, and it is kept for
		// the enrollment submitted after payment.
		orderid = String.valueOf(System.currentTimeMillis());
		// The fields are quoted key="value" pairs joined by &. total_fee is the lesson price
		// exactly as the bean gives it.
		String orderInfo = "partner=\"" + PersonalTabPayActivity.PARTNER + "\"&seller_id=\"" + PersonalTabPayActivity.SELLER
				+ "\"&out_trade_no=\"" + orderid + "\"&subject=\"学习班报名\"&total_fee=\"" + lessonEnrollBean.getLessonPrice() + "\"";
		String sign = SignUtils.sign(orderInfo, PersonalTabPayActivity.RSA_PRIVATE);
		try {
			// The signature is URL-encoded before it joins payInfo. UTF-8 is always supported on
			// Java, so the catch does not run in practice.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// sign and sign_type are appended after the signed text, so the signature covers only
		// orderInfo.
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		new Thread() {
			@Override
			public void run() {
				// PayTask.pay blocks until the payment flow ends, which is why it runs on this
				// worker thread and not on the main thread.
				String result = new PayTask(LessonPayActivity.this).pay(payInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}.start();
	}
}
