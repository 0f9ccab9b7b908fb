package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.UserAttributeDefinition;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/** Controller for the user attribute definition editor.

The controller turns the changes reported by the editors of the view
into change operations on the edited objects.*/
public abstract class UserAttributeDefinitionEditorControllerAG extends TWAbstractEditor implements PropertyChangeListener, PropertyListEventListener
{
    /**The static logger.*/
    private static final Logger log = Logger.getLogger(UserAttributeDefinitionEditorControllerAG.class);
    /**
     * The edited definition; replaced on each set_userAttributeDefinition call and passed on to
     * the view there.
     */
    protected UserAttributeDefinition userAttributeDefinition;
    /**Property name for 'name' */
    protected static final String EDITOR_NAME = "name";
    /**Property name for 'guid' */
    protected static final String EDITOR_GUID = "guid";
    /**Property name for 'lastModified' */
    protected static final String EDITOR_LASTMODIFIED = "lastModified";
    /**Property name for 'description' */
    protected static final String EDITOR_DESCRIPTION = "description";
    /**Property name for 'classRef' */
    protected static final String EDITOR_CLASSREF = "classRef";
    /**Property name for 'storageSource' */
    protected static final String EDITOR_STORAGESOURCE = "storageSource";
    /**Property name for 'storageProvider' */
    protected static final String EDITOR_STORAGEPROVIDER = "storageProvider";
    /**Property name for 'storageProviderAttribute' */
    protected static final String EDITOR_STORAGEPROVIDERATTRIBUTE = "storageProviderAttribute";
    /**Property name for 'storageService' */
    protected static final String EDITOR_STORAGESERVICE = "storageService";
    /**Property name for 'valuesSource' */
    protected static final String EDITOR_VALUESSOURCE = "valuesSource";
    /**Property name for 'valuesService' */
    protected static final String EDITOR_VALUESSERVICE = "valuesService";
    /**Property name for 'value' */
    protected static final String EDITOR_VALUE = "value";
    /**Property name for 'valuesList' */
    protected static final String EDITOR_VALUESLIST = "valuesList";
    
    /** Called to notify the bean that it's property has changed.
     * 
     * @param editor editor object which has changed
     * @param oldValue property's old value
     * @param newValue property's new value
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        // Stays null unless an editor name below matches, which is how unknown editors are told
        // apart at the end.
        ChangePropertyOperation command = null;
        if (log.isDebugEnabled())
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        // Any exception from conversion or from performing the operation is handed to the plugin,
        // not thrown to the view that fired the event.
        try
        {
            // Each branch needs both a matching editor name and a non-null property name; an
            // editor with a known name but no property name falls through to the warning.
            if (EDITOR_NAME.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                // Both values pass through the same hook so a subclass override sees old and new
                // alike, and the operation records the converted pair.
                oldValue = convertnameValue(oldValue);
                newValue = convertnameValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            // The checks are independent ifs, not else-ifs; since editor names are distinct
            // constants at most one matches, so the last assignment wins only in theory.
            if (EDITOR_GUID.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertguidValue(oldValue);
                newValue = convertguidValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_LASTMODIFIED.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertlastModifiedValue(oldValue);
                newValue = convertlastModifiedValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_DESCRIPTION.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertdescriptionValue(oldValue);
                newValue = convertdescriptionValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_CLASSREF.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertclassRefValue(oldValue);
                newValue = convertclassRefValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_STORAGESOURCE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertstorageSourceValue(oldValue);
                newValue = convertstorageSourceValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_STORAGEPROVIDER.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertstorageProviderValue(oldValue);
                newValue = convertstorageProviderValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_STORAGEPROVIDERATTRIBUTE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertstorageProviderAttributeValue(oldValue);
                newValue = convertstorageProviderAttributeValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_STORAGESERVICE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertstorageServiceValue(oldValue);
                newValue = convertstorageServiceValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_VALUESSOURCE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertvaluesSourceValue(oldValue);
                newValue = convertvaluesSourceValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_VALUESSERVICE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertvaluesServiceValue(oldValue);
                newValue = convertvaluesServiceValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_VALUE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertvalueValue(oldValue);
                newValue = convertvalueValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_VALUESLIST.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertvaluesListValue(oldValue);
                newValue = convertvaluesListValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            // Only one operation is performed per change event.
            if (command != null)
            {
                performOperation(command);
            }
            else
            {
                // Unmatched editors are logged and ignored, so adding a new editor name here needs
                // both a constant and a branch.
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            }
        }
        catch (Exception e)
        {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }
    
    /**Converts a value of the 'name' property before it is put into a change operation.
     * 
     * @param value the editor value for property 'name'
     * @return Object the value to use in the change operation
     */
    protected Object convertnameValue(Object value)
    {
        // Identity by default; subclasses override to adapt editor values before the change
        // operation is built.
        return value;
    }
    
    /**Converts a value of the 'guid' property before it is put into a change operation.
     * 
     * @param value the editor value for property 'guid'
     * @return Object the value to use in the change operation
     */
    protected Object convertguidValue(Object value)
    {
        return value;
    }
    
    /**Converts a value of the 'lastModified' property before it is put into a change operation.
     * 
     * @param value the editor value for property 'lastModified'
     * @return Object the value to use in the change operation
     */
    protected Object convertlastModifiedValue(Object value)
    {
        return value;
    }
    
    /**Converts a value of the 'description' property before it is put into a change operation.
     * 
     * @param value the editor value for property 'description'
     * @return Object the value to use in the change operation
     */
    protected Object convertdescriptionValue(Object value)
    {
        return value;
    }
    
    /**Converts a value of the 'classRef' property before it is put into a change operation.
     * 
     * @param value the editor value for property 'classRef'
     * @return Object the value to use in the change operation
     */
    protected Object convertclassRefValue(Object value)
    {
        return value;
    }
    
    /**Converts a value of the 'storageSource' property before it is put into a change operation.
     * 
     * @param value the editor value for property 'storageSource'
     * @return Object the value to use in the change operation
     */
    protected Object convertstorageSourceValue(Object value)
    {
        return value;
    }
    
    /**Converts a value of the 'storageProvider' property before it is put into a change operation.
     * 
     * @param value the editor value for property 'storageProvider'
     * @return Object the value to use in the change operation
     */
    protected Object convertstorageProviderValue(Object value)
    {
        return value;
    }
    
    /**Converts a value of the 'storageProviderAttribute' property before it is put into a change operation.
     * 
     * @param value the editor value for property 'storageProviderAttribute'
     * @return Object the value to use in the change operation
     */
    protected Object convertstorageProviderAttributeValue(Object value)
    {
        return value;
    }
    
    /**Converts a value of the 'storageService' property before it is put into a change operation.
     * 
     * @param value the editor value for property 'storageService'
     * @return Object the value to use in the change operation
     */
    protected Object convertstorageServiceValue(Object value)
    {
        return value;
    }
    
    /**Converts a value of the 'valuesSource' property before it is put into a change operation.
     * 
     * @param value the editor value for property 'valuesSource'
     * @return Object the value to use in the change operation
     */
    protected Object convertvaluesSourceValue(Object value)
    {
        return value;
    }
    
    /**Converts a value of the 'valuesService' property before it is put into a change operation.
     * 
     * @param value the editor value for property 'valuesService'
     * @return Object the value to use in the change operation
     */
    protected Object convertvaluesServiceValue(Object value)
    {
        return value;
    }
    
    /**Converts a value of the 'value' property before it is put into a change operation.
     * 
     * @param value the editor value for property 'value'
     * @return Object the value to use in the change operation
     */
    protected Object convertvalueValue(Object value)
    {
        return value;
    }
    
    /**Converts a value of the 'valuesList' property before it is put into a change operation.
     * 
     * @param value the editor value for property 'valuesList'
     * @return Object the value to use in the change operation
     */
    protected Object convertvaluesListValue(Object value)
    {
        return value;
    }

    /** Returns the editor view.
     */
    @Override
    protected abstract PropertyView getPropertyView();

    /**
     * Registers this controller as listener on the view.
     */
    @UIThread
    protected void addViewListeners()
    {
        // The view reports value changes, editor events and list events separately, so all three
        // registrations are needed for this controller to hear every kind.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /**A method to pass down to the view for initial population.
     * @param userAttributeDefinition the UserAttributeDefinition instance
     **/
    protected void setBeans(UserAttributeDefinition userAttributeDefinition)
    {
        // Single-bean form of population; delegates so the field and the view are set together.
        set_userAttributeDefinition(userAttributeDefinition);
    }
    
    /**
     * Runs on the UI thread because it pushes the model into the view widgets.
     */
    @UIThread
    public void set_userAttributeDefinition(UserAttributeDefinition userAttributeDefinition)
    {
        // The field is set before the view call, so the controller holds the model even if the
        // view cast fails.
        this.userAttributeDefinition = userAttributeDefinition;
        //Pass the object model on to the view
        ((UserAttributeDefinitionEditorViewAG)getPropertyView()).set_userAttributeDefinition(userAttributeDefinition);
    }

    /** Called to notify the bean that it's property has changed.
     * 
     * @param evt containing the changed TWPropertyEditor as source
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // The cast assumes only property editors fire these events; any other source throws
        // ClassCastException here.
        TWPropertyEditor source = (TWPropertyEditor)evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);
    }

    /**Called to request adding bean to a list maintained by this object.
     * 
     * @param event the list event
     */
    @Override
    public void propertyMemberAddRequested(PropertyListEvent event)
    {
        // List requests are only logged here; nothing is added, removed or moved unless a subclass
        // overrides.
        if (log.isDebugEnabled())
            log.debug("propertyMemberAddRequested(" + event + ")");
    }

    /**Called to request removal of bean from a list maintained by this object.
     * 
     * @param event the list event
     */
    @Override
    public void propertyMemberRemoveRequested(PropertyListEvent event)
    {
        if (log.isDebugEnabled())
            log.debug("propertyMemberRemoveRequested(" + event + ")");
    }

    /**Called to request moving a bean down in a list maintained by this object.
     * 
     * @param event the list event
     */
    @Override
    public void propertyMemberMoveDownRequested(PropertyListEvent event)
    {
        if (log.isDebugEnabled())
            log.debug("propertyMemberMoveDownRequested(" + event + ")");
    }

    /**Called to request moving a bean up in a list maintained by this object.
     * 
     * @param event the list event
     */
    @Override
    public void propertyMemberMoveUpRequested(PropertyListEvent event)
    {
        if (log.isDebugEnabled())
            log.debug("propertyMemberMoveUpRequested(" + event + ")");
    }

    /** Returns the model object behind the given editor.
     * @param property the editor
     * @return Object the base model object
     */
    public Object getPropertyModelObject(TWPropertyEditor property)
    {
        // The editor carries its own model object, which is the target of the change operation.
        return property.getData();
    }
}
