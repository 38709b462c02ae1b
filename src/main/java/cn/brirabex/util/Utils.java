/*
 * Static helpers for an Android app. They cover network and storage checks, toasts and tagged
 * logging, stream copying, HTTP fetches, and parsing an XML update descriptor. They also format
 * timestamps, durations and file sizes, validate phone and email input with regexes, and scale or
 * recompress bitmaps. The methods share no mutable state, but several build on each other: log()
 * carries the debug output, the EditText checks call startCheck() and showTaost(), and four
 * methods repeat the same directory choice. That choice is a hidden ".BTS" folder on mounted
 * external storage, or the app cache directory otherwise.
 */
package cn.brirabex.util;

import android.app.Activity;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.Toast;

import cn.brirabex.bean.UpdateApkInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;

public class Utils {
	
	/**
	 * Milliseconds per second, used by the minute thresholds in getShortDate(String).
	 */
	private static final long ONESECOND = 1000;
	/**
	 * Constant true, so every log() call writes an info-level entry under the "brirabex" tag.
	 */
	private static final boolean logFlag = true;
	public Utils() {
		
	}
	
	/**
	 * 检查网络是否可用
	 * @param context
	 * @return
	 */
	public static boolean isNetAvailable(Context context) {
		// Stays false when getActiveNetworkInfo returns null, meaning there is no active network;
		// otherwise it reflects whether that network is connected.
		boolean result = false;
		ConnectivityManager conn =  (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conn.getActiveNetworkInfo();
		if(null != netInfo) {
			result = netInfo.isConnected();
		}
		return result;
	}
	
	/** Wifi连接可用*/
	public static boolean isWifiAvailable(Context context) {
		ConnectivityManager conn =  (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo =conn.getActiveNetworkInfo();
		if(null == netInfo) {
			return false;
		}
		String type = netInfo.getTypeName();
		// Exact, case-sensitive match on the active network's type name; with no active network
		// the result is false.
		return "WIFI".equals(type);
	}
	
	/** 是否有SD卡存在*/
	public static boolean isSDCardAvailable() {
		// The literal equals Environment.MEDIA_MOUNTED, so read-only or missing media count as
		// unavailable.
		return "mounted".equals(Environment.getExternalStorageState());
	}

	/** 获得sd卡的根路径*/
	public static String getSDCardDir() {
		// The empty string means "no card", and createSDCardDir relies on that.
		String path = "";
		if(isSDCardAvailable()) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return path;
	}

	/** 输出log日志*/
	public static void log(String msg) {
		if(logFlag){
			Log.i("brirabex", msg);
		}
	}
	
	/** 通用提示*/
	public static void showTaost(Context context,String str){
		Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/** 通用提示*/
	public static void showToast(Context context,int resId){
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 在SD卡中创建目录
	 * @param path
	 * @return
	 */
	public static boolean createSDCardDir(String path){
		boolean flag = false;
		String dir = getSDCardDir();
		// The path is relative to the card root, e.g. "app/img" becomes "<root>/app/img". The
		// result is true if the folder already existed or mkdirs succeeded, and false when there
		// is no card.
		if(!"".equals(dir)){
			path = dir  + File.separator + path;
			File file = new File(path);
			if(!file.exists()) {
				flag = file.mkdirs();
			}
			else{
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * 保存到内存中
	 * @param context
	 * @param filename
	 * @param is
	 * @return
	 */
	public static File save2rom(Context context,String filename,InputStream is){
		File file;
		try {
			// Writes into the app's internal files directory, replacing any file of that name. On
			// success both streams, including the caller's input, are closed. Any exception makes
			// the method return null.
			file = new File(context.getFilesDir(),filename);
			FileOutputStream fos = new FileOutputStream(file);
			copyStream(is, fos);
			is.close();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		}
		return file;
	}
	
	public static void copyStream(InputStream in, OutputStream os) {
    	// Copies in 1 KB chunks until read returns -1.
    	byte[] buff = new byte[1024];
        int len;
        try {
			// The streams are not closed here. An IOException is rethrown unchecked, so save2rom
			// returns null.
			while((len = in.read(buff)) != -1) {
			    os.write(buff, 0, len);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
    }
	
	public static UpdateApkInfo getUpdateApkInfo(InputStream in){
		try {
			// Reads the text of <version>, <url> and <description> start tags and ignores all
			// other tags. A repeated tag overwrites the earlier value, and an absent tag leaves
			// its field unset. Any parse or IO error yields null instead of a partial object.
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			UpdateApkInfo apkinfo = new UpdateApkInfo();
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_TAG:
					if ("version".equals(parser.getName())) {
						apkinfo.setVersion(parser.nextText());
					} else if ("url".equals(parser.getName())) {
						apkinfo.setUrl(parser.nextText());
					} else if ("description".equals(parser.getName())) {
						apkinfo.setDescription(parser.nextText());
					}
					break;
				}
				// nextText() has already moved the parser to the matching end tag, so next()
				// advances past it.
				type = parser.next();
			}
			return apkinfo;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}
	
	/** 获取时间*/
	
    public static String getDate(String strdate) {   
    	// The input is Unix seconds, so it is multiplied by 1000 for Date. For example, "60"
    	// becomes 60000 ms, one minute past the epoch, rendered in the device's default time zone.
    	// Non-numeric input throws NumberFormatException.
    	long time=(long)Long.parseLong(strdate)*1000;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = dateFormat.format(new Date(time));
        if(date==null||date.equals("")){
        	date="0000-00-00";
        }
        return date;   
    }
    
    /** 获取时间  */
    public static String getShortDate(String strdate) {
    	// Takes Unix seconds. The age is bucketed as follows: under 60 s gives "just posted"; each
    	// further full minute up to 6 gives its own label; 6 to 10 minutes reports 7; 10 to 15
    	// reports 10. Older posts show the full date and time. For example, an age of 8 minutes
    	// falls in the 6–10 band and returns the 7-minute label. A timestamp in the future has a
    	// negative age and therefore takes the first branch.
    	long time=(long)Long.parseLong(strdate);   
    	long nowtime = System.currentTimeMillis();
    	time = time * 1000;
    	if((nowtime - time)< 60 * ONESECOND){
    		return "刚刚发表";
    	}else if((nowtime - time)< 2 * 60 * ONESECOND){
    		return "发表于1分钟之前";
    	}else if((nowtime - time)< 3 * 60 * ONESECOND){
    		return "发表于2分钟之前";
    	}else if((nowtime - time)< 4 * 60 * ONESECOND){
    		return "发表于3分钟之前";
    	}else if((nowtime - time)< 5 * 60 * ONESECOND){
    		return "发表于4分钟之前";
    	}else if((nowtime - time)< 6 * 60 * ONESECOND){
    		return "发表于5分钟之前";
    	}else if((nowtime - time)>=6 * 60 * ONESECOND && (nowtime - time)< 10 * 60 * ONESECOND){
    		return "发表于7分钟之前";
    	}else if((nowtime - time)>=10 * 60 * ONESECOND && (nowtime - time)< 15 * 60 * ONESECOND){
    		return "发表于10分钟之前";
    	}else{
	    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	        String date = dateFormat.format(new Date(time));
	        if(date==null||date.equals("")){
	        	date="0000-00-00";
	        }
	        return date;  
    	}
    }
    
    /** 获取时间  */
    public static String getShortDate(long sdate) {   
    	
        // Unlike the String overload, this takes milliseconds and prints only the date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = dateFormat.format(new Date(sdate));
        if(date==null||date.equals("")){
        	date="0000-00-00";
        }
        return date;   
    }
    
    /**
     * Buffers the whole stream in memory in 20 KB reads, closes the input, and returns the raw
     * bytes. IO errors propagate to the caller.
     */
    public static byte[] streamtoStr(InputStream in) throws Exception{
    	ByteArrayOutputStream bos = new ByteArrayOutputStream();
		log("1111aaa");
		byte[] buff = new byte[20480];// 每次读取20K
		int len;
		while ((len = in.read(buff)) != -1) {
			log("1111bbb");
			bos.write(buff, 0, len);
		}
		log("1111ccc");
		bos.close();
		in.close();
		return bos.toByteArray();
    }
    
    /** 获取数据的流  */
    public static InputStream getInputStream(String url) throws Exception{
    	// Issues a GET with a 5 s connect timeout. Only HTTP 200 returns the live stream, which
    	// the caller must read and close; any other status disconnects and returns null. A
    	// repeated getResponseCode call returns the cached status.
    	URL mUrl = new URL(url);
		log("utils.url" + mUrl.toString());
		InputStream in = null;
		HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
		log("111utils.url");
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(5000);
		log("222utils.url");
		log("getInputStream::" + conn.getResponseCode());
		if (conn.getResponseCode() == HttpStatus.SC_OK) {
			log("333utils.url");
			in = conn.getInputStream();
			log("444utils.url" + (in == null));
		} else {
			conn.disconnect();
		}
		return in;
    }
    
    public static boolean checkPhone(Context context,EditText phone_et){
    	// Accepts exactly 11 digits beginning 13x, 15x except 154, 18x, 145 or 147. For example,
    	// "13812345678" matches and "15412345678" does not.
    	String telPattern = "^((13[0-9])|(15[^4,\\D])|(18[0-9])|(14[57]))\\d{8}$";
    	String phone = phone_et.getText().toString().trim();
		boolean isAvail = startCheck(telPattern, phone);
		// Emptiness is tested before the regex result, so blank input gets the "empty" toast
		// rather than "invalid". On either failure the field takes focus and the method returns
		// false.
		if ("".equals(phone.trim())) {
			showTaost(context, "手机号为空，请重新输入");
			phone_et.requestFocus();
			phone_et.setFocusableInTouchMode(true);
		} else if(!isAvail ){
			showTaost(context, "手机号不正确，请重新输入");
			phone_et.requestFocus();
			phone_et.setFocusableInTouchMode(true);
		}else {
			return true;
		}
    	return false;
    }
    
    public static boolean checkEmail(Context context,EditText email_et){
    	// A word-character local part with optional "-" or "." segments, then "@", then
    	// alphanumeric labels joined by "." or "-", ending in a dot and a final label.
    	String emailPattern = "^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$";
		String email = email_et.getText().toString().trim();
		boolean isAvail = startCheck(emailPattern, email);
		if ("".equals(email.trim())) {
			showTaost(context, "邮箱为空，请重新输入");
			email_et.requestFocus();
			email_et.setFocusableInTouchMode(true);
		} else if (!isAvail) {				
			showTaost(context,"邮箱格式不正确，请重新输入");
			email_et.requestFocus();
			email_et.setFocusableInTouchMode(true);
		}else if(email.length()>50){
			showTaost(context, "邮箱长度不能大于50，请重新输入");
			email_et.requestFocus();
			email_et.setFocusableInTouchMode(true);
		} else {
			return true;
		}
    	return false;
    }
    
    public static boolean startCheck(String reg, String string) {
		boolean tem = false;
		// Compiles the pattern on every call; matches() requires the whole string to fit, not just
		// a substring.
		Pattern pattern = Pattern.compile(reg);// 正则表达式
 
		Matcher matcher = pattern.matcher(string);// 操作的字符串
 
		tem = matcher.matches();
		return tem;
	}
    
    public static String playtimeFormat(String time){
    	// Takes milliseconds and yields h:mm:ss with unpadded hours. For example, "3725000" gives
    	// t=3725 s, so s=5; then t=62 min, so m=2 and h=1, producing "1:02:05".
    	long  t=(long)Long.parseLong(time)/1000;
    	int s=(int)(t%60);
        t=t/60;
        int m=(int)(t%60);
        int h=(int)(t/60);
        String strm=m<10?"0"+m:(m+"");
        String strs=s<10?"0"+s:(s+"");
    	return h+":"+strm+":"+strs;  
    }
    
    /** bittmap缩放*/
    public static Bitmap zoom(Bitmap map,float mWidth,float mHeight){
    	if(map==null){
    		return null;
    	}else{
    		 int width=map.getWidth();
    		 int height=map.getHeight();
    		 // Width and height scale independently, so the aspect ratio can change. For example,
    		 // a 200×100 bitmap zoomed to 100×100 uses factors 0.5 and 1.0.
    		 float zoom=mWidth/width;
    		 float hzoom=mHeight/height;
    		 Matrix matrix=new Matrix();
    		 matrix.postScale(zoom,hzoom);
    	     return Bitmap.createBitmap(map,0,0,width,height,matrix,false);
    	}
    }
    
    /** bittmap缩放*/
    public static Bitmap zoom(Bitmap map,float mheight){
    	if(map==null){
    		return null;
    	}else{
    		 int width=map.getWidth();
    		 int height=map.getHeight();
    		 // A single factor taken from the height ratio keeps the aspect ratio. For example,
    		 // 200×100 to height 50 gives 0.5, so the result is 100×50.
    		 float zoom=mheight/height;
    		 Matrix matrix=new Matrix();
    		 matrix.postScale(zoom,zoom);
    	     return Bitmap.createBitmap(map,0,0,width,height,matrix,false);
    	}
    }
    
    /** 获取数据的json格式的字符串 */
	public static String getJson(String url) throws Exception{
		String json = null;
		HttpGet request = null;
		try{
			log("client:::111"+url);
			log("client:::222---" + System.currentTimeMillis());
			// Uses the client supplied by HttpClientUtil. Non-200 responses return null and
			// exceptions propagate. The finally block aborts the request in every case, including
			// after the body has been read into the string.
			HttpClient client = HttpClientUtil.getHttpClient();
			request = new HttpGet(url);
			log("client:::333");
			HttpResponse response = client.execute(request);
			log("client:::444::" + response.getStatusLine().getStatusCode());
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				log("client:::555---" + System.currentTimeMillis());
				json = EntityUtils.toString(response.getEntity(), "utf-8");
				// The body is already a string at this point; consuming the entity releases its
				// remaining content.
				response.getEntity().consumeContent();
				log("client:::666---" + System.currentTimeMillis());
				return  json;
			}else{
				return null;
			}
		}finally{
			if(request != null){
				request.abort();
				log("client:::cancle request ---");
			}
		}
	}
	
	/**
	 * A null response is ignored; otherwise its entity's content is consumed.
	 */
	public static void stopResponse(HttpResponse res) throws IOException{
		if(res != null){
			HttpEntity entity = res.getEntity();
			entity.consumeContent();
		}
	}
	
	/**
	 * Aborts the request if present, then shuts down the client's connection manager, after which
	 * that client cannot send further requests.
	 */
	private static void abortConnection(HttpRequestBase httpRequestBase,HttpClient httpclient) {  
		// 关闭连接  
		if (httpRequestBase != null) {  
			httpRequestBase.abort();  
		}  
		if (httpclient != null) { 
			log("client:::cancle httpclient ---");
			httpclient.getConnectionManager().shutdown();  
		}  
	}  
	
	/**
	 * Returns the hidden ".BTS" folder at the external storage root when storage is mounted,
	 * otherwise the app cache directory. The mkdirs result is not checked, so the returned File
	 * may not exist.
	 */
	public static File makedir(Context context){
		File file;
		if(Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)){
			log("--------------在sd卡创建文件夹------------");
			file = new File(Environment.getExternalStorageDirectory(), ".BTS");
		}else{
			file = context.getCacheDir();
			log("--------------在手机rom中创建文件夹------------");
		}
		if(!file.exists()){
			file.mkdirs();
		}
		return file;
	}
	
	/**
	 * 得到路径
	 * @param context
	 * @return
	 */
	public static String getBTSPath(Context context){
		File file;
		if(Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)){
			// Same directory choice as makedir(), returned as an absolute path string.
			file = new File(Environment.getExternalStorageDirectory(), ".BTS");
		}else{
			file = context.getCacheDir();
		}
		if(!file.exists()){
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}
	
	//得到医生头像
	public static Bitmap getCustomerImage(Context context){
		File file;
		if(Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)){
			file = new File(Environment.getExternalStorageDirectory(), ".BTS");
		}else{
			file = context.getCacheDir();
		}
		if(!file.exists()){
			file.mkdirs();
		}
		// The avatar lives at a fixed name in the shared directory. A missing or zero-length file
		// yields null; otherwise it is decoded and passed through ImageUtil.toRoundCorner.
		File newfile = new File(file,"doctorimage.jpg");
		if(newfile.exists()){
			Bitmap bitmap;
			if(newfile.length() > 0){
				Bitmap bit = BitmapFactory.decodeFile(newfile.getAbsolutePath());
				bitmap = ImageUtil.toRoundCorner(bit);
			}else{
				bitmap = null;
			}
			return bitmap;
		}else{
			return null;
		}
	}
	
	//删除本地中的医生头像
	public static void delCustomerImage(Context context){
		File file;
		if(Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)){
			file = new File(Environment.getExternalStorageDirectory(), ".BTS");
		}else{
			file = context.getCacheDir();
		}
		if(!file.exists()){
			file.mkdirs();
		}
		// Removes the same fixed-name file that getCustomerImage reads; a missing file is left
		// alone.
		File newfile = new File(file,"doctorimage.jpg");
		if(newfile.exists()){
			newfile.delete();
		}
	}
	
	/**
	 * 压缩图片
	 * @return
	 */
	public static Bitmap CompressImage(String path){
		// The format choice is a case-sensitive suffix test: a path ending "JPG" uses JPEG, while
		// ".jpg" and everything else use PNG.
		Bitmap image = BitmapFactory.decodeFile(path);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if(path.endsWith("JPG")){
			image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		}else{
			image.compress(Bitmap.CompressFormat.PNG, 100, baos);
		}  
		
		int options = 100;  
		// The loop runs while the output exceeds 50 KB in whole kilobytes, stepping the quality
		// from 100 down by 10 until options drops below 0. Because of integer division, 51199
		// bytes is 49 KB and stops the loop, while 52224 bytes is 51 KB and continues. Decoding
		// the bytes returns a bitmap of the original dimensions carrying any JPEG quality loss.
		while ( baos.toByteArray().length / 1024>50 && options >= 0) {  
			baos.reset();
			if(path.endsWith("JPG")){
				image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			}else{
				image.compress(Bitmap.CompressFormat.PNG, options, baos);
			}
			options -= 10;
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
		return bitmap;
	}
	
	public static Bitmap CompressImage(Bitmap image){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Same 50 KB loop as the path overload but always JPEG. For example, a 120 KB first
		// encoding is retried at 100, 90, 80 and so on until it fits or quality 0 has been tried.
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
		
		int options = 100;  
		while ( baos.toByteArray().length / 1024>50 && options >= 0) {  
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
		return bitmap;
	}
	
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) { 
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // A first PNG encoding is kept if it is 30 KB or less. Otherwise the loop re-encodes as
        // JPEG from quality 100 down, so the returned bytes may be either format.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        
        int options = 100;  
		while ( output.toByteArray().length / 1024>30 && options >= 0) {  
			output.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, options, output);
			options -= 10;
		}
        // Recycling happens only after all encoding is done; the caller must not use the bitmap
        // afterwards when needRecycle is true.
        if (needRecycle) {
        	bmp.recycle();
        }
        
        byte[] result = output.toByteArray();
        try {
        	output.close();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
	   return result;
	}
	
	public static String getFileName(String url){
		String name = url.substring(url.lastIndexOf(File.separator)+1);
		return name;
	}
	
	/**
	 * Zero returns "0". Other sizes use 1024-based thresholds and the "#.00" format with two
	 * decimals. For example, 500 gives "500.00B" and 1536 gives "1.50K".
	 */
	public static String FormetFileSize(long fileS) {
		long a = 1024;
		String fileSizeString = "";
		if(0 == fileS){
			fileSizeString = "0";
		}else{
			DecimalFormat df = new DecimalFormat("#.00");
			if (fileS < a)
				
				fileSizeString = df.format((double) fileS) + "B";
			else if (fileS < (a * a))
				fileSizeString = df.format((double) fileS / a) + "K";
			else if (fileS < (a * a * a))
				fileSizeString = df.format((double) fileS / (a * a)) + "M";
			else
				fileSizeString = df.format((double) fileS / (a * a * a)) + "G";
		}
		return fileSizeString;
	}
	
	public static File[] selectFileByExtension(String dirPath, String extensionNotDot) {
		File dir = new File(dirPath);

		// Null signals a missing path or a plain file; otherwise the entries are filtered through
		// FileSelectByExtension built from the given extension.
		if (!dir.exists() || !dir.isDirectory())
			return null;

		File[] files = dir.listFiles(new FileSelectByExtension(extensionNotDot));
		return files;
	}
	
	public static boolean isHighdpi(Activity context){
		// The listed models, compared in lower case, are always reported as not high-density
		// regardless of their screen.
		new Build();
		// 以下机型不按高分辨率处理
		if ("sch-i879".equals(Build.MODEL.toLowerCase())
				||"7t-i9103".equals(Build.MODEL.toLowerCase())
				||"7ti9103".equals(Build.MODEL.toLowerCase())
				||"sch-i909".equals(Build.MODEL.toLowerCase())
				||"gt-s7572".equals(Build.MODEL.toLowerCase())) {
			return false;
		}
		DisplayMetrics dm = new DisplayMetrics();
		// Needs an Activity to reach its window manager. The check is strictly greater than 240
		// (DENSITY_HIGH), so a 240 dpi screen returns false and a 320 dpi screen returns true.
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int displaydpi = dm.densityDpi;
		log("displaydpi="+displaydpi +" ---displaydpi > 240= "+  ( displaydpi > 240));
		if (displaydpi > 240) {// densityDpi大于240视为高分辨率
			return true;
		} else
			return false;
	}
}
