// Stand-in for the JSON library of the application server: a JSON array as a list; only the members this project calls. toString gives the JSON text.
package com.ibm.json.java;

import java.io.IOException;
import java.util.ArrayList;

public class JSONArray extends ArrayList<Object> {
    private static final long serialVersionUID = 1L;

    public JSONArray() {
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
