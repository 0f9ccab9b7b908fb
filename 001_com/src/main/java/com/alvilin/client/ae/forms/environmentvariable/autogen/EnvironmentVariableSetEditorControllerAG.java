package com.alvilin.client.ae.forms.environmentvariable.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.EnvironmentVariableSet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * This file was automatically generated. DO NOT EDIT.
 */
public abstract class EnvironmentVariableSetEditorControllerAG extends TWAbstractEditor implements PropertyChangeListener, PropertyListEventListener {
   private final static Logger log = Logger.getLogger(EnvironmentVariableSetEditorControllerAG.class);

   /* This editor's model objects */
   protected EnvironmentVariableSet environmentVariables;

   /* constants for each of the property editor names */
   protected static final String EDITOR_ENVIRONMENTVARIABLES = "environmentVariables";

   protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        ChangePropertyOperation command = null;
      if (log.isDebugEnabled()) {
         log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
      }
        try {
     if ("environmentVariables".equals(editor.getName()) && editor.getPropertyName() != null) {
         oldValue = convertenvironmentVariablesValue(oldValue);
         newValue = convertenvironmentVariablesValue(newValue);
         command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
            if (command != null) {
                performOperation(command);
            } else {
                log.warn("propertyHasChanged received change from editor " + editor.getName()
                        + " that it is not prepared to handle");
            }
        } catch (Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

     protected Object convertenvironmentVariablesValue(Object value) {
          return value;
     }

   @Override
   protected abstract PropertyView getPropertyView();

   @UIThread
   protected void addViewListeners() {
      getPropertyView().addPropertyChangeListener(this);
      getPropertyView().addPropertyEditorEventListener(this);
      getPropertyView().addPropertyListEventListener(this);
   }

   protected void setBeans(EnvironmentVariableSet environmentVariables) {
      set_environmentVariables(environmentVariables);
   }
   @UIThread
   public void set_environmentVariables(final EnvironmentVariableSet environmentVariables) {
      this.environmentVariables = environmentVariables;
      ((EnvironmentVariableSetEditorViewAG) getPropertyView()).set_environmentVariables(environmentVariables);
   }

   /**
    * React to changes in the user interface
    */
   public void propertyChange(PropertyChangeEvent evt) {
      TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
      Object oldValue = evt.getOldValue();
      Object newValue = evt.getNewValue();

      propertyHasChanged(source, oldValue, newValue);
   }

   /**
    * responds to "add" button on table editors;
    * This method can be overriden by authors to extend / change the default behavior
    */
   public void propertyMemberAddRequested(PropertyListEvent event) {
      if (log.isDebugEnabled()) {
         log.debug("propertyMemberAddRequested(" + event + ")");
      }
   }

   /**
    * responds to "remove" button on table editors;
    * This method can be overriden by authors to extend / change the default behavior
    */
   public void propertyMemberRemoveRequested(PropertyListEvent event) {
      if (log.isDebugEnabled()) {
         log.debug("propertyMemberRemoveRequested(" + event + ")");
      }
   }

   /**
    * responds to "Down" button on table editors;
    * This method can be overriden by authors to extend / change the default behavior
    */
   public void propertyMemberMoveDownRequested(PropertyListEvent event) {
      if (log.isDebugEnabled()) {
         log.debug("propertyMemberMoveDownRequested(" + event + ")");
      }
   }

   /**
    * responds to "Up" button on table editors;
    * This method can be overriden by authors to extend / change the default behavior
    */
   public void propertyMemberMoveUpRequested(PropertyListEvent event) {
      if (log.isDebugEnabled()) {
         log.debug("propertyMemberMoveUpRequested(" + event + ")");
      }
   }

    /**
     * can be overriden to return a different object for property editors
     * than the object that is attached to the selection
     * @param property
     */
    public Object getPropertyModelObject(TWPropertyEditor property) {
        return property.getData();
    }
}
