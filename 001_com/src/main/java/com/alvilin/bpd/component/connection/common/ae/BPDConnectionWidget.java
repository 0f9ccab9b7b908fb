/*
 * Connection figure with a target-end arrow that can also draw a token icon, and a source end that
 * can show either a default-flow bar or a condition diamond.
 */
package com.alvilin.bpd.component.connection.common.ae;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.gef.widgets.FadeablePolygonDecoration;
import com.alvilin.client.ae.gef.widgets.TWConnectionWidget;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.geometry.Rectangle;

public class BPDConnectionWidget extends TWConnectionWidget {
  /**
   * Read by the target decoration on every paint and set only through showTokens.
   */
  private boolean showToken;

  public BPDConnectionWidget() {
    PolygonDecoration targetDecoration = new FadeablePolygonDecoration() {
      public void paint(Graphics graphics) {
        super.paint(graphics);
        if (showToken) {
          graphics.drawImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_MONITOR_BPD_TOKEN_16x16),
            getBounds().x - 4, getBounds().y - 4);
        }
      }

      // paint also calls this override, so the icon lands 14 pixels left of and above the
      // unexpanded bounds. expand(10, 10) moves x and y back by 10, and paint subtracts 4 more.
      public Rectangle getBounds() {
        Rectangle bounds = super.getBounds().getCopy();
        //increase invalidated region to make icon
        bounds.expand(10, 10);
        return bounds;
      }
    };
    setTargetDecoration(targetDecoration);
  }

  /**
   * Shares the single source-decoration slot with showConditionMark, so showing one mark replaces
   * the other. Hiding clears the slot only when the current decoration is of this type, so hiding
   * the default mark leaves a condition mark in place.
   */
  public void showDefaultMark(boolean showDefaultMark) {
    if (showDefaultMark) {
      TWConnectionDefaultFlowDecoration decPD = new TWConnectionDefaultFlowDecoration();
      setSourceDecoration(decPD);
    }
    else if (getSourceDecoration() instanceof TWConnectionDefaultFlowDecoration) {
      setSourceDecoration(null);
    }
  }

  /**
   * Follows the same rule as showDefaultMark. Each call with true installs a fresh decoration
   * object.
   */
  public void showConditionMark(boolean showConditionMark) {
    if (showConditionMark) {
      TWConnectionConditionDecoration decPD = new TWConnectionConditionDecoration();
      setSourceDecoration(decPD);
    }
    else if (getSourceDecoration() instanceof TWConnectionConditionDecoration) {
      setSourceDecoration(null);
    }
  }

  /**
   * The repaint is needed because the flag only takes effect when the target decoration paints
   * again.
   */
  public void showTokens(boolean show) {
    showToken = show;
    repaint();
  }
}
