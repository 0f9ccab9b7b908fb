/*
 * Measures efficiency, the ratio of expected to actual work time, for process items and
 * participants in one or two loaded timelines, and turns it into node colors, labels, hover charts
 * and smart-start rankings. A property change while this mode is active clears the four
 * accumulator maps and replays each timeline through TimelineProcessor to refill them. It then
 * builds per-task hover charts with BpdHoverProcessor and rebuilds the color sliders. The getValue
 * and getScaledValue methods read the maps afterwards, and colors exist only once addControls has
 * created sliders. With two timelines, values come from getPercentageDifference between the two
 * efficiencies rather than from raw efficiency.
 */
package com.alvilin.client.ae.optimizer.visualization;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.analysis.EventType;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.runtime.BPDFlow;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.ae.analyzer.smartstart.ActivityElement;
import com.alvilin.client.ae.analyzer.smartstart.DefaultSmartStartProvider;
import com.alvilin.client.ae.analyzer.smartstart.SmartStartProvider;
import com.alvilin.client.ae.analyzer.smartstart.SmartStartProviderFactory;
import com.alvilin.client.ae.optimizer.graphs.LineChart;
import com.alvilin.client.ae.optimizer.reports.ReportProcessor;
import com.alvilin.client.ae.optimizer.util.BpdHelper;
import com.alvilin.client.ae.optimizer.util.ColorHelper;
import com.alvilin.client.ae.optimizer.util.ComputationHelper;
import com.alvilin.client.ae.optimizer.util.ProcessItemKey;
import com.alvilin.client.ae.optimizer.util.SwtUtils;
import com.alvilin.client.ae.optimizer.util.TimeBucketMap;
import com.alvilin.client.ae.optimizer.views.VisualizationSettingsView;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.data.analysis.datasets.DatasetProcessor;
import com.alvilin.data.analysis.datasets.Timeline;
import com.alvilin.optimizer.scenario.util.UserModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class EfficiencyVisualizationMode extends AbstractVisualizationMode
    implements PropertyChangeListener, SmartStartProviderFactory
{
    public EfficiencyVisualizationMode()
    {
        // Field initializers have already run at this point, so the maps and report processor
        // exist before any property change can arrive.
        os.addPropertyChangeListener(this);
    }

    /**
     * Created once with this mode and returned unchanged by getReportProcessor.
     */
    private EfficiencyReportProcessor reportProcessor = new EfficiencyReportProcessor(this);

    /**
     * Accumulators for the first dataset keyed by process item; when only one timeline is loaded,
     * its data always lands here, because rescanDatasets moves a lone second timeline into the
     * first slot.
     */
    private final Map<ProcessItemKey, EfficiencyAccumulator> processDataPoints1 = CollectionsFactory.newHashMap();
    /**
     * Second-dataset accumulators, filled only when both timelines are present.
     */
    private final Map<ProcessItemKey, EfficiencyAccumulator> processDataPoints2 = CollectionsFactory.newHashMap();
    /**
     * Per-participant accumulators for the first dataset; only task events with a positive user id
     * feed these.
     */
    private final Map<ID<POType.Participant>, EfficiencyAccumulator> orgDataPoints1
        = CollectionsFactory.newHashMap();
    private final Map<ID<POType.Participant>, EfficiencyAccumulator> orgDataPoints2
        = CollectionsFactory.newHashMap();
    /**
     * Hover charts keyed by process item id, matched in getHoverPopup against the flow object's
     * BPMN object id; this stays null until the first rescan with at least one timeline, and
     * clearState does not reset it.
     */
    private Map<String, IFigure> hovers;

    /**
     * colorSlider2 is non-null exactly when the two-dataset slider pair is shown, and the
     * non-forced rebuild logic relies on that to detect a mismatch with the dataset count.
     */
    private FadingRangeSlider colorSlider1;
    private FadingRangeSlider colorSlider2;

    public void addControls(Composite settingsPanel)
    {
        // Clearing earlier controls first keeps repeated calls from stacking duplicate panels and
        // sliders.
        removeControls(settingsPanel);
        Composite panel = new Composite(settingsPanel, SWT.NONE);
        panel.setLayoutData(SwtUtils.getAreaGridData(2, 1));
        panel.setLayout(new GridLayout(2, false));
        panel.setBackground(VisualizationSettingsView.COLOR_BACKGROUND);
        controls.add(panel);
        // Forced so that sliders are always rebuilt inside the new panel, since any previous ones
        // were dropped by removeControls.
        fixColorSlidersIfNecessary(true, panel);
        addLegend(settingsPanel, ColorHelper.COLOR_WHITE, ColorHelper.COLOR_BLUE, ColorHelper.COLOR_RED,
            ColorHelper.COLOR_BLUE);
    }

    public void removeControls(Composite settingsPanel)
    {
        // Nulling the sliders makes the slider-refresh path a no-op and makes color lookups return
        // null until addControls runs again.
        super.removeControls(settingsPanel);
        colorSlider1 = null;
        colorSlider2 = null;
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        // Events are ignored while another mode is active, so inactive modes do not rescan
        // timelines.
        if (this != os.getVisualizationMode())
            return;
        String propertyName = evt.getPropertyName();
        if ("visualizationMode".equals(propertyName) ||
            "datasets".equals(propertyName) ||
            "currentEditor".equals(propertyName))
        {
            // Any of these three properties can change which data or which diagram is shown, so
            // everything is recomputed from scratch.
            setCurrentEditorItem(os.getCurrentEditorItem());
        }
    }

    private void setCurrentEditorItem(Object o)
    {
        // Order matters: maps are cleared before rescanning so stale items disappear, and sliders
        // are rebuilt last because the single-dataset range depends on the freshly computed
        // maximum efficiency.
        clearState();
        rescanDatasets();
        fixColorSlidersIfNecessary(true);
    }

    private void clearState()
    {
        processDataPoints1.clear();
        processDataPoints2.clear();
        orgDataPoints1.clear();
        orgDataPoints2.clear();
    }

    private void rescanDatasets()
    {
        Timeline tl1 = os.getDataset1();
        Timeline tl2 = os.getDataset2();

        // With no timelines the maps stay empty, and hovers and the smart-start provider are left
        // as they were.
        if (tl1 == null && tl2 == null)
            return;

        if (tl1 != null && tl2 != null)
        {
            scanDataset(tl1, processDataPoints1, orgDataPoints1);
            scanDataset(tl2, processDataPoints2, orgDataPoints2);
        }
        else
        {
            // A lone second timeline is moved into the first slot so that lookups for one dataset,
            // which read only the "1" maps, find its data.
            if (tl1 == null)
            {
                tl1 = tl2;
                tl2 = null;
            }
            scanDataset(tl1, processDataPoints1, orgDataPoints1);
        }

        // tl2 is null here whenever only one timeline exists, so hover building produces
        // single-series charts.
        hovers = buildHovers(tl1, tl2);
        os.setSmartStartProvider(new EfficiencySmartStartProvider());
    }

    public SmartStartProvider createSmartStartProvider()
    {
        return new EfficiencySmartStartProvider();
    }

    private void scanDataset(Timeline t, Map<ProcessItemKey, EfficiencyAccumulator> outputProcessDataPoints,
        Map<ID<POType.Participant>, EfficiencyAccumulator> outputOrgDataPoints)
    {
        // A fresh processor per timeline keeps its set of task keys separate between the two
        // datasets.
        new TimelineProcessor(outputProcessDataPoints, outputOrgDataPoints,
            t.getGeneratingScenarioContext().getUserModel()).playTimeline(t);
    }

    private void fixColorSlidersIfNecessary()
    {
        fixColorSlidersIfNecessary(false);
    }

    private void fixColorSlidersIfNecessary(boolean force)
    {
        // Does nothing until addControls has created the sliders, because the parent composite
        // comes from the first slider, nor once the view has disposed them.
        if (colorSlider1 != null && !colorSlider1.isDisposed())
            fixColorSlidersIfNecessary(force, colorSlider1.getParent());
    }

    /**
     * Without force, sliders are rebuilt only when the current layout does not match the dataset
     * count, which colorSlider2 reveals: two datasets need a red-to-white slider over -100..0 and
     * a white-to-blue slider over 0..100 percent change; otherwise one white-to-blue slider spans
     * 0 to the maximum efficiency in percent.
     */
    private void fixColorSlidersIfNecessary(boolean force, Composite parent)
    {
        int count = os.getDatasetCount();
        if (count == 2 &&
            (force || colorSlider2 == null))
        {
            if (colorSlider1 != null)
                colorSlider1.dispose();
            if (colorSlider2 != null)
                colorSlider2.dispose();
            colorSlider1 = createColorSlider(parent, ColorHelper.COLOR_RED, ColorHelper.COLOR_WHITE, 1, -100, 0, FORMATTING_TYPE_PERCENT);
            colorSlider2 = createColorSlider(parent, ColorHelper.COLOR_WHITE, ColorHelper.COLOR_BLUE, 1, 0, 100, FORMATTING_TYPE_PERCENT);
        }
        else if (count != 2 &&
            (force || colorSlider2 != null))
        {
            if (colorSlider1 != null)
                colorSlider1.dispose();
            if (colorSlider2 != null)
                colorSlider2.dispose();
            long min = 0;
            // For example, a maximum efficiency of 1.5 gives a slider from 0 to 150; the cast
            // truncates, so 1.257 gives 125.
            long max = (long)(getMaxEfficiency() * 100);
            colorSlider1 = createColorSlider(parent, ColorHelper.COLOR_WHITE, ColorHelper.COLOR_BLUE, 2, min, max, FORMATTING_TYPE_PERCENT);
            colorSlider2 = null;
        }
        // The layout runs even when nothing was rebuilt.
        parent.layout(true, true);
    }

    private double getMaxEfficiency()
    {
        // Starting at 1 keeps the single-dataset slider at least 0..100 percent even when every
        // item is below full efficiency or no data exists.
        double max = 1;
        Object currentItem = os.getCurrentEditorItem();
        // Only first-dataset accumulators for items in the diagram being edited, or for the single
        // edited participant, are considered; other editor items keep the maximum at 1.
        if (currentItem instanceof BPDBusinessProcessDiagramImpl)
        {
            List<BPDFlowObjectImpl> flowObjects = BpdHelper.getFlowObjects((BPDBusinessProcessDiagramImpl)currentItem);
            for (BPDFlowObjectImpl flowObject : flowObjects)
            {
                ProcessItemKey key = new ProcessItemKey(flowObject);
                EfficiencyAccumulator acc = processDataPoints1.get(key);
                if (acc != null && acc.getEfficiency() > max)
                {
                    max = acc.getEfficiency();
                }
            }
        }
        else if (currentItem instanceof Participant)
        {
            Participant participant = (Participant) currentItem;
            ID<POType.Participant> participantId = participant.getId();
            EfficiencyAccumulator acc = orgDataPoints1.get(participantId);
            if (acc != null && acc.getEfficiency() > max)
            {
                max = acc.getEfficiency();
            }
        }
        return max;
    }

    public DataPoint getValue(BPDFlowObject flowObject)
    {
        ProcessItemKey key = new ProcessItemKey(flowObject);
        // One dataset shows raw efficiency; two show the change between them; any other count,
        // including zero, yields no data point.
        switch (os.getDatasetCount())
        {
            case 1:
            {
                EfficiencyAccumulator acc = processDataPoints1.get(key);
                return acc == null ? null : toDataPoint(acc);
            }

            case 2:
            {
                EfficiencyAccumulator acc1 = processDataPoints1.get(key);
                EfficiencyAccumulator acc2 = processDataPoints2.get(key);
                // If only one side has data, the missing side's efficiency counts as 0 in the
                // comparison.
                return acc1 == null && acc2 == null ? null : toDataPoint(acc1, acc2);
            }

            default:
            {
                return null;
            }
        }
    }

    public DataPoint getValue(BPDFlow flow)
    {
        // Efficiency is recorded only for process items and participants, never for sequence
        // flows, so flows get no data point.
        return null;
    }

    public DataPoint getValue(Participant participant)
    {
        ID<POType.Participant> participantId = participant.getId();
        switch (os.getDatasetCount())
        {
            case 1:
            {
                EfficiencyAccumulator acc = orgDataPoints1.get(participantId);
                return acc == null ? null : toDataPoint(acc);
            }

            case 2:
            {
                EfficiencyAccumulator acc1 = orgDataPoints1.get(participantId);
                EfficiencyAccumulator acc2 = orgDataPoints2.get(participantId);
                return acc1 == null && acc2 == null ? null : toDataPoint(acc1, acc2);
            }

            default:
            {
                return null;
            }
        }
    }

    private DataPoint toDataPoint(EfficiencyAccumulator acc)
    {
        double efficiency = acc.getEfficiency();
        return new DataPoint(getSingleDatasetColor(efficiency), formatEfficiency(efficiency));
    }

    private Color getSingleDatasetColor(double efficiency)
    {
        // Efficiency is multiplied by 100 because the single-dataset slider range is in percent;
        // 0.8 becomes 80.
        return getColorFromSlider(colorSlider1, efficiency * 100);
    }

    private Color getColorFromSlider(FadingRangeSlider colorSlider, double value)
    {
        // Before addControls, or after removeControls, there is no slider and so no color.
        if (colorSlider == null)
            return null;
        long min = colorSlider.getFrom();
        long max = colorSlider.getTo();
        // The value is mapped from the slider's current from..to selection onto 0..1 and clamped,
        // so values outside the selection take the end color.
        return ColorHelper.fadeColor(colorSlider.getLeftColor(), colorSlider.getRightColor(),
            ComputationHelper.clampValue(ComputationHelper.scaleValue(value, min, max, 0, 1), 0, 1));
    }

    /**
     * A percent format multiplies by 100 itself, so efficiency is passed unscaled; 0.75 is shown
     * as "75%" in locales that use that layout.
     */
    private final NumberFormat percentFormat = NumberFormat.getPercentInstance();
    private String formatEfficiency(double efficiency)
    {
        return "Efficiency: " + percentFormat.format(efficiency);
    }

    private DataPoint toDataPoint(EfficiencyAccumulator acc1, EfficiencyAccumulator acc2)
    {
        if (acc1 == null && acc2 == null)
            return null;

        // A missing side is treated as efficiency 0, matching getScaledValue.
        double eff1 = acc1 == null ? 0 : acc1.getEfficiency();
        double eff2 = acc2 == null ? 0 : acc2.getEfficiency();
		double pctChange = getPercentageDifference(eff1, eff2);
        return new DataPoint(getComparisonDatasetColor(pctChange), getPercentageDifferenceString(pctChange));
    }

    protected Color getComparisonDatasetColor(double changePct)
    {
        // Negative changes are colored by the red-to-white slider and positive ones by the
        // white-to-blue slider; the change is multiplied by 100 to match their percent ranges, so
        // -0.25 falls at -25 on the -100..0 slider, and zero change gets no color.
        if (changePct < 0)
            return getColorFromSlider(colorSlider1, changePct * 100);
        else if (changePct > 0)
            return getColorFromSlider(colorSlider2, changePct * 100);
        else
            return null;
    }

    public double getScaledValue(BPDFlowObject flowObject)
    {
        ProcessItemKey key = new ProcessItemKey(flowObject);

        // One dataset is scaled against the slider's whole min..max range, not the user's from..to
        // selection, onto 0..100; two datasets return the percentage change times 100 unscaled.
        if (os.getDatasetCount() == 1)
        {
            EfficiencyAccumulator acc = processDataPoints1.get(key);
            if (acc == null)
                return 0;
            double rawValue = acc.getEfficiency() * 100;
            return ComputationHelper.scaleValue(rawValue, colorSlider1.getMin(), colorSlider1.getMax(), 0, 100);
        }
        else if (os.getDatasetCount() == 2)
        {
            EfficiencyAccumulator acc1 = processDataPoints1.get(key);
            EfficiencyAccumulator acc2 = processDataPoints2.get(key);
            if (acc1 == null && acc2 == null)
                return 0;

			double pctChange = getPercentageDifference(acc1 == null ? 0 : acc1.getEfficiency(), acc2 == null ? 0 : acc2.getEfficiency());
			return pctChange * 100;
        }
        return 0;
    }

    public double getScaledValue(Participant participant)
    {
        // Same rules as the flow-object overload, but read from the participant maps.
        ID<POType.Participant> groupId = participant.getId();

        if (os.getDatasetCount() == 1)
        {
            EfficiencyAccumulator acc = orgDataPoints1.get(groupId);
            if (acc == null)
                return 0;
            double rawValue = acc.getEfficiency() * 100;
            return ComputationHelper.scaleValue(rawValue, colorSlider1.getMin(), colorSlider1.getMax(), 0, 100);
        }
        else if (os.getDatasetCount() == 2)
        {
            EfficiencyAccumulator acc1 = orgDataPoints1.get(groupId);
            EfficiencyAccumulator acc2 = orgDataPoints2.get(groupId);
            if (acc1 == null && acc2 == null)
            {
                return 0;
            }
			double pctChange = getPercentageDifference(acc1 == null ? 0 : acc1.getEfficiency(), acc2 == null ? 0 : acc2.getEfficiency());
			return pctChange * 100;
        }
        return 0;
    }

    public IFigure getHoverPopup(BPDFlowObject flowObject)
    {
        // Items without task events in the current diagram have no entry, so the lookup gives
        // null.
        return hovers.get(flowObject.getBpmnId().getObjectId());
    }

    private Map<String, IFigure> buildHovers(Timeline tl1, Timeline tl2)
    {
        Map<String, IFigure> builtHovers = CollectionsFactory.newHashMap();
        Object currentItem = os.getCurrentEditorItem();
        if (currentItem instanceof BPDBusinessProcessDiagramImpl)
        {
            buildBpdHovers((BPDBusinessProcessDiagramImpl) currentItem, builtHovers, tl1, tl2);
        }
        return builtHovers;
    }

    private void buildBpdHovers(BPDBusinessProcessDiagramImpl bpd,
        Map<String, IFigure> outputHovers, Timeline tl1, Timeline tl2)
    {
        // Each timeline gets its own processor because the processor keeps its bucket map as state
        // between playTimeline and the event callbacks.
        TimeBucketMap<String, EfficiencyAccumulator> efficiencies1 = new BpdHoverProcessor(bpd).playTimeline(tl1);
        TimeBucketMap<String, EfficiencyAccumulator> efficiencies2 = null;
        if (tl2 != null)
        {
            efficiencies2 = new BpdHoverProcessor(bpd).playTimeline(tl2);
        }
        buildHoverFigures(efficiencies1, efficiencies2, outputHovers);
    }

    private void buildHoverFigures(TimeBucketMap<String, EfficiencyAccumulator> eff1,
        TimeBucketMap<String, EfficiencyAccumulator> eff2, Map<String, IFigure> outputHovers)
    {
        // The key set is the union of both timelines, so an item seen in only one of them still
        // gets a chart.
        Set<String> keys = eff1.allKeys();
        if (eff2 != null)
            keys.addAll(eff2.allKeys());

        for (String subObjectId : keys)
        {
            IFigure hover = buildHoverFigure(subObjectId, eff1, eff2);
            outputHovers.put(subObjectId, hover);
        }
    }

    private IFigure buildHoverFigure(String subObjectId,
        TimeBucketMap<String, EfficiencyAccumulator> tbm1, TimeBucketMap<String, EfficiencyAccumulator> tbm2)
    {
        // One entry per time bucket, with nulls for empty buckets, so index positions match
        // between both series.
        List<EfficiencyAccumulator> values1 = tbm1.getAllWithNulls(subObjectId);

        RectangleFigure graphs = new RectangleFigure();
        LineChart chart = new LineChart(true);
        if (tbm2 != null)
        {
            List<EfficiencyAccumulator> values2 = tbm2.getAllWithNulls(subObjectId);
            // When a second timeline exists, its series is added before the first one.
            addDataPointsToLineChart(values2, "tl2", chart);
        }
        addDataPointsToLineChart(values1, "tl1", chart);
        IFigure lineChart = chart.renderFigure();
        lineChart.setLocation(new Point(0, 0));
        // The outer rectangle is sized to the rendered chart, which is placed at its origin.
        graphs.setSize(lineChart.getSize().width, lineChart.getSize().height);
        graphs.add(lineChart);
        return graphs;
    }

    protected void addDataPointsToLineChart(List<EfficiencyAccumulator> values, String seriesName, LineChart chart)
    {
        LineChart.Series series = chart.addSeries(seriesName);
        // The index advances for null buckets too, so a gap appears in the line instead of later
        // points shifting left.
        int i = 0;
        for (EfficiencyAccumulator acc : values)
        {
            if (acc != null)
            {
                double value = acc.getEfficiency();
                series.addDataPoint(i, value);
            }
            i++;
        }
    }

    public ReportProcessor getReportProcessor()
    {
        return reportProcessor;
    }

    private static class TimelineProcessor extends DatasetProcessor.Stub
    {
        public TimelineProcessor(Map<ProcessItemKey, EfficiencyAccumulator> processDataPoints,
            Map<ID<POType.Participant>, EfficiencyAccumulator> orgDataPoints, UserModel userModel)
        {
            this.processDataPoints = processDataPoints;
            this.orgDataPoints = orgDataPoints;
            this.userModel = userModel;
            // Only item and task completions are replayed; both feed recordDuration.
            eventQuery.setEventTypes(EnumSet.of(EventType.ProcessItemCompleted, EventType.TaskCompleted));
        }

        private Map<ProcessItemKey, EfficiencyAccumulator> processDataPoints;
        private Map<ID<POType.Participant>, EfficiencyAccumulator> orgDataPoints;
        private UserModel userModel;
        private Set<ProcessItemKey> taskProcessItemKeys = CollectionsFactory.newHashSet();
        private Timeline.EventQuery eventQuery = new Timeline.EventQuery();

        public void playTimeline(Timeline tl)
        {
            tl.getCursor(null, eventQuery).playEventsForward(null, this, null);
        }

        @Override
        public void processItemCompleted(Timeline.EventContext context, long timestamp, String processGuid,
            String processSnapshotId, long instanceId, long itemInstanceId, String localProcessGuid,
            String processItemId, long duration, String localProcessSnapshotId)
        {
            // User id -1 keeps item-level completions out of the participant maps.
            recordDuration(timestamp, localProcessSnapshotId, localProcessGuid, processItemId, duration, -1, false);
        }

        @Override
        public void taskCompleted(Timeline.EventContext context, long timestamp, String processGuid,
            String processSnapshotId, long instanceId, String localProcessGuid, String processItemId,
            long serviceId, long taskId, String assignedGroup, long userId, long execDuration, long totalDuration,
            String localProcessSnapshotId)
        {
            // Execution duration, not total duration, is charged as actual work for tasks.
            recordDuration(timestamp, localProcessSnapshotId, localProcessGuid, processItemId, execDuration, userId,
                true);
        }

        private void recordDuration(long timestamp, String snapshotId, String processGuid, String processItemId,
            long duration, long userId, boolean isTask)
        {
            ProcessItemKey key = new ProcessItemKey(processGuid, processItemId);
            // Once a task event has been seen for an item, task durations replace item durations:
            // earlier item-level data for that key is dropped and later item events are ignored.
            // For example, an item completion of 100 followed by a task completion of 40 leaves
            // only the 40.
            if (!isTask && taskProcessItemKeys.contains(key))
            {
                return;
            }
            else if (isTask && !taskProcessItemKeys.contains(key))
            {
                taskProcessItemKeys.add(key);
                processDataPoints.remove(key);
            }

            // Expected time is looked up per snapshot, so events from different snapshots of the
            // same item each use their own expectation.
            long expected = CrossVersionMetricHelper.getInstance()
                .getExpectedTime(snapshotId, processGuid, processItemId);

            // Skipping zero expectations keeps items with no known target from pulling the ratio
            // toward 0; the task key has already been registered above even in this case.
            if (expected == 0)
                return;

            EfficiencyAccumulator acc = processDataPoints.get(key);
            if (acc == null)
            {
                acc = new EfficiencyAccumulator();
                processDataPoints.put(key, acc);
            }
            acc.recordWork(duration, expected);

            if (userId > 0)
            {
                // The same work is credited to every participant group the user belongs to, so one
                // task can raise several groups' totals.
                Collection<ID<POType.Participant>> groupIds = userModel.getParticipantIdsForUser(userId);
                if (groupIds != null)
                {
                    for (ID<POType.Participant> groupId : groupIds)
                    {
                        acc = orgDataPoints.get(groupId);
                        if (acc == null)
                        {
                            acc = new EfficiencyAccumulator();
                            orgDataPoints.put(groupId, acc);
                        }
                        acc.recordWork(duration, expected);
                    }
                }
            }
        }
    }

    /**
     * Sums actual and expected time across events so that efficiency is a weighted ratio rather
     * than an average of ratios.
     */
    private static class EfficiencyAccumulator
    {
        private long totalActual;
        private long totalExpected;

        public void recordWork(long actual, long expected)
        {
            totalActual += actual;
            totalExpected += expected;
        }

        public double getEfficiency()
        {
            // Expected over actual: 60 expected against 120 actual gives 0.5, and 90 against 60
            // gives 1.5. Because this is floating-point division, an actual total of 0 yields
            // infinity, or NaN when both totals are 0.
            return totalExpected / (double)totalActual;
        }
    }

    /**
     * Ranks items and participants using first-dataset efficiencies only, even when two timelines
     * are loaded.
     */
    private class EfficiencySmartStartProvider extends DefaultSmartStartProvider
    {
        public void refresh()
        {
            // The superclass refresh runs first, and then each process item is appended to the
            // first hotspot group with its efficiency as the ranking value.
            super.refresh();
            for (Map.Entry<ProcessItemKey, EfficiencyAccumulator> entry :
                processDataPoints1.entrySet())
            {
                ProcessItemKey key = entry.getKey();
                EfficiencyAccumulator acc = entry.getValue();
                ActivityElement element = new ActivityElement(key, acc.getEfficiency());
                element.setRankingColor(ColorHelper.COLOR_BLUE);
                getHotspotGroups()[0].addElement(element);
            }
            for (Map.Entry<ID<POType.Participant>, EfficiencyAccumulator> entry :
                orgDataPoints1.entrySet())
            {
                double value = entry.getValue().getEfficiency();
                // Participants get their efficiency as the measure on a possibly pre-existing
                // element rather than a new one.
                getOrCreateParticipantElement(entry.getKey()).setMeasure(value);
            }
        }
    }

    private static class BpdHoverProcessor extends DatasetProcessor.Stub
    {
        private String bpdGuid;
        private BPDBusinessProcessDiagramImpl bpd;
        private TimeBucketMap<String, EfficiencyAccumulator> efficiencies;

        public BpdHoverProcessor(BPDBusinessProcessDiagramImpl bpd)
        {
            this.bpd = bpd;
            this.bpdGuid = bpd.getGuid();
        }

        public TimeBucketMap<String, EfficiencyAccumulator> playTimeline(Timeline tl)
        {
            // Buckets span this timeline's own minimum to maximum time, so the two timelines in a
            // comparison may bucket over different ranges.
            efficiencies = new TimeBucketMap<String, EfficiencyAccumulator>(
                    tl.getMinimumTime(), tl.getMaximumTime(), 50);

            Timeline.EventQuery query = new Timeline.EventQuery();
            query.setEventTypes(EnumSet.of(EventType.TaskCompleted));
            // The query limits events to this diagram, and taskCompleted checks the GUID again
            // before recording.
            query.setLocalProcessGuids(Collections.singleton(bpdGuid));
            tl.getCursor(null, query).playEventsForward(null, this, null);
            return efficiencies;
        }

        public void taskCompleted(Timeline.EventContext context, long timestamp, String processGuid,
            String processSnapshotId, long instanceId, String localProcessGuid, String processItemId,
            long serviceId, long taskId, String assignedGroup, long userId, long execDuration, long totalDuration,
            String localProcessSnapshotId)
        {
            if (bpdGuid.equals(localProcessGuid))
            {
                // Accumulators are kept per bucket and item, so each chart point is the ratio over
                // one time slice.
                EfficiencyAccumulator acc = efficiencies.get(timestamp, processItemId);
                if (acc == null)
                {
                    acc = new EfficiencyAccumulator();
                    efficiencies.put(timestamp, processItemId, acc);
                }
                // Unlike TimelineProcessor, this records work even when the expected time is 0,
                // which gives that bucket an efficiency of 0 for that share.
                acc.recordWork(execDuration,
                        CrossVersionMetricHelper.getInstance().getExpectedTime(localProcessSnapshotId,
                                localProcessGuid, processItemId));
            }
        }
    }

    protected String getDisplayName()
    {
        return "Efficiency";
    }
}
