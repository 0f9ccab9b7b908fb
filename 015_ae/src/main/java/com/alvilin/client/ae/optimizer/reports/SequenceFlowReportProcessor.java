/*
 * Builds a report on one selected sequence flow: how many traversal events it has in each of the
 * optimizer's two datasets, with a trend chart. processDatasets fills the shared fields from the
 * OptimizationSingleton selection, and createPageContents draws from those fields. When the
 * selection changes, updateSelectedItems runs clearOldState, processDatasets and
 * createPageContents in that order. TraversalCounter does the counting by replaying a dataset's
 * events into a time-bucketed accumulator.
 */
package com.alvilin.client.ae.optimizer.reports;

import com.alvilin.analysis.EventType;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.controller.BPDSequenceFlowEditPart;
import com.alvilin.client.ae.optimizer.OptimizationSingleton;
import com.alvilin.client.ae.optimizer.graphs.LineChart;
import com.alvilin.client.ae.optimizer.util.SwtUtils;
import com.alvilin.client.ae.optimizer.util.TimeChartDataAccumulator;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.data.analysis.datasets.DatasetProcessor;
import com.alvilin.data.analysis.datasets.Timeline;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

/**
 * Report for a selected sequence flow: how often the flow was traversed in each dataset, and
 * the traversals over time.
 */
public class SequenceFlowReportProcessor extends AbstractReportProcessor
{
    /**
     * Passed to each TimeChartDataAccumulator as the bucket count over its timeline's minimum to
     * maximum time.
     */
    private static final int NUM_TIME_BUCKETS = 50;

    private OptimizationSingleton os = OptimizationSingleton.getInstance();

    private BPDFlowImpl flow;
    private TimeChartDataAccumulator traversals1;
    private TimeChartDataAccumulator traversals2;
    /**
     * Numbered 1 and 2 after the two datasets, which the label shows as A and B. When a dataset is
     * absent, its count stays 0 and its accumulator stays null.
     */
    private int count1;
    private int count2;
    private Composite parent;
    private Composite rootControl;

    public void clearOldState()
    {
        flow = null;
        traversals1 = null;
        traversals2 = null;
        count1 = 0;
        count2 = 0;
    }

    /**
     * Counts the traversals of the first selected flow in the datasets; nothing when no sequence
     * flow of a diagram is selected.
     */
    public void processDatasets()
    {
        List selectedItems = os.getSelectedItems();
        Object currentItem = os.getCurrentEditorItem();
        // Returns with the fields untouched unless the first selected item is a sequence flow and
        // the current editor item is a process diagram. Only that first item is reported.
        if (selectedItems == null || selectedItems.isEmpty() || !(selectedItems.get(0) instanceof BPDSequenceFlowEditPart)
                || !(currentItem instanceof BPDBusinessProcessDiagramImpl))
            return;
        flow = (BPDFlowImpl) ((BPDSequenceFlowEditPart) selectedItems.get(0)).getModel();
        // The diagram's GUID limits the event query to this process, and the tracking id picks
        // this flow out among that process's traversals.
        String processGuid = ((BPDBusinessProcessDiagramImpl) currentItem).getGuid();

        Timeline tl1 = os.getDataset1();
        Timeline tl2 = os.getDataset2();
        if (tl1 != null)
        {
            TraversalCounter counter = new TraversalCounter(processGuid, flow.getTrackingId(), tl1);
            traversals1 = counter.traversals;
            // The constructor plays the events through the counter, so its fields are read
            // straight away.
            count1 = counter.count;
        }
        if (tl2 != null)
        {
            TraversalCounter counter = new TraversalCounter(processGuid, flow.getTrackingId(), tl2);
            traversals2 = counter.traversals;
            count2 = counter.count;
        }
    }

    public void createPageContents(Composite parent)
    {
        this.parent = parent;
        // parent is kept even when nothing is drawn, so a later updateSelectedItems can build into
        // it once a flow with data is selected.
        if (flow == null || traversals1 == null && traversals2 == null)
            return;
        rootControl = new Composite(parent, SWT.NONE);
        rootControl.setLayoutData(SwtUtils.getAreaGridData());
        rootControl.setLayout(new GridLayout(1, false));
        rootControl.setBackground(parent.getBackground());
        TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
        TWSection section = newSection(toolkit, rootControl);
        // A flow whose name is null or empty is titled by its tracking id.
        String name = flow.getName() == null || flow.getName().length() == 0 ? flow.getTrackingId() : flow.getName();
        section.setText("Traversals of flow \"" + name + "\"");
        Composite client = toolkit.createComposite(section);
        section.setClient(client);
        client.setLayoutData(SwtUtils.getAreaGridData());
        client.setLayout(new GridLayout(1, false));

        // When only the second dataset is present, the label reads "A: 0 traversals" followed by
        // B's count, because count1 stays 0.
        if (traversals2 == null)
            addLabel(client, count1 + " traversals");
        else
            addLabel(client, "A: " + count1 + " traversals\nB: " + count2 + " traversals");

        LineChart chart = new LineChart(false);
        chart.setXScaleVisible(false);
        if (traversals2 != null)
            addTimePeriodSeries("tl2", traversals2, chart, false);
        if (traversals1 != null)
            addTimePeriodSeries("tl1", traversals1, chart, false);
        chart.setTitle("Traversal Trend");
        // The chart is 400 wide when a second series is shown and 250 otherwise, with a height of
        // 150 either way.
        chart.renderToComposite(client, traversals2 == null ? 250 : 400, 150);
    }

    /**
     * Another flow may have been selected: the report is computed and built again.
     */
    public void updateSelectedItems()
    {
        // The old controls are disposed before rebuilding; otherwise a second report composite
        // would be added to parent next to the first.
        if (rootControl != null && !rootControl.isDisposed())
            rootControl.dispose();
        rootControl = null;
        // This must come first because processDatasets may return without touching the fields, and
        // the stale flow and counts would then be drawn again.
        clearOldState();
        processDatasets();
        if (parent != null && !parent.isDisposed())
            createPageContents(parent);
    }

    public void updateTimeWindowHighlights()
    {
        // not applicable to this report
    }

    /**
     * Counts the traversals of one flow of one process, over the span of the timeline.
     */
    private static class TraversalCounter extends DatasetProcessor.Stub
    {
        private final String flowId;
        private final TimeChartDataAccumulator traversals;
        private int count;

        TraversalCounter(String processGuid, String flowId, Timeline tl)
        {
            this.flowId = flowId;
            this.traversals = new TimeChartDataAccumulator(tl.getMinimumTime(), tl.getMaximumTime(), NUM_TIME_BUCKETS);
            Timeline.EventQuery query = new Timeline.EventQuery();
            query.setEventTypes(EnumSet.of(EventType.FlowTraversed));
            query.setLocalProcessGuids(Collections.singleton(processGuid));
            tl.getCursor(null, query).playEventsForward(null, this, null);
        }

        public void flowTraversed(Timeline.EventContext context, long timestamp, String processGuid,
            String processSnapshotId, long instanceId, String localProcessGuid, String flowId, String localProcessSnapshotId)
        {
            // Compared with this.flowId because the callback's own flowId parameter shadows the
            // field. Each match adds one to its time bucket and one to the total.
            if (this.flowId.equals(flowId))
            {
                traversals.addDataPoint(timestamp, 1);
                count++;
            }
        }
    }
}
