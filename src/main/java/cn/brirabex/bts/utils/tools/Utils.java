package cn.brirabex.bts.utils.tools;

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
	/**
	 * Thirty days in milliseconds, 2,592,000,000. The long literals keep the product from
	 * overflowing int.
	 */
	public static final long cacheLongTime = 30L * 24L * 60L * 60L * 1000L;

	public static String getDate(String strdate) {
		// strdate is in epoch seconds and is multiplied by 1000 to get milliseconds. Non-numeric
		// input throws NumberFormatException. The time is formatted in the default time zone.
		long longtime = Long.parseLong(strdate) * 1000;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		String date = sdf.format(new Date(longtime));
		if (date == null || "".equals(date)) {
			date = "0000-00-00";
		}
		return date;
	}
	
	public static String getDate2(String strdate) {
		long longtime = Long.parseLong(strdate) * 1000;

		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");

		String date = sdf.format(new Date(longtime));
		if (date == null || "".equals(date)) {
			date = "0000-00-00";
		}
		return date;
	}

	public static String getChinaDate(String strdate) {
		long longtime = Long.parseLong(strdate) * 1000;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

		String date = sdf.format(new Date(longtime));
		if (date == null || "".equals(date)) {
			date = "0000年00月00日";
		}
		return date;
	}
	
	public static String getShortChinaDate(String strdate) {
		long longtime = Long.parseLong(strdate) * 1000;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");

		String date = sdf.format(new Date(longtime));
		if (date == null || "".equals(date)) {
			date = "0000年00月00日";
		}
		return date;
	}

	/**
	 * Takes milliseconds directly, unlike the string-based methods above, which take seconds.
	 */
	public static String getShortDate(long sdate) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = simpleDateFormat.format(new Date(sdate));
		if (date == null || "".equals(date)) {
			date = "0000-00-00";
		}
		return date;
	}

	/** 
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
		// 3dp at density 1.5 is 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static String getJson(String url) throws Exception {
		String json = null;
		HttpGet request = null;
		try {
			HttpClient client = HttpClientUtil.getHttpClient();
			// Both timeouts are 50000 ms and are set on the client from HttpClientUtil on every
			// call.
			client.getParams().setParameter("http.connection.timeout", 50000);
			client.getParams().setParameter("http.socket.timeout", 50000);
			request = new HttpGet(url);
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				json = EntityUtils.toString(response.getEntity(), "utf-8");
			} else {
				return null;
			}
			response.getEntity().consumeContent();
		} finally {
			if (request != null) {
				// Runs after exceptions and after the non-200 early return too, so the request is
				// always aborted.
				request.abort();
			}
		}
		return json;
	}

	public static boolean ifUpdate(long historyTime, long cacheTime) {
		boolean boo = false;
		long currentTime = System.currentTimeMillis();
		// True only when strictly more than cacheTime has passed. A historyTime in the future
		// gives false.
		if (currentTime - historyTime > cacheTime) {
			boo = true;
		}
		return boo;
	}

	/**
	 * 判断网络是否已经连接
	 * @param context
	 * @return true：网络已连接，false：网络未连接
	 */
	public static boolean isNetworkConnected(Context context) {
		// A null context gives false.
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

	public static String getAppVersionName(Context context) {
		// Stays "" if the package lookup fails.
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

	/**
	 * Copies until end of stream and closes neither stream. An IOException stops the copy, leaving
	 * partial output.
	 */
	public static void copyStream(InputStream in, OutputStream os) {
		byte[] buff = new byte[1024];
		int len;
		try {
			while ((len = in.read(buff)) != -1) {
				os.write(buff, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
