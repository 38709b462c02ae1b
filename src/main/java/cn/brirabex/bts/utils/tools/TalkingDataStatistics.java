/*
 * Sends one analytics event to TalkingData with a single key/value pair attached under the given
 * event and label.
 */
package cn.brirabex.bts.utils.tools;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class TalkingDataStatistics {
	public static void report(Context c, String title1, String title2,String key,String value) {

		Map<String, Object> kv = new HashMap<String, Object>();
		kv.put(key, value);
		TCAgent.onEvent(c, title1, title2, kv);
	}
}
