/* Replacement for xUtils 2 (not served): logs to android.util.Log, tagged with the calling class and method. */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	public static void e(String content) {
		Log.e(callerTag(), content);
	}

	public static void i(String content) {
		Log.i(callerTag(), content);
	}

	// e.g. "NetworkUtils$3.onSuccess"
	private static String callerTag() {
		StackTraceElement caller = new Throwable().getStackTrace()[2];
		String className = caller.getClassName();
		return className.substring(className.lastIndexOf('.') + 1) + "." + caller.getMethodName();
	}
}
