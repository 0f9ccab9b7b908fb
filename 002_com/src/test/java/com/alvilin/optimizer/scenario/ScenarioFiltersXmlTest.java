/*
 * Saves optimizer scenarios into a JDOM element and loads them into fresh objects, checking that
 * each kind of filter comes back equal and in order. Historical scenarios carry an instance
 * status, a time range, dates, and process app, process and business data filters. Simulation
 * scenarios carry limits, a start time, process profiles and participant overrides. saveXML writes
 * into the element it is given, partly as attributes such as startDate, and loadXML reads that
 * same element. A further test covers the defaults a filter takes when attributes are missing, and
 * which versioning contexts a process app filter accepts.
 */
package com.alvilin.optimizer.scenario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.alvilin.client.persistence.HistoricalScenario;
import com.alvilin.client.persistence.SimulationScenario;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.Date;

import org.jdom.Element;
import org.junit.Test;

/** The filters of the optimizer's scenarios, as a scenario's XML data holds them. */
public class ScenarioFiltersXmlTest {

    /**
     * Fixed ids of each type the filters reference, so loaded values can be compared with equals.
     */
    private static final ID<POType.Project> PROJECT = ID.get(POType.Project, "00000000-0000-0000-0000-000000000a01");
    private static final ID<POType.Snapshot> SNAPSHOT = ID.get(POType.Snapshot, "00000000-0000-0000-0000-000000000a02");
    private static final ID<POType.Branch> BRANCH = ID.get(POType.Branch, "00000000-0000-0000-0000-000000000a03");
    private static final ID<POType.BPD> BPD = ID.get(POType.BPD, "00000000-0000-0000-0000-000000000a04");

    @Test
    public void historicalScenarioFiltersSaveAndLoad() {
        HistoricalScenario scenario = new HistoricalScenario();
        scenario.setInstanceStatus(HistoricalInstanceStatus.COMPLETED_ONLY);
        scenario.setTimeRange(HistoricalTimeRange.CUSTOM);
        // A CUSTOM range with only a start date set; the end date stays null.
        scenario.setStartDate(new Date(1325376000000L));
        scenario.addProcessAppFilter(new HistoricalProcessAppFilter(PROJECT, VersioningContext.forSnapshot(SNAPSHOT)));
        // Two process app filters on one project, one pinned to a snapshot and one to a branch
        // tip, so both kinds of context and their order must survive.
        scenario.addProcessAppFilter(new HistoricalProcessAppFilter(PROJECT, VersioningContext.forTipOfBranch(BRANCH)));
        scenario.addProcessFilter(new HistoricalProcessFilter(BPD));
        HistoricalBusinessDataFilter amount = new HistoricalBusinessDataFilter();
        amount.setTrackedField("amount");
        amount.setComparison(HistoricalBusinessDataComparison.GREATER_THAN_OR_EQUALS);
        amount.setValue("1000");
        scenario.addBusinessDataFilter(amount);
        Element xml = new Element("xmlData");
        scenario.saveXML(xml);
        // Dates are stored as epoch milliseconds in attributes. A null date is written as an empty
        // attribute, not left out.
        assertEquals("1325376000000", xml.getAttributeValue("startDate"));
        assertEquals("", xml.getAttributeValue("endDate"));

        HistoricalScenario loaded = new HistoricalScenario();
        loaded.loadXML(xml);
        assertEquals(HistoricalInstanceStatus.COMPLETED_ONLY, loaded.getInstanceStatus());
        assertEquals(HistoricalTimeRange.CUSTOM, loaded.getTimeRange());
        assertEquals(new Date(1325376000000L), loaded.getStartDate());
        // The empty endDate attribute reads back as null, not as a zero date.
        assertNull(loaded.getEndDate());
        assertEquals(2, loaded.getProcessAppFilters().size());
        HistoricalProcessAppFilter app = loaded.getProcessAppFilters().get(0);
        // Compared by equals. The loaded filter is a new object, and its parent is set to the
        // scenario that loaded it.
        assertEquals(new HistoricalProcessAppFilter(PROJECT, VersioningContext.forSnapshot(SNAPSHOT)), app);
        assertSame(loaded, app.getParent());
        assertEquals(VersioningContext.forTipOfBranch(BRANCH), loaded.getProcessAppFilters().get(1).getVersioningContext());
        assertEquals(BPD, loaded.getProcessFilters().get(0).getBpdId());
        HistoricalBusinessDataFilter loadedAmount = loaded.getBusinessDataFilters().get(0);
        assertEquals("amount", loadedAmount.getTrackedField());
        assertEquals(HistoricalBusinessDataComparison.GREATER_THAN_OR_EQUALS, loadedAmount.getComparison());
        assertEquals("1000", loadedAmount.getValue());
    }

    /** A filter without comparison compares for equality; an empty value is no value; a project-less context is refused. */
    @Test
    public void filterDefaultsAndContextCheck() {
        // Only trackedField is set; the comparison and value attributes are both missing.
        HistoricalBusinessDataFilter filter = HistoricalBusinessDataFilter.fromXML(new Element("f").setAttribute("trackedField", "region"));
        assertEquals(HistoricalBusinessDataComparison.EQUALS, filter.getComparison());
        assertNull(filter.getValue());
        try {
            // VersioningContext.none() is refused with IllegalArgumentException, yet a null
            // context is accepted just below and round-trips as null.
            new HistoricalProcessAppFilter(PROJECT, VersioningContext.none());
            fail("a process app filter takes a snapshot or a branch tip");
        } catch (IllegalArgumentException expected) {
        }
        Element noContext = new Element("f");
        // With a null context, toXML writes only what fromXML reads back as the project id.
        new HistoricalProcessAppFilter(PROJECT, null).toXML(noContext);
        assertNull(HistoricalProcessAppFilter.fromXML(noContext).getVersioningContext());
        assertEquals(PROJECT, HistoricalProcessAppFilter.fromXML(noContext).getProjectId());
    }

    @Test
    public void simulationScenarioFiltersSaveAndLoad() {
        SimulationScenario scenario = new SimulationScenario();
        // the pair's other choice, as the editor's radio buttons leave it
        scenario.setLimitRunningTime(false);
        scenario.setLimitProcessInstances(true);
        // The limit is by instance count, 250. runningTime 8 is set while its limit is off, and it
        // must still be saved and loaded.
        scenario.setMaxInstances(250);
        scenario.setRunningTime(8);
        scenario.setStartTime(new Date(86400000L));
        // limitByProcess names the same BPD as the process filter below.
        scenario.setLimitByProcess(BPD);
        scenario.addProcessAppFilter(new SimulationProcessAppFilter(PROJECT, VersioningContext.forTipOfBranch(BRANCH)));
        SimulationProcessFilter process = new SimulationProcessFilter(BPD);
        process.setProfile("Busy day");
        scenario.addProcessFilter(process);
        SimulationParticipantOverride clerks = new SimulationParticipantOverride();
        clerks.setParticipantId(ID.get(POType.Participant, "00000000-0000-0000-0000-000000000a05"));
        // Capacity is kept as a string and cost per hour as a Double. Percentage available is
        // never set, so it should load as null.
        clerks.setCapacity("5");
        clerks.setCostPerHour(Double.valueOf(42.5));
        scenario.addParticipantOverride(clerks);
        Element xml = new Element("xmlData");
        scenario.saveXML(xml);

        SimulationScenario loaded = new SimulationScenario();
        loaded.loadXML(xml);
        assertEquals(true, loaded.isLimitProcessInstances());
        assertEquals(250, loaded.getMaxInstances());
        assertEquals(false, loaded.isLimitRunningTime());
        assertEquals(8, loaded.getRunningTime());
        assertEquals(new Date(86400000L), loaded.getStartTime());
        assertEquals(BPD, loaded.getLimitByProcess());
        assertEquals(VersioningContext.forTipOfBranch(BRANCH), loaded.getProcessAppFilters().get(0).getVersioningContext());
        assertEquals("Busy day", loaded.getProcessFilters().get(0).getProfile());
        assertEquals(BPD, loaded.getProcessFilters().get(0).getBpdId());
        SimulationParticipantOverride loadedClerks = loaded.getParticipantOverrides().get(0);
        assertEquals(clerks.getParticipantId(), loadedClerks.getParticipantId());
        assertEquals("5", loadedClerks.getCapacity());
        assertEquals(Double.valueOf(42.5), loadedClerks.getCostPerHour());
        assertNull("unset values keep the group's own", loadedClerks.getPercentageAvailable());

        // Clears the two optional fields and saves into a fresh element.
        scenario.setStartTime(null);
        scenario.setLimitByProcess(null);
        xml = new Element("xmlData");
        scenario.saveXML(xml);
        // Loads into the same object a second time. The nulls must replace the earlier values, and
        // the overrides must be replaced rather than appended to, leaving one.
        loaded.loadXML(xml);
        assertNull(loaded.getStartTime());
        assertNull(loaded.getLimitByProcess());
        assertEquals(1, loaded.getParticipantOverrides().size());
    }
}
