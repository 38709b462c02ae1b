/*
 * Supplies HttpClientTools with request headers, the system proxy host and a cookie store. uCookie
 * is static, so every instance reads and replaces the same store, and getuCookie returns null
 * until setuCookie is first called.
 */
package cn.brirabex.bts.myhttputil;

import android.content.Context;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.message.BasicHeader;

/**
 * HttpClientTools 的请求设置：发送的请求头、系统设的代理主机，以及各次请求共用的 cookie（会话）
 */
public class MHttpCookies {
	/** 上一次成功请求后的 cookie，整个进程共用 */
	private static CookieStore uCookie;

	private Context context;

	public MHttpCookies(Context context) {
		this.context = context;
	}

	public Header[] getHttpHeaders() {
		// A new array is built on each call, and the User-Agent is the app's package name.
		return new Header[] { new BasicHeader("Accept-Charset", "UTF-8"),
				new BasicHeader("User-Agent", context.getPackageName()) };
	}

	/**
	 * 系统设的 HTTP 代理主机；没有时为 null
	 */
	public String getHttpProxyStr() {
		return System.getProperty("http.proxyHost");
	}

	public CookieStore getuCookie() {
		return uCookie;
	}

	public void setuCookie(CookieStore cookieStore) {
		uCookie = cookieStore;
	}
}
