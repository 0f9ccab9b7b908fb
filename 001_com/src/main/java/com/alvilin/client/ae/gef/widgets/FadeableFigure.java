/*
 * Contract for figures drawn in a faded form, with InheritedState as a helper that lets a figure
 * either hold its own faded flag or take the flag of its nearest FadeableFigure ancestor.
 */
package com.alvilin.client.ae.gef.widgets;

import org.eclipse.draw2d.IFigure;

public interface FadeableFigure {
  void setFaded(boolean faded);
  boolean isFaded();
  public static class InheritedState {
    /**
     * Null means never set locally, which makes isFaded defer to the parents.
     */
    private Boolean faded;
    private IFigure figure;
    public InheritedState(IFigure figure) {
      this.figure = figure;
    }
    public boolean setFaded(boolean faded) {
      Boolean oldValue = this.faded;
      this.faded = faded;
      // Reports a change so callers repaint only when needed; the first call always counts as a
      // change because equals against a null old value is false.
      return !this.faded.equals(oldValue);
    }

    public boolean isFaded() {
      if (faded!=null) {
        return faded.booleanValue();
      }
      //not set locally: inherit from the nearest fadeable ancestor
      for(IFigure current = figure.getParent(); current!=null; current = current.getParent()) {
        if (current instanceof FadeableFigure) {
          return ((FadeableFigure)current).isFaded();
        }
      }
      return false;
    }
  }
}
