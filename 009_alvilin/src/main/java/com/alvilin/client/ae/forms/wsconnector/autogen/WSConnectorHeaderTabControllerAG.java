/*
 * Abstract property-sheet controller that links the editor widgets of a SOAP header tab to the
 * operation framework. A subclass supplies the view through getPropertyView. addViewListeners
 * registers this controller for three kinds of view events. setBeans pushes four model beans into
 * this controller's fields and into the view, which must be a WSConnectorHeaderTabViewAG. An
 * editor's PropertyChangeEvent goes through propertyChange to propertyHasChanged, which picks a
 * converter by editor name and performs a ChangePropertyOperation on the editor's data object.
 * List add, remove and move requests are only logged.
 */
package com.alvilin.client.ae.forms.wsconnector.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.AbstractPropertyTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.SOAPConnectorHeaderParameter;
import com.alvilin.component.wsconnector.persistence.WSConnector;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Subclasses of this abstract class should provide values for the abstract methods.
 * 
 */
public abstract class WSConnectorHeaderTabControllerAG extends AbstractPropertyTabController implements PropertyChangeListener,PropertyListEventListener{

   /**
     * The Log4j Logger for this class.
     */
    private static final Logger log = Logger.getLogger(WSConnectorHeaderTabControllerAG.class);
    
    /**
     * Holds the connector bean last passed to set_connector; the view receives the same reference.
     */
    protected WSConnector connector; 
    
    protected SOAPConnectorConfiguration connectorConfig; 
    
    protected ConnectorParameter connectorParam; 
    
    protected SOAPConnectorHeaderParameter headerParam; 
    
    /**
     * Each editor name constant is compared with editor.getName() in propertyHasChanged; an editor
     * whose name matches none of them has its changes dropped with a warning.
     */
    protected static final String EDITOR_PARAMETERS = "parameters";
    
    protected static final String EDITOR_PARAMDESCRIPTION = "paramDescription";
    
    protected static final String EDITOR_PARAMDEFAULTVALUE = "paramDefaultValue";
    
    protected static final String EDITOR_PARAMNAME = "paramName";
    
    protected static final String EDITOR_PARAMTYPE = "paramType";
    
    protected static final String EDITOR_ACTOR = "actor";
    
    protected static final String EDITOR_MUSTUNDERSTAND = "mustUnderstand";
    
    protected static final String EDITOR_SCRIPTUSED = "scriptUsed";
    
    protected static final String EDITOR_SCRIPT = "script";
    


    /**
     * Turns a change from a known editor into a property change operation and performs it.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {

        // Stays null unless one of the nine name checks matches, and null decides between
        // performing an operation and logging a warning.
        ChangePropertyOperation command = null;

        // The guard skips building the message string, which calls toString on both values, when
        // debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        }
        try {
            // The names are distinct constants, so at most one of these independent if blocks can
            // match. A matching editor with a null property name is skipped as well, and its
            // change ends up as the warning below. Example: an editor named "actor" with property
            // name "actor" has both values passed through convertactorValue, and the operation
            // then targets editor.getData().
            if (EDITOR_PARAMETERS.equals(editor.getName()) && editor.getPropertyName() != null) {
                // Old and new values go through the same converter, so the operation receives both
                // in the same property form.
                oldValue = convertparametersValue(oldValue);
                newValue = convertparametersValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_PARAMDESCRIPTION.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertparamDescriptionValue(oldValue);
                newValue = convertparamDescriptionValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_PARAMDEFAULTVALUE.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertparamDefaultValueValue(oldValue);
                newValue = convertparamDefaultValueValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_PARAMNAME.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertparamNameValue(oldValue);
                newValue = convertparamNameValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_PARAMTYPE.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertparamTypeValue(oldValue);
                newValue = convertparamTypeValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_ACTOR.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertactorValue(oldValue);
                newValue = convertactorValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_MUSTUNDERSTAND.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertmustUnderstandValue(oldValue);
                newValue = convertmustUnderstandValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_SCRIPTUSED.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertscriptUsedValue(oldValue);
                newValue = convertscriptUsedValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_SCRIPT.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertscriptValue(oldValue);
                newValue = convertscriptValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            
            // Only one operation is performed per event, because command holds just the last
            // match.
            if (command != null) {
                performOperation(command);
            }
            else {
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            }
        }
        catch (Exception e) {
            // Exceptions from a converter, from building the operation or from performOperation go
            // to the plugin's handler and do not propagate back to the editor that fired the
            // event.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Convert widget's value to property value for parametersField.
     */
    protected Object convertparametersValue(Object value) {
        // The default returns the widget value unchanged; a subclass overrides this when the
        // widget value must differ from the bean property's value.
        return value;
    }


    
    /**
     * Convert widget's value to property value for paramDescriptionField.
     */
    protected Object convertparamDescriptionValue(Object value) {
        return value;
    }


    
    /**
     * Convert widget's value to property value for paramDefaultValueField.
     */
    protected Object convertparamDefaultValueValue(Object value) {
        return value;
    }


    
    /**
     * Convert widget's value to property value for paramNameField.
     */
    protected Object convertparamNameValue(Object value) {
        return value;
    }


    
    /**
     * Convert widget's value to property value for paramTypeField.
     */
    protected Object convertparamTypeValue(Object value) {
        return value;
    }


    
    /**
     * Convert widget's value to property value for actorField.
     */
    protected Object convertactorValue(Object value) {
        return value;
    }


    
    /**
     * Convert widget's value to property value for mustUnderstandField.
     */
    protected Object convertmustUnderstandValue(Object value) {
        // Identity by default, like the other converters; an override here changes only what
        // mustUnderstand edits write to the bean.
        return value;
    }


    
    /**
     * Convert widget's value to property value for scriptUsedField.
     */
    protected Object convertscriptUsedValue(Object value) {
        return value;
    }


    
    /**
     * Convert widget's value to property value for scriptField.
     */
    protected Object convertscriptValue(Object value) {
        // Identity by default; whatever this returns is what the ChangePropertyOperation receives
        // for script edits.
        return value;
    }


    /**
     * Returns the propertyView held by the tabController.
     */
    protected abstract PropertyView getPropertyView();

    /**
     * Add this controller to property view as a propertyChangeListener.
     */
    @UIThread
    protected void addViewListeners() {
        // This must run before the editors fire events, or their changes never reach
        // propertyChange. It also depends on the subclass's getPropertyView already returning the
        // view.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }
    
    /**
     * Set the view data value. This is called to initialize the view and display our connector data.
     */
    protected void setBeans(WSConnector connector,SOAPConnectorConfiguration connectorConfig,ConnectorParameter connectorParam,SOAPConnectorHeaderParameter headerParam) {
        // Each setter stores its bean in a field and then forwards it to the view, in the order
        // connector, connectorConfig, connectorParam, headerParam.
        set_connector (connector);
        set_connectorConfig (connectorConfig);
        set_connectorParam (connectorParam);
        set_headerParam (headerParam);
    }

    
    /**
     * Set the connector bean on the view.
     */
    @UIThread
    public void set_connector(WSConnector connector) {
        // The field is assigned before the view cast, so if the view is not a
        // WSConnectorHeaderTabViewAG, the field is already updated when the ClassCastException is
        // thrown.
        this.connector = connector;
        ((WSConnectorHeaderTabViewAG)getPropertyView()).set_connector(connector);
    }
    
    /**
     * Set the connectorConfig bean on the view.
     */
    @UIThread
    public void set_connectorConfig(SOAPConnectorConfiguration connectorConfig) {
        // Same pattern as set_connector: the field is updated first, then the view receives the
        // bean through the same cast.
        this.connectorConfig = connectorConfig;
        ((WSConnectorHeaderTabViewAG)getPropertyView()).set_connectorConfig(connectorConfig);
    }
    
    /**
     * Set the connectorParam bean on the view.
     */
    @UIThread
    public void set_connectorParam(ConnectorParameter connectorParam) {
        // The connectorParam field changes before the view call, so a failing cast leaves the
        // field and the view out of step.
        this.connectorParam = connectorParam;
        ((WSConnectorHeaderTabViewAG)getPropertyView()).set_connectorParam(connectorParam);
    }
    
    /**
     * Set the headerParam bean on the view.
     */
    @UIThread
    public void set_headerParam(SOAPConnectorHeaderParameter headerParam) {
        // This is the last setter setBeans calls, so the header parameter reaches the view after
        // the other three beans.
        this.headerParam = headerParam;
        ((WSConnectorHeaderTabViewAG)getPropertyView()).set_headerParam(headerParam);
    }
    

    /**
     * propertyChange is called by the editors when their ui values change. We need to pass these changes on to the
     * operation framework to be recorded, using the bean property.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The cast assumes every registered event source is a TWPropertyEditor. Any other source
        // throws here, outside propertyHasChanged's try block, so the plugin's exception handler
        // is not used.
        TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);

    }

    
   /**
    * Add requests from list editors are only logged; the model and the view are not changed.
    */
   public void propertyMemberAddRequested(PropertyListEvent event) 
   {
      if(log.isDebugEnabled()) {
          log.debug("propertyMemberAddRequested(" + event + ")");
      }
   }
   
   /**
    * Remove requests are only logged at debug level and change no bean.
    */
   public void propertyMemberRemoveRequested(PropertyListEvent event) 
   {
      if(log.isDebugEnabled()) {
          log.debug("propertyMemberRemoveRequested(" + event + ")");
      }
   }
   
   /**
    * Move-down requests are only logged; the list order in the model stays as it was.
    */
   public void propertyMemberMoveDownRequested(PropertyListEvent event) 
   {
      if(log.isDebugEnabled()) {
          log.debug("propertyMemberMoveDownRequested(" + event + ")");
      }
   }
   
   /**
    * Move-up requests are handled the same way as the other list requests: logged only.
    */
   public void propertyMemberMoveUpRequested(PropertyListEvent event)
   {
      if(log.isDebugEnabled()) {
          log.debug("propertyMemberMoveUpRequested(" + event + ")");
      }
   }

   /**
    * The model object for an editor is its data object, the same object that propertyHasChanged
    * passes to ChangePropertyOperation.
    */
   public Object getPropertyModelObject(TWPropertyEditor property)
   {
      return property.getData();
   }

}
