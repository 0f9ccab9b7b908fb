/*
 * Builds a report page for the participant open in the editor, from one or two simulated timelines
 * held by the optimization singleton. processDatasets first builds an event query per dataset.
 * setupAccumulators then replays each timeline once with ProcessAndInstanceAccumulator to find the
 * process instances that involve the participant. accumulateData replays each timeline again
 * through TimelineProcessor to fill the trend chart, the per-process and per-user totals and the
 * two table models, and the per-user totals are then binned into histograms that share one range.
 * createPageContents later draws the charts and tables from that state, and exportToExcel writes
 * the tables out.
 */
package com.alvilin.client.ae.optimizer.reports;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.primitive.LongHashSet;
import com.gartaro.langutil.collections.primitive.LongObjectHashMap;
import com.gartaro.langutil.collections.primitive.LongObjectProcedure;
import com.gartaro.langutil.collections.primitive.ObjectProcedure;
import com.alvilin.analysis.EventType;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.optimizer.OptimizationSingleton;
import com.alvilin.client.ae.optimizer.graphs.HistogramBarChart;
import com.alvilin.client.ae.optimizer.graphs.LineChart;
import com.alvilin.client.ae.optimizer.graphs.PieChart;
import com.alvilin.client.ae.optimizer.util.ComputationHelper;
import com.alvilin.client.ae.optimizer.util.CrossVersionProcessInformationHelper;
import com.alvilin.client.ae.optimizer.util.HistogramDataAccumulator;
import com.alvilin.client.ae.optimizer.util.PercentageAccumulator;
import com.alvilin.client.ae.optimizer.util.StatsAccumulator;
import com.alvilin.client.ae.optimizer.util.SwtUtils;
import com.alvilin.client.ae.optimizer.util.TimeChartDataAccumulator;
import com.alvilin.client.ae.optimizer.visualization.ActivityVolumes;
import com.alvilin.client.ae.optimizer.visualization.CrossVersionMetricHelper;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.data.analysis.datasets.DatasetProcessor;
import com.alvilin.data.analysis.datasets.Timeline;
import com.alvilin.data.metric.MinExpMaxThreshold;
import com.alvilin.optimizer.scenario.util.UserModel;

import java.io.BufferedWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.time.DurationFormatUtils;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

/**
 * All computed state lives in fields between processDatasets and createPageContents, so those two
 * must run in that order on the same instance. Every field ending in 1 describes the first dataset
 * and every field ending in 2 the second; most of the latter stay null or empty when only one
 * dataset is loaded.
 */
public class ParticipantReportProcessor extends AbstractReportProcessor {
   /**
    * Each TimeChartDataAccumulator splits its span into this many buckets; when comparing, both
    * accumulators get 100 buckets over the same stretched duration.
    */
   private static final int NUM_TIME_BUCKETS = 100;
   private final OptimizationSingleton os = OptimizationSingleton.getInstance();

   protected Timeline.EventQuery participantDetailsEventQuery;

   /**
    * User ids of the current participant in each dataset's user model. Either may be null when the
    * model maps no users to the participant, and the second is null when only one dataset is
    * loaded.
    */
   private LongHashSet currentChartUserIds1;
   private LongHashSet currentChartUserIds2;

   /**
    * Trend chart data. Whether timeData2 is null is what createPageContents and the chart helpers
    * test to choose between the single-dataset layout and the comparison layout.
    */
   private TimeChartDataAccumulator timeData1;
   private TimeChartDataAccumulator timeData2;
   /**
    * Per user id, the summed expected time of that user's completed tasks.
    * TimelineProcessor.taskCompleted fills these maps, and they are later binned into the
    * histograms.
    */
   private final LongObjectHashMap<StatsAccumulator> taskVolumeByUserId1 = new LongObjectHashMap();
   private final LongObjectHashMap<StatsAccumulator> taskVolumeByUserId2 = new LongObjectHashMap();
   /**
    * Histograms of per-user totals. They are built after replay with twenty bins over the minimum
    * and maximum of the totals from both datasets.
    */
   private HistogramDataAccumulator taskVolumeUserHistogram1;
   private HistogramDataAccumulator taskVolumeUserHistogram2;
   /**
    * Per process guid, the execution durations of completed tasks. Their totals size the pie
    * slices.
    */
   private final Map<String, StatsAccumulator> processIdToTotalExecTime1 = CollectionsFactory.newHashMap();
   private final Map<String, StatsAccumulator> processIdToTotalExecTime2 = CollectionsFactory.newHashMap();

   /**
    * Participant table model keyed by participant id. createParticipantTableData only ever puts
    * the current participant in it, so it holds at most one row.
    */
   private Map<ID<POType.Participant>, ParticipantTableItem> participantTableData1 = CollectionsFactory.newHashMap();
   private Map<ID<POType.Participant>, ParticipantTableItem> participantTableData2 = CollectionsFactory.newHashMap();

   /**
    * Process table model keyed by process guid. It only holds processes that the pre-pass found
    * and whose name could be resolved.
    */
   private Map<String, ProcessTableItem> processTableData1 = CollectionsFactory.newHashMap();
   private Map<String, ProcessTableItem> processTableData2 = CollectionsFactory.newHashMap();

   /**
    * Ids of instances that involved the current participant. The pre-pass in
    * createProcessTableData fills them, and TimelineProcessor reads them to limit the process
    * table to those instances. Processing only adds to these sets, so clearOldState has to empty
    * them between runs.
    */
   private LongHashSet visitedInstances1;
   private LongHashSet visitedInstances2;

   // cache these from processDatasets()
   private Timeline.EventQuery eventQuery1;
   /**
    * Both queries restrict replay to the participant's users and to instance and task events. They
    * must be built before setupAccumulators, because its pre-pass replays with them.
    */
   private Timeline.EventQuery eventQuery2;

   /**
    * Root of the page, plus the participant and process table viewers built last; exportToExcel
    * reads the viewers.
    */
   private Composite rootControl;
   private TableViewer participantSummaryViewer;
   private TableViewer processSummaryViewer;

   /**
    * The user id sets and visited-instance sets are created up front, so clearOldState and the
    * first processDatasets run find them non-null.
    */
   public ParticipantReportProcessor() {
      participantDetailsEventQuery = new Timeline.EventQuery();
      participantDetailsEventQuery.setEventTypes(
              EnumSet.of(EventType.ProcessItemCompleted, EventType.TaskStarted, EventType.TaskCompleted));
      currentChartUserIds1 = new LongHashSet();
      currentChartUserIds2 = new LongHashSet();
      visitedInstances1 = new LongHashSet();
      visitedInstances2 = new LongHashSet();
   }

   /**
    * Resets everything processDatasets fills so that the next run starts empty. Time data and
    * histograms are set to null, while the maps and sets are cleared. The null checks cover the
    * table maps, which setupAccumulators sets to null in single-dataset mode.
    */
   public void clearOldState() {

      timeData1 = null;
      timeData2 = null;
      taskVolumeByUserId1.clear();
      taskVolumeByUserId2.clear();
      taskVolumeUserHistogram1 = null;
      taskVolumeUserHistogram2 = null;
      processIdToTotalExecTime1.clear();
      processIdToTotalExecTime2.clear();

      if (participantTableData1 != null) {
         participantTableData1.clear();
      }
      if (participantTableData2 != null) {
         participantTableData2.clear();
      }
      if (processTableData1 != null) {
         processTableData1.clear();
      }
      if (processTableData2 != null) {
         processTableData2.clear();
      }
      if (visitedInstances1 != null) {
         visitedInstances1.clear();
      }
      if (visitedInstances2 != null) {
         visitedInstances2.clear();
      }
   }

   /**
    * Order matters here. The queries must exist before setupAccumulators, because its pre-pass
    * replays with them and fills visitedInstances. That set must be full before accumulateData,
    * since the process rows only count visited instances. The histograms come last because they
    * bin the per-user totals that replay produces.
    */
   public void processDatasets() {
      Timeline tl1 = os.getDataset1();
      Timeline tl2 = os.getDataset2();
      // When neither dataset is loaded, nothing is computed and the fields keep whatever the last
      // run left.
      if (tl1 == null && tl2 == null) {
         return;
      } else if (tl1 == null) {
         tl1 = tl2;
         tl2 = null;
      }
      currentChartUserIds1 = getCurrentParticipantUserIds(tl1.getGeneratingScenarioContext().getUserModel());
      // A null set here leaves eventQuery2's user filter null, as described at
      // getCurrentParticipantUserIds.
      currentChartUserIds2 = tl2 == null ? null : getCurrentParticipantUserIds(tl2.getGeneratingScenarioContext().getUserModel());
      // Both queries take the same instance and task lifecycle events; they differ only in their
      // user id set.
      eventQuery1 = new Timeline.EventQuery();
      eventQuery1.setUserIds(currentChartUserIds1);
      eventQuery1.setEventTypes(EnumSet.of(EventType.InstanceStarted, EventType.InstanceCompleted,
              EventType.TaskCreated, EventType.TaskStarted, EventType.TaskCompleted));
      eventQuery2 = new Timeline.EventQuery();
      eventQuery2.setUserIds(currentChartUserIds2);
      eventQuery2.setEventTypes(EnumSet.of(EventType.InstanceStarted, EventType.InstanceCompleted,
              EventType.TaskCreated, EventType.TaskStarted, EventType.TaskCompleted));
      setupAccumulators(tl1, tl2);
      accumulateData(tl1, tl2);
      // One accumulator collects the per-user totals of both datasets. The two histograms
      // therefore share a minimum, a maximum and twenty bins, and can be compared bar by bar.
      // Example: dataset 1 totals run from 2000 to 8000 and dataset 2 totals from 1000 to 5000, so
      // both histograms cover 1000 to 8000.
      StatsAccumulator userStats = new StatsAccumulator();
      FindMinMaxUser findMinMax = new FindMinMaxUser(userStats);
      taskVolumeByUserId1.forEachEntry(findMinMax);
      if (tl2 == null) {
         taskVolumeUserHistogram1 = new HistogramDataAccumulator(userStats.getMin(), userStats.getMax(), 20);
         taskVolumeByUserId1.forEachValue(new HistogramAdder(taskVolumeUserHistogram1));
      } else {
         taskVolumeByUserId2.forEachEntry(findMinMax);
         taskVolumeUserHistogram1 = new HistogramDataAccumulator(userStats.getMin(), userStats.getMax(), 20);
         taskVolumeUserHistogram2 = new HistogramDataAccumulator(userStats.getMin(), userStats.getMax(), 20);
         taskVolumeByUserId1.forEachValue(new HistogramAdder(taskVolumeUserHistogram1));
         taskVolumeByUserId2.forEachValue(new HistogramAdder(taskVolumeUserHistogram2));
      }
      doDetailsProcessing();
   }

   private void doDetailsProcessing() {
   }

   public boolean canExportToExcel() {
      return true;
   }

   /**
    * Writes the participant table, then the process table, each followed by two newlines so that a
    * blank row separates them. It reads the viewer fields, which hold the tables created last.
    */
   public void exportToExcel(BufferedWriter out) throws IOException {
      ExcelHelper.exportTableToExcel(out, participantSummaryViewer);
      out.write('\n');
      out.write('\n');
      ExcelHelper.exportTableToExcel(out, processSummaryViewer);
      out.write('\n');
      out.write('\n');
   }

   /**
    * Builds the page from the state left by processDatasets and creates nothing when no dataset is
    * loaded.
    */
   public void createPageContents(Composite parent) {
      if (os.getDatasetCount() == 0) {
         return;
      }
      rootControl = new Composite(parent, SWT.NONE);
      rootControl.setLayoutData(SwtUtils.getAreaGridData());
      rootControl.setLayout(new GridLayout(1, false));
      rootControl.setBackground(parent.getBackground());
      // The toolkit is built from the form colors of the plugin activator and the parent's
      // display.
      TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
      TWSection chartSection = newSection(toolkit, rootControl);
      chartSection.setLayoutData(SwtUtils.getHorizontalGridData());
      // getCurrentParticipant casts the editor item, so this page needs a Participant to be open
      // in the editor.
      chartSection.setText("Summary for Participant \"" + getCurrentParticipant().getName() + "\"");
      Composite chartComposite = toolkit.createComposite(chartSection);
      chartSection.setClient(chartComposite);
      chartComposite.setLayoutData(SwtUtils.getAreaGridData());
      // One dataset gives three equal columns, which puts the three charts in one row. Two
      // datasets give two columns, which puts the four charts (trend, histogram and two pies) in a
      // two-by-two grid.
      chartComposite.setLayout(new GridLayout(timeData2 == null ? 3 : 2, true));
      // Start taskVolumeTimeChart
      addTaskVolumeTimeChart(chartComposite);
      // Start taskVolumeUserHistogram
      addTaskVolumeHistogramChart(chartComposite);
      // Start timespentpiechart
      addProcessPieChart(chartComposite);

      // Scenario labels are only added when two datasets are loaded. The second table only appears
      // when its map exists and has rows. In single-dataset mode it never does, because
      // setupAccumulators sets that map to null.
      addParticipantTable(toolkit, rootControl, participantTableData1, os.getDatasetCount() == 2 ? "Participant Summary, Scenario A" : "Participant Summary");
      if (participantTableData2 != null && !participantTableData2.isEmpty()) {
         addParticipantTable(toolkit, rootControl, participantTableData2, "Participant Summary, Scenario B");
      }

      // Same rule as the participant tables: the Scenario B process table appears only when its
      // map is non-null and not empty.
      addProcessTable(toolkit, rootControl, processTableData1, os.getDatasetCount() == 2 ? "Process Summary, Scenario A" : "Process Summary");
      if (processTableData2 != null && !processTableData2.isEmpty()) {
         addProcessTable(toolkit, rootControl, processTableData2, "Process Summary, Scenario B");
      }
   }

   /**
    * Adds the second dataset's series before the first one's. The y axis labels use
    * DurationNumberFormat. The chart is 150 high and 250 wide for one dataset, or 400 wide when
    * comparing.
    */
   private void addTaskVolumeTimeChart(Composite parent) {
      LineChart lineChart = new LineChart(false);
      lineChart.setXScaleVisible(false);
      lineChart.setYScaleNumberFormat(new DurationNumberFormat());
      if (timeData2 != null) {
         addTimePeriodSeries("tl2", timeData2, lineChart, false);
      }
      addTimePeriodSeries("tl1", timeData1, lineChart, false);
      lineChart.setTitle("Task Volume Trend");
      lineChart.renderToComposite(parent, timeData2 == null ? 250 : 400, 150);
   }

   private void addTaskVolumeHistogramChart(Composite parent) {
      // The bar count comes from the first histogram's bins. When comparing, both histograms have
      // the same count, since processDatasets builds each with twenty bins.
      HistogramBarChart barChart = new HistogramBarChart(taskVolumeUserHistogram1.getCounts().length, false);
      barChart.setXScaleNumberFormat(new DurationNumberFormat());
      if (taskVolumeUserHistogram2 != null) {
         addHistogramSeries("tl2", taskVolumeUserHistogram2, barChart);
      }
      addHistogramSeries("tl1", taskVolumeUserHistogram1, barChart);
      barChart.setTitle("Task Volume Distribution by User");
      barChart.renderToComposite(parent, taskVolumeUserHistogram2 == null ? 250 : 400, 150);
   }

   /**
    * Draws one pie for the first dataset and, when comparing, a second pie for the other. Both
    * pies share colorsByName, so a process name keeps one color index across the two pies.
    */
   private void addProcessPieChart(Composite parent) {
      CrossVersionProcessInformationHelper.getInstance();
      Map<String, Integer> colorsByName = CollectionsFactory.newHashMap();
      PieChart pieChart = new PieChart(false);
      addToPieChart(processIdToTotalExecTime1, pieChart, colorsByName);
      pieChart.setTitle(timeData2 == null ? "Time spent by process" : "Time spent by process (Scenario A)");
      pieChart.renderToComposite(parent, timeData2 == null ? 250 : 400, 150);
      if (timeData2 != null) {
         pieChart = new PieChart(false);
         addToPieChart(processIdToTotalExecTime2, pieChart, colorsByName);
         pieChart.setTitle("Time spent by process (Scenario B)");
         pieChart.renderToComposite(parent, timeData2 == null ? 250 : 400, 150);
      }
   }

   /**
    * Each entry becomes a slice sized by the total of its execution durations. Guids without a
    * resolvable name are labelled "Unknown 1", "Unknown 2" and so on, with the count restarting
    * for each pie.
    */
   private void addToPieChart(Map<String, StatsAccumulator> processIdToTotalExecTime, PieChart pieChart, Map<String, Integer> colorsByName) {
      CrossVersionProcessInformationHelper crossVersionProcessInformationHelper = CrossVersionProcessInformationHelper.getInstance();
      int unknownIndex = 1;
      for (Map.Entry<String, StatsAccumulator> entry : processIdToTotalExecTime.entrySet()) {
         String bpdName = crossVersionProcessInformationHelper.getBpdName(entry.getKey());
         if (bpdName == null) {
            bpdName = "Unknown " + unknownIndex;
            unknownIndex++;
         }

         // A name seen before reuses its index, and a new name gets the map's current size, so
         // indices count up from 0. Example: pie A visits P then Q, giving P=0 and Q=1. Pie B
         // visits Q then R, so Q gets 1 again and R gets 2.
         Integer iColor = colorsByName.get(bpdName);
         int color;
         if (iColor == null) {
            color = colorsByName.size();
            colorsByName.put(bpdName, color);
         } else {
            color = iColor;
         }
         pieChart.addValue(bpdName, entry.getValue().getTotal(), color);
      }
   }

   /**
    * Builds one titled section holding a table viewer. The column order must match the indices in
    * ParticipantTableItemLabelProvider, from 0 (name) to 10 (missed total). Each call replaces
    * participantSummaryViewer, so after two calls it holds the Scenario B table.
    */
   private void addParticipantTable(TWToolkit toolkit, Composite rootControl, Map<ID<POType.Participant>, ParticipantTableItem> itemsByParticipantId, String tableTitle) {
      TWSection selectedItemsSection = newSection(toolkit, rootControl);
      selectedItemsSection.setLayoutData(SwtUtils.getHorizontalGridData());
      selectedItemsSection.setText(tableTitle);
      Composite section = toolkit.createComposite(selectedItemsSection);
      selectedItemsSection.setClient(section);
      participantSummaryViewer = new TableViewer(section, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
      Table table = participantSummaryViewer.getTable();
      table.setLayoutData(SwtUtils.getAreaGridData());
      table.setHeaderVisible(true);
      List<TableColumn> columns = CollectionsFactory.newArrayList();
      columns.add(addColumn(table, "Participant Group", 200, SWT.LEFT));
      columns.add(addColumn(table, "# Users", 75, SWT.RIGHT));
      columns.add(addColumn(table, "Waiting Count", 75, SWT.RIGHT));
      columns.add(addColumn(table, "Executing Count", 75, SWT.RIGHT));
      columns.add(addColumn(table, "Complete Count", 75, SWT.RIGHT));
      columns.add(addColumn(table, "Waiting Volume", 75, SWT.RIGHT));
      columns.add(addColumn(table, "Executing Volume", 75, SWT.RIGHT));
      columns.add(addColumn(table, "Complete Volume", 75, SWT.RIGHT));
      columns.add(addColumn(table, "% Missed Wait", 75, SWT.RIGHT));
      columns.add(addColumn(table, "% Missed Exec", 75, SWT.RIGHT));
      columns.add(addColumn(table, "% Missed Total", 75, SWT.RIGHT));
      participantSummaryViewer.setContentProvider(ParticipantTableItemContentProvider.instance);
      participantSummaryViewer.setLabelProvider(ParticipantTableItemLabelProvider.instance);
      participantSummaryViewer.setSorter(ParticipantTableItemSorter.instance);
      // The input is the map itself. The content provider reads the map's values, and the sorter
      // orders the rows by name.
      participantSummaryViewer.setInput(itemsByParticipantId);
      participantSummaryViewer.refresh(true);
      // Packing after the refresh sizes the table to the rows just filled in.
      table.pack(true);
   }

   /**
    * Built the same way as addParticipantTable. The eight columns must match the
    * ProcessTableItemLabelProvider indices 0 through 7, and each call replaces
    * processSummaryViewer.
    */
   private void addProcessTable(TWToolkit toolkit, Composite rootControl, Map<String, ProcessTableItem> processItems, String tableTitle) {
      TWSection selectedItemsSection = newSection(toolkit, rootControl);
      selectedItemsSection.setLayoutData(SwtUtils.getHorizontalGridData());
      selectedItemsSection.setText(tableTitle);
      Composite section = toolkit.createComposite(selectedItemsSection);
      selectedItemsSection.setClient(section);
      processSummaryViewer = new TableViewer(section, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
      Table table = processSummaryViewer.getTable();
      table.setLayoutData(SwtUtils.getAreaGridData());
      table.setHeaderVisible(true);
      List<TableColumn> columns = CollectionsFactory.newArrayList();
      columns.add(addColumn(table, "Process", 200, SWT.LEFT));
      columns.add(addColumn(table, "% Over Duration", 75, SWT.RIGHT));
      columns.add(addColumn(table, "Inflight", 75, SWT.RIGHT));
      columns.add(addColumn(table, "Complete", 75, SWT.RIGHT));
      columns.add(addColumn(table, "% Missed Wait", 100, SWT.RIGHT));
      columns.add(addColumn(table, "% Missed Exec", 100, SWT.RIGHT));
      columns.add(addColumn(table, "% Missed Total", 100, SWT.RIGHT));
      columns.add(addColumn(table, "Task Volume", 100, SWT.RIGHT));
      processSummaryViewer.setContentProvider(ProcessTableItemContentProvider.instance);
      processSummaryViewer.setLabelProvider(ProcessTableItemLabelProvider.instance);
      processSummaryViewer.setSorter(ProcessTableItemSorter.instance);
      processSummaryViewer.setInput(processItems);
      processSummaryViewer.refresh(true);
      table.pack(true);
   }

   /**
    * The column is created with the CENTER style, and setAlignment then replaces that with the
    * requested alignment.
    */
   protected TableColumn addColumn(Table table, String columnName, int width, int alignment) {
      TableColumn column = new TableColumn(table, SWT.CENTER);
      column.setText(columnName);
      column.setWidth(width);
      column.setAlignment(alignment);
      return column;
   }

   public void updateSelectedItems() {
   }

   public void updateTimeWindowHighlights() {
   }

   /**
    * Returns the user model's set as-is and may be null (a participant with no users, as in
    * simulated data): the event queries then take every user's events.
    */
   private LongHashSet getCurrentParticipantUserIds(UserModel userModel) {
      return userModel.getUserIdsForParticipant(getCurrentParticipant().getId());
   }

   /**
    * Casts whatever item the editor currently shows, so any non-Participant item there throws
    * ClassCastException.
    */
   private Participant getCurrentParticipant() {
      return (Participant) os.getCurrentEditorItem();
   }

   /**
    * Single-dataset mode builds only the first set of accumulators and nulls the second, so the
    * page code can test for null. In comparison mode both time accumulators get equal spans, so
    * their buckets line up.
    */
   private void setupAccumulators(Timeline tl1, Timeline tl2) {
      if (tl1 == null) {
         return;
      }
      if (tl2 == null) {
         timeData1 = new TimeChartDataAccumulator(tl1.getMinimumTime(), tl1.getMaximumTime(), NUM_TIME_BUCKETS);
         timeData2 = null;
         participantTableData1 = createParticipantTableData(tl1);
         participantTableData2 = null;
         processTableData1 = createProcessTableData(tl1, eventQuery1, visitedInstances1, currentChartUserIds1, tl1.getGeneratingScenarioContext().getUserModel());
         processTableData2 = null;
      } else {
         long start1 = tl1.getMinimumTime();
         long end1 = tl1.getMaximumTime();
         long duration1 = end1 - start1;
         long start2 = tl2.getMinimumTime();
         long end2 = tl2.getMaximumTime();
         long duration2 = end2 - start2;
         // stretch the shorter timeline so both charts span the same duration
         if (duration2 < duration1) {
            // Example: tl1 runs from 0 to 1000 and tl2 from 5000 to 5600. duration2 is 600, which
            // is less than 1000, so end2 becomes 6000 and both accumulators span 1000 in 100
            // buckets. When the durations are equal, the else branch sets end1 to its own value.
            end2 = start2 + duration1;
         } else {
            end1 = start1 + duration2;
         }
         timeData1 = new TimeChartDataAccumulator(start1, end1, NUM_TIME_BUCKETS);
         timeData2 = new TimeChartDataAccumulator(start2, end2, NUM_TIME_BUCKETS);
         // The process table builders run the pre-pass replay, which fills visitedInstances1 and
         // visitedInstances2 before accumulateData reads them.
         participantTableData1 = createParticipantTableData(tl1);
         participantTableData2 = createParticipantTableData(tl2);
         processTableData1 = createProcessTableData(tl1, eventQuery1, visitedInstances1, currentChartUserIds1, tl1.getGeneratingScenarioContext().getUserModel());
         processTableData2 = createProcessTableData(tl2, eventQuery2, visitedInstances2, currentChartUserIds2, tl2.getGeneratingScenarioContext().getUserModel());
      }
   }

   /**
    * Each dataset gets its own TimelineProcessor wired to that dataset's collections. It then runs
    * a second full replay with the same query as the pre-pass.
    */
   private void accumulateData(Timeline tl1, Timeline tl2) {
      if (tl1 != null) {
         TimelineProcessor tp1 = new TimelineProcessor(timeData1, processIdToTotalExecTime1, taskVolumeByUserId1,
                 participantTableData1, visitedInstances1, processTableData1, tl1.getGeneratingScenarioContext().getUserModel());
         tp1.playTimeline(tl1, eventQuery1);
      }
      if (tl2 != null) {
         TimelineProcessor tp2 = new TimelineProcessor(timeData2, processIdToTotalExecTime2, taskVolumeByUserId2,
                 participantTableData2, visitedInstances2, processTableData2, tl2.getGeneratingScenarioContext().getUserModel());
         tp2.playTimeline(tl2, eventQuery2);
      }
   }

   /**
    * Event callbacks for the main replay. They write into the collections passed in and keep no
    * totals of their own. Process rows only count events whose instance is in visitedInstances,
    * while participant rows are reached through the user model's group and user mappings.
    */
   private static class TimelineProcessor extends DatasetProcessor.Stub {
      private TimeChartDataAccumulator timeData;
      private Map<String, StatsAccumulator> processIdToTotalExecTime;
      private LongObjectHashMap<StatsAccumulator> taskVolumeByUserId;
      private Map<ID<POType.Participant>, ParticipantTableItem> participantTableData;
      private LongHashSet visitedInstances;
      private Map<String, ProcessTableItem> processTableItems;
      private UserModel userModel;

      public TimelineProcessor(TimeChartDataAccumulator timeData, Map<String, StatsAccumulator> processIdToTotalExecTime,
                               LongObjectHashMap<StatsAccumulator> taskVolumeByUserId, Map<ID<POType.Participant>, ParticipantTableItem> participantTableData,
                               LongHashSet visitedInstances, Map<String, ProcessTableItem> processTableItems, UserModel userModel) {
         this.timeData = timeData;
         this.processIdToTotalExecTime = processIdToTotalExecTime;
         this.taskVolumeByUserId = taskVolumeByUserId;
         this.participantTableData = participantTableData;
         this.visitedInstances = visitedInstances;
         this.processTableItems = processTableItems;
         this.userModel = userModel;
      }

      /**
       * Plays every event the query admits forward through the callbacks below.
       */
      public void playTimeline(Timeline tl, Timeline.EventQuery query) {
         tl.getCursor(null, query).playEventsForward(null, this, null);
      }

      /**
       * Counts only instances found by the pre-pass, and only for processes that have a table row.
       * The expected time is looked up for the instance's snapshot and process.
       */
      public void instanceStarted(Timeline.EventContext context, long timestamp, String processGuid, long instanceId,
                                  String snapshotId) {
         if (visitedInstances.contains(instanceId)) {
            ProcessTableItem item = processTableItems.get(processGuid);
            if (item != null) {
               item.instanceStarted(instanceId, CrossVersionMetricHelper.getInstance().getExpectedTime(snapshotId, processGuid));
            }
         }
      }

      /**
       * Moves the instance from executing to complete and records whether its duration broke the
       * instance threshold. Here the duration goes to the threshold check undivided, unlike the
       * task checks.
       */
      public void instanceCompleted(Timeline.EventContext context, long timestamp, String processGuid, long instanceId,
                                    long duration, String snapshotId) {
         if (visitedInstances.contains(instanceId)) {
            ProcessTableItem item = processTableItems.get(processGuid);
            if (item != null) {
               item.instanceComplete(instanceId, CrossVersionMetricHelper.getInstance().getExpectedTime(snapshotId, processGuid));
               item.recordInstanceExecTime(isInstanceTimeViolation(snapshotId, processGuid, duration));
            }
         }
      }

      /**
       * A new task waits on its assigned group, so it is added as waiting to each participant row
       * the group maps to. A group the user model does not know yields null and is skipped.
       */
      public void taskCreated(Timeline.EventContext context, long timestamp, String processGuid,
                              String processSnapshotId, long instanceId, String localProcessGuid, String processItemId,
                              long serviceId, long taskId, String assignedGroup, String localProcessSnapshotId) {
         List<ParticipantTableItem> groupItems = getGroupParticipantItems(assignedGroup);
         if (groupItems != null) {
            for (ParticipantTableItem groupItem : groupItems) {
               long expected = CrossVersionMetricHelper.getInstance().getExpectedTime(localProcessSnapshotId,
                       localProcessGuid, processItemId);
               groupItem.addWaitingTask(taskId, expected);
            }
         }
      }

      /**
       * When a user starts the task, it leaves the waiting volume of its group's rows and enters
       * the executing volume of each row the user belongs to. If the user is not mapped to the
       * current participant, the task leaves waiting without being counted as executing. The wait
       * violation is computed once and used for both the participant rows and the process row.
       */
      public void taskStarted(Timeline.EventContext context, long timestamp, String processGuid,
                              String processSnapshotId, long instanceId, String localProcessGuid, String processItemId,
                              long serviceId, long taskId, String assignedGroup, long userId, long waitDuration,
                              String localProcessSnapshotId) {
         long expectedTime = CrossVersionMetricHelper.getInstance().getExpectedTime(localProcessSnapshotId,
                 localProcessGuid, processItemId);
         boolean waitTimeViolation = isWaitTimeViolation(localProcessSnapshotId, localProcessGuid, processItemId, waitDuration);
         List<ParticipantTableItem> groupItems = getGroupParticipantItems(assignedGroup);
         if (groupItems != null) {
            for (ParticipantTableItem groupItem : groupItems) {
               groupItem.removeWaitingTask(taskId, expectedTime);
               groupItem.recordWaitTime(waitTimeViolation);
            }
         }
         List<ParticipantTableItem> userItems = getUserParticipantItems(userId);
         for (ParticipantTableItem item : userItems) {
            item.addExecutingTask(taskId, expectedTime);
         }
         if (visitedInstances.contains(instanceId)) {
            ProcessTableItem tableItem = processTableItems.get(processGuid);
            if (tableItem != null) {
               tableItem.recordTaskWaitTime(waitTimeViolation);
            }
         }
      }

      /**
       * Feeds one completed task into the trend chart, the per-process pie totals, the per-user
       * volume, and the participant and process rows.
       */
      public void taskCompleted(Timeline.EventContext context, long timestamp, String processGuid,
                                String processSnapshotId, long instanceId, String localProcessGuid, String processItemId,
                                long serviceId, long taskId, String assignedGroup, long userId, long execDuration,
                                long totalDuration, String localProcessSnapshotId) {
         // The expected value of this threshold, which uses the same metric name as
         // isExecTimeViolation, weights the trend and the user totals. When no threshold exists,
         // expected is 0, so the task still adds its duration to the pie but adds 0 to the trend
         // range and to the user's total.
         MinExpMaxThreshold memt = CrossVersionMetricHelper.getInstance().getThreshold("guid:0daab08e2712fc36:160c21a:110e190354b:-7ffe",
                 localProcessSnapshotId, localProcessGuid, processItemId);
         long expected = memt == null ? 0 : memt.getExpected().longValue();

         // Add data to time based chart's
         long startTime = timestamp - execDuration;
         // The execution range ends at the completion timestamp. Example: timestamp 10000 and
         // execDuration 3000 give the range 7000 to 10000, and the expected time is added over
         // that range.
         addToTimeChart(timeData, startTime, timestamp, expected);

         // Add data to the process totals pie chart's volume totals
         StatsAccumulator processStats = processIdToTotalExecTime.get(processGuid);
         // A process's accumulator is created on first use; its total sums actual execution
         // durations.
         if (processStats == null) {
            processStats = new StatsAccumulator();
            processIdToTotalExecTime.put(processGuid, processStats);
         }
         processStats.addDataPoint(execDuration, "");

         // Add to the user task totals histogram
         StatsAccumulator userStats = taskVolumeByUserId.get(userId);
         // Per-user totals add the expected time rather than the actual duration, so a user's
         // histogram value reflects the expected work of the tasks they completed.
         if (userStats == null) {
            userStats = new StatsAccumulator();
            taskVolumeByUserId.put(userId, userStats);
         }
         userStats.addDataPoint(expected, "");

         long expectedTime = CrossVersionMetricHelper.getInstance().getExpectedTime(localProcessSnapshotId,
                 localProcessGuid, processItemId);
         // Add to the participant group task totals table
         List<ParticipantTableItem> userItems = getUserParticipantItems(userId);
         // removeExecutingTask also adds the task to the complete volume, so a single call moves
         // the task from executing to complete.
         for (ParticipantTableItem item : userItems) {
            item.removeExecutingTask(taskId, expectedTime);
            item.recordExecTime(isExecTimeViolation(localProcessSnapshotId, localProcessGuid, processItemId,
                    execDuration));
            item.recordTotalTime(isTotalTimeViolation(localProcessSnapshotId, localProcessGuid, processItemId,
                    totalDuration));
         }

         // Process rows only count tasks in instances found by the pre-pass. recordTaskExecTime
         // also adds the task to the row's complete volume, which the Task Volume column shows.
         if (visitedInstances.contains(instanceId)) {
            ProcessTableItem item = processTableItems.get(processGuid);
            if (item != null) {
               item.recordTaskExecTime(isExecTimeViolation(localProcessSnapshotId, localProcessGuid, processItemId,
                       execDuration), taskId, expectedTime);
               item.recordTaskTotalTime(isTotalTimeViolation(localProcessSnapshotId, localProcessGuid, processItemId,
                       totalDuration));
            }
         }
      }

      /**
       * Maps a group name to the rows of the participants it belongs to. Returns null when the
       * user model knows no participants for the group, and an empty list when it knows some but
       * none has a row, so callers must check for null.
       */
      private List<ParticipantTableItem> getGroupParticipantItems(String assignedGroup) {
         Set<ID<POType.Participant>> participantIds = userModel.getParticipantIds(assignedGroup);
         if (participantIds == null) {
            return null;
         }
         List<ParticipantTableItem> participantItems = CollectionsFactory.newArrayList();
         for (ID<POType.Participant> participantId : participantIds) {
            ParticipantTableItem item = participantTableData.get(participantId);
            if (item != null) {
               participantItems.add(item);
            }
         }
         return participantItems;
      }

      /**
       * Unlike the group lookup, this never returns null: a user with no participants yields an
       * empty list, so callers can loop over the result directly.
       */
      private List<ParticipantTableItem> getUserParticipantItems(long userId) {
         Collection<ID<POType.Participant>> participantIds = this.userModel.getParticipantIdsForUser(userId);
         if (participantIds == null) {
            return Collections.emptyList();
         }
         List<ParticipantTableItem> items = CollectionsFactory.newArrayList();
         for (ID<POType.Participant> participantId : participantIds) {
            ParticipantTableItem item = participantTableData.get(participantId);
            if (item != null) {
               items.add(item);
            }
         }
         return items;
      }
   }

   /**
    * Adds every user's total to one shared accumulator, labelled by user id, to find the overall
    * minimum and maximum for the histogram range. Running it over both maps widens that range to
    * cover both datasets.
    */
   private static class FindMinMaxUser implements LongObjectProcedure<StatsAccumulator> {
      private final StatsAccumulator m_userStats;

      public FindMinMaxUser(StatsAccumulator userStats) {
         this.m_userStats = userStats;
      }

      public void execute(long userId, StatsAccumulator thisUserStats) {
         m_userStats.addDataPoint(thisUserStats.getTotal(), String.valueOf(userId));
      }
   }

   /**
    * Adds each user's total as one data point, so the histogram counts users per bin of total
    * volume.
    */
   private class HistogramAdder implements ObjectProcedure<StatsAccumulator> {
      private HistogramDataAccumulator userHistogram;

      public HistogramAdder(HistogramDataAccumulator userHistogram) {
         this.userHistogram = userHistogram;
      }

      public void execute(StatsAccumulator stats) {
         userHistogram.addDataPoint(stats.getTotal());
      }
   }

   private static void addToTimeChart(TimeChartDataAccumulator timeData, long start, long end, long expected) {
      timeData.addRangeDataPoint(expected, start, end);
   }

   /**
    * Builds a one-row map for the participant open in the editor. The row's user set comes from
    * this timeline's user model, so the two datasets may show different user counts for the same
    * participant.
    */
   private Map<ID<POType.Participant>, ParticipantTableItem> createParticipantTableData(Timeline tl) {
      Map<ID<POType.Participant>, ParticipantTableItem> participantDataByNodeId = CollectionsFactory.newHashMap();
      Participant participant = (Participant) os.getCurrentEditorItem();
      participantDataByNodeId.put(participant.getId(),
              new ParticipantTableItem(participant.getId(), participant.getName(), tl.getGeneratingScenarioContext().getUserModel()));
      return participantDataByNodeId;
   }

   /**
    * Runs a pre-pass over the timeline with ProcessAndInstanceAccumulator to collect the processes
    * and instances that involve the participant, filling visitedInstanceIds as a side effect for
    * the later replay. Processes whose name cannot be resolved get no row, so they are left out of
    * the process table even though their instances stay in the visited set.
    */
   private Map<String, ProcessTableItem> createProcessTableData(Timeline tl, Timeline.EventQuery eventQuery,
                                                                LongHashSet visitedInstanceIds, LongHashSet chartUserIds,
                                                                UserModel userModel) {
      Set<String> visitedRootProcessGuids = CollectionsFactory.newHashSet();
      tl.getCursor(null, eventQuery).playEventsForward(null, new ProcessAndInstanceAccumulator(visitedRootProcessGuids,
              visitedInstanceIds, chartUserIds, userModel), null);
      // The map is sized for every visited process, although unnamed processes are dropped in the
      // loop below.
      Map<String, ProcessTableItem> processTableData = CollectionsFactory.newHashMapToFit(visitedRootProcessGuids.size());
      for (String processGuid : visitedRootProcessGuids) {
         CrossVersionProcessInformationHelper helper = CrossVersionProcessInformationHelper.getInstance();
         String processName = helper.getBpdName(processGuid);
         if (processName != null) {
            processTableData.put(processGuid, new ProcessTableItem(processGuid, processName));
         }
      }
      return processTableData;
   }

   /**
    * Pre-pass callbacks that mark a task's process and instance as visited when the task belongs
    * to the current participant. Task creation matches on the assigned group alone, since no user
    * is known yet. Start and completion also match when the acting user is one of the
    * participant's users.
    */
   private class ProcessAndInstanceAccumulator extends DatasetProcessor.Stub {
      private final Set<String> visitedRootProcessGuids;
      private final LongHashSet visitedInstanceIds;
      private final LongHashSet chartUserIds;
      private final UserModel userModel;

      public ProcessAndInstanceAccumulator(Set<String> visitedRootProcessIds, LongHashSet visitedInstanceIds,
                                           LongHashSet chartUserIds, UserModel userModel) {
         this.visitedRootProcessGuids = visitedRootProcessIds;
         this.visitedInstanceIds = visitedInstanceIds;
         // a participant with no users matches by its group alone, as in the participant table
         this.chartUserIds = chartUserIds == null ? new LongHashSet() : chartUserIds;
         this.userModel = userModel;
      }

      public void taskCreated(Timeline.EventContext context, long timestamp, String processGuid,
                              String processSnapshotId, long instanceId, String localProcessGuid, String processItemId,
                              long serviceId, long taskId, String assignedGroup, String localProcessSnapshotId) {
         if (matchesCurrentParticipant(userModel, assignedGroup)) {
            visitedRootProcessGuids.add(processGuid);
            visitedInstanceIds.add(instanceId);
         }
      }

      public void taskStarted(Timeline.EventContext context, long timestamp, String processGuid,
                              String processSnapshotId, long instanceId, String localProcessGuid, String processItemId,
                              long serviceId, long taskId, String assignedGroup, long userId, long waitDuration,
                              String localProcessSnapshotId) {
         if (matchesCurrentParticipant(userModel, assignedGroup) || chartUserIds.contains(userId)) {
            visitedRootProcessGuids.add(processGuid);
            visitedInstanceIds.add(instanceId);
         }
      }

      public void taskCompleted(Timeline.EventContext context, long timestamp, String processGuid,
                                String processSnapshotId, long instanceId, String localProcessGuid, String processItemId,
                                long serviceId, long taskId, String assignedGroup, long userId, long execDuration,
                                long totalDuration, String localProcessSnapshotId) {
         if (matchesCurrentParticipant(userModel, assignedGroup) || chartUserIds.contains(userId)) {
            visitedRootProcessGuids.add(processGuid);
            visitedInstanceIds.add(instanceId);
         }
      }
   }

   /**
    * True only when the user model maps the group to a set that contains the current participant's
    * id; a group it does not map gives false.
    */
   private boolean matchesCurrentParticipant(UserModel model, String assignedGroup) {
      Set<ID<POType.Participant>> groupIds = model.getParticipantIds(assignedGroup);
      return groupIds != null && groupIds.contains(getCurrentParticipant().getId());
   }

   /**
    * One row of the participant table: task counts and volumes by state (waiting, executing,
    * complete), and the share of tasks that broke the wait, execution and total thresholds.
    */
   private static class ParticipantTableItem {
      private ID<POType.Participant> participantId;
      private String name;
      private LongHashSet userIds;
      private ActivityVolumes taskVolumes = new ActivityVolumes();
      private PercentageAccumulator missedWaitTime = new PercentageAccumulator();
      private PercentageAccumulator missedExecTime = new PercentageAccumulator();
      private PercentageAccumulator missedTotalTime = new PercentageAccumulator();

      public ParticipantTableItem(ID<POType.Participant> participantId, String name, UserModel userModel) {
         this.participantId = participantId;
         this.name = name;
         this.userIds = userModel.getUserIdsForParticipant(participantId);
         // A participant with no users in this model gets an empty set, so the "# Users" column
         // shows 0.
         if (userIds == null) {
            userIds = new LongHashSet();
         }
      }

      public ID<POType.Participant> getParticipantId() {
         return participantId;
      }

      public String getName() {
         return name;
      }

      public LongHashSet getUserIds() {
         return userIds;
      }

      public void addWaitingTask(long taskId, long expectedTime) {
         taskVolumes.addWaiting(taskId, expectedTime);
      }

      public void removeWaitingTask(long taskId, long expectedTime) {
         taskVolumes.removeWaiting(taskId, expectedTime);
      }

      public void addExecutingTask(long taskId, long expectedTime) {
         taskVolumes.addExecuting(taskId, expectedTime);
      }

      /**
       * Completion moves the task from the executing volume to the complete volume in one step, so
       * the two columns stay in step.
       */
      public void removeExecutingTask(long taskId, long expectedTime) {
         taskVolumes.removeExecuting(taskId, expectedTime);
         taskVolumes.addComplete(taskId, expectedTime);
      }

      public ActivityVolumes getTaskVolumes() {
         return taskVolumes;
      }

      public void recordWaitTime(boolean violated) {
         missedWaitTime.addDataPoint(violated);
      }

      public double getWaitTimeViolationRatio() {
         return missedWaitTime.getPercentage();
      }

      public void recordExecTime(boolean violated) {
         missedExecTime.addDataPoint(violated);
      }

      public double getExecTimeViolationRatio() {
         return missedExecTime.getPercentage();
      }

      public void recordTotalTime(boolean violated) {
         missedTotalTime.addDataPoint(violated);
      }

      public double getTotalTimeViolationRatio() {
         return missedTotalTime.getPercentage();
      }
   }


   /**
    * Supplies the rows from the map's values. When there are more rows than max, it sorts them by
    * name and keeps the first max, so the rows whose names sort last are dropped. Example: five
    * rows with max 3 keep the three names that come first alphabetically. Otherwise it returns the
    * values unsorted and leaves ordering to the viewer's sorter.
    */
   private static class ParticipantTableItemContentProvider extends LimitedStructuredContentProvider {
      public static final ParticipantTableItemContentProvider instance = new ParticipantTableItemContentProvider();

      @Override
      public Object[] getElements(Object inputElement, int max) {
         @SuppressWarnings("unchecked") Map<String, ParticipantTableItem> tableItemsByParticipantId =
                 (Map<String, ParticipantTableItem>) inputElement;
         Collection<ParticipantTableItem> c = tableItemsByParticipantId.values();
         if (c.size() > max) {
            List<ParticipantTableItem> itemList = CollectionsFactory.buildList(c.iterator());
            Collections.sort(itemList, ParticipantTableItemSorter.comparator);
            itemList = itemList.subList(0, max);
            return itemList.toArray();
         } else {
            return c.toArray();
         }
      }

      public void dispose() {
      }

      public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
      }
   }

   /**
    * Maps each column index to text. The indices must match the order in which addParticipantTable
    * adds columns, and any other index gives an empty string.
    */
   private static class ParticipantTableItemLabelProvider implements ITableLabelProvider {
      public static final ParticipantTableItemLabelProvider instance = new ParticipantTableItemLabelProvider();
      /**
       * The percent format multiplies by 100 and, by default, shows no fraction digits, so a ratio
       * of 0.25 prints as 25%.
       */
      private final NumberFormat percentageFormat = NumberFormat.getPercentInstance();

      public String getColumnText(Object element, int columnIndex) {
         ParticipantTableItem item = (ParticipantTableItem) element;
         switch (columnIndex) {
            case 0:
               return item.getName();
            case 1:
               return String.valueOf(item.getUserIds().size());
            case 2:
               return String.valueOf(item.getTaskVolumes().getWaitingCount());
            case 3:
               return String.valueOf(item.getTaskVolumes().getExecutingCount());
            case 4:
               return String.valueOf(item.getTaskVolumes().getCompleteCount());
            case 5:
               return formatDuration(item.getTaskVolumes().getWaitingVolume());
            case 6:
               return formatDuration(item.getTaskVolumes().getExecutingVolume());
            case 7:
               return formatDuration(item.getTaskVolumes().getCompleteVolume());
            case 8:
               return percentageFormat.format(item.getWaitTimeViolationRatio());
            case 9:
               return percentageFormat.format(item.getExecTimeViolationRatio());
            case 10:
               return percentageFormat.format(item.getTotalTimeViolationRatio());
         }
         return "";
      }

      /**
       * DurationFormatUtils reads the value as milliseconds. Example: 90061000 is one day plus
       * 3661000, which formats as "1d 01:01:01".
       */
      private String formatDuration(long duration) {
         return DurationFormatUtils.formatDuration(duration, "d'd' HH:mm:ss");
      }

      public Image getColumnImage(Object element, int columnIndex) {
         return null;
      }

      public void addListener(ILabelProviderListener listener) {
      }

      public void removeListener(ILabelProviderListener listener) {
      }

      public void dispose() {
      }

      public boolean isLabelProperty(Object element, String property) {
         return false;
      }
   }

   /**
    * Orders rows by name using String.compareTo, which is case sensitive, so "Zeta" sorts before
    * "alpha". The content provider uses the same comparator when it truncates.
    */
   private static class ParticipantTableItemSorter extends ViewerSorter {
      public static final ParticipantTableItemSorter instance = new ParticipantTableItemSorter();
      public static final Comparator<ParticipantTableItem> comparator = new Comparator<ParticipantTableItem>() {
         public int compare(ParticipantTableItem o1, ParticipantTableItem o2) {
            return o1.getName().compareTo(o2.getName());
         }
      };


      @Override
      public int compare(Viewer viewer, Object o1, Object o2) {
         return comparator.compare((ParticipantTableItem) o1, (ParticipantTableItem) o2);
      }
   }

   /**
    * One row of the process table: instance counts by state, the share of instances over their
    * duration threshold, the shares of tasks that missed the wait, execution and total thresholds,
    * and the completed task volume.
    */
   private static class ProcessTableItem {
      private String processGuid;
      private String name;
      private PercentageAccumulator missedInstanceTime = new PercentageAccumulator();
      private PercentageAccumulator taskMissedWait = new PercentageAccumulator();
      private PercentageAccumulator taskMissedExec = new PercentageAccumulator();
      private PercentageAccumulator taskMissedTotal = new PercentageAccumulator();
      private ActivityVolumes instanceCounts = new ActivityVolumes();
      private ActivityVolumes taskVolumes = new ActivityVolumes();

      public ProcessTableItem(String processGuid, String name) {
         this.processGuid = processGuid;
         this.name = name;
      }

      public String getProcessGuid() {
         return processGuid;
      }

      public String getName() {
         return name;
      }

      public void instanceStarted(long instId, long expectedTime) {
         this.instanceCounts.addExecuting(instId, expectedTime);
      }

      /**
       * Completion moves the instance from executing to complete, which keeps the Inflight and
       * Complete columns in step.
       */
      public void instanceComplete(long instId, long expectedTime) {
         this.instanceCounts.removeExecuting(instId, expectedTime);
         this.instanceCounts.addComplete(instId, expectedTime);
      }

      public ActivityVolumes getInstanceCounts() {
         return instanceCounts;
      }

      public void recordInstanceExecTime(boolean violated) {
         missedInstanceTime.addDataPoint(violated);
      }

      public double getInstanceTimeViolationRatio() {
         return missedInstanceTime.getPercentage();
      }

      public void recordTaskWaitTime(boolean violated) {
         taskMissedWait.addDataPoint(violated);
      }

      public double getTaskWaitTimeViolationRatio() {
         return taskMissedWait.getPercentage();
      }

      /**
       * Besides recording the violation share, adds the task to the complete volume that
       * getTotalTaskVolume returns.
       */
      public void recordTaskExecTime(boolean violated, long taskId, long expectedTime) {
         taskMissedExec.addDataPoint(violated);
         this.taskVolumes.addComplete(taskId, expectedTime);
      }

      public double getTaskExecTimeViolationRatio() {
         return taskMissedExec.getPercentage();
      }

      public void recordTaskTotalTime(boolean violated) {
         taskMissedTotal.addDataPoint(violated);
      }

      public double getTaskTotalTimeViolationRatio() {
         return taskMissedTotal.getPercentage();
      }

      public long getTotalTaskVolume() {
         return this.taskVolumes.getCompleteVolume();
      }
   }

   /**
    * Same truncation rule as the participant provider: rows are sorted by name and cut to max only
    * when there are more than max of them.
    */
   private static class ProcessTableItemContentProvider extends LimitedStructuredContentProvider {
      public static final ProcessTableItemContentProvider instance = new ProcessTableItemContentProvider();

      @Override
      public Object[] getElements(Object inputElement, int max) {
         @SuppressWarnings("unchecked") Map<String, ProcessTableItem> processTableItems =
                 (Map<String, ProcessTableItem>) inputElement;
         Collection<ProcessTableItem> c = processTableItems.values();
         if (c.size() > max) {
            List<ProcessTableItem> items = CollectionsFactory.buildList(c.iterator());
            Collections.sort(items, ProcessTableItemSorter.comparator);
            items = items.subList(0, max);
            return items.toArray();
         } else {
            return c.toArray();
         }
      }

      public void dispose() {
      }

      public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
      }
   }

   /**
    * Column indices must match the order in which addProcessTable adds columns. Index 1 is the
    * instance threshold share, and index 7 is the completed task volume formatted as days and a
    * clock time.
    */
   private static class ProcessTableItemLabelProvider implements ITableLabelProvider {
      public static final ProcessTableItemLabelProvider instance = new ProcessTableItemLabelProvider();
      private final NumberFormat percentageFormat = NumberFormat.getPercentInstance();

      public String getColumnText(Object element, int columnIndex) {
         ProcessTableItem item = (ProcessTableItem) element;
         switch (columnIndex) {
            case 0:
               return item.getName();
            case 1:
               return percentageFormat.format(item.getInstanceTimeViolationRatio());
            case 2:
               return String.valueOf(item.getInstanceCounts().getExecutingCount());
            case 3:
               return String.valueOf(item.getInstanceCounts().getCompleteCount());
            case 4:
               return percentageFormat.format(item.getTaskWaitTimeViolationRatio());
            case 5:
               return percentageFormat.format(item.getTaskExecTimeViolationRatio());
            case 6:
               return percentageFormat.format(item.getTaskTotalTimeViolationRatio());
            case 7:
               return DurationFormatUtils.formatDuration(item.getTotalTaskVolume(), "d'd' HH:mm:ss");
         }
         return "";
      }

      public Image getColumnImage(Object element, int columnIndex) {
         return null;
      }

      public void addListener(ILabelProviderListener listener) {
      }

      public void removeListener(ILabelProviderListener listener) {
      }

      public void dispose() {
      }

      public boolean isLabelProperty(Object element, String property) {
         return false;
      }
   }

   /**
    * Name order for process rows, also used by the content provider before it truncates.
    */
   private static class ProcessTableItemSorter extends ViewerSorter {
      public static final ProcessTableItemSorter instance = new ProcessTableItemSorter();
      public static final Comparator<ProcessTableItem> comparator = new Comparator<ProcessTableItem>() {
         public int compare(ProcessTableItem o1, ProcessTableItem o2) {
            return o1.getName().compareTo(o2.getName());
         }
      };

      @Override
      public int compare(Viewer viewer, Object o1, Object o2) {
         return comparator.compare((ProcessTableItem) o1, (ProcessTableItem) o2);
      }
   }

   /**
    * Checks a whole instance's duration through the overload that takes only a snapshot and a
    * process guid, passing the duration as is.
    */
   private static boolean isInstanceTimeViolation(String snapshotId, String processGuid, long duration) {
      return CrossVersionMetricHelper.getInstance().violatesThreshold("guid:0daab08e2712fc36:160c21a:110e190354b:-7ff5", snapshotId,
              processGuid, duration);
   }

   /**
    * The three task checks differ only in the metric name they pass and in which of the task's
    * durations they test.
    */
   private static boolean isWaitTimeViolation(String snapshotId, String localProcessGuid, String processItemId,
                                              long waitDuration) {
      return isViolation("guid:0daab08e2712fc36:160c21a:110e190354b:-7ffc", snapshotId, localProcessGuid, processItemId, waitDuration);
   }

   private static boolean isExecTimeViolation(String snapshotId, String localProcessGuid, String processItemId,
                                              long execDuration) {
      return isViolation("guid:0daab08e2712fc36:160c21a:110e190354b:-7ffe", snapshotId, localProcessGuid, processItemId, execDuration);
   }

   private static boolean isTotalTimeViolation(String snapshotId, String localProcessGuid, String processItemId,
                                               long totalDuration) {
      return isViolation("guid:0daab08e2712fc36:160c21a:110e190354b:-7ff5", snapshotId, localProcessGuid, processItemId, totalDuration);
   }

   /**
    * Divides the duration by 1000.0 before the threshold check, so a duration of 2500 is tested as
    * 2.5. CrossVersionMetricHelper makes the comparison itself.
    */
   private static boolean isViolation(String metricName, String snapshotId, String localProcessGuid, String processItemId, long duration) {
      return CrossVersionMetricHelper.getInstance().violatesThreshold(metricName,
              snapshotId, localProcessGuid, processItemId, duration / 1000.0);
   }

   /**
    * Table viewer with seven fixed columns whose order matches the COLUMN_ constants in
    * ParticipantGroupReportLabelProvider. It is an inner class because it calls the outer class's
    * addColumn.
    */
   public class ParticipantGroupReportTableViewer extends TableViewer {
      public ParticipantGroupReportTableViewer(Composite parent) {
         super(parent, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
         getTable().setHeaderVisible(true);
         addColumn(getTable(), "Activity", 200, SWT.LEFT);
         addColumn(getTable(), "Instance ID", 75, SWT.RIGHT);
         addColumn(getTable(), "Creation time", 150, SWT.RIGHT);
         addColumn(getTable(), "Start time", 150, SWT.RIGHT);
         addColumn(getTable(), "End time", 150, SWT.RIGHT);
         addColumn(getTable(), "Assigned to group", 150, SWT.LEFT);
         addColumn(getTable(), "User", 100, SWT.LEFT);
         getTable().pack();
         setLabelProvider(new ParticipantGroupReportLabelProvider());
         // Expects its input to be a List and cuts it to the first max entries without sorting.
         setContentProvider(new LimitedStructuredContentProvider() {
            @Override
            public Object[] getElements(Object inputElement, int max) {
               List list = (List) inputElement;
               if (list.size() > max) {
                  list = list.subList(0, max);
               }
               return list.toArray();
            }

            public void dispose() {
            }

            public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
            }
         });
      }
   }

   /**
    * Supplies text for rows of AbstractReportProcessorWithTableReports.TableItem; a null row gives
    * empty text in every column.
    */
   protected static class ParticipantGroupReportLabelProvider extends LabelProvider implements ITableLabelProvider {
      private static final int COLUMN_ACTIVITY_NAME = 0;
      private static final int COLUMN_INSTANCE_ID = 1;
      private static final int COLUMN_CREATE_DATE = 2;
      private static final int COLUMN_START_DATE = 3;
      private static final int COLUMN_END_DATE = 4;
      private static final int COLUMN_ASSIGNED_GROUP = 5;
      private static final int COLUMN_USER = 6;

      public String getColumnText(Object element, int columnIndex) {
         if (element == null) {
            return "";
         }
         AbstractReportProcessorWithTableReports.TableItem item = (AbstractReportProcessorWithTableReports.TableItem) element;
         switch (columnIndex) {
            case COLUMN_INSTANCE_ID:
               return String.valueOf(item.getInstanceId());
            case COLUMN_CREATE_DATE:
               return formatDate(item.getCreateDate());
            case COLUMN_START_DATE:
               return formatDate(item.getStartDate());
            case COLUMN_END_DATE:
               return formatDate(item.getEndDate());
            case COLUMN_ASSIGNED_GROUP:
               return item.getAssignedGroup();
            case COLUMN_ACTIVITY_NAME:
               return getActivityName(item.getLocalProcessGuid(), item.getFlowObjectId());
            case COLUMN_USER:
               return item.getUser();
         }
         return "";
      }

      public Image getColumnImage(Object obj, int index) {
         return null;
      }

      /**
       * Negative durations show as empty text; other values are formatted by ComputationHelper.
       */
      protected String formatDuration(long duration) {
         if (duration < 0) {
            return "";
         }
         return ComputationHelper.formatDuration(duration);
      }

      protected String getActivityName(String processGuid, String flowObjectId) {
         return CrossVersionProcessInformationHelper.getInstance().getActivityName(processGuid, flowObjectId);
      }

      protected DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

      /**
       * Synchronized because SimpleDateFormat keeps internal state and is not safe for concurrent
       * use; a null date gives empty text.
       */
      protected synchronized String formatDate(Date d) {
         return d == null ? "" : dateFormatter.format(d);
      }

      protected NumberFormat numberFormatter = NumberFormat.getInstance();

      /**
       * A null number gives empty text; other numbers use the default locale's number format.
       */
      protected String formatNumber(Number n) {
         return n == null ? "" : numberFormatter.format(n);
      }

   }
}
