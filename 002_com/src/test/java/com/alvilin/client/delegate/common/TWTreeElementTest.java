package com.alvilin.client.delegate.common;

import static org.junit.Assert.assertEquals;

import com.alvilin.client.persistence.common.POType;

import org.junit.Test;

/** Library elements compared as the pickers and lists compare them. */
public class TWTreeElementTest {

    /** Fake elements (no versioning context) of one type compare equal instead of failing. */
    @Test
    public void fakeElementsOfOneTypeAreEqual() {
        // Two separately made elements: assertEquals uses equals, so this checks value equality,
        // not identity.
        assertEquals(TWTreeElement.createFakeElement(POType.Participant, "Swimlane"),
                TWTreeElement.createFakeElement(POType.Participant, "Swimlane"));
    }
}
