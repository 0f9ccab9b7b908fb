package com.alvilin.data.acm;

import com.ibm.json.java.JSONObject;

import java.io.IOException;

/**
 * Holds one choice as a JSON object plus its string form; only the string survives serialization,
 * so the object is rebuilt from it on demand.
 */
public class ACMChoice implements java.io.Serializable {
    private static final long serialVersionUID = 8404057138475669682L;

    private transient JSONObject choice;

    private String choiceJSON;
    private String value;
    private String name;

    public ACMChoice(JSONObject choice) {
        super();

        if (choice == null) {
            throw new IllegalArgumentException("input variable is null");
        } // end if

        this.choice = choice;
        // Snapshot taken here; later changes to the passed JSON object never reach choiceJSON.
        this.choiceJSON = this.choice.toString();
    }

    /**
     * Read lazily and cached, so a missing "Value" (null) is looked up again on each call.
     */
    public String getValue() {
        // check the instance variables just in case they are there ..
        if (null == this.value) {
            // not there so take it out of the JSON object
            this.value = (String) getSubject().get("Value");
        }
        return this.value;
    }

    public String getName() {
        // check the instance variables just in case they are there ..
        if (null == this.name) {
            // not there so take it out of the JSON object
            this.name = (String) getSubject().get("ChoiceName");
        }
        return this.name;
    }

    // the JSON object is transient, so re-parse it from the stored string when needed
    private JSONObject getSubject() {
        // After deserialization the transient field is null; a parse failure is only printed and
        // leaves it null, so callers then hit a NullPointerException.
        if (choice == null) {
            try {
                choice = JSONObject.parse(this.choiceJSON);

            } catch (IOException e) {
                e.printStackTrace();
            } // end try/catch
        }
        return this.choice;
    }
}
