package com.alvilin.core.chart.jviews;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.BidiUtils;
import com.alvilin.client.LocaleUtils;
import com.alvilin.core.chart.ChartDataSerie;
import com.alvilin.logger.WLELoggerConstants;

import ilog.views.chart.IlvAxis;
import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvChartRenderer;
import ilog.views.chart.IlvGrid;
import ilog.views.chart.IlvScale;
import ilog.views.chart.IlvValueFormat;
import ilog.views.chart.data.IlvDataSet;
import ilog.views.chart.data.IlvDataSetProperty;
import ilog.views.chart.data.IlvDataSource;
import ilog.views.chart.data.IlvDefaultDataSet;
import ilog.views.chart.data.IlvDefaultDataSource;
import ilog.views.chart.renderer.IlvSinglePieRenderer;
import ilog.views.chart.styling.IlvChartCSSModel;
import ilog.views.chart.styling.IlvDataSetStyle;
import ilog.views.chart.styling.IlvStylingSupport;
import ilog.views.util.css.IlvCSSModel;
import ilog.views.util.css.model.BeanCustomizationListener;
import ilog.views.util.css.model.IlvAbstractCSSNode;
import ilog.views.util.css.model.IlvCSSNode;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.ArrayUtils;
import org.springframework.web.util.HtmlUtils;

/**
 * A charting component built upon JViews Charts that has improved localization
 * and support for arbitrary series.
 */
public class EnhancedJViewsChart extends IlvChart {

  /**
   * Logger used for this class.
   */
  private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages"); //$NON-NLS-1$

  /**
   * One shared factory instance; the constructor registers it for every chart, so all charts get
   * AxisAwareStylingSupport.
   */
  private static final AxisAwareStylingSupport.Factory axisAwareStylingSupportFactory = new AxisAwareStylingSupport.Factory();

  /**
   * Labels for a single series.
   */
  private final List<String> labels = new NullFillingList<String>();

  /**
   * Sample data series.
   */
  private final List<ChartDataSerie> sampleSeries = new NullFillingList<ChartDataSerie>();

  /**
   * Data series
   */
  private final List<ChartDataSerie> series = CollectionsFactory.newArrayList();

  /**
   * Whether to display sample data.
   */
  private boolean displaySampleData = true;

  /**
   * Labels currently shown. This starts as the labels field, may be replaced by the data of a type
   * 99 series, and is later rewritten as unescaped and date-formatted copies in applyStyles.
   */
  private List<String> _displayLabels = null;

  /**
   * Data set with the most points from the last buildDataSource. The category axis takes its
   * labels from this set. It is never reset to null, so after one build it keeps the previous set
   * even if a later build adds nothing.
   */
  private IlvDefaultDataSet longestSet = null;

  private static String SIMPLEDATE_FORMAT = "yyyy-MM-dd";

  /**
   * Sets up the chart to take advantage of the user's preferences, such as
   * locale and reading direction.
   */
  public EnhancedJViewsChart() {
    // Must run before any styling is created for this chart, so the CSS model and data set styles
    // come from AxisAwareStylingSupport.
    IlvStylingSupport.Factory.set(axisAwareStylingSupportFactory, this);

    // Don't use the event thread for rendering; rendering happens in the current thread
    setUsingEventThread(false);

    // Set the locale (used for numbers).
    Locale locale = LocaleUtils.getCurrentUserLocale();
    if (logger.isLoggable(Level.FINE)) {
      logger.fine("EnhancedJViewsChart Locale is set to:" + locale);
    }
    setLocale(locale);

    // Set the base text direction.
    String btd = BidiUtils.getBaseTextDirection();
    if (logger.isLoggable(Level.FINE)) {
      logger.fine("EnhancedJViewsChart BaseTextDirection is set to:" + btd);
    }

    // The default preference leaves the library's own base text direction untouched. An
    // unrecognized value also falls through without a call.
    if (!btd.equals("generalPreference.fields.baseTextDir.default")) {
      if (btd.equals("generalPreference.fields.baseTextDir.contextual")) {
        // contextual
        setBaseTextDirection(527);
      } else if (btd.equals("generalPreference.fields.baseTextDir.rtl")) {
        // right to left
        setBaseTextDirection(520);
      } else if (btd.equals("generalPreference.fields.baseTextDir.ltr")) {
        // left to right
        setBaseTextDirection(516);
      }
    }
  }

  /**
   * A NullPointerException from the superclass dispose is swallowed and logged only at FINEST. Any
   * other exception still propagates.
   */
  @Override
  public void dispose() {
    try {
      super.dispose();
    } catch (NullPointerException npe) {
      if (logger.isLoggable(Level.FINEST)) {
        logger.finest("Safe to ignore this NullPointerException " + npe);
      }
    }
  }

  public boolean isDisplaySampleData() {
    return displaySampleData;
  }

  public void setDisplaySampleData(boolean displaySampleData) {
    this.displaySampleData = displaySampleData;
  }

  /**
   * Sets one of the sample series with the given index.
   * 
   * @param index
   * @param series
   */
  public void setSampleSeries(int index, ChartDataSerie series) {
    // Indices past the end are padded with nulls first, so setting index 3 on an empty list gives
    // [null, null, null, series].
    sampleSeries.set(index, series);
  }

  /**
   * Returns one of the sample series.
   * 
   * @param index
   */
  public ChartDataSerie getSampleSeries(int index) {
    // Past the end this returns null instead of throwing.
    return sampleSeries.get(index);
  }

  /**
   * Assigns the sample series.
   * 
   * @param series
   */
  public void setSampleSeries(ChartDataSerie[] series) {
    // Replaces every sample series. A null array throws before anything is added, but only after
    // the list has been cleared.
    sampleSeries.clear();
    for (ChartDataSerie serie : series) {
      sampleSeries.add(serie);
    }
  }

  /**
   * Returns the sample series.
   * 
   * @return
   */
  public ChartDataSerie[] getSampleSeries() {
    return sampleSeries.toArray(new ChartDataSerie[sampleSeries.size()]);
  }

  /**
   * Sets the labels for the chart.
   * 
   * @param labels
   */
  public void setLabels(String[] labels) {
    // Replaces all labels. A null array leaves the list empty and then throws.
    this.labels.clear();
    for (String label : labels) {
      this.labels.add(label);
    }
  }

  /**
   * Sets one of the labels for the chart.
   * 
   * @param i
   * @param label
   */
  public void setLabels(int i, String label) {
    // Gaps below i are filled with null labels.
    labels.set(i, label);
  }

  /**
   * Returns one of the labels for the chart.
   * 
   * @param i
   * @return
   */
  public String getLabels(int i) {
    return labels.get(i);
  }

  /**
   * Returns the labels for the chart.
   * 
   * @return
   */
  public String[] getLabels() {
    return labels.toArray(new String[labels.size()]);
  }

  /**
   * Adds some chart data to the chart.
   * 
   * @param serie
   */
  public void addDataSeries(ChartDataSerie serie) {
    if (logger.isLoggable(Level.FINE)) {
      logger.fine("addDataSeries:" + serie);
    }

    series.add(serie);
  }

  @Override
  protected IlvGrid createGrid(int axisIdx) {
    // only chart type 1 uses the fillable grid
    if (getType() != 1)
      return super.createGrid(axisIdx);

    return new FillableGrid();
  }

  @Override
  protected IlvScale createScale(int axisIdx) {
    // only chart type 1 uses the colored title scale
    if (getType() != 1) {
      return super.createScale(axisIdx);
    }

    ColoredTitleScale scale = new ColoredTitleScale();
    if (axisIdx == -1) {
      scale.setStepUnit(null, new Double(0.0));
    }
    return scale;
  }

  /**
   * Converts the series currently added to chart data sets in the data source.
   */
  private void buildDataSource() {
    // Rebuilds the whole data source from the current series on every call. It is called from
    // applyStyles.
    logger.entering(getClass().toString(), "buildDataSource"); //$NON-NLS-1$

    final IlvDefaultDataSource dataSource = new IlvDefaultDataSource();

    // Choose sample series or chart data
    boolean useSampleSeries = displaySampleData && series.isEmpty();
    if (logger.isLoggable(Level.FINE)) {
      logger.fine("using sample series =" + useSampleSeries);
    }
    // Sample data is used only when no real series was added and displaySampleData is true. Real
    // series always win.
    List<ChartDataSerie> sourceSeries = useSampleSeries ? sampleSeries : series;
    if (sourceSeries == null || sourceSeries.isEmpty()) {
      if (logger.isLoggable(Level.FINE)) {
        logger.fine("No data available.  Adding emtpy series");
      }
      // Rare case where no data is available
      List l = new ArrayList<ChartDataSerie>();
      // A single default series keeps the chart renderable when there is no data at all.
      l.add(ChartDataSerie.createDefaultChartDataSerie());
      sourceSeries = l;
    }

    // The first pass only picks labels. If several series are of type 99, the last one wins.
    // Labels must be final before the second pass, because makeDataSet maps them to x positions.
    _displayLabels = labels;
    // Add the values, converting to double as needed
    int longestSetLength = 0;
    for (ChartDataSerie series : sourceSeries) {
      // series of type 99 supply the labels
      if (series.getSerieType() == 99) {

        if (logger.isLoggable(Level.FINE)) {
          logger.fine("series " + series);
          if (series != null) {
            logger.fine("series data " + series.getSerieData());
            logger.fine("series name " + series.getSerieName());
            logger.fine("series type " + series.getSerieType());
          }
          logger.fine("chart type " + getType());
        }

        _displayLabels = CollectionsFactory.newArrayList();
        for (Object value : series.getSerieData()) {
          _displayLabels.add(String.valueOf(value));
        }
      }
    }
    // The time base must be set from the earliest label before makeDataSet calls getIndex,
    // otherwise the computed x indices would use a stale base.
    adjustDateBase(_displayLabels);
    for (ChartDataSerie series : sourceSeries) {
      if (series.getSerieType() != 99) {

        if (logger.isLoggable(Level.FINE)) {
          logger.fine("series " + series);
          if (series != null) {
            logger.fine("series data " + series.getSerieData());
            logger.fine("series name " + series.getSerieName());
            logger.fine("series type " + series.getSerieType());
          }
          logger.fine("chart type " + getType());
        }

        // Label i is paired with value i, so series values and labels are matched by position.
        IlvDefaultDataSet set = makeDataSet(series, _displayLabels);

        // a pie chart (type 3) is not drawn with a negative or 0 total
        if (getType() == 3 && total(set) <= 0) {
          if (logger.isLoggable(Level.FINE)) {
            logger.fine("The total for a pie chart is <= 0.  The pie chart will not be drawn");
          }
          // A skipped pie set still counts toward nothing: it is neither added nor able to become
          // longestSet.
          continue;
        }

        dataSource.addDataSet(set);

        // If a pseudoclass was set by the serie builder, add it to the dataset;
        // this will allow the CSS model to identify it as a class and apply styles to it
        for (String pseudoClass : series.getPseudoClasses()) {
          IlvDataSetProperty.addPseudoClass(set, pseudoClass);
        }

        // Add the series type as a pseudoclass, if it maps to one.
        String typePseudoClass = ChartDataSerie.seriesTypeToPseudoClass(series.getSerieType());
        if (typePseudoClass != null) {
          IlvDataSetProperty.addPseudoClass(set, typePseudoClass);
        }

        // Strictly greater, so on equal lengths the first set keeps its place as longestSet.
        if (set.getDataCount() > longestSetLength) {
          longestSetLength = set.getDataCount();
          longestSet = set;
        }

      }
    }
    // pie chart without any data set
    if (getType() == 3 && longestSet == null) {
      // The legend is hidden only when a pie chart has nothing drawable.
      setLegendVisible(false);
    }
    setDataSource(dataSource);

    logger.exiting(getClass().toString(), "buildDataSource"); //$NON-NLS-1$
  }

  /**
   * Returns the x scale's label format only when it is an IlvSimpleDateFormat; otherwise null. A
   * null result means the x labels are not treated as dates anywhere below.
   */
  private IlvSimpleDateFormat getSimpleDateFormat() {
    IlvValueFormat format = null;
    IlvAxis x = getXAxis();
    if (x != null) {
      IlvScale xScale = getXScale();
      if (xScale == null)
        xScale = getScale(x);
      if (xScale != null)
        format = xScale.getLabelFormat();
    }
    return (format instanceof IlvSimpleDateFormat) ? (IlvSimpleDateFormat) format : null;
  }

  private boolean isDateLabelSeries() {
    return getSimpleDateFormat() != null;
  }

  private void adjustDateBase(List<String> labels) {
    if (labels != null && labels.size() > 0) {
      // This picks the lexicographic minimum. It equals the earliest date only when labels sort by
      // string, as fixed-width dates like yyyy-MM-dd do.
      String value = null;
      for (String label : labels) {
        if (label != null && (value == null || label.compareTo(value) < 0))
          value = label;
      }
      IlvSimpleDateFormat formatter = getSimpleDateFormat();

      if (formatter != null && value != null)
        formatter.setTimeBase(value);
    }

  }

  private String getDateValue(String value) {
    String dateValue = value;
    IlvSimpleDateFormat formatter = getSimpleDateFormat();
    if (formatter != null) {
      // Turns a label into its index relative to the time base and formats that index back as the
      // displayed date.
      int i = formatter.getIndex(value);
      dateValue = formatter.formatValue(i);
    }
    return dateValue;
  }

  /**
   * Sum of the y values. A NaN value makes the total NaN, and NaN <= 0 is false, so such a pie set
   * is kept.
   */
  private double total(IlvDefaultDataSet set) {
    double total = 0.0;
    if (set != null) {
      double[] values = set.getYValues();
      if (values != null) {
        for (int i = 0; i < values.length; ++i)
          total += values[i];
      }
    }
    return total;
  }

  /**
   * Make a chart data set out of the labels and series. Uses values of the
   * serie as values for the Y axis and matches them with labels from the labels
   * array.
   * 
   * @param series
   * @param displayLabels
   * @return
   */
  protected IlvDefaultDataSet makeDataSet(ChartDataSerie series, List<String> displayLabels) {
    List<Double> xValues = null;
    List<Double> yValues = new ArrayList<Double>();

    IlvSimpleDateFormat formatter = getSimpleDateFormat();

    for (int i = 0; i < series.getSerieData().size(); i++) {
      Object value = series.getSerieData().get(i);
      // A two-element list is read as an (x, y) pair. Any other list uses only its first element
      // as y, so an empty list throws.
      if (value instanceof List) {
        List list = (List) value;
        if (list.size() == 2) {
          if (xValues == null)
            xValues = new ArrayList<Double>();
          // Once xValues exists, every later index must add to it as well. If only some values are
          // pairs and there is no date formatter, add(i, ...) throws IndexOutOfBoundsException.
          xValues.add(i, convertToDouble(list.get(0)));
          yValues.add(i, convertToDouble(list.get(1)));
        } else {
          yValues.add(i, convertToDouble(list.get(0)));
        }
      } else
        yValues.add(i, convertToDouble(value));
      // With date labels, x comes from the label's index. It adds a second entry when the value
      // was already an (x, y) pair.
      if (formatter != null && displayLabels.size() > i) {
        if (xValues == null)
          xValues = new ArrayList<Double>();
        int valIndex = formatter.getIndex(displayLabels.get(i));
        xValues.add(i, Double.valueOf(valIndex));
      }
    }

    if (logger.isLoggable(Level.FINE)) {
      if (xValues != null)
        logger.fine("xValues = " + xValues);
      if (yValues != null)
        logger.fine("yValues = " + yValues);
    }

    double[] yValuesArray = ArrayUtils.toPrimitive(yValues.toArray(new Double[yValues.size()]));

    if (xValues != null) {
      // This array is sized by yValues. If fewer x than y values exist, toArray pads with null and
      // toPrimitive throws.
      double[] xValuesArray = ArrayUtils.toPrimitive(xValues.toArray(new Double[yValues.size()]));
      return new IlvDefaultDataSet(series.getSerieName(), xValuesArray, yValuesArray, false);
    }
    return new IlvDefaultDataSet(series.getSerieName(), yValuesArray);
  }

  /**
   * Converts the given series value to double
   * 
   * @param value
   * @return
   */
  protected double convertToDouble(final Object value) {
    if (value instanceof Number) {
      return ((Number) value).doubleValue();
    } else {
      try {
        // Non-numeric text, including the string "null" from a null value, becomes NaN instead of
        // failing the whole set.
        return Double.parseDouble(String.valueOf(value));
      } catch (NumberFormatException e) {
        return Double.NaN;
      }
    }
  }

  /**
   * This method isn't supported. Just helps with creating property descriptors.
   * 
   * @return always null
   */
  public String getYAxis1() {
    // Present only so a property descriptor for YAxis1 exists. CSS can then call setYAxis1.
    return null;
  }

  /**
   * Adds a second Y axis. The first value tells whether to show its scale
   * (default: true), an optional second value, separated by a comma or a
   * space, tells whether to draw its grid (default: false). Values are parsed
   * with Boolean.parseBoolean, so anything but "true" counts as false.
   * 
   * @param scaleAndGrid
   *          see above for explanation.
   */
  public void setYAxis1(String scaleAndGrid) {
    // Only one extra Y axis is supported. Once a second axis exists, further calls only log.
    if (getYAxisCount() == 1) {
      boolean addScale = true, addGrid = false;
      // A comma takes precedence. Space splitting is tried only after trimming, so "true false"
      // splits but " true" does not. For example, "true, false" gives scale=true and grid=false.
      int sep = scaleAndGrid.indexOf(',');
      if (sep < 0) {
        scaleAndGrid = scaleAndGrid.trim();
        sep = scaleAndGrid.indexOf(' ');
      }
      if (sep >= 0) {
        addScale = getBoolean(scaleAndGrid.substring(0, sep), addScale);
        addGrid = getBoolean(scaleAndGrid.substring(sep + 1), addGrid);
      } else {
        addScale = getBoolean(scaleAndGrid, addScale);
      }
      addYAxis(addScale, addGrid);
    } else {
      if (logger.isLoggable(Level.FINE)) {
        logger.fine("Y Axis " + getYAxisCount() + " is unsupported and ignored.");
      }
    }
  }

  @Override
  protected void applyStyles() {
    logger.entering(getClass().toString(), "applyStyles"); //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE)) {
      logger.fine("calling super.applyStyles");
    }
    // The first pass lets CSS configure the chart and scales, including the date format that
    // buildDataSource consults. The second pass styles the newly created data sets.
    super.applyStyles();

    if (logger.isLoggable(Level.FINE)) {
      logger.fine("finished super.applyStyles");
    }

    // Produce chart data set out of the labels and chart serie
    buildDataSource();

    // Apply the styles
    super.applyStyles();

    // Set other chart properties.
    adjustDateBase(_displayLabels);
    if (_displayLabels != null) {
      List<String> unescapedHtmlDisplayLabels = CollectionsFactory.newArrayList();

      boolean initialLabel = true;
      for (String value : _displayLabels) {
        String newLabelValue = null;

        // Labels may arrive HTML-escaped; for example, "&amp;" is shown as "&".
        newLabelValue = HtmlUtils.htmlUnescape(value);

        unescapedHtmlDisplayLabels.add(newLabelValue);

        initialLabel = false;
      }
      _displayLabels = unescapedHtmlDisplayLabels;
    }

    // reverse the lines/bars if we have a date-based axis and the dates are not in ascending order
    if (getXScale() != null && getXScale().getAxis() != null)
      getXScale().getAxis().setReversed(calcReverseXAxis(_displayLabels));
    // convert all the labels to a date string if it is a DateLabel series
    if (_displayLabels != null && isDateLabelSeries()) {

      List<String> tempDisplayLabels = CollectionsFactory.newArrayList();

      boolean firstLabel = true;
      for (String value : _displayLabels) {
        String labelValue = null;

        labelValue = getDateValue(value);

        tempDisplayLabels.add(labelValue);

        firstLabel = false;
      }
      _displayLabels = tempDisplayLabels;
    }

    if (logger.isLoggable(Level.FINE)) {
      logger.fine("display labels =" + _displayLabels);
    }
    // Labels are attached only when at least one data set was built. Each set receives the full
    // array regardless of its length.
    if (_displayLabels != null && longestSet != null) {
      String[] labelArray = _displayLabels.toArray(new String[_displayLabels.size()]);

      // get the data source and apply labels
      IlvDataSource dataSource = getDataSource();
      if (dataSource != null) {
        for (IlvDataSet dataSet: dataSource.getDataSets()) {
          ((IlvDefaultDataSet)dataSet).setDataLabels(labelArray);
        }
      }
      
      // The category axis shows the labels of the longest data set only.
      if (this.getXScale() != null) {
      getXScale().setCategory(longestSet, false);
      }
    }
    
    IlvStylingSupport stylingSupport = IlvStylingSupport.get(this);
    // Per-set styles from CSS (yAxis, explodedSegments) can only be applied after the renderers
    // for the new data sets exist.
    for (IlvDataSet dataSet : getDataSource().getDataSets()) {
      IlvDataSetStyle dataSetStyle = stylingSupport.getDataSetStyle(dataSet);
      if (dataSetStyle instanceof CustomizedDataSetStyle) {
        CustomizedDataSetStyle customizedDataSetStyle = (CustomizedDataSetStyle) dataSetStyle;
        if (customizedDataSetStyle.getyAxis() != 0) {
          // The innermost renderer showing this set carries the axis, so composite renderers are
          // not moved as a whole.
          IlvChartRenderer singleRenderer = findDeepestRenderer(getRenderers(), dataSet);
          if (singleRenderer != null) {
            setRendererAxis(singleRenderer, customizedDataSetStyle.getyAxis());
          }
        }
        String explodedSegments = customizedDataSetStyle.getExplodedSegments();
        if (explodedSegments != null) {
          IlvChartRenderer singleRenderer = findDeepestRenderer(getRenderers(), dataSet);
          if (singleRenderer instanceof IlvSinglePieRenderer) {
            Collection<String> exploded = CollectionsFactory.newArrayList();
            // Each entry is an explode ratio for the segment at the same index. Unparseable
            // entries are skipped but still use up their index, and fractions are truncated.
            JViewsStringUtils.parseStringList(explodedSegments, 0, "", false, exploded);

            IlvSinglePieRenderer pieRenderer = (IlvSinglePieRenderer) singleRenderer;
            pieRenderer.setDataLabelLayout(2);
            int index = 0;
            for (String percentage : exploded) {
              try {
                pieRenderer.setExplodeRatio(index, (int)Double.parseDouble(percentage));
              } catch (NumberFormatException e) {
                logger.fine("ignoring exception " + e);
              }

              index++;
            }
          }
        }
      }
    }
    logger.exiting(getClass().toString(), "applyStyles"); //$NON-NLS-1$
  }

  /**
   * With two labels or fewer, or a null first or last label, the axis is never reversed.
   */
  private boolean calcReverseXAxis(List<String> labels) {
    IlvSimpleDateFormat formatter = getSimpleDateFormat();
    if (formatter != null && (labels.size() > 2)) {
      if (labels.get(0) != null && labels.get(labels.size() - 1) != null) {
        int first = formatter.getIndex(labels.get(0));
        int last = formatter.getIndex(labels.get(labels.size() - 1));

        // reverse the line if you have more than two labels and the first point is > than the last
        return first > last;
      }
    }

    return false;
  }

  /**
   * Depth-first search. The first matching renderer wins, and the deepest descendant that also
   * displays the set is returned.
   */
  protected IlvChartRenderer findDeepestRenderer(Collection<IlvChartRenderer> renderers, IlvDataSet set) {
    for (IlvChartRenderer renderer : renderers) {
      if (renderer.isDisplayingDataSet(set)) {
        IlvChartRenderer rc = findDeepestRenderer(renderer.getChildren(), set);
        if (rc != null) {
          return rc;
        } else {
          return renderer;
        }
      }
    }
    return null;
  }

  /**
   * Parses the given string for a boolean
   * 
   * @param value
   * @param defaultIfEmpty
   *          whatever to return in case the string is empty
   * @return boolean from the (trimmed) string or the given default
   */
  private boolean getBoolean(String value, boolean defaultIfEmpty) {
    value = value.trim();
    if (value.length() == 0)
      return defaultIfEmpty;
    return Boolean.parseBoolean(value);
  }

  /**
   * Keeps the array indices straight if some series leave out labels or
   * something.
   */
  private static class NullFillingList<T> extends ArrayList<T> {
    @Override
    public T set(int index, T element) {
      while (size() < index + 1) {
        add(null);
      }
      return super.set(index, element);
    }

    @Override
    public T get(int index) {
      if (index >= size()) {
        return null;
      }
      return super.get(index);
    }
  }

  protected static class AxisAwareChartCSSModel extends IlvChartCSSModel {

    public AxisAwareChartCSSModel(IlvStylingSupport stylingSupport) {
      super(stylingSupport);
    }

    @Override
    protected IlvCSSNode createScaleNode(int index) {
      return super.createScaleNode(index);
    }

    @Override
    protected IlvCSSNode createGridNode(int index) {
      return super.createGridNode(index);
    }
  }

  protected static class AxisAwareStylingSupport extends IlvStylingSupport {

    public AxisAwareStylingSupport(IlvChart chart) {
      super(chart);
    }

    @Override
    public void customizeChart() {
      logger.entering(getClass().toString(), "customizeChart"); //$NON-NLS-1$
      // Axis count before CSS runs. Axes that setYAxis1 adds while styling need their own scale
      // and grid CSS nodes, which the listener appends.
      final int yAxisCount = getChart().getYAxisCount();
      BeanCustomizationListener listener = new BeanCustomizationListener() {
        public void beforeBeanCustomized(IlvCSSModel cssModel, Object cssNode, Object modelObject) {
          // nothing to do for now.
        }

        public void afterBeanCustomized(IlvCSSModel cssModel, Object cssNode, Object modelObject) {
          if (modelObject instanceof EnhancedJViewsChart) {
            // nothing to do yet
          }

          // add CSS nodes for the Y axes added beyond the initial count
          if (modelObject instanceof IlvChart.Area) {
            IlvChart.Area area = (IlvChart.Area) modelObject;
            if (area.getChart().getYAxisCount() > yAxisCount) {
              IlvAbstractCSSNode node = (IlvAbstractCSSNode) cssNode;
              for (int i = yAxisCount; i < area.getChart().getYAxisCount(); i++) {
                if (logger.isLoggable(Level.FINE)) {
                  logger.fine("adding css nodes for axis " + i);
                }
                // This cast relies on createCSSModel always returning AxisAwareChartCSSModel,
                // whose node factories are made visible here.
                node.addChild(((AxisAwareChartCSSModel) cssModel).createScaleNode(i));
                node.addChild(((AxisAwareChartCSSModel) cssModel).createGridNode(i));
              }
            }
          }

        }

        public void beforeBeanPropertyCustomized(Object bean, Method method, Object[] args, PropertyDescriptor propertyDescriptor, int index) {
          // nothing to do for now.
        }

        public void afterBeanPropertyCustomized(Object bean, Method method, Object[] args, PropertyDescriptor propertyDescriptor, int index) {
          // nothing to do for now.
        }
      };
      addBeanCustomizationListener(listener);
      try {
        AccessController.doPrivileged(new PrivilegedAction<Void>() {
          public Void run() {
            AxisAwareStylingSupport.super.customizeChart();
            return null;
          }
        });
      } finally {
        // The listener is removed even if customization throws, so it never outlives this one
        // pass.
        removeBeanCustomizationListener(listener);
      }
      logger.exiting(getClass().toString(), "customizeChart"); //$NON-NLS-1$
    }

    protected IlvChartCSSModel createCSSModel() {
      return new AxisAwareChartCSSModel(this);
    }

    public IlvDataSetStyle createDataSetStyle(IlvDataSet dataSet, IlvChartRenderer renderer) {
      // Data set styles get the extra yAxis and explodedSegments properties that CSS can set and
      // applyStyles reads.
      return new CustomizedDataSetStyle(dataSet, renderer);
    }

    public static class Factory extends IlvStylingSupport.Factory {

      public IlvStylingSupport createStylingSupport(final IlvChart chart) {
        return AccessController.doPrivileged(new PrivilegedAction<AxisAwareStylingSupport>() {
          public AxisAwareStylingSupport run() {
            return new AxisAwareStylingSupport(chart);
          }
        });
      }
    }
  }

  protected static class CustomizedDataSetStyle extends IlvDataSetStyle {
    private int yAxis = 0;
    private String explodedSegments;

    public CustomizedDataSetStyle(IlvDataSet dataSet, IlvChartRenderer renderer) {
      super(dataSet, renderer);
    }

    public int getyAxis() {
      return yAxis;
    }

    public void setyAxis(int yAxis) {
      this.yAxis = yAxis;
    }

    public String getExplodedSegments() {
      return explodedSegments;
    }

    public void setExplodedSegments(String explodedSegments) {
      this.explodedSegments = explodedSegments;
    }
  }

}
