/* Stand-in for ShareSDK (not served): nothing to set up; sharing goes through the system chooser (OnekeyShare). */
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {

	public static void initSDK(Context context) {
		Log.i("ShareSDK", "initSDK " + context.getPackageName());
	}
}
