/*
 * Builds a summary page for the process diagram open in the editor from one or two recorded
 * timelines: a duration trend line, a duration histogram, pies of where this process's users spent
 * execution time, and an HTML table made by an XSLT transform of generated XML. processDatasets
 * plays each timeline twice. Phase1Processor fills a TimelineStats with counts, durations, users,
 * metric values and per-node time histograms. Phase2Processor then fills duration histograms whose
 * ranges phase 1 set, and per-process execution totals. clearOldState must run before
 * processDatasets, and processDatasets before createPageContents, because each reads fields the
 * previous one set.
 */
package com.alvilin.client.ae.optimizer.reports;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.primitive.LongHashSet;
import com.alvilin.analysis.EventType;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGatewayImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDLane;
import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.analyzer.analysis.util.AbstractHtmlAnalysisReport;
import com.alvilin.client.ae.analyzer.analysis.util.ITWAnalysisReport;
import com.alvilin.client.ae.optimizer.OptimizationSingleton;
import com.alvilin.client.ae.optimizer.graphs.HistogramBarChart;
import com.alvilin.client.ae.optimizer.graphs.LineChart;
import com.alvilin.client.ae.optimizer.graphs.PieChart;
import com.alvilin.client.ae.optimizer.scenarios.AEScenarioContext;
import com.alvilin.client.ae.optimizer.util.CrossVersionProcessInformationHelper;
import com.alvilin.client.ae.optimizer.util.DoubleStatsAccumulator;
import com.alvilin.client.ae.optimizer.util.HistogramDataAccumulator;
import com.alvilin.client.ae.optimizer.util.StatsAccumulator;
import com.alvilin.client.ae.optimizer.util.SwtUtils;
import com.alvilin.client.ae.optimizer.util.TimeChartDataAccumulator;
import com.alvilin.client.ae.optimizer.visualization.ActivityVolumes;
import com.alvilin.client.ae.optimizer.visualization.CrossVersionMetricHelper;
import com.alvilin.client.ae.optimizer.visualization.ExecutionTimeVisualizationMode;
import com.alvilin.client.ae.optimizer.visualization.NodeBasedVisualizationMode;
import com.alvilin.client.ae.optimizer.visualization.WaitTimeVisualizationMode;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeMetricElement;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XSLTransformations;
import com.alvilin.core.metric.MetricRuntime;
import com.alvilin.data.analysis.datasets.DatasetProcessor;
import com.alvilin.data.analysis.datasets.Timeline;
import com.alvilin.optimizer.scenario.ScenarioContext;
import com.alvilin.optimizer.scenario.util.UserModel;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Category;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.jdom.Document;
import org.jdom.Element;

import alrano.ae.product.Activator;

/**
 * Holds per-run state: the two timelines with their TimelineStats and the diagram. The "A" side is
 * always tl1. When only the second dataset exists, processDatasets moves it into tl1, so code that
 * reads tl2 only has to handle "null" or "a real comparison".
 */
public class BpdReportProcessor extends AbstractReportProcessor {

    private static Category logger = Category
            .getInstance(BpdReportProcessor.class);

    /**
     * Number of buckets in each instance-duration trend. They are spread over the timeline's
     * equalized min..max window, so both timelines get the same bucket width.
     */
    private static final int NUM_TIME_BUCKETS = 100;

    /**
     * Bucket count for both the shared-range and the per-timeline completed-instance histograms.
     * The bar chart takes its bar count from the resulting counts array rather than from this
     * constant.
     */
    private static final int NUM_HISTOGRAM_BUCKETS = 50;

    /**
     * Supplies both datasets, the dataset count and the editor item. It is fetched once at
     * construction and read by every processing and page-building step.
     */
    private final OptimizationSingleton os;

    /**
     * Diagram open in the editor, cast and stored by processDatasets. XmlReport later reads it for
     * its process id and as the only diagram it will describe.
     */
    private BPDBusinessProcessDiagramImpl bpd;

    /**
     * First timeline to be played. It is never null once processDatasets gets past its early
     * return, because a lone second dataset is moved here.
     */
    private Timeline tl1;

    /**
     * Stats gathered from tl1. clearOldState replaces this object, so nothing from an earlier run
     * survives.
     */
    private TimelineStats stats1;

    /**
     * Comparison timeline, or null when only one dataset exists. Chart sizes, grid columns and the
     * number of pies and XML timeline elements all branch on this null.
     */
    private Timeline tl2;

    /**
     * Stats gathered from tl2. The object exists even without a comparison, but then only its
     * empty defaults are present and nothing reads it.
     */
    private TimelineStats stats2;

    //
    // Ctor
    //

    public BpdReportProcessor() {
        super();
        // The singleton must be captured here because every later step reads datasets through it.
        os = OptimizationSingleton.getInstance();
    }

    //
    // TimelineStats class to hold processed info about a timeline
    //

    private static class TimelineStats {

        /**
         * Start and end of the window used to bucket the trend chart. processDatasets may stretch
         * maxTime so both timelines cover the same duration.
         */
        private long minTime;
        private long maxTime;
        /**
         * Created by the Phase1Processor constructor from minTime and maxTime, so the window must
         * be set before that constructor runs.
         */
        private TimeChartDataAccumulator instanceTrend;
        /**
         * Uses the min/max completed duration across both timelines, so A and B bars line up
         * bucket for bucket in the chart.
         */
        private HistogramDataAccumulator completedInstanceDurationHistogram;
        // durations of this timeline only, without the range shared with a
        // comparative scenario
        private HistogramDataAccumulator unscaledCompletedInstanceDurationHistogram;
        /**
         * Filled in phase 1. Its min and max set the ranges of both histograms before phase 2
         * runs.
         */
        private StatsAccumulator completedInstanceDurationStats = new StatsAccumulator();
        /**
         * Counts started events of this process. With the completed and failed counts it gives the
         * "executing" figure written to the XML.
         */
        private int startedInstanceCount;
        private int failedInstanceCount;
        /**
         * User ids seen starting or completing tasks of this process in phase 1. Phase 2 uses this
         * set to decide whose tasks, in any process, add to the pie totals.
         */
        private LongHashSet usersOfThisProcess = new LongHashSet();
        /**
         * Keyed by the local process guid of each counted task, summing execution durations. It
         * feeds the pie charts, where each guid becomes a diagram name.
         */
        private Map<String, StatsAccumulator> processIdToTotalExecTime = CollectionsFactory
                .newHashMap();

        /**
         * Maps process item id to metric id to the accumulated KPI values for that activity. The
         * inner map is created lazily on the first KPI for the item.
         */
        private Map<String, Map<ID<POType.Metric>, DoubleStatsAccumulator>> activityMetricStats = CollectionsFactory
                .newHashMap();
        /**
         * Holds the same values as the per-activity map, rolled up across every activity of the
         * process. XmlReport uses it to pick the listed resources and their process totals.
         */
        private Map<ID<POType.Metric>, DoubleStatsAccumulator> processMetricStats = CollectionsFactory
                .newHashMap();
        /**
         * Tracks tasks as waiting, executing or complete, keyed by process item id. The XML reads
         * it for activity counts.
         */
        private Map<String, ActivityVolumes> activityVolumes = CollectionsFactory
                .newHashMap();
        /**
         * Per-node histograms filled in phase 1 by the histogram collectors. The same maps are
         * frozen and handed to the popup collectors in phase 2, and XmlReport reads them for
         * activity times.
         */
        private Map<String, NodeBasedVisualizationMode.GraphStats> executionTimeHistograms = CollectionsFactory
                .newHashMap();
        private Map<String, NodeBasedVisualizationMode.GraphStats> waitTimeHistograms = CollectionsFactory
                .newHashMap();

        /**
         * Holds every instance id seen by any phase 1 handler. Its size divides resource totals
         * into per-instance averages in the XML.
         */
        private LongHashSet instanceIds = new LongHashSet();

        public LongHashSet getInstanceIds() {
            return instanceIds;
        }

        public long getMinTime() {
            return minTime;
        }

        public void setMinTime(long minTime) {
            this.minTime = minTime;
        }

        public long getMaxTime() {
            return maxTime;
        }

        public Map<String, ActivityVolumes> getActivityVolumes() {
            return activityVolumes;
        }

        public void setMaxTime(long maxTime) {
            this.maxTime = maxTime;
        }

        public Map<String, Map<ID<POType.Metric>, DoubleStatsAccumulator>> getActivityMetricStats() {
            return activityMetricStats;
        }

        public Map<ID<POType.Metric>, DoubleStatsAccumulator> getProcessMetricStats() {
            return processMetricStats;
        }

        public TimeChartDataAccumulator getInstanceTrend() {
            return instanceTrend;
        }

        public void setInstanceTrend(TimeChartDataAccumulator instanceTrend) {
            this.instanceTrend = instanceTrend;
        }

        public HistogramDataAccumulator getCompletedInstanceDurationHistogram() {
            return completedInstanceDurationHistogram;
        }

        public void setCompletedInstanceDurationHistogram(
                HistogramDataAccumulator completedInstanceDurationHistogram) {
            this.completedInstanceDurationHistogram = completedInstanceDurationHistogram;
        }

        public StatsAccumulator getCompletedInstanceDurationStats() {
            return completedInstanceDurationStats;
        }

        public void addStartedInstance() {
            ++startedInstanceCount;
        }

        public int getStartedInstanceCount() {
            return startedInstanceCount;
        }

        public void addFailedInstance() {
            ++failedInstanceCount;
        }

        public int getFailedInstanceCount() {
            return failedInstanceCount;
        }

        public LongHashSet getUsersOfThisProcess() {
            return usersOfThisProcess;
        }

        public Map<String, StatsAccumulator> getProcessIdToTotalExecTime() {
            return processIdToTotalExecTime;
        }

        public Map<String, NodeBasedVisualizationMode.GraphStats> getExecutionTimeHistograms() {
            return executionTimeHistograms;
        }

        public Map<String, NodeBasedVisualizationMode.GraphStats> getWaitTimeHistograms() {
            return waitTimeHistograms;
        }

        public HistogramDataAccumulator getUnscaledCompletedInstanceDurationHistogram() {
            return unscaledCompletedInstanceDurationHistogram;
        }

        public void setUnscaledCompletedInstanceDurationHistogram(
                HistogramDataAccumulator unscaledCompletedInstanceDurationHistogram) {
            this.unscaledCompletedInstanceDurationHistogram = unscaledCompletedInstanceDurationHistogram;
        }

    }

    //
    // Report processing methods
    //

    @Override
    public void clearOldState() {
        // Both stats fields start out null, so this must run before processDatasets, which writes
        // into both. A fresh pair also drops everything gathered in an earlier run.
        stats1 = new TimelineStats();
        stats2 = new TimelineStats();
    }

    /**
     * Fills stats1 and, when a comparison exists, stats2. The order of steps matters: set the
     * windows, run phase 1 for each timeline, size the histograms, then run phase 2.
     */
    @Override
    public void processDatasets() {
        // Timelines are processed in two steps, with the following goals (which
        // requires two passes):
        // 1. To set the scales for the histograms, a prepass figures out the
        // average/min/max execution times.
        // 2. To set the histogram conversion factors for the popup, a 2nd pass
        // uses those factors to build the BPD displays.
        tl1 = os.getDataset1();
        tl2 = os.getDataset2();
        // With neither dataset there is nothing to play. The stats stay as clearOldState left
        // them.
        if (tl1 == null && tl2 == null) {
            return;
        }
        // Moves a lone second dataset into tl1, so the rest of the code only handles "tl1 alone"
        // or "tl1 and tl2". That dataset is then labelled A in the XML.
        if (tl1 == null) {
            tl1 = tl2;
            tl2 = null;
        }

        // The window must be set before the Phase1Processor constructors below, which read it to
        // build the trend accumulator.
        stats1.setMinTime(tl1.getMinimumTime());
        stats1.setMaxTime(tl1.getMaximumTime());
        // Equivalize time between the two data sets
        long duration1 = stats1.getMaxTime() - stats1.getMinTime();

        if (tl2 != null) {
            stats2.setMinTime(tl2.getMinimumTime());
            stats2.setMaxTime(tl2.getMaximumTime());

            long duration2 = stats2.getMaxTime() - stats2.getMinTime();

            // Stretches the shorter window to the longer duration. Example: tl1 spans 10 h and tl2
            // spans 6 h, so stats2.maxTime becomes its min + 10 h and both trends spread the same
            // span over 100 buckets. Equal durations leave both unchanged.
            if (duration2 < duration1) {
                stats2.setMaxTime(stats2.getMinTime() + duration1);
            } else {
                stats1.setMaxTime(stats1.getMinTime() + duration2);
            }
        }

        // The editor item must be a BPD implementation. Its guid filters every event in both
        // phases for both timelines.
        bpd = (BPDBusinessProcessDiagramImpl)os.getCurrentEditorItem();
        String currentProcessGuid = bpd.getGuid();

        // Phase 1
        playTimeline(tl1, Phase1Processor.query, new Phase1Processor(tl1
                .getGeneratingScenarioContext().getUserModel(), stats1, bpd,
                currentProcessGuid));
        // Phase 1 for tl2 uses tl2's own user model and stats2, so participant costs and counts of
        // the two timelines never mix.
        if (tl2 != null) {
            playTimeline(tl2, Phase1Processor.query, new Phase1Processor(tl2
                    .getGeneratingScenarioContext().getUserModel(), stats2,
                    bpd, currentProcessGuid));
        }

        // Init histogram 1, use combined range for scenario 1 and 2
        long histogramMin;
        long histogramMax;

        // One timeline gets a histogram over its own range; two share the union. Example: A's
        // completed durations range 2–8 min and B's 5–12 min, so both histograms cover 2–12 min.
        if (tl2 == null) {
            histogramMin = stats1.getCompletedInstanceDurationStats().getMin();
            histogramMax = stats1.getCompletedInstanceDurationStats().getMax();
        } else {
            histogramMin = Math.min(stats1.getCompletedInstanceDurationStats()
                    .getMin(), stats2.getCompletedInstanceDurationStats()
                    .getMin());
            histogramMax = Math.max(stats1.getCompletedInstanceDurationStats()
                    .getMax(), stats2.getCompletedInstanceDurationStats()
                    .getMax());
        }
        // The shared-range histogram must exist before phase 2, whose instanceCompleted adds to it
        // directly.
        stats1
                .setCompletedInstanceDurationHistogram(new HistogramDataAccumulator(
                        histogramMin, histogramMax, NUM_HISTOGRAM_BUCKETS));

        // A second histogram over tl1's own min..max. XmlReport reads it for completed counts and
        // running times, so B's range cannot stretch A's figures.
        stats1
                .setUnscaledCompletedInstanceDurationHistogram(new HistogramDataAccumulator(
                        stats1.getCompletedInstanceDurationStats().getMin(),
                        stats1.getCompletedInstanceDurationStats().getMax(),
                        NUM_HISTOGRAM_BUCKETS));

        // Phase 2
        playTimeline(tl1, Phase2Processor.query, new Phase2Processor(stats1,
                bpd, currentProcessGuid));

        // stats2's histograms are created after tl1's phase 2 but before tl2's. Each only needs to
        // exist before its own timeline plays.
        if (tl2 != null) {
            // Init histogram 2 with the same range as histogram 1
            stats2
                    .setCompletedInstanceDurationHistogram(new HistogramDataAccumulator(
                            histogramMin, histogramMax, NUM_HISTOGRAM_BUCKETS));
            stats2
                    .setUnscaledCompletedInstanceDurationHistogram(new HistogramDataAccumulator(
                            stats2.getCompletedInstanceDurationStats().getMin(),
                            stats2.getCompletedInstanceDurationStats().getMax(),
                            NUM_HISTOGRAM_BUCKETS));
            // now let tl2 run
            playTimeline(tl2, Phase2Processor.query, new Phase2Processor(
                    stats2, bpd, currentProcessGuid));
        }
    }

    /**
     * Opens a cursor filtered by the processor's event query and plays its events forward into the
     * processor. The null arguments are passed straight through to the timeline API.
     */
    private void playTimeline(Timeline tl, Timeline.EventQuery query,
            DatasetProcessor processor) {
        tl.getCursor(null, query).playEventsForward(null, processor, null);
    }

    /**
     * Lays out the charts and the HTML report inside one section. It reads tl2 and the stats, so
     * processDatasets must already have run.
     */
    @Override
    public void createPageContents(Composite parent) {
        // With no datasets no page is built, so the chart code never reads stats that
        // processDatasets did not fill.
        if (os.getDatasetCount() == 0) return;

        TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator
                .getDefault().getFormColors()), parent.getDisplay());

        TWSection selectedItemsSection = newSection(toolkit, parent);
        // Reads the editor item again rather than the bpd field, and takes the section title from
        // the diagram's display name.
        BPDBusinessProcessDiagram bpd = (BPDBusinessProcessDiagram)os
                .getCurrentEditorItem();
        selectedItemsSection.setText("Summary for Process \""
                + ((BPDBusinessProcessDiagramImpl)bpd).getBusinessProcessDiagramPo().getDisplayName() + "\"");

        Composite rootControl = toolkit.createComposite(selectedItemsSection);
        rootControl.setLayoutData(SwtUtils.getAreaGridData());
        // Three columns fit the line chart, the histogram and the single pie in one row. With a
        // comparison, two columns put the two wider charts in one row and the two pies in the
        // next.
        rootControl.setLayout(new GridLayout(tl2 == null ? 3 : 2, true));
        rootControl.setBackground(parent.getBackground());
        selectedItemsSection.setClient(rootControl);

        // Charts are added in grid order, so reordering these calls moves them in the layout. The
        // HTML table always comes last.
        addInstanceDurationChart(rootControl);
        addInstanceDurationHistogram(rootControl);
        addOtherProcessPieChart(rootControl);

        addTableSummary(rootControl);
        addTable(rootControl);
    }

    @Override
    public void updateSelectedItems() {
        // do nothing for now
    }

    @Override
    public void updateTimeWindowHighlights() {
        // do nothing for now
    }

    //
    // Helper methods for constructing the page
    //

    private void addInstanceDurationChart(Composite rootControl) {
        // Y values are formatted as durations and the X scale is hidden. B's series is added
        // before A's, the same order the histogram uses.
        LineChart lineChart = new LineChart(false);
        lineChart.setXScaleVisible(false);
        lineChart.setYScaleNumberFormat(new AbstractReportProcessor.DurationNumberFormat());
        if (tl2 != null) {
            addTimePeriodSeries("tl2", stats2.getInstanceTrend(), lineChart,
                    true);
        }
        addTimePeriodSeries("tl1", stats1.getInstanceTrend(), lineChart, true);
        lineChart.setTitle("Instance Duration Trend");
        // Width 300 for one timeline and 400 for two matches the three- and two-column grids
        // chosen in createPageContents.
        lineChart.renderToComposite(rootControl, tl2 == null ? 300 : 400, 150);
    }

    private void addInstanceDurationHistogram(Composite rootControl) {
        // The bar count comes from A's histogram. B's histogram has the same range and bucket
        // count, so its bars align with A's.
        HistogramBarChart barChart = new HistogramBarChart(
                stats1.getCompletedInstanceDurationHistogram().getCounts().length,
                false);
        barChart
                .setXScaleNumberFormat(new AbstractReportProcessor.DurationNumberFormat());
        if (tl2 != null) {
            addHistogramSeries("tl2", stats2
                    .getCompletedInstanceDurationHistogram(), barChart);
        }
        addHistogramSeries("tl1", stats1.getCompletedInstanceDurationHistogram(),
                barChart);
        barChart.setTitle("Instance Duration Histogram");
        barChart.renderToComposite(rootControl, tl2 == null ? 300 : 400, 150);
    }

    /**
     * colorsByName is shared by both pies in the comparison case, so a process name keeps the same
     * color index in scenario A and scenario B.
     */
    private void addOtherProcessPieChart(Composite rootControl) {
        BPDBusinessProcessDiagramImpl bpd = (BPDBusinessProcessDiagramImpl)os
                .getCurrentEditorItem();
        // A single timeline gets one 300x150 pie. A comparison gets two 400x200 pies, A then B,
        // which fill the second row of the two-column grid.
        if (tl2 == null) {
            Map<String, Integer>/* String->Integer */colorsByName = CollectionsFactory
                    .newHashMap();
            PieChart pieChart = new PieChart(false);
            addToPieChart(stats1.getProcessIdToTotalExecTime(), pieChart,
                    colorsByName);
            pieChart.setTitle("Users also worked on");
            pieChart.setExplodedSegment(bpd.getBusinessProcessDiagramPo()
                    .getDisplayName());
            pieChart.renderToComposite(rootControl, 300, 150);
        } else {
            Map<String, Integer>/* String->Integer */colorsByName = CollectionsFactory
                    .newHashMap();

            PieChart pieChart = new PieChart(false);
            addToPieChart(stats1.getProcessIdToTotalExecTime(), pieChart,
                    colorsByName);
            pieChart.setTitle("Users also worked on (Scenario A)");
            pieChart.setExplodedSegment(bpd.getBusinessProcessDiagramPo()
                    .getDisplayName());
            pieChart.renderToComposite(rootControl, 400, 200);

            pieChart = new PieChart(false);
            addToPieChart(stats2.getProcessIdToTotalExecTime(), pieChart,
                    colorsByName);
            pieChart.setTitle("Users also worked on (Scenario B)");
            pieChart.setExplodedSegment(bpd.getBusinessProcessDiagramPo()
                    .getDisplayName());
            pieChart.renderToComposite(rootControl, 400, 200);
        }
    }

    /**
     * Resolves a process guid to a diagram name through the cross-version helper. The pie uses
     * these names as both labels and color keys.
     */
    private String getBpdName(String processGuid) {
        CrossVersionProcessInformationHelper ah = CrossVersionProcessInformationHelper
                .getInstance();
        return ah.getBpdName(processGuid);
    }

    /**
     * Each process guid is turned into a name, and an unseen name gets a color index equal to the
     * map's current size. Example: names X, Y, X across both pies give colors 0, 1, 0. Two guids
     * that resolve to the same name both add a value under one color.
     */
    private void addToPieChart(
            Map<String, StatsAccumulator> processIdToTotalExecTime,
            PieChart pieChart, Map<String, Integer> colorsByName) {
        for (Map.Entry<String, StatsAccumulator> entry : processIdToTotalExecTime
                .entrySet()) {
            String bpdName = getBpdName(entry.getKey());
            Integer/* Integer */iColor = colorsByName.get(bpdName);
            int color;
            if (iColor == null) {
                color = colorsByName.size();
                colorsByName.put(bpdName, color);
            } else {
                color = iColor.intValue();
            }
            // The slice size is the total execution time gathered in phase 2 for that process.
            pieChart.addValue(bpdName, entry.getValue().getTotal(), color);
        }
    }

    private void addTableSummary(Composite rootControl) {
        // do nothing - it's all in the XML-powered HTML report
    }

    /**
     * Any Throwable from building or embedding the report is logged, and the page is shown without
     * the table instead of failing.
     */
    private void addTable(Composite rootControl) {
        try {
            // createHTMLReport may return an object whose HTML is null if the XSLT step failed.
            // Only a null report skips embedding.
            final ITWAnalysisReport report = createHTMLReport();
            if (report != null) {
                Composite browser = report.createControls(rootControl);
                GridData gd = SwtUtils.getAreaGridData(3, 1);
                gd.heightHint = 3000;
                browser.setLayoutData(gd);
                // The report's native controls are released with the section, while its title is whole.
                rootControl.getParent().addDisposeListener(new DisposeListener() {

                    @Override
                    public void widgetDisposed(DisposeEvent disposeEvent) {
                        report.disposeControls();
                    }
                });
            }
        }
        catch (Throwable t) {
            logger.error("Failed to generate HTML report; skipping...", t);
        }
    }

    //
    // Two Timeline processors to process all the relevant data from the
    // timeline in two passes
    //

    // Phase 1 processor - collects event data that can be processed in one pass
    // through the timeline including...
    // -started/failed instance counts
    // -instance duration for line chart and stats for the histogram range
    // -collection of the users working on this process
    // -resource (metric) usage per activity and process
    // -collection of historical execution/wait times ((partial) pre-pass to
    // set scales)
    private static class Phase1Processor extends DatasetProcessor.Stub {

        /**
         * One query object shared by every Phase1Processor. It limits the cursor to the seven
         * event types this class handles.
         */
        private static final Timeline.EventQuery query = new Timeline.EventQuery();
        static {
            query.setEventTypes(EnumSet.of(EventType.InstanceStarted,
                    EventType.InstanceCompleted, EventType.InstanceFailed,
                    EventType.ProcessItemCompleted, EventType.TaskStarted,
                    EventType.TaskCreated, EventType.TaskCompleted));
        }

        /**
         * User model of the timeline's generating scenario. It supplies the participants whose
         * cost turns task time into pseudo cost KPIs.
         */
        private UserModel userModel;
        private TimelineStats stats;
        private String processGuid;

        /**
         * Set just before each KPI replay or cost call, so kpiData knows which activity the values
         * belong to. It is not cleared between events.
         */
        private String currentProcessItemId;

        private Map<ID<POType.Participant>, Participant> participants = CollectionsFactory
                .newHashMap();

        // helper processors
        private DatasetProcessor execTimeStats;
        /**
         * The collectors given the same item and task events as this processor. Per-node execution
         * and wait time stats build up in the maps that stats owns.
         */
        private DatasetProcessor waitTimeStats;

        // (item/metric)->History kpi receiver
        private DatasetProcessor.BusinessDataProcessor.Stub kpiReceiver = new DatasetProcessor.BusinessDataProcessor.Stub() {

            private final CrossVersionMetricHelper metricHelper = CrossVersionMetricHelper
                    .getInstance();

            // Receives business data replayed for a process item and the pseudo cost KPIs from
            // taskCompleted. Each value is stored under currentProcessItemId and also rolled up
            // for the process.
            @Override
            public boolean kpiData(String trackedFieldName, double value) {
                // The activity's map is created before the metric is looked up. An activity whose
                // KPIs are all skipped or unknown can therefore hold an empty map.
                Map<ID<POType.Metric>, DoubleStatsAccumulator>/* Metric */activityMetricMap = stats
                        .getActivityMetricStats().get(currentProcessItemId);
                if (activityMetricMap == null) {
                    activityMetricMap = CollectionsFactory.newHashMap();
                    stats.getActivityMetricStats().put(currentProcessItemId,
                            activityMetricMap);
                }

                // Tracked field names with no metric element, including the pseudo cost names if
                // the helper does not know them, are dropped without a record.
                TWTreeMetricElement element = metricHelper
                        .getMetricElement(trackedFieldName);
                if (element != null) {
                    // Boolean and time metrics are skipped. Every other metric is rolled up both
                    // per activity and per process.
                    if (element.getUnit() != MetricRuntime.UNIT_BOOLEAN
                            && element.getUnit() != MetricRuntime.UNIT_TIME) {
                        // Track metrics with rollup
                        trackMetricWithRollup(activityMetricMap,
                                element.getId(), value);
                    }
                }
                return true;
            }

            // Adds the value twice: once to the activity's accumulator and once to the
            // process-wide one, creating either on first use. Example: 5 and 7 for metric M on
            // activity X and 3 on Y give X 12, Y 3 and a process total of 15.
            private void trackMetricWithRollup(
                    Map<ID<POType.Metric>, DoubleStatsAccumulator> activityMetricMap,
                    ID<POType.Metric> metricId, double value) {
                DoubleStatsAccumulator/*
                                              * Metric
                                              */acc = activityMetricMap
                        .get(metricId);
                if (acc == null) {
                    acc = new DoubleStatsAccumulator();
                    activityMetricMap.put(metricId, acc);
                }
                // The empty string label is passed for every data point. Only the numeric totals
                // are read later.
                acc.addDataPoint(value, "");

                acc = stats.getProcessMetricStats().get(metricId);
                if (acc == null) {
                    acc = new DoubleStatsAccumulator();
                    stats.getProcessMetricStats().put(metricId, acc);
                }
                acc.addDataPoint(value, "");
            }
        };

        /**
         * Both collectors write into maps owned by stats, and the trend accumulator reads stats'
         * window. stats must therefore already carry its min and max time.
         */
        public Phase1Processor(UserModel userModel, TimelineStats stats,
                BPDBusinessProcessDiagram bpd, String processGuid) {
            this.userModel = userModel;
            this.stats = stats;
            this.processGuid = processGuid;

            // Built over the diagram, so the per-node histograms are keyed by the diagram's
            // component ids. addActivities later looks them up by those same ids.
            execTimeStats = new ExecutionTimeVisualizationMode.ExecutionTimeBpdHistogramDataCollector(bpd,
                    stats.getExecutionTimeHistograms());
            waitTimeStats = new WaitTimeVisualizationMode.WaitTimeBpdHistogramDataCollector(bpd,
                    stats.getWaitTimeHistograms());
            // The trend uses NUM_TIME_BUCKETS over the possibly stretched window. A completion at
            // a given timestamp lands in the bucket that covers it.
            stats.setInstanceTrend(new TimeChartDataAccumulator(stats
                    .getMinTime(), stats.getMaxTime(), NUM_TIME_BUCKETS));
        }

        /**
         * Records KPIs and time histogram data for each completed step of this process, then
         * passes the event to both collectors.
         */
        @Override
        public void processItemCompleted(Timeline.EventContext context,
                long timestamp, String processGuid, String processSnapshotId,
                long instanceId, long itemInstanceId, String localProcessGuid,
                String processItemId, long duration,
                String localProcessSnapshotId) {
            // Item and task handlers filter on localProcessGuid, while the instance handlers below
            // filter on processGuid.
            if (localProcessGuid.equals(this.processGuid)) {
                stats.getInstanceIds().add(instanceId);
                // currentProcessItemId must be set before playBusinessData, because kpiData reads
                // it to pick the activity's metric map.
                currentProcessItemId = processItemId; // for kpiData processor
                context.playBusinessData(kpiReceiver);
                execTimeStats.processItemCompleted(context, timestamp,
                        processGuid, processSnapshotId, instanceId,
                        itemInstanceId, localProcessGuid, processItemId,
                        duration, localProcessSnapshotId);
                waitTimeStats.processItemCompleted(context, timestamp,
                        processGuid, processSnapshotId, instanceId,
                        itemInstanceId, localProcessGuid, processItemId,
                        duration, localProcessSnapshotId);
            }
        }

        /**
         * Counts starts of this process. Like every handler here, it also adds the instance id, so
         * the XML's instance count covers instances seen through any event.
         */
        public void instanceStarted(Timeline.EventContext context,
                long timestamp, String processGuid, long instanceId,
                String snapshotId) {
            if (processGuid.equals(this.processGuid)) {
                stats.getInstanceIds().add(instanceId);
                stats.addStartedInstance();
            }
        }

        /**
         * Counts failures. The XML subtracts these, together with completions, from starts to
         * derive the executing figure.
         */
        public void instanceFailed(Timeline.EventContext context,
                long timestamp, String processGuid, long instanceId,
                long duration, String error, String stacktrace,
                String snapshotId) {
            if (processGuid.equals(this.processGuid)) {
                stats.getInstanceIds().add(instanceId);
                stats.addFailedInstance();
            }
        }

        public void instanceCompleted(Timeline.EventContext context,
                long timestamp, String processGuid, long instanceId,
                long duration, String snapshotId) {
            // Completed durations feed both the trend, at the completion timestamp, and the stats
            // whose min and max size the histograms before phase 2.
            if (processGuid.equals(this.processGuid)) {
                stats.getInstanceIds().add(instanceId);
                stats.getInstanceTrend().addDataPoint(timestamp, duration);
                stats.getCompletedInstanceDurationStats().addDataPoint(
                        duration, "");
            }
        }

        @Override
        public void taskStarted(Timeline.EventContext context, long timestamp,
                String processGuid, String processSnapshotId, long instanceId,
                String localProcessGuid, String processItemId, long serviceId,
                long taskId, String assignedGroup, long userId,
                long waitDuration, String localProcessSnapshotId) {
            // The starting user is recorded as a user of this process. Phase 2 decides whose tasks
            // count toward the pie from that set.
            if (localProcessGuid.equals(this.processGuid)) {
                stats.getInstanceIds().add(instanceId);
                stats.getUsersOfThisProcess().add(userId);

                // Volumes are created per activity on the first task event that reaches it,
                // whichever event type that is.
                ActivityVolumes volumes = stats.getActivityVolumes().get(
                        processItemId);
                if (volumes == null) {
                    volumes = new ActivityVolumes();
                    stats.getActivityVolumes().put(processItemId, volumes);
                }
                // The task moves out of waiting before it joins executing, so one created earlier
                // in the timeline is counted in one state.
                volumes.removeWaiting(taskId, 0); // just in case
                volumes.addExecuting(taskId, 0);
                waitTimeStats.taskStarted(context, timestamp, processGuid,
                        processSnapshotId, instanceId, localProcessGuid,
                        processItemId, serviceId, taskId, assignedGroup,
                        userId, waitDuration, localProcessSnapshotId);
            }
        }

        /**
         * Adds the user, derives pseudo cost KPIs from the assigned group's participant, moves the
         * task to complete, and feeds the execution time collector.
         */
        @Override
        public void taskCompleted(Timeline.EventContext context,
                long timestamp, String processGuid, String processSnapshotId,
                long instanceId, String localProcessGuid, String processItemId,
                long serviceId, long taskId, String assignedGroup, long userId,
                long execDuration, long totalDuration,
                String localProcessSnapshotId) {
            if (localProcessGuid.equals(this.processGuid)) {
                stats.getInstanceIds().add(instanceId);
                stats.getUsersOfThisProcess().add(userId);

                // Create pseudo kpis for labor/delay cost, using the cost of
                // the first group that could have performed this task
                Set<ID<POType.Participant>> groupIds = userModel
                        .getParticipantIds(assignedGroup);
                if (groupIds != null) {
                    // Only the first id the set yields is examined, since first turns false after
                    // one pass. If that participant is missing or has no cost, the task gets no
                    // cost KPIs even when a later group has a cost.
                    boolean first = true;
                    for (ID<POType.Participant> groupId : groupIds) {
                        Participant participant = userModel.getParticipant(
                                localProcessSnapshotId, assignedGroup, groupId);
                        if (first && participant != null
                                && participant.getCost() != null) {
                            // currentProcessItemId is set first so kpiData files both costs under
                            // this task's activity. Example: 1,800,000 ms at a cost of 40 gives
                            // 1,800,000 × 40 / 3,600,000 = 20, recorded under both KPI names.
                            currentProcessItemId = processItemId; // for
                            // kpiData
                            // processor
                            // the costs are in $/hour
                            kpiReceiver.kpiData("kpiLaborCost", execDuration
                                    * participant.getCost().doubleValue()
                                    / 3600000);
                            kpiReceiver.kpiData("kpiCost", execDuration
                                    * participant.getCost().doubleValue()
                                    / 3600000);
                        }
                        first = false;
                    }
                }

                // Same lazy creation as in taskStarted and taskCreated, so a task first seen at
                // completion still gets an entry.
                ActivityVolumes volumes = stats.getActivityVolumes().get(
                        processItemId);
                if (volumes == null) {
                    volumes = new ActivityVolumes();
                    stats.getActivityVolumes().put(processItemId, volumes);
                }

                // Completion moves the task out of executing into complete. The XML later reports
                // complete and executing counts separately and adds them for resource counts.
                volumes.removeExecuting(taskId, 0); // just in case
                volumes.addComplete(taskId, 0);

                execTimeStats.taskCompleted(context, timestamp, processGuid,
                        processSnapshotId, instanceId, localProcessGuid,
                        processItemId, serviceId, taskId, assignedGroup,
                        userId, execDuration, totalDuration,
                        localProcessSnapshotId);
            }
        }

        /**
         * Registers new tasks of this process as waiting for their activity. No collector receives
         * this event.
         */
        public void taskCreated(Timeline.EventContext context, long timestamp,
                String processGuid, String processSnapshotId, long instanceId,
                String localProcessGuid, String processItemId, long serviceId,
                long taskId, String assignedGroup, String localProcessSnapshotId) {
            if (localProcessGuid.equals(this.processGuid)) {
                stats.getInstanceIds().add(instanceId);

                ActivityVolumes volumes = stats.getActivityVolumes().get(
                        processItemId);
                if (volumes == null) {
                    volumes = new ActivityVolumes();
                    stats.getActivityVolumes().put(processItemId, volumes);
                }

                // Newly created tasks start in the waiting count. taskStarted later removes them
                // from it.
                volumes.addWaiting(taskId, 0);
            }
        }
    }

    // Phase 2 processor - collects data that requires a 2nd pass through the
    // timeline for correct scaling
    // -instance duration histograms
    // -collection of wait time data for popup BPD histograms
    // -collection of execution time data for popup BPD histograms
    // -total execution time per process for the users of this process
    private static class Phase2Processor extends DatasetProcessor.Stub {

        /**
         * Four event types: instance completion for the duration histograms, plus item and task
         * events for the popup collectors and the pie totals.
         */
        private static final Timeline.EventQuery query = new Timeline.EventQuery();
        static {
            query.setEventTypes(EnumSet.of(EventType.InstanceCompleted,
                    EventType.ProcessItemCompleted, EventType.TaskStarted,
                    EventType.TaskCompleted));
        }

        private String processGuid;
        private TimelineStats stats;
        private DatasetProcessor execTimeStats;
        private DatasetProcessor waitTimeStats;

        /**
         * Freezes the phase 1 histogram maps, then builds popup collectors over those same maps
         * and the timeline window. Phase 1 must have finished for these stats before this
         * constructor runs.
         */
        public Phase2Processor(TimelineStats stats, BPDBusinessProcessDiagram bpd,
                String processGuid) {
            this.stats = stats;
            this.processGuid = processGuid;

            NodeBasedVisualizationMode.freezeStats(stats
                    .getExecutionTimeHistograms());
            NodeBasedVisualizationMode.freezeStats(stats
                    .getWaitTimeHistograms());

            execTimeStats = new ExecutionTimeVisualizationMode.ExecutionTimeBpdPopupDataCollector(bpd, stats
                    .getExecutionTimeHistograms(), stats.getMinTime(), stats
                    .getMaxTime());
            waitTimeStats = new WaitTimeVisualizationMode.WaitTimeBpdPopupDataCollector(bpd, stats
                    .getWaitTimeHistograms(), stats.getMinTime(), stats
                    .getMaxTime());
        }

        /**
         * Forwards each completed step of this process to both popup collectors.
         */
        @Override
        public void processItemCompleted(Timeline.EventContext context,
                long timestamp, String processGuid, String processSnapshotId,
                long instanceId, long itemInstanceId, String localProcessGuid,
                String processItemId, long duration,
                String localProcessSnapshotId) {
            if (localProcessGuid.equals(this.processGuid)) {
                execTimeStats.processItemCompleted(context, timestamp,
                        processGuid, processSnapshotId, instanceId,
                        itemInstanceId, localProcessGuid, processItemId,
                        duration, localProcessSnapshotId);
                waitTimeStats.processItemCompleted(context, timestamp,
                        processGuid, processSnapshotId, instanceId,
                        itemInstanceId, localProcessGuid, processItemId,
                        duration, localProcessSnapshotId);
            }
        }

        public void instanceCompleted(Timeline.EventContext context,
                long timestamp, String processGuid, long instanceId,
                long duration, String snapshotId) {
            // Both histograms were created in processDatasets just before this timeline's phase 2.
            // Each completed duration lands in both: one over the shared range and one over this
            // timeline's own range.
            if (processGuid.equals(this.processGuid)) {
                stats.getCompletedInstanceDurationHistogram()
                        .addDataPoint(duration);
                stats.getUnscaledCompletedInstanceDurationHistogram()
                        .addDataPoint(duration);
            }
        }

        /**
         * Forwards task starts of this process to the wait time popup collector.
         */
        @Override
        public void taskStarted(Timeline.EventContext context, long timestamp,
                String processGuid, String processSnapshotId, long instanceId,
                String localProcessGuid, String processItemId, long serviceId,
                long taskId, String assignedGroup, long userId,
                long waitDuration, String localProcessSnapshotId) {
            if (localProcessGuid.equals(this.processGuid)) {
                waitTimeStats.taskStarted(context, timestamp, processGuid,
                        processSnapshotId, instanceId, localProcessGuid,
                        processItemId, serviceId, taskId, assignedGroup,
                        userId, waitDuration, localProcessSnapshotId);
            }
        }

        @Override
        public void taskCompleted(Timeline.EventContext context,
                long timestamp, String processGuid, String processSnapshotId,
                long instanceId, String localProcessGuid, String processItemId,
                long serviceId, long taskId, String assignedGroup, long userId,
                long execDuration, long totalDuration,
                String localProcessSnapshotId) {
            // No process filter here: any task completed by a user seen on this process counts,
            // grouped by that task's own local process guid. Example: a user who worked on this
            // process and spent 2 h on tasks of process Q adds 2 h under Q's guid.
            if (stats.getUsersOfThisProcess().contains(userId)) {
                StatsAccumulator acc = stats.getProcessIdToTotalExecTime().get(
                        localProcessGuid);
                if (acc == null) {
                    acc = new StatsAccumulator();
                    stats.getProcessIdToTotalExecTime().put(localProcessGuid,
                            acc);
                }
                acc.addDataPoint(execDuration, "");

                // These tasks also reach the execution time popup collector, whatever process they
                // belong to.
                execTimeStats.taskCompleted(context, timestamp, processGuid,
                        processSnapshotId, instanceId, localProcessGuid,
                        processItemId, serviceId, taskId, assignedGroup,
                        userId, execDuration, totalDuration,
                        localProcessSnapshotId);
            }
        }
    }

    //
    // XML report
    //

    /**
     * Generates an html report from the XML defined by the XmlReport produced
     * from the timeline
     */
    @SuppressWarnings("unchecked")
    protected ITWAnalysisReport createHTMLReport() {
        // Build XML
        //
        XmlReport xmlReport = new XmlReport(new XmlReportTimelineInfo(tl1,
                stats1, "A"), tl2 == null ? null : new XmlReportTimelineInfo(
                tl2, stats2, "B"));
        // B's info is null for a single timeline, and XmlReport then writes one timeline element.
        // The ids "A" and "B" become the timeline elements' id attributes.
        Document doc = xmlReport.getDocument();

        // Add HTML support
        String docHtml = null;
        try {
            // Transforms the document with the plugin's external XSLT file. If that throws
            // AlraNoException, docHtml stays null and a report whose getHtml returns null is still
            // returned.
            File source = AEPlugin.getAEPlugin().getExternalResource(
                    "/xslt/newAnalysisReport.xslt");

            docHtml = XSLTransformations.transform(doc, source
                    .getAbsolutePath());
        }
        catch (AlraNoException e) {

        }

        final String html = docHtml;
        final String description = "HTML report";
        // The returned report offers HTML only: getCsv gives null and Excel export is off. Its
        // title and timestamp are fixed at creation.
        return new AbstractHtmlAnalysisReport("Process Analysis", description,
                new Date()) {

            public String getHtml() {
                return html;
            }

            public String getCsv() {
                return null;
            }

            public boolean canExportToExcel() {
                return false;
            }
        };
    }

    /**
     * Hands XmlReport one timeline's id, time span, instance counts and gathered stats, so
     * XmlReport never touches the outer fields for timeline data.
     */
    protected class XmlReportTimelineInfo {

        private Timeline timeline;
        private TimelineStats stats;
        private String id;

        /**
         * Creates a info element
         */
        public XmlReportTimelineInfo(Timeline timeline, TimelineStats stats,
                String id) {
            this.timeline = timeline;
            this.stats = stats;
            this.id = id;
        }

        public ScenarioContext getScenario() {
            return timeline.getGeneratingScenarioContext();
        }

        public Timeline getTimeline() {
            return timeline;
        }

        /**
         * Start and end come from the timeline itself, not from the stretched window in
         * TimelineStats. The XML duration is therefore the timeline's real span.
         */
        public long getStartTime() {
            return timeline.getMinimumTime();
        }

        public long getEndTime() {
            return timeline.getMaximumTime();
        }

        public String getId() {
            return id;
        }

        public String getName() {
            // TODO: how can we extract a name for historical/investigate
            // scenarios?
            return "NEED SCENARIO NAME";
        }

        /**
         * Started and failed counts come straight from phase 1. Completed comes from the
         * per-timeline histogram below.
         */
        public int getStartedInstances() {
            return stats.getStartedInstanceCount();
        }

        public int getFailedInstances() {
            return stats.getFailedInstanceCount();
        }

        // Avg/min/max/...
        public HistogramDataAccumulator getCompletedInstanceHistogram() {
            // Uses the scenario-specific *unscaled* durations rather than the
            // combined *scaled* ones, which would skew the data for
            // scenario 2.
            return stats.getUnscaledCompletedInstanceDurationHistogram();
        }

        /**
         * Gives XmlReport the full stats, including volumes, metric maps and per-node histograms.
         */
        public TimelineStats getStats() {
            return stats;
        }

    }

    /**
     * Class which generates a document for an XML report.
     */
    protected class XmlReport {

        /**
         * These strings are the element and attribute names written into the document that is
         * passed to the XSLT transform.
         */
        static public final String TAG_ROOT_ELEMENT = "analysis-report";
        static public final String TAG_TITLE = "title";

        static public final String PROPERTY_LEVEL = "report-level";

        // Common attributes
        public static final String ATTR_ID = "id";

        public static final String TAG_TIMELINE = "timeline";
        public static final String ATTR_TIMELINE_NAME = "name";
        public static final String ATTR_TIMELINE_START_TIME = "start-time";
        public static final String ATTR_TIMELINE_END_TIME = "end-time";
        public static final String ATTR_TIMELINE_DURATION = "duration";

        public static final String TAG_PARTICIPANTS_SUMMARY = "participant-summary";
        public static final String ATTR_PARTICIPANTS_SUMMARY_COUNT = "count";
        public static final String ATTR_PARTICIPANTS_SUMMARY_COST = "cost";
        public static final String ATTR_PARTICIPANTS_SUMMARY_WORK_TIME = "work-time";
        public static final String ATTR_PARTICIPANTS_SUMMARY_IDLE_TIME = "idle-time";
        public static final String ATTR_PARTICIPANTS_SUMMARY_UTILIZATION = "utilization";

        public static final String TAG_PARTICIPANT = "participant";
        public static final String ATTR_PARTICIPANT_NAME = "name";
        public static final String ATTR_PARTICIPANT_COUNT = "count";
        public static final String ATTR_PARTICIPANT_EFFICIENCY = "efficiency";
        public static final String ATTR_PARTICIPANT_AVAILABILITY = "availability";
        public static final String ATTR_PARTICIPANT_WORK_TIME = "work-time";
        public static final String ATTR_PARTICIPANT_IDLE_TIME = "idle-time";
        public static final String ATTR_PARTICIPANT_UTILIZATION = "utilization";
        public static final String ATTR_PARTICIPANT_COST = "cost";

        public static final String TAG_PROCESS = "process";
        public static final String ATTR_PROCESS_NAME = "name";
        public static final String ATTR_PROCESS_NUM_EXECUTING = "num-executing";
        public static final String ATTR_PROCESS_NUM_COMPLETED = "num-completed";
        public static final String TAG_PROCESS_RUNNING_TIME = "running-time";
        public static final String ATTR_TIME_MIN = "min";
        public static final String ATTR_TIME_MAX = "max";
        public static final String ATTR_TIME_AVG = "avg";

        public static final String TAG_HISTOGRAM = "histogram";
        public static final String ATTR_HISTOGRAM_COUNT = "num-values";
        public static final String ATTR_HISTOGRAM_MAX = "max-value";
        public static final String TAG_HISTOGRAM_VALUE = "v";

        // Common attributes for resources
        public static final String TAG_RESOURCE = "resource";
        public static final String ATTR_RESOURCE_NAME = "name";
        public static final String ATTR_RESOURCE_UNIT = "unit";
        public static final String ATTR_RESOURCE_SUM = "sum";
        public static final String ATTR_RESOURCE_AVG = "avg";

        public static final String TAG_RESOURCE_ACTIVITY = "resource-activity";
        public static final String ATTR_RESOURCE_ACTIVITY_NAME = "name";
        public static final String ATTR_RESOURCE_ACTIVITY_COUNT = "count";
        public static final String ATTR_RESOURCE_ACTIVITY_SUM = "sum";
        public static final String ATTR_RESOURCE_ACTIVITY_AVG = "avg";

        // BPD flow nodes
        public static final String TAG_ACTIVITY = "activity";
        public static final String ATTR_ACTIVITY_NAME = "name";
        public static final String ATTR_ACTIVITY_NUM_WAITING = "num-waiting";
        public static final String ATTR_ACTIVITY_NUM_EXECUTING = "num-executing";
        public static final String ATTR_ACTIVITY_NUM_COMPLETED = "num-completed";
        public static final String TAG_ACTIVITY_WAIT_TIME = "wait-time";
        public static final String TAG_ACTIVITY_EXEC_TIME = "exec-time";

        public static final String TAG_START_EVENT = "start-event";
        public static final String TAG_ATTACHED_EVENT = "attached-event";
        public static final String TAG_INTERMEDIATE_EVENT = "intermediate-event";
        public static final String TAG_END_EVENT = "end-event";
        public static final String ATTR_EVENT_NAME = "name";
        public static final String ATTR_EVENT_NUM_OCCURRENCES = "num-occurrences";
        public static final String ATTR_EVENT_NUM_TRIGGERED = "num-triggered";
        public static final String ATTR_EVENT_PERCENT_TRIGGERED = "percent-triggered";
        public static final String TAG_EVENT_FIRING_TIME = "firing-time";

        public static final String TAG_SPLIT = "split";
        public static final String ATTR_SPLIT_NAME = "name";
        public static final String ATTR_SPLIT_NUM_COMPLETED = "num-completed";

        public static final String TAG_SPLIT_FLOW = "split-flow";
        public static final String ATTR_SPLIT_FLOW_NAME = "name";
        public static final String ATTR_SPLIT_FLOW_PERCENTAGE = "percentage";

        public static final String TAG_JOIN = "join";
        public static final String ATTR_JOIN_NAME = "name";
        public static final String ATTR_JOIN_NUM_WAITING = "num-waiting";
        public static final String ATTR_JOIN_NUM_COMPLETED = "num-completed";
        public static final String TAG_JOIN_WAIT_TIME = "wait-time";

        public static final String TAG_FLOW = "flow";
        public static final String ATTR_FLOW_NAME = "name";
        public static final String ATTR_FLOW_COUNT = "count";

        /**
         * Maps each object id (component id, flow tracking id, or a prefixed process or resource
         * key) to a short sequential string used as the XML id attribute.
         */
        private Map ids = new HashMap();
        private int maxId = 0;
        /**
         * Process ids collected by buildMaps. addProcesses walks this list for each timeline
         * element.
         */
        private List<ID<POType.BPD>> processes = CollectionsFactory.newArrayList();

        /**
         * Metric elements that have process-level stats in the info passed to buildMaps. It is
         * reassigned there, not added to.
         */
        private Set<TWTreeElement<POType.Metric>> resources = CollectionsFactory.newHashSet();
        private Set participants = new HashSet();

        /**
         * Component maps keyed by object id, filled once from the diagram and shared by both
         * timeline elements.
         */
        private Map activities = new HashMap();
        private Map startEvents = new HashMap();
        private Map intermediateEvents = new HashMap();
        private Map attachedEvents = new HashMap();
        private Map endEvents = new HashMap();
        private Map splits = new HashMap();
        private Map joins = new HashMap();
        private Map flows = new HashMap();

        /**
         * Maps process id to diagram for each id that getDiagram returned. addProcesses skips any
         * process without an entry.
         */
        private Map diagrams = new HashMap();

        /**
         * A is always present. B is null when there is no comparison.
         */
        private XmlReportTimelineInfo infoA;
        private XmlReportTimelineInfo infoB;

        /**
         * Report levels. getDocument keeps the lowest level among the scenarios.
         */
        private static final int LEVEL_INFLIGHT = 0;

        private static final int LEVEL_HISTORICAL = 1;

        private static final int LEVEL_SIMULATION = 2;

        /**
         * Creates a report
         */
        public XmlReport(XmlReportTimelineInfo infoA, XmlReportTimelineInfo infoB) {
            this.infoA = infoA;
            this.infoB = infoB;
        }

        /**
         * Maps a context to a label, checking simulation before historical. A null context gives
         * an empty string.
         */
        protected String getScenarioContextName(AEScenarioContext
                scenarioContext) {
            if (scenarioContext == null) return "";
            if (scenarioContext.isSimulation()) return "Simulation scenario";
            if (scenarioContext.isHistorical()) return "Historical scenario";
            return "unknown";
        }

        /**
         * Every non-null context maps to the simulation level and null maps to -1.
         */
        protected int getLevel(ScenarioContext scenarioContext) {
            if (scenarioContext == null) return -1;
            return LEVEL_SIMULATION;
        }

        /**
         * @return a document representing the current data set
         */
        public Document getDocument() {
            // Create document
            Document doc = new Document();
            // The root gets a title with the generation time, then a report-level attribute, then
            // one timeline element per info.
            Element root = new Element(TAG_ROOT_ELEMENT);

            Element title = new Element(TAG_TITLE);
            title.addContent("Analysis report generated at " + new Date());
            root.addContent(title);
            // Takes the smaller level of A and B. A -1 from a null scenario matches no case below,
            // so the root is left without a report-level attribute.
            int level = getLevel(infoA.getScenario());
            if (infoB != null && getLevel(infoB.getScenario()) < level)
                level = getLevel(infoB.getScenario());
            switch (level) {
            case LEVEL_INFLIGHT:
                root.setAttribute(PROPERTY_LEVEL, "inflight");
                break;
            case LEVEL_HISTORICAL:
                root.setAttribute(PROPERTY_LEVEL, "historical");
                break;
            case LEVEL_SIMULATION:
                root.setAttribute(PROPERTY_LEVEL, "simulation");
                break;
            }
            doc.setRootElement(root);

            // Maps and ids are built once from A, and B's timeline element reuses them. This works
            // because both timelines describe the same diagram.
            buildMaps(infoA);
            root.addContent(getTimeLineElement(infoA));
            if (infoB != null) {
                root.addContent(getTimeLineElement(infoB));
            }
            return doc;
        }

        /**
         * @param info
         *            the data set
         * @return the root element for a data set
         */
        protected Element getTimeLineElement(XmlReportTimelineInfo info) {
            // One timeline element carries id, name, real start/end and duration, then the
            // participant summary and the process elements.
            Element root = new Element(TAG_TIMELINE);
            root.setAttribute(ATTR_ID, info.getId());
            root.setAttribute(ATTR_TIMELINE_NAME, info.getName());
            root.setAttribute(ATTR_TIMELINE_START_TIME, formatDate(info
                    .getStartTime()));
            root.setAttribute(ATTR_TIMELINE_END_TIME, formatDate(info
                    .getEndTime()));
            // The duration in ms is formatted like other times. Example: 90,061,000 ms gives "1d
            // 1h 1m 1s".
            root.setAttribute(ATTR_TIMELINE_DURATION, formatTimeMS(info
                    .getEndTime()
                    - info.getStartTime()));

            addParticipants(root, info);
            addProcesses(root, info);
            return root;
        }

        /**
         * @param info
         *            the data set
         * @return the processes that can be scanned for this report.
         */
        protected List<ID<POType.BPD>> getOrderedProcesses(XmlReportTimelineInfo info) {
            // Only the diagram in the editor is reported, matching getDiagram, which rejects every
            // other id.
            return Collections.singletonList(bpd.getId());
        }

        /**
         * @param id
         *            the process id
         * @return the unique id for a process
         */
        protected String getProcessId(ID<POType.BPD> id) {
            return "process:" + id;
        }

        /**
         * Builds the maps for the containers.
         */
        protected void buildMaps(XmlReportTimelineInfo info) {
            // The participant summary gets the first id, "0", so ids for the process and its
            // components start at "1".
            makeId(TAG_PARTICIPANTS_SUMMARY);

            // Each process gets its id before its components, so ids follow lane order, then
            // flows, then resources.
            Iterator i = getOrderedProcesses(info).iterator();
            while (i.hasNext()) {
                ID<POType.BPD> id = (ID<POType.BPD>)i.next();
                processes.add(id);
                makeId(getProcessId(id));

                // getDiagram throws for any id other than the editor's diagram, so the null check
                // only matters if that method changes.
                BPDBusinessProcessDiagram diagram = getDiagram(id);
                if (diagram != null) {
                    diagrams.put(id, diagram);

                    // Only the first pool's lanes are scanned. Objects in other pools get no map
                    // entry or id.
                    BPDPool pool = (BPDPool)diagram.getPools().get(0);
                    List lanes = pool.getLanes();
                    Iterator laneIt = lanes.iterator();
                    while (laneIt.hasNext()) {
                        BPDLane lane = (BPDLane)laneIt.next();
                        List flowSteps = lane.getFlowObjects();
                        Iterator flowObjectIt = flowSteps.iterator();
                        while (flowObjectIt.hasNext()) {
                            BPDFlowObjectImpl element = (BPDFlowObjectImpl)flowObjectIt
                                    .next();
                            BPDFlowComponentModel component = element
                                    .getComponent();
                            // Activities are registered together with their attached events. These
                            // go to their own map with their own ids, so they appear as
                            // attached-event elements.
                            if (component instanceof BPDActivityImpl) {
                                activities.put(element.getBpmnId()
                                        .getObjectId(), component);
                                makeId(element.getBpmnId().getObjectId());
                                Iterator itAttached = element
                                        .getAttachedEvents().iterator();
                                while (itAttached.hasNext()) {
                                    BPDFlowObjectImpl attached = (BPDFlowObjectImpl)itAttached
                                            .next();
                                    BPDEventImpl event = (BPDEventImpl)attached
                                            .getComponent();
                                    attachedEvents.put(attached.getBpmnId()
                                            .getObjectId(), event);
                                    makeId(attached.getBpmnId().getObjectId());
                                }
                            } else if (component instanceof BPDEventImpl) {
                                // Event types other than the three matched below get no map entry
                                // or id, so they never appear in the XML.
                                BPDEventImpl event = (BPDEventImpl)component;
                                // 1 = start, 3 = intermediate, 2 = end
                                if (1 == event
                                        .getEventType().intValue()) {
                                    startEvents.put(element.getBpmnId()
                                            .getObjectId(), component);
                                    makeId(element.getBpmnId().getObjectId());
                                } else if (3 == event
                                        .getEventType().intValue()) {
                                    intermediateEvents.put(element.getBpmnId()
                                            .getObjectId(), component);
                                    makeId(element.getBpmnId().getObjectId());
                                } else if (2 == event
                                        .getEventType().intValue()) {
                                    endEvents.put(element.getBpmnId()
                                            .getObjectId(), component);
                                    makeId(element.getBpmnId().getObjectId());
                                }
                            } else if (component instanceof BPDGatewayImpl) {
                                BPDGatewayImpl gateway = (BPDGatewayImpl)component;
                                // Gateways are split on two type values: one whose split-join type
                                // is not 1 and split type is not 3 is a join, and every other
                                // gateway is a split.
                                if (1 != gateway
                                        .getSplitJoinType()
                                        && 3 != gateway
                                                .getSplitType()) {
                                    joins.put(
                                          element.getBpmnId().getObjectId(),
                                          component);
                                    makeId(element.getBpmnId().getObjectId());
                                } else {
                                    splits.put(
                                          element.getBpmnId().getObjectId(),
                                          component);
                                    makeId(element.getBpmnId().getObjectId());
                                }

                            }
                        }
                    }

                    // Flows are keyed by tracking id rather than BPMN id. addFlows and
                    // getSortedFlows use that same key.
                    Iterator flowIt = diagram.getFlows().iterator();
                    while (flowIt.hasNext()) {
                        BPDFlowImpl flow = (BPDFlowImpl)flowIt.next();
                        flows.put(flow.getTrackingId(), flow);
                        makeId(flow.getTrackingId());
                    }
                }
            }

            // Colect reference information for resources used in this process
            resources = CollectionsFactory.newHashSet();
            // Resources are the metrics with a process-level total in this info's stats. Since
            // only A is passed, a metric recorded only in B is not listed for either timeline.
            Map<ID<POType.Metric>,DoubleStatsAccumulator> metricStats = info.getStats()
                    .getProcessMetricStats();
            Iterator metricElementIt = CrossVersionMetricHelper.getInstance()
                    .getAllMetricElements().iterator();
            while (metricElementIt.hasNext()) {
                TWTreeElement<POType.Metric> metricElement = (TWTreeMetricElement)metricElementIt
                        .next();
                if (metricStats.containsKey(metricElement.getId())) {
                    resources.add(metricElement);
                    makeId(getResourceId(metricElement.getId()));
                }
            }
        }

        /**
         * Issues a new id for an id
         *
         * @param objectId
         *            the id to issue an id for
         */
        protected void makeId(String objectId) {
            // Issues ids in call order starting at 0. Calling again for the same object id
            // replaces its id with a new number.
            ids.put(objectId, String.valueOf(maxId++));
        }

        /**
         * Adds an id.
         */
        protected void addId(Element element, String objectId) {
            // Without a suffix the id is the issued id itself.
            addId(element, objectId, null);
        }

        protected String getId(String objectId) {
            return (String)ids.get(objectId);
        }

        /**
         * With a suffix the id becomes "<id>-<suffix>". Example: id "7" and suffix "3" give "7-3",
         * which keeps the rows of each resource/activity pair distinct.
         */
        protected void addId(Element element, String objectId, String suffix) {
            String id = getId(objectId);
            element.setAttribute(ATTR_ID, suffix == null ? id : id + "-"
                    + suffix);
        }

        /**
         * @param metricId
         *            the resource id
         * @return the processed resource id
         */
        protected String getResourceId(ID<POType.Metric> metricId) {
            // Prefixing keeps resource keys apart from component and process keys in the shared
            // ids map.
            return "res:" + metricId;
        }

        /**
         * @param id
         *            the process id
         * @return the corresponding diagram
         */
        protected BPDBusinessProcessDiagram getDiagram(ID<POType.BPD> id) {
            // Only the diagram currently being edited is supported
            if (! id.equals(bpd.getId())) {
                throw new IllegalStateException();
            }

            // The field, not a lookup, is returned, so every process entry points at the editor's
            // diagram.
            return bpd;
        }

        /**
         * @param id
         *            the participant id
         * @return the unique id for a participant
         */
        protected String getParticipantId(BigDecimal id) {
            return "participant:" + id;
        }

        /**
         * Adds the participant summary to the timeline element.
         *
         * @param parent
         *            the root element
         * @param info
         *            the timeline data
         */
        protected void addParticipants(Element parent, XmlReportTimelineInfo info) {
            // Writes a participant-summary element carrying only its id.
            Element participantSummary = new Element(
                    TAG_PARTICIPANTS_SUMMARY);
            addId(participantSummary, TAG_PARTICIPANTS_SUMMARY);
            parent.addContent(participantSummary);
        }

        /**
         * Adds process summary infos.
         *
         * @param parent
         *            the root element
         * @param info
         *            the timeline data
         */
        protected void addProcesses(Element parent, XmlReportTimelineInfo info) {
            for (Iterator i = processes.iterator(); i.hasNext();) {
                ID<POType.BPD> id = (ID<POType.BPD>)i.next();
                BPDBusinessProcessDiagramImpl diagram = (BPDBusinessProcessDiagramImpl)diagrams
                        .get(id);
                // Processes whose diagram was not found in buildMaps are left out of this timeline
                // element entirely.
                if (diagram != null) {
                    Element process = new Element(TAG_PROCESS);
                    process.setAttribute(ATTR_PROCESS_NAME, diagram
                            .getBusinessProcessDiagramPo().getDisplayName());
                    addId(process, getProcessId(id));

                    // Add attributes
                    int started = info.getStartedInstances();

                    // Completed is the per-timeline histogram's count, that is, the completed
                    // instances played in phase 2.
                    int completed = info.getCompletedInstanceHistogram()
                            .getCount();
                    // Example: 10 started, 6 completed and 1 failed give 3 executing.
                    int executing = started - completed
                            - info.getFailedInstances();
                    // Instances that started before the timeline but completed or failed within it
                    // can push the difference below zero, so it is floored at 0.
                    if (executing < 0) executing = 0;
                    process.setAttribute(ATTR_PROCESS_NUM_EXECUTING, String
                            .valueOf(executing));
                    process.setAttribute(ATTR_PROCESS_NUM_COMPLETED, String
                            .valueOf(completed));

                    // Add times
                    //
                    if (completed != 0) {
                        // Running times are written only when something completed, since the
                        // histogram's min, max and average need data.
                        addTimes(process, TAG_PROCESS_RUNNING_TIME, info
                                .getCompletedInstanceHistogram());
                    }

                    // The count covers every instance touched by any phase 1 event. It is floored
                    // at 1 so the resource averages never divide by zero.
                    int instanceCount = info.getStats().getInstanceIds().size();
                    if (instanceCount <= 0) instanceCount = 1;
                    addResources(info, process, diagram, instanceCount);

                    addActivities(info, process, diagram);
                    addEvents(info, process, diagram);
                    addSplits(info, process, diagram);
                    addJoins(info, process, diagram);
                    addFlows(info, process, diagram);

                    parent.addContent(process);
                }
            }
        }

        /**
         * Adds a list of resources under process.
         *
         * @param info
         *            the timeline data
         * @param parent
         *            the root element
         * @param diagram
         *            the BPD
         */
        protected void addResources(XmlReportTimelineInfo info, Element parent,
                BPDBusinessProcessDiagram diagram, int instanceCount) {

            // Two fixed decimals and no leading zero: 1234.5 gives "1234.50" and 0.5 gives ".50".
            NumberFormat nf = new DecimalFormat("##########.00");

            // Sort resources by name
            TreeSet<TWTreeElement<POType.Metric>> orderedResources = new TreeSet<TWTreeElement<POType.Metric>>(
                    new Comparator<TWTreeElement<POType.Metric>>() {
                        @Override
                        public int compare(TWTreeElement<POType.Metric> o1, TWTreeElement<POType.Metric> o2) {
                            return StringUtils.trimToEmpty(o1.getName())
                                    .compareTo(
                                            StringUtils.trimToEmpty(o2
                                                    .getName()));
                        }
                    });
            // The comparator orders by trimmed name. Resources with equal trimmed names compare
            // equal, so the set keeps only one of them.
            orderedResources.addAll(resources);
            // Sort activities by name
            SortedMap/* name->guid */orderedActivities = getSortedComponents(
                    activities, diagram);

            // Iterate over all resources
            for (TWTreeElement<POType.Metric> metricElement : orderedResources) {
                // Get process aggregated data for this resource
                DoubleStatsAccumulator/* Metric */processAcc = info.getStats()
                        .getProcessMetricStats().get(metricElement.getId());

                // Create xml element
                Element resourceElement = new Element(TAG_RESOURCE);
                // The resource id is suffixed with the diagram's own object id, which the id
                // lookup does not include.
                addId(resourceElement, getResourceId(metricElement.getId()),
                        diagram.getBpmnId().getObjectId());
                resourceElement.setAttribute(ATTR_RESOURCE_NAME,
                        metricElement.getName());
                // Metrics whose unit is 1 get a "$" prefix on their sums and averages. Every other
                // unit has no prefix.
                String prefix = ((TWTreeMetricElement)metricElement).getUnit() == 1 ? "$"
                        : "";

                // Iterate over all activities for that resource
                for (String activityName: (Set<String>)orderedActivities.keySet()) {
                    // Every activity of the diagram gets a resource-activity child, even when it
                    // recorded nothing for this metric.
                    String id = (String)orderedActivities.get(activityName);
                    Map<ID<POType.Metric>, DoubleStatsAccumulator>/* Metric */activityMetricsMap = info
                            .getStats().getActivityMetricStats().get(id);
                    DoubleStatsAccumulator/* Metric */acc = null;
                    if (activityMetricsMap != null)
                            acc = activityMetricsMap.get(metricElement
                                    .getId());

                    // Create xml element for each activity
                    Element activityElement = new Element(
                            TAG_RESOURCE_ACTIVITY);
                    activityElement.setAttribute(ATTR_RESOURCE_ACTIVITY_NAME,
                            activityName);
                    // The child id joins the resource's issued id with the activity's issued id.
                    addId(activityElement, getResourceId(metricElement.getId()),
                            getId(id));

                    if (acc != null) {
                        String count = "-";
                        ActivityVolumes volume = info.getStats()
                                .getActivityVolumes().get(id);
                        // The count adds completed and executing tasks. An activity with metric
                        // values but no volume entry shows "-".
                        if (volume != null)
                            count = String.valueOf(volume.getCompleteCount()
                                    + volume.getExecutingCount());
                        activityElement.setAttribute(
                                ATTR_RESOURCE_ACTIVITY_COUNT, count);
                        activityElement.setAttribute(
                                ATTR_RESOURCE_ACTIVITY_SUM, prefix
                                        + nf.format(acc.getTotal()));
                        // The average divides by process instances, not by activity executions.
                        // Example: a total of 120 over 40 instances gives "3.00" even if the
                        // activity ran 60 times.
                        activityElement.setAttribute(
                                ATTR_RESOURCE_ACTIVITY_AVG, prefix
                                        + nf.format(acc.getTotal()
                                                / instanceCount));
                    } else {
                        activityElement.setAttribute(
                                ATTR_RESOURCE_ACTIVITY_COUNT, "-");
                        activityElement.setAttribute(
                                ATTR_RESOURCE_ACTIVITY_SUM, "-");
                        activityElement.setAttribute(
                                ATTR_RESOURCE_ACTIVITY_AVG, "-");
                    }
                    resourceElement.addContent(activityElement);
                }

                // Add process level attributes

                if (processAcc != null) {
                    // Process totals use the same per-instance divisor as the activity rows, so
                    // the activity averages add up to the process average.
                    resourceElement.setAttribute(ATTR_RESOURCE_SUM, prefix
                            + nf.format(processAcc.getTotal()));
                    resourceElement.setAttribute(ATTR_RESOURCE_AVG, prefix
                            + nf.format(processAcc.getTotal() / instanceCount));
                } else {
                    resourceElement.setAttribute(ATTR_RESOURCE_SUM, "-");
                    resourceElement.setAttribute(ATTR_RESOURCE_AVG, "-");
                }

                parent.addContent(resourceElement);
            }
        }
        /**
         * Adds a list of activities under process.
         *
         * @param info
         *            the timeline data
         * @param parent
         *            the root element
         * @param diagram
         *            the BPD
         */
        protected void addActivities(XmlReportTimelineInfo info, Element parent,
                BPDBusinessProcessDiagram diagram) {

            // Activities are written in name order with their task volumes. Wait and exec times
            // need both a volume entry and a histogram for that id.
            SortedMap/* name->guid */orderedActivities = getSortedComponents(
                    activities, diagram);
            for (Iterator aIt = orderedActivities.keySet().iterator(); aIt
                    .hasNext();) {
                String name = (String)aIt.next();
                String id = (String)orderedActivities.get(name);

                Element activityElement = new Element(TAG_ACTIVITY);
                activityElement.setAttribute(ATTR_ACTIVITY_NAME, name);
                addId(activityElement, id);

                ActivityVolumes volume = info.getStats()
                        .getActivityVolumes().get(id);
                if (volume != null) {
                    activityElement.setAttribute(ATTR_ACTIVITY_NUM_WAITING,
                            String.valueOf(volume.getWaitingCount()));
                    activityElement.setAttribute(ATTR_ACTIVITY_NUM_EXECUTING,
                            String.valueOf(volume.getExecutingCount()));
                    activityElement.setAttribute(ATTR_ACTIVITY_NUM_COMPLETED,
                            String.valueOf(volume.getCompleteCount()));

                    // Both histogram maps are keyed by the same activity ids that buildMaps
                    // registered, so a lookup by id finds that node's stats.
                    NodeBasedVisualizationMode.GraphStats waitStats = info
                            .getStats().getWaitTimeHistograms().get(id);
                    if (waitStats != null) {
                        addTimes(activityElement, TAG_ACTIVITY_WAIT_TIME,
                                waitStats);
                    }
                    NodeBasedVisualizationMode.GraphStats execStats = info
                            .getStats().getExecutionTimeHistograms()
                            .get(id);
                    if (execStats != null) {
                        addTimes(activityElement, TAG_ACTIVITY_EXEC_TIME,
                                execStats);
                    }
                } else {
                    // An activity no task event reached shows "-" for all three counts and gets no
                    // time elements.
                    activityElement.setAttribute(ATTR_ACTIVITY_NUM_WAITING,
                            "-");
                    activityElement.setAttribute(ATTR_ACTIVITY_NUM_EXECUTING,
                            "-");
                    activityElement.setAttribute(ATTR_ACTIVITY_NUM_COMPLETED,
                            "-");
                }
                parent.addContent(activityElement);
            }
        }

        /**
         * Adds a list of events under process.
         *
         * @param info
         *            the timeline data
         * @param parent
         *            the root element
         * @param diagram
         *            the BPD
         */
        protected void addEvents(XmlReportTimelineInfo info, Element parent,
                BPDBusinessProcessDiagram diagram) {

            // Start and end events omit the trigger attributes, while intermediate and attached
            // events include them.
            addEvents(info, parent, TAG_START_EVENT, diagram, startEvents,
                    false, true);
            addEvents(info, parent, TAG_INTERMEDIATE_EVENT, diagram,
                    intermediateEvents, true, true);
            addEvents(info, parent, TAG_ATTACHED_EVENT, diagram,
                    attachedEvents, true, true);
            addEvents(info, parent, TAG_END_EVENT, diagram, endEvents, false,
                    false);
        }

        /**
         * Adds a list of events under process.
         *
         * @param info
         *            the timeline data
         * @param parent
         *            the root element
         * @param diagram
         *            the BPD
         */
        protected void addEvents(XmlReportTimelineInfo info, Element parent,
                String tag, BPDBusinessProcessDiagram diagram, Map events,
                boolean includeTriggers, boolean includeTime) {

            // Walks the given event map in name order and writes one element per event. Each
            // element has its id, name and "-" placeholders.
            SortedMap/* name->guid */orderedActivities = getSortedComponents(
                    events, diagram);
            for (Iterator aIt = orderedActivities.keySet().iterator(); aIt
                    .hasNext();) {
                String name = (String)aIt.next();
                String id = (String)orderedActivities.get(name);

                Element activityElement = new Element(tag);
                addId(activityElement, id);
                activityElement.setAttribute(ATTR_EVENT_NAME, name);
                // Occurrence counts are written as "-" for every event kind.
                activityElement.setAttribute(ATTR_EVENT_NUM_OCCURRENCES, "-");
                if (includeTriggers) {
                    activityElement.setAttribute(ATTR_EVENT_NUM_TRIGGERED,
                            "-");
                    activityElement.setAttribute(
                            ATTR_EVENT_PERCENT_TRIGGERED, "-");

                }
                parent.addContent(activityElement);
            }
        }

        /**
         * Adds a list of splits under process.
         *
         * @param info
         *            the timeline data
         * @param parent
         *            the root element
         * @param diagram
         *            the BPD
         */
        protected void addSplits(XmlReportTimelineInfo info, Element parent,
                BPDBusinessProcessDiagram diagram) {

            SortedMap/* name->guid */orderedActivities = getSortedComponents(
                    splits, diagram);
            for (Iterator aIt = orderedActivities.keySet().iterator(); aIt
                    .hasNext();) {
                String name = (String)aIt.next();
                String id = (String)orderedActivities.get(name);

                Element activityElement = new Element(TAG_SPLIT);
                addId(activityElement, id);
                activityElement.setAttribute(ATTR_SPLIT_NAME, name);
                // The split's completed count is "-". Its children list each outgoing flow.
                activityElement.setAttribute(ATTR_SPLIT_NUM_COMPLETED, "-");

                BPDGatewayImpl split = (BPDGatewayImpl)splits
                        .get(id);
                // Each outgoing flow of the gateway becomes a split-flow child named after the
                // flow, with percentage "-".
                List flows = split.getFlowObject().getOutgoingFlows();
                for (Iterator it = flows.iterator(); it.hasNext();) {
                    BPDFlowImpl flow = (BPDFlowImpl)it.next();

                    Element flowElement = new Element(TAG_SPLIT_FLOW);
                    flowElement.setAttribute(ATTR_SPLIT_FLOW_NAME, flow
                            .getName());
                    flowElement.setAttribute(ATTR_SPLIT_FLOW_PERCENTAGE, "-");
                    activityElement.addContent(flowElement);
                }

                parent.addContent(activityElement);
            }
        }

        /**
         * Adds a list of joins under process, for future use.
         *
         * @param info
         *            the timeline data
         * @param parent
         *            the root element
         * @param diagram
         *            the BPD
         */
        protected void addJoins(XmlReportTimelineInfo info, Element parent,
                BPDBusinessProcessDiagram diagram) {

            // Joins are written in name order with "-" for waiting and completed counts.
            SortedMap/* name->guid */orderedActivities = getSortedComponents(
                    joins, diagram);
            for (Iterator aIt = orderedActivities.keySet().iterator(); aIt
                    .hasNext();) {
                String name = (String)aIt.next();
                String id = (String)orderedActivities.get(name);

                Element activityElement = new Element(TAG_JOIN);
                addId(activityElement, id);
                activityElement.setAttribute(ATTR_JOIN_NAME, name);
                activityElement.setAttribute(ATTR_JOIN_NUM_WAITING, "-");
                activityElement.setAttribute(ATTR_JOIN_NUM_COMPLETED, "-");
                parent.addContent(activityElement);
            }
        }

        /**
         * Adds a list of flows under process, for future use.
         *
         * @param info
         *            the timeline data
         * @param parent
         *            the root element
         * @param diagram
         *            the BPD
         */
        protected void addFlows(XmlReportTimelineInfo info, Element parent,
                BPDBusinessProcessDiagram diagram) {

            // Flows are ordered by flow name and identified by tracking id. Each gets count "-".
            SortedMap/* name->guid */orderedActivities = getSortedFlows(flows,
                    diagram);
            for (Iterator aIt = orderedActivities.keySet().iterator(); aIt
                    .hasNext();) {
                String name = (String)aIt.next();
                String id = (String)orderedActivities.get(name);

                Element activityElement = new Element(TAG_FLOW);
                addId(activityElement, id);
                activityElement.setAttribute(ATTR_FLOW_NAME, name);
                activityElement.setAttribute(ATTR_FLOW_COUNT, "-");

                parent.addContent(activityElement);
            }
        }

        /**
         * Gets a sorted map (name, id) for a set of elements (id, viewerObject)
         * owned by a given diagram.
         *
         * @param elements
         *            the elements to sort
         * @param diagram
         *            the diagram that owns the elements
         * @return a sorted map (name, id) of the elements.
         */
        protected SortedMap getSortedComponents(Map elements,
                BPDBusinessProcessDiagram diagram) {

            // Keeps only components whose diagram is this same object, keyed by flow object name.
            // When two components share a name, only the one seen last in the map's iteration
            // order is kept.
            SortedMap rc = new TreeMap();
            for (Iterator it = elements.keySet().iterator(); it.hasNext();) {
                String id = (String)it.next();
                BPDFlowComponentModel object = (BPDFlowComponentModel)elements
                        .get(id);

                if (object.getDiagram() == diagram) {
                    rc.put(object.getFlowObject().getName(), id);
                }
            }

            return rc;
        }

        /**
         * Gets a sorted map (name, id) for a set of elements (id, viewerObject)
         * owned by a given diagram.
         *
         * @param elements
         *            the elements to sort
         * @param diagram
         *            the diagram that owns the elements
         * @return a sorted map (name, id) of the elements.
         */
        protected SortedMap getSortedFlows(Map elements,
                BPDBusinessProcessDiagram diagram) {

            SortedMap rc = new TreeMap();
            for (Iterator it = elements.keySet().iterator(); it.hasNext();) {
                String id = (String)it.next();
                BPDFlowImpl object = (BPDFlowImpl)elements
                        .get(id);

                // Same identity check and name keying as getSortedComponents, but reads the name
                // from the flow itself.
                if (object.getDiagram() == diagram) {
                    rc.put(object.getName(), id);
                }
            }

            return rc;
        }

        /**
         * Adds a time element.
         *
         * @param parent
         *            the element to add to
         * @param tag
         *            the element name
         * @param times
         *            the times to use
         */
        protected void addTimes(Element parent, String tag,
                HistogramDataAccumulator times) {
            Element element = new Element(tag);
            element.setAttribute(ATTR_TIME_MIN, formatTimeMS(times
                    .getMinValue()));
            element.setAttribute(ATTR_TIME_MAX, formatTimeMS(times
                    .getMaxValue()));
            element.setAttribute(ATTR_TIME_AVG, formatTimeMS(times
                    .getAverageValue()));

            // A histogram is written only when the values differ. Adjacent buckets are averaged in
            // pairs with integer division. Example: counts [4,6,1,3] give values 5 and 2, with
            // num-values 2 and max-value 5.
            if (times.getMinValue() != times.getMaxValue()) {
                Element raw = new Element(TAG_HISTOGRAM);
                int[] counts = times.getCounts();
                // Starting at Long.MIN_VALUE lets the first averaged pair set the max.
                long max = Long.MIN_VALUE;
                for (int i = 1; i < counts.length; i += 2) {
                    int val = (counts[i] + counts[i - 1]) / 2;
                    if (val > max) max = val;
                }
                // num-values is half the bucket count, matching the number of pairs the loop below
                // emits.
                raw.setAttribute(ATTR_HISTOGRAM_COUNT, String.valueOf(counts.length / 2));
                raw.setAttribute(ATTR_HISTOGRAM_MAX, String.valueOf(max));
                for (int i = 1; i < counts.length; i += 2) {
                    Element val = new Element(TAG_HISTOGRAM_VALUE);
                    val.addContent(String
                            .valueOf((counts[i] + counts[i - 1]) / 2));
                    raw.addContent(val);
                }
                element.addContent(raw);
            }
            parent.addContent(element);
        }

        /**
         * Adds a time element.
         *
         * @param parent
         *            the element to add to
         * @param tag
         *            the element name
         * @param times
         *            the times to use
         */
        protected void addTimes(Element parent, String tag, NodeBasedVisualizationMode.GraphStats times) {
            Element element = new Element(tag);
            element.setAttribute(ATTR_TIME_MIN, formatTimeMS(times
                    .minTime()));
            element.setAttribute(ATTR_TIME_MAX, formatTimeMS(times
                    .maxTime()));
            element.setAttribute(ATTR_TIME_AVG, formatTimeMS(times
                    .averageTime()));

            // Here buckets are written as they are. Example: [2,0,5] gives three values and
            // max-value 5.
            if (times.minTime() != times.maxTime()) {
                Element raw = new Element(TAG_HISTOGRAM);
                int[] counts = times.getHistogramCounts();
                long max = Long.MIN_VALUE;
                for (int i = 0; i < counts.length; ++i) {
                    int val = counts[i];
                    if (val > max) max = val;
                }
                raw.setAttribute(ATTR_HISTOGRAM_COUNT, String.valueOf(counts.length));
                raw.setAttribute(ATTR_HISTOGRAM_MAX, String.valueOf(max));
                for (int i = 0; i < counts.length; i++) {
                    Element val = new Element(TAG_HISTOGRAM_VALUE);
                    val.addContent(String.valueOf(counts[i]));
                    raw.addContent(val);
                }
                element.addContent(raw);
            }
            parent.addContent(element);
        }

        /**
         * @return a formated date string
         */
        private String formatDate(long date) {
            // Uses Date.toString, so the text depends on the JVM's default time zone.
            return new Date(date).toString();
        }

        /**
         * @return a formated time string (in ms)
         */
        private String formatTimeMS(long time) {
            // Milliseconds are dropped by integer division. Example: 90,061,999 ms gives 90061 s.
            return formatTime(time / 1000);
        }

        /**
         * @return a formated cost string
         */
        private String formatCost(double cost) {
            // Formats with the default locale's currency.
            return NumberFormat.getCurrencyInstance().format(cost);
        }

        /**
         * @return a formated time string
         */
        private String formatTime(long secs) {
            // Days, hours and minutes come from whole minutes, and once a larger unit is printed
            // the smaller ones print even when zero. Example: 90061 s gives 1501 min, so "1d ",
            // then 61 min gives "1h ", then 1 min gives "1m", and 90061 % 60 = 1 adds " 1s".
            int tm = (int)(secs / 60.0);
            boolean canSkip = true;
            String time = "";

            if (tm / (24 * 60) > 0) {
                time += tm / (24 * 60) + "d ";
                tm = tm % (24 * 60);
                canSkip = false;
            }

            if (!canSkip || tm / 60 > 0) {
                time += tm / 60 + "h ";
                tm = tm % 60;
                canSkip = false;
            }

            if (!canSkip || tm > 0) {
                time += tm + "m";
            }

            // Seconds are always appended after a space. Example: 45 s produces only " 45s", with
            // a leading space.
            int sec = (int)secs % 60;
            time += " " + sec + "s";

            return time;
        }

        /**
         * @return a formated percentage string
         */
        private String formatPercentage(double percentage) {
            // Truncates to two decimals: 12.5 gives "12.50%", 7.25 gives "7.25%", 2.0625 gives
            // "2.06%" and 3.0 gives "3%".
            StringBuffer rc = new StringBuffer();
            int ip = (int)percentage;
            rc.append(ip);

            percentage -= ip;
            // Hundredths of 1 to 9 get a padding zero, and a fraction under one hundredth prints
            // no decimal part.
            ip = (int)(percentage * 100); // truncated to two decimals
            if (ip >= 10) {
                rc.append(".");
                rc.append(ip);

            } else if (ip > 0) {
                rc.append(".0");
                rc.append(ip);
            }
            rc.append("%");

            return rc.toString();
        }
   }

}
