/*
 * Connects a property view for a BPD pool's tracking settings to the model. Once addViewListeners
 * registers this controller, each editor change reaches propertyChange, which passes it to
 * propertyHasChanged to be wrapped in a ChangePropertyOperation and run through performOperation.
 * List events for the "TrackedFields" list go to abstract hooks that subclasses implement to
 * create or remove BPDTrackedFieldImpl rows. The pool is held in poolObject and mirrored into the
 * view by set_poolObject. Subclasses supply the view and may override the convert hooks.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.impl.BPDTrackedFieldImpl;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.AbstractPropertySheetController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class BPDTrackingEditorPageControllerAG extends AbstractPropertySheetController
    implements PropertyChangeListener, PropertyListEventListener
{
  private static final Logger log = Logger.getLogger(BPDTrackingEditorPageControllerAG.class);
  protected BPDPoolImpl poolObject;

  protected static final String EDITOR_EXPRESSION = "expression";
  protected static final String EDITOR_NAME = "name";

  /**
   * Only "expression" and "name" editors with a non-null property name produce a command. Any
   * other editor gets a warning and no change. Any exception, including one from performOperation,
   * goes to the plugin's handler rather than to the caller.
   */
  protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
    ChangePropertyOperation command = null;
    
    if (log.isDebugEnabled()) {
      log.debug("propertyHasChanged "+editor.getName()+" oldValue="+oldValue+", newValue="+newValue);
    }
        
    try {
    
      if (EDITOR_EXPRESSION.equals(editor.getName()) && editor.getPropertyName() != null) {
        oldValue       = convertexpressionValue(oldValue);
        newValue       = convertexpressionValue(newValue);
        command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(), oldValue, newValue );
      }
       // The two names are distinct constants, so at most one branch sets command.
       if (EDITOR_NAME.equals(editor.getName()) && editor.getPropertyName() != null) {
        oldValue       = convertnameValue(oldValue);
        newValue       = convertnameValue(newValue);
        command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(), oldValue, newValue );
      }

      if ( command != null ) {
        performOperation(command);
      } else {
        log.warn("propertyHasChanged received change from editor "+editor.getName()+" that it is not prepared to handle");
      }
      
    } catch (Exception e){
      AEPlugin.getAEPlugin().handleException(e);
    }
  }
  
  
  /**
   * Returns the value unchanged. Overriding it lets a subclass convert both old and new expression
   * values before they go into the command.
   */
  protected Object convertexpressionValue(Object value) {    return value;
  }
  
  /**
   * Works the same way as the expression hook, but for the name editor.
   */
  protected Object convertnameValue(Object value) {    return value;
  }
  
  protected abstract PropertyView getPropertyView();
  
  /**
   * Must run before edits are expected, since without these registrations no change or list event
   * reaches this controller.
   */
  @UIThread
  protected void addViewListeners() {
    getPropertyView().addPropertyChangeListener(this);
    getPropertyView().addPropertyEditorEventListener(this);
    getPropertyView().addPropertyListEventListener(this);
  }
  
  protected void setBeans(BPDPoolImpl poolObject) {
    set_poolObject(poolObject);
  }

  /**
   * Keeps the view's pool in step with the controller's; setBeans delegates here.
   */
  @UIThread
  public void set_poolObject(BPDPoolImpl poolObject) {
    this.poolObject = poolObject;
    ((BPDTrackingEditorPageViewAG)getPropertyView()).set_poolObject(poolObject);
  }

  protected abstract BPDTrackedFieldImpl internalCreateNewTrackedFieldsRow();
  protected abstract void internalRemoveTrackedFieldsRow(BPDTrackedFieldImpl objectToRemove);
  
  public void addTrackedFieldsRow() {
    internalCreateNewTrackedFieldsRow();
  }
  
  public void removeTrackedFieldsRow(BPDTrackedFieldImpl objectToRemove) {
    internalRemoveTrackedFieldsRow(objectToRemove);
  }
  
  
  /**
   * This is the central change routine for all property editors.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    // The cast expects every event source to be a TWPropertyEditor.
    TWPropertyEditor source  = (TWPropertyEditor) evt.getSource();
    Object oldValue = evt.getOldValue();
    Object newValue = evt.getNewValue();
    propertyHasChanged(source, oldValue, newValue);
  }

  
  public void propertyMemberAddRequested(PropertyListEvent event) {
    if (log.isDebugEnabled()) {
      log.debug("propertyMemberAddRequested("+event+")");
    }
  
    
    // Only the "TrackedFields" list is handled. Add requests for other lists do nothing beyond the
    // debug log.
    if("TrackedFields".equals( event.getListName())){
      addTrackedFieldsRow();
  return;
    }  
  }
  
  public void propertyMemberRemoveRequested(PropertyListEvent event) {
    if (log.isDebugEnabled()) {
      log.debug("propertyMemberRemoveRequested("+event+")");
    }

    
    if("TrackedFields".equals( event.getListName())){
      // The event's model object is taken as the row to delete.
      removeTrackedFieldsRow((BPDTrackedFieldImpl)event.getModelObject());
  return;
    }  
  }

  /**
   * Reordering is not acted on here: move requests are only logged at debug level.
   */
  public void propertyMemberMoveDownRequested(PropertyListEvent event) {
    if (log.isDebugEnabled()) {
      log.debug("propertyMemberMoveDownRequested("+event+")");
    }
  }

  public void propertyMemberMoveUpRequested(PropertyListEvent event) {
    if (log.isDebugEnabled()) {
      log.debug("propertyMemberMoveUpRequested("+event+")");
    }
  }
  
  /**
   * The editor's own data object serves as its model object, and it is also the target of commands
   * built in propertyHasChanged.
   */
  public Object getPropertyModelObject(TWPropertyEditor property) {
    return property.getData();
  }
 
}
