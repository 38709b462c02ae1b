/* Stand-in for the Baidu Mobstat analytics SDK (not served): a screen's resume and pause are written to the log instead of being sent. */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

	public static void onResume(Context context) {
		Log.i("StatService", "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i("StatService", "pause " + context.getClass().getSimpleName());
	}
}
