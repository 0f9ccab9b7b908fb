package com.alvilin.client.ae.optimizer.visualization;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.primitive.LongObjectHashMap;
import com.alvilin.analysis.EventType;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGateway;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDLane;
import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.bpd.model.runtime.BPDTrackedField;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.optimizer.OptimizationSingleton;
import com.alvilin.client.ae.optimizer.graphs.HistogramBarChart;
import com.alvilin.client.ae.optimizer.graphs.LineChart;
import com.alvilin.client.ae.optimizer.graphs.PieChart;
import com.alvilin.client.ae.optimizer.reports.AbstractReportProcessor;
import com.alvilin.client.ae.optimizer.reports.AbstractReportProcessorWithTableReports;
import com.alvilin.client.ae.optimizer.util.CrossVersionProcessInformationHelper;
import com.alvilin.client.ae.optimizer.util.HistogramDataAccumulator;
import com.alvilin.client.ae.optimizer.util.ProcessItemKey;
import com.alvilin.client.ae.optimizer.util.StatsAccumulator;
import com.alvilin.client.ae.optimizer.util.SwtUtils;
import com.alvilin.client.ae.optimizer.util.TimeChartDataAccumulator;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.persistence.Participant;
import com.alvilin.data.analysis.datasets.DatasetProcessor;
import com.alvilin.data.analysis.datasets.Timeline;
import com.alvilin.optimizer.scenario.util.UserModel;

import java.util.Date;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

/**
 * This is a common base class for processing reports about Node Time, either Wait Time, Execution Time, or Total Time.
 * It provides functionality to process the tables and charts.
 */
public abstract class NodeTimeReportProcessor
    extends AbstractReportProcessorWithTableReports
{
  protected static final int NUM_TIME_CHART_DATA_POINTS = 100;
  protected static final int NUM_HISTOGRAM_BUCKETS = 50;
  protected static final int CHART_WIDTH = 350;
  protected static final int CHART_HEIGHT = 200;

  protected OptimizationSingleton os = OptimizationSingleton.getInstance();
  protected final NodeTimeVisualizationMode mode;

  // Accumulators for entire diagram or selected items

  /**
   * Map of activity GUID -> stat accumulator for time period (used to create the time chart)
   */
  protected final Map<String, TimeChartDataAccumulator> timeChartDataByProcessItemId1 = CollectionsFactory.newHashMap();
  protected final Map<String, TimeChartDataAccumulator> timeChartDataByProcessItemId2 = CollectionsFactory.newHashMap();
  /**
   * Map of activity GUID -> stat accumulator for execution durations (used to create the histogram charts)
   */
  protected final Map<String, StatsAccumulator> statsByProcessItemId = CollectionsFactory.newHashMap();
  /**
   * Set of activity GUIDs that are subactivities of tasks.
   */
  protected final Set<String> taskSubObjectIds = CollectionsFactory.newHashSet();
  protected final Map<String, HistogramDataAccumulator> histogramDataByProcessItemId1 = CollectionsFactory.newHashMap();
  protected final Map<String, HistogramDataAccumulator> histogramDataByProcessItemId2 = CollectionsFactory.newHashMap();

  /**
   * A map from user ID to the set of ProcessItemIds (for THIS process) that the user worked on.  This is collected
   * for all datasets (it doesn't matter how much they worked on them) so that we can intersect these with centrally
   * collected data in Phase 2.
   */
  protected final LongObjectHashMap<Set<String>> userToLocalProcessItemIds1 = new LongObjectHashMap<Set<String>>();
  protected final LongObjectHashMap<Set<String>> userToLocalProcessItemIds2 = new LongObjectHashMap<Set<String>>();

  /**
   * Map of activity GUID -> time distribution of the work its users did on other activities.  This is used to display
   * a pie chart of time worked on other (non-selected) activities.
   */
  protected final Map<String, TimeDistributionAccumulator> activityToUserTimeDistribution1 = CollectionsFactory.newHashMap();
  protected final Map<String, TimeDistributionAccumulator> activityToUserTimeDistribution2 = CollectionsFactory.newHashMap();
  protected Composite rootControl;
  protected Composite chartComposite;
  private TWSection chartSection;
  protected Timeline.EventQuery eventQuery = new Timeline.EventQuery();

  public NodeTimeReportProcessor(NodeTimeVisualizationMode mode)
  {
    this.mode = mode;
    // Phase 1 only needs item and task lifecycle events. Subclasses supply the query for phase 2.
    eventQuery.setEventTypes(EnumSet.of(EventType.ProcessItemStarted, EventType.ProcessItemCompleted,
        EventType.TaskCreated, EventType.TaskStarted, EventType.TaskCompleted));
  }

  /**
   * Every per-run accumulator is cleared so that processDatasets starts fresh. Phase 2 relies on
   * the phase 1 maps holding only the current run's data.
   */
  public void clearOldState()
  {
    super.clearOldState();
    timeChartDataByProcessItemId1.clear();
    timeChartDataByProcessItemId2.clear();
    statsByProcessItemId.clear();
    taskSubObjectIds.clear();
    histogramDataByProcessItemId1.clear();
    histogramDataByProcessItemId2.clear();
    userToLocalProcessItemIds1.clear();
    userToLocalProcessItemIds2.clear();
    activityToUserTimeDistribution1.clear();
    activityToUserTimeDistribution2.clear();
  }

  /**
   * Adds the additional columns for wait, execution and total time to the standard columns
   *
   * @param table
   */
  protected void createAdditionalColumns(Table table)
  {
    addColumn(table, "Wait Time", 75, SWT.RIGHT);
    addColumn(table, "Execution Time", 75, SWT.RIGHT);
    addColumn(table, "Total Time", 75, SWT.RIGHT);
  }

  /**
   * Plays the datasets through the phase 1 and phase 2 processors to collect the report data.
   */
  public void processDatasets()
  {
    Timeline tl1 = os.getDataset1();
    Timeline tl2 = os.getDataset2();
    // Nothing to process without any dataset, so all accumulators stay as cleared.
    if (tl1 == null && tl2 == null)
    {
      return;
    }
    else if (tl1 == null)
    {
      // Standardize on scenario 1 being the first dataset
      tl1 = tl2;
      tl2 = null;
    }

    Object currentItem = os.getCurrentEditorItem();
    // Only a business process diagram in the editor produces data. For any other editor item, the
    // accumulators are left empty.
    if (currentItem instanceof BPDBusinessProcessDiagramImpl)
    {
      BPDBusinessProcessDiagramImpl bpd = (BPDBusinessProcessDiagramImpl) currentItem;
      String processGuid = bpd.getGuid();
      long min1 = tl1.getMinimumTime();
      long max1 = tl1.getMaximumTime();

      // process the first scenario to gather the initial information - time chart, etc.
      long min2 = 0;
      long max2 = 0;
      if (tl2 != null)
      {
        min2 = tl2.getMinimumTime();
        max2 = tl2.getMaximumTime();

        // If the second data set time window is larger than the first, we need to use that one.  We do this
        // to allow for a common x axis for the charts and to minimize any bias in performance that would be
        // introduced by different time periods.
        // We keep the minimum the same and only adjust the maximum.
        if (max2 - min2 > max1 - min1)
        {
          // Stretch dataset 1's window so both share the longer span. Example: windows of 10h and
          // 14h become 14h each, with each minimum kept as it was.
          max1 = min1 + (max2 - min2);
        }
        else
        {
          // When dataset 1 is at least as long, dataset 2 is stretched to its span instead, so
          // after this block both windows always have equal length. Time chart buckets then line
          // up across scenarios.
          max2 = min2 + (max1 - min1);
        }
      }

      // Phase 1 must finish for both datasets before phase 2 starts, because phase 2 reads
      // statsByProcessItemId, taskSubObjectIds and the user-to-item maps that phase 1 fills.
      tl1.getCursor(null, getPhase1EventQuery()).playEventsForward(null,
          createPhase1Processor(
              processGuid,
              min1, max1,
              tableItemsByItemId1, userToLocalProcessItemIds1, statsByProcessItemId, taskSubObjectIds,
              timeChartDataByProcessItemId1,
              tl1.getGeneratingScenarioContext().getUserModel(), seenBusinessDataFields1), null);
      if (tl2 != null)
      {
        // Both phase 1 runs write into the same statsByProcessItemId and taskSubObjectIds, so
        // histogram bounds and the task exclusion list cover both scenarios together.
        tl2.getCursor(null, getPhase1EventQuery()).playEventsForward(null,
            createPhase1Processor(
                processGuid,
                min2, max2,
                tableItemsByItemId2, userToLocalProcessItemIds2, statsByProcessItemId, taskSubObjectIds,
                timeChartDataByProcessItemId2,
                tl2.getGeneratingScenarioContext().getUserModel(), seenBusinessDataFields2), null);
      }

      // These processors use the information gathered in phase 1
      tl1.getCursor(null, getPhase2EventQuery()).playEventsForward(null,
          createPhase2Processor(
              processGuid,
              userToLocalProcessItemIds1,
              activityToUserTimeDistribution1,
              statsByProcessItemId,
              taskSubObjectIds,
              histogramDataByProcessItemId1
          ), null);
      if (tl2 != null)
      {
        tl2.getCursor(null, getPhase2EventQuery()).playEventsForward(null,
            createPhase2Processor(
                processGuid,
                userToLocalProcessItemIds2,
                activityToUserTimeDistribution2,
                statsByProcessItemId,
                taskSubObjectIds,
                histogramDataByProcessItemId2
            ), null);
      }
    }
  }

  /**
   * Creates the chart for the page, if the type is supported.
   */
  public void createPageContents(Composite rootControl)
  {
    if (os.getDatasetCount() == 0)
    {
      return;
    }

    this.rootControl = rootControl;
    TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()),
        rootControl.getDisplay());
    Object currentItem = os.getCurrentEditorItem();
    Set<String> selectedItemIds = os.getExplodedSelectedItemIds();
    if (currentItem instanceof BPDBusinessProcessDiagram)
    {
      generateProcessReport(rootControl, toolkit, (BPDBusinessProcessDiagram) currentItem, selectedItemIds);
    }
    else if (currentItem instanceof Participant)
    {
      generateParticipantReport(rootControl, toolkit, (Participant) currentItem, selectedItemIds);
    }
  }

  protected void generateParticipantReport(Composite rootControl,
      TWToolkit toolkit,
      Participant participant,
      Set<String> selectedItemIds)
  {
    // todo: What do we do for participants?
  }

  /**
   * Generate the report for a process.
   *
   * @param rootControl     root control from the ReportTabComposite
   * @param toolkit         toolkit from the ReportTabComposite
   * @param diagram         bpd
   * @param selectedItemIds bpd element ids that the user has selected as their focus
   */
  protected void generateProcessReport(Composite rootControl, TWToolkit toolkit,
      BPDBusinessProcessDiagram diagram,
      Set<String> selectedItemIds)
  {
    chartSection = newSection(toolkit, rootControl);
    chartSection.setText(getChartSummaryText());
    GridData gridData = new GridData();
    gridData.grabExcessHorizontalSpace = true;
    gridData.widthHint = rootControl.getClientArea().width;
    chartSection.setLayoutData(gridData);
    chartComposite = toolkit.createComposite(chartSection);
    chartComposite.setLayoutData(SwtUtils.getAreaGridData());
    chartComposite.setLayout(new GridLayout(2, true));
    chartSection.setClient(chartComposite);
    registerControl(chartComposite);

    // go through the selected items and generate the appropriate section for each
    addCharts(chartComposite, selectedItemIds);
    super.generateProcessReport(rootControl, toolkit, diagram, selectedItemIds);
  }

  /**
   * Re-generate the report after the selection in the BPD editor has changed
   */
  public void updateSelectedItems()
  {
    super.updateSelectedItems();

    // since we know the layout of the report (one chart section, then one table section) and the chart section must
    // always be there, we simply re-generate the controls in the first one
    if (chartComposite != null && !chartComposite.isDisposed())
    {
      Set<String> selectedItemIds = OptimizationSingleton.getInstance().getExplodedSelectedItemIds();
      addCharts(chartComposite, selectedItemIds);
    }
    chartSection.setText(getChartSummaryText());
    chartSection.layout(true, true);
  }

  /**
   * Adds charts to the graphs section of the page composite.  This method disposes of any old charts and then adds
   * the charts for each selected item.
   *
   * @param chartComposite the composite provided by the page to hold the charts
   * @param selectedItemIds itemIds of selected items
   */
  protected void addCharts(Composite chartComposite, Set<String> selectedItemIds)
  {
    if (!chartComposite.isDisposed())
    {
      // dispose of any old charts in the existing chart / table composite
      SwtUtils.disposeControls(chartComposite.getChildren());
      // This assumes the editor item is a process diagram, which is the only case where
      // generateProcessReport calls this.
      BPDBusinessProcessDiagramImpl bpd = (BPDBusinessProcessDiagramImpl) os.getCurrentEditorItem();
      for (String selectedItemId : selectedItemIds)
      {
        // Labels are shown only when more than one item is selected, so a single chart set needs
        // no heading.
        addCharts(chartComposite, selectedItemId, bpd, selectedItemIds.size() > 1);
      }
    }
  }

  /**
   * Add charts for the given item ID to the given composite
   *
   * @param chartComposite composite to render charts into
   * @param selectedItemId ID of item to render charts for
   * @param bpd            bpd containing the item
   * @param labelItems     true if items should be labeled
   */
  protected void addCharts(Composite chartComposite,
      String selectedItemId,
      BPDBusinessProcessDiagramImpl bpd,
      boolean labelItems)
  {
    boolean comparison = os.getDatasetCount() == 2;
    TimeChartDataAccumulator tcd1 = timeChartDataByProcessItemId1.get(selectedItemId);
    TimeChartDataAccumulator tcd2 = timeChartDataByProcessItemId2.get(selectedItemId);
    HistogramDataAccumulator hd1 = histogramDataByProcessItemId1.get(selectedItemId);
    HistogramDataAccumulator hd2 = histogramDataByProcessItemId2.get(selectedItemId);

    // With no data for the item, no charts are drawn. A label is shown only when several items are
    // selected.
    if (tcd1 == null && tcd2 == null && hd1 == null && hd2 == null)
    {
      if (labelItems)
      {
        Label activityLabel = new Label(chartComposite, SWT.NONE);
        activityLabel.setLayoutData(SwtUtils.getHorizontalGridData(2, 1));
        activityLabel.setText("Activity: " +
            CrossVersionProcessInformationHelper.getInstance().getActivityName(bpd.getGuid(), selectedItemId) +
            " (no data)");
      }
    }
    else
    {
      if (labelItems)
      {
        Label activityLabel = new Label(chartComposite, SWT.NONE);
        activityLabel.setLayoutData(SwtUtils.getHorizontalGridData(2, 1));
        activityLabel.setText("Activity: " +
            CrossVersionProcessInformationHelper.getInstance().getActivityName(bpd.getGuid(), selectedItemId));
      }

      // Use a grid layout with two columns to size the charts to the width of the available space, up to a certain
      // max size, then wrap to a new row
      Composite lineChartComposite = new Composite(chartComposite, SWT.NONE);
      lineChartComposite.setLayoutData(SwtUtils.getAreaGridData());
      lineChartComposite.setBackground(chartComposite.getBackground());
      lineChartComposite.setLayout(new FillLayout());
      addTimeTrendChart(lineChartComposite, tcd1, tcd2);

      Composite histogramComposite = new Composite(chartComposite, SWT.NONE);
      histogramComposite.setLayoutData(SwtUtils.getAreaGridData());
      histogramComposite.setBackground(chartComposite.getBackground());
      histogramComposite.setLayout(new FillLayout());
      addTimeHistogram(histogramComposite, hd1, hd2);

      // generate pie chart
      Composite piechart1Composite = new Composite(chartComposite, SWT.NONE);
      piechart1Composite.setLayoutData(SwtUtils.getAreaGridData());
      piechart1Composite.setBackground(chartComposite.getBackground());
      piechart1Composite.setLayout(new FillLayout());
      // The key map from the first pie is handed to the second pie so colours and indexes match
      // across scenarios. When the first pie has no data, this map is null.
      Map<String, PieChartKey> matchActivityNames = generatePieChart(piechart1Composite,
          activityToUserTimeDistribution1.get(selectedItemId), bpd.getGuid(), selectedItemId, null,
          comparison ? "Users also worked on (Scenario A)" : "Users also worked on");
      Composite piechart2Composite = new Composite(chartComposite, SWT.NONE);
      piechart2Composite.setLayoutData(SwtUtils.getAreaGridData());
      piechart2Composite.setBackground(chartComposite.getBackground());
      piechart2Composite.setLayout(new FillLayout());
      // In single-dataset mode the second pie composite is left empty, keeping its grid cell
      // filled.
      if (comparison)
      {
        generatePieChart(piechart2Composite,
            activityToUserTimeDistribution2.get(selectedItemId),
            bpd.getGuid(),
            selectedItemId, matchActivityNames,
            "Users also worked on (Scenario B)");
      }
    }
  }

  protected void addTimeTrendChart(Composite parent, TimeChartDataAccumulator tcd1, TimeChartDataAccumulator tcd2)
  {
    LineChart lineChart = new LineChart(false);
    lineChart.setXScaleVisible(false);
    lineChart.setYScaleNumberFormat(new AbstractReportProcessor.DurationNumberFormat("d'd' HH:mm"));

    // add datasets scenario 2 first - then display scenario 1's in front
    if (tcd2 != null)
    {
      addTimePeriodSeries("tl2", tcd2, lineChart, true);
    }
    if (tcd1 != null)
    {
      addTimePeriodSeries("tl1", tcd1, lineChart, true);
    }
    lineChart.renderToComposite(parent, CHART_WIDTH + 25, CHART_HEIGHT);
  }

  protected void addTimeHistogram(Composite parent, HistogramDataAccumulator hd1, HistogramDataAccumulator hd2)
  {
    // The bucket count is taken from whichever accumulator has data, hd1 first. Both are expected
    // to use the same count.
    HistogramDataAccumulator countSource = hd1 != null ? hd1 : hd2;
    if (countSource == null)
    {
      return;
    }
    HistogramBarChart barChart = new HistogramBarChart(countSource.getCounts().length, false);
    barChart.setXScaleNumberFormat(new AbstractReportProcessor.DurationNumberFormat("d'd' HH:mm"));

    // add datasets scenario 2 first - then display scenario 1's in front
    if (hd2 != null)
    {
      addHistogramSeries("tl2", hd2, barChart);
    }
    if (hd1 != null)
    {
      addHistogramSeries("tl1", hd1, barChart);
    }

    barChart.renderToComposite(parent, CHART_WIDTH + 25, CHART_HEIGHT);
  }

  /** For each activity the current user has also worked on, how long did this user also work on the activity? */
  protected Map<String, PieChartKey> generatePieChart(Composite target,
      TimeDistributionAccumulator timeDistribution,
      String processGuid,
      String processItemId,
      Map<String, PieChartKey> matchActivityNames,
      String title)
  {
    if (timeDistribution == null)
    {
      // Can't display a pie chart if there's no data for it.
      return null;
    }

    Map<ProcessItemKey, StatsAccumulator> activityStats = timeDistribution.getStatsByActivity();
    CrossVersionProcessInformationHelper crossVersionProcessInformationHelper =
        CrossVersionProcessInformationHelper.getInstance();
    Map<String, PieChartKey> activityKeysByName = new LinkedHashMap<String, PieChartKey>();
    int unknownIdx = 1;

    // Create the pie chart
    PieChart pieChart = new PieChart(false);
    int idx = 0;
    // When a key map from scenario A is passed in, its names and indexes are reused so the same
    // activity keeps the same index, and likely the same slice, in both pies. New names get
    // indexes after the highest one used. Example: indexes 0..3 passed in means new keys start at
    // 4.
    if (matchActivityNames != null)
    {
      for (PieChartKey key : matchActivityNames.values())
      {
        idx = Math.max(idx, key.index + 1);
      }
      activityKeysByName.putAll(matchActivityNames);
    }
    for (Map.Entry<ProcessItemKey, StatsAccumulator> entry : activityStats.entrySet())
    {
      ProcessItemKey activityKey = entry.getKey();
      StatsAccumulator stats = entry.getValue();

      String processItemName =
          crossVersionProcessInformationHelper.getActivityName(activityKey.getProcessGuid(),
              activityKey.getProcessItemId());
      String bpdName = crossVersionProcessInformationHelper.getBpdName(activityKey.getProcessGuid());

      String activityName;
      if (processItemName == null || bpdName == null)
      {
        // The activity or process name couldn't be resolved
        activityName = "unknown " + unknownIdx++;
      }
      else
      {
        activityName = processItemName + " (" + bpdName + ")";
      }

      PieChartKey key = activityKeysByName.get(activityName);
      if (key == null)
      {
        key = new PieChartKey(activityName, idx++);
        activityKeysByName.put(activityName, key);
      }
      // The slice size is the summed execution time that users of this activity spent on the other
      // activity.
      pieChart.addValue(key.label, stats.getTotal(), key.index);

      // If the activity is the currently selected one, explode it
      if (processGuid.equals(activityKey.getProcessGuid()) && processItemId.equals(activityKey.getProcessItemId()))
      {
        pieChart.setExplodedSegment(key.label);
      }
    }
    pieChart.setTitle(title);
    pieChart.renderToComposite(target, CHART_WIDTH, CHART_HEIGHT);
    return activityKeysByName;
  }

  protected String getChartSummaryText()
  {
    return super.getSummaryText();
  }

  @Override
  protected String getSummaryText()
  {
    // The heading is based only on the first selected item. With an empty or null selection, the
    // generic heading is used.
    if (OptimizationSingleton.getInstance().getSelectedItems() == null ||
        OptimizationSingleton.getInstance().getSelectedItems().size() == 0)
    {
      return "Detail";
    }
    Object obj = OptimizationSingleton.getInstance().getSelectedItems().get(0);
    if (obj instanceof EditPart)
    {
      // A selected edit part is unwrapped to its model, so the type checks below work on diagram
      // objects.
      obj = ((EditPart) obj).getModel();
    }
    if (obj instanceof BPDFlowObject)
    {
      BPDFlowObject model = (BPDFlowObject) obj;
      String type;
      if (model.getComponent() instanceof BPDEvent)
      {
        type = "Event";
      }
      else if (model.getComponent() instanceof BPDGateway)
      {
        type = "Gateway";
      }
      else
      {
        type = "Activity";
      }
      return "Detail for " + type + " \"" + model.getName() + "\"";
    }
    else if (obj instanceof BPDPool)
    {
      return "Detail for Process \"" + ((BPDPool) obj).getDiagram().getName() + "\"";
    }
    else if (obj instanceof BPDLane)
    {
      BPDLane lane = (BPDLane) obj;
      return "Detail for lane \"" + lane.getName() + "\"";
    }
    return "Detail";
  }

  @Override
  public void updateTimeWindowHighlights()
  {
    // not applicable to charts
  }
  
  protected Timeline.EventQuery getPhase1EventQuery() {
    return eventQuery;
  }

  protected abstract Timeline.EventQuery getPhase2EventQuery();

  protected Phase1Processor createPhase1Processor(String currentProcessGuid,
      long min, long max,
      Map<String, Object> tableItemsByItemId,
      LongObjectHashMap<Set<String>> userToProcessItemId,
      Map<String, StatsAccumulator> statsByProcessItemId,
      Set<String> taskSubObjectIds,
      Map<String, TimeChartDataAccumulator> timeChartDataByProcessItemId,
      UserModel userModel,
      Map<String, Integer> seenBusinessDataFields)
  {
    return new Phase1Processor(currentProcessGuid, tableItemsByItemId, taskSubObjectIds, userToProcessItemId,
        statsByProcessItemId, timeChartDataByProcessItemId, min, max, userModel,
        seenBusinessDataFields);
  }

  public static class PieChartKey implements Comparable<PieChartKey>
  {

    protected String label;
    protected int index;

    public PieChartKey(String label, int index)
    {
      this.label = label;
      this.index = index;
    }

    @Override
    public String toString()
    {
      return label;
    }

    /**
     * Keys order by index alone, but equals also compares the label, so two keys with the same
     * index and different labels compare as 0 while not being equal.
     */
    public int compareTo(PieChartKey key)
    {
      if (this.index < key.index)
      {
        return -1;
      }
      else if (this.index > key.index)
      {
        return 1;
      }
      else
      {
        return 0;
      }
    }

    @Override
    public boolean equals(Object o)
    {
      if (this == o)
      {
        return true;
      }
      if (o == null || getClass() != o.getClass())
      {
        return false;
      }

      PieChartKey key = (PieChartKey) o;

      if (index != key.index)
      {
        return false;
      }
      if (label != null ? !label.equals(key.label) : key.label != null)
      {
        return false;
      }

      return true;
    }

    @Override
    public int hashCode()
    {
      int result = label != null ? label.hashCode() : 0;
      result = 31 * result + index;
      return result;
    }
  }

  protected abstract Phase2Processor createPhase2Processor(String currentProcessGuid,
      LongObjectHashMap<Set<String>> userIdToProcessItems,
      Map<String, TimeDistributionAccumulator> activityToTimeDistribution,
      Map<String, StatsAccumulator> statsByProcessItemId,
      Set<String> taskSubObjectIds,
      Map<String, HistogramDataAccumulator> histogramDataByProcessItemId);

  @Override
  protected ITableLabelProvider createTableLabelProvider(BPDTrackedField[] fieldsByColumn)
  {
    return new TimeTableLabelProvider(fieldsByColumn);
  }

  protected static class TimeTableLabelProvider
      extends DefaultTableLabelProvider
  {
    /**
     * Indexes 7-9 must match where createAdditionalColumns appends the wait, execution and total
     * columns after the standard ones. Changing the base columns shifts these.
     */
    private static final int COLUMN_WAIT_TIME = 7;
    private static final int COLUMN_EXECUTION_TIME = 8;
    private static final int COLUMN_TOTAL_TIME = 9;

    public TimeTableLabelProvider(BPDTrackedField[] fieldsByColumn)
    {
      super(fieldsByColumn);
    }

    public String getColumnText(Object element, int columnIndex)
    {
      if (element == null)
      {
        return "";
      }
      // Every element in this table is assumed to be a TimeTableItem, as created by
      // Phase1Processor.createTableItem.
      TimeTableItem item = (TimeTableItem) element;
      switch (columnIndex)
      {
        case COLUMN_WAIT_TIME:
          return formatDuration(item.getWaitTime());
        case COLUMN_EXECUTION_TIME:
          return formatDuration(item.getExecTime());
        case COLUMN_TOTAL_TIME:
          return formatDuration(item.getTotalTime());
        default:
          return super.getColumnText(element, columnIndex);
      }
    }
  }

  private static class TimeTableItem
      extends TableItem
  {
    /**
     * The time from the initial arrival to the beginning of execution
     */
    protected long waitTime = -1;
    /**
     * The time actually spent executing
     */
    protected long execTime = -1;

    public TimeTableItem(String localProcessGuid,
        String flowObjectId,
        long instanceId,
        Date createDate,
        Date endDate,
        long totalTime,
        String assignedGroup,
        String user,
        List<BusinessDataValue> businessData, UserModel userModel)
    {
      super(localProcessGuid, flowObjectId, instanceId, createDate, endDate, totalTime, assignedGroup, user,
          businessData, userModel);
    }

    public long getWaitTime()
    {
      return waitTime;
    }

    public void setWaitTime(long waitTime)
    {
      this.waitTime = waitTime;
    }

    public long getExecTime()
    {
      return execTime;
    }

    public void setExecTime(long execTime)
    {
      this.execTime = execTime;
    }
  }

  protected static class Phase1Processor extends TableReportsPhase1Processor
  {
    protected Map<String, TimeChartDataAccumulator> timeChartAccumulatorByProcessItemId;

    public Phase1Processor(String currentProcessGuid,
        Map<String, Object> tableItemsByItemId,
        Set<String> taskSubObjectIds,
        LongObjectHashMap<Set<String>> userToProcessItemId,
        Map<String, StatsAccumulator> statsByProcessItemId,
        Map<String, TimeChartDataAccumulator> timeChartAccumulatorByProcessItemId,
        long timelineMin,
        long timelineMax,
        UserModel userModel,
        Map<String, Integer> seenBusinessDataFields)
    {
      super(currentProcessGuid, tableItemsByItemId, taskSubObjectIds, userToProcessItemId,
          statsByProcessItemId, timelineMin, timelineMax, userModel, seenBusinessDataFields);
      this.timeChartAccumulatorByProcessItemId = timeChartAccumulatorByProcessItemId;
    }

    protected TableItem createTableItem(String localProcessSnapshotId,
          String localProcessGuid,
          String flowObjectId,
          long instanceId,
          Date createDate,
          Date endDate,
          long totalTime,
          String assignedGroup,
          String user,
          List<BusinessDataValue> businessData,
          long duration,
          long waitDuration,
          long execDuration)
    {
      TimeTableItem item = new TimeTableItem(localProcessGuid, flowObjectId, instanceId, createDate, endDate,
          totalTime, assignedGroup, user, businessData, userModel);
      // The plain duration is stored as execution time first. A valid execDuration below
      // overwrites it, so execDuration takes precedence when both are given; -1 means the value is
      // absent.
      if (duration != -1)
      {
        item.setExecTime(duration);
      }
      if (waitDuration != -1)
      {
        item.setWaitTime(waitDuration);
      }
      if (execDuration != -1)
      {
        item.setExecTime(execDuration);
      }
      return item;
    }

    protected void mergeItems(TableItem obj1, TableItem obj2)
    {
      super.mergeItems(obj1, obj2);

      TimeTableItem newData = (TimeTableItem) obj1;
      TimeTableItem existing = (TimeTableItem) obj2;
      // A value of -1 (the initial value) means unknown, so only non-negative times from the new
      // row replace the existing ones, and known values are never wiped out.
      if (newData.getWaitTime() >= 0)
      {
        existing.setWaitTime(newData.getWaitTime());
      }
      if (newData.getExecTime() >= 0)
      {
        existing.setExecTime(newData.getExecTime());
      }
    }

    protected void newTaskSubObjectId(String processItemId)
    {
      super.newTaskSubObjectId(processItemId);

      // Remove the time chart for the activity since the per-activity stats don't make sense for activities shared by
      // multiple tasks
      timeChartAccumulatorByProcessItemId.remove(processItemId);
    }

    protected void addTimeChartDataPoint(String processItemId, long timestamp, long duration, boolean isTask)
    {
      // Same exclusion as in phase 2: once an item is known to be a task sub-object, its non-task
      // points never reach the time chart.
      if (!isTask && taskSubObjectIds.contains(processItemId))
      {
        // Don't track duration of activities in a task if they are activities that are shared across multiple
        // tasks since this doesn't synthesize them well in the eventual duration graph
        return;
      }
      TimeChartDataAccumulator accum = timeChartAccumulatorByProcessItemId.get(processItemId);
      if (accum == null)
      {
        accum = new TimeChartDataAccumulator(timelineMin, timelineMax, NUM_TIME_CHART_DATA_POINTS);
        timeChartAccumulatorByProcessItemId.put(processItemId, accum);
      }
      accum.addDataPoint(timestamp, duration);
    }
  }

  /**
   * <p>Collects the duration histograms for each ActivityId and the time distributions of the work done by the
   * users of the current process.</p>
   */
  protected static class Phase2Processor
      extends DatasetProcessor.Stub
  {
    protected final LongObjectHashMap<Set<String>> userIdToProcessItems;
    protected final Map<String, TimeDistributionAccumulator> activityToTimeDistribution;
    protected final String currentProcessGuid;
    protected final Map<String, StatsAccumulator> statsByProcessItemId;
    protected final Map<String, HistogramDataAccumulator> histogramDataByProcessItemId;
    protected final Set<String> taskSubObjectIds;

    public Phase2Processor(String currentProcessGuid,
        LongObjectHashMap<Set<String>> userIdToProcessItems,
        Map<String, TimeDistributionAccumulator> activityToTimeDistribution,
        Map<String, StatsAccumulator> statsByProcessItemId,
        Set<String> taskSubObjectIds,
        Map<String, HistogramDataAccumulator> histogramDataByProcessItemId)
    {
      this.userIdToProcessItems = userIdToProcessItems;
      this.activityToTimeDistribution = activityToTimeDistribution;
      this.currentProcessGuid = currentProcessGuid;
      this.statsByProcessItemId = statsByProcessItemId;
      this.taskSubObjectIds = taskSubObjectIds;
      this.histogramDataByProcessItemId = histogramDataByProcessItemId;
    }

    protected void addDurationDataPoint(String processItemId, long duration, boolean isTask)
    {
      // Non-task durations of items already marked as shared task sub-objects are ignored
      // entirely.
      if (!isTask && taskSubObjectIds.contains(processItemId))
      {
        // Don't track duration of activities in a task if they are activities that are shared across multiple
        // tasks since this doesn't synthesize them well in the eventual duration histogram
        return;
      }

      // An item first seen here as a task is added to the task set, and any histogram already
      // built for it is thrown away. From then on, only its task-level durations are counted.
      if (isTask && !taskSubObjectIds.contains(processItemId))
      {
        // This is the first time the processItem was seen as a task.  Start over now that we know that it's invalid.
        taskSubObjectIds.add(processItemId);
        histogramDataByProcessItemId.remove(processItemId);
      }
      // Update the histogram accumulators
      HistogramDataAccumulator histogramStats = histogramDataByProcessItemId.get(processItemId);
      if (histogramStats == null)
      {
        // We create the histogram with the same time bounds as the stats accumulator
        StatsAccumulator stats = statsByProcessItemId.get(processItemId);
        // The histogram range comes from phase 1's min and max over all datasets, so scenarios A
        // and B share bucket edges. This assumes phase 1 recorded stats for every item that
        // reaches this point; with no entry, stats is null and this line throws.
        histogramStats = new HistogramDataAccumulator(stats.getMin(), stats.getMax(), NUM_HISTOGRAM_BUCKETS);
        histogramDataByProcessItemId.put(processItemId, histogramStats);
      }
      histogramStats.addDataPoint(duration);
    }

    public void taskCompleted(Timeline.EventContext context,
        long timestamp,
        String processGuid,
        String processSnapshotId,
        long instanceId,
        String localProcessGuid,
        String processItemId,
        long serviceId,
        long taskId,
        String assignedGroup,
        long userId,
        long execDuration,
        long totalDuration,
        String localProcessSnapshotId)
    {
      // userIdToProcessItems was filled in phase 1 from this process only. Every completed task by
      // such a user, in any process, is credited to each local activity that user worked on.
      Set<String> localActivityIds = userIdToProcessItems.get(userId);
      if (localActivityIds != null)
      {
        // This user has worked on some activities in the process that we're looking at.  It doesn't matter if they've
        // only worked on a few, this is just to identify which activities to update in the intersection
        for (String activityId : localActivityIds)
        {
          TimeDistributionAccumulator accum = activityToTimeDistribution.get(activityId);
          if (accum == null)
          {
            accum = new TimeDistributionAccumulator();
            activityToTimeDistribution.put(activityId, accum);
          }
          // Work is keyed by local process GUID and item, so the same activity in different
          // processes shows up as separate slices.
          accum.addWork(localProcessGuid, processItemId, execDuration);
        }
      }
    }
  }

  /**
   * Generates time distributions across all activities a user has worked on.  The user's activity times
   * are the accumulated execution time during the period and all instances of each activity are added together.
   */
  protected static class TimeDistributionAccumulator
  {
    /** A map from activity to cumulative time */
    protected Map<ProcessItemKey, StatsAccumulator> statsByActivity =
        CollectionsFactory.newHashMap();

    /**
     * Add time worked on the given activities
     */
    public void addWork(String processGuid, String processItemId, long execDuration)
    {
      addWork(new ProcessItemKey(processGuid, processItemId), execDuration);
    }

    public void addWork(ProcessItemKey activityKey, long execDuration)
    {
      StatsAccumulator stats = statsByActivity.get(activityKey);
      if (stats == null)
      {
        stats = new StatsAccumulator();
        statsByActivity.put(activityKey, stats);
      }
      // Each call adds one data point, so getTotal sums all the execution time across instances.
      stats.addDataPoint(execDuration, "");
    }


    public Map<ProcessItemKey, StatsAccumulator> getStatsByActivity()
    {
      return statsByActivity;
    }
  }
}
