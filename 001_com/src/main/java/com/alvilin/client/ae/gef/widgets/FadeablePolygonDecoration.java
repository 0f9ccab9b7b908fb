/*
 * Polygon decoration whose faded state may be set locally or inherited from the nearest
 * FadeableFigure ancestor, for example a fadeable connection it is added to.
 */
package com.alvilin.client.ae.gef.widgets;

import com.alvilin.client.ae.gef.FadeHelper;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.swt.graphics.Color;

public class FadeablePolygonDecoration extends PolygonDecoration implements FadeableFigure {
  private InheritedState faded = new InheritedState(this);
    
  public void setFaded(boolean faded) {
    if (this.faded.setFaded(faded)) {
      repaint();
    }
  }

  public boolean isFaded() {
    return faded.isFaded();
  }

  /**
   * Fading the local background colour affects the polygon's fill, while paintFigure fades the
   * outline colour.
   */
  public Color getLocalBackgroundColor() {
    Color rc = super.getLocalBackgroundColor();
    if (isFaded()) {
      rc = FadeHelper.getFadedColor(rc);
    }
    return rc;
  }

  public void paintFigure(Graphics graphics) {
         setFadedColors(graphics);
         super.paintFigure(graphics);
     }

   protected void setFadedColors(Graphics graphics) {
     if (isFaded()) {
       graphics.setForegroundColor(FadeHelper.getFadedColor(getForegroundColor()));
     }
   }
}
