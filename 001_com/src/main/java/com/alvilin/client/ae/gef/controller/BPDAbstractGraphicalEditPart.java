/*
 * Extends the generic graphical edit part so that the edit part also watches the model's position
 * and dimension objects, beyond the listeners the superclass attaches to the model object. It
 * fully refreshes itself whenever either of those objects reports a property change. The listener
 * is attached in activate and detached in deactivate on the objects found through getModelObject,
 * so that method must give the same object at both times.
 */
package com.alvilin.client.ae.gef.controller;

import com.alvilin.bpd.model.view.BPDViewDimension;
import com.alvilin.bpd.model.view.BPDViewPosition;
import com.alvilin.client.persistence.common.TWModelObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Category;

public abstract class BPDAbstractGraphicalEditPart extends TWAbstractGraphicalEditPart {
  private static final Category logger = Category.getInstance(BPDAbstractGraphicalEditPart.class);

  /**
   * One listener instance serves both position and dimension; it calls refresh(), which in GEF
   * redoes visuals, children and connections, not only the visuals that the superclass listener
   * updates.
   */
  protected PropertyChangeListener locationAndSizePropertyListener = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent event) {
      refresh();
    }
  };

  public void activate() {
    super.activate();
    if (logger.isDebugEnabled()) logger.debug("BEGIN: activate(), model = " + getModel());
    TWModelObject propProvider = getModelObject();
    // Only models implementing BPDViewPosition or BPDViewDimension get the extra listener; a model
    // implementing both gets it registered on each of its two objects.
    if (propProvider instanceof BPDViewPosition)
      ((BPDViewPosition) propProvider).getPosition().addPropertyChangeListener(locationAndSizePropertyListener);
    if (propProvider instanceof BPDViewDimension)
      ((BPDViewDimension) propProvider).getDimension().addPropertyChangeListener(locationAndSizePropertyListener);
  }

  public void deactivate() {
    super.deactivate();
    TWModelObject propProvider = getModelObject();
    // Mirrors activate exactly, so the same listener instance is removed from the same position
    // and dimension objects.
    if (propProvider instanceof BPDViewPosition)
      ((BPDViewPosition) propProvider).getPosition().removePropertyChangeListener(locationAndSizePropertyListener);
    if (propProvider instanceof BPDViewDimension)
      ((BPDViewDimension) propProvider).getDimension().removePropertyChangeListener(locationAndSizePropertyListener);
  }
}
