/*
 * Turns socket event payloads into plain Java maps and passes them to the connection given at
 * construction. Each payload's JSONObject is turned back into text, parsed with Gson, and
 * converted recursively so that objects become HashMaps, arrays become Lists and numbers become
 * Integer, Long or Double. The connection is used only to receive the finished message; the
 * converters never touch it, which lets main run them with a null connection.
 */
package com.telteria.client.realtime;

import com.github.nkzawa.emitter.Emitter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.telteria.client.utilities.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class MessageListener implements Emitter.Listener
{
    private Connection conn;
    public MessageListener(Connection conn) {
    	this.conn = conn;
    }

    @Override
    public void call(Object... args) {
        // Only the first argument is read; it must be an org.json JSONObject or the cast throws.
        if (args[0] != null) {
        	JSONObject payload = (JSONObject)args[0];
            String json = payload.toString();
            if(json != null && json.length() != 0) {
                JsonElement obj = GsonUtil.gson.fromJson(json, JsonElement.class);
                Map<String, Object> message = jsonToMap(obj);
                conn.onMessage(message);
            }
        }
    }
    
    /**
     * A top-level value that is not an object, such as an array or a bare number, yields an empty
     * map.
     */
    private Map<String, Object> jsonToMap(JsonElement obj) {
        Map<String, Object> map = new HashMap<String, Object>();
        if(obj.isJsonObject()) {
            JsonObject jo = (JsonObject)obj;
            Set<Map.Entry<String, JsonElement>> set = jo.entrySet();
            for (Map.Entry<String, JsonElement> entry : set) {
                jsonToMap(map, entry.getKey(), entry.getValue());
            }
        }
        return map;
    }
    
    /**
     * Arrays become a List whose elements are converted in the same way.
     */
    private void jsonToMap(Map<String, Object> map, String key, JsonElement child) {
        if(child.isJsonPrimitive()) {
            JsonPrimitive jp = (JsonPrimitive)child;
            if(jp.isBoolean()) {
                map.put(key, jp.getAsBoolean());
            } else if(jp.isJsonNull()) {
                map.put(key, null);
            } else if(jp.isString()) {
                map.put(key, jp.getAsString());
            } else if(jp.isNumber()) {
                // Decimals become Double, short integers Integer, longer ones Long;
                // anything unparsable is kept as its text
                String temp = jp.getAsString();
                try {
                    if(temp.contains(".")) {
                        Double d = Double.valueOf(temp);
                        map.put(key, d);
                    } else {
                        try{
                            // Nine characters or fewer always fit in an int, since the largest
                            // int, 2147483647, has ten digits; a negative value such as
                            // "-123456789" is ten characters and so becomes a Long.
                            if(temp.length() < 10) {
                                Integer i = Integer.valueOf(temp);
                                map.put(key, i);
                            } else {
                                Long l = Long.valueOf(temp);
                                map.put(key, l);
                            }
                        }catch(NumberFormatException e2) {
                            Long l = Long.valueOf(temp);
                            map.put(key, l);
                        }
                    }
                } catch(NumberFormatException e) {
                    map.put(key, temp);
                }
            }
        } else if(child.isJsonObject()) {
            Map<String, Object> childMap = new HashMap<String, Object>();
            JsonObject jo = (JsonObject)child;
            Set<Map.Entry<String, JsonElement>> set = jo.entrySet();
            for(Map.Entry<String, JsonElement> entry: set) {
                jsonToMap(childMap, entry.getKey(), entry.getValue());
            }
            map.put(key, childMap);
        } else if(child.isJsonNull()) {
            map.put(key, null);
        } else if(child.isJsonArray()) {
            List<Object> list = new ArrayList<Object>();
            // Each item is converted into a throwaway map under the same key and read back, so
            // nested objects, arrays and numbers in a list follow the same rules as named fields.
            for(JsonElement item : child.getAsJsonArray()) {
                Map<String, Object> itemMap = new HashMap<String, Object>();
                jsonToMap(itemMap, key, item);
                list.add(itemMap.get(key));
            }
            map.put(key, list);
        }
    }
    
    /**
     * Demo run: "r":8 is nine characters or fewer and becomes Integer 8, and "count":100.1
     * contains a dot and becomes Double 100.1, which the casts rely on.
     */
    public static void main(String[] arg) {
        MessageListener l = new MessageListener(null);
        String json = "{\"r\":8, \"t\":\"c\", \"d\":{\"count\": 100.1, \"name\":\"sampleuser\"}}";
        
        JsonParser jp = new JsonParser();
        JsonElement obj = jp.parse(json);
        Map<String, Object> message = l.jsonToMap(obj);
        
        Integer r = (Integer)message.get("r");
        System.out.println(r);
        Map<String, Object> childMap =(Map<String, Object>)message.get("d");
        double h = (Double)childMap.get("count");
        System.out.println(h);
        
    }
}
