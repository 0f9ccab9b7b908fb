/*
 * Base figure that stores selection and focus flags and repaints on every change so painting can
 * reflect them. Both rectangles default to the figure's bounds, and getPortsRectangle hands back a
 * copy so callers may change it.
 */
package com.alvilin.client.ae.gef.widgets;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Common ancestor for all selectable widgets e.g. has selection rectangle getter.
 */

public abstract class AbstractSelectableFigure extends Figure implements SelectableWidget {

  private boolean selected;
  private boolean hasFocus;

  protected Rectangle getSelectionRectangle() {
    return getBounds();
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
    repaint();
  }

  public void setFocus(boolean focus) {
    this.hasFocus = focus;
    repaint();
  }

  public Rectangle getPortsRectangle() {
    return getBounds().getCopy();
  }
}
