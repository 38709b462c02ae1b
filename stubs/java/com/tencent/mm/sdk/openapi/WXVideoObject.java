/* Stand-in for the WeChat SDK (not served): the video content of a shared message. */
package com.tencent.mm.sdk.openapi;

public class WXVideoObject {
	public String videoUrl;
}
