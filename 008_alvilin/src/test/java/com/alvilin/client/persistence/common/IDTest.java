/*
 * JUnit tests of ID. They check how typed ids print, parse back and map to database values, how
 * unknown ids behave, which strings parsing rejects, and what equality, hash codes and ordering
 * depend on. Ids come from a BigDecimal for numeric types or from TWUUID.newID for UUID-valued
 * types, so both value kinds are covered.
 */
package com.alvilin.client.persistence.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.core.TWUUID;

import java.math.BigDecimal;

import org.junit.Test;

public class IDTest {

    @Test
    public void idsRoundTripThroughTheirStringAndDatabaseForms() {
        ID<POType.Priority> numeric = ID.get(POType.Priority, new BigDecimal("10"));
        ID<POType.TWProcess> uuid = TWUUID.newID(POType.TWProcess);

        // The display form is the type name, a dot and the value. The external form puts the
        // numeric type id in place of the name, so a TWProcess id starts with "1.".
        assertEquals("Priority.10", numeric.toString());
        assertEquals(POType.Priority.getId() + ".10", ID.toExternalString(numeric));
        assertEquals(new BigDecimal("10"), ID.getDBValue(numeric));
        assertEquals("TWProcess." + ID.getUUID(uuid), uuid.toString());
        assertEquals("1." + ID.getUUID(uuid), ID.toExternalString(uuid));
        assertEquals(ID.getUUID(uuid), ID.getDBValue(uuid));

        // Each of the three ids, including the fractional value 1.5, must come back equal through
        // both string forms.
        for (ID id : new ID[] { numeric, uuid, ID.get(POType.Priority, new BigDecimal("1.5")) }) {
            assertEquals(id, ID.fromString(id.toString()));
            assertEquals(id, ID.fromExternalString(ID.toExternalString(id)));
        }
        // Null input gives null output for parsing, printing and construction, with no exception.
        assertNull(ID.fromString(null));
        assertNull(ID.fromExternalString(null));
        assertNull(ID.toExternalString(null));
        assertNull(ID.get(POType.Priority, (BigDecimal) null));
    }

    @Test
    public void unknownIdsCarryTheirIndexAndOrdinaryOnesDoNot() {
        // An unknown id keeps its index, 5 here. It counts as unknown but not invalid, and it
        // stays unknown after an external-string round trip.
        ID<POType.TWProcess> unknown = ID.getUnknownId(POType.TWProcess, 5);
        assertTrue(ID.isUnknown(unknown));
        assertFalse(ID.isInvalid(unknown));
        assertEquals(5, ID.getUnknownIndex(unknown));
        // the special form survives the string forms
        assertTrue(ID.isUnknown(POType.TWProcess.cast(ID.fromExternalString(ID.toExternalString(unknown)))));

        ID<POType.TWProcess> generated = TWUUID.newID(POType.TWProcess);
        assertFalse(ID.isUnknown(generated));
        assertFalse(ID.isInvalid(generated));
        // getUnknownIndex on a generated id must throw IllegalArgumentException; reaching fail
        // means it returned instead.
        try {
            ID.getUnknownIndex(generated);
            fail("an ordinary id has no unknown index");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void malformedStringsAreRejected() {
        // External strings that must fail: a non-numeric type part, no dot at all, type id 999999,
        // and a value that is no UUID for type 1.
        String[] external = { "abc.1", "1", "999999.1", "1.not-a-uuid" };
        for (String s : external) {
            try {
                ID.fromExternalString(s);
                fail(s + " is no id");
            } catch (IllegalArgumentException expected) {
            }
        }
        // Display strings that must fail: no value part, an unknown type name, and a non-numeric
        // value for the numeric Priority type.
        String[] display = { "TWProcess", "NoSuchType.1", "Priority.x" };
        for (String s : display) {
            try {
                ID.fromString(s);
                fail(s + " is no id");
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void equalityNeedsTypeAndValueAndOrderIsByDisplayString() {
        // An id built from a TWUUID equals one built from its string, with the same hash code. The
        // same value under two different types gives unequal ids.
        TWUUID value = TWUUID.newUUID();
        assertEquals(ID.get(POType.BPD, value), ID.get(POType.BPD, value.toString()));
        assertEquals(ID.get(POType.BPD, value).hashCode(), ID.get(POType.BPD, value.toString()).hashCode());
        assertNotEquals(ID.get(POType.BPD, value), ID.get(POType.TWProcess, value));
        assertNotEquals(ID.get(POType.Priority, BigDecimal.ONE), ID.get(POType.RepositoryLog, BigDecimal.ONE));
        // numbers of one type sort as text
        assertTrue(ID.get(POType.Priority, new BigDecimal(10)).compareTo(ID.get(POType.Priority, new BigDecimal(9))) < 0);
    }
}
