/*
 * Colours diagram nodes by how long tasks waited before a user started them, using only
 * TaskStarted events and their waitDuration. Heat-map values come from each node's started count,
 * wait violations and wait total. Both collectors record a wait per task start, always flagged
 * true, and the counting collector gives activity completions an empty handler. The report phases
 * follow the same pattern as other node-time modes: the base processors see every event first, and
 * only the current process's task starts feed stats, time charts and histograms.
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
 * VisualizationMode where activities and participants are colored according to the time tasks wait before a user starts them:
 * the share of instances outside the range, the average or the total.
 */
public class WaitTimeVisualizationMode extends NodeTimeVisualizationMode
{
    /**
     * Created in a field initializer, so every getReportProcessor call returns this one instance.
     */
    private final WaitTimeReportProcessor reportProcessor = new WaitTimeReportProcessor(this);

    protected String getDisplayName()
    {
        return "Wait Time";
    }

    protected String getMetricGuid()
    {
        return CrossVersionMetricHelper.METRIC_WAIT_TIME_CLOCK;
    }

    public ReportProcessor getReportProcessor()
    {
        return reportProcessor;
    }

    protected Timeline.EventQuery getEventQueryForDiagram(BPDBusinessProcessDiagram diagram)
    {
        Timeline.EventQuery query = new Timeline.EventQuery();
        // Only task starts carry a wait, so the query asks for TaskStarted alone, scoped by guid
        // to the diagram's process; the cast throws for any other diagram implementation.
        query.setEventTypes(EnumSet.of(EventType.TaskStarted));
        query.setLocalProcessGuids(Collections.singleton(((BPDBusinessProcessDiagramImpl) diagram).getGuid()));
        return query;
    }

    /**
     * The share of instances outside the range, the average or the total, by analysis type; 0
     * for a node missing from a dataset.
     */
    protected double getRawValueFromTimeAccumulator(TimeAccumulator acc)
    {
        // A node missing from a dataset scores 0; the check must stay ahead of the field reads
        // below.
        if (acc == null)
            return 0;
        switch (analysisType)
        {
        case ANALYSIS_TYPE_THRESHOLD:
            // The divisor is the number of starts, not completions: with 2 of 8 starts outside the
            // range the share is 0.25. The cast to double keeps 2 / 8 from becoming 0.
            return acc.startedCount == 0 ? 0 : (double) acc.waitViolations / acc.startedCount;
        case ANALYSIS_TYPE_AVERAGE:
            // waitTotal 24000 over 8 starts gives 3000.0; zero starts returns 0 rather than NaN.
            return acc.startedCount == 0 ? 0 : (double) acc.waitTotal / acc.startedCount;
        default:
            // Any other analysis type returns the summed wait, undivided.
            return acc.waitTotal;
        }
    }

    protected String getText(TimeAccumulator acc)
    {
        // A node with an accumulator but no starts reads "No data"; a null accumulator is not
        // handled here and throws.
        if (acc.startedCount == 0)
            return "No data";
        // The threshold type labels the violation count and the others the summed wait, both
        // paired with startedCount.
        long measure = analysisType == ANALYSIS_TYPE_THRESHOLD ? acc.waitViolations : acc.waitTotal;
        return getValueDataPoint(measure, acc.startedCount).text;
    }

    protected DatasetProcessor createBpdHistogramDataCollector(BPDBusinessProcessDiagram diagram, Map<String, GraphStats> graphStatsBySubObjectId)
    {
        return new WaitTimeBpdHistogramDataCollector(diagram, graphStatsBySubObjectId);
    }

    protected DatasetProcessor createBpdPopupDataCollector(BPDBusinessProcessDiagram diagram, Map<String, GraphStats> graphStatsBySubObjectId, long minTime, long maxTime)
    {
        return new WaitTimeBpdPopupDataCollector(diagram, graphStatsBySubObjectId, minTime, maxTime);
    }

    /**
     * First pass over the wait times of a diagram's nodes: their counts and bounds.
     */
    public static class WaitTimeBpdHistogramDataCollector extends BpdHistogramDataCollector
    {
        public WaitTimeBpdHistogramDataCollector(BPDBusinessProcessDiagram diagram, Map<String, GraphStats> histogramStats)
        {
            super(diagram, histogramStats);
        }

        public void taskStarted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup, long userId, long waitDuration, String localProcessSnapshotId)
        {
            // Every wait here belongs to a task start, so the flag is always true in this mode.
            addDataPoint(processItemId, waitDuration, true);
        }
        /**
         * Activities that are not tasks never wait for a user, so their completions are left out.
         */
        public void processItemCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, long itemInstanceId, String localProcessGuid, String processItemId, long duration, String localProcessSnapshotId)
        {
        }
    }

    /**
     * Second pass over the wait times of a diagram's nodes, into the frozen buckets.
     */
    public static class WaitTimeBpdPopupDataCollector extends BpdPopupDataCollector
    {
        public WaitTimeBpdPopupDataCollector(BPDBusinessProcessDiagram diagram, Map<String, GraphStats> histogramStats, long minTime, long maxTime)
        {
            super(diagram, histogramStats, minTime, maxTime);
        }

        public void taskStarted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup, long userId, long waitDuration, String localProcessSnapshotId)
        {
            // Records each start's wait together with its timestamp.
            addDataPoint(processItemId, timestamp, waitDuration, true);
        }
    }

    /**
     * The reports of the mode: the wait times of the current process's activities.
     */
    protected static class WaitTimeReportProcessor extends NodeTimeReportProcessor
    {
        /**
         * Built once and shared by every getPhase2EventQuery call; it carries no guid filter, so
         * process filtering happens in the phase processors.
         */
        private final Timeline.EventQuery phase2EventQuery = new Timeline.EventQuery();

        public WaitTimeReportProcessor(NodeTimeVisualizationMode mode)
        {
            super(mode);
            // Phase 2 also asks for TaskCompleted, but the wait-time phase processors act only on
            // starts, so completions reach only the inherited base handling.
            phase2EventQuery.setEventTypes(EnumSet.of(EventType.TaskStarted, EventType.TaskCompleted));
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
            // Arguments are reordered for the constructor: the table items come before the task
            // ids, and min and max move after the time-chart map. Keep this aligned with that
            // parameter list.
            return new WaitTimePhase1Processor(currentProcessGuid, tableItemsByItemId, taskSubObjectIds, userToProcessItemId,
                    statsByProcessItemId, timeChartDataByProcessItemId, min, max, userModel, seenBusinessDataFields);
        }

        protected Phase2Processor createPhase2Processor(String currentProcessGuid,
                LongObjectHashMap<Set<String>> userIdToProcessItems,
                Map<String, TimeDistributionAccumulator> activityToTimeDistribution,
                Map<String, StatsAccumulator> statsByProcessItemId, Set<String> taskSubObjectIds,
                Map<String, HistogramDataAccumulator> histogramDataByProcessItemId)
        {
            // Arguments pass through in the order they were received.
            return new WaitTimePhase2Processor(currentProcessGuid, userIdToProcessItems, activityToTimeDistribution,
                    statsByProcessItemId, taskSubObjectIds, histogramDataByProcessItemId);
        }
    }

    /**
     * Adds the wait times of the current process's activities to their stats and time charts.
     */
    protected static class WaitTimePhase1Processor extends NodeTimeReportProcessor.Phase1Processor
    {
        public WaitTimePhase1Processor(String currentProcessGuid, Map<String, Object> tableItemsByItemId,
                Set<String> taskSubObjectIds, LongObjectHashMap<Set<String>> userToProcessItemId,
                Map<String, StatsAccumulator> statsByProcessItemId,
                Map<String, TimeChartDataAccumulator> timeChartAccumulatorByProcessItemId, long timelineMin,
                long timelineMax, UserModel userModel, Map<String, Integer> seenBusinessDataFields)
        {
            super(currentProcessGuid, tableItemsByItemId, taskSubObjectIds, userToProcessItemId, statsByProcessItemId,
                    timeChartAccumulatorByProcessItemId, timelineMin, timelineMax, userModel, seenBusinessDataFields);
        }

        public void taskStarted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup, long userId, long waitDuration, String localProcessSnapshotId)
        {
            // super first, so the base processor's own handling of a start happens for every
            // event, whatever its process.
            super.taskStarted(context, timestamp, processGuid, processSnapshotId, instanceId, localProcessGuid, processItemId, serviceId, taskId, assignedGroup, userId, waitDuration, localProcessSnapshotId);
            // Only starts in the current process are measured; currentProcessGuid must be non-null
            // or equals throws.
            if (currentProcessGuid.equals(localProcessGuid))
            {
                addStatsDataPoint(processItemId, waitDuration, true);
                // Each wait goes both to the node's stats and to its time chart at the start
                // timestamp.
                addTimeChartDataPoint(processItemId, timestamp, waitDuration, true);
            }
        }
    }

    /**
     * Adds the wait times of the current process's activities to their histograms.
     */
    protected static class WaitTimePhase2Processor extends NodeTimeReportProcessor.Phase2Processor
    {
        public WaitTimePhase2Processor(String currentProcessGuid, LongObjectHashMap<Set<String>> userIdToProcessItems,
                Map<String, NodeTimeReportProcessor.TimeDistributionAccumulator> activityToTimeDistribution,
                Map<String, StatsAccumulator> statsByProcessItemId, Set<String> taskSubObjectIds,
                Map<String, HistogramDataAccumulator> histogramDataByProcessItemId)
        {
            super(currentProcessGuid, userIdToProcessItems, activityToTimeDistribution, statsByProcessItemId,
                    taskSubObjectIds, histogramDataByProcessItemId);
        }

        public void taskStarted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup, long userId, long waitDuration, String localProcessSnapshotId)
        {
            // Base handling runs first for every start, keeping the base class's distribution and
            // user data complete.
            super.taskStarted(context, timestamp, processGuid, processSnapshotId, instanceId, localProcessGuid, processItemId, serviceId, taskId, assignedGroup, userId, waitDuration, localProcessSnapshotId);
            // Only the current process's task starts add their wait to the histogram, always
            // flagged true.
            if (currentProcessGuid.equals(localProcessGuid))
                addDurationDataPoint(processItemId, waitDuration, true);
        }
    }
}
