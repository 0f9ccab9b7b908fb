package com.alvilin.client.ae.gef.widgets;

import com.alvilin.data.analysis.Distribution;

import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

/**
 * Draw a histogram for a given distribution.
 */
public class DistributionChartFigure extends Figure {
  /**
   * The figure which paints the distribution chart
   */
  private Chart chart;
  /**
   * The labels for the distribution minimum and maximum values
   */
  private Label lo, high;
  /**
   * Also decides whether lo and high exist; they stay null when it is false.
   */
  private boolean includeLabels;
  /**
   * The coloring used to color the bars on the graph.  The default implementation is 
   * provided.
   */
  private Coloring coloring = new SolidColoring(new Color(null, 128, 64, 255));
  /**
   * When true, positions below zero are drawn with zero height.
   */
  private boolean clampNegative = true;

  private Distribution distribution;

  /**
   * A Figure that paints the distribution bar chart
   */
  protected class Chart extends Figure {
    private final static int TICK_LENGTH = 2;
    private final static int TICK_INSET = 3;

    protected void paintFigure(Graphics g) {
      if (distribution==null)
        return; //!!! better to throw exception?

      Rectangle area = getClientArea().getCopy();
      g.setForegroundColor(ColorConstants.black);
      //!!! FIXME: use LabelLayout for tick marks?
      //draw the tick marks
      if (includeLabels) {
        int bottom = area.y+area.height-1;
        int x = area.x+TICK_INSET;
        g.drawLine(x, bottom, x, bottom-TICK_LENGTH);
        x = area.x+area.width-1-TICK_INSET;
        g.drawLine(x, bottom, x, bottom-TICK_LENGTH);
        // The tick marks take up the bottom rows, so the bars sit above them.
        area.height -= TICK_LENGTH;
      }
      area.height--;//bottom border is 1 pixel wide

      // At least four rows are needed: one for the bottom line and three of headroom reserved in
      // scale.
      if ((area.height<=3) || (area.width<=0))
        return; //!!! better to throw exception?

      //draw bottom border
      g.drawLine(area.getBottomLeft(), area.getBottomRight());
      if (includeLabels)
        area.shrink(TICK_INSET,0);

      // One pixel column per step; for example bounds of length 100 over 50 pixels gives step 2.0.
      double step = distribution.getBounds().length()/area.width;
      double p = distribution.getBounds().getFrom();
      // Three rows of headroom stay above the tallest bar, which leaves room for the arrow at the
      // top.
      double scale = area.height-1-3;
      double maxWeighting = distribution.getMaxWeighting();
      // A zero or negative maximum would divide badly, so scale becomes 0 and no bars are drawn.
      if (maxWeighting > 0.0)
        scale /= maxWeighting;
      else
        scale = 0;
      int bottom = area.getBottom().y - 1; //bottom border is 1 pixel wide
      if (scale>0)
        for (int x=0; x<area.width; x++) {
          int h = 0;
          if (!(clampNegative&&(p<0)))
            h = (int)(scale*distribution.getWeighting(p));
          if (h>0) {
            g.setForegroundColor(coloring.getColor(p));
            g.drawLine(x+area.x, bottom , x+area.x, bottom-h);
          }
          p += step;
        }

      g.setForegroundColor(ColorConstants.black);
      g.drawLine(area.getBottomLeft(), area.getTopLeft()); //left border
      //left arrow
      g.drawLine(area.getTopLeft().getTranslated(-2,3), area.getTopLeft().getTranslated(2,3));
    }

    public Dimension getPreferredSize(int widthHint, int heightHint) {
      return new Dimension(widthHint, heightHint);
    }
  }

  public DistributionChartFigure() {
    this(true);
  }

  public DistributionChartFigure(boolean includeLabels) {
    this.includeLabels = includeLabels;
    chart = new Chart();
    add(chart);
    if (includeLabels) {
      setLayoutManager(new BorderLayout());
      setConstraint(chart, BorderLayout.CENTER);

      Figure bottom = new Figure();
      add(bottom);
      setConstraint(bottom, BorderLayout.BOTTOM);
      bottom.setLayoutManager(new BorderLayout());

      lo = new Label();
      high = new Label();
      lo.setBorder(new MarginBorder(1));
      high.setBorder(new MarginBorder(1));
      bottom.add(lo);
      bottom.add(high);
      bottom.setConstraint(lo, BorderLayout.LEFT);
      bottom.setConstraint(high, BorderLayout.RIGHT);
    }
  }

  public void setClampNegative(boolean clampNegative) {
    this.clampNegative = clampNegative;
  }

  public void setDistribution(Distribution distribution) {
    this.distribution = distribution;
    // Without labels lo and high are null, so they must not be touched.
    if (distribution!=null && includeLabels) {
      lo.setText(getTime(distribution.getBounds().getFrom()));
      high.setText(getTime(distribution.getBounds().getTo()));
    }
    repaint();
  }

  /**
   * Turns seconds into text, e.g. 90061 gives "1 day 1 hour 1 min"; seconds are left out once days
   * appear, and 0 gives "0".
   */
  protected String getTime(double time) {
    StringBuffer rc = new StringBuffer();
    long val = (long)time;
    long days = val/(60*60*24);
    boolean prefix = false;
    if (days!=0) {
      rc.append(days);
      rc.append(" ");
      rc.append(days>1?"days":"day");
      val %= 60*60*24;
      prefix = true;
    }
    long hours = val/(60*60);
    if (hours!=0) {
      if (prefix)
        rc.append(" ");
      rc.append(hours);
      rc.append(" ");
      rc.append(hours>1?"hours":"hour");
      val %= 60*60;
      prefix = true;
    }
    long minutes = val/60;
    if (minutes!=0) {
      if (prefix)
        rc.append(" ");
      rc.append(minutes);
      rc.append(" ");
      rc.append(minutes>1?"mins":"min");
      val %= 60;
      prefix = true;
    }
    long seconds = val;
    if ((seconds!=0)&&(days==0)) {
      if (prefix)
        rc.append(" ");
      rc.append(seconds);
      rc.append(" ");
      rc.append(seconds>1?"secs":"sec");
      prefix = true;
    }
    if (!prefix)
      rc.append("0");
    return rc.toString();
  }

  /**
   * A simple function that returns the current color painted for a position in the graph -- represented
   * as an interface to faciliate user-based coloring schemes.
   */
  public interface Coloring {
    Color getColor(double pos);
  }

  /**
   * A simple Coloring implementation which colors the entire distribution chart a single Color.
   */
  public static class SolidColoring implements Coloring {
    /**
     * Whoever creates the colour owns it; this class never disposes it.
     */
    Color c;
    public SolidColoring(Color c) {
      this.c = c;
    }
    public Color getColor(double pos) {
      return c;
    }
  }

  /**
   * Allow for user-modifiable coloring of the DistributionChartFigure.
   */
  public void setColoring(Coloring coloring) {
    this.coloring = coloring;
  }
}
