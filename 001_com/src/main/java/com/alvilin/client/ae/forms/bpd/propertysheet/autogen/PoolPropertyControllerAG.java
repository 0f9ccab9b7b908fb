/*
 * Turns edits made in a pool's property sheet into undoable-style ChangePropertyOperation
 * commands. The view fires a PropertyChangeEvent, propertyChange unpacks it, and
 * propertyHasChanged picks a conversion hook by editor name before handing the command to
 * performOperation. addViewListeners must run for events to arrive at all, and set_poolObject
 * keeps the pool in both this controller and its view. Requests to add, remove or move list
 * members are only logged at debug level. Subclasses supply getPropertyView and may override the
 * convert hooks.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.bpd.model.view.BPDViewPool;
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

public abstract class PoolPropertyControllerAG extends AbstractPropertySheetController implements PropertyChangeListener, PropertyListEventListener
{
   private static final Logger log = Logger.getLogger(PoolPropertyControllerAG.class);
   
   protected BPDViewPool poolObject;
   
   /**
    * Each constant is compared with editor.getName() in propertyHasChanged and selects one convert
    * hook; an editor name not listed here reaches the warning branch.
    */
   protected static final String EDITOR_NAME = "name";
   protected static final String EDITOR_DOCUMENTATION = "documentation";
   protected static final String EDITOR_AUTOTRACKINGENABLED = "autoTrackingEnabled";
   protected static final String EDITOR_RESTRICTEDNAME = "restrictedName";
   
   protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
      ChangePropertyOperation command = null;
      
      if (log.isDebugEnabled()) log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
      
      try 
      {
         // The checks are separate ifs, but editor.getName() has one value and the four constants
         // differ, so at most one branch builds a command. An editor with a null property name
         // yields no command even when its name matches.
         if (EDITOR_NAME.equals(editor.getName()) && editor.getPropertyName() != null) 
         {
            oldValue = convertnameValue(oldValue);
            newValue = convertnameValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_DOCUMENTATION.equals(editor.getName()) && editor.getPropertyName() != null) 
         {
            oldValue = convertdocumentationValue(oldValue);
            newValue = convertdocumentationValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_AUTOTRACKINGENABLED.equals(editor.getName()) && editor.getPropertyName() != null) 
         {
            oldValue = convertautoTrackingEnabledValue(oldValue);
            newValue = convertautoTrackingEnabledValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         if (EDITOR_RESTRICTEDNAME.equals(editor.getName()) && editor.getPropertyName() != null) 
         {
            oldValue = convertrestrictedNameValue(oldValue);
            newValue = convertrestrictedNameValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }
         
         // A null command means either an unknown editor name or a null property name; nothing is
         // performed and only a warning is logged.
         if(command != null)
	         performOperation(command);
         else
         {
        	log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
         }

      }catch (Exception e)
      {
         // Exceptions from a convert hook, from building the operation or from performOperation
         // are passed to the plugin's handler instead of propagating back into the view's event
         // dispatch.
         AEPlugin.getAEPlugin().handleException(e);
      }

   }

   /**
    * Returns the value unchanged; a subclass can override it to alter both the old and new name
    * values before they go into the operation, and likewise for the three hooks below.
    */
   protected Object convertnameValue(Object value)
   {
      return value;
   }

   protected Object convertdocumentationValue(Object value)
   {
      return value;
   }

   protected Object convertautoTrackingEnabledValue(Object value)
   {
      return value;
   }

   protected Object convertrestrictedNameValue(Object value)
   {
      return value;
   }

   @Override
   protected abstract PropertyView getPropertyView();

   @UIThread
   protected void addViewListeners() {
      // The same object is registered for property changes, editor events and list events, which
      // is how propertyChange and the propertyMember methods get called.
      getPropertyView().addPropertyChangeListener(this);
      getPropertyView().addPropertyEditorEventListener(this);
      getPropertyView().addPropertyListEventListener(this);      
   }

   /**
    * Only delegates to set_poolObject, so both the field and the view are updated.
    */
   protected void setBeans(BPDViewPool poolObject) {
      set_poolObject(poolObject);
   }

   @UIThread
   public void set_poolObject(BPDViewPool poolObject)
   {
      // The field is set first, then the view is cast to PoolPropertyViewAG; a view of any other
      // type throws ClassCastException here, after the field has already changed.
      this.poolObject = poolObject;
      ((PoolPropertyViewAG)getPropertyView()).set_poolObject(poolObject);
   }

   /**
    * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
    */
   public void propertyChange(PropertyChangeEvent evt) {
      // The event source is assumed to be a TWPropertyEditor; any other source throws
      // ClassCastException here, outside the try block in propertyHasChanged.
      TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
      Object oldValue = evt.getOldValue();
      Object newValue = evt.getNewValue();

      propertyHasChanged(source, oldValue, newValue);
   }

   /**
    * @see com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener#propertyMemberAddRequested(com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent)
    */
   public void propertyMemberAddRequested(PropertyListEvent event) {
      
      // No operation is created for list requests, so adding, removing or reordering members has
      // no effect on the model through this controller.
      if(log.isDebugEnabled()) log.debug("propertyMemberAddRequested("+event+")");
   }

   /**
    * @see com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener#propertyMemberRemoveRequested(com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent)
    */
   public void propertyMemberRemoveRequested(PropertyListEvent event) {
      
      if(log.isDebugEnabled()) log.debug("propertyMemberRemoveRequested("+event+")");
   }

   /**
    * @see com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener#propertyMemberMoveDownRequested(com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent)
    */
   public void propertyMemberMoveDownRequested(PropertyListEvent event) {
      
      if(log.isDebugEnabled()) log.debug("propertyMemberMoveDownRequested("+event+")");
   }

   /**
    * @see com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener#propertyMemberMoveUpRequested(com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent)
    */
   public void propertyMemberMoveUpRequested(PropertyListEvent event) {
      
      if(log.isDebugEnabled()) log.debug("propertyMemberMoveUpRequested("+event+")");
   }

   /**
    * Returns the editor's data, the same object propertyHasChanged passes as the target of each
    * ChangePropertyOperation.
    */
   public Object getPropertyModelObject(TWPropertyEditor property) {
      return property.getData();
   }

}
