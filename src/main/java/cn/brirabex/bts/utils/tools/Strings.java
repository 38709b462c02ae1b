/*
 * Small string helpers: a null-or-empty test, extracting a trailing id from a URL, and regex
 * checks for mobile numbers and email addresses.
 */
package cn.brirabex.bts.utils.tools;

public class Strings {

	public static boolean isNullOrEmpty(String content) {
		if (content == null)
			return true;
		if (content.equals(""))
			return true;
		return false;

	}

	/**
	 * 解析id。通过url来解析
	 * 
	 * @param url
	 */
	public static String getIdFromUrl(String url) {
		// Takes the text after the last "/" and cuts it at ".html"; "a/b/123.html" gives "123", a
		// string with no "/" is used whole, and null or "" gives null.
		String id = null;
		if (url != null && !url.equals("")) {
			int index = url.lastIndexOf("/") + 1;
			id = url.substring(index);
			if (id.contains(".html")) {
				int endIndex = id.indexOf(".html");
				id = id.substring(0, endIndex);
			}
		}

		return id;
	}

	/**
	 * 手机号验证
	 * 
	 * @param mobiles
	 * @return 验证通过返回true
	 */
	public static boolean isMobileNO(String mobiles) {
		// matches() must cover the whole string, so this accepts exactly 11 digits starting with 1
		// and then 3, 5 or 8.
		String telRegex = "[1][358]\\d{9}";
		if (isNullOrEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);

	}

	/**
	 * 邮箱验证
	 * 
	 * @param mobiles
	 */
	public static boolean isEmail(String mobiles) {
		// Only lower-case letters and digits are allowed, so an address with capital letters
		// fails.
		String telRegex = "^[a-z0-9]+([._\\-]*[a-z0-9])*@([a-z0-9]+[-a-z0-9]*[a-z0-9]+\\.){1,63}[a-z0-9]+$";
		if (isNullOrEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);

	}
}
