package com.alvilin.core.metric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.persistence.Metric;
import com.alvilin.client.persistence.MetricFactory;
import com.alvilin.client.persistence.SLA;
import com.alvilin.client.persistence.SLAFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.VersionedPOWrapper;
import com.alvilin.data.metric.MetricAssignment;
import com.alvilin.data.metric.MinExpMaxThreshold;
import com.alvilin.data.metric.MultipleMetricSettings;
import com.alvilin.data.metric.SingleMetricSettings;
import com.alvilin.data.sla.SLACondition;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;

/**
 * The metrics of an item evaluated when the item is traversed, as a simulated or running
 * activity reports them.
 */
public class MetricRuntimeTest {

    private static Reference<POType.Metric> ref() {
        return Reference.getLocalReference(ID.get(POType.Metric, UUID.randomUUID().toString()));
    }

    private static Metric metric(String name, int unit) {
        Metric metric = MetricFactory.getInstance().createMetric();
        metric.setName(name);
        metric.setUnit(unit);
        return metric;
    }

    private static SingleMetricSettings settings(int assignmentType, String value, BigDecimal expected) {
        SingleMetricSettings settings = new SingleMetricSettings();
        settings.setAssignmentType(assignmentType);
        if (value != null) {
            MetricAssignment assignment = new MetricAssignment();
            assignment.setAssignmentType(assignmentType);
            assignment.setValue(value);
            settings.addAssignment(assignment);
        }
        if (expected != null) {
            MinExpMaxThreshold threshold = new MinExpMaxThreshold();
            threshold.setExpected(expected);
            settings.setThreshold(MinExpMaxThreshold.THRESHOLD_TYPE, threshold);
        }
        return settings;
    }

    @Test
    public void eachMetricWithSettingsGetsItsValueAndItsSlasAreChecked() {
        Reference<POType.Metric> time = ref();
        Reference<POType.Metric> count = ref();
        Reference<POType.Metric> cost = ref();
        Reference<POType.Metric> unused = ref();
        Reference<POType.Metric> rework = ref();
        final Map<Reference<POType.Metric>, Metric> metrics = new LinkedHashMap<Reference<POType.Metric>, Metric>();
        metrics.put(time, metric("Exec time", MetricRuntime.UNIT_TIME));
        metrics.put(count, metric("Executions", MetricRuntime.UNIT_COUNT));
        metrics.put(cost, metric("Cost", 4));
        metrics.put(unused, metric("Unused", MetricRuntime.UNIT_COUNT));
        metrics.put(rework, metric("Rework", MetricRuntime.UNIT_COUNT));

        MultipleMetricSettings mms = new MultipleMetricSettings(4);
        mms.setSettings(time, settings(MetricRuntime.ASSIGNMENT_AUTOMATIC, null, BigDecimal.ONE));
        mms.setSettings(count, settings(MetricRuntime.ASSIGNMENT_AUTOMATIC, null, null));
        mms.setSettings(cost, settings(1, "12.5", null));
        mms.setSettings(rework, settings(MetricRuntime.ASSIGNMENT_PARAMETRIC, "2", null));

        final SLA sla = SLAFactory.getInstance().createSLA();
        sla.getConditions().get(0).setMetricRef(time);
        sla.getConditions().get(0).setTargetType(SLACondition.TARGETTYPE_EQUALSTHRESHOLD);
        final List<String> warnings = new ArrayList<String>();
        MetricRuntime.Environment env = new MetricRuntime.EnvironmentAdapter() {
            public MetricRuntime.SortedMetrics getSortedMetrics() {
                return new MetricRuntime.SortedMetrics(metrics);
            }

            public Collection<VersionedPOWrapper<POType.SLA, SLA>> getMetricSLAs(Reference<POType.Metric> localMetricRef) {
                return Collections.singletonList(new VersionedPOWrapper<POType.SLA, SLA>(sla));
            }

            public BigDecimal evaluateParametricScript(String scriptText, BigDecimal optThreshold) {
                return optThreshold.add(BigDecimal.ONE);
            }

            public void warn(String message) {
                warnings.add(message);
            }
        };
        final Map<String, BigDecimal> values = new LinkedHashMap<String, BigDecimal>();
        final List<Double> levels = new ArrayList<Double>();
        MetricRuntime.MetricSink sink = new MetricRuntime.MetricSink() {
            public void metricValue(Metric metric, BigDecimal value) {
                values.put(metric.getName(), value);
            }

            public void metricThresholdSLATraversal(VersionedPOWrapper<POType.SLA, SLA> slaWrapper, double violationLevel,
                    Metric metric, BigDecimal targetValue, BigDecimal value) {
                levels.add(violationLevel);
            }
        };

        MetricRuntime.evaluateTraversalMetrics(env, null, mms, 1500, 1500, 1500, 2000, 2000, 2000, sink);
        assertEquals(new BigDecimal("1.500"), values.get("Exec time"));
        assertEquals(BigDecimal.ONE, values.get("Executions"));
        assertEquals(new BigDecimal("12.5"), values.get("Cost"));
        assertEquals(BigDecimal.valueOf(3), values.get("Rework"));
        assertFalse(values.containsKey("Unused"));
        assertEquals(4, values.size());
        // the 1.5 s execution passes the 1 s target of the time metric's SLA
        assertEquals(Collections.singletonList(1.5), levels);
        assertTrue(MetricRuntime.isViolation(levels.get(0)));
        assertEquals(0, warnings.size());

        // an automatic metric of a unit with no automatic value is only warned about
        mms.setSettings(cost, settings(MetricRuntime.ASSIGNMENT_AUTOMATIC, null, null));
        values.clear();
        MetricRuntime.evaluateTraversalMetrics(env, null, mms, 500, 500, 500, 500, 500, 500, sink);
        assertFalse(values.containsKey("Cost"));
        assertEquals(1, warnings.size());
        // the 0.5 s execution stays within it
        assertEquals(Arrays.asList(1.5, 0.5), levels);
        assertFalse(MetricRuntime.isViolation(levels.get(1)));
    }

    @Test
    public void metricNamesBecomeScriptAndTrackingNames() {
        assertEquals("Exec_time__s_", MetricRuntime.getVarName("Exec time (s)"));
        assertEquals("_2nd_pass", MetricRuntime.getVarName("2nd pass"));
        assertEquals("EXEC_TIME__S_", MetricRuntime.getTrackingName("Exec time (s)"));
        assertFalse(MetricRuntime.isViolation(1.0));
    }
}
