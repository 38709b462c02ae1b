/*
 * Stand-in for the Alipay SDK (not served): no payment can be made, so every pay answers unpaid
 * (resultStatus 6001, cancelled) and no Alipay account is found.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
	private static final String TAG = "PayTask";

	public PayTask(Activity activity) {
	}

	/** Answers in Alipay's result shape; 6001 = cancelled, not paid. */
	public String pay(String payInfo) {
		Log.i(TAG, "not paid: " + payInfo);
		return "resultStatus={6001};memo={支付未完成};result={}";
	}

	public boolean checkAccountIfExist() {
		return false;
	}

	public String getVersion() {
		return "1.0";
	}
}
