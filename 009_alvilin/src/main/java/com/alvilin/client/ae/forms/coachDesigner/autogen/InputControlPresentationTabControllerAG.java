/*
 * Turns edits made in the input-text presentation tab's property view into undoable
 * property-change operations. addViewListeners registers this controller on the view. Each
 * PropertyChangeEvent then goes to propertyHasChanged, which finds the editor by name, passes the
 * old and new values through overridable conversion hooks, and runs a ChangePropertyOperation on
 * the editor's data object. setBeans and set_inputText store the bound InputText and push it to
 * the view. Property-list add, remove and move requests are only logged.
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
import com.alvilin.schema.coachdesigner.InputTextDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class InputControlPresentationTabControllerAG extends AbstractCoachDesignerTabController implements PropertyChangeListener, PropertyListEventListener
{
    private static final Logger log = Logger.getLogger(InputControlPresentationTabControllerAG.class);


    // Coach-level, Root Document Element
    protected InputTextDocument.InputText inputText;

    /**
     * These are compared with TWPropertyEditor.getName() in propertyHasChanged to choose a
     * conversion hook.
     */
    protected static final String EDITOR_LINES = "Lines";

    protected static final String EDITOR_FORMAT = "Format";

    protected static final String EDITOR_MAXLENGTH = "Maxlength";

    protected static final String EDITOR_AUTOCOMPLETESERVICEREF = "autoCompleteServiceRef";

    /**
     * The four names are distinct, so at most one block sets command. An editor with another name,
     * or with a null property name, produces no operation and only a warning. For example, a
     * "Maxlength" editor changing from 10 to 20 gets both values passed through
     * convertMaxlengthValue and then one operation on its data.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        ChangePropertyOperation command = null;

        if (log.isDebugEnabled())
        {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        }

        try
        {
            if ( EDITOR_LINES.equals(editor.getName()) &&
                     editor.getPropertyName() != null )
            {
                oldValue = convertLinesValue(oldValue);
                newValue = convertLinesValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(),
                                                          oldValue, newValue);
            }

            if ( EDITOR_FORMAT.equals(editor.getName()) &&
                     editor.getPropertyName() != null )
            {
                oldValue = convertFormatValue(oldValue);
                newValue = convertFormatValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(),
                                                          oldValue, newValue);
            }

            if ( EDITOR_MAXLENGTH.equals(editor.getName()) &&
                     editor.getPropertyName() != null )
            {
                oldValue = convertMaxlengthValue(oldValue);
                newValue = convertMaxlengthValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(),
                                                          oldValue, newValue);
            }

            if ( EDITOR_AUTOCOMPLETESERVICEREF.equals(editor.getName()) &&
                     editor.getPropertyName() != null )
            {
                oldValue = convertautoCompleteServiceRefValue(oldValue);
                newValue = convertautoCompleteServiceRefValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(),
                                                          oldValue, newValue);
            }

            // With no matching editor nothing is performed, so the model is left unchanged.
            if ( command != null )
            {
                performOperation(command);
            }
            else
            {
                log.warn("propertyHasChanged received change from editor " + editor.getName() +
                        " that it is not prepared to handle");
            }
        }
        catch ( Exception e )
        {
            // Any exception from a conversion hook, from building the operation or from running it
            // goes to the plugin's handler and is not passed back to the view that fired the
            // event.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Override to return a converted value for Lines.
     */
    protected Object convertLinesValue(Object value)
    {
        // The default returns the value unchanged. The same is true of the other three hooks, so
        // the operation gets the editor's values as they were received.
        return value;
    }

    /**
     * Override to return a converted value for Format.
     */
    protected Object convertFormatValue(Object value)
    {
        return value;
    }

    /**
     * Override to return a converted value for Maxlength.
     */
    protected Object convertMaxlengthValue(Object value)
    {
        return value;
    }

    /**
     * Override to return a converted value for autoCompleteServiceRef.
     */
    protected Object convertautoCompleteServiceRefValue(Object value)
    {
        return value;
    }





    /**
     * Every listener registration and the bean push in set_inputText go through this view.
     */
    protected abstract PropertyView getPropertyView();

    /**
     * Registers this controller for property changes, editor events and list events. Only property
     * changes lead to model updates.
     */
    @UIThread
    protected void addViewListeners()
    {
       	getPropertyView().addPropertyChangeListener(this);
       	getPropertyView().addPropertyEditorEventListener(this);
    	getPropertyView().addPropertyListEventListener(this);

    }

    protected void setBeans(InputTextDocument.InputText inputText)
    {
        set_inputText(inputText);
    }

    @UIThread
    public void set_inputText(InputTextDocument.InputText inputText)
    {
        // The view from getPropertyView is cast, so it must be an
        // InputControlPresentationTabViewAG or a ClassCastException is thrown.
        this.inputText = inputText;
        ((InputControlPresentationTabViewAG)getPropertyView()).set_inputText(inputText);
    }

    // End: Coach-level document, Root Document Element
    
    // PropertyChangeListener
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        Object oldValue;
        Object newValue;

        // The cast assumes that every event source is a TWPropertyEditor, which holds for the
        // editors of the view registered in addViewListeners.
        TWPropertyEditor source = (TWPropertyEditor)evt.getSource();


        oldValue = evt.getOldValue();

        newValue = evt.getNewValue();

        propertyHasChanged(source, oldValue, newValue);
    }
    // End: PropertyChangeListener


    // PropertyListEventListener
    public void propertyMemberAddRequested(PropertyListEvent event)
    {
        // List edit requests are only logged, and the model is not changed.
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
    // End: PropertyListEventListener


    public Object getPropertyModelObject(TWPropertyEditor property)
    {
        // The editor's data object is returned as the model behind the property, which is the same
        // object propertyHasChanged changes.
        return property.getData();
    }

}
