/*
 * Extends the default node report with an Efficiency column, computed as a flow object's expected
 * time divided by its observed duration and shown as a rounded percentage. createPhase1Processor
 * substitutes EfficiencyProcessor, which builds EfficiencyTableItem rows carrying that ratio.
 * mergeItems copies a computed ratio into an existing row, and CountTableLabelProvider formats
 * column 7 while leaving the others to the default provider. Rows with no usable duration keep -1
 * and show a blank cell.
 */
package com.alvilin.client.ae.optimizer.visualization;

import com.gartaro.langutil.collections.primitive.LongObjectHashMap;
import com.alvilin.bpd.model.runtime.BPDTrackedField;
import com.alvilin.client.ae.optimizer.reports.AbstractReportProcessorWithTableReports;
import com.alvilin.client.ae.optimizer.util.StatsAccumulator;
import com.alvilin.data.analysis.datasets.Timeline;
import com.alvilin.optimizer.scenario.util.UserModel;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;

public class EfficiencyReportProcessor extends DefaultNodeReportProcessor {

    public EfficiencyReportProcessor(VisualizationMode mode) {
        super(mode);
    }

    @Override
    protected void createAdditionalColumns(Table table) {
        // CountTableLabelProvider reads efficiency at index 7, so this column must land at that
        // index.
        addColumn(table, "Efficiency", 75, SWT.RIGHT);
    }

    @Override
    protected ITableLabelProvider createTableLabelProvider(BPDTrackedField[] fieldsByColumn) {
        return new CountTableLabelProvider(fieldsByColumn);
    }

    protected static class CountTableLabelProvider extends DefaultTableLabelProvider {

        private static final int COLUMN_EFFICIENCY = 7;

        public CountTableLabelProvider(BPDTrackedField[] fieldsByColumn) {
            super(fieldsByColumn);
        }

        @Override
        public String getColumnText(Object element, int columnIndex) {
            String retval;
            if (element == null) {
                retval = "";
            } else {
                // Every non-null row is assumed to be an EfficiencyTableItem; a plain TableItem
                // would throw ClassCastException here.
                EfficiencyTableItem item = (EfficiencyTableItem) element;
                switch (columnIndex) {
                    case COLUMN_EFFICIENCY:
                        // A value of -1 means no ratio was computed and shows blank. Example:
                        // 0.834 times 100 rounds to 83, giving "83%"; 1.25 gives "125%".
                        retval = (item.getEfficiency() == -1) ? "" : String.valueOf(Math.round(item.getEfficiency() * 100) + "%");
                        break;
                    default:
                        retval = super.getColumnText(element, columnIndex);
                }
            }
            return retval;
        }
    }

    @Override
    protected DefaultNodeReportProcessor.Phase1Processor createPhase1Processor(String processGuid, long min1, long max1, Map<String, Object> tableItemsByItemId, Set<String> taskSubObjectIds, LongObjectHashMap<Set<String>> userToLocalProcessItemIds, UserModel userModel, Map<String, Integer> seenBusinessDataFields) {
        // The argument order differs from the parent's: taskSubObjectIds comes after
        // statsByProcessItemId, and EfficiencyProcessor restores the parent order in its super
        // call.
        return new EfficiencyProcessor(processGuid, tableItemsByItemId, userToLocalProcessItemIds, statsByProcessItemId, taskSubObjectIds, min1, max1, userModel, seenBusinessDataFields);
    }

    protected static class EfficiencyProcessor extends DefaultNodeReportProcessor.Phase1Processor {
        /**
         * Only assigned and returned by createTableItem; it holds the most recently built row.
         */
        private EfficiencyTableItem lastItemCreated;

        public EfficiencyProcessor(String currentProcessGuid, Map<String, Object> tableItemsByItemId, LongObjectHashMap<Set<String>> userToProcessItemId, Map<String, StatsAccumulator> statsByProcessItemId, Set<String> taskSubObjectIds, long timelineMin, long timelineMax, UserModel userModel, Map<String, Integer> seenBusinessDataFields) {
            super(currentProcessGuid, tableItemsByItemId, taskSubObjectIds, userToProcessItemId, statsByProcessItemId, timelineMin, timelineMax, userModel, seenBusinessDataFields);
        }

        @Override
        protected TableItem createTableItem(String localProcessSnapshotId, String localProcessGuid, String flowObjectId, long instanceId, Date createDate,
                                            Date endDate, long totalTime, String assignedGroup, String user,
                                            List<BusinessDataValue> businessData, long duration, long waitDuration, long execDuration
        ) {
            lastItemCreated = new EfficiencyTableItem(localProcessGuid, flowObjectId, instanceId, createDate, endDate,
                    totalTime, assignedGroup, user, businessData, userModel);
            // Expected time is looked up per snapshot, process and flow object.
            long expectedTime = CrossVersionMetricHelper.getInstance().getExpectedTime(localProcessSnapshotId, localProcessGuid, flowObjectId);

            // Example: expected 600 and duration 800 give 0.75, shown as "75%". If duration is 0
            // and execDuration is 300, the result is 2.0, shown as "200%". When both are zero or
            // less, efficiency stays -1, and waitDuration is never used.
            if (duration > 0) { //Prefer transition time
                lastItemCreated.setEfficiency((double) expectedTime / duration);
            } else if (execDuration > 0) {  //Second best is execution time
                lastItemCreated.setEfficiency((double) expectedTime / execDuration);
            }
            return lastItemCreated;
        }

        @Override
        public void processItemCompleted(Timeline.EventContext context, long timestamp,
                String processGuid, String processSnapshotId, long instanceId,
                long itemInstanceId, String localProcessGuid, String processItemId,
                long duration, String localProcessSnapshotId) {
            // Adds nothing to the parent's handling of completed items.
            super.processItemCompleted(context, timestamp, processGuid, processSnapshotId, instanceId,
                    itemInstanceId, localProcessGuid, processItemId, duration, localProcessSnapshotId);

        }

        /**
         * Merges the specified incoming TableItem into the existing TableItem
         * This provides us a good place for overriding/customizing child classes
         *
         * @param obj1 The object to use as a source
         * @param obj2 The object to use as a destination
         */
        @Override
        protected void mergeItems(TableItem obj1, TableItem obj2) {
            // The base merge runs first, then efficiency is handled separately.
            super.mergeItems(obj1, obj2);
            EfficiencyTableItem newData = (EfficiencyTableItem) obj1;
            EfficiencyTableItem existing = (EfficiencyTableItem) obj2;

            // A -1 from the incoming row never erases an existing ratio, while any valid incoming
            // ratio replaces the stored one outright instead of combining with it.
            if (newData.getEfficiency() >= 0) {
                existing.setEfficiency(newData.getEfficiency());
            }
        }

    }

    @SuppressWarnings("serial")
    private static class EfficiencyTableItem extends TableItem {
        /**
         * Stays at -1 until a ratio is computed, which both the label provider and mergeItems
         * treat as no value.
         */
        protected double efficiency = -1;

        public EfficiencyTableItem(String localProcessGuid, String flowObjectId, long instanceId, Date createDate,
                Date endDate, long totalTime, String assignedGroup, String user, List<BusinessDataValue> businessData, UserModel userModel) {
            super(localProcessGuid, flowObjectId, instanceId, createDate, endDate, totalTime, assignedGroup, user, businessData, userModel);
        }

        public double getEfficiency() {
            return efficiency;
        }

        public void setEfficiency(double efficiency) {
            this.efficiency = efficiency;
        }
    }
}
