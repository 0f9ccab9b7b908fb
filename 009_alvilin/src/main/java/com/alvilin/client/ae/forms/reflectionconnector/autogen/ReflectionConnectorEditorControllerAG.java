package com.alvilin.client.ae.forms.reflectionconnector.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.ConnectorDef;
import com.alvilin.client.persistence.ReflectionConnectorConfiguration;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Sends changes from the property view to the model as undoable operations. Subclasses supply the
 * view and may override the per-property conversions.
 */
public abstract class ReflectionConnectorEditorControllerAG extends TWAbstractEditor implements PropertyChangeListener, PropertyListEventListener
{     
    private static final Logger log = Logger.getLogger(ReflectionConnectorEditorControllerAG.class);

    //The data model to be updated by this editor's controls
    protected ConnectorDef connector;
    protected ReflectionConnectorConfiguration connectorConfig;
    protected ConnectorParameter connectorParam;    
     
    /**
     * These names must match the names of the property editors in the view. A change from an
     * editor whose name is not listed here is only logged and never applied.
     */
    protected static final String EDITOR_NAME="name";    
    protected static final String EDITOR_GUID="guid";    
    protected static final String EDITOR_LASTMODIFIED="lastModified";    
    protected static final String EDITOR_DESCRIPTION="description";    
    protected static final String EDITOR_USAGE="usage";    
    protected static final String EDITOR_COMPATIBILITYMODE="compatibilityMode";    
    protected static final String EDITOR_JAVACLASS="javaClass";    
    protected static final String EDITOR_JAVACLASSMETHODS="javaClassMethods";    
    protected static final String EDITOR_PARAMETERS="parameters";    
    protected static final String EDITOR_PARAMNAME="paramName";    
    protected static final String EDITOR_PARAMTYPE="paramType";    
    protected static final String EDITOR_PARAMDEFAULTVALUE="paramDefaultValue";    
    
    /**
     * Every branch tests the editor name against a different constant, so at most one of them
     * builds a command. An editor whose property name is null is skipped even when its name
     * matches.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        ChangePropertyOperation command=null;

        if (log.isDebugEnabled()) log.debug("propertyHasChanged "+editor.getName()+" oldValue="+oldValue+", newValue="+newValue);

        try
        {
            //Test to see if the property that changed is name
            if (EDITOR_NAME.equals(editor.getName()) && editor.getPropertyName()!=null)
            {
                //If, for example, this property only accepts an int, but there are no validation guards, someone could enter a string instead, causing class cast exceptions later on..
                oldValue=convertnameValue(oldValue);
                // Both values pass through the same conversion, so the operation can undo back to
                // a value of the same type it redoes to.
                newValue=convertnameValue(newValue);

                //Instead of applying the changes directly, create a command object that will effect the change when it is performed
                command=new ChangePropertyOperation(editor.getData(),editor.getPropertyName(), oldValue, newValue);
            }     
           
            //Test to see if the property that changed is guid
            if (EDITOR_GUID.equals(editor.getName()) && editor.getPropertyName()!=null)
            {
                //If, for example, this property only accepts an int, but there are no validation guards, someone could enter a string instead, causing class cast exceptions later on..
                oldValue=convertguidValue(oldValue);
                newValue=convertguidValue(newValue);

                //Instead of applying the changes directly, create a command object that will effect the change when it is performed
                command=new ChangePropertyOperation(editor.getData(),editor.getPropertyName(), oldValue, newValue);
            }     
           
            //Test to see if the property that changed is lastModified
            if (EDITOR_LASTMODIFIED.equals(editor.getName()) && editor.getPropertyName()!=null)
            {
                //If, for example, this property only accepts an int, but there are no validation guards, someone could enter a string instead, causing class cast exceptions later on..
                oldValue=convertlastModifiedValue(oldValue);
                newValue=convertlastModifiedValue(newValue);

                //Instead of applying the changes directly, create a command object that will effect the change when it is performed
                command=new ChangePropertyOperation(editor.getData(),editor.getPropertyName(), oldValue, newValue);
            }     
           
            //Test to see if the property that changed is description
            if (EDITOR_DESCRIPTION.equals(editor.getName()) && editor.getPropertyName()!=null)
            {
                //If, for example, this property only accepts an int, but there are no validation guards, someone could enter a string instead, causing class cast exceptions later on..
                oldValue=convertdescriptionValue(oldValue);
                newValue=convertdescriptionValue(newValue);

                //Instead of applying the changes directly, create a command object that will effect the change when it is performed
                command=new ChangePropertyOperation(editor.getData(),editor.getPropertyName(), oldValue, newValue);
            }     
           
            //Test to see if the property that changed is usage
            if (EDITOR_USAGE.equals(editor.getName()) && editor.getPropertyName()!=null)
            {
                //If, for example, this property only accepts an int, but there are no validation guards, someone could enter a string instead, causing class cast exceptions later on..
                oldValue=convertusageValue(oldValue);
                newValue=convertusageValue(newValue);

                //Instead of applying the changes directly, create a command object that will effect the change when it is performed
                command=new ChangePropertyOperation(editor.getData(),editor.getPropertyName(), oldValue, newValue);
            }     
           
            //Test to see if the property that changed is compatibilityMode
            if (EDITOR_COMPATIBILITYMODE.equals(editor.getName()) && editor.getPropertyName()!=null)
            {
                //If, for example, this property only accepts an int, but there are no validation guards, someone could enter a string instead, causing class cast exceptions later on..
                oldValue=convertcompatibilityModeValue(oldValue);
                newValue=convertcompatibilityModeValue(newValue);

                //Instead of applying the changes directly, create a command object that will effect the change when it is performed
                command=new ChangePropertyOperation(editor.getData(),editor.getPropertyName(), oldValue, newValue);
            }     
           
            //Test to see if the property that changed is javaClass
            if (EDITOR_JAVACLASS.equals(editor.getName()) && editor.getPropertyName()!=null)
            {
                //If, for example, this property only accepts an int, but there are no validation guards, someone could enter a string instead, causing class cast exceptions later on..
                oldValue=convertjavaClassValue(oldValue);
                newValue=convertjavaClassValue(newValue);

                //Instead of applying the changes directly, create a command object that will effect the change when it is performed
                command=new ChangePropertyOperation(editor.getData(),editor.getPropertyName(), oldValue, newValue);
            }     
           
            //Test to see if the property that changed is javaClassMethods
            if (EDITOR_JAVACLASSMETHODS.equals(editor.getName()) && editor.getPropertyName()!=null)
            {
                //If, for example, this property only accepts an int, but there are no validation guards, someone could enter a string instead, causing class cast exceptions later on..
                oldValue=convertjavaClassMethodsValue(oldValue);
                newValue=convertjavaClassMethodsValue(newValue);

                //Instead of applying the changes directly, create a command object that will effect the change when it is performed
                command=new ChangePropertyOperation(editor.getData(),editor.getPropertyName(), oldValue, newValue);
            }     
           
            //Test to see if the property that changed is parameters
            if (EDITOR_PARAMETERS.equals(editor.getName()) && editor.getPropertyName()!=null)
            {
                //If, for example, this property only accepts an int, but there are no validation guards, someone could enter a string instead, causing class cast exceptions later on..
                oldValue=convertparametersValue(oldValue);
                newValue=convertparametersValue(newValue);

                //Instead of applying the changes directly, create a command object that will effect the change when it is performed
                command=new ChangePropertyOperation(editor.getData(),editor.getPropertyName(), oldValue, newValue);
            }     
           
            //Test to see if the property that changed is paramName
            if (EDITOR_PARAMNAME.equals(editor.getName()) && editor.getPropertyName()!=null)
            {
                //If, for example, this property only accepts an int, but there are no validation guards, someone could enter a string instead, causing class cast exceptions later on..
                oldValue=convertparamNameValue(oldValue);
                newValue=convertparamNameValue(newValue);

                //Instead of applying the changes directly, create a command object that will effect the change when it is performed
                command=new ChangePropertyOperation(editor.getData(),editor.getPropertyName(), oldValue, newValue);
            }     
           
            //Test to see if the property that changed is paramType
            if (EDITOR_PARAMTYPE.equals(editor.getName()) && editor.getPropertyName()!=null)
            {
                //If, for example, this property only accepts an int, but there are no validation guards, someone could enter a string instead, causing class cast exceptions later on..
                oldValue=convertparamTypeValue(oldValue);
                newValue=convertparamTypeValue(newValue);

                //Instead of applying the changes directly, create a command object that will effect the change when it is performed
                command=new ChangePropertyOperation(editor.getData(),editor.getPropertyName(), oldValue, newValue);
            }     
           
            //Test to see if the property that changed is paramDefaultValue
            if (EDITOR_PARAMDEFAULTVALUE.equals(editor.getName()) && editor.getPropertyName()!=null)
            {
                //If, for example, this property only accepts an int, but there are no validation guards, someone could enter a string instead, causing class cast exceptions later on..
                oldValue=convertparamDefaultValueValue(oldValue);
                newValue=convertparamDefaultValueValue(newValue);

                //Instead of applying the changes directly, create a command object that will effect the change when it is performed
                command=new ChangePropertyOperation(editor.getData(),editor.getPropertyName(), oldValue, newValue);
            }     
           
            //If the command is not null, perform it
            if (command!=null)
            {
                //The inherited performOperation() method performs the operation on behalf of this editor
                performOperation(command);
            }
            else
            {
                //Report changes coming from editors that none of the tests above account for
                log.warn("propertyHasChanged received change from editor "+editor.getName()+" that it is not prepared to handle");
            }
        }
        catch (Exception e)
        {
            // Every failure, whether from a conversion or from performing the operation, goes to
            // the plugin's handler and is not passed back to the caller of the listener.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    //Each of these "convert" methods can be overridden by conversion logic you define in the subclass, but they are also not required to override them
    protected Object convertnameValue(Object value){return value;}
    protected Object convertguidValue(Object value){return value;}
    protected Object convertlastModifiedValue(Object value){return value;}
    protected Object convertdescriptionValue(Object value){return value;}
    protected Object convertusageValue(Object value){return value;}
    protected Object convertcompatibilityModeValue(Object value){return value;}
    protected Object convertjavaClassValue(Object value){return value;}
    protected Object convertjavaClassMethodsValue(Object value){return value;}
    protected Object convertparametersValue(Object value){return value;}
    protected Object convertparamNameValue(Object value){return value;}
    protected Object convertparamTypeValue(Object value){return value;}
    protected Object convertparamDefaultValueValue(Object value){return value;}

    /**
     * Must not return null and must keep returning the same view. Both the listener registration
     * and the typed setters call it again every time.
     */
    protected abstract PropertyView getPropertyView();

    /**
     * Registers this controller for value changes, editor events and list events. Calling it twice
     * would register the controller twice and double every operation.
     */
    @UIThread
    protected void addViewListeners()
    {
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }


    //Allow the editor to be re-initialized to edit a different object
    protected void setBeans(ConnectorDef connector, ReflectionConnectorConfiguration connectorConfig, ConnectorParameter connectorParam)
    {
        // The three beans are set in this order, and each setter pushes its bean to the view
        // straight away.
        set_connector(connector);
        set_connectorConfig(connectorConfig);
        set_connectorParam(connectorParam);
    }

    @UIThread
    public void set_connector(ConnectorDef connector)
    {
        // The view returned by getPropertyView must be a ReflectionConnectorEditorViewAG, or this
        // cast throws ClassCastException.
        this.connector=connector;
        ((ReflectionConnectorEditorViewAG)getPropertyView()).set_connector(connector);
    }

    @UIThread
    public void set_connectorConfig(ReflectionConnectorConfiguration connectorConfig)
    {
        this.connectorConfig=connectorConfig;
        ((ReflectionConnectorEditorViewAG)getPropertyView()).set_connectorConfig(connectorConfig);
    }

    @UIThread
    public void set_connectorParam(ConnectorParameter connectorParam)
    {
        this.connectorParam=connectorParam;
        ((ReflectionConnectorEditorViewAG)getPropertyView()).set_connectorParam(connectorParam);
    }

    /***** RESPONDING TO CHANGES *****/

    /**
     * Has to implement PropertyChangeListener
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        //Get the property editor which has been changed
        TWPropertyEditor source = (TWPropertyEditor) evt.getSource();

        //Get the old and new value of the property
        Object oldValue = evt.getOldValue();
        // The source of the event is taken to be a property editor. An event from any other source
        // fails the cast before propertyHasChanged runs.
        Object newValue = evt.getNewValue();

        propertyHasChanged(source, oldValue, newValue);
    }

    //PropertyListEventListener methods
    public void propertyMemberAddRequested(PropertyListEvent event)
    {
        // List add, remove and move requests are only logged here and change nothing in the model.
        if (log.isDebugEnabled()) log.debug("propertyMemberAddRequested("+event+")");
    }

    public void propertyMemberRemoveRequested(PropertyListEvent event)
    {
        if (log.isDebugEnabled()) log.debug("propertyMemberRemoveRequested("+event+")");
    }

    public void propertyMemberMoveDownRequested(PropertyListEvent event)
    {
        if (log.isDebugEnabled()) log.debug("propertyMemberMoveDownRequested("+event+")");
    }

    public void propertyMemberMoveUpRequested(PropertyListEvent event)
    {
        if (log.isDebugEnabled()) log.debug("propertyMemberMoveUpRequested("+event+")");
    }

    //Object returned should always be the real object backing the property e.g. if it is a tree, and a combobox is associated with the selected
    //tree node, the object returned should be the element backing that tree node not the selected object of the combobox
    //This way, when the property commands are undone or redone the model and UI will not be out of step for the object that is passed in the
    //events
    public Object getPropertyModelObject(TWPropertyEditor property)
    {
        //Default - return the property's bean
        return property.getData();
    }     
}
