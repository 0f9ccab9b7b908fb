/*
 * A draw2d figure for a service port. Its preferred size is 10×10, and it holds a 5×5 red
 * rectangle as a child. paint first draws the figure the usual way and then fills the shifted
 * bounds with blue. getBounds returns the stored bounds moved by an offset set through
 * setBoundsOffset, so paint and every other caller see the moved rectangle.
 */
package com.alvilin.client.ae.sm.forms.service.view;

import com.alvilin.client.ae.gef.widgets.AbstractSelectableFigure;

import org.apache.log4j.Category;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public class ServicePortWidget extends AbstractSelectableFigure
{

  private static final Category logger = Category.getInstance(ServicePortWidget.class);
  private Point boundsOffset;

  public ServicePortWidget()
  {
    add(getIconFigure());
    setPreferredSize(new Dimension(10,10));
    // The starting offset is (0,0), so getBounds matches the inherited bounds until
    // setBoundsOffset is called.
    boundsOffset = new Point();
  }

    public void paint(Graphics graphics) {
      super.paint(graphics);
      graphics.setBackgroundColor(ColorConstants.blue);
      Rectangle bounds = getBounds();
      graphics.fillRectangle(bounds.x, bounds.y, bounds.width, bounds.height);
    }


  public IFigure getIconFigure() {
    RectangleFigure image = new RectangleFigure();
    image.setBackgroundColor(ColorConstants.red);
    image.setPreferredSize(new Dimension(5,5));
    return image;
  }

  public Rectangle getBounds()
  {
    // The copy keeps the stored bounds unchanged. For example, bounds (10,20,10,10) with offset
    // (3,-2) give (13,18,10,10).
    Rectangle result = super.getBounds().getCopy();
    result.x += boundsOffset.x;
    result.y += boundsOffset.y;
    return result;
  }

  public void setBoundsOffset(Point boundsOffset)
  {
    // The Point passed in is kept as is, so later changes to that object also change the offset.
    this.boundsOffset = boundsOffset;
  }

}
