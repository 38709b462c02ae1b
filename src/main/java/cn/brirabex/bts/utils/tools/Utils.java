/*
 * Static helpers shared across screens: formatting Unix-second timestamps and byte sizes, dp/px
 * conversion, network, storage and screen-density checks, reading update XML and HTTP responses,
 * validating phone and email fields, and scaling or compressing bitmaps. The class holds no
 * mutable state. Most date formatters take seconds as a string and multiply by 1000 before
 * formatting in the device's default time zone and locale. File helpers all resolve to the one
 * folder from makedir, and the form checkers report problems through showTaost and then focus the
 * offending field.
 */
package cn.brirabex.bts.utils.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.brirabex.bts.bean.UpdateApkInfo;
import cn.brirabex.bts.util.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;

public class Utils {
	/**
	 * Thirty days in milliseconds, 2,592,000,000; the L suffixes keep the product in long
	 * arithmetic, because it exceeds the int range.
	 */
	public static final long cacheLongTime = 30L * 24L * 60L * 60L * 1000L;

	public static String getDate(String strdate) {
		// The input is Unix time in seconds as text; a non-numeric string throws
		// NumberFormatException, and "0" formats as the epoch shown in the local time zone.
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
		// Adding 0.5 before truncating rounds positive results to the nearest pixel: 3dp at
		// density 1.5 is 4.5, plus 0.5 gives 5.
		final float scale = context.getResources().getDisplayMetrics().density;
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
			// The timeouts are set on the client object that HttpClientUtil returns, in
			// milliseconds, so they stay on that client after this call.
			HttpClient client = HttpClientUtil.getHttpClient();
			client.getParams().setParameter("http.connection.timeout", 50000);
			client.getParams().setParameter("http.socket.timeout", 50000);
			request = new HttpGet(url);
			HttpResponse response = client.execute(request);
			// Any status other than 200 returns null; the finally block still aborts the request
			// on that path and when an exception propagates.
			if (response.getStatusLine().getStatusCode() == 200) {
				json = EntityUtils.toString(response.getEntity(), "utf-8");
			} else {
				return null;
			}
			response.getEntity().consumeContent();
		} finally {
			if (request != null) {
				request.abort();
			}
		}
		return json;
	}

	public static boolean ifUpdate(long historyTime, long cacheTime) {
		boolean boo = false;
		long currentTime = System.currentTimeMillis();
		// True only when strictly more than cacheTime has passed; with cacheLongTime, data saved
		// 31 days ago needs a refresh and data saved 29 days ago does not.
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
		// A null context or no active network yields false; this check uses isAvailable, whereas
		// isNetAvailable below uses isConnected.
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
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			// On any failure the empty string set above is returned instead of throwing.
			versionName = pi.versionName;
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}

	public static void copyStream(InputStream in, OutputStream os) {
		byte[] buff = new byte[1024];
		int len;
		try {
			// Neither stream is closed here, and a read or write error is only printed, so os may
			// hold partial data.
			while ((len = in.read(buff)) != -1) {
				os.write(buff, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/* ---------------- 旧版界面（cn.brirabex.bts.*、cn.jalvodex.*）用的工具 ---------------- */

	private static final long ONESECOND = 1000;

	/** 检查网络是否可用 */
	public static boolean isNetAvailable(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conn.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}

	/** Wifi连接可用 */
	public static boolean isWifiAvailable(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conn.getActiveNetworkInfo();
		// Compares the type name to "WIFI" exactly.
		return netInfo != null && "WIFI".equals(netInfo.getTypeName());
	}

	/** 是否有SD卡存在 */
	public static boolean isSDCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 获得sd卡的根路径，没有SD卡时为空串 */
	public static String getSDCardDir() {
		return isSDCardAvailable() ? Environment.getExternalStorageDirectory().getAbsolutePath() : "";
	}

	/** 在SD卡中创建目录（相对SD卡根路径）；没有SD卡或创建失败为 false */
	public static boolean createSDCardDir(String path) {
		String dir = getSDCardDir();
		// getSDCardDir returns "" when storage is not mounted, which is the signal checked here.
		if ("".equals(dir)) {
			return false;
		}
		File file = new File(dir + File.separator + path);
		// Returns true when the path already exists, without creating anything.
		return file.exists() || file.mkdirs();
	}

	/** 输出log日志 */
	public static void log(String msg) {
		Log.i("brirabex", msg);
	}

	/** 通用提示，显示在屏幕中间 */
	public static void showTaost(Context context, String str) {
		Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/** 读 XML 的版本信息：version、url、description；解析出错为 null */
	public static UpdateApkInfo getUpdateApkInfo(InputStream in) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			UpdateApkInfo apkinfo = new UpdateApkInfo();
			// Walks every start tag in the document; nextText reads the text of a simple element,
			// and a later tag with the same name overwrites an earlier value.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				if ("version".equals(parser.getName())) {
					apkinfo.setVersion(parser.nextText());
				} else if ("url".equals(parser.getName())) {
					apkinfo.setUrl(parser.nextText());
				} else if ("description".equals(parser.getName())) {
					apkinfo.setDescription(parser.nextText());
				}
			}
			return apkinfo;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 发表时间（秒）：一刻钟内说“几分钟之前”，更早的显示日期时间 */
	public static String getShortDate(String strdate) {
		// Buckets by age: under 60s says just posted; under 6 minutes reports whole minutes, e.g.
		// 330,000 ms / 60,000 = 5; 6 to under 10 minutes always says 7; 10 to under 15 always says
		// 10; older shows the full date. A future time makes ago negative and falls into the first
		// bucket.
		long time = Long.parseLong(strdate) * 1000;
		long ago = System.currentTimeMillis() - time;
		if (ago < 60 * ONESECOND) {
			return "刚刚发表";
		} else if (ago < 6 * 60 * ONESECOND) {
			return "发表于" + ago / (60 * ONESECOND) + "分钟之前";
		} else if (ago < 10 * 60 * ONESECOND) {
			return "发表于7分钟之前";
		} else if (ago < 15 * 60 * ONESECOND) {
			return "发表于10分钟之前";
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	/** 日期（秒）：yyyy-MM-dd */
	public static String getShortDate2(long seconds) {
		// Converts seconds to milliseconds and uses the long overload, which formats yyyy-MM-dd.
		return getShortDate(seconds * 1000);
	}

	/** 读完流（并关闭它）的全部字节 */
	public static byte[] streamtoStr(InputStream in) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// copyStream swallows read errors, so the returned bytes can be incomplete; the input is
		// closed afterwards but only if no exception reaches here.
		copyStream(in, bos);
		in.close();
		return bos.toByteArray();
	}

	/** GET 请求的应答流；不是 200 时为 null，调用者负责关闭 */
	public static InputStream getInputStream(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(5000);
		// On 200 the connection stays open for the returned stream; otherwise it is disconnected
		// and null is returned.
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return conn.getInputStream();
		}
		conn.disconnect();
		return null;
	}

	/** 11 位手机号；不对时提示并让输入框取得焦点 */
	public static boolean checkPhone(Context context, EditText phone_et) {
		// Accepts 13x, 15x except 154, 18x, 145 and 147 followed by 8 digits, 11 digits in all;
		// "15412345678" is rejected. The input is trimmed first.
		String telPattern = "^((13[0-9])|(15[^4,\\D])|(18[0-9])|(14[57]))\\d{8}$";
		String phone = phone_et.getText().toString().trim();
		if ("".equals(phone)) {
			showTaost(context, "手机号为空，请重新输入");
		} else if (!startCheck(telPattern, phone)) {
			showTaost(context, "手机号不正确，请重新输入");
		} else {
			return true;
		}
		phone_et.requestFocus();
		phone_et.setFocusableInTouchMode(true);
		return false;
	}

	/** 邮箱格式，不长于 50；不对时提示并让输入框取得焦点 */
	public static boolean checkEmail(Context context, EditText email_et) {
		String emailPattern = "^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$";
		String email = email_et.getText().toString().trim();
		// Checks run in order empty, format, length, so a well-formed address over 50 characters
		// gets only the length message.
		if ("".equals(email)) {
			showTaost(context, "邮箱为空，请重新输入");
		} else if (!startCheck(emailPattern, email)) {
			showTaost(context, "邮箱格式不正确，请重新输入");
		} else if (email.length() > 50) {
			showTaost(context, "邮箱长度不能大于50，请重新输入");
		} else {
			return true;
		}
		email_et.requestFocus();
		email_et.setFocusableInTouchMode(true);
		return false;
	}

	public static boolean startCheck(String reg, String string) {
		// matches() requires the whole string to fit the pattern, and the pattern is compiled anew
		// on each call.
		return Pattern.compile(reg).matcher(string).matches();
	}

	/** 把图片缩放到给定的宽和高 */
	public static Bitmap zoom(Bitmap map, float mWidth, float mHeight) {
		if (map == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		// Scale factors are target over source per axis: 200x100 to 100x100 gives 0.5 horizontally
		// and 1 vertically.
		matrix.postScale(mWidth / map.getWidth(), mHeight / map.getHeight());
		return Bitmap.createBitmap(map, 0, 0, map.getWidth(), map.getHeight(), matrix, false);
	}

	/** 把图片按比例缩放到给定的高 */
	public static Bitmap zoom(Bitmap map, float mheight) {
		if (map == null) {
			return null;
		}
		// Keeps the aspect ratio: a 200x100 bitmap zoomed to height 50 uses factor 0.5 and becomes
		// 100x50.
		float zoom = mheight / map.getHeight();
		return zoom(map, map.getWidth() * zoom, mheight);
	}

	/** 应用的文件夹（SD卡上的 .BTS，没有SD卡时用缓存目录） */
	public static File makedir(Context context) {
		// The result of mkdirs is ignored, so the returned folder may not exist if creation
		// failed.
		File file = isSDCardAvailable() ? new File(Environment.getExternalStorageDirectory(), ".BTS")
				: context.getCacheDir();
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	public static String getBTSPath(Context context) {
		return makedir(context).getAbsolutePath();
	}

	/** 缓存文件（列表 json 等）的文件夹 */
	public static File getSDPath(Context context) {
		return makedir(context);
	}

	/** 本地保存的医生头像（圆角）；没有或是空文件时为 null */
	public static Bitmap getCustomerImage(Context context) {
		// A zero-length file is treated the same as a missing one.
		File file = new File(makedir(context), "doctorimage.jpg");
		if (!file.exists() || file.length() == 0) {
			return null;
		}
		return ImageUtil.toRoundCorner(BitmapFactory.decodeFile(file.getAbsolutePath()));
	}

	/** 删除本地的医生头像 */
	public static void delCustomerImage(Context context) {
		File file = new File(makedir(context), "doctorimage.jpg");
		if (file.exists()) {
			file.delete();
		}
	}

	/** 分享用的缩略图字节：先 PNG，大于 30K 时逐步降低质量存成 JPEG */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		int options = 100;
		// Integer division means up to 31,743 bytes still counts as 30K. Qualities tried are 100,
		// 90, down to 10; after 10 the loop stops even if the image is still larger. A PNG that
		// already fits is returned as PNG.
		while (output.toByteArray().length / 1024 > 30 && options > 0) {
			output.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, options, output);
			options -= 10;
		}
		// Recycling happens after all compression, so the caller must not use bmp again when
		// needRecycle is true.
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}

	/** 地址最后一个“/”后面的文件名 */
	public static String getFileName(String url) {
		// With no separator in the string, lastIndexOf gives -1 and the whole string is returned.
		return url.substring(url.lastIndexOf(File.separator) + 1);
	}

	/** 文件大小，按 1024 进位，两位小数：1536 为 "1.50K"，0 为 "0" */
	public static String FormetFileSize(long fileS) {
		long a = 1024;
		if (fileS == 0) {
			return "0";
		}
		// "#.00" always shows two decimals, so 512 bytes gives "512.00B" and 1048576 gives
		// "1.00M".
		DecimalFormat df = new DecimalFormat("#.00");
		if (fileS < a) {
			return df.format((double) fileS) + "B";
		} else if (fileS < a * a) {
			return df.format((double) fileS / a) + "K";
		} else if (fileS < a * a * a) {
			return df.format((double) fileS / (a * a)) + "M";
		}
		return df.format((double) fileS / (a * a * a)) + "G";
	}

	/** densityDpi 大于 240 为高分辨率（几种机型除外） */
	public static boolean isHighdpi(Activity context) {
		String model = Build.MODEL.toLowerCase();
		if ("sch-i879".equals(model) || "7t-i9103".equals(model) || "7ti9103".equals(model)
				|| "sch-i909".equals(model) || "gt-s7572".equals(model)) {
			return false;
		}
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Strictly greater than 240, so a 240-dpi screen counts as not high while 320 does; the
		// listed models return false regardless of density.
		return dm.densityDpi > 240;
	}

	/** 收起软键盘 */
	public static void hideSoftkeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		// With no focused view there is no window token to use, so nothing is hidden.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
