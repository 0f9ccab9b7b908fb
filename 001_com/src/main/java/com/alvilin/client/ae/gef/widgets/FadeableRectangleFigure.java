/*
 * Rectangle figure that paints with faded foreground and background colours when faded, holding
 * the flag in an InheritedState so a figure with no local setting follows its nearest
 * FadeableFigure ancestor.
 */
package com.alvilin.client.ae.gef.widgets;

import com.alvilin.client.ae.gef.FadeHelper;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.RectangleFigure;

public class FadeableRectangleFigure extends RectangleFigure implements FadeableFigure {
     private InheritedState faded = new InheritedState(this);
     public void paintFigure(Graphics graphics) {
            setFadedColor(graphics);
            super.paintFigure(graphics);
        }

      /* (non-Javadoc)
       * @see com.alvilin.client.ae.gef.widgets.FadeableFigure#setFaded(boolean)
       */
      public void setFaded(boolean faded) {
        // InheritedState reports whether the stored value changed, so repeated calls with the same
        // value skip the repaint; the first explicit call always repaints.
        if (this.faded.setFaded(faded)) {
          repaint();
        }
      }

      /* (non-Javadoc)
       * @see com.alvilin.client.ae.gef.widgets.FadeableFigure#isFaded()
       */
      public boolean isFaded() {
        return faded.isFaded();
      }

      /**
       * Runs before the inherited painting so both the outline and the fill use the faded colours.
       */
      protected void setFadedColor(Graphics graphics) {
        if (isFaded()) {
          graphics.setForegroundColor(FadeHelper.getFadedColor(getForegroundColor()));
           graphics.setBackgroundColor(FadeHelper.getFadedColor(getBackgroundColor()));
        }
      }
    }
