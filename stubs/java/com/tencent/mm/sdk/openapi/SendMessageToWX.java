/* Stand-in for the WeChat SDK (not served): the share request sent with IWXAPI.sendReq. */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req {
		// 会话
		public static final int WXSceneSession = 0;
		// 朋友圈
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
