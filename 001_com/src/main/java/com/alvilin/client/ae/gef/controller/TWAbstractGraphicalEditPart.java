/*
 * Base class for graphical edit parts that first resolves its model object, unwrapping an
 * AEEditorModel when present. While active, it attaches one property listener and one structure
 * listener to that object. Property changes lead to refreshVisuals and added or removed children
 * lead to refreshChildren, through hooks that subclasses may override. It also answers Eclipse
 * action filter tests for activity state and editor writability.
 */
package com.alvilin.client.ae.gef.controller;

import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Category;
import org.eclipse.draw2d.Graphics;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.ui.IActionFilter;

public abstract class TWAbstractGraphicalEditPart extends AbstractGraphicalEditPart implements IActionFilter {
  private static final Category logger = Category.getInstance(TWAbstractGraphicalEditPart.class);

  /**
   * Protected so subclasses can register it elsewhere; the same instance must reach the remove
   * calls in deactivate.
   */
  protected PropertyChangeListener propListener = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent event) {
      twModelPropertyChanged(event);
    }
  };

  protected TWModelObjectStructureChangeListener structureListener = new TWModelObjectStructureChangeListener() {
    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
      twStructureChangedObjectAdded(evt);
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
      twStructureChangedObjectRemoved(evt);
    }
  };

  protected TWAbstractGraphicalEditPart() {
  }

  public Object getAdapter(Class object) {
    if (logger.isDebugEnabled()) logger.debug("BEGIN: getAdapter(), object=" + object);
    return super.getAdapter(object);
  }

  /**
   * Both activate and deactivate resolve the target through getModelObject, so it must return the
   * same object at both times for the listeners to be removed.
   */
  public void activate() {
    super.activate();
    if (logger.isDebugEnabled()) logger.debug("BEGIN: activate(), model = " + getModel());
    TWModelObject propProvider = getModelObject();
    propProvider.addPropertyChangeListener(propListener);
    propProvider.addStructureChangeListener(structureListener);
  }

  public void deactivate() {
    super.deactivate();
    TWModelObject propProvider = getModelObject();
    propProvider.removePropertyChangeListener(propListener);
    propProvider.removeStructureChangeListener(structureListener);
  }

  protected TWModelObject getModelObject() {
    // A wrapping AEEditorModel yields its inner object; any other model is cast directly, which
    // throws ClassCastException if it is not a TWModelObject.
    if (getModel() instanceof AEEditorModel) {
      return ((AEEditorModel) getModel()).getModelObject();
    }
    return (TWModelObject) getModel();
  }

  public final boolean testAttribute(Object target, String name, String value) {
    // Names starting with "ACTIVITY-" go to ActivityUtils, and "isWritable" is only answered for
    // the value "true"; anything else, including "isWritable" with "false", falls to
    // editPartTestAttribute and yields false. The method is final, so subclasses cannot change
    // this dispatch.
    if(name.startsWith("ACTIVITY-")) {
      return ActivityUtils.testActivityObjectState(name, value);
    }
    else if ("isWritable".equals(name) && "true".equals(value)) {
      return TWEditorsRegistry.getInstance().isActiveEditorWritable();
    }
    return editPartTestAttribute(target, name, value);
  }

  private boolean editPartTestAttribute(Object target, String name, String value) {
    return false;
  }

  protected void twStructureChangedObjectAdded(TWModelObjectStructureChangeEvent event) {
    if (logger.isDebugEnabled()) logger.debug("BEGIN: twStructureChangedObjectAdded(), event = " + event);
    // Structure events only resync the child edit parts; existing children's figures are not
    // redrawn by this path.
    refreshChildren();
  }

  protected void twStructureChangedObjectRemoved(TWModelObjectStructureChangeEvent event) {
    if (logger.isDebugEnabled()) logger.debug("BEGIN: twStructureChangedObjectRemoved(), event = " + event);
    refreshChildren();
  }

  protected void twModelPropertyChanged(PropertyChangeEvent event) {
    if (logger.isDebugEnabled()) logger.debug("BEGIN: twModelPropertyChanged(), event = " + event);
    // Property changes redraw this part's own figure only, leaving children and connections as
    // they are.
    refreshVisuals();
  }

  protected PropertyChangeListener getDefaultPropertyChangeListener() {
    return propListener;
  }

  protected TWModelObjectStructureChangeListener getDefaultStructureListener() {
    return structureListener;
  }

  public void paintDragFigure(Graphics g) {
    // draw2d Figure.paint draws the figure, its children and its border onto the given graphics
    // context.
    getFigure().paint(g);
  }

}
