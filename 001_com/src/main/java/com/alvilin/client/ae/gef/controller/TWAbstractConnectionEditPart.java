/*
 * Base class for connection edit parts whose model is a TWModelObject. While active it listens to
 * the model for property and structure changes. When a control point child (BPDViewControlPoint or
 * TWProcessLinkControlPoint) is added, it also listens to that child and records it in
 * controlPoints, so deactivate can detach those listeners. Every change, including bendpoint edits
 * made through this class's own methods, is funnelled into refreshOnUIThread, which merges bursts
 * of events into one asynchronous refresh on the UI thread.
 */
package com.alvilin.client.ae.gef.controller;

import com.gartaro.annotation.UIThread;
import com.alvilin.bpd.model.view.BPDViewControlPoint;
import com.alvilin.client.ae.util.ThreadUtils;
import com.alvilin.client.persistence.TWProcessLinkControlPoint;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Category;
import org.eclipse.draw2d.Bendpoint;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;

public abstract class TWAbstractConnectionEditPart extends AbstractConnectionEditPart {
  private static final Category logger = Category.getInstance(TWAbstractConnectionEditPart.class);

  private PropertyChangeListener propListener;
  private TWModelObjectStructureChangeListener structureListener;
  /**
   * Control point model objects this part currently listens to; every read and write synchronizes
   * on the list itself.
   */
  private final List controlPoints = new ArrayList();

  /**
   * setBendpoints replaces this reference, so a list obtained earlier from getBendpoints stops
   * reflecting later changes.
   */
  protected List bendpoints = new ArrayList();

  public TWAbstractConnectionEditPart() {
    propListener = new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent event) {
        twModelPropertyChanged(event);
      }
    };

    structureListener = new TWModelObjectStructureChangeListener() {
      public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        twStructureChangedObjectAdded(evt);
        // The refresh above is requested for any added child, while only control points also get
        // the property listener and an entry in controlPoints.
        if (evt.getModelObject() instanceof BPDViewControlPoint || evt.getModelObject() instanceof TWProcessLinkControlPoint) {
          evt.getModelObject().addPropertyChangeListener(propListener);
          synchronized (controlPoints) {
            controlPoints.add(evt.getModelObject());
          }
        }
      }

      public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        twStructureChangedObjectRemoved(evt);
        // Removing a control point that was never recorded leaves the list unchanged, since
        // List.remove just returns false.
        if (evt.getModelObject() instanceof BPDViewControlPoint || evt.getModelObject() instanceof TWProcessLinkControlPoint) {
          evt.getModelObject().removePropertyChangeListener(propListener);
          synchronized (controlPoints) {
            controlPoints.remove(evt.getModelObject());
          }
        }
      }
    };
  }

  protected void createEditPolicies() {
    installEditPolicy("Connection Endpoint Policy",
                      new ConnectionEndpointEditPolicy());
  }

  public Object getAdapter(Class object) {
    if (logger.isDebugEnabled()) logger.debug("BEGIN: getAdapter(), object=" + object);
    return super.getAdapter(object);
  }

  protected void twModelPropertyChanged(PropertyChangeEvent event) {
    if (logger.isDebugEnabled()) logger.debug("BEGIN: twModelPropertyChanged(), event = " + event);
    refreshOnUIThread();
  }

  protected void twStructureChangedObjectAdded(TWModelObjectStructureChangeEvent event) {
    if (logger.isDebugEnabled()) logger.debug("BEGIN: twStructureChangedObjectAdded(), event = " + event);
    refreshOnUIThread();
  }

  protected void twStructureChangedObjectRemoved(TWModelObjectStructureChangeEvent event) {
    if (logger.isDebugEnabled()) logger.debug("BEGIN: twStructureChangedObjectRemoved(), event = " + event);
    refreshOnUIThread();
  }

  /**
   * Read and written only while holding this object's monitor, so the check in refreshOnUIThread
   * and the reset inside the scheduled Runnable cannot interleave.
   */
  private boolean refreshScheduled = false;

  private synchronized void setRefreshScheduled(boolean refreshScheduled) {
    this.refreshScheduled = refreshScheduled;
  }

  /**
   * The first call sets the flag and queues one refresh; further calls before that Runnable starts
   * do nothing. The flag is cleared before refresh() runs, so a change arriving during the refresh
   * queues another pass instead of being lost. Example: three bendpoint edits in a row yield a
   * single queued refresh.
   */
  private synchronized void refreshOnUIThread() {
    if (!refreshScheduled) {
      refreshScheduled = true;
      ThreadUtils.runAsyncOnUIThread(new Runnable() {
        public @UIThread void run() {
          setRefreshScheduled(false);
          refresh();
        }
      });
    }
  }

  public void activate() {
    super.activate();
    if (logger.isDebugEnabled()) logger.debug("BEGIN: activate(), model = " + getModel());
    // Hooked after super.activate(); deactivate removes these same two listener instances from the
    // same model.
    getPropertiesProvider().addPropertyChangeListener(propListener);
    getPropertiesProvider().addStructureChangeListener(structureListener);
  }

  public void deactivate() {
    super.deactivate();
    getPropertiesProvider().removePropertyChangeListener(propListener);
    getPropertiesProvider().removeStructureChangeListener(structureListener);
    synchronized (controlPoints) {
      // Detaches from each tracked control point as well, then clears the list so a later
      // activation starts without stale entries.
      for (int i = 0; i < controlPoints.size(); i++) {
        ((TWModelObject) controlPoints.get(i)).removePropertyChangeListener(propListener);
      }
      controlPoints.clear();
    }
  }

  private TWModelObject getPropertiesProvider() {
    // Plain cast: a model that is not a TWModelObject throws ClassCastException in activate,
    // deactivate and every bendpoint method.
    Object model = getModel();
    return (TWModelObject) model;
  }

  public List getBendpoints() {
    return bendpoints;
  }

  public void insertBendpoint(int index, Bendpoint point) {
    if (logger.isDebugEnabled()) {
      logger.debug("BEGIN: insertBendpoint(), index = " + index + ", point = " + point);
    }
    // The index follows List.add rules (0 to size inclusive); otherwise IndexOutOfBoundsException
    // is thrown before any event is fired.
    getBendpoints().add(index, point);
    // A synthetic "bendpoint" event with null old and new values, sourced from the model, goes
    // through twModelPropertyChanged. Subclasses overriding that hook therefore see bendpoint
    // edits like model changes, and the edit ends in the merged refresh.
    PropertyChangeEvent event = new PropertyChangeEvent(getPropertiesProvider(), "bendpoint", null, null);
    if (logger.isDebugEnabled()) logger.debug("event = " + event);
    twModelPropertyChanged(event);
  }

  public void removeBendpoint(int index) {
    getBendpoints().remove(index);

    if (logger.isDebugEnabled()) {
      logger.debug("getBendpoints().size(): " + getBendpoints().size());
    }

    PropertyChangeEvent event = new PropertyChangeEvent(getPropertiesProvider(), "bendpoint", null, null);
    twModelPropertyChanged(event);
  }

  public void removeBendpoint(Bendpoint point) {
    // Removes the first equal element; if none is present the list is unchanged but a refresh is
    // still requested.
    getBendpoints().remove(point);

    if (logger.isDebugEnabled()) {
      logger.debug("getBendpoints().size(): " + getBendpoints().size());
    }

    PropertyChangeEvent event = new PropertyChangeEvent(getPropertiesProvider(), "bendpoint", null, null);
    twModelPropertyChanged(event);
  }

  public void setBendpoint(int index, Bendpoint point) {
    getBendpoints().set(index, point);
    PropertyChangeEvent event = new PropertyChangeEvent(getPropertiesProvider(), "bendpoint", null, null);
    twModelPropertyChanged(event);
  }

  public void setBendpoints(Vector points) {
    // Keeps the caller's Vector by reference, so later changes the caller makes to it alter the
    // bendpoints without any event.
    bendpoints = points;
    PropertyChangeEvent event = new PropertyChangeEvent(getPropertiesProvider(), "bendpoint", null, null);
    twModelPropertyChanged(event);
  }

  protected PropertyChangeListener getDefaultPropertyChangeListener() {
    return propListener;
  }

  protected TWModelObjectStructureChangeListener getDefaultStructureChangeListener() {
    return structureListener;
  }
}
