package com.gartaro.oss.json;

import java.util.List;
import java.util.Map;

/**
 * A JSON array read from text.
 */
public class JSONArray {

    private final List<Object> list;

    /**
     * The list is kept as given, not copied, so the array reads the parsed data directly.
     */
    JSONArray(List<Object> list) {
        this.list = list;
    }

    public int length() {
        return list.size();
    }

    /**
     * The object at the index.
     * @throws IllegalArgumentException when the value there is not an object
     */
    @SuppressWarnings("unchecked")
    public JSONObject getJSONObject(int index) {
        // An index out of range throws the list's own exception, not IllegalArgumentException.
        Object value = list.get(index);
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("JSON array value " + index + " is not an object");
        }
        return new JSONObject((Map<String, Object>) value);
    }

    @Override
    public String toString() {
        return JSONObject.toText(list);
    }
}
