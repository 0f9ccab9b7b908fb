package com.alvilin.core.metric;

import com.alvilin.client.persistence.Metric;
import com.alvilin.client.persistence.SLA;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.VersionedPOWrapper;
import com.alvilin.data.metric.MetricAssignment;
import com.alvilin.data.metric.MultipleMetricSettings;
import com.alvilin.data.metric.SingleMetricSettings;
import com.alvilin.data.sla.SLACondition;
import com.alvilin.data.sla.SLATargetReference;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Evaluates the metrics of a flow item each time it is traversed and reports their values and
 * the SLA thresholds they pass.
 * <p>
 * A metric's value comes from its settings at the item. The assignment type decides how:
 * <ul>
 * <li>0 (automatic): from the metric's unit: time metrics (unit 2) take the execution time of the
 * traversal in seconds, count metrics (unit 1) count 1, boolean metrics (unit 8) 1 (true);
 * other metrics get no value.</li>
 * <li>1, 2, 4, 8: the assignment's value.</li>
 * <li>16 (parametric): the environment evaluates the assignment's script against the assignment's
 * value as threshold.</li>
 * <li>32 (script): the environment evaluates the assignment's script.</li>
 * </ul>
 * The target of an SLA on a metric is the value its condition on the metric at the item compares
 * with, or else the expected value of the item's threshold settings; each value is reported against
 * it with violation level value / target.
 */
public final class MetricRuntime {

    public static final int ASSIGNMENT_AUTOMATIC = 0;
    public static final int ASSIGNMENT_PARAMETRIC = 16;
    public static final int ASSIGNMENT_SCRIPT = 32;

    public static final int UNIT_COUNT = 1;
    public static final int UNIT_TIME = 2;
    public static final int UNIT_BOOLEAN = 8;

    private static final int THRESHOLD_MIN_EXP_MAX = 1;

    private MetricRuntime() {
    }

    /**
     * The metrics to evaluate, by their reference relative to the evaluated item, in evaluation
     * order.
     */
    public static class SortedMetrics {
        private final Map<Reference<POType.Metric>, Metric> metrics;

        public SortedMetrics(Map<Reference<POType.Metric>, Metric> metrics) {
            this.metrics = Collections.unmodifiableMap(new LinkedHashMap<Reference<POType.Metric>, Metric>(metrics));
        }

        public Map<Reference<POType.Metric>, Metric> getMetrics() {
            return metrics;
        }
    }

    /**
     * The SLAs watching each metric, by the path of the process and the metric's reference there.
     */
    public static class SLAMetricMapping {
        /** No SLA watches any metric. */
        public static final SLAMetricMapping NONE = new SLAMetricMapping(
            Collections.<String, Collection<VersionedPOWrapper<POType.SLA, SLA>>>emptyMap());

        private final Map<String, Collection<VersionedPOWrapper<POType.SLA, SLA>>> slas;

        /**
         * @param slas the SLAs keyed by {@link #key(DependencyPath, Reference)}
         */
        public SLAMetricMapping(Map<String, Collection<VersionedPOWrapper<POType.SLA, SLA>>> slas) {
            this.slas = slas;
        }

        public static String key(DependencyPath path, Reference<POType.Metric> metricRef) {
            return path + "|" + Reference.toExternalString(metricRef);
        }

        public Collection<VersionedPOWrapper<POType.SLA, SLA>> getSLAs(DependencyPath path, Reference<POType.Metric> metricRef) {
            Collection<VersionedPOWrapper<POType.SLA, SLA>> result = slas.get(key(path, metricRef));
            return result == null ? Collections.<VersionedPOWrapper<POType.SLA, SLA>>emptyList() : result;
        }
    }

    /**
     * What the evaluation needs from where it runs.
     */
    public interface Environment {
        SortedMetrics getSortedMetrics();

        Collection<VersionedPOWrapper<POType.SLA, SLA>> getMetricSLAs(Reference<POType.Metric> localMetricRef);

        void warn(String message);

        BigDecimal evaluateParametricScript(String scriptText, BigDecimal optThreshold);

        BigDecimal evaluateScript(String script);
    }

    /**
     * An environment without SLAs or scripts, whose warnings go nowhere; subclasses override what
     * they have.
     */
    public static class EnvironmentAdapter implements Environment {
        public SortedMetrics getSortedMetrics() {
            return new SortedMetrics(Collections.<Reference<POType.Metric>, Metric>emptyMap());
        }

        public Collection<VersionedPOWrapper<POType.SLA, SLA>> getMetricSLAs(Reference<POType.Metric> localMetricRef) {
            return Collections.emptyList();
        }

        public void warn(String message) {
        }

        public BigDecimal evaluateParametricScript(String scriptText, BigDecimal optThreshold) {
            return null;
        }

        public BigDecimal evaluateScript(String script) {
            return null;
        }
    }

    /**
     * Receives the results of an evaluation.
     */
    public interface MetricSink {
        void metricValue(Metric metric, BigDecimal value);

        void metricThresholdSLATraversal(VersionedPOWrapper<POType.SLA, SLA> slaWrapper, double violationLevel,
                                         Metric metric, BigDecimal targetValue, BigDecimal value);
    }

    /**
     * The script variable name of a metric or SLA: its name with every character that cannot
     * appear in an identifier replaced by '_', and '_' in front of a leading digit.
     */
    public static String getVarName(String name) {
        StringBuilder sb = new StringBuilder(name == null ? "" : name);
        for (int i = 0; i < sb.length(); i++) {
            char c = sb.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '_' || c == '$')) {
                sb.setCharAt(i, '_');
            }
        }
        if (sb.length() == 0 || Character.isDigit(sb.charAt(0))) {
            sb.insert(0, '_');
        }
        return sb.toString();
    }

    /**
     * The name a metric's values are tracked under: its variable name in upper case.
     */
    public static String getTrackingName(String metricName) {
        return getVarName(metricName).toUpperCase();
    }

    public static String getTrackingName(Metric metric) {
        return getTrackingName(metric.getName());
    }

    /**
     * A traversal whose value is above the target violates the SLA.
     */
    public static boolean isViolation(double violationLevel) {
        return violationLevel > 1.0;
    }

    /**
     * Evaluates every metric the environment lists that has settings at the item, reporting each
     * value and then each SLA threshold the value passes.
     */
    public static void evaluateTraversalMetrics(Environment env, SLATargetReference target, MultipleMetricSettings mms,
                                                long execTimeClock, long execTimeCalendar, long execTimeWork,
                                                long totalTimeClock, long totalTimeCalendar, long totalTimeWork,
                                                MetricSink sink) {
        for (Map.Entry<Reference<POType.Metric>, Metric> entry : env.getSortedMetrics().getMetrics().entrySet()) {
            Reference<POType.Metric> metricRef = entry.getKey();
            Metric metric = entry.getValue();
            SingleMetricSettings settings = mms.getSettings(metricRef);
            if (settings == null) {
                continue;
            }
            BigDecimal value = evaluate(env, metric, settings, execTimeClock);
            if (value == null) {
                env.warn("No value for metric " + metric.getName() + " at " + target);
                continue;
            }
            sink.metricValue(metric, value);

            for (VersionedPOWrapper<POType.SLA, SLA> sla : env.getMetricSLAs(metricRef)) {
                BigDecimal targetValue = target(sla.getPo(), metricRef, target, settings);
                if (targetValue == null || targetValue.signum() <= 0) {
                    continue;
                }
                double level = value.divide(targetValue, MathContext.DECIMAL64).doubleValue();
                sink.metricThresholdSLATraversal(sla, level, metric, targetValue, value);
            }
        }
    }

    private static BigDecimal evaluate(Environment env, Metric metric, SingleMetricSettings settings, long execTimeClock) {
        int type = settings.getAssignmentType();
        if (type == ASSIGNMENT_AUTOMATIC) {
            Integer unit = metric.getUnit();
            if (unit == null) {
                return null;
            }
            switch (unit.intValue()) {
                case UNIT_TIME: return BigDecimal.valueOf(execTimeClock, 3);
                case UNIT_COUNT:
                case UNIT_BOOLEAN: return BigDecimal.ONE;
                default: return null;
            }
        }
        MetricAssignment assignment = settings.getAssignment(type);
        if (assignment == null) {
            return null;
        }
        Object script = property(assignment, "script");
        if (type == ASSIGNMENT_SCRIPT) {
            return script == null ? null : env.evaluateScript(script.toString());
        }
        BigDecimal value = toBigDecimal(property(assignment, "value"));
        if (type == ASSIGNMENT_PARAMETRIC) {
            return env.evaluateParametricScript(script == null ? null : script.toString(), value);
        }
        return value;
    }

    /**
     * The value the SLA's condition on the metric at the item compares with, or else the expected
     * value of the item's threshold; null when no condition watches the metric there.
     */
    private static BigDecimal target(SLA sla, Reference<POType.Metric> metricRef, SLATargetReference target, SingleMetricSettings settings) {
        for (SLACondition condition : sla.getConditions()) {
            if (condition.getMetricRef() != null && condition.getMetricRef().getTargetId().equals(metricRef.getTargetId())
                && (target == null || condition.getTargets().contains(target))) {
                return SLACondition.TARGETTYPE_VALUE.equals(condition.getTargetType()) ? condition.getValue()
                    : toBigDecimal(property(settings.getThreshold(THRESHOLD_MIN_EXP_MAX), "expected"));
            }
        }
        return null;
    }

    private static Object property(Object modelObject, String name) {
        return modelObject instanceof TWModelObject ? ((TWModelObject) modelObject).getPropertyValue(name) : null;
    }

    private static BigDecimal toBigDecimal(Object o) {
        if (o == null) {
            return null;
        }
        if (o instanceof BigDecimal) {
            return (BigDecimal) o;
        }
        if (o instanceof Boolean) {
            return ((Boolean) o).booleanValue() ? BigDecimal.ONE : BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(o.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
