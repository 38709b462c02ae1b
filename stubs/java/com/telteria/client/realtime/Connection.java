package com.telteria.client.realtime;

import java.util.Map;

/**
 * Stand-in for the Connection of the realtime SDK that MessageListener comes from (the SDK and its
 * server are not served): what receives each message that the listener has turned into a map.
 */
public interface Connection {
    void onMessage(Map<String, Object> message);
}
