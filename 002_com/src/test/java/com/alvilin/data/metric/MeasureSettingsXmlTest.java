/*
 * Round-trips the measure settings of a process item through a JDOM "metricSettings" element with
 * XMLHelper and checks what comes back. The values checked are the per-measure settings kind,
 * assignments keyed by assignment type, and min/max thresholds including how they judge
 * violations. A second test remaps measure references as an import would and checks that the
 * change is made once. It also checks the dependencies found and that the remapped kind survives a
 * save and load.
 */
package com.alvilin.data.metric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.jdom.Element;
import org.junit.Test;

/** The measure settings of a process item, as the process diagram saves them under "metricSettings". */
public class MeasureSettingsXmlTest {

    /**
     * Equal n give equal references, which the tests rely on when looking settings up again by a
     * freshly built reference.
     */
    private static Reference<POType.Metric> metric(String n) {
        return Reference.getLocalReference(ID.get(POType.Metric, "00000000-0000-0000-0000-0000000000e" + n));
    }

    /**
     * The element is freshly created per call, so the loaded object shares nothing with the saved
     * one but what the XML carries.
     */
    private static MultipleMetricSettings saveAndLoad(MultipleMetricSettings settings) {
        Element element = new Element("metricSettings");
        XMLHelper.toXML(element, settings);
        return XMLHelper.multipleMetricSettingsFromXML(element);
    }

    @Test
    public void measureSettingsSaveAndLoad() {
        // The number given to the constructor comes back from getItemType after a load.
        MultipleMetricSettings settings = new MultipleMetricSettings(4);
        SingleMetricSettings cost = new SingleMetricSettings();
        cost.setAssignmentType(2);
        cost.setUseDefaultThresholds(true);
        MetricAssignment assignment = new MetricAssignment();
        assignment.setAssignmentType(2);
        assignment.setValue("15.5");
        assignment.setScript("tw.local.cost * 2");
        // The assignment is stored under its assignment type, 2, which is why getAssignment(2)
        // finds it and getAssignment(1) is null.
        cost.addAssignment(assignment);
        MinExpMaxThreshold threshold = new MinExpMaxThreshold();
        threshold.setMin(new BigDecimal("1"));
        threshold.setMax(new BigDecimal("10.25"));
        cost.setThreshold(MinExpMaxThreshold.THRESHOLD_TYPE, threshold);
        settings.setSettings(metric("2"), cost);
        settings.setSettingsType(metric("2"), MultipleMetricSettings.SettingsType.explicitlyIncluded);
        // Metric 1 gets a kind but no settings, so its getSettings is null after loading.
        settings.setSettingsType(metric("1"), MultipleMetricSettings.SettingsType.explicitlyRemoved);

        MultipleMetricSettings loaded = saveAndLoad(settings);
        assertEquals(4, loaded.getItemType());
        assertEquals(MultipleMetricSettings.SettingsType.explicitlyRemoved, loaded.getSettingsType(metric("1")));
        assertEquals(MultipleMetricSettings.SettingsType.explicitlyIncluded, loaded.getSettingsType(metric("2")));
        // Metric 3 was never mentioned; an unknown measure reads as autoIncluded.
        assertEquals(MultipleMetricSettings.SettingsType.autoIncluded, loaded.getSettingsType(metric("3")));
        assertNull(loaded.getSettings(metric("1")));
        SingleMetricSettings loadedCost = loaded.getSettings(metric("2"));
        assertEquals(2, loadedCost.getAssignmentType());
        assertTrue(loadedCost.isUseDefaultThresholds());
        // Never set, so it reads back false.
        assertFalse(loadedCost.isUseDefaultAssignments());
        assertEquals("15.5", loadedCost.getAssignment(2).getValue());
        assertEquals("tw.local.cost * 2", loadedCost.getAssignment(2).getScript());
        assertNull(loadedCost.getAssignment(1));
        MinExpMaxThreshold loadedThreshold = (MinExpMaxThreshold) loadedCost.getThreshold(MinExpMaxThreshold.THRESHOLD_TYPE);
        assertEquals(new BigDecimal("10.25"), loadedThreshold.getMax());
        // Only min and max were set; expected stays null.
        assertNull(loadedThreshold.getExpected());
        // a value is a violation only outside the bounds that are set
        assertTrue(loadedThreshold.isViolation(0.5));
        assertTrue(loadedThreshold.isViolation(10.3));
        assertFalse(loadedThreshold.isViolation(10.25));
        // The original threshold, not the loaded one, is changed: with no max, only the min of 1
        // still applies and 1e9 is no violation.
        threshold.setMax(null);
        assertFalse(threshold.isViolation(1e9));
    }

    /** Importing into another project points the settings at the measures there, keeping their order and kind. */
    @Test
    public void measureReferencesAreUpdatedOnImport() {
        MultipleMetricSettings settings = new MultipleMetricSettings(32);
        settings.setSettingsType(metric("1"), MultipleMetricSettings.SettingsType.explicitlyIncluded);
        settings.setSettings(metric("2"), new SingleMetricSettings());
        // Maps metric 1 to metric 9, as an import into another project would.
        Map<Reference, Reference> updates = Collections.<Reference, Reference>singletonMap(metric("1"), metric("9"));
        // The first update changes something and returns true; the second finds no metric 1 left
        // and returns false.
        assertTrue(settings.updateExternalDependencies(updates));
        assertFalse(settings.updateExternalDependencies(updates));
        assertEquals(MultipleMetricSettings.SettingsType.explicitlyIncluded, settings.getSettingsType(metric("9")));
        // The kind moves to metric 9, and metric 1 falls back to the default autoIncluded.
        assertEquals(MultipleMetricSettings.SettingsType.autoIncluded, settings.getSettingsType(metric("1")));
        ArrayList<com.alvilin.client.persistence.common.PODependency> dependencies =
            new ArrayList<com.alvilin.client.persistence.common.PODependency>();
        // The settings now name metric 9 (by kind) and metric 2 (by settings); two dependencies
        // are expected.
        settings.internalFindDependencies(null, "flow/", dependencies);
        assertEquals(2, dependencies.size());
        MultipleMetricSettings loaded = saveAndLoad(settings);
        // Only metric 2 has settings; metric 9 carries a kind only, yet that kind survives the
        // load.
        assertEquals(Arrays.asList(metric("2")), new ArrayList<Reference<POType.Metric>>(loaded.getSettingsMap().keySet()));
        assertEquals(MultipleMetricSettings.SettingsType.explicitlyIncluded, loaded.getSettingsType(metric("9")));
    }
}
