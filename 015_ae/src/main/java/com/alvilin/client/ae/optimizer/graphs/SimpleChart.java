/*
 * Builds charts with the JViews charting library and renders them either as a draw2d figure or
 * directly into an SWT composite. Subclasses supply the chart through createJViewsChart. Both
 * rendering paths then run customizeChart, which by default adds the title, before the chart is
 * wrapped or placed. A hover flag fixed at construction picks the smaller default size and the
 * hover title style. Shared scale setups, a colour palette and a number-format adapter are offered
 * to subclasses.
 */
package com.alvilin.client.ae.optimizer.graphs;

import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.ae.optimizer.util.ColorHelper;
import com.alvilin.client.ae.optimizer.util.JViewsChartFigure;
import com.alvilin.client.ae.optimizer.util.JViewsChartUtils;

import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvColor;
import ilog.views.chart.IlvScale;
import ilog.views.chart.IlvStyle;
import ilog.views.chart.IlvValueFormat;

import java.text.NumberFormat;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.widgets.Composite;

public abstract class SimpleChart {
  private String title;
  /**
   * Set once by the constructor. It decides both the no-argument figure size and which title style
   * addTitle applies.
   */
  private final boolean isHoverChart;

  /**
   * These defaults are read only by the no-argument renderFigure: 150x100 for hover charts and
   * 300x150 otherwise.
   */
  public static final int DEFAULT_HOVER_CHART_WIDTH = 150;
  public static final int DEFAULT_HOVER_CHART_HEIGHT = 100;
  public static final int DEFAULT_CHART_WIDTH = 300;
  public static final int DEFAULT_CHART_HEIGHT = 150;

  /**
   * Shared palette for subclasses. Each entry uses one colour for both of its colours, so a series
   * draws in a single solid colour.
   */
  protected static final IlvStyle[] styles = {
    new IlvStyle(IlvColor.indianRed, IlvColor.indianRed),
    new IlvStyle(IlvColor.cornflowerBlue, IlvColor.cornflowerBlue),
    new IlvStyle(IlvColor.darkOrchid, IlvColor.darkOrchid),
    new IlvStyle(IlvColor.aquamarine, IlvColor.aquamarine),
    new IlvStyle(IlvColor.brown, IlvColor.brown),
    new IlvStyle(IlvColor.blueViolet, IlvColor.blueViolet),
    new IlvStyle(IlvColor.cadetBlue, IlvColor.cadetBlue),
    new IlvStyle(IlvColor.coral, IlvColor.coral),
    new IlvStyle(IlvColor.firebrick, IlvColor.firebrick),
    new IlvStyle(IlvColor.lightGray, IlvColor.lightGray),
    new IlvStyle(IlvColor.darkGreen, IlvColor.darkGreen),
    new IlvStyle(IlvColor.orange, IlvColor.orange),
    new IlvStyle(IlvColor.dimGray, IlvColor.dimGray),
    new IlvStyle(IlvColor.yellow, IlvColor.yellow),
    new IlvStyle(IlvColor.plum, IlvColor.plum),
    new IlvStyle(IlvColor.thistle, IlvColor.thistle),
    new IlvStyle(IlvColor.darkOliveGreen, IlvColor.darkOliveGreen),
    new IlvStyle(IlvColor.darkSlateBlue, IlvColor.darkSlateBlue),
    new IlvStyle(IlvColor.mediumSeaGreen, IlvColor.mediumSeaGreen),
    new IlvStyle(IlvColor.darkSlateGray, IlvColor.darkSlateGray),
    new IlvStyle(IlvColor.darkTurquoise, IlvColor.darkTurquoise),
    new IlvStyle(IlvColor.oliveDrab, IlvColor.oliveDrab),
    new IlvStyle(IlvColor.orangeRed, IlvColor.orangeRed),
    new IlvStyle(IlvColor.orchid, IlvColor.orchid),
    new IlvStyle(IlvColor.gold, IlvColor.gold),
    new IlvStyle(IlvColor.paleGreen, IlvColor.paleGreen),
    new IlvStyle(IlvColor.gray, IlvColor.gray),
    new IlvStyle(IlvColor.greenYellow, IlvColor.greenYellow),
    new IlvStyle(IlvColor.lightBlue, IlvColor.lightBlue),
    new IlvStyle(IlvColor.mediumBlue, IlvColor.mediumBlue),
    new IlvStyle(IlvColor.lightSteelBlue, IlvColor.lightSteelBlue),
    new IlvStyle(IlvColor.limeGreen, IlvColor.limeGreen),
    new IlvStyle(IlvColor.magenta, IlvColor.magenta),
    new IlvStyle(IlvColor.mediumAquamarine, IlvColor.mediumAquamarine),
    new IlvStyle(IlvColor.violet, IlvColor.violet),
    new IlvStyle(IlvColor.mediumOrchid, IlvColor.mediumOrchid),
    new IlvStyle(IlvColor.mediumSlateBlue, IlvColor.mediumSlateBlue),
    new IlvStyle(IlvColor.pink, IlvColor.pink),
    new IlvStyle(IlvColor.salmon, IlvColor.salmon),
    new IlvStyle(IlvColor.mediumSpringGreen, IlvColor.mediumSpringGreen),
    new IlvStyle(IlvColor.mediumTurquoise, IlvColor.mediumTurquoise),
    new IlvStyle(IlvColor.forestGreen, IlvColor.forestGreen),
    new IlvStyle(IlvColor.mediumVioletRed, IlvColor.mediumVioletRed),
    new IlvStyle(IlvColor.navy, IlvColor.navy),
    new IlvStyle(IlvColor.navyBlue, IlvColor.navyBlue),
    new IlvStyle(IlvColor.seaGreen, IlvColor.seaGreen),
    new IlvStyle(IlvColor.sienna, IlvColor.sienna),
    new IlvStyle(IlvColor.skyBlue, IlvColor.skyBlue),
    new IlvStyle(IlvColor.slateBlue, IlvColor.slateBlue),
    new IlvStyle(IlvColor.goldenrod, IlvColor.goldenrod),
    new IlvStyle(IlvColor.springGreen, IlvColor.springGreen),
    new IlvStyle(IlvColor.steelBlue, IlvColor.steelBlue),
    new IlvStyle(IlvColor.turquoise, IlvColor.turquoise),
    new IlvStyle(IlvColor.violetRed, IlvColor.violetRed),
    new IlvStyle(IlvColor.wheat, IlvColor.wheat),
    new IlvStyle(IlvColor.yellowGreen, IlvColor.yellowGreen),
  };

  /**
   * Protected because only subclasses can supply the chart. The hover flag cannot change after
   * this.
   */
  protected SimpleChart(boolean isHoverChart) {
    this.isHoverChart = isHoverChart;
  }

  /**
   * A null title is allowed and means addTitle adds nothing.
   */
  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }

  public boolean isHoverChart() {
    return isHoverChart;
  }

  /**
   * Picks the size from the hover flag. For example, a hover chart renders at 150x100 and any
   * other chart at 300x150.
   */
  public IFigure renderFigure() {
    return renderFigure(isHoverChart() ? DEFAULT_HOVER_CHART_WIDTH : DEFAULT_CHART_WIDTH,
                        isHoverChart() ? DEFAULT_HOVER_CHART_HEIGHT : DEFAULT_CHART_HEIGHT);
  }

  /**
   * Each call builds a new chart through createJViewsChart, so repeated calls give independent
   * figures. Customizing happens before wrapping so the title is already on the chart. The figure
   * is placed at the origin with an explicit size because draw2d does not lay it out here.
   */
  public IFigure renderFigure(int width, int height) {
    IlvChart chart = createJViewsChart();
    customizeChart(chart);
    IFigure chartFigure = new JViewsChartFigure(chart);
    chartFigure.setBackgroundColor(ColorHelper.COLOR_WHITE);
    chartFigure.setLocation(new Point(0, 0));
    chartFigure.setSize(width, height);
    return chartFigure;
  }

  /**
   * Follows the same build-then-customize order as renderFigure, but hands the chart to
   * JViewsChartUtils to place inside the SWT parent at the given size instead of returning a
   * figure.
   */
  public void renderToComposite(Composite parent, int width, int height) {
    IlvChart chart = createJViewsChart();
    customizeChart(chart);
    JViewsChartUtils.addChartToComposite(parent, chart, width, height);
  }

  /**
   * Called once per render, so it must return a fresh chart holding the subclass's data each time.
   */
  protected abstract IlvChart createJViewsChart();

  /**
   * Hook run on every new chart before it is shown. An override that does not call this version
   * loses the title, because the title is added only here.
   */
  protected void customizeChart(IlvChart chart) {
    addTitle(chart);
  }

  /**
   * Does nothing when the title is null. Otherwise hover charts get the hover title style and all
   * others the live-report style.
   */
  protected void addTitle(IlvChart chart) {
    if (getTitle() != null) {
      if (isHoverChart()) {
        JViewsChartUtils.setHoverChartTitle(chart, getTitle());
      } else {
        JViewsChartUtils.setLiveReportChartTitle(chart, getTitle());
      }
    }
  }

  /**
   * Scale setup for small hover charts: short major ticks of 2, no minor ticks and no labels. It
   * returns null only because the result type is Void.
   */
  protected static final UnaryFunction<IlvScale,Void, RuntimeException> SET_HOVER_SCALES = new UnaryFunction<IlvScale, Void, RuntimeException>() {
    public Void execute(IlvScale scale) throws RuntimeException {
      scale.setMajorTickSize(2);
      scale.setMinorTickVisible(false);
      scale.setLabelVisible(false);
      return null;
    }
  };

  /**
   * Scale setup for full-size report charts: major ticks of 4, minor ticks of 2, and labels at 10
   * points. deriveFont(float) changes only the size and keeps the font's family and style.
   */
  protected static final UnaryFunction<IlvScale,Void, RuntimeException> SET_REPORT_SCALES = new UnaryFunction<IlvScale, Void, RuntimeException>() {
    public Void execute(IlvScale scale) throws RuntimeException {
      scale.setMajorTickSize(4);
      scale.setMinorTickSize(2);
      scale.setLabelFont(scale.getLabelFont().deriveFont(10.0f));
      return null;
    }
  };

  /**
   * Adapts a java.text.NumberFormat to the chart library's value-format interface, so axis values
   * are printed by that format.
   */
  protected static class JViewsNumberFormat implements IlvValueFormat {
    private final NumberFormat format;

    public JViewsNumberFormat(NumberFormat format) {
      this.format = format;
    }

    public String formatValue(double value) {
      return format.format(value);
    }
  }
}
