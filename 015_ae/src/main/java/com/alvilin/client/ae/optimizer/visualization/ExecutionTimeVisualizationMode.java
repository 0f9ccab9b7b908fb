/*
 * Supplies execution times to the node-time colouring and reports of its base class. A completed
 * process item counts with its duration, and a completed task counts with its execution duration,
 * never its total duration. Diagram colouring uses two collectors: a first pass that gathers
 * counts and bounds, and a second that also passes timestamps into fixed bounds. The report
 * processor builds a phase-1 and a phase-2 processor, and both keep only events whose local
 * process is the current one. The raw value of a node follows the analysis type of the base class.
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
 * VisualizationMode where activities and participants are colored according to the time activities take to execute:
 * the share of instances outside the range, the average or the total.
 */
public class ExecutionTimeVisualizationMode extends NodeTimeVisualizationMode
{
    /**
     * Created with this mode, so getReportProcessor hands out the same object on every call.
     */
    private final ExecutionTimeReportProcessor reportProcessor = new ExecutionTimeReportProcessor(this);

    protected String getDisplayName()
    {
        return "Execution Time";
    }

    protected String getMetricGuid()
    {
        return CrossVersionMetricHelper.METRIC_EXEC_TIME_CLOCK;
    }

    public ReportProcessor getReportProcessor()
    {
        return reportProcessor;
    }

    protected Timeline.EventQuery getEventQueryForDiagram(BPDBusinessProcessDiagram diagram)
    {
        // The query selects only the two completion event types and only events whose local
        // process is this diagram's, so events of other local processes never reach the
        // collectors.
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
        if (acc == null)
            return 0;
        switch (analysisType)
        {
        // Gives violations per completion, so 3 violations in 12 completions give 0.25; with no
        // completions it returns 0 instead of dividing by zero.
        case ANALYSIS_TYPE_THRESHOLD:
            return acc.completeCount == 0 ? 0 : (double) acc.execViolations / acc.completeCount;
        // Gives the mean time per completion, so a total of 6000 over 12 completions gives 500,
        // and no completions give 0.
        case ANALYSIS_TYPE_AVERAGE:
            return acc.completeCount == 0 ? 0 : (double) acc.execTotal / acc.completeCount;
        // Any other analysis type returns the total as is, which is 0 when nothing completed.
        default:
            return acc.execTotal;
        }
    }

    protected String getText(TimeAccumulator acc)
    {
        // Unlike the raw value, acc is read without a null check here. Zero completions show "No
        // data" rather than a zero value.
        if (acc.completeCount == 0)
            return "No data";
        // Threshold mode labels by violations and every other mode by the total; getValueDataPoint
        // builds the label from it and the completion count.
        long measure = analysisType == ANALYSIS_TYPE_THRESHOLD ? acc.execViolations : acc.execTotal;
        return getValueDataPoint(measure, acc.completeCount).text;
    }

    protected DatasetProcessor createBpdHistogramDataCollector(BPDBusinessProcessDiagram diagram, Map<String, GraphStats> graphStatsBySubObjectId)
    {
        return new ExecutionTimeBpdHistogramDataCollector(diagram, graphStatsBySubObjectId);
    }

    protected DatasetProcessor createBpdPopupDataCollector(BPDBusinessProcessDiagram diagram, Map<String, GraphStats> graphStatsBySubObjectId, long minTime, long maxTime)
    {
        return new ExecutionTimeBpdPopupDataCollector(diagram, graphStatsBySubObjectId, minTime, maxTime);
    }

    /**
     * First pass over the execution times of a diagram's nodes: their counts and bounds.
     */
    public static class ExecutionTimeBpdHistogramDataCollector extends BpdHistogramDataCollector
    {
        public ExecutionTimeBpdHistogramDataCollector(BPDBusinessProcessDiagram diagram, Map<String, GraphStats> histogramStats)
        {
            super(diagram, histogramStats);
        }

        public void processItemCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, long itemInstanceId, String localProcessGuid, String processItemId, long duration, String localProcessSnapshotId)
        {
            // Process items add their whole duration, with the flag false.
            addDataPoint(processItemId, duration, false);
        }
        public void taskCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup, long userId, long execDuration, long totalDuration, String localProcessSnapshotId)
        {
            // Tasks add only execDuration, not totalDuration, with the flag true, the same values
            // the second pass uses, so both passes see the same durations.
            addDataPoint(processItemId, execDuration, true);
        }
    }

    /**
     * Second pass over the execution times of a diagram's nodes, into the frozen buckets.
     */
    public static class ExecutionTimeBpdPopupDataCollector extends BpdPopupDataCollector
    {
        public ExecutionTimeBpdPopupDataCollector(BPDBusinessProcessDiagram diagram, Map<String, GraphStats> histogramStats, long minTime, long maxTime)
        {
            super(diagram, histogramStats, minTime, maxTime);
        }

        public void processItemCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, long itemInstanceId, String localProcessGuid, String processItemId, long duration, String localProcessSnapshotId)
        {
            // Uses the same duration and flag as the first pass, now with the event timestamp;
            // minTime and maxTime were fixed in the constructor.
            addDataPoint(processItemId, timestamp, duration, false);
        }
        public void taskCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup, long userId, long execDuration, long totalDuration, String localProcessSnapshotId)
        {
            addDataPoint(processItemId, timestamp, execDuration, true);
        }
    }

    /**
     * The reports of the mode: the execution times of the current process's activities.
     */
    protected static class ExecutionTimeReportProcessor extends NodeTimeReportProcessor
    {
        /**
         * Built once per processor. Unlike the diagram query, it sets no process filter, so the
         * phase-2 processor receives events of every process and must filter them itself.
         */
        private final Timeline.EventQuery phase2EventQuery = new Timeline.EventQuery();

        public ExecutionTimeReportProcessor(NodeTimeVisualizationMode mode)
        {
            super(mode);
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
            // Passes the arguments in the constructor's own order, which differs from this
            // method's; min and max become the timeline bounds.
            return new ExecutionTimePhase1Processor(currentProcessGuid, tableItemsByItemId, taskSubObjectIds, userToProcessItemId,
                    statsByProcessItemId, timeChartDataByProcessItemId, min, max, userModel, seenBusinessDataFields);
        }

        protected Phase2Processor createPhase2Processor(String currentProcessGuid,
                LongObjectHashMap<Set<String>> userIdToProcessItems,
                Map<String, TimeDistributionAccumulator> activityToTimeDistribution,
                Map<String, StatsAccumulator> statsByProcessItemId, Set<String> taskSubObjectIds,
                Map<String, HistogramDataAccumulator> histogramDataByProcessItemId)
        {
            return new ExecutionTimePhase2Processor(currentProcessGuid, userIdToProcessItems, activityToTimeDistribution,
                    statsByProcessItemId, taskSubObjectIds, histogramDataByProcessItemId);
        }
    }

    /**
     * Adds the execution times of the current process's activities to their stats and time charts.
     */
    protected static class ExecutionTimePhase1Processor extends NodeTimeReportProcessor.Phase1Processor
    {
        public ExecutionTimePhase1Processor(String currentProcessGuid, Map<String, Object> tableItemsByItemId,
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
            // The base handling runs first for every event, whatever its process; only events of
            // the current local process then add a stats point and a time-chart point.
            super.processItemCompleted(context, timestamp, processGuid, processSnapshotId, instanceId, itemInstanceId, localProcessGuid, processItemId, duration, localProcessSnapshotId);
            if (currentProcessGuid.equals(localProcessGuid))
            {
                addStatsDataPoint(processItemId, duration, false);
                addTimeChartDataPoint(processItemId, timestamp, duration, false);
            }
        }
        public void taskCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup, long userId, long execDuration, long totalDuration, String localProcessSnapshotId)
        {
            // Mirrors the process-item case, but uses the task's execution duration and the flag
            // true.
            super.taskCompleted(context, timestamp, processGuid, processSnapshotId, instanceId, localProcessGuid, processItemId, serviceId, taskId, assignedGroup, userId, execDuration, totalDuration, localProcessSnapshotId);
            if (currentProcessGuid.equals(localProcessGuid))
            {
                addStatsDataPoint(processItemId, execDuration, true);
                addTimeChartDataPoint(processItemId, timestamp, execDuration, true);
            }
        }
    }

    /**
     * Adds the execution times of the current process's activities to their histograms.
     */
    protected static class ExecutionTimePhase2Processor extends NodeTimeReportProcessor.Phase2Processor
    {
        public ExecutionTimePhase2Processor(String currentProcessGuid, LongObjectHashMap<Set<String>> userIdToProcessItems,
                Map<String, NodeTimeReportProcessor.TimeDistributionAccumulator> activityToTimeDistribution,
                Map<String, StatsAccumulator> statsByProcessItemId, Set<String> taskSubObjectIds,
                Map<String, HistogramDataAccumulator> histogramDataByProcessItemId)
        {
            super(currentProcessGuid, userIdToProcessItems, activityToTimeDistribution, statsByProcessItemId,
                    taskSubObjectIds, histogramDataByProcessItemId);
        }

        public void processItemCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, long itemInstanceId, String localProcessGuid, String processItemId, long duration, String localProcessSnapshotId)
        {
            // The base handling runs first; only the current process adds the duration to its
            // histogram.
            super.processItemCompleted(context, timestamp, processGuid, processSnapshotId, instanceId, itemInstanceId, localProcessGuid, processItemId, duration, localProcessSnapshotId);
            if (currentProcessGuid.equals(localProcessGuid))
                addDurationDataPoint(processItemId, duration, false);
        }
        public void taskCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup, long userId, long execDuration, long totalDuration, String localProcessSnapshotId)
        {
            super.taskCompleted(context, timestamp, processGuid, processSnapshotId, instanceId, localProcessGuid, processItemId, serviceId, taskId, assignedGroup, userId, execDuration, totalDuration, localProcessSnapshotId);
            // Uses execDuration again, as in phase 1, so a task's stats and histogram describe the
            // same durations.
            if (currentProcessGuid.equals(localProcessGuid))
                addDurationDataPoint(processItemId, execDuration, true);
        }
    }
}
