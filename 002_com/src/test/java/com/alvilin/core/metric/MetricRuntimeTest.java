/*
 * Drives MetricRuntime.evaluateTraversalMetrics with test environments and with sinks that record
 * each metric value and each SLA violation level. The first test checks which metrics get values
 * and how they are computed. The helper violates runs one traversal against one SLA and turns its
 * single reported level into a yes or no. The later tests use it for each kind of condition target
 * and for sums and averages over time. The time tests reuse one SortedMetrics across calls, so
 * each outcome depends on the traversals before it and the calls must stay in order.
 */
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
import java.util.Calendar;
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

    /**
     * A random id per call keeps every metric a distinct key in the maps below.
     */
    private static Reference<POType.Metric> ref() {
        return Reference.getLocalReference(ID.get(POType.Metric, UUID.randomUUID().toString()));
    }

    private static Metric metric(String name, int unit) {
        Metric metric = MetricFactory.getInstance().createMetric();
        metric.setName(name);
        metric.setUnit(unit);
        return metric;
    }

    /**
     * A null value leaves the settings without an assignment, and a null expected value leaves
     * them without a threshold. The assignment repeats the type given to the settings.
     */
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
        // Unused gets no settings below, so it must get no value.
        Reference<POType.Metric> unused = ref();
        Reference<POType.Metric> rework = ref();
        final Map<Reference<POType.Metric>, Metric> metrics = new LinkedHashMap<Reference<POType.Metric>, Metric>();
        metrics.put(time, metric("Exec time", MetricRuntime.UNIT_TIME));
        metrics.put(count, metric("Executions", MetricRuntime.UNIT_COUNT));
        metrics.put(cost, metric("Cost", 1));
        metrics.put(unused, metric("Unused", MetricRuntime.UNIT_COUNT));
        metrics.put(rework, metric("Rework", MetricRuntime.UNIT_COUNT));

        MultipleMetricSettings mms = new MultipleMetricSettings(4);
        mms.setSettings(time, settings(MetricRuntime.ASSIGNMENT_AUTOMATIC, null, BigDecimal.ONE));
        mms.setSettings(count, settings(MetricRuntime.ASSIGNMENT_AUTOMATIC, null, null));
        // The cost metric carries a fixed value, which is reported exactly as given.
        mms.setSettings(cost, settings(1, "12.5", null));
        // The parametric metric's value comes from the environment's script evaluation below.
        mms.setSettings(rework, settings(MetricRuntime.ASSIGNMENT_PARAMETRIC, "2", null));

        final SLA sla = SLAFactory.getInstance().createSLA();
        // A new SLA already holds at least one condition, since the test sets the first. Here that
        // condition ties the time metric to its own threshold, the expected value of 1 set above.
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

            // Adding one makes the result distinguishable from its input: Rework comes out as 3
            // only if 2 was handed in.
            public BigDecimal evaluateParametricScript(String scriptText, BigDecimal optThreshold) {
                return optThreshold.add(BigDecimal.ONE);
            }

            // Warnings are collected so the test can count them instead of failing on them.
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

        // Of the six times, the first is the execution time in milliseconds that the time metric
        // reports: 1500 becomes 1.500, that is, seconds at three decimals.
        MetricRuntime.evaluateTraversalMetrics(env, null, mms, 1500, 1500, 1500, 2000, 2000, 2000, sink);
        assertEquals(new BigDecimal("1.500"), values.get("Exec time"));
        // Executions counts this one traversal.
        assertEquals(BigDecimal.ONE, values.get("Executions"));
        assertEquals(new BigDecimal("12.5"), values.get("Cost"));
        assertEquals(BigDecimal.valueOf(3), values.get("Rework"));
        assertFalse(values.containsKey("Unused"));
        assertEquals(4, values.size());
        // the 1.5 s execution passes the 1 s target of the time metric's SLA
        assertEquals(Collections.singletonList(1.5), levels);
        // A level of 1.5 is a violation, while the 0.5 below and the 1.0 in the next test are not.
        assertTrue(MetricRuntime.isViolation(levels.get(0)));
        assertEquals(0, warnings.size());

        // an automatic metric of a unit with no automatic value is only warned about
        mms.setSettings(cost, settings(MetricRuntime.ASSIGNMENT_AUTOMATIC, null, null));
        // Values are cleared but levels and warnings are not, so the second run's counts include
        // the first run's entries.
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
        // Spaces and parentheses become underscores, and a leading digit gets an underscore before
        // it. The tracking name is the same result in upper case.
        assertEquals("Exec_time__s_", MetricRuntime.getVarName("Exec time (s)"));
        assertEquals("_2nd_pass", MetricRuntime.getVarName("2nd pass"));
        assertEquals("EXEC_TIME__S_", MetricRuntime.getTrackingName("Exec time (s)"));
        assertFalse(MetricRuntime.isViolation(1.0));
    }

    /** Whether one traversal of the item, at the time, with the metric's value, violates the SLA. */
    private static boolean violates(final MetricRuntime.SortedMetrics metrics, final SLA sla, MultipleMetricSettings mms,
                                    final long now, long execTimeMillis) {
        final List<Double> levels = new ArrayList<Double>();
        MetricRuntime.evaluateTraversalMetrics(new MetricRuntime.EnvironmentAdapter() {
            public MetricRuntime.SortedMetrics getSortedMetrics() {
                return metrics;
            }

            public Collection<VersionedPOWrapper<POType.SLA, SLA>> getMetricSLAs(Reference<POType.Metric> localMetricRef) {
                return Collections.singletonList(new VersionedPOWrapper<POType.SLA, SLA>(sla));
            }

            // The clock the runtime reads comes from here, so each call can place its traversal at
            // a chosen moment.
            public long getCurrentTime() {
                return now;
            }
        }, null, mms, execTimeMillis, 0, 0, 0, 0, 0, new MetricRuntime.MetricSink() {
            public void metricValue(Metric metric, BigDecimal value) {
            }

            public void metricThresholdSLATraversal(VersionedPOWrapper<POType.SLA, SLA> slaWrapper, double violationLevel,
                    Metric metric, BigDecimal targetValue, BigDecimal value) {
                levels.add(violationLevel);
            }
        });
        // Exactly one SLA traversal must be reported per call. The result is whether that level
        // counts as a violation.
        assertEquals(1, levels.size());
        return MetricRuntime.isViolation(levels.get(0));
    }

    private static SLA sla(Reference<POType.Metric> metricRef, Integer relation, Integer targetType, Integer threshold,
                           String value, String percentage) {
        SLA sla = SLAFactory.getInstance().createSLA();
        SLACondition condition = sla.getConditions().get(0);
        condition.setMetricRef(metricRef);
        condition.setRelation(relation);
        condition.setTargetType(targetType);
        condition.setThreshold(threshold);
        // A null value or percentage stays null rather than being parsed.
        condition.setValue(value == null ? null : new BigDecimal(value));
        condition.setPercentage(percentage == null ? null : new BigDecimal(percentage));
        return sla;
    }

    @Test
    public void aConditionHoldsWhenTheValueStandsToItsTargetAsItsRelationSays() {
        Reference<POType.Metric> time = ref();
        MetricRuntime.SortedMetrics metrics = new MetricRuntime.SortedMetrics(
            Collections.singletonMap(time, metric("Exec time", MetricRuntime.UNIT_TIME)));
        MultipleMetricSettings mms = new MultipleMetricSettings(4);
        // The time metric's expected threshold is 1800 and its maximum is 2700, in the same
        // seconds as the hour of 3600 the assertions use.
        SingleMetricSettings settings = settings(MetricRuntime.ASSIGNMENT_AUTOMATIC, null, new BigDecimal("1800"));
        ((MinExpMaxThreshold) settings.getThreshold(MinExpMaxThreshold.THRESHOLD_TYPE)).setMax(new BigDecimal("2700"));
        mms.setSettings(time, settings);
        Integer less = SLACondition.RELATION_LESSTHAN;
        Integer equal = SLACondition.RELATION_EQUALS;
        Integer greater = SLACondition.RELATION_GREATERTHAN;
        Integer expected = SLACondition.THRESHOLD_EXPECTED;
        // an hour against a value
        assertTrue(violates(metrics, sla(time, greater, SLACondition.TARGETTYPE_VALUE, expected, "2700", null), mms, 0, 3600000));
        assertTrue(violates(metrics, sla(time, less, SLACondition.TARGETTYPE_VALUE, expected, "7200", null), mms, 0, 3600000));
        assertFalse(violates(metrics, sla(time, less, SLACondition.TARGETTYPE_VALUE, expected, "1800", null), mms, 0, 3600000));
        assertTrue(violates(metrics, sla(time, equal, SLACondition.TARGETTYPE_VALUE, expected, "3600", null), mms, 0, 3600000));
        assertTrue(violates(metrics, sla(time, greater, SLACondition.TARGETTYPE_VALUE, expected, "0", null), mms, 0, 3600000));
        // against the chosen threshold, or a percentage or a value above or below it
        assertTrue(violates(metrics, sla(time, greater, SLACondition.TARGETTYPE_EQUALSTHRESHOLD,
            SLACondition.THRESHOLD_MAXIMUM, null, null), mms, 0, 3600000));
        // The maximum threshold of 2700 is below 3600, so "greater than" it holds above. 3600 is
        // not less than the expected 1800, so this condition fails.
        assertFalse(violates(metrics, sla(time, less, SLACondition.TARGETTYPE_EQUALSTHRESHOLD, expected, null, null), mms, 0, 3600000));
        // 100 percent above the expected 1800 is 3600, which 3600 does not exceed; 50 percent
        // above is 2700, which it does.
        assertFalse(violates(metrics, sla(time, greater, SLACondition.TARGETTYPE_PERCENTABOVETHRESHOLD, expected, null, "100"),
            mms, 0, 3600000));
        assertTrue(violates(metrics, sla(time, greater, SLACondition.TARGETTYPE_PERCENTABOVETHRESHOLD, expected, null, "50"),
            mms, 0, 3600000));
        // 20 percent below the maximum 2700 is 2160, and half an hour, 1800, is less than that.
        assertTrue(violates(metrics, sla(time, less, SLACondition.TARGETTYPE_PERCENTBELOWTHRESHOLD,
            SLACondition.THRESHOLD_MAXIMUM, null, "20"), mms, 0, 1800000));
        // 1200 above the expected 1800 is 3000, below 3600. 600 below it is 1200, and 1800 is not
        // less than 1200.
        assertTrue(violates(metrics, sla(time, greater, SLACondition.TARGETTYPE_VALUEABOVETHRESHOLD, expected, "1200", null),
            mms, 0, 3600000));
        assertFalse(violates(metrics, sla(time, less, SLACondition.TARGETTYPE_VALUEBELOWTHRESHOLD, expected, "600", null),
            mms, 0, 1800000));

        // a boolean metric's condition is that it is true, or false
        Reference<POType.Metric> flag = ref();
        MetricRuntime.SortedMetrics flags = new MetricRuntime.SortedMetrics(
            Collections.singletonMap(flag, metric("Late", MetricRuntime.UNIT_BOOLEAN)));
        MultipleMetricSettings flagSettings = new MultipleMetricSettings(4);
        flagSettings.setSettings(flag, settings(MetricRuntime.ASSIGNMENT_AUTOMATIC, null, null));
        // With no value the boolean condition holds; with the value 0 it does not. Both run at an
        // execution time of zero.
        assertTrue(violates(flags, sla(flag, greater, SLACondition.TARGETTYPE_VALUE, expected, null, null), flagSettings, 0, 0));
        assertFalse(violates(flags, sla(flag, greater, SLACondition.TARGETTYPE_VALUE, expected, "0", null), flagSettings, 0, 0));
    }

    @Test
    public void aSumOrAverageTakesTheValuesAtTheItemInTheConditionsTimeRange() {
        Reference<POType.Metric> time = ref();
        MetricRuntime.SortedMetrics metrics = new MetricRuntime.SortedMetrics(
            Collections.singletonMap(time, metric("Exec time", MetricRuntime.UNIT_TIME)));
        MultipleMetricSettings mms = new MultipleMetricSettings(4);
        mms.setSettings(time, settings(MetricRuntime.ASSIGNMENT_AUTOMATIC, null, null));
        // Clearing first zeroes the seconds and milliseconds, so eleven is exactly 23:00 in the
        // default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2026, Calendar.MARCH, 10, 23, 0);
        long eleven = calendar.getTimeInMillis();
        long minute = 60000;

        // the sum of the last 2 hours is greater than 2.5 hours
        SLA sum = sla(time, SLACondition.RELATION_GREATERTHAN, SLACondition.TARGETTYPE_VALUE, null, "9000", null);
        // The value of 9000 is 2.5 hours in seconds, summed over a rolling range of 2 hours.
        sum.getConditions().get(0).setScope(SLACondition.SCOPE_SUM);
        sum.getConditions().get(0).setTimeUnit(SLACondition.UNIT_HOURS);
        sum.getConditions().get(0).setTimeCount(Integer.valueOf(2));
        sum.getConditions().get(0).setRollingTime(true);
        // Each call adds one hour to the same metrics. At 23:00 the sum is 3600, and at 23:30 it
        // is 7200. At 00:00 the traversals at 23:00, 23:30 and 00:00 all fall within 2 hours and
        // sum to 10800, above 9000. At 03:00 only the newest remains, so the sum is 3600.
        assertFalse(violates(metrics, sum, mms, eleven, 3600000));
        assertFalse(violates(metrics, sum, mms, eleven + 30 * minute, 3600000));
        assertTrue(violates(metrics, sum, mms, eleven + 60 * minute, 3600000));
        assertFalse(violates(metrics, sum, mms, eleven + 240 * minute, 3600000));

        // the average of today is greater than 1.5 hours: a new day starts afresh
        MetricRuntime.SortedMetrics today = new MetricRuntime.SortedMetrics(metrics.getMetrics());
        // A fresh SortedMetrics over the same metric map starts with no earlier traversals, so the
        // sum's history does not reach the average. 5400 is 1.5 hours.
        SLA average = sla(time, SLACondition.RELATION_GREATERTHAN, SLACondition.TARGETTYPE_VALUE, null, "5400", null);
        average.getConditions().get(0).setScope(SLACondition.SCOPE_AVERAGE);
        // Three hours at 23:00 average 10800. At 01:00, on a new day, the single hour averages
        // 3600, which only fails if the day's values restarted. At 01:30 the average of 3600 and
        // 10800 is 7200.
        assertTrue(violates(today, average, mms, eleven, 3 * 3600000));
        assertFalse(violates(today, average, mms, eleven + 120 * minute, 3600000));
        assertTrue(violates(today, average, mms, eleven + 150 * minute, 3 * 3600000));
    }
}
