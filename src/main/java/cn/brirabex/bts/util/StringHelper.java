/*
 * Lenient parsing helpers for numbers and page addresses.
 */
package cn.brirabex.bts.util;

/**
 * 字符串工具
 */
public class StringHelper {

	/**
	 * 整数文本的值；空或不是整数时为 0
	 */
	public static int StringToInt(String text) {
		try {
			// Null, blank, non-integer or out-of-range text such as "4.2" or "99999999999" raises
			// an exception here, and the method turns it into 0; " 42 " gives 42.
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 视频页地址里的编号：最后一个“/”后面的部分（去掉 .html 之类的后缀和查询串）
	 */
	public static String getIdFromUrl(String url) {
		// Example: ".../video/1234.html?x=1" gives "1234.html?x=1", then "1234.html", then "1234".
		// With no "/" the whole string is kept, and url must not be null.
		String id = url.substring(url.lastIndexOf('/') + 1);
		int end = id.indexOf('?');
		if (end >= 0) {
			id = id.substring(0, end);
		}
		end = id.indexOf('.');
		return end >= 0 ? id.substring(0, end) : id;
	}
}
