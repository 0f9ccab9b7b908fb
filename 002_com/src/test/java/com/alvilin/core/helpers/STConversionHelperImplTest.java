/*
 * Evaluates a script array in a Rhino context and converts it to a list for the any type, checking
 * that each value keeps its index, including holes.
 */
package com.alvilin.core.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.BPDTestModel;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.core.TWObject;

import java.util.Calendar;

import org.junit.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * A script array converted to a list of a variable type.
 */
public class STConversionHelperImplTest {

    @Test
    public void everyElementOfAScriptArrayIsKeptInItsPlace() throws Exception {
        BPDTestModel.configure();
        TWClass any = new TWClass();
        any.setType(TWClass.ANY_TYPE);
        Context cx = Context.enter();
        try {
            Scriptable scope = cx.initStandardObjects();
            // The literal fills indices 0 to 4, index 5 is never assigned, and a[6] makes the
            // length 7; the hole must come back as null rather than being dropped and shifting 'y'
            // down to index 5.
            Object array = cx.evaluateString(scope, "var a = ['x', 2, true, null, new Date(0)]; a[6] = 'y'; a", "test", 1, null);

            TWObject list = (TWObject) STConversionHelperImpl.convertJavaScriptToTWObject(array, any);
            assertEquals(7, list.getArraySize());
            assertEquals("x", list.getArrayData(0));
            assertEquals(2, ((Number) list.getArrayData(1)).intValue());
            assertEquals(Boolean.TRUE, list.getArrayData(2));
            assertNull(list.getArrayData(3));
            // new Date(0) converts to a Calendar at epoch millisecond zero.
            assertEquals(0L, ((Calendar) list.getArrayData(4)).getTimeInMillis());
            assertNull(list.getArrayData(5));
            assertEquals("y", list.getArrayData(6));
        } finally {
            // exit pairs with enter inside finally, so the context entered on this thread is
            // released even when an assertion fails.
            Context.exit();
        }
    }
}
