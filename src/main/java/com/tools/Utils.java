/*
 * Static Android helpers that share no state. They build date strings from server timestamps in
 * seconds or from milliseconds, and convert between dp and px by display density. Other helpers
 * run a GET that returns a UTF-8 body, test cache age, look up the network state and version name,
 * and copy streams. Each date method builds its own SimpleDateFormat on every call.
 */
package com.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class Utils {

	// 缓存时长（30天，毫秒）
	public static final long cacheLongTime = 2592000000L;

	/**
	 * 由服务器数据中的 时间戳（秒） 得到日期
	 * */
	public static String getDate(String strdate) {
		// parseLong throws NumberFormatException on non-numeric input. Seconds are scaled to
		// milliseconds, so "1423468860" becomes 1423468860000, and the result is formatted in the
		// device's default time zone.
		long times = Long.parseLong(strdate);
		times = times * 1000;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String date = dateFormat.format(new Date(times));
		if (date == null || "".equals(date)) {
			date = "0000-00-00";
		}
		return date;
	}

	/***
	 * 由服务器数据中的 时间戳（秒） 得到日期，但是不带年份
	 * */
	public static String getDate2(String strdate) {
		long times = Long.parseLong(strdate);
		times = times * 1000;
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
		String date = dateFormat.format(new Date(times));
		if (date == null || "".equals(date)) {
			date = "0000-00-00";
		}
		return date;
	}

	/**
	 * 由服务器数据中的 时间戳（秒） 得到日期,中国格式 如 2015年02月09日 16:01
	 * */
	public static String getChinaDate(String strdate) {
		long times = Long.parseLong(strdate);
		times = times * 1000;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		String date = dateFormat.format(new Date(times));
		if (date == null || "".equals(date)) {
			date = "0000年00月00日";
		}
		return date;
	}


	/**
	 * 由服务器数据中的 时间戳（秒） 得到日期,中国格式 不带时分 如 2015年02月09日
	 * */
	public static String getShortChinaDate(String strdate) {
		long times = Long.parseLong(strdate);
		times = times * 1000;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		String date = dateFormat.format(new Date(times));
		if (date == null || "".equals(date)) {
			date = "0000年00月00日";
		}
		return date;
	}

	/**
	 * 由系统时间戳 得到日期
	 * */
	public static String getShortDate(long sdate) {
		// Unlike the methods above, this takes milliseconds directly, such as a value from
		// System.currentTimeMillis().
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = simpleDateFormat.format(new Date(sdate));
		if (date == null || "".equals(date)) {
			date = "0000-00-00";
		}
		return date;
	}

	/**
	 * 根据手机的分辨率从 dip 的单位 转成为 px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources()
				.getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3dp at
		// density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dip
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources()
				.getDisplayMetrics().density;
		// Same rounding in the other direction: 5px at density 1.5 gives 3.33 + 0.5, which is cast
		// to 3.
		return (int) (pxValue / scale + 0.5f);
	}

	//获取只有相应的json内容
	public static String getJson(String url) throws Exception {
		HttpGet request = null;

		try {
			HttpClient httpClient = HttpClientUtil.getHttpClient();
			// 数据连接超时
			httpClient.getParams().setParameter("http.connection.timeout",
					50000);
			// 读取数据超时
			httpClient.getParams().setParameter("http.socket.timeout", 50000);

			request = new HttpGet(url);
			HttpResponse response = httpClient.execute(request);
			// Any status other than 200 yields null; IO and protocol exceptions reach the caller
			// after the finally block runs.
			if (response.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(response.getEntity(),
						"utf-8");
				response.getEntity().consumeContent();
				return result;
			} else {
				return null;
			}
		} finally {
			if (request != null) {
				// Abort runs on every path, including after a successful read, so the connection
				// is released even when execute or toString throws.
				request.abort();
			}
		}
	}
	
	/** 
	* @param historyTime  历史时间 
	* @param cacheTime 缓存时间
	* 由历史时间比较当前时间,是否需要更新
	*/
	public static boolean ifUpdate(long historyTime, long cacheTime) {

		boolean boo = false;	//默认为不需要更新
		long currentTime = System.currentTimeMillis();
		
		// The test is strictly greater than, so an entry exactly cacheTime old is still fresh;
		// with cacheLongTime, data saved 31 days ago gives true.
		if (currentTime - historyTime > cacheTime) {
			boo = true;
		}
		return boo;
	}
	

	/**
	 * 是否连接网络
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		// A null context, no active network, or an unavailable one all give false.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	
	/**
	 * 获取客户端版本
	 * */
	public static String getAppVersionName(Context context) {
		// Stays empty if the package lookup throws; the exception is only logged.
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}
	
	public static void copyStream(InputStream in,OutputStream os){
		 byte[] buff = new byte[1024];
		    int len;
		    try {
				// Copies in 1024-byte chunks until read returns -1. Neither stream is flushed or
				// closed here, and an IOException is printed and ends the copy.
				while((len=in.read(buff)) != -1){
				    os.write(buff,0,len);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	
}
