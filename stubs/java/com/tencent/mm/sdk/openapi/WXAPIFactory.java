/*
 * Stand-in for the WeChat SDK (not served): gives an IWXAPI that behaves as on a device without WeChat:
 * registering succeeds, the supported API level is 0 and nothing can be sent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory {
	private static final String TAG = "WXAPI";

	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				Log.i(TAG, "registerApp " + id);
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				return 0;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				Log.i(TAG, "WeChat not installed, not sent: " + req.transaction + " scene " + req.scene);
				return false;
			}
		};
	}
}
