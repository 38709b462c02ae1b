/*
 * Stand-in for the Umeng update SDK (not served): there is no update service to ask, so a check finds no
 * newer version, no update dialog is shown and the dialog listener is kept but never called.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	private static final String TAG = "UmengUpdateAgent";

	private static boolean updateOnlyWifi = true;
	private static UmengDialogButtonListener dialogListener;

	public static void update(Context context) {
		Log.i(TAG, "update check (only wifi: " + updateOnlyWifi + "): no update");
	}

	public static void forceUpdate(Context context) {
		Log.i(TAG, "forced update check: no update");
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		dialogListener = listener;
	}
}
