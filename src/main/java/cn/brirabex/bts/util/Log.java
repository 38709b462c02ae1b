/*
 * Logs msg at info level line by line, cutting each line into pieces of at most 3000 characters: a
 * 7000-character line becomes 3000, 3000 and 1000, and empty lines print nothing.
 */
package cn.brirabex.bts.util;

import android.content.Context;

/**
 * 日志：长消息按行、每段不超过 3000 字写出（系统日志截断过长的一行）
 */
public class Log {
	private static final int MAX_LENGTH = 3000;

	public static void multipLine(Context context, String tag, String msg) {
		for (String line : msg.split("\n")) {
			for (int start = 0; start < line.length(); start += MAX_LENGTH) {
				android.util.Log.i(tag, line.substring(start, Math.min(line.length(), start + MAX_LENGTH)));
			}
		}
	}
}
