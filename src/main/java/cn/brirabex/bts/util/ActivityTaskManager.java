/*
 * Keeps one process-wide map from a name to an activity; getInstance creates it lazily under a
 * lock, and putActivity replaces any activity already stored under that name.
 */
package cn.brirabex.bts.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名字记下打开过的主要界面（一个实例）
 */
public class ActivityTaskManager {
	private static ActivityTaskManager instance;
	private final Map<String, Activity> activities = new HashMap<String, Activity>();

	public static synchronized ActivityTaskManager getInstance() {
		if (instance == null) {
			instance = new ActivityTaskManager();
		}
		return instance;
	}

	/**
	 * 记下界面；同名的旧界面被替换
	 */
	public void putActivity(String name, Activity activity) {
		activities.put(name, activity);
	}
}
