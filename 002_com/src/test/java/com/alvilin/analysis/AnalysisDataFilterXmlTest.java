/*
 * Tests that an analysis data filter survives a round trip through its XML form: each filter is
 * written with toXmlElement under a parent element, read back into a fresh AnalysisParameters with
 * fromXmlElement, and compared field by field. One filter sets a name, process id, in-flight
 * history, a relative range and three constraints; the other leaves most fields unset and uses an
 * open-ended absolute range.
 */
package com.alvilin.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.analysis.constraints.BinaryConstraintData;
import com.alvilin.analysis.constraints.EqualsConstraintData;
import com.alvilin.analysis.constraints.GreaterConstraintData;
import com.alvilin.analysis.constraints.SearchConstraintData;
import com.alvilin.analysis.expressions.ConstantExpressionData;
import com.alvilin.analysis.expressions.TrackedValueExpressionData;
import com.alvilin.analysis.time.AbsoluteTimeRange;
import com.alvilin.analysis.time.RelativeTimeRange;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jdom.Element;
import org.junit.Test;

/** The data filters of a process (which historical instances an analysis looks at), as the process saves them. */
public class AnalysisDataFilterXmlTest {

    /**
     * If toXmlElement named its element anything but analysisParameters, the child list would be
     * empty and get(0) would throw, failing the test.
     */
    private static AnalysisParameters saveAndLoad(AnalysisParameters filter) throws Exception {
        Element dataFilters = new Element("dataFilters");
        dataFilters.addContent(filter.toXmlElement());
        AnalysisParameters loaded = new AnalysisParameters();
        loaded.fromXmlElement((Element) dataFilters.getChildren("analysisParameters").get(0));
        return loaded;
    }

    @Test
    public void dataFilterSavesAndLoads() throws Exception {
        AnalysisParameters filter = new AnalysisParameters();
        filter.setName("Big claims");
        // The history type is set here but read back as a scenario type, so INFLIGHT must load as
        // SCENARIO_TYPE_IN_FLIGHT.
        filter.setHistoryType(HistoricalDataType.INFLIGHT);
        ID<POType.BPD> bpd = ID.get(POType.BPD, "00000000-0000-0000-0000-000000000b01");
        filter.setBpdId(bpd);
        filter.setTimeRange(RelativeTimeRange.LAST_QUARTER);
        // The right-hand constants are a string, an Integer and a Date, so string, number and date
        // constants each make the round trip.
        filter.setSearchConstraints(Arrays.<SearchConstraintData>asList(
            new EqualsConstraintData(new TrackedValueExpressionData("euid-region"), new ConstantExpressionData("North")),
            new GreaterConstraintData(new TrackedValueExpressionData("euid-amount"), new ConstantExpressionData(Integer.valueOf(1000))),
            new GreaterConstraintData(new TrackedValueExpressionData("euid-opened"), new ConstantExpressionData(new Date(5000L)))));

        AnalysisParameters loaded = saveAndLoad(filter);
        assertEquals("Big claims", loaded.getName());
        assertEquals(BPDScenario.SCENARIO_TYPE_IN_FLIGHT, loaded.getScenarioType());
        assertEquals(bpd, loaded.getBpdId());
        assertEquals(RelativeTimeRange.LAST_QUARTER, loaded.getTimeRange());
        // Copied into a list so the constraints can be checked by position; the checks assume
        // loading keeps the saved order.
        List<SearchConstraintData> constraints = new ArrayList<SearchConstraintData>(loaded.getSearchConstraints());
        assertEquals(3, constraints.size());
        assertTrue(constraints.get(0) instanceof EqualsConstraintData);
        assertEquals("euid-region", ((TrackedValueExpressionData) ((BinaryConstraintData) constraints.get(0)).getLeftExpression()).getTrackedFieldEuid());
        assertEquals("North", constant(constraints.get(0)));
        assertTrue(constraints.get(1) instanceof GreaterConstraintData);
        // The Integer 1000 comes back as a BigDecimal; BigDecimal.equals also compares scale, so
        // this asserts scale 0, and 1000.0 would fail.
        assertEquals(new BigDecimal("1000"), constant(constraints.get(1)));
        // Date equality is by milliseconds, so the value 5000 must be kept exactly.
        assertEquals(new Date(5000L), constant(constraints.get(2)));

        // what is not set stays unset; a completed-instance filter is historical
        AnalysisParameters plain = new AnalysisParameters();
        plain.setHistoryType(HistoricalDataType.COMPLETED);
        // A null end makes the range open-ended; the later equals check needs that null end to
        // load back as null.
        plain.setTimeRange(new AbsoluteTimeRange(new Date(1000L), null));
        AnalysisParameters loadedPlain = saveAndLoad(plain);
        assertNull(loadedPlain.getName());
        assertNull(loadedPlain.getBpdId());
        assertEquals(BPDScenario.SCENARIO_TYPE_HISTORICAL, loadedPlain.getScenarioType());
        assertEquals(new AbsoluteTimeRange(new Date(1000L), null), loadedPlain.getTimeRange());
        assertTrue(loadedPlain.getSearchConstraints().isEmpty());
    }

    /**
     * Any other constraint or expression shape throws ClassCastException here, which fails the
     * test as well.
     */
    private static Object constant(SearchConstraintData constraint) {
        return ((ConstantExpressionData) ((BinaryConstraintData) constraint).getRightExpression()).getConstant();
    }
}
