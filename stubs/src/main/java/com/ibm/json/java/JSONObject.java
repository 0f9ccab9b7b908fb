// Stand-in for the JSON library of the application server: a JSON object as a map; only the members this project calls. toString gives the JSON text.
package com.ibm.json.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class JSONObject extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    public JSONObject() {
    }

    /** Parses JSON text whose top value is an object. */
    public static JSONObject parse(String text) throws IOException {
        return parse(new StringReader(text));
    }

    /** Parses UTF-8 JSON whose top value is an object. */
    public static JSONObject parse(InputStream in) throws IOException {
        return parse(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    public static JSONObject parse(Reader reader) throws IOException {
        Object value = new JSONParser(reader).parseTop();
        if (!(value instanceof JSONObject)) {
            throw new IOException("JSON text is not an object");
        }
        return (JSONObject) value;
    }

    public String serialize() throws IOException {
        return toString();
    }

    public String toString() {
        StringBuilder b = new StringBuilder();
        JSONParser.write(this, b);
        return b.toString();
    }
}
