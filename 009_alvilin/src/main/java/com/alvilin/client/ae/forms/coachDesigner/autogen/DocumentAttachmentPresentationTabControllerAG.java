/*
 * Turns edits made in a property view into undoable model changes. addViewListeners registers this
 * controller on the view, so each editor's property change reaches propertyChange and then
 * propertyHasChanged. That method matches the editor's name against the nine EDITOR_ constants,
 * passes both values through the matching convert hook, wraps them in a ChangePropertyOperation on
 * the editor's data and property name, and hands it to performOperation. setBeans and the set_
 * methods store the two bean objects and forward them to the view, which must be a
 * DocumentAttachmentPresentationTabViewAG. Property-list requests are only logged.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.coachDesigner.AbstractCoachDesignerTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.schema.coachdesigner.DisplayProperties;
import com.alvilin.schema.coachdesigner.UploadProperties;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Generated base class for abstract DocumentAttachmentPresentationTabController. This class defines the API required for
 * the abstract subclass.
 * 
 * @exclude
 */
public abstract class DocumentAttachmentPresentationTabControllerAG extends AbstractCoachDesignerTabController implements PropertyChangeListener,
                PropertyListEventListener
{
    private static final Logger log = Logger.getLogger(DocumentAttachmentPresentationTabControllerAG.class);
    /**
     * beans fields
     */
    protected DisplayProperties displayProperties;
    /**
     * Holds the value last passed to set_uploadProperties; displayProperties is kept the same way,
     * and each setter also pushes its bean into the view.
     */
    protected UploadProperties uploadProperties;
    //optimization for propertyHasChanged method
    protected static final String EDITOR_ASSOCIATEWITHPROCESSINSTANCE = "associateWithProcessInstance";
    /**
     * propertyHasChanged compares these strings with editor.getName(), so each must equal the name
     * the view gives its editor, or that editor's changes fall into the warning branch and are
     * dropped.
     */
    protected static final String EDITOR_MATCHINGMODE = "matchingMode";
    protected static final String EDITOR_MATCHINGPROPERTIES = "matchingProperties";
    protected static final String EDITOR_ENABLED = "enabled";
    protected static final String EDITOR_DEFAULTNAME = "defaultName";
    protected static final String EDITOR_USEREDITABLE = "userEditable";
    protected static final String EDITOR_ADDPROPERTIES = "addProperties";
    protected static final String EDITOR_ATTACHEDPROPERTIES = "attachedProperties";
    protected static final String EDITOR_HIDEINPORTAL = "hideInPortal";


    /**
     * It is possible that a subclass doesn't want a particular bean represented as a property in the underlying XML
     * document even though it is represented in the UI - in this case we simply use the value from the property editor
     * itself. It is up to the subclass to ensure that this happens appropriately.
     */
    @SuppressWarnings("unused")
    protected Object convertassociateWithProcessInstanceValue(Object value)
    {
        // Identity by default; whatever an override returns becomes the old or new value recorded
        // in the ChangePropertyOperation, and so is what gets written to the model for this
        // editor.
        return value;
    }
    
    @SuppressWarnings("unused")
    protected Object convertmatchingModeValue(Object value)
    {
        return value;
    }
    
    @SuppressWarnings("unused")
    protected Object convertmatchingPropertiesValue(Object value)
    {
        return value;
    }
    
    @SuppressWarnings("unused")
    protected Object convertenabledValue(Object value)
    {
        return value;
    }
    
    @SuppressWarnings("unused")
    protected Object convertdefaultNameValue(Object value)
    {
        return value;
    }
    
    @SuppressWarnings("unused")
    protected Object convertuserEditableValue(Object value)
    {
        return value;
    }
    
    @SuppressWarnings("unused")
    protected Object convertaddPropertiesValue(Object value)
    {
        return value;
    }
    
    @SuppressWarnings("unused")
    protected Object convertattachedPropertiesValue(Object value)
    {
        return value;
    }
    
    @SuppressWarnings("unused")
    protected Object converthideInPortalValue(Object value)
    {
        return value;
    }

    /**
     * Builds at most one operation for the change and runs it; an editor that is not recognised
     * produces only a log warning.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        // Stays null unless an editor name matches and that editor has a property name; null
        // selects the warning branch below.
        ChangePropertyOperation command = null;
        if (log.isDebugEnabled())
        {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        }
        // Covers conversion, operation construction and performOperation, so a failure in any of
        // them reaches the plugin handler instead of the editor that fired the change.
        try
        {
            //optimization: use precomputed names instead of editor.getName().equals(XXXX)
            if (DocumentAttachmentPresentationTabControllerAG.EDITOR_ASSOCIATEWITHPROCESSINSTANCE.equals(editor.getName())
								&& editor.getPropertyName() != null)
            {
                // Both sides go through the same hook, so the operation records old and new values
                // in the same form.
                oldValue = convertassociateWithProcessInstanceValue(oldValue);
                newValue = convertassociateWithProcessInstanceValue(newValue);

                // Example: an editor named "defaultName" changing from "a" to "b" yields an
                // operation on editor.getData() for editor.getPropertyName() with old "a" and new
                // "b", because the default hook returns its argument unchanged.
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            // Plain if rather than else-if; since the constants are all different, at most one
            // branch can assign command.
            if (DocumentAttachmentPresentationTabControllerAG.EDITOR_MATCHINGMODE.equals(editor.getName())
								&& editor.getPropertyName() != null)
            {
                oldValue = convertmatchingModeValue(oldValue);
                newValue = convertmatchingModeValue(newValue);

                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (DocumentAttachmentPresentationTabControllerAG.EDITOR_MATCHINGPROPERTIES.equals(editor.getName())
								&& editor.getPropertyName() != null)
            {
                oldValue = convertmatchingPropertiesValue(oldValue);
                newValue = convertmatchingPropertiesValue(newValue);

                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (DocumentAttachmentPresentationTabControllerAG.EDITOR_ENABLED.equals(editor.getName())
								&& editor.getPropertyName() != null)
            {
                oldValue = convertenabledValue(oldValue);
                newValue = convertenabledValue(newValue);

                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (DocumentAttachmentPresentationTabControllerAG.EDITOR_DEFAULTNAME.equals(editor.getName())
								&& editor.getPropertyName() != null)
            {
                oldValue = convertdefaultNameValue(oldValue);
                newValue = convertdefaultNameValue(newValue);

                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (DocumentAttachmentPresentationTabControllerAG.EDITOR_USEREDITABLE.equals(editor.getName())
								&& editor.getPropertyName() != null)
            {
                oldValue = convertuserEditableValue(oldValue);
                newValue = convertuserEditableValue(newValue);

                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (DocumentAttachmentPresentationTabControllerAG.EDITOR_ADDPROPERTIES.equals(editor.getName())
								&& editor.getPropertyName() != null)
            {
                oldValue = convertaddPropertiesValue(oldValue);
                newValue = convertaddPropertiesValue(newValue);

                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (DocumentAttachmentPresentationTabControllerAG.EDITOR_ATTACHEDPROPERTIES.equals(editor.getName())
								&& editor.getPropertyName() != null)
            {
                oldValue = convertattachedPropertiesValue(oldValue);
                newValue = convertattachedPropertiesValue(newValue);

                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (DocumentAttachmentPresentationTabControllerAG.EDITOR_HIDEINPORTAL.equals(editor.getName())
								&& editor.getPropertyName() != null)
            {
                oldValue = converthideInPortalValue(oldValue);
                newValue = converthideInPortalValue(newValue);

                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            // Reached with null when the name is unknown or the matched editor's property name is
            // null; in both cases nothing is changed in the model.
            if (command != null)
            {
                performOperation(command);
            }
            else
            {
                // Reject the property change
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");

            }
        }
        catch (Exception e)
        {
            // Any exception is passed to the plugin's handler and not rethrown, so the editor's
            // listener chain keeps running.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * This method should be differently implemented by the subclass, each returning a differently typed view (based
     * upon the view generation code the developer chose to generate).
     */
    protected abstract PropertyView getPropertyView();

    // Listeners
    @UIThread
    protected void addViewListeners()
    {
        // Registers this controller for property changes, editor events and list events; only
        // property changes lead to model operations, through propertyChange.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /**
     * Display properties are set before upload properties; each call updates both this controller
     * and the view.
     */
    protected void setBeans(DisplayProperties displayProperties, UploadProperties uploadProperties)
    {
        set_displayProperties(displayProperties);
        set_uploadProperties(uploadProperties);
    }

    @UIThread
    public void set_displayProperties(DisplayProperties displayProperties)
    {
        // The field is assigned before the view call, so it holds the new value even if the cast
        // below throws because getPropertyView returns a view of another type.
        this.displayProperties = displayProperties;
        ((DocumentAttachmentPresentationTabViewAG) getPropertyView()).set_displayProperties(displayProperties);
    }

    @UIThread
    public void set_uploadProperties(UploadProperties uploadProperties)
    {
        this.uploadProperties = uploadProperties;
        ((DocumentAttachmentPresentationTabViewAG) getPropertyView()).set_uploadProperties(uploadProperties);
    }

    /**
     * This can be trusted to be a TWPropertyEditor because it is used as the listener for custom property editors
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // The cast runs outside propertyHasChanged's try block, so an event whose source is not a
        // TWPropertyEditor throws ClassCastException to the caller rather than going to the plugin
        // handler.
        TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        // Passes the event's raw values; conversion happens inside propertyHasChanged per editor
        // name.
        propertyHasChanged(source, oldValue, newValue);
    }

    // ///////////////////////////
    // / PropertyListEventListener
    // ///////////////////////////
    public void propertyMemberAddRequested(PropertyListEvent event)
    {
        // Add, remove and move requests are only traced at debug level; none of these callbacks
        // changes the beans or creates an operation.
        if (log.isDebugEnabled())
        {
            log.debug("propertyMemberAddRequested(" + event + ")");
        }
    }

    public void propertyMemberRemoveRequested(PropertyListEvent event)
    {
        if (log.isDebugEnabled())
        {
            log.debug("propertyMemberRemoveRequested(" + event + ")");
        }
    }

    public void propertyMemberMoveDownRequested(PropertyListEvent event)
    {
        if (log.isDebugEnabled())
        {
            log.debug("propertyMemberMoveDownRequested(" + event + ")");
        }
    }

    public void propertyMemberMoveUpRequested(PropertyListEvent event)
    {
        if (log.isDebugEnabled())
        {
            log.debug("propertyMemberMoveUpRequested(" + event + ")");
        }
    }

    /**
     * Returns the model object edited by the given property editor.
     */
    public Object getPropertyModelObject(TWPropertyEditor property)
    {
        // Returns the editor's data, the same object propertyHasChanged uses as the target of its
        // ChangePropertyOperation.
        return property.getData();
    }

}
