/*
 * Static string helpers: a null-or-empty test and extraction of a URL's last path segment.
 */
package com.tools;

public class Strings {

	/**
	 * 判断字符串是否为空或null
	 * @param content
	 * @return
	 */
	public static boolean isNullOrEmpty(String content) {
		return content == null||content.equals("");
	}
	
	/**
	 * 由String类型的Url 获取 URL最后一个"/"之后的data，去掉".html"后缀
	 * */
	public static String getIdFromUrl(String url) {
		if (url == null||url.equals("")) {
			return null;
		} else {
			
			// With no slash, lastIndexOf gives -1, so index is 0 and everything is kept;
			// "a/b/12.html" gives "12".
			int index = url.lastIndexOf("/") + 1;
			url = url.substring(index);
			if (url.contains(".html")) {
				index = url.indexOf(".html");

				url = url.substring(0, index);
			}
		}

		return url;
	}

}
