/*
 * Colours diagram nodes by how long each activity took from start, or each task from creation, to
 * completion. Ordinary activity completions contribute their duration and task completions their
 * totalDuration, flagged false and true respectively in every collector and processor. The
 * heat-map value is read from each node's TimeAccumulator, which is filled by a counting collector
 * and then a bucketing collector. For reports, the phase processors let the base classes see every
 * event but add stats, time charts and histograms only for events of the current process.
 */
package com.alvilin.client.ae.optimizer.visualization;

import com.gartaro.langutil.collections.primitive.LongObjectHashMap;
import com.alvilin.analysis.EventType;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.ae.optimizer.reports.ReportProcessor;
import com.alvilin.client.ae.optimizer.util.HistogramDataAccumulator;
import com.alvilin.client.ae.optimizer.util.StatsAccumulator;
import com.alvilin.client.ae.optimizer.util.TimeChartDataAccumulator;
import com.alvilin.data.analysis.datasets.DatasetProcessor;
import com.alvilin.data.analysis.datasets.Timeline;
import com.alvilin.optimizer.scenario.util.UserModel;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * VisualizationMode where activities and participants are colored according to the time from the creation of a task (or the start of an activity) to its completion:
 * the share of instances outside the range, the average or the total.
 */
public class TotalTimeVisualizationMode extends NodeTimeVisualizationMode
{
    /**
     * Created in a field initializer with this mode, so getReportProcessor returns the same
     * instance for the mode's whole life.
     */
    private final TotalTimeReportProcessor reportProcessor = new TotalTimeReportProcessor(this);

    protected String getDisplayName()
    {
        return "Total Time";
    }

    protected String getMetricGuid()
    {
        return CrossVersionMetricHelper.METRIC_TOTAL_TIME_CLOCK;
    }

    public ReportProcessor getReportProcessor()
    {
        return reportProcessor;
    }

    protected Timeline.EventQuery getEventQueryForDiagram(BPDBusinessProcessDiagram diagram)
    {
        // Only completion events are asked for, limited by guid to the diagram's own process; the
        // cast throws ClassCastException for any diagram that is not a
        // BPDBusinessProcessDiagramImpl.
        Timeline.EventQuery query = new Timeline.EventQuery();
        query.setEventTypes(EnumSet.of(EventType.ProcessItemCompleted, EventType.TaskCompleted));
        query.setLocalProcessGuids(Collections.singleton(((BPDBusinessProcessDiagramImpl) diagram).getGuid()));
        return query;
    }

    /**
     * The share of instances outside the range, the average or the total, by analysis type; 0
     * for a node missing from a dataset.
     */
    protected double getRawValueFromTimeAccumulator(TimeAccumulator acc)
    {
        // The null check comes before any field is read, so a node absent from a dataset scores 0
        // instead of throwing.
        if (acc == null)
            return 0;
        switch (analysisType)
        {
        case ANALYSIS_TYPE_THRESHOLD:
            // The cast to double comes before the division, or 3 / 12 would give integer 0; with 3
            // violations in 12 completions the share is 0.25. Zero completions returns 0 rather
            // than the NaN that 0.0 / 0 gives.
            return acc.completeCount == 0 ? 0 : (double) acc.totalViolations / acc.completeCount;
        case ANALYSIS_TYPE_AVERAGE:
            // Mean total time per completion, e.g. totalTotal 60000 over 4 completions gives
            // 15000.0; zero completions again gives 0.
            return acc.completeCount == 0 ? 0 : (double) acc.totalTotal / acc.completeCount;
        default:
            // Every other analysis type ends up here and gets the summed time, not divided by the
            // count.
            return acc.totalTotal;
        }
    }

    protected String getText(TimeAccumulator acc)
    {
        // acc is read without a null check, unlike in getRawValueFromTimeAccumulator, so callers
        // must pass an existing accumulator.
        if (acc.completeCount == 0)
            return "No data";
        // Threshold mode labels the violation count and the other modes the summed time; either
        // goes with completeCount to getValueDataPoint, which builds the label text.
        long measure = analysisType == ANALYSIS_TYPE_THRESHOLD ? acc.totalViolations : acc.totalTotal;
        return getValueDataPoint(measure, acc.completeCount).text;
    }

    protected DatasetProcessor createBpdHistogramDataCollector(BPDBusinessProcessDiagram diagram, Map<String, GraphStats> graphStatsBySubObjectId)
    {
        return new TotalTimeBpdHistogramDataCollector(diagram, graphStatsBySubObjectId);
    }

    protected DatasetProcessor createBpdPopupDataCollector(BPDBusinessProcessDiagram diagram, Map<String, GraphStats> graphStatsBySubObjectId, long minTime, long maxTime)
    {
        return new TotalTimeBpdPopupDataCollector(diagram, graphStatsBySubObjectId, minTime, maxTime);
    }

    /**
     * First pass over the total times of a diagram's nodes: their counts and bounds.
     */
    public static class TotalTimeBpdHistogramDataCollector extends BpdHistogramDataCollector
    {
        public TotalTimeBpdHistogramDataCollector(BPDBusinessProcessDiagram diagram, Map<String, GraphStats> histogramStats)
        {
            super(diagram, histogramStats);
        }

        public void processItemCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, long itemInstanceId, String localProcessGuid, String processItemId, long duration, String localProcessSnapshotId)
        {
            // A plain activity completion contributes its own duration, flagged false.
            addDataPoint(processItemId, duration, false);
        }
        public void taskCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup, long userId, long execDuration, long totalDuration, String localProcessSnapshotId)
        {
            // A task completion contributes totalDuration rather than execDuration, which is what
            // makes this the total time; it is flagged true.
            addDataPoint(processItemId, totalDuration, true);
        }
    }

    /**
     * Second pass over the total times of a diagram's nodes, into the frozen buckets.
     */
    public static class TotalTimeBpdPopupDataCollector extends BpdPopupDataCollector
    {
        public TotalTimeBpdPopupDataCollector(BPDBusinessProcessDiagram diagram, Map<String, GraphStats> histogramStats, long minTime, long maxTime)
        {
            super(diagram, histogramStats, minTime, maxTime);
        }

        public void processItemCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, long itemInstanceId, String localProcessGuid, String processItemId, long duration, String localProcessSnapshotId)
        {
            // Same values as the counting pass, plus the completion timestamp.
            addDataPoint(processItemId, timestamp, duration, false);
        }
        public void taskCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup, long userId, long execDuration, long totalDuration, String localProcessSnapshotId)
        {
            addDataPoint(processItemId, timestamp, totalDuration, true);
        }
    }

    /**
     * The reports of the mode: the total times of the current process's activities.
     */
    protected static class TotalTimeReportProcessor extends NodeTimeReportProcessor
    {
        /**
         * Built once and returned by every getPhase2EventQuery call, so all callers share one
         * instance. Unlike the diagram query it sets no process guid, which leaves the filtering
         * to the phase processors.
         */
        private final Timeline.EventQuery phase2EventQuery = new Timeline.EventQuery();

        public TotalTimeReportProcessor(NodeTimeVisualizationMode mode)
        {
            super(mode);
            // Same two completion types as the diagram query, so both phases see the same kind of
            // events.
            phase2EventQuery.setEventTypes(EnumSet.of(EventType.ProcessItemCompleted, EventType.TaskCompleted));
        }

        protected Timeline.EventQuery getPhase2EventQuery()
        {
            return phase2EventQuery;
        }

        protected Phase1Processor createPhase1Processor(String currentProcessGuid, long min, long max,
                Map<String, Object> tableItemsByItemId, LongObjectHashMap<Set<String>> userToProcessItemId,
                Map<String, StatsAccumulator> statsByProcessItemId, Set<String> taskSubObjectIds,
                Map<String, TimeChartDataAccumulator> timeChartDataByProcessItemId, UserModel userModel,
                Map<String, Integer> seenBusinessDataFields)
        {
            // The arguments are reordered for the processor's constructor: the table items come
            // before the task ids, and min and max move after the time-chart map. Keep this
            // mapping aligned if either parameter list changes.
            return new TotalTimePhase1Processor(currentProcessGuid, tableItemsByItemId, taskSubObjectIds, userToProcessItemId,
                    statsByProcessItemId, timeChartDataByProcessItemId, min, max, userModel, seenBusinessDataFields);
        }

        protected Phase2Processor createPhase2Processor(String currentProcessGuid,
                LongObjectHashMap<Set<String>> userIdToProcessItems,
                Map<String, TimeDistributionAccumulator> activityToTimeDistribution,
                Map<String, StatsAccumulator> statsByProcessItemId, Set<String> taskSubObjectIds,
                Map<String, HistogramDataAccumulator> histogramDataByProcessItemId)
        {
            // Arguments pass through in the order they were received.
            return new TotalTimePhase2Processor(currentProcessGuid, userIdToProcessItems, activityToTimeDistribution,
                    statsByProcessItemId, taskSubObjectIds, histogramDataByProcessItemId);
        }
    }

    /**
     * Adds the total times of the current process's activities to their stats and time charts.
     */
    protected static class TotalTimePhase1Processor extends NodeTimeReportProcessor.Phase1Processor
    {
        public TotalTimePhase1Processor(String currentProcessGuid, Map<String, Object> tableItemsByItemId,
                Set<String> taskSubObjectIds, LongObjectHashMap<Set<String>> userToProcessItemId,
                Map<String, StatsAccumulator> statsByProcessItemId,
                Map<String, TimeChartDataAccumulator> timeChartAccumulatorByProcessItemId, long timelineMin,
                long timelineMax, UserModel userModel, Map<String, Integer> seenBusinessDataFields)
        {
            super(currentProcessGuid, tableItemsByItemId, taskSubObjectIds, userToProcessItemId, statsByProcessItemId,
                    timeChartAccumulatorByProcessItemId, timelineMin, timelineMax, userModel, seenBusinessDataFields);
        }

        public void processItemCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, long itemInstanceId, String localProcessGuid, String processItemId, long duration, String localProcessSnapshotId)
        {
            // super runs first for every event, including those of other processes, so the base
            // class's own handling is never skipped.
            super.processItemCompleted(context, timestamp, processGuid, processSnapshotId, instanceId, itemInstanceId, localProcessGuid, processItemId, duration, localProcessSnapshotId);
            // Only items of the current process are measured; currentProcessGuid must be non-null
            // or equals throws.
            if (currentProcessGuid.equals(localProcessGuid))
            {
                addStatsDataPoint(processItemId, duration, false);
                // Each completion goes both to the node's summary stats and to its time chart at
                // the completion timestamp.
                addTimeChartDataPoint(processItemId, timestamp, duration, false);
            }
        }
        public void taskCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup, long userId, long execDuration, long totalDuration, String localProcessSnapshotId)
        {
            // As above, base handling first for every task completion.
            super.taskCompleted(context, timestamp, processGuid, processSnapshotId, instanceId, localProcessGuid, processItemId, serviceId, taskId, assignedGroup, userId, execDuration, totalDuration, localProcessSnapshotId);
            if (currentProcessGuid.equals(localProcessGuid))
            {
                // Tasks feed totalDuration with the true flag into the same stats and time chart
                // as plain activities.
                addStatsDataPoint(processItemId, totalDuration, true);
                addTimeChartDataPoint(processItemId, timestamp, totalDuration, true);
            }
        }
    }

    /**
     * Adds the total times of the current process's activities to their histograms.
     */
    protected static class TotalTimePhase2Processor extends NodeTimeReportProcessor.Phase2Processor
    {
        public TotalTimePhase2Processor(String currentProcessGuid, LongObjectHashMap<Set<String>> userIdToProcessItems,
                Map<String, NodeTimeReportProcessor.TimeDistributionAccumulator> activityToTimeDistribution,
                Map<String, StatsAccumulator> statsByProcessItemId, Set<String> taskSubObjectIds,
                Map<String, HistogramDataAccumulator> histogramDataByProcessItemId)
        {
            super(currentProcessGuid, userIdToProcessItems, activityToTimeDistribution, statsByProcessItemId,
                    taskSubObjectIds, histogramDataByProcessItemId);
        }

        public void processItemCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, long itemInstanceId, String localProcessGuid, String processItemId, long duration, String localProcessSnapshotId)
        {
            // Base handling runs first, so the base class's own distribution and user data stay
            // complete for every event.
            super.processItemCompleted(context, timestamp, processGuid, processSnapshotId, instanceId, itemInstanceId, localProcessGuid, processItemId, duration, localProcessSnapshotId);
            // Only the current process's activities enter the histogram, which is keyed by
            // processItemId.
            if (currentProcessGuid.equals(localProcessGuid))
                addDurationDataPoint(processItemId, duration, false);
        }
        public void taskCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup, long userId, long execDuration, long totalDuration, String localProcessSnapshotId)
        {
            super.taskCompleted(context, timestamp, processGuid, processSnapshotId, instanceId, localProcessGuid, processItemId, serviceId, taskId, assignedGroup, userId, execDuration, totalDuration, localProcessSnapshotId);
            // Task completions add totalDuration, flagged true, to the same histogram.
            if (currentProcessGuid.equals(localProcessGuid))
                addDurationDataPoint(processItemId, totalDuration, true);
        }
    }
}
