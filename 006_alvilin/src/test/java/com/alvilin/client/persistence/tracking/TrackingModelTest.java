/*
 * Checks the rules the tracking model keeps without any server. A timing interval finds its bounds
 * by tracking point and side. Field type names and codes convert both ways. A tracked value
 * records only real changes, writes its fields to XML and clones without its id. The helpers build
 * numeric tracking point ids and bounds already added to an interval.
 */
package com.alvilin.client.persistence.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdom.Element;
import org.junit.Test;

/**
 * The rules of the tracking objects themselves: interval bounds, field types and tracked values.
 */
public class TrackingModelTest {

    private static ID<POType.Perf.TrackingPoint> point(int id) {
        return ID.get(POType.Perf.TrackingPoint, new BigDecimal(id));
    }

    /**
     * The bound is added to the interval first and then given its point and side, so the
     * interval's lookups see it.
     */
    private static TimingIntervalBound bound(TimingInterval interval, int point, String type) {
        TimingIntervalBound bound = interval.addTimingIntervalBound();
        bound.setTrackingPointId(point(point));
        bound.setBound(TimingInterval.getBoundType(type));
        return bound;
    }

    @Test
    public void anIntervalFindsItsStartAndEndBoundsByTrackingPoint() {
        TimingInterval interval = TimingIntervalFactory.getInstance().createTimingInterval();
        TimingIntervalBound start = bound(interval, 1, TimingInterval.EARLIEST);
        TimingIntervalBound otherStart = bound(interval, 2, TimingInterval.EARLIEST);
        TimingIntervalBound end = bound(interval, 3, TimingInterval.LATEST);

        // Several bounds may start one interval, each found by its own point, and a lookup on the
        // wrong side returns null.
        assertSame(start, interval.findStartingBound(point(1)));
        assertSame(otherStart, interval.findStartingBound(point(2)));
        assertNull("an end point does not start the interval", interval.findStartingBound(point(3)));
        assertSame(end, interval.findEndingBound(point(3)));
        assertNull(interval.findEndingBound(point(1)));
        assertEquals(2, interval.getStartBounds().size());
        // An unknown bound name throws instead of falling back to a default.
        try {
            TimingInterval.getBoundType("middle");
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void fieldTypeNamesAndCodesMapBothWays() {
        // Each name converts to its code and back to the same name.
        for (String name : Arrays.asList(TrackedField.STRING, TrackedField.NUMBER, TrackedField.DATETIME, TrackedField.KPI_NUMBER))
            assertEquals(name, TrackedField.getVariableType(TrackedField.getVariableType(name)));
        assertEquals(TrackedField.KPI_NUMBER_TYPE, TrackedField.getVariableType(TrackedField.KPI_NUMBER));
        assertNull(TrackedField.getVariableType("boolean"));
        // A code one past MAX_INT has no name and gives null, just as an unknown name does.
        assertNull(TrackedField.getVariableType(Integer.valueOf(TrackedField.MAX_INT + 1)));
    }

    @Test
    public void aTrackedValueRecordsRealChangesWritesItsFieldsInNameOrderAndClonesWithoutId() throws Exception {
        TrackedValue value = new TrackedValue();
        value.setTrackedValueId(ID.get(POType.Perf.TrackedValue, new BigDecimal(5)));
        value.setTimeStamp(new Timestamp(0));
        value.setFieldValue("region", "north");
        value.setFieldValue("amount", 12);
        // Clears the change record, so only the setters after this line count as modifications.
        value.clearLocalModificationState();
        value.setFieldValue("region", "north");
        assertFalse("the same value again is no change", value.isPropertyModified("region"));
        value.setFieldValue("amount", 13);
        assertTrue(value.isPropertyModified("amount"));

        Element root = new Element("trackedValue");
        value.toXML(root);
        List<String> names = new ArrayList<String>();
        for (Object child : root.getChildren())
            names.add(((Element) child).getName());
        // The fixed properties are written first and the field values after them in name order, so
        // amount comes directly before region.
        assertTrue(names.indexOf("timeStamp") < names.indexOf("amount"));
        assertEquals(names.indexOf("amount") + 1, names.indexOf("region"));
        // The latest value is written, 13 rather than 12, along with the id as plain text.
        assertEquals("13", root.getChildText("amount"));
        assertEquals("5", root.getChildText("trackedValueId"));

        // The clone drops the id but copies the timestamp and values; changing the clone's amount
        // leaves the original at 13.
        TrackedValue clone = (TrackedValue) value.clonePO();
        assertNull(clone.getId());
        assertEquals(value.getTimeStamp(), clone.getTimeStamp());
        clone.setFieldValue("amount", 99);
        assertEquals(13, value.getFieldValue("amount"));
        assertEquals("north", clone.getFieldValue("region"));
    }
}
