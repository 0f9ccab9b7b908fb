/*
 * Copies a tree of maps, collections and plain values into JSON objects and arrays.
 * convertMapToJson makes one object per map, and toJson recurses into nested maps and collections
 * while returning every other value, null included, unchanged.
 */
package com.ibm.bpm.rest.serializer;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.Collection;
import java.util.Map;

/**
 * Builds JSON objects from the map and list tree that {@link XML2JsonSerializerHelper} gives.
 */
public class JsonConverter {

    public static JSONObject convertMapToJson(Map<?, ?> map) {
        JSONObject json = new JSONObject();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            // Keys are made text with String.valueOf, so a key 7 becomes "7" and a null key
            // becomes "null".
            json.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
        }
        return json;
    }

    private static Object toJson(Object value) {
        if (value instanceof Map) {
            return convertMapToJson((Map<?, ?>) value);
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.add(toJson(item));
            }
            return array;
        }
        return value;
    }
}
