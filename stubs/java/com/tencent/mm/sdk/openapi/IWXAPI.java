/* Stand-in for the WeChat SDK (not served): the app's handle on WeChat; see WXAPIFactory. */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	/** The WeChat API level installed; 0 when WeChat is not installed. */
	int getWXAppSupportAPI();

	boolean sendReq(SendMessageToWX.Req req);
}
