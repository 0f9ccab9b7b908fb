/*
 * Builds a table report for the item open in the editor by replaying events from one or two
 * timelines held by OptimizationSingleton. processDatasets moves a lone second dataset into the
 * first slot, stretches the shorter time window to the longer one's length, then plays each
 * timeline forward through a Phase1Processor from createPhase1Processor. Each processor fills its
 * own dataset's maps, while statsByProcessItemId and taskSubObjectIds are shared by both runs.
 * clearOldState empties these collections between runs, and createPageContents picks a process or
 * participant report from the editor item.
 */
package com.alvilin.client.ae.optimizer.visualization;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.primitive.LongObjectHashMap;
import com.alvilin.analysis.EventType;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDTrackedField;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.optimizer.OptimizationSingleton;
import com.alvilin.client.ae.optimizer.reports.AbstractReportProcessorWithTableReports;
import com.alvilin.client.ae.optimizer.util.StatsAccumulator;
import com.alvilin.client.persistence.Participant;
import com.alvilin.data.analysis.datasets.Timeline;
import com.alvilin.optimizer.scenario.util.UserModel;

import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

/**
 * Base class for processing default node report data.
 */
public class DefaultNodeReportProcessor extends AbstractReportProcessorWithTableReports {

    protected Composite rootControl;
    /**
     * One query instance, restricted by the constructor, is reused for every phase-1 replay
     * through getPhase1EventQuery.
     */
    protected Timeline.EventQuery eventQuery = new Timeline.EventQuery();
    protected final VisualizationMode mode;

    public DefaultNodeReportProcessor(VisualizationMode mode) {
        this.mode = mode;
        // Only these five event types reach the phase-1 processor; every other timeline event is
        // skipped during replay.
        eventQuery.setEventTypes(EnumSet.of(
                EventType.ProcessItemStarted,
                EventType.ProcessItemCompleted,
                EventType.TaskCreated,
                EventType.TaskStarted,
                EventType.TaskCompleted));
    }

    /**
     * Filled while replaying dataset 1 only; dataset 2 gets the separate map below so results from
     * the two runs never mix.
     */
    protected final LongObjectHashMap<Set<String>> userToLocalProcessItemIds1 = new LongObjectHashMap<Set<String>>();
    protected final LongObjectHashMap<Set<String>> userToLocalProcessItemIds2 = new LongObjectHashMap<Set<String>>();
    /**
     * Handed to both phase-1 processors, so statistics from both datasets accumulate in this one
     * map.
     */
    protected final Map<String, StatsAccumulator> statsByProcessItemId = CollectionsFactory.newHashMap();
    /**
     * Also shared by both replays, unlike the per-dataset user maps.
     */
    protected final Set<String> taskSubObjectIds = CollectionsFactory.newHashSet();

    @Override
    public void clearOldState() {
        super.clearOldState();

        // The collections are final, so they are cleared in place; without this a new replay would
        // add onto the previous run's results.
        statsByProcessItemId.clear();
        taskSubObjectIds.clear();
        userToLocalProcessItemIds1.clear();
        userToLocalProcessItemIds2.clear();
    }

    @Override
    protected ITableLabelProvider createTableLabelProvider(BPDTrackedField[] fieldsByColumn) {
        return new DefaultTableLabelProvider(fieldsByColumn);

    }

    @Override
    public void createPageContents(Composite rootControl) {
        OptimizationSingleton os = OptimizationSingleton.getInstance();
        // Returning here leaves rootControl as set by any earlier call.
        if (OptimizationSingleton.getInstance().getDatasetCount() == 0)
            return;  //Cannot generate report if there is no data...
        this.rootControl = rootControl;
        TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), rootControl.getDisplay());
        Object currentItem = os.getCurrentEditorItem();
        Set<String> selectedItemIds = os.getExplodedSelectedItemIds();
        // Editor items that are neither a diagram nor a participant produce no page content.
        if (currentItem instanceof BPDBusinessProcessDiagram) {
            //Selection is a BPD - draw the process report
            generateProcessReport(rootControl, toolkit, (BPDBusinessProcessDiagram) currentItem, selectedItemIds);

        } else if (currentItem instanceof Participant) {
            //Selection is a participant - do participant report
            generateParticipantReport(rootControl, toolkit, (Participant) currentItem, selectedItemIds);
        }
    }

    /**
     * Empty here, so participant selections show nothing unless a subclass overrides this.
     */
    protected void generateParticipantReport(Composite rootControl, TWToolkit toolkit, Participant participant, Set<String> selectedItemIds) {

    }

    @Override
    protected void generateProcessReport(Composite rootControl, TWToolkit toolkit, BPDBusinessProcessDiagram diagram, Set<String> selectedItemIds) {
        super.generateProcessReport(rootControl, toolkit, diagram, selectedItemIds);
    }

    @Override
    public void processDatasets() {
        OptimizationSingleton os = OptimizationSingleton.getInstance();
        Timeline tl1 = os.getDataset1();
        Timeline tl2 = os.getDataset2();
        // With no dataset loaded, all collections stay as clearOldState left them.
        if (tl1 == null && tl2 == null) {
            return;
        }
        // A lone second dataset is treated as dataset 1, so it fills the dataset-1 collections and
        // uses the first window.
        if (tl1 == null) {
            tl1 = tl2;
            tl2 = null;
        }
        Object currentItem = os.getCurrentEditorItem();

        // Any other editor item leaves every collection untouched.
        if (currentItem instanceof BPDBusinessProcessDiagramImpl) {
            BPDBusinessProcessDiagramImpl bpd = (BPDBusinessProcessDiagramImpl) currentItem;
            String processGuid = bpd.getGuid();
            long min1 = tl1.getMinimumTime();
            long max1 = tl1.getMaximumTime();
            // These zeros are only passed on when a second timeline exists, and then they are
            // overwritten.
            long min2 = 0;
            long max2 = 0;
            //Extend the shorter time window to the length of the longer one
            if (tl2 != null) {
                min2 = tl2.getMinimumTime();
                max2 = tl2.getMaximumTime();
                // Only the end of the shorter window moves; minimums never change. Example: tl1
                // spans 100 to 200 and tl2 spans 500 to 800, so max1 becomes 100 + 300 = 400. With
                // equal spans the else branch leaves max2 unchanged.
                if (max2 - min2 > max1 - min1) {
                    max1 = min1 + (max2 - min2);
                } else {
                    max2 = min2 + (max1 - min1);
                }
            }
            {
                // Each replay gets its own window, table-item map, user map and seen-fields map,
                // plus the user model from the scenario that produced that timeline.
                tl1.getCursor(null,
                        getPhase1EventQuery()).playEventsForward(null,
                        createPhase1Processor(processGuid, min1, max1, tableItemsByItemId1, taskSubObjectIds, userToLocalProcessItemIds1, tl1.getGeneratingScenarioContext().getUserModel(), seenBusinessDataFields1), null);
                if (tl2 != null) {
                    tl2.getCursor(null,
                            getPhase1EventQuery()).playEventsForward(null,
                            createPhase1Processor(processGuid, min2, max2, tableItemsByItemId2, taskSubObjectIds, userToLocalProcessItemIds2, tl2.getGeneratingScenarioContext().getUserModel(), seenBusinessDataFields2), null);
                }
            }
        }
    }

    /**
     * Subclass hook for swapping the processor; the result always receives this instance's
     * statsByProcessItemId rather than a parameter, and min1/max1 carry whichever dataset's window
     * is being replayed.
     */
    protected Phase1Processor createPhase1Processor(String processGuid, long min1, long max1, Map<String, Object> tableItemsByItemId, Set<String> taskSubObjectIds, LongObjectHashMap<Set<String>> userToLocalProcessItemIds, UserModel userModel, Map<String, Integer> seenBusinessDataFields) {
        return new Phase1Processor(processGuid, tableItemsByItemId, taskSubObjectIds, userToLocalProcessItemIds, statsByProcessItemId, min1, max1, userModel, seenBusinessDataFields);
    }

    protected static class Phase1Processor extends TableReportsPhase1Processor {

        public Phase1Processor(String currentProcessGuid, Map<String, Object> tableItemsByItemId, Set<String> taskSubObjectIds, LongObjectHashMap<Set<String>> userToProcessItemId, Map<String, StatsAccumulator> statsByProcessItemId, long timelineMin, long timelineMax, UserModel userModel, Map<String, Integer> seenBusinessDataFields) {
            super(currentProcessGuid, tableItemsByItemId, taskSubObjectIds, userToProcessItemId, statsByProcessItemId, timelineMin, timelineMax, userModel, seenBusinessDataFields);
        }

        @Override
        protected TableItem createTableItem(String localProcessSnapshotId, String localProcessGuid, String flowObjectId, long instanceId, Date createDate,
                                            Date endDate, long totalTime, String assignedGroup, String user,
                                            List<BusinessDataValue> businessData, long duration, long waitDuration, long execDuration) {
            // Builds a plain row, ignoring the snapshot id and the duration, waitDuration and
            // execDuration arguments.
            return new AbstractReportProcessorWithTableReports.TableItem(localProcessGuid, flowObjectId, instanceId, createDate, endDate,
                    totalTime, assignedGroup, user, businessData, userModel);
        }
    }

    /**
     * Overridable hook; by default it returns the query restricted in the constructor.
     */
    protected Timeline.EventQuery getPhase1EventQuery() {
        return eventQuery;
    }

    @Override
    public void updateTimeWindowHighlights() {
    }
}
