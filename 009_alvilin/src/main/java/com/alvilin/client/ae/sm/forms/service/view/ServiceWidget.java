/*
 * A draw2d container that uses an XYLayout, so its children are placed by rectangle constraints.
 * Setting selection stores the flag and repaints. Setting focus adds or removes a 1-pixel blue
 * border.
 */
package com.alvilin.client.ae.sm.forms.service.view;

import com.alvilin.client.ae.gef.widgets.SelectableWidget;
import com.alvilin.client.ae.gef.widgets.TWNoMarqueeSelectionFigure;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.XYLayout;

public class ServiceWidget extends Figure implements SelectableWidget, TWNoMarqueeSelectionFigure
{
  private boolean selected, hasFocus;
  /**
   * The same border instance is used again on every focus change.
   */
  private LineBorder focusBorder = new LineBorder(ColorConstants.blue, 1);

  public ServiceWidget()
  {
    XYLayout layout = new XYLayout();
    setLayoutManager(layout);
  }

  public void setSelected(boolean b) {
    selected = b;
    repaint();
  }

  public void setFocus(boolean b) {
    hasFocus = b;
    setBorder(hasFocus ? focusBorder : null);
    repaint();
  }
}
