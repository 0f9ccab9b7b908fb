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
import com.alvilin.component.wsconnector.persistence.WSConnector;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Subclasses of this abstract class should provide values for the abstract methods.
 * 
 */
public abstract class WSConnectorImplTabControllerAG extends AbstractPropertyTabController implements PropertyChangeListener,PropertyListEventListener{

   /**
     * The Log4j Logger for this class.
     */
    private static final Logger log = Logger.getLogger(WSConnectorImplTabControllerAG.class);
    
    protected WSConnector connector; 
    
    protected SOAPConnectorConfiguration connectorConfig; 
    
    protected static final String EDITOR_WSDLURI = "wsdlURI";
    
    protected static final String EDITOR_WSDLPROTECTED = "wsdlProtected";
    
    protected static final String EDITOR_HTTPUSERNAME = "httpUsername";
    
    protected static final String EDITOR_HTTPPASSWORD = "httpPassword";
    
    protected static final String EDITOR_OPERATIONS = "operations";
    
    protected static final String EDITOR_ENDPOINTADDRESS = "endpointAddress";
    


    /**
     * Turns a change from a known editor into a property change operation and performs it.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {

        // Stays null unless a known editor with a property name sent the change, which routes the
        // call to the warning branch.
        ChangePropertyOperation command = null;

        // The password editor is logged by name only, so neither its old nor new value reaches the
        // debug log.
        if (log.isDebugEnabled()) {
            // password values must not end up in the log
            if (EDITOR_HTTPPASSWORD.equals(editor.getName())) {
                log.debug("propertyHasChanged " + editor.getName());
            }
            else {
                log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
            }
        }
        try {
            // Independent ifs, but the editor names are distinct, so only one branch can set the
            // command for a given editor.
            if (EDITOR_WSDLURI.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertwsdlURIValue(oldValue);
                newValue = convertwsdlURIValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_WSDLPROTECTED.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertwsdlProtectedValue(oldValue);
                newValue = convertwsdlProtectedValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_HTTPUSERNAME.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = converthttpUsernameValue(oldValue);
                newValue = converthttpUsernameValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            // Password values are converted and recorded like any other property; only the debug
            // logging above treats them differently.
            if (EDITOR_HTTPPASSWORD.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = converthttpPasswordValue(oldValue);
                newValue = converthttpPasswordValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_OPERATIONS.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertoperationsValue(oldValue);
                newValue = convertoperationsValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_ENDPOINTADDRESS.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertendpointAddressValue(oldValue);
                newValue = convertendpointAddressValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            
            // Changes from editors not listed here, or without a property name, are dropped with a
            // warning rather than recorded.
            if (command != null) {
                performOperation(command);
            }
            else {
                // Only the editor name is logged here, so no value, including a password, is
                // written by this warning.
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            }
        }
        catch (Exception e) {
            // Failures in conversion or in performing the operation are reported through the
            // plugin instead of escaping to the firing editor.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Convert widget's value to property value for wsdlURIField.
     */
    protected Object convertwsdlURIValue(Object value) {
        // Returns the value unchanged; override to adapt a widget value to the bean property's
        // type.
        return value;
    }


    
    /**
     * Convert widget's value to property value for wsdlProtectedField.
     */
    protected Object convertwsdlProtectedValue(Object value) {
        return value;
    }


    
    /**
     * Convert widget's value to property value for httpUsernameField.
     */
    protected Object converthttpUsernameValue(Object value) {
        return value;
    }


    
    /**
     * Convert widget's value to property value for httpPasswordField.
     */
    protected Object converthttpPasswordValue(Object value) {
        return value;
    }


    
    /**
     * Convert widget's value to property value for operationsField.
     */
    protected Object convertoperationsValue(Object value) {
        return value;
    }


    
    /**
     * Convert widget's value to property value for endpointAddressField.
     */
    protected Object convertendpointAddressValue(Object value) {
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
        // Three separate registrations; calling this more than once would make each change arrive
        // and be recorded repeatedly.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }
    
    /**
     * Set the view data value. This is called to initialize the view and display our connector data.
     */
    protected void setBeans(WSConnector connector,SOAPConnectorConfiguration connectorConfig) {
        // The connector is set before its configuration, and each setter pushes its bean to the
        // view as well as storing it.
        set_connector (connector);
        set_connectorConfig (connectorConfig);
    }

    
    /**
     * Set the connector bean on the view.
     */
    @UIThread
    public void set_connector(WSConnector connector) {
        // Stored before the view update; the view must be a WSConnectorImplTabViewAG or the cast
        // throws.
        this.connector = connector;
        ((WSConnectorImplTabViewAG)getPropertyView()).set_connector(connector);
    }
    
    /**
     * Set the connectorConfig bean on the view.
     */
    @UIThread
    public void set_connectorConfig(SOAPConnectorConfiguration connectorConfig) {
        this.connectorConfig = connectorConfig;
        ((WSConnectorImplTabViewAG)getPropertyView()).set_connectorConfig(connectorConfig);
    }
    

    /**
     * propertyChange is called by the editors when their ui values change. We need to pass these changes on to the
     * operation framework to be recorded, using the bean property.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Assumes every event comes from an editor; any other source fails the cast before
        // anything is recorded.
        TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);

    }

    
   /**
    * List requests are only logged in this class and have no effect unless a subclass overrides
    * them.
    */
   public void propertyMemberAddRequested(PropertyListEvent event) 
   {
      if(log.isDebugEnabled()) {
          log.debug("propertyMemberAddRequested(" + event + ")");
      }
   }
   
   public void propertyMemberRemoveRequested(PropertyListEvent event) 
   {
      if(log.isDebugEnabled()) {
          log.debug("propertyMemberRemoveRequested(" + event + ")");
      }
   }
   
   public void propertyMemberMoveDownRequested(PropertyListEvent event) 
   {
      if(log.isDebugEnabled()) {
          log.debug("propertyMemberMoveDownRequested(" + event + ")");
      }
   }
   
   public void propertyMemberMoveUpRequested(PropertyListEvent event)
   {
      if(log.isDebugEnabled()) {
          log.debug("propertyMemberMoveUpRequested(" + event + ")");
      }
   }

   /**
    * Returns the editor's bound data, the same object change operations are applied to.
    */
   public Object getPropertyModelObject(TWPropertyEditor property)
   {
      return property.getData();
   }

}
