/*
 * Builds validation objects from anonymous subclasses that override property lookup, then checks
 * the JSON that toJson produces from them. The error order is kept, a path such as
 * "tw.local.customer.name" is written as "local.customer.name", and an error without a path is
 * still written with its message.
 */
package com.alvilin.component.coachng.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.alvilin.bpd.BPDTestModel;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWObject;

import org.junit.Test;

/**
 * The validation of a coach as the JSON that the coach reads.
 */
public class CoachNGValidationHelperTest {

    /** An error item with the two fields that the coach reads. */
    private static TWObject error(final String path, final String message) {
        // Each item answers only the two ids the coach reads and returns null for any other id.
        return new TWObject(VersioningContext.none(), TWObject.TYPE_PROPERTIES) {
            public Object getPropertyValue(String id) {
                return "errorBOPath".equals(id) ? path : "errorMessage".equals(id) ? message : null;
            }
        };
    }

    @Test
    public void aGeneralErrorWithoutPathIsSerialized() throws Exception {
        BPDTestModel.configure();
        final TWObject errors = TWObject.newUntypedArray(VersioningContext.none());
        errors.addArrayData(error("tw.local.customer.name", "Name is required"));
        errors.addArrayData(error(null, "The order cannot be placed"));
        TWObject validation = new TWObject(VersioningContext.none(), TWObject.TYPE_PROPERTIES) {
            public String getTWClassName() {
                return "CoachValidation";
            }

            public Object getPropertyValue(String id) {
                return "validationErrors".equals(id) ? errors : null;
            }
        };

        // toJson reads validationErrors through the overridden lookup and gives an array in the
        // order the errors were added.
        JSONArray json = (JSONArray) CoachNGValidationHelper.toJson(validation).get("validationErrors");

        assertEquals("local.customer.name", ((JSONObject) json.get(0)).get("errorBOPath"));
        // The second error has a null path: it keeps its message and has no errorBOPath value.
        assertNull(((JSONObject) json.get(1)).get("errorBOPath"));
        assertEquals("The order cannot be placed", ((JSONObject) json.get(1)).get("errorMessage"));
    }
}
