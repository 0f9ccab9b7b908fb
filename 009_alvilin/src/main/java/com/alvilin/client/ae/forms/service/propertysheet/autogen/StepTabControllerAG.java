/*
 * Turns value changes reported by the step tab's property editors into ChangePropertyOperation
 * commands run through performOperation. The editor's name selects one of four handled properties;
 * each goes through its own convert hook, which returns the value unchanged unless overridden,
 * before the operation is built on the editor's data and property name. addViewListeners registers
 * this controller on the view, and set_serviceItem stores the item and forwards it to the view,
 * which must be a StepTabViewAG. List events are only logged.
 */
package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.AbstractPropertyTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TWProcessItem;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class StepTabControllerAG extends
		AbstractPropertyTabController implements PropertyChangeListener,
		PropertyListEventListener
{
	
private static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(StepTabControllerAG.class);
	
protected com.alvilin.client.persistence.TWProcessItem serviceItem
 = null;
	
	protected static final String EDITOR_NAME = "name"; //$NON-NLS-1$
	protected static final String EDITOR_GUID = "guid"; //$NON-NLS-1$
	protected static final String EDITOR_DESCRIPTION = "description"; //$NON-NLS-1$
	protected static final String EDITOR_SAVEEXECUTIONCONTEXT = "saveExecutionContext"; //$NON-NLS-1$
	/**
	 * The four names differ, so at most one branch builds a command, and each branch also requires
	 * a non-null property name; unmatched editors only produce a warning. Example: an editor named
	 * "guid" runs both values through convertguidValue and builds the operation on its data. Any
	 * exception goes to the plugin's handler and is not rethrown.
	 */
	protected void propertyHasChanged(TWPropertyEditor editor,
			Object oldValue, Object newValue)
	{
		ChangePropertyOperation command = null;
		if (log.isDebugEnabled())
			log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		try {
		  if (EDITOR_NAME.equals(editor.getName()) && editor.getPropertyName() != null) {
				//when property name or value can be directly set as the property of the editors data
	         oldValue = convertnameValue(oldValue);
	         newValue = convertnameValue(newValue);
	         command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
		  }
		  if (EDITOR_GUID.equals(editor.getName()) && editor.getPropertyName() != null) {
				//when property name or value can be directly set as the property of the editors data
	         oldValue = convertguidValue(oldValue);
	         newValue = convertguidValue(newValue);
	         command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
		  }
		  if (EDITOR_DESCRIPTION.equals(editor.getName()) && editor.getPropertyName() != null) {
				//when property name or value can be directly set as the property of the editors data
	         oldValue = convertdescriptionValue(oldValue);
	         newValue = convertdescriptionValue(newValue);
	         command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
		  }
		  if (EDITOR_SAVEEXECUTIONCONTEXT.equals(editor.getName()) && editor.getPropertyName() != null) {
				//when property name or value can be directly set as the property of the editors data
	         oldValue = convertsaveExecutionContextValue(oldValue);
	         newValue = convertsaveExecutionContextValue(newValue);
	         command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
		  }

			if (command != null) {
				performOperation(command);
			}
			else
				log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		catch (Exception e) {
			AEPlugin.getAEPlugin().handleException(e);
		}
	}

   /**
    * Returns the value unchanged; subclasses can override it to convert the value before it is put
    * into the operation.
    */
   protected Object convertnameValue(Object value)
   {
      return value;
   }
   
   
   

   protected Object convertguidValue(Object value)
   {
      return value;
   }
   
   
   

   protected Object convertdescriptionValue(Object value)
   {
      return value;
   }
   
   
   

   protected Object convertsaveExecutionContextValue(Object value)
   {
      return value;
   }
   
   
   /**
    * set_serviceItem casts the result to StepTabViewAG, and addViewListeners registers on it.
    */
   protected abstract PropertyView getPropertyView();	

   @UIThread
   protected void addViewListeners() {
      getPropertyView().addPropertyChangeListener(this);

		getPropertyView().addPropertyEditorEventListener(this);

      getPropertyView().addPropertyListEventListener(this);
   }
   
   protected void setBeans(com.alvilin.client.persistence.TWProcessItem serviceItem)
   {
         set_serviceItem(serviceItem);
   }
   
   @UIThread
   public void set_serviceItem(com.alvilin.client.persistence.TWProcessItem serviceItem)
   {      
      this.serviceItem = serviceItem;
        
      
         ((com.alvilin.client.ae.forms.service.propertysheet.autogen.StepTabViewAG)getPropertyView()).set_serviceItem(serviceItem);
            
   }

   public void propertyChange(PropertyChangeEvent evt)
   {
		// The event source must be a TWPropertyEditor, or the cast fails before any command is
		// built.
		TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
      Object oldValue = evt.getOldValue();
      Object newValue = evt.getNewValue();
		this.propertyHasChanged(source, oldValue, newValue);
   }
   
   /**
    * List requests are logged only; no operation is performed.
    */
   public void propertyMemberAddRequested(PropertyListEvent event)
   {
      if (log.isDebugEnabled())
         log.debug("propertyMemberAddRequested(" + event + ")"); //$NON-NLS-1$ //$NON-NLS-2$
   }
   
   public void propertyMemberRemoveRequested(PropertyListEvent event)
   {
      if (log.isDebugEnabled())
         log.debug("propertyMemberRemoveRequested(" + event + ")"); //$NON-NLS-1$ //$NON-NLS-2$
   }
   
   public void propertyMemberMoveDownRequested(PropertyListEvent event)
   {
      if (log.isDebugEnabled())
         log.debug("propertyMemberMoveDownRequested(" + event + ")"); //$NON-NLS-1$ //$NON-NLS-2$
   }
   
   public void propertyMemberMoveUpRequested(PropertyListEvent event)
   {
      if (log.isDebugEnabled())
         log.debug("propertyMemberMoveUpRequested(" + event + ")"); //$NON-NLS-1$ //$NON-NLS-2$
   }
   
   /**
    * The model object behind an editor is taken to be the editor's current data.
    */
   public Object getPropertyModelObject(TWPropertyEditor property)
   {
      return property.getData();
   }
 	
}
