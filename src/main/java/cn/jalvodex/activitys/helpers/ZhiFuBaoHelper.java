/*
 * Builds an Alipay order string, runs PayTask.pay on a new thread, and reports through the given
 * Handler. On success the order data is stored in static ZhifubaoBean fields before successCode is
 * sent; any other result shows a toast on the handler's thread.
 */
package cn.jalvodex.activitys.helpers;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import cn.brirabex.bts.alipay.Keys;
import cn.brirabex.bts.api.alipay.PayResult;
import cn.brirabex.bts.bean.ZhifubaoBean;

import com.alipay.sdk.app.PayTask;

/**
 * 用支付宝付会员费：支付成功时把订单号、金额和支付宝的结果记进 ZhifubaoBean，再给 handler 发 successCode；
 * 没有支付成功时提示“支付失败”
 */
public class ZhiFuBaoHelper {
	private Activity activity;
	private Handler handler;
	private int successCode;

	public ZhiFuBaoHelper(Activity activity, Handler handler, int successCode) {
		this.activity = activity;
		this.handler = handler;
		this.successCode = successCode;
	}

	/**
	 * price 元，uid 为付款用户
	 */
	public void invokAlipay(final int price, String uid) {
		// uid, "_" and the current time in milliseconds, so two orders from one user differ unless
		// made in the same millisecond.
		final String orderid = uid + "_" + System.currentTimeMillis();
		final String payInfo = "partner=\"" + Keys.DEFAULT_PARTNER + "\"&seller_id=\"" + Keys.DEFAULT_SELLER
				+ "\"&out_trade_no=\"" + orderid + "\"&subject=\"白天使会员\"&body=\"会员卡\"&total_fee=\"" + price
				+ "\"";
		new Thread() {
			@Override
			public void run() {
				final PayResult result = new PayResult(new PayTask(activity).pay(payInfo));
				// Only status "9000" counts as paid; the statics are filled before the message, so
				// its receiver reads them complete.
				if ("9000".equals(result.getResultStatus())) {
					ZhifubaoBean.out_trade_no = orderid;
					ZhifubaoBean.total_fee = String.valueOf(price);
					ZhifubaoBean.token = result.getResult();
					handler.sendEmptyMessage(successCode);
				} else {
					// The toast is posted to the handler because this worker thread has no Looper
					// to show it.
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
	}
}
