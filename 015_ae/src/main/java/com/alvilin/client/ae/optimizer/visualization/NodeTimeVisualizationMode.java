/*
 * Turns replayed process timelines into time measures per activity and per participant, and colors
 * a process diagram by them, for one dataset or a comparison of two. scanDatasets replays each
 * timeline through a TimelineProcessor into per-dataset TimeAccumulator maps. getScaledValue,
 * getValue and the smart-start provider read those maps through the subclass's
 * getRawValueFromTimeAccumulator. Each settings setter (analysis type, range type, threshold +/-,
 * fixed range, time type) refreshes the sentence, rescans the data, rebuilds hover popups and
 * sliders, and asks the optimizer to redraw the heat map. Hover popups come from two replays:
 * histogram collectors first fill GraphStats per flow object, then popup collectors bucket the
 * same events by timestamp and by duration.
 */
package com.alvilin.client.ae.optimizer.visualization;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.analysis.EventType;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.ae.analyzer.smartstart.ActivityElement;
import com.alvilin.client.ae.analyzer.smartstart.DefaultSmartStartProvider;
import com.alvilin.client.ae.analyzer.smartstart.ParticipantElement;
import com.alvilin.client.ae.analyzer.smartstart.SmartStartProvider;
import com.alvilin.client.ae.analyzer.smartstart.SmartStartProviderFactory;
import com.alvilin.client.ae.optimizer.util.ColorHelper;
import com.alvilin.client.ae.optimizer.util.ComputationHelper;
import com.alvilin.client.ae.optimizer.util.ProcessItemKey;
import com.alvilin.client.ae.optimizer.util.StatsAccumulator;
import com.alvilin.client.ae.optimizer.util.SwtUtils;
import com.alvilin.client.ae.optimizer.views.VisualizationSettingsView;
import com.alvilin.client.ae.widgets.complex.sentence.CompoundAndPredicate;
import com.alvilin.client.ae.widgets.complex.sentence.CompoundContent;
import com.alvilin.client.ae.widgets.complex.sentence.CompoundOrPredicate;
import com.alvilin.client.ae.widgets.complex.sentence.ContentBuilder;
import com.alvilin.client.ae.widgets.complex.sentence.ContentPredicate;
import com.alvilin.client.ae.widgets.complex.sentence.ContentSource;
import com.alvilin.client.ae.widgets.complex.sentence.PredicateMatchContent;
import com.alvilin.client.ae.widgets.complex.sentence.SentenceWidget;
import com.alvilin.client.ae.widgets.complex.sentence.SimpleSentenceHover;
import com.alvilin.client.ae.widgets.complex.sentence.TextContent;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleBigDecimalPropertyEditor;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.data.analysis.datasets.DatasetProcessor;
import com.alvilin.data.analysis.datasets.Timeline;
import com.alvilin.data.metric.MinExpMaxThreshold;
import com.alvilin.optimizer.scenario.util.UserModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.time.DurationFormatUtils;
import org.eclipse.draw2d.IFigure;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Abstract base for node time modes. It registers itself as a property listener on the optimizer
 * in its constructor, so it can reload when the optimizer's state changes. Subclasses supply the
 * metric-specific parts: the collectors, the event query, the raw value and the text taken from an
 * accumulator.
 */
public abstract class NodeTimeVisualizationMode extends NodeBasedVisualizationMode<NodeTimeVisualizationMode.TimeAccumulator> implements PropertyChangeListener, SmartStartProviderFactory {

    /**
     * Sentence piece that shows the current analysis type and offers all three types in its hover.
     * Each option's Runnable calls setAnalysisType, which rescans every dataset and forces the
     * color sliders to be rebuilt. The boolean passed with each option is true only for the type
     * that is currently set.
     */
    protected class AnalysisTypeSelector implements ContentSource, SimpleSentenceHover.HoverProvider {

        @Override
        public void generateContent(ContentBuilder builder) {
            builder.object(new SimpleSentenceHover(builder, getAnalysisTypeHoverText(), this));
        }

        @Override
        public void addToHover(SimpleSentenceHover.HoverBuilder builder) {
            builder.addOption("% of instances outside of range", analysisType == ANALYSIS_TYPE_THRESHOLD, new
                    Runnable() {

                        @Override
                        public void run() {
                            setAnalysisType(ANALYSIS_TYPE_THRESHOLD);
                        }
                    });

            builder.addOption("Average value", analysisType == ANALYSIS_TYPE_AVERAGE, new Runnable() {

                @Override
                public void run() {
                    setAnalysisType(ANALYSIS_TYPE_AVERAGE);
                }
            });

            builder.addOption("Total value", analysisType == ANALYSIS_TYPE_TOTAL, new Runnable() {

                @Override
                public void run() {
                    setAnalysisType(ANALYSIS_TYPE_TOTAL);
                }
            });
        }
    }

    /**
     * First replay pass for hover popups: it gathers a duration per process item id into
     * GraphStats entries inside the map the caller passes in. Non-task completions arrive through
     * processItemCompleted. Subclasses feed task durations through addDataPoint with isTask true.
     */
    protected static abstract class BpdHistogramDataCollector extends DatasetProcessor.Stub {

        /**
         * Owned by the caller: the collector creates, replaces and removes entries directly in the
         * caller's map, and the caller then freezes and clones it.
         */
        private Map<String, GraphStats> histogramStatsByProcessItemId;

        /**
         * Ids that have produced task data; from then on their ProcessItemCompleted data is
         * dropped. When one collector replays two timelines, this set spans both of them.
         */
        private Set<String> taskSubObjectIds = CollectionsFactory.newHashSet();

        public BpdHistogramDataCollector(BPDBusinessProcessDiagram diagram, Map<String,
                GraphStats> histogramStats)
        {
            histogramStatsByProcessItemId = histogramStats;
        }

        @Override
        public void processItemCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, long itemInstanceId, String localProcessGuid, String processItemId, long duration, String localProcessSnapshotId)
        {
            addDataPoint(processItemId, duration, false);
        }

        /**
         * Task data wins over item-completed data for the same id. For example, item-completed X
         * with 5000 creates stats holding 5000; a task point X with 8000 then marks X as a task,
         * throws those stats away and starts new ones holding only 8000; any later item-completed
         * X is ignored.
         */
        protected void addDataPoint(String processItemId, long duration, boolean isTask) {
            if (!isTask && taskSubObjectIds.contains(processItemId)) {
                // Ignore ProcessItemCompleted data for tasks.
                return;
            }

            if (isTask && !taskSubObjectIds.contains(processItemId)) {
                // The object went from a ProcessItemCompleted to a task. Deprioritize the
                // ProcessItemCompleted data.
                taskSubObjectIds.add(processItemId);
                // Removing the entry drops every non-task point gathered so far, so the histogram
                // for a task id holds task durations only.
                histogramStatsByProcessItemId.remove(processItemId);
            }

            // Created on first use, so only ids that produced at least one accepted point get an
            // entry.
            GraphStats stats = histogramStatsByProcessItemId.get(processItemId);
            if (stats == null) {
                stats = new GraphStats();
                histogramStatsByProcessItemId.put(processItemId, stats);
            }
            stats.addDataPoint(duration);
        }
    }

    /**
     * Second replay pass: it adds counts to GraphStats entries that the histogram pass already
     * created and froze, and never creates new entries. Each point lands in one of 50 time buckets
     * across minTime..maxTime (count plus summed duration) and in one of 20 duration buckets
     * across the entry's histogram range.
     */
    protected static abstract class BpdPopupDataCollector extends DatasetProcessor.Stub {

        /**
         * Window used for the time buckets. In comparison mode the caller stretches the shorter
         * dataset's window, so both popups have buckets of equal width.
         */
        private long minTime, maxTime;

        private Map<String, GraphStats> histogramStats;

        /**
         * Kept apart from the histogram collector's set, but it follows the same rule that task
         * data wins.
         */
        private Set<String> taskSubObjectIds = CollectionsFactory.newHashSet();

        public BpdPopupDataCollector(BPDBusinessProcessDiagram diagram, Map<String,
                GraphStats> histogramStats, long minTime, long maxTime)
        {
            this.histogramStats = histogramStats;
            this.minTime = minTime;
            this.maxTime = maxTime;
        }

        protected void addDataPoint(String processItemId, long timestamp, long duration, boolean isTask) {
            if (!isTask && taskSubObjectIds.contains(processItemId)) {
                // Ignore ProcessItemCompleted data for tasks.
                return;
            }

            // Here the counts are zeroed instead of removing the entry. This collector never
            // creates entries, so a removed entry would make every later task point return early
            // at the null check below.
            if (isTask && !taskSubObjectIds.contains(processItemId)) {
                // The object went from a ProcessItemCompleted to a task. Deprioritize the
                // ProcessItemCompleted data.
                taskSubObjectIds.add(processItemId);
                GraphStats stats = histogramStats.get(processItemId);
                if (stats != null) {
                    Arrays.fill(stats.timeCounts, 0);
                    Arrays.fill(stats.timeSums, 0L);
                    Arrays.fill(stats.histogramCounts, 0);
                }
            }

            // Ids that the histogram pass never saw have no entry and are skipped, so popups only
            // count objects that have a histogram.
            GraphStats stats = histogramStats.get(processItemId);
            if (stats == null) {
                return;
            }
            // The timestamp is bucketed against this collector's window. In comparison mode that
            // window may be stretched beyond the dataset's real maximum time.
            int timeBucket = ComputationHelper.whichBucket(timestamp, minTime, maxTime, 50);
            stats.timeCounts[timeBucket]++;
            stats.timeSums[timeBucket] += duration;
            // The duration bucket uses the entry's histogramMin and histogramMax, truncated to
            // long. Because the histogram pass set that range for all of a shared map's clones,
            // both datasets of a comparison bucket durations the same way.
            int histogramBucket = ComputationHelper.whichBucket(duration, (long) stats.histogramMin, (long) stats.histogramMax, 20);
            stats.histogramCounts[histogramBucket]++;
        }
    }

    /**
     * Sentence piece that shows the lower fixed-range bound in seconds. Its hover hosts a
     * BigDecimal editor bound to this mode's PROP_FIXED_RANGE_FROM property, whose current value
     * comes from getPropertyValue.
     */
    protected class FixedRangeFromSelector implements ContentSource, SimpleSentenceHover.HoverProvider {

        @Override
        public void generateContent(ContentBuilder builder) {
            builder.object(new SimpleSentenceHover(builder, getFixedRangeFromHoverText(), this));
        }

        @Override
        public void addToHover(SimpleSentenceHover.HoverBuilder builder) {
            builder.addTWPropertyEditor(NodeTimeVisualizationMode.this, PROP_FIXED_RANGE_FROM,
                    SimpleBigDecimalPropertyEditor.class,
                    Collections.singletonMap("display", ""));
        }
    }

    /**
     * Sentence piece that shows the upper fixed-range bound. Its hover edits PROP_FIXED_RANGE_TO
     * the same way the lower-bound piece edits its own property.
     */
    protected class FixedRangeToSelector implements ContentSource, SimpleSentenceHover.HoverProvider {

        @Override
        public void generateContent(ContentBuilder builder) {
            builder.object(new SimpleSentenceHover(builder, getFixedRangeToHoverText(), this));
        }

        @Override
        public void addToHover(SimpleSentenceHover.HoverBuilder builder) {
            builder.addTWPropertyEditor(NodeTimeVisualizationMode.this, PROP_FIXED_RANGE_TO,
                    SimpleBigDecimalPropertyEditor.class,
                    Collections.singletonMap("display", ""));
        }
    }

    /**
     * Builds the "show me the ..." part of the settings sentence from content that is chosen by
     * predicates. Each predicate reads the live mode fields when it is evaluated, so a sentence
     * refresh after any setter shows the pieces for the new settings.
     */
    protected class MeasureSentenceContent implements ContentSource {

        @Override
        public void generateContent(ContentBuilder builder) {
            PredicateMatchContent matcher = new PredicateMatchContent();
            // Threshold analysis with a plain threshold range needs only the analysis and range
            // selectors.
            matcher.addContentSource(
                    new CompoundAndPredicate(PR_ANALYSIS_TYPE_THRESHOLD, PR_RANGE_TYPE_THRESHOLD),
                    new CompoundContent(
                            new AnalysisTypeSelector(),
                            new TextContent(" outside the "),
                            new RangeTypeSelector()));

            // The +/- range also shows the percentage editor that widens or narrows the metric's
            // threshold distances inside wasViolation.
            matcher.addContentSource(
                    new CompoundAndPredicate(PR_ANALYSIS_TYPE_THRESHOLD, PR_RANGE_TYPE_THRESHOLD_PLUS_MINUS),
                    new CompoundContent(
                            new AnalysisTypeSelector(),
                            new TextContent(" outside the "),
                            new RangeTypeSelector(),
                            new ThresholdPlusMinusSelector()));

            // A fixed range shows editors for both bounds, e.g. "... outside the range 0 to
            // 86400".
            matcher.addContentSource(
                    new CompoundAndPredicate(PR_ANALYSIS_TYPE_THRESHOLD, PR_RANGE_TYPE_FIXED_RANGE),
                    new CompoundContent(new ContentSource[] {
                            new AnalysisTypeSelector(),
                            new TextContent(" outside the "),
                            new RangeTypeSelector(),
                            new TextContent(" "),
                            new FixedRangeFromSelector(),
                            new TextContent(" to "),
                            new FixedRangeToSelector()}));

            // Average and total analyses show no range choice here.
            matcher.addContentSource(
                    new CompoundOrPredicate(PR_ANALYSIS_TYPE_AVERAGE, PR_ANALYSIS_TYPE_TOTAL),
                    new AnalysisTypeSelector());

            // With a single dataset, the slider model matching the analysis type is placed in the
            // sentence as content of its own.
            matcher.addContentSource(
                    new CompoundAndPredicate(PR_SINGLE_MODE, PR_ANALYSIS_TYPE_AVERAGE),
                    averageSliderModel);

            matcher.addContentSource(
                    new CompoundAndPredicate(PR_SINGLE_MODE, PR_ANALYSIS_TYPE_TOTAL),
                    totalSliderModel);

            matcher.generateContent(builder);
        }
    }

    /**
     * Ranks activities and participants for smart start from the same accumulator maps that drive
     * the heat map. With one dataset, an element's measure is its raw value. With two datasets,
     * the measure is the absolute percentage difference, and the color records the direction of
     * the change.
     */
    protected class NodeTimeSmartStartProvider extends DefaultSmartStartProvider {

        @Override
        public void refresh() {
            super.refresh();

            int datasetCount = os.getDatasetCount();
            // With no datasets, only what super.refresh produced is kept.
            if (datasetCount == 0) return;

            if (datasetCount == 1) {
                for (Map.Entry<ProcessItemKey, TimeAccumulator> entry : processDataPoints1
                        .entrySet())
                {
                    ProcessItemKey key = entry.getKey();
                    TimeAccumulator acc = entry.getValue();
                    getOrCreateActivityElement(key).setMeasure(getRawValueFromTimeAccumulator(acc));
                }

                for (Map.Entry<ID<POType.Participant>, TimeAccumulator> entry : orgDataPoints1.entrySet())
                {
                    getOrCreateParticipantElement(entry.getKey()).setMeasure(
                                                                             getRawValueFromTimeAccumulator(entry.getValue()));
                }
            }
            else if (datasetCount == 2) {
                // The key set is copied into a new set before dataset 2's keys are added, so the
                // map's own key view stays unchanged and keys present in either dataset are
                // ranked.
                Set<ProcessItemKey> processKeys = CollectionsFactory.newHashSet(processDataPoints1.keySet());

                processKeys.addAll(processDataPoints2.keySet());
                for (ProcessItemKey key : processKeys) {
                    // A key that exists in only one dataset yields a null accumulator here, which
                    // is passed on to getRawValueFromTimeAccumulator.
                    TimeAccumulator acc1 = processDataPoints1.get(key);
                    TimeAccumulator acc2 = processDataPoints2.get(key);
                    double value1 = getRawValueFromTimeAccumulator(acc1);
                    double value2 = getRawValueFromTimeAccumulator(acc2);
                    double change = getPercentageDifference(value1, value2);
                    ActivityElement element = getOrCreateActivityElement(key);

                    element.setMeasure(Math.abs(change));
                    // Zero change is colored red, the same as a drop; only a strictly positive
                    // change is blue.
                    element.setRankingColor(change > 0 ? ColorHelper.COLOR_BLUE : ColorHelper.COLOR_RED);
                }

                // Participants get the same union-of-keys treatment as activities.
                Set<ID<POType.Participant>> orgKeys = CollectionsFactory.newHashSet(orgDataPoints1
                        .keySet());
                orgKeys.addAll(orgDataPoints2.keySet());
                for (ID<POType.Participant> groupId : orgKeys) {
                    TimeAccumulator acc1 = orgDataPoints1.get(groupId);
                    TimeAccumulator acc2 = orgDataPoints2.get(groupId);
                    double value1 = getRawValueFromTimeAccumulator(acc1);
                    double value2 = getRawValueFromTimeAccumulator(acc2);
                    double change = getPercentageDifference(value1, value2);
                    ParticipantElement element = getOrCreateParticipantElement(groupId);

                    element.setMeasure(Math.abs(change));
                    element.setRankingColor(change > 0 ? ColorHelper.COLOR_BLUE : ColorHelper.COLOR_RED);
                }
            }
        }
    }

    /**
     * Predicate that is true while the outer rangeType equals the value given at construction; it
     * reads the outer field on each call.
     */
    protected class RangeTypeContentPredicate implements ContentPredicate {

        private int rangeType;

        public RangeTypeContentPredicate(int rangeType) {
            this.rangeType = rangeType;
        }

        @Override
        public boolean evaluate() {
            return rangeType == NodeTimeVisualizationMode.this.rangeType;
        }
    }

    /**
     * Backs the PR_RANGE_TYPE_* fields. It compares against the outer rangeType each time it is
     * evaluated, so no update is needed after setRangeType.
     */
    protected class RangeTypePredicate implements ContentPredicate {

        private int rangeType;

        public RangeTypePredicate(int rangeType) {
            this.rangeType = rangeType;
        }

        @Override
        public boolean evaluate() {
            return rangeType == NodeTimeVisualizationMode.this.rangeType;
        }
    }

    /**
     * Sentence piece for the range type, with the hover showing the three range rules that
     * wasViolation knows.
     */
    protected class RangeTypeSelector implements ContentSource, SimpleSentenceHover.HoverProvider {

        @Override
        public void generateContent(ContentBuilder builder) {
            builder.object(new SimpleSentenceHover(builder, getRangeTypeHoverText(), this));
        }

        @Override
        public void addToHover(SimpleSentenceHover.HoverBuilder builder) {
            builder.addOption("Activity threshold", rangeType == RANGE_TYPE_THRESHOLD, new Runnable() {

                @Override
                public void run() {
                    setRangeType(RANGE_TYPE_THRESHOLD);
                }
            });

            builder.addOption("Activity threshold +/-", rangeType == RANGE_TYPE_THRESHOLD_PLUS_MINUS, new Runnable() {

                @Override
                public void run() {
                    setRangeType(RANGE_TYPE_THRESHOLD_PLUS_MINUS);
                }
            });

            builder.addOption("Fixed range", rangeType == RANGE_TYPE_FIXED_RANGE, new Runnable() {

                @Override
                public void run() {
                    setRangeType(RANGE_TYPE_FIXED_RANGE);
                }
            });
        }
    }

    /**
     * Sentence piece that shows thresholdPlusMinus as a percentage. Its hover edits the value
     * through a BigDecimal editor bound to PROP_THRESHOLD_PLUS_MINUS.
     */
    protected class ThresholdPlusMinusSelector implements ContentSource, SimpleSentenceHover.HoverProvider {

        @Override
        public void generateContent(ContentBuilder builder) {
            builder.object(new SimpleSentenceHover(builder, getThresholdPlusMinusHoverText(), this));
        }

        @Override
        public void addToHover(SimpleSentenceHover.HoverBuilder builder) {
            builder.addTWPropertyEditor(NodeTimeVisualizationMode.this, PROP_THRESHOLD_PLUS_MINUS,
                    SimpleBigDecimalPropertyEditor.class,
                    Collections.singletonMap("display", ""));
        }
    }

    /**
     * Backs the PR_TIME_TYPE_* fields by comparing against the live outer timeType.
     */
    protected class TimeTypePredicate implements ContentPredicate {

        private int timeType;

        public TimeTypePredicate(int timeType) {
            this.timeType = timeType;
        }

        @Override
        public boolean evaluate() {
            return timeType == NodeTimeVisualizationMode.this.timeType;
        }
    }

    /**
     * Sentence piece for the time type, whose hover offers clock and calendar time.
     */
    protected class TimeTypeSelector implements ContentSource, SimpleSentenceHover.HoverProvider {

        @Override
        public void generateContent(ContentBuilder builder) {
            builder.object(new SimpleSentenceHover(builder, getTimeTypeHoverText(), this));
        }

        @Override
        public void addToHover(SimpleSentenceHover.HoverBuilder builder) {
            builder.addOption("Clock time", timeType == TIME_TYPE_CLOCK, new Runnable() {

                @Override
                public void run() {
                    setTimeType(TIME_TYPE_CLOCK);
                }
            });

            builder.addOption("Calendar time", timeType == TIME_TYPE_CALENDAR, new Runnable() {

                @Override
                public void run() {
                    setTimeType(TIME_TYPE_CALENDAR);
                }
            });
        }
    }

    /**
     * Replays one timeline into the process-item and participant accumulator maps of one dataset.
     * scanDataset passes in the maps for dataset 1 or dataset 2. Keys are built from the event's
     * local process guid and item id.
     */
    protected class TimelineProcessor extends DatasetProcessor.Stub {

        private Map<ProcessItemKey, TimeAccumulator> processDataPoints;

        private Map<ID<POType.Participant>, TimeAccumulator> orgDataPoints;

        /**
         * Supplies the participant ids that receive starts (by assigned group) and completions (by
         * user).
         */
        private UserModel userModel;

        /**
         * Keys that have produced task events; after that, their ProcessItemCompleted events are
         * ignored.
         */
        private Set<ProcessItemKey> taskKeys = CollectionsFactory.newHashSet();

        public TimelineProcessor(Map<ProcessItemKey, TimeAccumulator> processDataPoints, Map<ID<POType.Participant>, TimeAccumulator> orgDataPoints,
                UserModel userModel)
        {
            this.processDataPoints = processDataPoints;
            this.orgDataPoints = orgDataPoints;
            this.userModel = userModel;
        }

        /**
         * Only item-completed, task-started and task-completed events are requested, and they are
         * played forward from the cursor into this processor's callbacks.
         */
        public void playTimeline(Timeline tl) {
            Timeline.EventQuery query = new Timeline.EventQuery();
            query.setEventTypes(EnumSet.of(EventType.ProcessItemCompleted, EventType.TaskStarted, EventType.TaskCompleted));
            tl.getCursor(null, query).playEventsForward(null, this, null);
        }

        @Override
        public void processItemCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, long itemInstanceId, String localProcessGuid, String processItemId, long duration, String localProcessSnapshotId)
        {
            // A non-task completion has no group and user id 0, and counts its single duration as
            // both execution and total time.
            recordComplete(localProcessSnapshotId, localProcessGuid, processItemId, null,
                           0, duration, duration, false);
        }

        @Override
        public void taskStarted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup, long userId, long waitDuration, String localProcessSnapshotId)
        {
            recordStart(localProcessSnapshotId, localProcessGuid, processItemId, assignedGroup,
                        userId, waitDuration, true);
        }

        @Override
        public void taskCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup, long userId, long execDuration, long totalDuration, String localProcessSnapshotId)
        {
            recordComplete(localProcessSnapshotId, localProcessGuid, processItemId, assignedGroup,
                           userId, execDuration, totalDuration, true);
        }

        /**
         * Records one task start: the wait time and whether it broke the current range rule, first
         * on the process item and then on each participant of the assigned group.
         */
        private void recordStart(String snapshotId, String processGuid, String processItemId,
                String assignedGroup, long userId, long waitDuration, boolean isTask)
        {
            ProcessItemKey key = new ProcessItemKey(processGuid, processItemId);
            if (!isTask && taskKeys.contains(key)) {
                // Ignore ProcessItemCompleted data for tasks.
                return;
            }

            if (isTask && !taskKeys.contains(key)) {
                // The object went from a ProcessItemCompleted to a task. Deprioritize the
                // ProcessItemCompleted data.
                taskKeys.add(key);
                // The first task event for a key discards the accumulator filled by earlier
                // item-completed events, so its counts mix nothing but task data.
                processDataPoints.remove(key);
            }

            TimeAccumulator acc = processDataPoints.get(key);
            if (acc == null) {
                acc = new TimeAccumulator();
                processDataPoints.put(key, acc);
            }

            // Violations are decided at scan time with the current rangeType, thresholdPlusMinus
            // and fixedRange. This is why every settings setter rescans the datasets.
            boolean waitViolation = wasWaitTimeViolation(snapshotId, processGuid, processItemId,
                                                         waitDuration);
            acc.recordStart(waitDuration, waitViolation);

            // A start is credited to every participant id of the assigned group. A null set
            // credits none, and null ids inside it are skipped.
            Set<ID<POType.Participant>> groupIds = userModel.getParticipantIds(assignedGroup);
            if (groupIds != null) {
                for (ID<POType.Participant> groupId : groupIds) {
                    if (groupId == null) continue;
                    // acc is reused for each participant's own accumulator; the process item's
                    // accumulator has already been updated above.
                    acc = orgDataPoints.get(groupId);
                    if (acc == null) {
                        acc = new TimeAccumulator();
                        orgDataPoints.put(groupId, acc);
                    }
                    acc.recordStart(waitDuration, waitViolation);
                }
            }
        }

        /**
         * Records one completion. Execution and total durations are each judged against their own
         * metric. Unlike starts, completions are credited to the participants of the completing
         * user, not of the assigned group.
         */
        private void recordComplete(String snapshotId, String processGuid, String processItemId,
                String assignedGroup, long userId, long execDuration, long totalDuration, boolean isTask)
        {
            ProcessItemKey key = new ProcessItemKey(processGuid, processItemId);
            if (!isTask && taskKeys.contains(key)) {
                // Ignore ProcessItemCompleted data for tasks.
                return;
            }

            if (isTask && !taskKeys.contains(key)) {
                // The object went from a ProcessItemCompleted to a task. Deprioritize the
                // ProcessItemCompleted data.
                taskKeys.add(key);
                processDataPoints.remove(key);
            }

            TimeAccumulator acc = processDataPoints.get(key);
            if (acc == null) {
                acc = new TimeAccumulator();
                processDataPoints.put(key, acc);
            }

            // Both checks run on every completion, so one event can raise both the execution and
            // the total violation counts.
            boolean execViolation = wasExecTimeViolation(snapshotId, processGuid, processItemId,
                                                         execDuration);
            boolean totalViolation = wasTotalTimeViolation(snapshotId, processGuid, processItemId,
                                                           totalDuration);
            acc.recordComplete(execDuration, execViolation, totalDuration, totalViolation);

            // Participants come from the user id; for non-task completions this is the 0 passed in
            // by processItemCompleted.
            Collection<ID<POType.Participant>> groupIds = userModel.getParticipantIdsForUser(userId);
            if (groupIds != null) {
                for (ID<POType.Participant> groupId : groupIds) {
                    acc = orgDataPoints.get(groupId);
                    if (acc == null) {
                        acc = new TimeAccumulator();
                        orgDataPoints.put(groupId, acc);
                    }
                    acc.recordComplete(execDuration, execViolation, totalDuration, totalViolation);
                }
            }
        }
    }

    /**
     * Running counters for one activity or participant. Subclasses derive their raw values, such
     * as averages or violation fractions, from these counters. Example: starts with waits of 3000
     * and 5000 ms, where only the second breaks the range, leave startedCount 2, waitTotal 8000
     * and waitViolations 1.
     */
    protected static class TimeAccumulator {

        protected int createdCount = 0;

        protected int startedCount = 0;

        protected int completeCount = 0;

        /**
         * Sum of wait durations of all recorded starts, in the same units as the event durations.
         */
        protected long waitTotal = 0;

        protected long execTotal = 0;

        /**
         * Sum of total durations of all recorded completions; for non-task items this equals
         * execTotal.
         */
        protected long totalTotal = 0;

        protected int waitViolations = 0;

        protected int execViolations = 0;

        protected int totalViolations = 0;

        public void recordCreate() {
            createdCount++;
        }

        public void recordStart(long waitTime, boolean wasViolation) {
            startedCount++;
            if (wasViolation) waitViolations++;
            waitTotal += waitTime;
        }

        public void recordComplete(long execTime, boolean wasExecViolation, long totalTime,
                boolean wasTotalViolation)
        {
            completeCount++;
            if (wasExecViolation) execViolations++;
            execTotal += execTime;
            if (wasTotalViolation) totalViolations++;
            totalTotal += totalTime;
        }
    }

    /**
     * Property names are shared by getPropertyValue, getPropertyNames, the hover editors and the
     * firePropertyChange calls in the setters.
     */
    protected static final String PROP_THRESHOLD_PLUS_MINUS = "thresholdPlusMinus";

    protected static final String PROP_FIXED_RANGE_FROM = "fixedRangeFrom";

    protected static final String PROP_FIXED_RANGE_TO = "fixedRangeTo";

    protected static final String PROP_ANALYSIS_TYPE = "analysisType";

    protected static final String PROP_RANGE_TYPE = "rangeType";

    protected static final String PROP_TIME_TYPE = "timeType";

    /**
     * Range rules tested in wasViolation; any other value makes wasViolation return false.
     */
    protected static final int RANGE_TYPE_THRESHOLD = 1;

    protected static final int RANGE_TYPE_THRESHOLD_PLUS_MINUS = 2;

    protected static final int RANGE_TYPE_FIXED_RANGE = 3;

    /**
     * Time types offered by the sentence. TIME_TYPE_WORK also has a predicate below.
     */
    protected static final int TIME_TYPE_CLOCK = 1;

    protected static final int TIME_TYPE_CALENDAR = 2;

    protected static final int TIME_TYPE_WORK = 3;

    /**
     * Analysis types; they choose the formatting in getValueDataPoint, the slider layout and the
     * color scaling.
     */
    protected static final int ANALYSIS_TYPE_THRESHOLD = 1;

    protected static final int ANALYSIS_TYPE_AVERAGE = 2;

    protected static final int ANALYSIS_TYPE_TOTAL = 3;

    /**
     * With two datasets, slider1 covers -100..0 from red to white and slider2 covers 0..100 from
     * white to blue. With one dataset, only slider1 exists (white to red) and slider2 is null;
     * fixColorSlidersIfNecessary uses that null to tell which layout is present.
     */
    protected FadingRangeSlider colorSlider1, colorSlider2;

    protected SentenceWidget sentence;

    /**
     * Default analysis reports the share of instances outside the range.
     */
    protected int analysisType = ANALYSIS_TYPE_THRESHOLD;

    protected int rangeType = RANGE_TYPE_THRESHOLD;

    /**
     * Percentage by which the threshold distances are scaled. For example, 20 stretches the
     * expected-to-min and expected-to-max distances to 120%, and -50 halves them.
     */
    protected int thresholdPlusMinus = 0;

    /**
     * The default range is 0 to 86400, which is 24*60*60. wasViolation compares it against the
     * duration in seconds.
     */
    protected long[] fixedRange = new long[] { 0, 24 * 60 * 60 };

    /**
     * Set by setTimeType and shown by the time type selector.
     */
    protected int timeType = TIME_TYPE_CLOCK;

    /**
     * Built once per mode instance. Each predicate holds the value it tests and reads the live
     * field on every evaluation.
     */
    protected final ContentPredicate PR_RANGE_TYPE_THRESHOLD = new RangeTypePredicate(
            RANGE_TYPE_THRESHOLD);

    protected final ContentPredicate PR_RANGE_TYPE_THRESHOLD_PLUS_MINUS
            = new RangeTypePredicate(RANGE_TYPE_THRESHOLD_PLUS_MINUS);

    protected final ContentPredicate PR_RANGE_TYPE_FIXED_RANGE = new RangeTypePredicate(
            RANGE_TYPE_FIXED_RANGE);

    protected final ContentPredicate PR_TIME_TYPE_CLOCK
        = new TimeTypePredicate(TIME_TYPE_CLOCK);

    protected final ContentPredicate PR_TIME_TYPE_CALENDAR
        = new TimeTypePredicate(TIME_TYPE_CALENDAR);

    protected final ContentPredicate PR_TIME_TYPE_WORK
        = new TimeTypePredicate(TIME_TYPE_WORK);

    protected final ContentPredicate PR_ANALYSIS_TYPE_THRESHOLD
        = new AnalysisTypePredicate(ANALYSIS_TYPE_THRESHOLD);

    protected final ContentPredicate PR_ANALYSIS_TYPE_AVERAGE
        = new AnalysisTypePredicate(ANALYSIS_TYPE_AVERAGE);

    protected final ContentPredicate PR_ANALYSIS_TYPE_TOTAL
        = new AnalysisTypePredicate(ANALYSIS_TYPE_TOTAL);

    /**
     * Statistics across flow objects of the popup average and total times, filled in
     * single-dataset popup generation. Their maxima become the upper bound of the average or total
     * slider. They are recreated for each computeHoverPopups call and set to null by
     * clearCurrentState.
     */
    protected StatsAccumulator overallAverage = null;

    protected StatsAccumulator overallTotal = null;

    /**
     * Kept across slider rebuilds, unlike the threshold slider model, which is created anew each
     * time; a chosen average range therefore survives reloads. It starts at 0..60000 and is
     * widened through ensureBounds.
     */
    protected RangeSliderModel averageSliderModel = new RangeSliderModel(FORMATTING_TYPE_TIME,
                                                                         0L, 60000L);

    /**
     * This model is built with FORMATTING_TYPE_TIME as its format type, just like
     * averageSliderModel. Totals are therefore formatted as durations.
     */
    protected RangeSliderModel totalSliderModel = new RangeSliderModel(FORMATTING_TYPE_TIME, 
                                                                         0L, 60000L);

    /**
     * Numeric editor properties are returned as BigDecimal so the BigDecimal editors can show
     * them; analysis and range types are returned as boxed ints. Unknown names go to the
     * superclass.
     */
    @Override
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROP_THRESHOLD_PLUS_MINUS)) {
            return BigDecimal.valueOf(thresholdPlusMinus);
        }
        else if (propertyName.equals(PROP_FIXED_RANGE_FROM)) {
            // new BigDecimal(long) is exact, so the editor shows the stored whole seconds.
            return new BigDecimal(fixedRange[0]);
        }
        else if (propertyName.equals(PROP_FIXED_RANGE_TO)) {
            return new BigDecimal(fixedRange[1]);
        }
        else if (propertyName.equals(PROP_ANALYSIS_TYPE)) {
            return analysisType;
        }
        else if (propertyName.equals(PROP_RANGE_TYPE)) {
            return rangeType;
        }
        return super.getPropertyValue(propertyName);
    }

    /**
     * Appends this mode's five properties to the collection that the superclass returns and hands
     * back that same collection.
     */
    @Override
    public Collection<String> getPropertyNames() {
        Collection<String> names = super.getPropertyNames();
        names.add(PROP_THRESHOLD_PLUS_MINUS);
        names.add(PROP_FIXED_RANGE_FROM);
        names.add(PROP_FIXED_RANGE_TO);
        names.add(PROP_ANALYSIS_TYPE);
        names.add(PROP_RANGE_TYPE);
        return names;
    }

    /**
     * Guarded so that calls before addControls, or after the widget has been disposed, do nothing.
     */
    protected void refreshSentence() {
        if (sentence != null && !sentence.isDisposed()) sentence.refresh();
    }

    /**
     * The old value is captured before the change so the event carries both values. intValue
     * truncates, so an input of 12.7 stores 12, while the event still reports 12.7 as the new
     * value.
     */
    public void setThresholdPlusMinus(BigDecimal thresholdPlusMinus) {
        Object oldValue = BigDecimal.valueOf(this.thresholdPlusMinus);
        setThresholdPlusMinus(thresholdPlusMinus.intValue());
        firePropertyChange(PROP_THRESHOLD_PLUS_MINUS, oldValue, thresholdPlusMinus);
    }

    /**
     * The int form updates and reloads but fires no property change.
     */
    public void setThresholdPlusMinus(int thresholdPlusMinus) {
        this.thresholdPlusMinus = thresholdPlusMinus;
        modeSettingsChanged();
    }

    /**
     * longValue truncates fractional seconds. The bounds are not reordered: with from 100 and to
     * 50, every duration is either below 100 or above 50, so every duration counts as a violation.
     */
    public void setFixedRangeFrom(BigDecimal from) {
        Object oldValue = new BigDecimal(fixedRange[0]);
        fixedRange[0] = from.longValue();
        modeSettingsChanged();
        firePropertyChange(PROP_FIXED_RANGE_FROM, oldValue, from);
    }

    /**
     * Same as the lower bound: truncates to whole seconds, reloads, then fires
     * PROP_FIXED_RANGE_TO.
     */
    public void setFixedRangeTo(BigDecimal to) {
        Object oldValue = new BigDecimal(fixedRange[1]);
        fixedRange[1] = to.longValue();
        modeSettingsChanged();
        firePropertyChange(PROP_FIXED_RANGE_TO, oldValue, to);
    }

    /**
     * After the general reload, the sliders are rebuilt by force, because the slider range and
     * format depend on the analysis type: 0..100 percent for threshold, 0..overall maximum time
     * for average and total.
     */
    public void setAnalysisType(int analysisType) {
        int oldValue = this.analysisType;
        this.analysisType = analysisType;
        modeSettingsChanged();
        fixColorSlidersIfNecessary(true);
        firePropertyChange(PROP_ANALYSIS_TYPE, oldValue, analysisType);
    }

    /**
     * Changing the range type changes every violation count, which the reload rescans.
     */
    public void setRangeType(int rangeType) {
        int oldValue = this.rangeType;
        this.rangeType = rangeType;
        modeSettingsChanged();
        firePropertyChange(PROP_RANGE_TYPE, oldValue, rangeType);
    }

    public void setTimeType(int timeType) {
        int oldValue = this.timeType;
        this.timeType = timeType;
        modeSettingsChanged();
        firePropertyChange(PROP_TIME_TYPE, oldValue, timeType);
    }

    /**
     * Order matters. The sentence is refreshed first so the selectors show the new state. Cached
     * data is then cleared and the datasets rescanned with the new violation rules. Popups and
     * sliders are rebuilt for the current editor item, and the heat map is redrawn last so it
     * reads the fresh maps. Unlike refreshSentence, this does not check sentence, so addControls
     * must have created it.
     */
    private void modeSettingsChanged() {
        sentence.refresh();
        clearCurrentState();
        scanDatasets();
        setCurrentEditorItem(os.getCurrentEditorItem());
        os.updateHeatMap();
    }

    /**
     * Returns a new provider on each call; it reads the accumulator maps when it is refreshed.
     */
    @Override
    public SmartStartProvider createSmartStartProvider() {
        return new NodeTimeSmartStartProvider();
    }

    /**
     * The non-forced form rebuilds only when the slider layout does not match the dataset count.
     */
    protected void fixColorSlidersIfNecessary() {
        fixColorSlidersIfNecessary(false);
    }

    /**
     * Slider1's parent serves as the container; before addControls, or once slider1 is disposed,
     * nothing happens.
     */
    protected void fixColorSlidersIfNecessary(boolean force) {
        if (colorSlider1 != null && !colorSlider1.isDisposed()) fixColorSlidersIfNecessary(force, colorSlider1.getParent());
    }

    /**
     * Rebuilds the color sliders for the dataset count. Two datasets get the red and blue percent
     * pair; any other count gets one white-to-red slider. Without force, the comparison pair is
     * built only when slider2 is missing, and the single slider only when slider2 exists. New
     * sliders are added to controls and the legend is updated.
     */
    protected void fixColorSlidersIfNecessary(boolean force, Composite parent) {
        int count = os.getDatasetCount();
        if (count == 2 && (force || colorSlider2 == null)) {
            if (colorSlider1 != null) colorSlider1.dispose();
            if (colorSlider2 != null) colorSlider2.dispose();
            colorSlider1 = createColorSlider(parent, ColorHelper.COLOR_RED,
                    ColorHelper.COLOR_WHITE, 1, -100, 0,
                    FORMATTING_TYPE_PERCENT);
            colorSlider2 = createColorSlider(parent, ColorHelper.COLOR_WHITE,
                    ColorHelper.COLOR_BLUE, 1, 0, 100,
                    FORMATTING_TYPE_PERCENT);
            controls.add(colorSlider1);
            controls.add(colorSlider2);
            updateLegend();
        }
        else if (count != 2 && (force || colorSlider2 != null)) {
            if (colorSlider1 != null) colorSlider1.dispose();
            if (colorSlider2 != null) colorSlider2.dispose();
            // These defaults serve threshold analysis: a fresh 0..100 percent model on every
            // rebuild.
            long min = 0, max = 100;
            int formatType = FORMATTING_TYPE_PERCENT;
            RangeSliderModel sliderModel = new RangeSliderModel(formatType, min, max);
            if (analysisType == ANALYSIS_TYPE_AVERAGE) {
                formatType = FORMATTING_TYPE_TIME;
                min = 0;
                // With no popup statistics yet, the upper bound requested through ensureBounds is
                // 0.
                max = (overallAverage != null ? overallAverage.getMax() : 0);
                sliderModel = averageSliderModel;
            }
            else if (analysisType == ANALYSIS_TYPE_TOTAL) {
                formatType = FORMATTING_TYPE_TIME;
                min = 0;
                max = (overallTotal != null ? overallTotal.getMax() : 0);
                sliderModel = totalSliderModel;
            }
            sliderModel.ensureBounds(min, max);
            colorSlider1 = createColorSlider(parent, ColorHelper.COLOR_WHITE,
                    ColorHelper.COLOR_RED, 2, sliderModel);
            controls.add(colorSlider1);
            colorSlider2 = null;
            updateLegend();
        }
        // The panel is laid out again because sliders were disposed and created above.
        parent.layout(true, true);
    }

    /**
     * Builds a displayed value from a count pair; the quotient is computed in double. With
     * instances 0, it is NaN for 0/0 and Infinity otherwise. Threshold example: 3 and 12 give 0.25
     * with text "… violations (3/12)". Average formats the quotient as a duration in milliseconds,
     * truncated. Total formats the first argument itself, e.g. 90061000 ms gives "1d 01:01:01".
     */
    protected ValueDataPoint getValueDataPoint(long violations, long instances) {
        double pct = ((double) violations) / instances;

        switch (analysisType) {
            case ANALYSIS_TYPE_THRESHOLD:
                return new ValueDataPoint(pct, violationPctFormat.format(pct) + " violations "
                        + "(" + violations + "/" + instances + ")");
            case ANALYSIS_TYPE_AVERAGE:
                return new ValueDataPoint(pct, DurationFormatUtils.formatDuration((long) pct,
                                                                                  "d'd' HH:mm:ss"));
            case ANALYSIS_TYPE_TOTAL:
                return new ValueDataPoint(violations,
                    DurationFormatUtils.formatDuration(violations, "d'd' HH:mm:ss",
                    true));
        }
        // An unknown analysis type gives no value.
        return null;
    }

    protected ValueDataPoint getValueDataPoint(long violations1, long total1, long violations2,
        long total2)
    {
        // Zero totals give 0 instead of NaN, so the percentage difference stays defined.
        double pct1 = (total1 == 0 ? 0 : ((double) violations1) / total1);
        double pct2 = (total2 == 0 ? 0 : ((double) violations2) / total2);

        double change = getPercentageDifference(pct1, pct2);

        String value1, value2;
        switch (analysisType) {
            case ANALYSIS_TYPE_THRESHOLD:
                value1 = violationPctFormat.format(pct1);
                value2 = violationPctFormat.format(pct2);
                break;
            case ANALYSIS_TYPE_AVERAGE:
                value1 = DurationFormatUtils.formatDuration((long) pct1, "d'd' HH:mm:ss");
                value2 = DurationFormatUtils.formatDuration((long) pct2, "d'd' HH:mm:ss");
                break;
            case ANALYSIS_TYPE_TOTAL:
                value1 = DurationFormatUtils.formatDuration(violations1, "d'd' HH:mm:ss", true);
                value2 = DurationFormatUtils.formatDuration(violations2, "d'd' HH:mm:ss", true);
                // For totals, the change is recomputed from the raw sums rather than from the
                // quotients computed above.
                change = getPercentageDifference(violations1, violations2);
                break;
            default:
                return null;
        }

        // The text shows dataset A and dataset B on two lines, followed by the change in
        // parentheses.
        return new ValueDataPoint(change, "A: " + value1 + "\nB: " + value2 + " ("
                + getPercentageDifferenceString(change) + ")");
    }

    @Override
    protected Color getSingleDatasetColor(double pct) {
        return getColorFromSlider(colorSlider1, pct);
    }

    /**
     * The change is multiplied by 100 to reach the sliders' percent units, e.g. -0.25 becomes -25
     * on the red slider. Zero change gives no color. When slider2 is absent, positive changes also
     * give no color, because getColorFromSlider returns null for a null slider.
     */
    @Override
    protected Color getComparisonDatasetColor(double changePct) {
        if (changePct < 0) {
            return getColorFromSlider(colorSlider1, changePct * 100);
        }
        else if (changePct > 0) return getColorFromSlider(colorSlider2, changePct * 100);

        return null;
    }

    /**
     * Blends between the slider's left and right colors by where pct falls between the slider's
     * from and to. For threshold analysis, from and to are first rescaled from the slider's
     * min..max span onto 0..1 to match fractional inputs. Average and total compare against from
     * and to directly.
     */
    @Override
    protected Color getColorFromSlider(FadingRangeSlider slider, double pct) {
        if (slider == null) {
            return null;
        }
        double sliderMin = 0, sliderMax = 0;
        switch (analysisType) {
            case ANALYSIS_TYPE_THRESHOLD:
                sliderMin = ComputationHelper.scaleValue(slider.getFrom(), slider.getMin(), slider.getMax(), 0, 1);
                sliderMax = ComputationHelper.scaleValue(slider.getTo(), slider.getMin(), slider.getMax(), 0, 1);
                break;
            case ANALYSIS_TYPE_AVERAGE:
            case ANALYSIS_TYPE_TOTAL:
                sliderMin = slider.getFrom();
                sliderMax = slider.getTo();
                break;
        }

        // With an empty span, the color is picked by side: below gives the left color, above gives
        // the right color, and exactly equal gives the midpoint blend. An unknown analysis type
        // leaves both values at 0 and so ends here.
        if (sliderMin == sliderMax) {
            if (pct < sliderMin) return slider.getLeftColor();
            if (pct > sliderMin) return slider.getRightColor();
            return ColorHelper.fadeColor(slider.getLeftColor(), slider.getRightColor(), 0.5);
        }

        // Scale range
        double redness = ComputationHelper.clampValue(ComputationHelper.scaleValue(pct, sliderMin, sliderMax, 0, 1), 0, 1);

        // Blend color
        return ColorHelper.fadeColor(slider.getLeftColor(), slider.getRightColor(), redness);
    }

    /**
     * The default branch shows the raw number, so an unexpected value is still visible in the
     * sentence.
     */
    private String getAnalysisTypeHoverText() {
        switch (analysisType) {
            case ANALYSIS_TYPE_THRESHOLD:
                return "% of instances";
            case ANALYSIS_TYPE_AVERAGE:
                return "Average value";
            case ANALYSIS_TYPE_TOTAL:
                return "Total value";
            default:
                return "(Unrecognized analysis type " + analysisType + ")";
        }
    }

    private String getTimeTypeHoverText() {
        switch (timeType) {
            case TIME_TYPE_CLOCK:
                return "Clock time";
            case TIME_TYPE_CALENDAR:
                return "Calendar time";
            default:
                return "(Unrecognized timeType: " + timeType + ")";
        }
    }

    private String getRangeTypeHoverText() {
        switch (rangeType) {
            case RANGE_TYPE_THRESHOLD:
                return "activity threshold";
            case RANGE_TYPE_THRESHOLD_PLUS_MINUS:
                return "activity threshold +/-";
            case RANGE_TYPE_FIXED_RANGE:
                return "range";
            default:
                return "(Unrecognized rangeType: " + rangeType + ")";
        }
    }

    /**
     * The stored value is a whole percentage, so 15 becomes 0.15 before it is passed to
     * percentFormat.
     */
    private String getThresholdPlusMinusHoverText() {
        return percentFormat.format(thresholdPlusMinus / 100.0f);
    }

    /**
     * Both bounds are shown in whole seconds, the unit that wasViolation compares in.
     */
    private String getFixedRangeFromHoverText() {
        return String.valueOf(fixedRange[0]);
    }

    private String getFixedRangeToHoverText() {
        return String.valueOf(fixedRange[1]);
    }

    /**
     * Clears all four accumulator maps, then replays each present timeline into its own pair of
     * maps. With no datasets it returns before installing a provider. Otherwise the new
     * smart-start provider is set after both scans, so it reads filled maps.
     */
    protected void scanDatasets() {
        processDataPoints1.clear();
        processDataPoints2.clear();
        orgDataPoints1.clear();
        orgDataPoints2.clear();

        Timeline tl1 = os.getDataset1();
        Timeline tl2 = os.getDataset2();

        if (tl1 == null && tl2 == null) return;

        if (tl1 != null) {
            scanDataset(tl1, processDataPoints1, orgDataPoints1);
        }

        if (tl2 != null) {
            scanDataset(tl2, processDataPoints2, orgDataPoints2);
        }

        os.setSmartStartProvider(new NodeTimeSmartStartProvider());
    }

    /**
     * The user model comes from the timeline's own generating scenario context, so participant
     * credit in each dataset follows that dataset's user model.
     */
    protected void scanDataset(Timeline tl, Map<ProcessItemKey, TimeAccumulator> processDataPoints,
            Map<ID<POType.Participant>, TimeAccumulator> orgDataPoints)
    {
        TimelineProcessor processProc = new TimelineProcessor(processDataPoints, orgDataPoints, 
                tl.getGeneratingScenarioContext().getUserModel());
        processProc.playTimeline(tl);
    }

    /**
     * Popups are computed first because they rebuild overallAverage and overallTotal. The forced
     * slider rebuild then reads their maxima for the average or total slider range.
     */
    @Override
    protected void setCurrentEditorItem(Object currentItem) {
        computeHoverPopups(currentItem, os.getDataset1(), os.getDataset2());
        refreshSentence();
        fixColorSlidersIfNecessary(true);
    }

    /**
     * Existing controls are removed first, so repeated calls do not stack widgets. The layout is a
     * two-column panel holding the sentence, with the sliders created inside it and the legend
     * added to the outer settings panel.
     */
    @Override
    public void addControls(Composite settingsPanel) {
        removeControls(settingsPanel);

        Composite panel = new Composite(settingsPanel, SWT.NONE);

        panel.setLayoutData(SwtUtils.getAreaGridData(2, 1));
        panel.setLayout(new GridLayout(2, false));
        panel.setBackground(VisualizationSettingsView.COLOR_BACKGROUND);
        controls.add(panel);

        sentence = new SentenceWidget(panel, SWT.NONE);
        sentence.setLayoutData(SwtUtils.getHorizontalGridData(2, 1));
        sentence.setBackground(panel.getBackground());
        // The sentence content is a tree of sources that are evaluated again on each refresh.
        sentence.setContent(getSentenceContent());
        sentence.refresh();
        controls.add(sentence);

        // Both slider models are linked to the new sentence, whichever one is currently shown.
        averageSliderModel.addSentenceRefresher(sentence);
        totalSliderModel.addSentenceRefresher(sentence);

        // The slider build is forced because removeControls has just set both slider fields to
        // null.
        fixColorSlidersIfNecessary(true, panel);

        addLegend(settingsPanel, ColorHelper.COLOR_WHITE, ColorHelper.COLOR_RED,
                ColorHelper.COLOR_BLUE, ColorHelper.COLOR_RED);
    }

    /**
     * Reads as "Using Measure <time type>" on one line and "show me the <measure>" on the next.
     */
    private ContentSource getSentenceContent() {
        return new CompoundContent(new TextContent("Using "),
                new WhichKpiSentenceContent(), new TextContent("\nshow me the "),
                new MeasureSentenceContent());
    }

    /**
     * With the slider fields set to null, later slider fixes skip work and getColorFromSlider
     * returns null until addControls builds the sliders again.
     */
    @Override
    public void removeControls(Composite settingsPanel) {
        super.removeControls(settingsPanel);
        colorSlider1 = null;
        colorSlider2 = null;
    }

    /**
     * The overall statistics are reset on every call. Popups are computed only when the editor
     * item is a process diagram; for anything else the statistics stay empty.
     */
    protected void computeHoverPopups(Object currentItem, Timeline tl1, Timeline tl2) {
        overallAverage = new StatsAccumulator();
        overallTotal = new StatsAccumulator();
        if (currentItem instanceof BPDBusinessProcessDiagram) {
            computeHoverPopups((BPDBusinessProcessDiagram) currentItem, tl1, tl2);
        }
    }

    /**
     * Builds hover popups per flow object of the diagram. Both passes use the same subclass event
     * query, so the histogram and the popup counts come from the same events. With two datasets,
     * one histogram shared across both timelines fixes common duration buckets, and each dataset
     * then fills its own copy for a comparison popup.
     */
    protected void computeHoverPopups(BPDBusinessProcessDiagram diagram, Timeline tl1, Timeline tl2) {
        if (tl1 == null && tl2 == null) return;

        Timeline.EventQuery eventQuery = getEventQueryForDiagram(diagram);

        // Compute the histogram data.
        if (tl1 != null && tl2 != null) {
            long min1 = tl1.getMinimumTime();
            long max1 = tl1.getMaximumTime();
            long len1 = max1 - min1;
            long min2 = tl2.getMinimumTime();
            long max2 = tl2.getMaximumTime();
            long len2 = max2 - min2;

            // Stretch the shorter dataset's time span to the longer one's length.
            if (len1 > len2) {
                max2 = min2 + len1;
            }
            else {
                max1 = min1 + len2;
            }

            // Compute the overall histogram
            Map<String, GraphStats> graphStatsBySubObjectId = CollectionsFactory.newHashMap();

            // One collector replays both timelines, so its task set covers both: an id that is a
            // task in either dataset loses its item-completed data from both.
            DatasetProcessor histCollector = createBpdHistogramDataCollector(diagram, graphStatsBySubObjectId);
            playTimeline(tl1, histCollector, eventQuery);
            playTimeline(tl2, histCollector, eventQuery);

            // Runs after every histogram replay and before any popup collector, which reads each
            // entry's histogram range.
            freezeStats(graphStatsBySubObjectId);

            // Create a popup for each time period
            Map<String, GraphStats> graphStats1 = cloneHistogramStats(graphStatsBySubObjectId);
            DatasetProcessor collector1 = createBpdPopupDataCollector(diagram, graphStats1, min1, max1);
            playTimeline(tl1, collector1, eventQuery);

            Map<String, GraphStats> graphStats2 = cloneHistogramStats(graphStatsBySubObjectId);
            DatasetProcessor collector2 = createBpdPopupDataCollector(diagram, graphStats2, min2, max2);
            playTimeline(tl2, collector2, eventQuery);

            // The diagram must be a BPDBusinessProcessDiagramImpl for this cast; any other
            // implementation raises ClassCastException.
            generateBpdPopups(((BPDBusinessProcessDiagramImpl) diagram).getGuid(), graphStats1,
                              graphStats2);
        }
        else {
            // Whichever timeline is present is used from here on through tl1.
            if (tl1 == null) tl1 = tl2;

            Map<String, GraphStats> graphStatsBySubObjectId = CollectionsFactory.newHashMap();
            DatasetProcessor histCollector = createBpdHistogramDataCollector(diagram, graphStatsBySubObjectId);
            playTimeline(tl1, histCollector, eventQuery);

            freezeStats(graphStatsBySubObjectId);

            // Create a popup for each object in the process
            DatasetProcessor collector = createBpdPopupDataCollector(diagram,
                                                                     graphStatsBySubObjectId,
                                                                     tl1.getMinimumTime(),
                                                                     tl1.getMaximumTime());
            playTimeline(tl1, collector, eventQuery);

            // Only this single-dataset path feeds overallAverage and overallTotal; in comparison
            // mode they remain empty after reset.
            generateBpdHoverPopups(((BPDBusinessProcessDiagramImpl) diagram).getGuid(),
                                   graphStatsBySubObjectId);
        }
    }

    /**
     * Registers with the optimizer when constructed, so propertyChange starts receiving events
     * from then on.
     */
    protected NodeTimeVisualizationMode() {
        os.addPropertyChangeListener(this);
    }

    /**
     * Only the active mode follows the optimizer's datasets, mode, editor and dataset count.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (this != os.getVisualizationMode()) return;
        // Dataset or mode changes trigger a full reload. An editor change rebuilds only the popups
        // and sliders. A dataset count change updates the sentence and fixes the slider layout
        // without forcing it.
        String propertyName = evt.getPropertyName();
        if ("datasets".equals(propertyName) || "visualizationMode".equals(propertyName)) {
            loadCurrentState();
        } else if ("currentEditor".equals(propertyName)) {
            setCurrentEditorItem(os.getCurrentEditorItem());
        } else if ("datasetCount".equals(propertyName)) {
            refreshSentence();
            fixColorSlidersIfNecessary();
        }
    }

    /**
     * The guard is repeated because callers other than propertyChange can reach this method.
     */
    protected void loadCurrentState() {
        if (os.getVisualizationMode() != this) return;

        clearCurrentState();
        scanDatasets();
        setCurrentEditorItem(os.getCurrentEditorItem());
    }

    /**
     * Drops the popups and the overall statistics. Of the accumulator maps, only dataset 1's is
     * cleared here; scanDatasets, which follows in both callers, clears all four.
     */
    protected void clearCurrentState() {
        hoverPopupsBySubObjectId.clear();
        processDataPoints1.clear();
        overallAverage = null;
        overallTotal = null;
    }

    /**
     * Subclasses return the collector for the first pass; it must fill the given map, which the
     * caller then freezes.
     */
    protected abstract DatasetProcessor createBpdHistogramDataCollector(BPDBusinessProcessDiagram diagram, Map<String, GraphStats> graphStatsBySubObjectId);

    /**
     * Subclasses return the collector for the second pass, which adds counts to the frozen entries
     * within the given time window.
     */
    protected abstract DatasetProcessor createBpdPopupDataCollector(BPDBusinessProcessDiagram diagram, Map<String, GraphStats> graphStatsBySubObjectId, long minTime, long maxTime);

    /**
     * Builds one popup per flow object and adds its average and total time, tagged with the object
     * id, to the overall statistics that size the sliders.
     */
    private void generateBpdHoverPopups(String diagramGuid, Map<String, GraphStats> graphStatsBySubObjectId)
    {
        for (Map.Entry<String, GraphStats> entry : graphStatsBySubObjectId.entrySet()) {
            String flowObjectId = entry.getKey();
            GraphStats graphStats = entry.getValue();
            hoverPopupsBySubObjectId.put(flowObjectId, generateBpdHoverPopup(graphStats));
            overallAverage.addDataPoint(graphStats.averageTime(), flowObjectId);
            overallTotal.addDataPoint(graphStats.totalTime(), flowObjectId);
        }
    }

    private IFigure generateBpdHoverPopup(GraphStats gs) {
        return generateHoverPopup(gs);
    }

    /**
     * Covers objects seen in either dataset. An object missing from one side passes null for that
     * side to generateComparisonHoverPopup.
     */
    private void generateBpdPopups(String diagramGuid, Map<String, GraphStats> graphStatsBySubObjectId1, Map<String, GraphStats> graphStatsBySubObjectId2)
    {
        Set<String> flowObjectIds = CollectionsFactory.newHashSet(graphStatsBySubObjectId1.keySet());
        flowObjectIds.addAll(graphStatsBySubObjectId2.keySet());

        for (String flowObjectId : flowObjectIds) {
            hoverPopupsBySubObjectId.put(flowObjectId, generateComparisonHoverPopup(
                    graphStatsBySubObjectId1.get(flowObjectId), graphStatsBySubObjectId2
                            .get(flowObjectId)));
        }
    }

    @Override
    protected DataPoint toDataPoint(ValueDataPoint valueDataPoint) {
        return toDataPoint(valueDataPoint, false);
    }

    /**
     * The color depends on the dataset count: the comparison color for two datasets, otherwise
     * slider1's color. The display name prefix lets single-dataset values name the measure.
     */
    protected DataPoint toDataPoint(ValueDataPoint valueDataPoint, boolean showDisplayName) {
        if (valueDataPoint == null) {
            return null;
        }
        Color color = (os.getDatasetCount() == 2 ? getComparisonDatasetColor(valueDataPoint.value)
                : getSingleDatasetColor(valueDataPoint.value));
        if (showDisplayName) {
            return new DataPoint(color, getDisplayName() + ": " + valueDataPoint.text);
        }
        else {
            return new DataPoint(color, valueDataPoint.text);
        }
    }

    protected abstract String getMetricGuid();

    /**
     * Subclasses pick the events for the diagram's popups; both popup passes reuse this query.
     */
    protected abstract Timeline.EventQuery getEventQueryForDiagram(BPDBusinessProcessDiagram diagram);

    /**
     * Wait, execution and total durations are each checked against their own fixed metric
     * identifier through wasViolation.
     */
    protected boolean wasWaitTimeViolation(String snapshotId, String processGuid,
            String processItemId, long waitDuration)
    {
        return wasViolation(snapshotId, processGuid, processItemId, waitDuration,
            "guid:0daab08e2712fc36:160c21a:110e190354b:-7ffc");
    }

    protected boolean wasExecTimeViolation(String snapshotId, String processGuid,
            String processItemId, long execDuration)
    {
        return wasViolation(snapshotId, processGuid, processItemId, execDuration,
            "guid:0daab08e2712fc36:160c21a:110e190354b:-7ffe");
    }

    protected boolean wasTotalTimeViolation(String snapshotId, String processGuid,
            String processItemId, long totalDuration)
    {
        return wasViolation(snapshotId, processGuid, processItemId, totalDuration,
            "guid:0daab08e2712fc36:160c21a:110e190354b:-7ff5");
    }

    /**
     * Decides whether one duration breaks the selected range rule. Threshold modes and the fixed
     * range all compare in whole seconds (duration / 1000, truncated). Any range type other than
     * the three known ones yields
     * false.
     */
    private boolean wasViolation(String snapshotId, String processGuid, String processItemId,
            long duration, String metricGuid)
    {
        // Convert ms to s.
        long durationSeconds = duration / 1000;

        // Plus/minus example, with thresholds in seconds: expected 100, min 60, max 150 and
        // thresholdPlusMinus 20 give a lower distance of 40, stretched to 48, so adjMin is 52. The
        // upper distance of 50 is stretched to 60, so adjMax is 160. Then 50 s violates, and 155 s
        // does not. With no threshold or no expected value, the branch breaks and returns false.
        switch (rangeType) {
            case RANGE_TYPE_THRESHOLD:
                // Use the metric threshold
                return CrossVersionMetricHelper.getInstance().violatesThreshold(metricGuid,
                    snapshotId, processGuid, processItemId, durationSeconds);
            case RANGE_TYPE_THRESHOLD_PLUS_MINUS:
                MinExpMaxThreshold memt = CrossVersionMetricHelper.getInstance()
                        .getThreshold(metricGuid, snapshotId, processGuid, processItemId);
                if (memt != null && memt.getExpected() != null) {
                    long expected = memt.getExpected().longValue();
                    if (memt.getMin() != null) {
                        long min = memt.getMin().longValue();
                        long diff = (expected - min);
                        // The long cast truncates the stretched distance, e.g. 33 with +10% gives
                        // 36.3, which becomes 36.
                        long adjDiff = (long) (diff * (1 + thresholdPlusMinus / 100.0));
                        long adjMin = expected - adjDiff;
                        if (durationSeconds < adjMin) return true;
                    }

                    if (memt.getMax() != null) {
                        long max = memt.getMax().longValue();
                        long diff = (max - expected);
                        long adjDiff = (long) (diff * (1 + thresholdPlusMinus / 100.0));
                        long adjMax = expected + adjDiff;
                        if (durationSeconds > adjMax) return true;
                    }
                }
                break;
            case RANGE_TYPE_FIXED_RANGE:
                // This branch compares the duration in seconds against fixedRange, like the
                // threshold branches above.
                return durationSeconds < fixedRange[0] || durationSeconds > fixedRange[1];
        }
        return false;
    }

    /**
     * Called with null wherever a key exists in only one of two datasets, so implementations must
     * accept a null accumulator.
     */
    protected abstract double getRawValueFromTimeAccumulator(TimeAccumulator acc);

    /**
     * Returns the heat-map position of an activity. With one dataset, it is the raw value placed
     * on 0..100 by slider1's min..max, which requires slider1 to exist. With two datasets, it is
     * the percentage change times 100, e.g. 0.25 gives 25. Missing data or any other dataset count
     * gives 0.
     */
    @Override
    public double getScaledValue(BPDFlowObject flowObject) {
        ProcessItemKey key = new ProcessItemKey(flowObject);
        if (os.getDatasetCount() == 1) {
            TimeAccumulator acc = processDataPoints1.get(key);
            if (acc == null) return 0;
            // a violation fraction is read in the percent of the threshold slider (0..100)
            double rawValue = getRawValueFromTimeAccumulator(acc) * (analysisType == ANALYSIS_TYPE_THRESHOLD ? 100 : 1);
            return ComputationHelper.scaleValue(rawValue, colorSlider1.getMin(), colorSlider1.getMax(), 0, 100);
        }
        else if (os.getDatasetCount() == 2) {
            TimeAccumulator acc1 = processDataPoints1.get(key);
            TimeAccumulator acc2 = processDataPoints2.get(key);
            if (acc1 == null && acc2 == null) return 0;

            double pctChange = getPercentageDifference(getRawValueFromTimeAccumulator(acc1),
                                                       getRawValueFromTimeAccumulator(acc2));
            return pctChange * 100;
        }
        return 0;
    }

    /**
     * Same as the flow-object version, but keyed by participant id against the participant maps.
     */
    @Override
    public double getScaledValue(Participant participant) {
        ID<POType.Participant> participantId = participant.getId();
        if (os.getDatasetCount() == 1) {
            TimeAccumulator acc = orgDataPoints1.get(participantId);
            if (acc == null) return 0;

            double rawValue = getRawValueFromTimeAccumulator(acc) * (analysisType == ANALYSIS_TYPE_THRESHOLD ? 100 : 1);
            return ComputationHelper.scaleValue(rawValue, colorSlider1.getMin(), colorSlider1.getMax(), 0, 100);
        }
        if (os.getDatasetCount() == 2) {
            TimeAccumulator acc1 = orgDataPoints1.get(participantId);
            TimeAccumulator acc2 = orgDataPoints2.get(participantId);
            if (acc1 == null && acc2 == null) return 0;

            double pctChange = getPercentageDifference(getRawValueFromTimeAccumulator(acc1),
                                                       getRawValueFromTimeAccumulator(acc2));
            return pctChange * 100;
        }
        return 0;
    }

    /**
     * Missing data gives null, so no label is shown, whereas getScaledValue returns 0 in that
     * case. Single values carry the measure's display name; comparison values do not.
     */
    @Override
    public DataPoint getValue(BPDFlowObject flowObject) {
        ProcessItemKey key = new ProcessItemKey(flowObject);
        if (os.getDatasetCount() == 1) {
            TimeAccumulator acc = processDataPoints1.get(key);
            if (acc == null) return null;
            return toDataPoint(getValueDataPoint(acc), true);
        }
        else if (os.getDatasetCount() == 2) {
            TimeAccumulator acc1 = processDataPoints1.get(key);
            TimeAccumulator acc2 = processDataPoints2.get(key);
            if (acc1 == null && acc2 == null) return null;
            return toDataPoint(getValueDataPoint(acc1, acc2), false);
        }
        return null;
    }

    /**
     * Participant counterpart of the flow-object getValue, reading the participant maps.
     */
    @Override
    public DataPoint getValue(Participant participant) {
        ID<POType.Participant> participantId = participant.getId();
        if (os.getDatasetCount() == 1) {
            TimeAccumulator acc = orgDataPoints1.get(participantId);
            if (acc == null) return null;
            return toDataPoint(getValueDataPoint(acc), true);
        }
        else if (os.getDatasetCount() == 2) {
            TimeAccumulator acc1 = orgDataPoints1.get(participantId);
            TimeAccumulator acc2 = orgDataPoints2.get(participantId);
            if (acc1 == null && acc2 == null) return null;
            return toDataPoint(getValueDataPoint(acc1, acc2), false);
        }
        return null;
    }

    /**
     * The value colors the node; the text comes from the subclass.
     */
    protected ValueDataPoint getValueDataPoint(TimeAccumulator acc) {
        double value = getRawValueFromTimeAccumulator(acc);

        return new ValueDataPoint(value, getText(acc));
    }

    /**
     * The percentage difference is both the color input and the change shown in the comparison
     * text.
     */
    protected ValueDataPoint getValueDataPoint(TimeAccumulator acc1, TimeAccumulator acc2) {
        double value1 = getRawValueFromTimeAccumulator(acc1);
        double value2 = getRawValueFromTimeAccumulator(acc2);

        double pctDiff = getPercentageDifference(value1, value2);

        return new ValueDataPoint(pctDiff, getComparisonText(value1, value2, pctDiff));
    }

    protected abstract String getText(TimeAccumulator acc);

    /**
     * Threshold analysis formats both values with percentFormat. Average and total produce the
     * same text: each value truncated to whole milliseconds and formatted as "d'd' HH:mm:ss",
     * followed by the change.
     */
    protected String getComparisonText(double value1, double value2, double change) {
        if (analysisType == ANALYSIS_TYPE_THRESHOLD) {
            return "A: " + percentFormat.format(value1) + "\nB: " + percentFormat.format(value2) + " ("
                + getPercentageDifferenceString(change) + ")";

        }
        else if (analysisType == ANALYSIS_TYPE_AVERAGE) {
            return "A: "
                    + DurationFormatUtils.formatDuration((long) value1, "d'd' HH:mm:ss")
                    + "\nB: "
                    + DurationFormatUtils.formatDuration((long) value2, "d'd' HH:mm:ss") + " (" + getPercentageDifferenceString(change) + ")";
        }
        else {
            return "A: "
                    + DurationFormatUtils.formatDuration((long) value1, "d'd' HH:mm:ss")
                    + "\nB: "
                    + DurationFormatUtils.formatDuration((long) value2, "d'd' HH:mm:ss") + " (" + getPercentageDifferenceString(change) + ")";
        }
    }


    /**
     * Backs the PR_ANALYSIS_TYPE_* fields by comparing against the live outer analysisType.
     */
    protected class AnalysisTypePredicate implements ContentPredicate {

        private int analysisType;

        public AnalysisTypePredicate(int analysisType) {
            this.analysisType = analysisType;
        }

        @Override
        public boolean evaluate() {
            return analysisType == NodeTimeVisualizationMode.this.analysisType;
        }
    }

    /**
     * Produces the "Measure <time type>" piece that follows "Using " in the sentence.
     */
    protected class WhichKpiSentenceContent implements ContentSource {

        @Override
        public void generateContent(ContentBuilder builder) {
            builder.text("Measure ");
            new TimeTypeSelector().generateContent(builder);
        }
    }
}
