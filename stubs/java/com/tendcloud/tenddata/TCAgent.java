/* Stand-in for the TalkingData analytics SDK (not served): events are written to the log instead of being sent. */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {

	public static void onEvent(Context context, String eventId, String eventLabel, Map<String, Object> map) {
		Log.i("TCAgent", eventId + " / " + eventLabel + " " + map);
	}
}
