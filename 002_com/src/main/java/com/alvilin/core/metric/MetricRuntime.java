package com.alvilin.core.metric;

import com.alvilin.client.persistence.Metric;
import com.alvilin.client.persistence.SLA;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.VersionedPOWrapper;
import com.alvilin.data.metric.MetricAssignment;
import com.alvilin.data.metric.MinExpMaxThreshold;
import com.alvilin.data.metric.MultipleMetricSettings;
import com.alvilin.data.metric.SingleMetricSettings;
import com.alvilin.data.sla.SLACondition;
import com.alvilin.data.sla.SLATargetReference;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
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
 * An SLA condition on a metric at the item compares the value, or for a sum or average scope the
 * sum or mean of the metric's values at the item in the condition's time range, with its target:
 * the condition's value, or else the chosen threshold of the item's settings, raised or lowered by
 * the condition's percentage or value. Each comparison is reported with a violation level above 1
 * exactly when the condition holds.
 */
public final class MetricRuntime {

    public static final int ASSIGNMENT_AUTOMATIC = 0;
    public static final int ASSIGNMENT_PARAMETRIC = 16;
    public static final int ASSIGNMENT_SCRIPT = 32;

    public static final int UNIT_COUNT = 4;
    public static final int UNIT_TIME = 2;
    public static final int UNIT_BOOLEAN = 8;

    private static final int THRESHOLD_MIN_EXP_MAX = 1;

    private MetricRuntime() {
    }

    /**
     * The metrics to evaluate, by their reference relative to the evaluated item, in evaluation
     * order, and the values with their times that sum and average SLA conditions have recorded.
     */
    public static class SortedMetrics {
        private final Map<Reference<POType.Metric>, Metric> metrics;
        /**
         * Keyed by the metric's external string and the item, so each metric at each item has one
         * list of [time, value] pairs, kept across traversals.
         */
        private final Map<List<Object>, List<Object[]>> history = new HashMap<List<Object>, List<Object[]>>();

        public SortedMetrics(Map<Reference<POType.Metric>, Metric> metrics) {
            // Copied into a LinkedHashMap to keep the caller's evaluation order, and wrapped so it
            // cannot be changed.
            this.metrics = Collections.unmodifiableMap(new LinkedHashMap<Reference<POType.Metric>, Metric>(metrics));
        }

        public Map<Reference<POType.Metric>, Metric> getMetrics() {
            return metrics;
        }

        /** Records the metric's value at the item and returns its values there, oldest first. */
        private List<Object[]> record(Reference<POType.Metric> metricRef, SLATargetReference target, long time, BigDecimal value) {
            // Arrays.asList compares by its elements, so equal references and targets find the
            // same list.
            List<Object> key = Arrays.<Object>asList(Reference.toExternalString(metricRef), target);
            List<Object[]> values = history.get(key);
            if (values == null) {
                values = new ArrayList<Object[]>();
                history.put(key, values);
            }
            // Appended in call order; aggregate relies on times rising along the list.
            values.add(new Object[] {Long.valueOf(time), value});
            return values;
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
            // Path and reference are joined by '|'. The map given to the constructor must use the
            // same form, or getSLAs finds nothing.
            return path + "|" + Reference.toExternalString(metricRef);
        }

        public Collection<VersionedPOWrapper<POType.SLA, SLA>> getSLAs(DependencyPath path, Reference<POType.Metric> metricRef) {
            Collection<VersionedPOWrapper<POType.SLA, SLA>> result = slas.get(key(path, metricRef));
            // A key with no entry gives an empty list, never null.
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

        /** The time of the traversal, in milliseconds. */
        long getCurrentTime();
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

        public long getCurrentTime() {
            return System.currentTimeMillis();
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
        // Example: "2nd rate%" becomes "_2nd_rate_"; null and "" become "_".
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
        // Example: "2nd rate%" is tracked as "_2ND_RATE_". Names differing only in case or in
        // replaced characters share a tracking name.
        return getVarName(metricName).toUpperCase();
    }

    public static String getTrackingName(Metric metric) {
        return getTrackingName(metric.getName());
    }

    /**
     * A traversal whose condition holds violates the SLA.
     */
    public static boolean isViolation(double violationLevel) {
        // A level of exactly 1, such as a value equal to the target under "greater than", is no
        // violation.
        return violationLevel > 1.0;
    }

    /**
     * Evaluates every metric the environment lists that has settings at the item, reporting each
     * value and then each SLA condition on it there.
     */
    public static void evaluateTraversalMetrics(Environment env, SLATargetReference target, MultipleMetricSettings mms,
                                                long execTimeClock, long execTimeCalendar, long execTimeWork,
                                                long totalTimeClock, long totalTimeCalendar, long totalTimeWork,
                                                MetricSink sink) {
        SortedMetrics sortedMetrics = env.getSortedMetrics();
        for (Map.Entry<Reference<POType.Metric>, Metric> entry : sortedMetrics.getMetrics().entrySet()) {
            Reference<POType.Metric> metricRef = entry.getKey();
            Metric metric = entry.getValue();
            // Metrics without settings at this item are skipped without a warning.
            SingleMetricSettings settings = mms.getSettings(metricRef);
            if (settings == null) {
                continue;
            }
            BigDecimal value = evaluate(env, metric, settings, execTimeClock);
            // Without a value, the metric's SLAs are not checked either.
            if (value == null) {
                env.warn("No value for metric " + metric.getName() + " at " + target);
                continue;
            }
            sink.metricValue(metric, value);

            // Compared as Integer, so a null unit is not boolean.
            boolean booleanMetric = Integer.valueOf(UNIT_BOOLEAN).equals(metric.getUnit());
            // History is recorded at most once per metric and traversal, on the first SLA that
            // aggregates. Several sum or average conditions therefore never count the value twice.
            List<Object[]> history = null;
            for (VersionedPOWrapper<POType.SLA, SLA> sla : env.getMetricSLAs(metricRef)) {
                SLACondition condition = condition(sla.getPo(), metricRef, target);
                // No condition on this metric at this item, or no target, skips the SLA.
                BigDecimal targetValue = condition == null ? null : target(condition, booleanMetric, settings);
                if (targetValue == null) {
                    continue;
                }
                BigDecimal measured = value;
                if (!condition.isSimpleCondition()) {
                    long now = env.getCurrentTime();
                    if (history == null) {
                        history = sortedMetrics.record(metricRef, target, now, value);
                    }
                    // The range ends at the time of this SLA's check; the recorded time is that of
                    // the first aggregating SLA.
                    measured = aggregate(condition, history, now);
                }
                // Boolean metrics always compare for equality with 0 or 1, whatever relation the
                // condition has.
                Integer relation = booleanMetric ? SLACondition.RELATION_EQUALS : condition.getRelation();
                sink.metricThresholdSLATraversal(sla, violationLevel(relation, measured, targetValue), metric, targetValue, measured);
            }
        }
    }

    /**
     * Above 1 exactly when the value stands to the target as the relation says: the value over the
     * target for "greater than" and the target over the value for "less than" when both are
     * positive, else 2 when it holds and 0 when not. Any other relation is equality.
     */
    static double violationLevel(Integer relation, BigDecimal value, BigDecimal target) {
        boolean greater = SLACondition.RELATION_GREATERTHAN.equals(relation);
        boolean less = SLACondition.RELATION_LESSTHAN.equals(relation);
        // The ratio is used only when both are positive, since a zero divisor or mixed signs give
        // no meaningful level. Example: value 150, target 100, "greater than" gives 1.5. Value 80,
        // target 100, "less than" gives 1.25.
        if ((greater || less) && value.signum() > 0 && target.signum() > 0) {
            return (greater ? value.divide(target, MathContext.DECIMAL64) : target.divide(value, MathContext.DECIMAL64)).doubleValue();
        }
        int c = value.compareTo(target);
        // compareTo ignores scale, so 1.0 equals 1.00 here.
        return (greater ? c > 0 : less ? c < 0 : c == 0) ? 2.0 : 0.0;
    }

    /**
     * The sum or mean of the recorded values whose traversals ended in the condition's time range
     * ending now: the last N hours, days, weeks or months when rolling, else the current one.
     */
    private static BigDecimal aggregate(SLACondition condition, List<Object[]> history, long now) {
        Integer unit = condition.getTimeUnit();
        // Any unit other than hours, weeks or months is taken as days.
        int field = SLACondition.UNIT_HOURS.equals(unit) ? Calendar.HOUR_OF_DAY
            : SLACondition.UNIT_WEEKS.equals(unit) ? Calendar.WEEK_OF_YEAR
            : SLACondition.UNIT_MONTHS.equals(unit) ? Calendar.MONTH : Calendar.DAY_OF_MONTH;
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(now);
        if (Boolean.TRUE.equals(condition.getRollingTime())) {
            // A missing count means one unit; rolling 3 days looks back three days from now.
            from.add(field, -(condition.getTimeCount() == null ? 1 : condition.getTimeCount().intValue()));
        } else {
            if (field == Calendar.WEEK_OF_YEAR) {
                // Steps back to the first day of the week. With Monday first and today Wednesday,
                // (4 - 2 + 7) % 7 = 2 days back.
                from.add(Calendar.DAY_OF_MONTH, -((from.get(Calendar.DAY_OF_WEEK) - from.getFirstDayOfWeek() + 7) % 7));
            } else if (field == Calendar.MONTH) {
                from.set(Calendar.DAY_OF_MONTH, 1);
            }
            // An hour range starts at the current hour; longer ranges start at midnight.
            if (field != Calendar.HOUR_OF_DAY) {
                from.set(Calendar.HOUR_OF_DAY, 0);
            }
            from.set(Calendar.MINUTE, 0);
            from.set(Calendar.SECOND, 0);
            from.set(Calendar.MILLISECOND, 0);
        }
        // The loop below stops at the first value older than the range start, so it reads only the
        // tail of the list.
        BigDecimal sum = BigDecimal.ZERO;
        int count = 0;
        // the values are recorded in time order, so the newest ones are the range's
        for (int i = history.size() - 1; i >= 0 && ((Long) history.get(i)[0]).longValue() >= from.getTimeInMillis(); i--) {
            sum = sum.add((BigDecimal) history.get(i)[1]);
            count++;
        }
        // An empty range gives 0 for both sum and average; the mean of 10, 20 and 30 is 20.
        return SLACondition.SCOPE_AVERAGE.equals(condition.getScope()) && count > 0
            ? sum.divide(BigDecimal.valueOf(count), MathContext.DECIMAL64) : sum;
    }

    /**
     * Null when the metric gets no value: automatic with a unit other than time, count or boolean,
     * no assignment of the type, or a script that yields none.
     */
    private static BigDecimal evaluate(Environment env, Metric metric, SingleMetricSettings settings, long execTimeClock) {
        int type = settings.getAssignmentType();
        if (type == ASSIGNMENT_AUTOMATIC) {
            Integer unit = metric.getUnit();
            if (unit == null) {
                return null;
            }
            switch (unit.intValue()) {
                // Milliseconds become seconds through the scale: 1500 becomes 1.500.
                case UNIT_TIME: return BigDecimal.valueOf(execTimeClock, 3);
                case UNIT_COUNT:
                // An automatic boolean metric is always true.
                case UNIT_BOOLEAN: return BigDecimal.ONE;
                default: return null;
            }
        }
        MetricAssignment assignment = settings.getAssignment(type);
        if (assignment == null) {
            // No assignment of the chosen type gives no value; the caller then warns.
            return null;
        }
        Object script = property(assignment, "script");
        if (type == ASSIGNMENT_SCRIPT) {
            return script == null ? null : env.evaluateScript(script.toString());
        }
        BigDecimal value = toBigDecimal(property(assignment, "value"));
        if (type == ASSIGNMENT_PARAMETRIC) {
            // The assignment's value is passed as threshold, even when it is null.
            return env.evaluateParametricScript(script == null ? null : script.toString(), value);
        }
        return value;
    }

    /**
     * The SLA's condition on the metric at the item; null when none watches the metric there.
     */
    private static SLACondition condition(SLA sla, Reference<POType.Metric> metricRef, SLATargetReference target) {
        for (SLACondition condition : sla.getConditions()) {
            // Metrics match by target id only. A null item matches the first condition on the
            // metric whatever its targets.
            if (condition.getMetricRef() != null && condition.getMetricRef().getTargetId().equals(metricRef.getTargetId())
                && (target == null || condition.getTargets().contains(target))) {
                return condition;
            }
        }
        return null;
    }

    /**
     * The condition's value (for a boolean metric 0 for false, else 1 for true), or the chosen
     * threshold value of the item (expected unless minimum or maximum is chosen) itself, a
     * percentage or a value above or below it; null when missing.
     */
    private static BigDecimal target(SLACondition condition, boolean booleanMetric, SingleMetricSettings settings) {
        Integer type = condition.getTargetType();
        if (booleanMetric) {
            // Only a value of exactly 0 means false; a missing value means true.
            return condition.getValue() != null && condition.getValue().signum() == 0 ? BigDecimal.ZERO : BigDecimal.ONE;
        }
        if (SLACondition.TARGETTYPE_VALUE.equals(type)) {
            return condition.getValue();
        }
        String which = SLACondition.THRESHOLD_MINIMUM.equals(condition.getThreshold()) ? MinExpMaxThreshold.MIN
            : SLACondition.THRESHOLD_MAXIMUM.equals(condition.getThreshold()) ? MinExpMaxThreshold.MAX : MinExpMaxThreshold.EXPECTED;
        BigDecimal threshold = toBigDecimal(property(settings.getThreshold(THRESHOLD_MIN_EXP_MAX), which));
        boolean percent = SLACondition.TARGETTYPE_PERCENTABOVETHRESHOLD.equals(type) || SLACondition.TARGETTYPE_PERCENTBELOWTHRESHOLD.equals(type);
        boolean above = SLACondition.TARGETTYPE_PERCENTABOVETHRESHOLD.equals(type) || SLACondition.TARGETTYPE_VALUEABOVETHRESHOLD.equals(type);
        // Any other target type uses the threshold itself; a missing threshold gives null whatever
        // the type.
        if (threshold == null || !(percent || above || SLACondition.TARGETTYPE_VALUEBELOWTHRESHOLD.equals(type))) {
            return threshold;
        }
        BigDecimal by = percent ? condition.getPercentage() : condition.getValue();
        if (by == null) {
            return null;
        }
        // Example: threshold 200 and 10 percent give 20, so the target is 220 above or 180 below;
        // a value of 5 above gives 205.
        if (percent) {
            by = threshold.multiply(by).divide(BigDecimal.valueOf(100), MathContext.DECIMAL64);
        }
        return above ? threshold.add(by) : threshold.subtract(by);
    }

    private static Object property(Object modelObject, String name) {
        // Assignments and thresholds that are no TWModelObject give null.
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
            // Booleans become 1 or 0, so they compare with boolean SLA targets.
            return ((Boolean) o).booleanValue() ? BigDecimal.ONE : BigDecimal.ZERO;
        }
        try {
            // Text is trimmed; anything that is not a number gives null instead of an exception.
            return new BigDecimal(o.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
