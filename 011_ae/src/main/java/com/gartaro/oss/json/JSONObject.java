package com.gartaro.oss.json;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * A JSON object read from text. Values are read by name; a value that is not a string is read as
 * its JSON text.
 */
public class JSONObject {

    /**
     * One mapper serves every parse and write in this class and in JSONArray.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final Map<String, Object> map;

    JSONObject(Map<String, Object> map) {
        this.map = map;
    }

    /**
     * The object that the text holds.
     * @throws IllegalArgumentException when the text is null or not a JSON object
     */
    @SuppressWarnings("unchecked")
    public static JSONObject fromString(String text) {
        if (text == null) {
            throw new IllegalArgumentException("No JSON text");
        }
        try {
            // Read as Object, a JSON object becomes a Map and an array a List, so the check below
            // tells whether the text was an object.
            Object value = MAPPER.readValue(text, Object.class);
            if (!(value instanceof Map)) {
                throw new IllegalArgumentException("JSON text is not an object: " + text);
            }
            return new JSONObject((Map<String, Object>) value);
        } catch (IOException e) {
            // Parse errors are wrapped so that callers only need to catch
            // IllegalArgumentException.
            throw new IllegalArgumentException("Invalid JSON text: " + e.getMessage(), e);
        }
    }

    /**
     * The value of the name as a string.
     * @throws IllegalArgumentException when the object has no such name or its value is null
     */
    public String getString(String name) {
        Object value = map.get(name);
        // A name present with a JSON null counts as missing, the same as an absent name.
        if (value == null) {
            throw new IllegalArgumentException("JSON object has no value for " + name);
        }
        return toText(value);
    }

    /** The value of the name as a string, or the default when it has none. */
    public String getString(String name, String defaultValue) {
        Object value = map.get(name);
        // The default applies to a JSON null as well as to a missing name.
        return value == null ? defaultValue : toText(value);
    }

    /**
     * The array value of the name.
     * @throws IllegalArgumentException when the value is missing or not an array
     */
    @SuppressWarnings("unchecked")
    public JSONArray getJSONArray(String name) {
        Object value = map.get(name);
        // A missing name gives null, which fails the check, so it throws here too.
        if (!(value instanceof List)) {
            throw new IllegalArgumentException("JSON value of " + name + " is not an array");
        }
        return new JSONArray((List<Object>) value);
    }

    /**
     * A string comes back without quotes; anything else comes back as JSON text, so 2 gives "2"
     * and {"a":[1,true]} gives that same text.
     */
    static String toText(Object value) {
        if (value instanceof String) {
            return (String) value;
        }
        try {
            return MAPPER.writeValueAsString(value);
        } catch (IOException e) {
            // If writing fails, the value's own toString is returned, and that may not be JSON.
            return String.valueOf(value);
        }
    }

    @Override
    public String toString() {
        return toText(map);
    }
}
