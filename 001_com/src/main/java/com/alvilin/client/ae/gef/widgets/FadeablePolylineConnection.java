/*
 * Connection that draws its line and fill in faded colours while its own faded flag is set; unlike
 * the InheritedState figures, it does not inherit the flag. A FadeablePolygonDecoration with no
 * local setting that sits under it as a child reads this flag through its parent chain.
 */
package com.alvilin.client.ae.gef.widgets;

import com.alvilin.client.ae.gef.FadeHelper;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PolylineConnection;

public class FadeablePolylineConnection extends PolylineConnection implements FadeableFigure {
    private boolean faded;
	  /* (non-Javadoc)
	   * @see com.alvilin.client.ae.gef.widgets.FadeableFigure#setFaded(boolean)
	   */
	  public void setFaded(boolean faded) {
	    // Returning early on an unchanged value means a repaint happens only when the flag
	    // actually changes.
	    if (faded == this.faded) { return; }
	    this.faded = faded;
	    repaint();
	  }
	
	  /* (non-Javadoc)
	   * @see com.alvilin.client.ae.gef.widgets.FadeableFigure#isFaded()
	   */
	  public boolean isFaded() {
	    return faded;
	  }
	  public void paintFigure(Graphics graphics) {
	         setFadedColors(graphics);
	         super.paintFigure(graphics);
	     }
	
	   protected void setFadedColors(Graphics graphics) {
	     if (isFaded()) {
	       graphics.setForegroundColor(FadeHelper.getFadedColor(getForegroundColor()));
           graphics.setBackgroundColor(FadeHelper.getFadedColor(getBackgroundColor()));
	     }
	   }

}
