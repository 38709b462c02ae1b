/*
 * Thin static wrappers: the two checks forward to Utils, and startInternetSetting opens the system
 * wireless settings screen.
 */
package cn.brirabex.bts.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import cn.brirabex.bts.utils.tools.Utils;

/**
 * 网络状态，和打开系统的网络设置
 */
public class NetHelper {

	public static boolean isNetworkConnected(Context context) {
		return Utils.isNetworkConnected(context);
	}

	public static boolean isWifiAvailable(Context context) {
		return Utils.isWifiAvailable(context);
	}

	public static void startInternetSetting(Context context) {
		context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
