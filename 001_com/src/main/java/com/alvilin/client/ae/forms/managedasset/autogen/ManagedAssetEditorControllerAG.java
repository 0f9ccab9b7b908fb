package com.alvilin.client.ae.forms.managedasset.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.ManagedAsset;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * This class is the controller part of the MVC pattern where the subclass of AbstractTWEditor is the view and the
 * controller is separated out into this class.
 */
public abstract class ManagedAssetEditorControllerAG extends TWAbstractEditor implements PropertyChangeListener, PropertyListEventListener
{
    private static final Logger log = Logger.getLogger(ManagedAssetEditorControllerAG.class);

    protected ManagedAsset managedAsset;

    /**
     * These strings must match the editor widget names set in the view; the dispatch below
     * compares them directly.
     */
    protected static final String EDITOR_NAME = "name";

    protected static final String EDITOR_GUID = "guid";

    protected static final String EDITOR_LOCALLASTMODIFICATION = "localLastModification";

    protected static final String EDITOR_LENGTH = "length";

    protected static final String EDITOR_MIMETYPE = "mimeType";

    protected static final String EDITOR_CHARENCODING = "charEncoding";

    protected static final String EDITOR_DESCRIPTION = "description";

    protected static final String EDITOR_ASSETUUID = "assetUuid";

    /**
     * Called when a value within this Editor changes. This method examines the changed editor field to determine which
     * property has changed. It then converts the new value type using a convert method specific for that property of the
     * object being edited.
     * 
     * @param editor
     * the editor widget that expresses this property
     * @param oldValue
     * old value
     * @param newValue
     * new value
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        // Stays null when no known editor name matches, which leads to the warning below rather
        // than an operation.
        ChangePropertyOperation command = null;
        if (log.isDebugEnabled()) {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        }
        try {
            // Each branch also needs a property name; an editor with a name but no property name
            // is logged as unhandled.
            if (EDITOR_NAME.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertnameValue(oldValue);
                newValue = convertnameValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_GUID.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertguidValue(oldValue);
                newValue = convertguidValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_LOCALLASTMODIFICATION.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertlocalLastModificationValue(oldValue);
                newValue = convertlocalLastModificationValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_LENGTH.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertlengthValue(oldValue);
                newValue = convertlengthValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_MIMETYPE.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertmimeTypeValue(oldValue);
                newValue = convertmimeTypeValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_CHARENCODING.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertcharEncodingValue(oldValue);
                newValue = convertcharEncodingValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_DESCRIPTION.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertdescriptionValue(oldValue);
                newValue = convertdescriptionValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_ASSETUUID.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertassetUuidValue(oldValue);
                newValue = convertassetUuidValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            // At most one branch can match, since the editor names are distinct, so at most one
            // operation runs per change.
            if (command != null) {
                performOperation(command);
            } else {
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            }
        } catch (Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Convert method for a field String name.
     * 
     * @param value
     * the value to be converted
     * @return The converted value that was passed to this method.
     */
    protected Object convertnameValue(Object value)
    {
        // Identity here; subclasses can override the convert methods to change a value's type
        // before it is stored.
        return value;
    }
    /**
     * Convert method for a field String guid.
     * 
     * @param value
     * the value to be converted
     * @return The converted value that was passed to this method.
     */
    protected Object convertguidValue(Object value)
    {
        return value;
    }
    /**
     * Convert method for a field long localLastModification.
     * 
     * @param value
     * the value to be converted
     * @return The converted value that was passed to this method.
     */
    protected Object convertlocalLastModificationValue(Object value)
    {
        return value;
    }
    /**
     * Convert method for a field long length.
     * 
     * @param value
     * the value to be converted
     * @return The converted value that was passed to this method.
     */
    protected Object convertlengthValue(Object value)
    {
        return value;
    }
    /**
     * Convert method for a field String mimeType.
     * 
     * @param value
     * the value to be converted
     * @return The converted value that was passed to this method.
     */
    protected Object convertmimeTypeValue(Object value)
    {
        return value;
    }
    /**
     * Convert method for a field String charEncoding.
     * 
     * @param value
     * the value to be converted
     * @return The converted value that was passed to this method.
     */
    protected Object convertcharEncodingValue(Object value)
    {
        return value;
    }
    /**
     * Convert method for a field String description.
     * 
     * @param value
     * the value to be converted
     * @return The converted value that was passed to this method.
     */
    protected Object convertdescriptionValue(Object value)
    {
        return value;
    }
    /**
     * Convert method for a field TWUUID assetUuid.
     * 
     * @param value
     * the value to be converted
     * @return The converted value that was passed to this method.
     */
    protected Object convertassetUuidValue(Object value)
    {
        return value;
    }

    /**
     * Subclasses must return the View widget (i.e., the a subclass of AbstractTWEditorView class) that contains the
     * editor widgets that will call the {@link #propertyHasChanged(com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor, Object, Object)}
     * method whenever their values change.
     * 
     * @return The widget that contains the editor elements for editing the properties of this bean.
     */
    protected abstract PropertyView getPropertyView();

    /**
     * Registers this controller to be notified of changes in the editor widgets of the view so it can update the
     * model through an operation.
     */
    @UIThread
    protected void addViewListeners()
    {
        // Must run after the view is created, since getPropertyView() returns null before that.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /**
     * Sets the bean objects for this editor
     * 
     * @param managedAsset
     * the value for the property managedAsset
     */
    protected void setBeans(ManagedAsset managedAsset)
    {
        set_managedAsset(managedAsset);
    }

    /**
     * Sets the value of the field managedAsset to the specified newManagedAsset. This method is used instead of
     * directly accessing the field so that the subclass can add methods to deal with the new value.
     * 
     * @param newManagedAsset
     * the new value
     */
    @UIThread
    public void set_managedAsset(ManagedAsset newManagedAsset)
    {
        // The controller field is set first, then the view; the cast assumes the view extends
        // ManagedAssetEditorViewAG.
        this.managedAsset = newManagedAsset;
        ((ManagedAssetEditorViewAG) getPropertyView()).set_managedAsset(newManagedAsset);
    }

    /**
     * This method is triggered whenever one of the child editors has changed its value.
     * 
     * @param evt
     * the event that has occurred
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Assumes every property change comes from a TWPropertyEditor; any other source throws
        // ClassCastException.
        TWPropertyEditor source = (TWPropertyEditor)evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);
    }

    /** When list has added a member row. */
    public void propertyMemberAddRequested(PropertyListEvent event)
    {
        // The asset has no list properties, so the list events are only logged.
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberAddRequested(" + event + ")");
        }
    }

    /** When list has removed a member row. */
    public void propertyMemberRemoveRequested(PropertyListEvent event)
    {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberRemoveRequested(" + event + ")");
        }
    }

    /** When list has moved down a member row. */
    public void propertyMemberMoveDownRequested(PropertyListEvent event)
    {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberMoveDownRequested(" + event + ")");
        }
    }

    /** When list has moved up a member row. */
    public void propertyMemberMoveUpRequested(PropertyListEvent event)
    {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberMoveUpRequested(" + event + ")");
        }
    }

    /**
     * Fetches the model object from the PropertyEditor, as some editors need to be wrapped in a special model for ordering, etc.
     * 
     * @param property
     * the property editor we are editing
     * @return
     * the unwrapped model object
     */
    public Object getPropertyModelObject(TWPropertyEditor property) {
        // Returns the editor's data unchanged; nothing here is wrapped.
        return property.getData();
    }
}
