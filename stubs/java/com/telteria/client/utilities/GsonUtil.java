package com.telteria.client.utilities;

import com.google.gson.Gson;

/**
 * Stand-in for the GsonUtil of the realtime SDK that com/telteria/client/realtime/MessageListener
 * comes from (the SDK is not served): the shared Gson instance, the served gson library's own.
 */
public class GsonUtil {
    public static final Gson gson = new Gson();
}
