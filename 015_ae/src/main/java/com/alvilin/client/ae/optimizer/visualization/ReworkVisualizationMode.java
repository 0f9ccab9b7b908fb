package com.alvilin.client.ae.optimizer.visualization;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.analysis.EventType;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDFlow;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.ae.analyzer.smartstart.ActivityElement;
import com.alvilin.client.ae.analyzer.smartstart.DefaultSmartStartProvider;
import com.alvilin.client.ae.analyzer.smartstart.ParticipantElement;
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
import com.alvilin.client.ae.widgets.complex.sentence.CompoundAndPredicate;
import com.alvilin.client.ae.widgets.complex.sentence.CompoundContent;
import com.alvilin.client.ae.widgets.complex.sentence.ContentBuilder;
import com.alvilin.client.ae.widgets.complex.sentence.ContentPredicate;
import com.alvilin.client.ae.widgets.complex.sentence.ContentSource;
import com.alvilin.client.ae.widgets.complex.sentence.PredicateMatchContent;
import com.alvilin.client.ae.widgets.complex.sentence.SentenceWidget;
import com.alvilin.client.ae.widgets.complex.sentence.SimpleSentenceHover;
import com.alvilin.client.ae.widgets.complex.sentence.TextContent;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.data.analysis.datasets.DatasetProcessor;
import com.alvilin.data.analysis.datasets.Timeline;
import com.alvilin.optimizer.scenario.util.UserModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang.time.DurationFormatUtils;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Visualization mode that shows Rework metrics.
 */
public class ReworkVisualizationMode extends AbstractVisualizationMode implements PropertyChangeListener, SmartStartProviderFactory
{
  private DefaultNodeReportProcessor reportProcessor = new DefaultNodeReportProcessor(this);
  private ModeSettings settings = new ModeSettings();

  //Data points
  private Map<ProcessItemKey, ReworkAccumulator> processDataPoints1, processDataPoints2;
  private Map<ID<POType.Participant>, ReworkAccumulator> orgDataPoints1, orgDataPoints2;
  private Map<String, IFigure> hovers;

  /**
   * Composite that contains the settings.
   */
  private Composite settingsPanel;

  /**
   * Contains the "sentence", a descriptive text about the visualization that provides controls to change settings.
   */
  private SentenceWidget sentence;

  /**
   * We keep two sliders around purely for the benefit of the comparison color scale.  When in comparison mode,
   * both sliders will be non-null.  When in single-dataset mode, colorSlider2 will always be null.
   * In comparison mode, colorSlider1 contains the bounds for negative values, and colorSlider2 contains
   * the bounds for the positive values.
   */
  private FadingRangeSlider colorSlider1, colorSlider2;

  /**
   * The model arguments appear to be the format type, min and max. They match
   * getColorSliderFormatType and getDefaultSliderMax for each analysis type, and those two must be
   * kept in step with these.
   */
  private RangeSliderModel countSliderModel = new RangeSliderModel(FORMATTING_TYPE_ABSOLUTE, 0, 1);
  private RangeSliderModel execTimeSliderModel = new RangeSliderModel(FORMATTING_TYPE_TIME, 0, 60 * 1000);
  private RangeSliderModel volumeSliderModel = new RangeSliderModel(FORMATTING_TYPE_TIME, 0, 60 * 1000);


  public ReworkVisualizationMode()
  {
    os.addPropertyChangeListener(this);
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
    //We only react to events while this visualization mode is the active one.
    if (this != os.getVisualizationMode())
      return;

    String propertyName = evt.getPropertyName();
    if ("currentEditor".equals(propertyName))
    {
      refreshHovers();
      updateSliderBounds();
    }
    else if ("datasets".equals(propertyName))
    {
      // Let's refresh everything when new datasets are loaded.
      modeSettingsChanged();
    }
    else if ("visualizationMode".equals(propertyName))
    {
      // Let's refresh everything when mode is changed, mostly to keep the hovers in sync.
      modeSettingsChanged();
    }
  }

  public ReportProcessor getReportProcessor()
  {
    return reportProcessor;
  }

  public void addControls(Composite parent)
  {
    // First remove all the controls, in case they aren't already removed
    removeControls(parent);

    //Create the composite
    settingsPanel = new Composite(parent, SWT.NONE);
    settingsPanel.setLayoutData(SwtUtils.getAreaGridData(2, 1));
    settingsPanel.setLayout(new GridLayout(2, false));
    settingsPanel.setBackground(VisualizationSettingsView.COLOR_BACKGROUND);
    controls.add(settingsPanel);

    //Create the sentence builder for this visualization.
    sentence = new SentenceWidget(settingsPanel, SWT.NONE);
    sentence.setLayoutData(SwtUtils.getHorizontalGridData(2, 1));
    sentence.setBackground(settingsPanel.getBackground());
    sentence.setContent(settings.getSentenceContent());
    sentence.refresh();
    controls.add(sentence);

    //Let the sliders refresh our sentence as they need to
    countSliderModel.addSentenceRefresher(sentence);
    execTimeSliderModel.addSentenceRefresher(sentence);
    volumeSliderModel.addSentenceRefresher(sentence);

    // This must run after the sentence exists, because creating sliders needs settingsPanel.
    updateSliderBounds();

    addLegend(parent, ColorHelper.COLOR_WHITE, ColorHelper.COLOR_RED, ColorHelper.COLOR_BLUE, ColorHelper.COLOR_RED);
  }

  /**
   * The sliders are nulled after the superclass removes controls. This forces
   * setSliderBoundsForComparison to create new ones on the next addControls.
   */
  public void removeControls(Composite settingsPanel)
  {
    super.removeControls(settingsPanel);
    colorSlider1 = null;
    colorSlider2 = null;
  }

  /**
   * Called when one of the properties of this mode's settings has been changed.  This method refreshes the entire
   * model (hovers, heatmap content, and slider bounds).
   */
  private void modeSettingsChanged()
  {
    refreshHovers();
    refreshHeatmapContent();
    updateSliderBounds();
    // The sentence is refreshed last, so that slider models already hold their new bounds.
    sentence.refresh();
  }

  /**
   * Iterates through the current datasets to compile data to be used for the hovers.
   */
  private void refreshHovers()
  {
    // Hovers are reset first, so with zero datasets, or more than two, the map is empty rather
    // than stale.
    hovers = CollectionsFactory.newHashMap();

    //If a dataset is selected, build up a hover.
    if (os.getDatasetCount() == 1)
    {
      /*
       * Single dataset mode
       */
      Timeline tl = os.getDataset1();
      TimeBucketMap<String, ReworkAccumulator> tbm = new TimeBucketMap<String, ReworkAccumulator>(tl.getMinimumTime(), tl.getMaximumTime(), 50);

      //Pull back the data
      collectHoverData(tbm, tl);

      //Build the hover figures.  We pass them to the hash map.
      buildHovers(tbm);
    }
    else if (os.getDatasetCount() == 2)
    {
      /*
       * Two dataset mode
       */

      //These timelines might be of different durations, so we set up some code to recognize that and understand
      //if one is shorter than the other. 
      Timeline tl1 = os.getDataset1();
      long min1 = tl1.getMinimumTime(), max1 = tl1.getMaximumTime(), duration1 = max1 - min1;
      Timeline tl2 = os.getDataset2();
      long min2 = tl2.getMinimumTime(), max2 = tl2.getMaximumTime(), duration2 = max2 - min2;

      //If one timeline is longer than the other, adjust the max time of the shorter timeline.  This
      //will leave blank areas in one of the time bucket maps, but at least the results will scroll
      //together and you can compare the structure of both.
      if (duration1 > duration2)
        max2 = min2 + duration1;
      else
        max1 = min1 + duration2;

      TimeBucketMap<String, ReworkAccumulator> tbm1 = new TimeBucketMap<String, ReworkAccumulator>(min1, max1, 50);
      collectHoverData(tbm1, tl1);

      TimeBucketMap<String, ReworkAccumulator> tbm2 = new TimeBucketMap<String, ReworkAccumulator>(min2, max2, 50);
      collectHoverData(tbm2, tl2);

      buildHovers(tbm1, tbm2);
    }
  }

  private void collectHoverData(TimeBucketMap<String, ReworkAccumulator> tbm, Timeline tl)
  {
    //Try to find the BPD that is the current view.  If it's some other type of view, give up.
    Object currentItem = os.getCurrentEditorItem();
    // Only a BPD editor yields hover data. Otherwise the buckets stay empty and no hovers are
    // built.
    if (currentItem instanceof BPDBusinessProcessDiagramImpl)
    {
      //Data is available, so find the hover data.
      new BpdHoverDataCollector((BPDBusinessProcessDiagramImpl) currentItem, tbm).playTimeline(tl);
    }
  }

  /**
   * Single dataset case
   * 
   * @param tbm
   */
  private void buildHovers(TimeBucketMap<String, ReworkAccumulator> tbm)
  {
    buildHovers(tbm, null);
  }

  /**
   * Splits the time bucket maps into several data sequences, one per flow object.  tbm2 is null in the
   * single dataset case.
   * 
   * @param tbm1
   * @param tbm2
   */
  private void buildHovers(TimeBucketMap<String, ReworkAccumulator> tbm1, TimeBucketMap<String, ReworkAccumulator> tbm2)
  {
    hovers = CollectionsFactory.newHashMap();

    //Pull a set of all the subobject ids (i.e. the flow objects) for which we have data points.
    Set<String> keys = tbm1.allKeys();

    // The key set from tbm1 is modified here. Its union with tbm2 covers flow objects that have
    // data in only one dataset.
    if (tbm2 != null)
      keys.addAll(tbm2.allKeys());

    //Then, for each this subobject id, get all the data points for it.
    for (String subObjectId : keys)
    {
      //Build the hover for the subobject id.
      IFigure hover = buildHover(subObjectId, tbm1, tbm2);
      hovers.put(subObjectId, hover);
    }
  }

  /**
   * Builds a figure with a line chart of the data points of the given subobject id in each time bucket map.
   * 
   * @param subObjectId
   * @param tbm1
   * @param tbm2
   */
  private IFigure buildHover(String subObjectId, TimeBucketMap<String, ReworkAccumulator> tbm1, TimeBucketMap<String, ReworkAccumulator> tbm2)
  {
    //Get all data points for the subobject id.  The all method of a TimeBucketMap returns values for all of the time buckets,
    //so this will be an even-length list with nulls interspersed as necessary.  We get the data points from both
    //maps separately, so we can correlate them later.
    List<ReworkAccumulator> values1 = tbm1.getAllWithNulls(subObjectId);

    //Create the resulting rectangle figure, which will contain our line chart and other stuff.
    RectangleFigure graphs = new RectangleFigure();

    //Create a line chart
    LineChart chart = new LineChart(true); //y=0 line

    // The second series is added before the first, so series 1 is the last one added to the chart.
    if (tbm2 != null)
    {
      List<ReworkAccumulator> values2 = tbm2.getAllWithNulls(subObjectId);
      addDataPointsToLineChart(values2, "tl2", chart); 
    }

    addDataPointsToLineChart(values1, "tl1", chart);

    IFigure lineChart = chart.renderFigure();
    lineChart.setLocation(new Point(0, 0));
    graphs.setSize(lineChart.getSize().width, lineChart.getSize().height);
    graphs.add(lineChart);

    return graphs;
  }

  /**
   * Adds a series to the line chart, with the raw value of each non-null ReworkAccumulator (see
   * {@link #getRawValueFromAccumulator}) as a data point at its index.
   * 
   * @param values
   * @param seriesName
   * @param chart
   */
  protected void addDataPointsToLineChart(List<ReworkAccumulator> values, String seriesName, LineChart chart)
  {
    //Create the series on the line chart
    LineChart.Series series = chart.addSeries(seriesName);

    //For each object in the list...
    int i = 0;
    for (ReworkAccumulator acc : values)
    {
      // A null bucket is skipped but its index is still counted, so gaps appear on the x axis
      // instead of shifting later points left.
      if (acc != null)
      {
        /*
         * If we have a non-null value, add the data point in, but of course we need to get
         * the raw value.  The raw value will depend on the type of analysis.
         */
        double value = getRawValueFromAccumulator(acc);
        series.addDataPoint(i, value);
      }

      i++;
    }
  }

  private void refreshHeatmapContent()
  {
    //Clear data points and recompute, if possible.
    switch (os.getDatasetCount())
    {
      case 0:
        processDataPoints1 = processDataPoints2 = null;
        orgDataPoints1 = orgDataPoints2 = null;
        break;

      case 1:
        processDataPoints1 = CollectionsFactory.newHashMap();
        orgDataPoints1 = CollectionsFactory.newHashMap();
        computeTimelineData(os.getDataset1(), processDataPoints1, orgDataPoints1);
        processDataPoints2 = null;
        orgDataPoints2 = null;
        break;

      case 2:
        processDataPoints1 = CollectionsFactory.newHashMap();
        orgDataPoints1 = CollectionsFactory.newHashMap();
        computeTimelineData(os.getDataset1(), processDataPoints1, orgDataPoints1);
        processDataPoints2 = CollectionsFactory.newHashMap();
        orgDataPoints2 = CollectionsFactory.newHashMap();
        computeTimelineData(os.getDataset2(), processDataPoints2, orgDataPoints2);
        break;
    }

    // The heat map is updated only after all data maps are rebuilt, since getValue reads them.
    os.updateHeatMap();
    // A new provider is installed on each refresh, so its data matches the freshly computed maps.
    os.setSmartStartProvider(new ReworkSmartStartProvider());
  }

  /**
   * Returns a "raw" value, pulled from a ReworkAccumulator for the specified flow object.  The meaning of the raw value
   * depends on the selected analysis mode.
   * 
   * @param flowObject
   *          The flow whose value to return.
   * @param processDataPoints
   *          The set of data points.
   */
  private double getRawValue(BPDFlowObject flowObject, Map<ProcessItemKey, ReworkAccumulator> processDataPoints)
  {
    ReworkAccumulator acc = getReworkAccumulator(flowObject, processDataPoints);
    return getRawValueFromAccumulator(acc);
  }

  /**
   * Returns the ReworkAccumulator for the given flow object, or null if none.  This is slightly more general than
   * getRawValue, so leaving both accessors.
   * 
   * @param flowObject
   * @param processDataPoints
   */
  private ReworkAccumulator getReworkAccumulator(BPDFlowObject flowObject, Map<ProcessItemKey, ReworkAccumulator> processDataPoints)
  {
    // This is null when no datasets are loaded, which makes the raw value 0.
    if (processDataPoints == null)
      return null;

    return processDataPoints.get(new ProcessItemKey(flowObject));
  }

  /**
   * Returns a "raw" value, pulled from a ReworkAccumulator for the specified participant.  The meaning of the raw value
   * depends on the selected analysis mode.
   * 
   * @param participant
   * @param orgDataPoints
   */
  private double getRawValue(Participant participant, Map<ID<POType.Participant>, ReworkAccumulator> orgDataPoints)
  {
    ReworkAccumulator acc = getReworkAccumulator(participant, orgDataPoints);
    return getRawValueFromAccumulator(acc);
  }

  /**
   * Returns the ReworkAccumulator for the given participant, or null if none.  This is slightly more general than
   * getRawValue, so leaving both accessors.
   * 
   * @param participant
   * @param orgDataPoints
   */
  private ReworkAccumulator getReworkAccumulator(Participant participant, Map<ID<POType.Participant>, ReworkAccumulator> orgDataPoints)
  {
    // A null participant or map yields no accumulator instead of an exception.
    if (orgDataPoints == null || participant == null)
      return null;

    return orgDataPoints.get(participant.getId());
  }

  /**
   * Extracts a value from a ReworkAccumulator.  This is the value used as a basis for color and scaled values, but
   * it's raw, meaning that it isn't scaled to a fixed interval.
   * 
   * @param acc
   */
  private double getRawValueFromAccumulator(ReworkAccumulator acc)
  {
    if (acc != null)
    {
      switch (settings.getAnalysisType())
      {
        case ModeSettings.ANALYSIS_TYPE_COUNT:
          return acc.reworkCount;

        case ModeSettings.ANALYSIS_TYPE_EXEC_TIME:
          return acc.reworkExecTime;

        case ModeSettings.ANALYSIS_TYPE_VOLUME:
          return acc.reworkVolume;

        case ModeSettings.ANALYSIS_TYPE_PERCENT:
          // Percentage is the share of completed visits that were rework, e.g. 3 rework out of 12
          // completed gives 0.25. A zero totalCount cannot occur for a stored accumulator, because
          // every record call increments totalCount.
          return (double) acc.reworkCount / (double) acc.totalCount;
      }
    }

    // A missing accumulator, or an unknown analysis type, counts as zero.
    return 0;
  }

  /**
   * This is the method where we read through a timeline one event at a time, accumulating the rework data
   * per process item and per participant for the heatmap.
   * 
   * @param tl
   * @param outputProcessDataPoints
   * @param outputOrgDataPoints
   */
  private void computeTimelineData(Timeline tl, final Map<ProcessItemKey, ReworkAccumulator> outputProcessDataPoints,
      final Map<ID<POType.Participant>, ReworkAccumulator> outputOrgDataPoints)
  {
    Timeline.EventQuery eventQuery = new Timeline.EventQuery();
    // Only completed tasks are visited, so each task counts once, with its final execution
    // duration.
    eventQuery.setEventTypes(EnumSet.of(EventType.TaskCompleted)); // Only process "task completed" events = every step

    //Create the cursor and play forward.
    tl.getCursor(null, eventQuery).playEventsForward(null, new TimelineProcessor(outputProcessDataPoints, outputOrgDataPoints, tl.getGeneratingScenarioContext().getUserModel()), null);
  }

  /**
   * Sets the bounds of the color sliders.  For a comparison of two datasets, fixed negative and positive
   * percentage scales are used.  For a single dataset, the scale covers the largest raw value of the
   * current BPD or participant.
   */
  private void updateSliderBounds()
  {
    //Define local slider bounds
    long min = 0;
    // Max starts at the default for the analysis type, so the bounds never shrink below it.
    // Example: count mode always covers at least 0 to 1.
    long max = settings.getDefaultSliderMax();

    if (os.getDatasetCount() == 2)
    {
      /*
       * In the case of a comparison, there are two sliders each with a from and to value, so we don't
       * use the local min and max.
       */
      setSliderBoundsForComparison();
    }
    else
    {
      /*
       * In the case of a single dataset, we'll need to compute the bounds.  This calculation will be based 
       * on the type of analysis mode we are in.
       */
      Object currentItem = os.getCurrentEditorItem();
      if (currentItem instanceof BPDBusinessProcessDiagram)
      {
        /*
         * Depending on whether we can focus on a flow object in the BPD, min and max are calculated
         * from a map of data points from the flow objects.
         */
        if (processDataPoints1 != null)
        {
          List<BPDFlowObjectImpl> flowObjects = BpdHelper.getFlowObjects((BPDBusinessProcessDiagram) currentItem);
          for (BPDFlowObjectImpl flowObject : flowObjects)
          {
            //Get the raw value from the data set; flow objects without data count as zero.
            double value = getRawValue(flowObject, processDataPoints1);
            if (value > max)
            {
              // The value is truncated toward zero when stored, so a fractional percentage maximum
              // loses its decimals.
              max = (long) value;
            }
          }
        }
      }
      else if (currentItem instanceof Participant)
      {
        /*
         * Depending on whether we can focus on a participant, min and max are calculated
         * from a map of data points from the participant.
         */
        if (orgDataPoints1 != null)
        {
          double value = getRawValue((Participant) currentItem, orgDataPoints1);
          if (value > max)
          {
            max = (long) value;
          }
        }
      }

      //Series 1 is used as the color scale.
      setSliderBoundsForSingle(min, max);
    }
  }

  /**
   * Figures out the appropriate color scale for comparison mode.
   */
  private void setSliderBoundsForComparison()
  {
    //If we're already in comparison mode (i.e. there are two sliders), we don't need to reset.
    if (colorSlider1 == null || colorSlider2 == null)
    {
      //If we have sliders from mode, we need to remove them.
      disposeSliders();

      //The first scale covers -100 to 0, so the slider is blue for negative values and nothing for positive values.
      colorSlider1 = createColorSlider(settingsPanel, ColorHelper.COLOR_BLUE, ColorHelper.COLOR_WHITE, 1, -100, 0, FORMATTING_TYPE_PERCENT);
      controls.add(colorSlider1);

      //The second scale covers 0 to 100, so the slider is red for positive values and nothing for negative values.
      colorSlider2 = createColorSlider(settingsPanel, ColorHelper.COLOR_WHITE, ColorHelper.COLOR_RED, 1, 0, 100, FORMATTING_TYPE_PERCENT);
      controls.add(colorSlider2);

      //We need to update our legend to two column mode.
      updateLegend();
    }
  }

  private void setSliderBoundsForSingle(long min, long max)
  {
    //Nothing to do once the Heat Map Settings view has disposed the panel.
    if (settingsPanel.isDisposed())
      return;
    //If we have dual sliders from mode, we need to remove them.
    if (colorSlider1 != null || colorSlider2 != null)
    {
      disposeSliders();
    }

    RangeSliderModel sliderModel;

    //Set up the slider for the new slider bounds.
    switch (settings.getAnalysisType())
    {
      //In the case where the mode is count of Rework, we are per-unit
      case ModeSettings.ANALYSIS_TYPE_COUNT:
        sliderModel = countSliderModel;
        break;

      case ModeSettings.ANALYSIS_TYPE_EXEC_TIME:
        sliderModel = execTimeSliderModel;
        break;

      case ModeSettings.ANALYSIS_TYPE_VOLUME:
        sliderModel = volumeSliderModel;
        break;

      // The count, execution time and volume models are shared fields, so the user's range
      // survives rebuilds. Percentage gets a fresh model on every call, so its range resets each
      // time.
      default:
        sliderModel = new RangeSliderModel(settings.getColorSliderFormatType(), min, max);
        break;
    }

    //Make sure the slider bounds are set correctly to cover our range.
    sliderModel.ensureBounds(min, max);

    colorSlider1 = createColorSlider(settingsPanel, ColorHelper.COLOR_WHITE, ColorHelper.COLOR_RED, 2, sliderModel);
    controls.add(colorSlider1);

    //We need to update our legend to single column mode.
    updateLegend();
  }

  private void disposeSliders()
  {
    // A slider may already have been disposed along with the panel, so the disposed state is
    // checked before dispose is called. The fields are cleared so that later code sees single or
    // comparison mode correctly.
    if (colorSlider1 != null)
    {
      if (!colorSlider1.isDisposed())
        colorSlider1.dispose();
      colorSlider1 = null;
    }

    if (colorSlider2 != null)
    {
      if (!colorSlider2.isDisposed())
        colorSlider2.dispose();
      colorSlider2 = null;
    }
  }

  /**
   * Returns the data point (color and text) for a single flow object, or null if none.
   * 
   * @param flowObject
   */
  public DataPoint getValue(BPDFlowObject flowObject)
  {
    if (os.getDatasetCount() == 1)
    {
      //In single dataset mode, we return the color on the red series.
      ReworkAccumulator acc = getReworkAccumulator(flowObject, processDataPoints1);

      //If we have no data point for this task, we have no color to return
      if (acc == null)
        return null;

      //Get the color
      double value = getRawValueFromAccumulator(acc);
      // The flow object text carries a "Rework: " prefix, which the participant text does not.
      return new DataPoint(getSingleDatasetColor(value), "Rework: " + getSingleDatasetText(acc));
    }
    else if (os.getDatasetCount() == 2)
    {
      //If we don't have data points for this task, we have no color to return.  We might have data in one but not the other.
      ReworkAccumulator acc1 = getReworkAccumulator(flowObject, processDataPoints1);
      ReworkAccumulator acc2 = getReworkAccumulator(flowObject, processDataPoints2);
      // Only when both sides are missing is there no data point. A one-sided value is compared
      // against zero.
      if (acc1 == null && acc2 == null)
        return null;

      //Calculate the change percentage, then create a DataPoint with the appropriate color and text based on it.
      double value1 = getRawValueFromAccumulator(acc1);
      double value2 = getRawValueFromAccumulator(acc2);
      double pctChange = getPercentageDifference(value1, value2);
      return new DataPoint(getComparisonDatasetColor(pctChange), getPercentageDifferenceString(pctChange));
    }
    else
      return null;
  }

  public DataPoint getValue(BPDFlow flow)
  {
    return null;
  }

  public DataPoint getValue(Participant participant)
  {
    if (os.getDatasetCount() == 1)
    {
      //In single dataset mode, we return the color on the red series.
      ReworkAccumulator acc = getReworkAccumulator(participant, orgDataPoints1);

      //If we have no data point for this participant, we have no color to return
      if (acc == null)
        return null;

      //Get the color
      double value = getRawValueFromAccumulator(acc);
      return new DataPoint(getSingleDatasetColor(value), getSingleDatasetText(acc));
    }
    else if (os.getDatasetCount() == 2)
    {
      //If we don't have data points for this person, we have no color to return.  We might have data in one but not the other.
      ReworkAccumulator acc1 = getReworkAccumulator(participant, orgDataPoints1);
      ReworkAccumulator acc2 = getReworkAccumulator(participant, orgDataPoints2);
      if (acc1 == null && acc2 == null)
        return null;

      //Calculate the change percentage, then return the appropriate color from the slider.
      double value1 = getRawValueFromAccumulator(acc1);
      double value2 = getRawValueFromAccumulator(acc2);
      double pctChange = getPercentageDifference(value1, value2);
      return new DataPoint(getComparisonDatasetColor(pctChange), getPercentageDifferenceString(pctChange));
    }
    else
      return null;
  }

  /**
   * Based on the value of a flow object in a single dataset, returns a color.
   * 
   * @param value
   */
  private Color getSingleDatasetColor(double value)
  {
    //In the case of percentages, we need to convert to a 0-100 scale.
    if (settings.analysisType == ModeSettings.ANALYSIS_TYPE_PERCENT)
      value = value * 100;

    return getColorFromSlider(colorSlider1, value);
  }

  /**
   * Based on the rework accumulator, return hover text.
   */
  private String getSingleDatasetText(ReworkAccumulator acc)
  {
    if (acc != null)
    {
      switch (settings.analysisType)
      {
        case ModeSettings.ANALYSIS_TYPE_COUNT:
          return acc.reworkCount + "/" + acc.totalCount;

        case ModeSettings.ANALYSIS_TYPE_EXEC_TIME:
          return DurationFormatUtils.formatDuration(acc.reworkExecTime, "d'd' HH:mm:ss");

        case ModeSettings.ANALYSIS_TYPE_VOLUME:
          return DurationFormatUtils.formatDuration(acc.reworkVolume, "d'd' HH:mm:ss");

        case ModeSettings.ANALYSIS_TYPE_PERCENT:
          // No zero guard is needed, since a stored accumulator always has a totalCount of at
          // least 1.
          return percentFormat.format((double) acc.reworkCount / acc.totalCount) + " (" + acc.reworkCount + "/" + acc.totalCount + ")";
      }
    }

    return "";
  }

  /**
   * Based on the percent change, returns a color.
   * 
   * @param changePct
   */
  protected Color getComparisonDatasetColor(double changePct)
  {
    // Negative changes take their color from the blue slider, which spans -100 to 0. Positive
    // changes use the red slider, which spans 0 to 100. An exact zero gets no color.
    if (changePct < 0)
      return getColorFromSlider(colorSlider1, changePct * 100);
    else if (changePct > 0)
      return getColorFromSlider(colorSlider2, changePct * 100);
    else
      return null;
  }

  protected Color getColorFromSlider(FadingRangeSlider slider, double pct)
  {
    //If we have no slider, that's a bizarre case, but return null.
    if (slider == null)
      return null;

    //The from and to values of the slider are the bounds of the color range.
    double sliderMin = slider.getFrom();
    double sliderMax = slider.getTo();

    // Equal from and to values would make scaleValue divide by zero, so a midpoint color stands in
    // for the fade.
    if (sliderMin == sliderMax)
    {
      /*
       * In the unusual case where the from and to series values are the same, then we return
       * the left side, right side, or mid color.
       */
      if (pct < sliderMin)
        return slider.getLeftColor();
      else if (pct > sliderMin)
        return slider.getRightColor();
      else
        return ColorHelper.fadeColor(slider.getLeftColor(), slider.getRightColor(), .5);
    }

    //Set upper and lower bounds so we don't overshoot.
    double redness = ComputationHelper.clampValue(ComputationHelper.scaleValue(pct, sliderMin, sliderMax, 0, 1), 0, 1);

    return ColorHelper.fadeColor(slider.getLeftColor(), slider.getRightColor(), redness);
  }

  public double getScaledValue(BPDFlowObject flowObject)
  {
    ProcessItemKey key = new ProcessItemKey(flowObject);

    if (os.getDatasetCount() == 1)
    {
      //Get the value from series 1
      ReworkAccumulator acc = processDataPoints1.get(key);

      //If we have no value, return 0.
      if (acc == null)
        return 0;

      //Convert the raw value to a percentage (0-100) so we can return them.
      double rawValue = getRawValueFromAccumulator(acc);
      if (settings.analysisType == ModeSettings.ANALYSIS_TYPE_PERCENT)
        rawValue = rawValue * 100;
      // The value is scaled against the slider's full min/max range, not its from/to handles, so
      // this figure does not follow the color thresholds. Example: with min 0 and max 60000, a raw
      // 15000 ms gives 25. The processDataPoints1 map and colorSlider1 must already exist.
      return ComputationHelper.scaleValue(rawValue, colorSlider1.getMin(), colorSlider1.getMax(), 0, 100);
    }
    else if (os.getDatasetCount() == 2)
    {
      //Get the value from series 1 and series 2
      ReworkAccumulator acc1 = processDataPoints1.get(key);
      ReworkAccumulator acc2 = processDataPoints2.get(key);
      if (acc1 == null && acc2 == null)
        return 0;

      // In comparison mode the result is the percentage difference times 100. A side with no
      // accumulator contributes a raw value of 0.
      double pctChange = getPercentageDifference(getRawValueFromAccumulator(acc1), getRawValueFromAccumulator(acc2));
      return pctChange * 100;
    }
    else
      return 0;
  }

  public double getScaledValue(Participant participant)
  {
    ID<POType.Participant> participantId = participant.getId();

    if (os.getDatasetCount() == 1)
    {
      //Get the value from series 1
      ReworkAccumulator acc = orgDataPoints1.get(participantId);

      //If we have no value, return 0.
      if (acc == null)
        return 0;

      //Convert the raw value to a percentage (0-100) so we can return them.
      double rawValue = getRawValueFromAccumulator(acc);
      if (settings.analysisType == ModeSettings.ANALYSIS_TYPE_PERCENT)
        rawValue = rawValue * 100;
      return ComputationHelper.scaleValue(rawValue, colorSlider1.getMin(), colorSlider1.getMax(), 0, 100);
    }
    else if (os.getDatasetCount() == 2)
    {
      //Get the value from series 1 and series 2
      ReworkAccumulator acc1 = orgDataPoints1.get(participantId);
      ReworkAccumulator acc2 = orgDataPoints2.get(participantId);
      if (acc1 == null && acc2 == null)
        return 0;

      double pctChange = getPercentageDifference(getRawValueFromAccumulator(acc1), getRawValueFromAccumulator(acc2));
      return pctChange * 100;
    }
    else
      return 0;
  }

  public IFigure getHoverPopup(BPDFlowObject flowObject)
  {
    // Hovers are keyed by the process item id that the collector records, which is matched here
    // against the BPMN object id.
    return hovers.get(flowObject.getBpmnId().getObjectId());
  }

  public SmartStartProvider createSmartStartProvider()
  {
    return new ReworkSmartStartProvider();
  }

  /**
   * Called to determine whether the task is a rework.  This is based on the trackedFields of the event, which should
   * have an attribute called kpiRework that is greater than zero.
   * 
   * @param context
   */
  private static boolean isRework(final Timeline.EventContext context)
  {
    //The kpiRework tracked field should be greater than zero for this to be considered rework.
    final AtomicBoolean reworkIndicator = new AtomicBoolean(false);
    context.playBusinessData(new DatasetProcessor.BusinessDataProcessor.Stub() {
      @Override
      public boolean kpiData(String trackedFieldName, double value)
      {
        if ("kpiRework".equals(trackedFieldName))
        {
          // Only the first kpiRework value counts; returning false stops further tracked fields
          // from being played. A value of zero or less, or a missing field, leaves the indicator
          // false.
          reworkIndicator.set(value > 0);
          return false;
        }

        // Returning true keeps the playback going until kpiRework is found.
        return true;
      }
    });

    return reworkIndicator.get();
  }

  /**
   * Settings specific to this mode.
   */
  private class ModeSettings
  {
    private static final int ANALYSIS_TYPE_COUNT = 1;
    private static final int ANALYSIS_TYPE_EXEC_TIME = 2;
    private static final int ANALYSIS_TYPE_VOLUME = 3;
    private static final int ANALYSIS_TYPE_PERCENT = 4;

    public ContentPredicate PR_ANALYSIS_TYPE_COUNT = new AnalysisTypePredicate(ANALYSIS_TYPE_COUNT);
    public ContentPredicate PR_ANALYSIS_TYPE_EXEC_TIME = new AnalysisTypePredicate(ANALYSIS_TYPE_EXEC_TIME);
    public ContentPredicate PR_ANALYSIS_TYPE_VOLUME = new AnalysisTypePredicate(ANALYSIS_TYPE_VOLUME);
    private int analysisType = ANALYSIS_TYPE_COUNT;

    public int getAnalysisType()
    {
      return analysisType;
    }

    public void setAnalysisType(int analysisType)
    {
      this.analysisType = analysisType;
      // Changing the type rebuilds the hovers, the heat map, the sliders and the sentence.
      modeSettingsChanged();
    }

    /**
     * Execution time and volume are in milliseconds, so 60 * 1000 is one minute.
     */
    public long getDefaultSliderMax()
    {
      switch (analysisType)
      {
        case ANALYSIS_TYPE_COUNT:
          return 1;
        case ANALYSIS_TYPE_EXEC_TIME:
        case ANALYSIS_TYPE_VOLUME:
          return 60 * 1000;
        case ANALYSIS_TYPE_PERCENT:
          return 100;
        default:
          return 100;
      }
    }

    public int getColorSliderFormatType()
    {
      switch (analysisType)
      {
        case ANALYSIS_TYPE_COUNT:
          return FORMATTING_TYPE_ABSOLUTE;
        case ANALYSIS_TYPE_EXEC_TIME:
        case ANALYSIS_TYPE_VOLUME:
          return FORMATTING_TYPE_TIME;
        case ANALYSIS_TYPE_PERCENT:
          return FORMATTING_TYPE_PERCENT;
        default:
          return FORMATTING_TYPE_PERCENT;
      }
    }

    public ContentSource getSentenceContent()
    {
      /**
       * This predicate-driven mediator serves as a content source for the sentence widget.  Depending on the chosen
       * analysis type, we supply hooks for viewing and editing the from and to values of the color sliders.
       */
      PredicateMatchContent matcher = new PredicateMatchContent();
      // Slider controls appear only in single mode. The percentage type has no entry, so no range
      // controls are shown for it.
      matcher.addContentSource(new CompoundAndPredicate(PR_SINGLE_MODE, PR_ANALYSIS_TYPE_COUNT), countSliderModel);
      matcher.addContentSource(new CompoundAndPredicate(PR_SINGLE_MODE, PR_ANALYSIS_TYPE_VOLUME), volumeSliderModel);
      matcher.addContentSource(new CompoundAndPredicate(PR_SINGLE_MODE, PR_ANALYSIS_TYPE_EXEC_TIME), execTimeSliderModel);

      return new CompoundContent(new ContentSource[] {
          new TextContent("Show me the "),
          new AnalysisTypeContent(),
          new TextContent(" of Rework tasks"),
          matcher
      });
    }

    public String getAnalysisTypeHoverText()
    {
      switch (analysisType)
      {
        case ANALYSIS_TYPE_COUNT:
          return "Count";
        case ANALYSIS_TYPE_EXEC_TIME:
          return "Execution Time";
        case ANALYSIS_TYPE_VOLUME:
          return "Volume";
        case ANALYSIS_TYPE_PERCENT:
          return "Percentage";
        default:
          return "Unrecognized analysis type: " + analysisType;
      }
    }

    private class AnalysisTypePredicate implements ContentPredicate
    {
      private int type;

      public AnalysisTypePredicate(int type)
      {
        this.type = type;
      }

      public boolean evaluate()
      {
        // This reads the current analysis type on every call, so the sentence and the hover
        // options follow changes without being rebuilt.
        return type == analysisType;
      }
    }

    /**
     * Internal class used to provide the smarts that set the analysis type.
     */
    private class AnalysisTypeSetter implements Runnable
    {
      private int type;

      public AnalysisTypeSetter(int type)
      {
        this.type = type;
      }

      public void run()
      {
        // This runs when the option is picked in the sentence hover and triggers a full refresh
        // through setAnalysisType.
        setAnalysisType(type);
      }
    }

    /**
     * Implements the content that is in the analysis type hole in the sentence.
     */
    private class AnalysisTypeContent implements ContentSource, SimpleSentenceHover.HoverProvider
    {
      public void generateContent(ContentBuilder builder)
      {
        //Just return a hole with a custom hover provider.  We use the hover provider to tell us what the hole should say.
        builder.object(new SimpleSentenceHover(builder, getAnalysisTypeHoverText(), this));
      }

      public void addToHover(SimpleSentenceHover.HoverBuilder builder)
      {
        //Add the options for each of the different analysis types.
        builder.addOption("Count", new AnalysisTypePredicate(ANALYSIS_TYPE_COUNT), new AnalysisTypeSetter(ANALYSIS_TYPE_COUNT));
        builder.addOption("Execution Time", new AnalysisTypePredicate(ANALYSIS_TYPE_EXEC_TIME), new AnalysisTypeSetter(ANALYSIS_TYPE_EXEC_TIME));
        builder.addOption("Task Volume", new AnalysisTypePredicate(ANALYSIS_TYPE_VOLUME), new AnalysisTypeSetter(ANALYSIS_TYPE_VOLUME));
        builder.addOption("Percentage", new AnalysisTypePredicate(ANALYSIS_TYPE_PERCENT), new AnalysisTypeSetter(ANALYSIS_TYPE_PERCENT));
      }
    }
  }

  /**
   * The ReworkAccumulator keeps track of total number of rework instances, including volume and execution time.
   */
  private static class ReworkAccumulator
  {
    private int totalCount;
    private int reworkCount;
    private long reworkVolume, reworkExecTime;

    /**
     * Records that a step did not have any rework.
     */
    public void recordNonRework()
    {
      //We just have a total count here, no rework count
      totalCount++;
    }

    /**
     * Records that a step had some rework.
     */
    public void recordRework(String snapshotId, String processGuid, String processItemId, long duration)
    {
      //Up both the total count and the rework count
      totalCount++;
      reworkCount++;

      //Roll up the actual duration into the rework execution time.
      reworkExecTime += duration;

      //Roll up the expected volume from the Cross Version Metadata
      reworkVolume += CrossVersionMetricHelper.getInstance().getExpectedTime(snapshotId, processGuid, processItemId);
    }

    /**
     * Records the data here for single visit.
     * 
     * @param rework
     * @param snapshotId
     * @param processGuid
     * @param processItemId
     * @param execDuration
     */
    public void record(boolean rework, String snapshotId, String processGuid, String processItemId, long execDuration)
    {
      if (rework)
      {
        recordRework(snapshotId, processGuid, processItemId, execDuration);
      }
      else
      {
        recordNonRework();
      }
    }
  }
  
  /**
   * Accumulates data in memory about rework instances based on the visits, when TaskCompleted event is received. 
   */
  private static class TimelineProcessor extends DatasetProcessor.Stub {

    private Map<ProcessItemKey, ReworkAccumulator> processDataPoints;
    private Map<ID<POType.Participant>, ReworkAccumulator> orgDataPoints;
    private UserModel userModel;

    /**
     * Constructor.
     * 
     * @param processDataPoints
     * @param orgDataPoints
     * @param userModel
     */
    public TimelineProcessor(Map<ProcessItemKey, ReworkAccumulator> processDataPoints, Map<ID<POType.Participant>, ReworkAccumulator> orgDataPoints,
        UserModel userModel)
    {
      this.processDataPoints = processDataPoints;
      this.orgDataPoints = orgDataPoints;
      this.userModel = userModel;
    }

    @Override
    public void taskCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, String localProcessGuid,
        String processItemId, long serviceId, long taskId, String assignedGroup, long userId, long execDuration, long totalDuration, String localProcessSnapshotId)
    {
      boolean rework = isRework(context);

      //Get the ReworkAccumulator for the specified process id, or create one if not
      ProcessItemKey key = new ProcessItemKey(localProcessGuid, processItemId);
      // Accumulators are keyed by the local process and item, so the same step counts together
      // across instances.
      ReworkAccumulator acc = processDataPoints.get(key);
      if (acc == null)
      {
        acc = new ReworkAccumulator();
        processDataPoints.put(key, acc);
      }

      //Accumulate the data for the process step
      acc.record(rework, localProcessSnapshotId, localProcessGuid, processItemId, execDuration);

      //Also try to accumulate data for the participant.  Because a person may be in multiple groups, roll up into all groups.
      Collection<ID<POType.Participant>> groupIds = userModel.getParticipantIdsForUser(userId);
      // A user with no known groups is counted only in the process data.
      if (groupIds != null)
      {
        //Accumulate the data to each group
        for (ID<POType.Participant> groupId : groupIds)
        {
          //Get the accumulator for this group.
          acc = orgDataPoints.get(groupId);
          if (acc == null)
          {
            acc = new ReworkAccumulator();
            orgDataPoints.put(groupId, acc);
          }
          //Accumulate the rework data for the group
          acc.record(rework, localProcessSnapshotId, localProcessGuid, processItemId, execDuration);
        }
      }
    }
  }

  /**
   * SmartStartProvider for the Rework visualization mode. On refresh, the rework measures (or their change between
   * datasets) are pushed for both activities and participants.
   */
  private class ReworkSmartStartProvider extends DefaultSmartStartProvider
  {

    @Override
    public void refresh()
    {
      super.refresh();

      // The base refresh still runs with no data, but no measures are pushed.
      if (os.getDatasetCount() == 0)
      {
        return;
      }
      else if (os.getDatasetCount() == 1)
      {
        //Process items
        for (Map.Entry<ProcessItemKey, ReworkAccumulator> entry : processDataPoints1.entrySet())
        {
          ProcessItemKey key = entry.getKey();
          ReworkAccumulator acc = entry.getValue();
          getOrCreateActivityElement(key).setMeasure(getRawValueFromAccumulator(acc));
        }

        //Participants
        for (Map.Entry<ID<POType.Participant>, ReworkAccumulator> entry : orgDataPoints1.entrySet())
        {
          getOrCreateParticipantElement(entry.getKey()).setMeasure(getRawValueFromAccumulator(entry.getValue()));
        }
      }
      else if (os.getDatasetCount() == 2)
      {
        //Process items
        Set<ProcessItemKey> processKeys = CollectionsFactory.newHashSet(processDataPoints1.keySet());
        processKeys.addAll(processDataPoints2.keySet());
        for (ProcessItemKey key : processKeys)
        {
          ReworkAccumulator acc1 = processDataPoints1.get(key);
          ReworkAccumulator acc2 = processDataPoints2.get(key);
          double value1 = getRawValueFromAccumulator(acc1);
          double value2 = getRawValueFromAccumulator(acc2);
          double change = getPercentageDifference(value1, value2);
          ActivityElement element = getOrCreateActivityElement(key);
          // The measure is the size of the change, while the color carries its direction: red for
          // an increase and blue for a decrease or for no change.
          element.setMeasure(Math.abs(change));
          element.setRankingColor(change > 0 ? ColorHelper.COLOR_RED : ColorHelper.COLOR_BLUE);
        }

        //Participants
        Set<ID<POType.Participant>> orgKeys = CollectionsFactory.newHashSet(orgDataPoints1.keySet());
        orgKeys.addAll(orgDataPoints2.keySet());
        for (ID<POType.Participant> key : orgKeys)
        {
          ReworkAccumulator acc1 = orgDataPoints1.get(key);
          ReworkAccumulator acc2 = orgDataPoints2.get(key);
          double value1 = getRawValueFromAccumulator(acc1);
          double value2 = getRawValueFromAccumulator(acc2);
          double change = getPercentageDifference(value1, value2);
          ParticipantElement element = getOrCreateParticipantElement(key);
          element.setMeasure(Math.abs(change));
          element.setRankingColor(change > 0 ? ColorHelper.COLOR_RED : ColorHelper.COLOR_BLUE);
        }
      }
    }
  }

  /**
   * When calculating the hovers, we will use time buckets to keep track of the rework data for the different visits. 
   * This inner class collects the hover data, especially for hovers in the BPD's.
   */
  private static class BpdHoverDataCollector extends DatasetProcessor.Stub
  {
    private BPDBusinessProcessDiagramImpl bpd;
    private TimeBucketMap<String, ReworkAccumulator> timeBuckets;

    public BpdHoverDataCollector(BPDBusinessProcessDiagramImpl bpd, TimeBucketMap<String, ReworkAccumulator> timeBuckets)
    {
      this.bpd = bpd;
      this.timeBuckets = timeBuckets;
    }

    /**
     * Plays the TaskCompleted events of this BPD from the timeline into this collector.
     * 
     * @param tl
     */
    public void playTimeline(Timeline tl)
    {
      Timeline.EventQuery query = new Timeline.EventQuery();
      query.setEventTypes(EnumSet.of(EventType.TaskCompleted));
      // Only events of the BPD being shown are played, which keeps hovers limited to its flow
      // objects.
      query.setLocalProcessGuids(Collections.singleton(bpd.getGuid()));
      tl.getCursor(null, query).playEventsForward(null, this, null);
    }

    @Override
    public void taskCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, String localProcessGuid,
        String processItemId, long serviceId, long taskId, String assignedGroup, long userId, long execDuration, long totalDuration, String localProcessSnapshotId)
    {
      //First, we try to find the accumulator for this time bucket and process step, then create if not found.
      ReworkAccumulator acc = timeBuckets.get(timestamp, processItemId);

      if (acc == null)
      {
        acc = new ReworkAccumulator();
        timeBuckets.put(timestamp, processItemId, acc);
      }

      //Determine whether the task is rework.
      boolean rework = isRework(context);

      //Record that in the accumulator.
      acc.record(rework, localProcessSnapshotId, localProcessGuid, processItemId, execDuration);
    }
  }

  @Override
  protected String getDisplayName() {
    return "Rework";
  }
    
}
