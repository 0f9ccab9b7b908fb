/*
 * Reads sample validation answers with JSONObject and checks its reading rules: strings by name,
 * other values as their JSON text, defaults for missing names, nested arrays and objects, and a
 * toString whose text reads back to the same text. The second test checks that null values,
 * missing names, a value that is not an array and texts that are not one JSON object all raise
 * IllegalArgumentException.
 */
package com.gartaro.oss.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The answer of the blueprint validation service, read as the validation page reads it.
 */
public class JSONObjectTest {

    @Test
    public void aValidationAnswerIsReadByName() {
        // The escaped quotes inside a message and the nested "extra" object exercise unescaping of
        // strings and re-serialising of values that are not strings.
        JSONObject answer = JSONObject.fromString("{\"status\":\"warning\",\"count\":2,"
                + "\"warnings\":[{\"level\":\"high\",\"message\":\"Unsupported \\\"coach\\\"\"},{\"level\":\"low\",\"message\":\"x\",\"extra\":{\"a\":[1,true]}}]}");
        assertEquals("warning", answer.getString("status"));
        // values that are not strings come as their JSON text
        assertEquals("2", answer.getString("count"));
        assertEquals("none", answer.getString("message", "none"));
        JSONArray warnings = answer.getJSONArray("warnings");
        assertEquals(2, warnings.length());
        assertEquals("Unsupported \"coach\"", warnings.getJSONObject(0).getString("message"));
        // A nested object comes back as compact JSON text written by the ObjectMapper, with no
        // spaces.
        assertEquals("{\"a\":[1,true]}", warnings.getJSONObject(1).getString("extra"));
        // Writing, reading and writing again gives the same text.
        assertEquals(answer.toString(), JSONObject.fromString(answer.toString()).toString());
    }

    @Test
    public void missingValuesAndTextThatIsNoObjectAreRejected() {
        // message holds JSON null, which getString rejects just like the missing name reason.
        JSONObject error = JSONObject.fromString("{\"status\":\"error\",\"message\":null,\"warnings\":\"none\"}");
        String[] names = { "message", "reason" };
        for (String name : names) {
            try {
                error.getString(name);
                fail(name + " has no value");
            } catch (IllegalArgumentException expected) {
            }
        }
        try {
            error.getJSONArray("warnings");
            fail("warnings is no array");
        } catch (IllegalArgumentException expected) {
        }
        // null fails the explicit check; an array and a bare string parse but are no Map; the
        // cut-off object fails in readValue and comes out as IllegalArgumentException.
        String[] texts = { null, "[1,2]", "{\"status\":", "\"text\"" };
        for (String text : texts) {
            try {
                JSONObject.fromString(text);
                fail(text + " is no JSON object");
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
