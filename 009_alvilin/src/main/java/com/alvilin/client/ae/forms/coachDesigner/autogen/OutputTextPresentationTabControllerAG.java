/*
 * Turns edits in a property sheet for an output-text widget into ChangePropertyOperation commands
 * run through performOperation. A subclass supplies getPropertyView, and addViewListeners
 * subscribes this controller to it. setBeans stores the output-text bean and a dynamic-option bean
 * and passes them on to the view. On each change event, propertyHasChanged matches the editor's
 * name against four EDITOR_ constants, converts both values through an overridable hook, and
 * builds one operation on the editor's data object. Requests to change a list are only logged.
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
import com.alvilin.schema.coachdesigner.DynamicOptionDocument;
import com.alvilin.schema.coachdesigner.OutputTextDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Controller base for the output text presentation tab; turns editor changes
 * into property change operations.
 */

public abstract class OutputTextPresentationTabControllerAG
            extends AbstractCoachDesignerTabController
                implements PropertyChangeListener, PropertyListEventListener
{
    /**
     * Guarded by isDebugEnabled in the debug calls, so their messages are only built when debug
     * logging is on.
     */
    private static final Logger
            log = Logger.getLogger(OutputTextPresentationTabControllerAG.class);
    
    /**
     * Bean currently shown by the tab, written by set_outputText together with the view.
     */
    protected OutputTextDocument.OutputText
            outputText;
    protected DynamicOptionDocument.DynamicOption
            dynBinding;
    /**
     * Matched against TWPropertyEditor.getName(); an editor whose name is not one of these four
     * constants gets only a warning.
     */
    protected static final String
            EDITOR_FORMAT =
                    "Format";
    protected static final String
            EDITOR_WIDGETBASEDON =
                    "WidgetBasedOn";
    protected static final String
            EDITOR_CONTROLID =
                    "ControlId";
    protected static final String
            EDITOR_SRCSERVICEREF =
                    "srcServiceRef";
    
    
    /**
     * Since the four names differ, at most one branch sets command. An editor named "ControlId"
     * with a non-null property name takes only the third branch, through convertControlIdValue.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue,
                                      Object newValue)
    {
        ChangePropertyOperation
                command = null;

        // Logs the values as received, before any conversion reassigns them.
        if (log.isDebugEnabled())
        {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" +
                      oldValue + ", newValue=" + newValue);
        }
        try
        {
            // The property name is required because it names the property the operation sets on
            // editor.getData().
            if (EDITOR_FORMAT.equals(editor.getName()) &&
                editor.getPropertyName() != null)
            {
                oldValue = convertFormatValue(oldValue);
                newValue = convertFormatValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),
                                                      editor.getPropertyName(),
                                                      oldValue, newValue);
            }
            
            if (EDITOR_WIDGETBASEDON.equals(editor.getName()) &&
                editor.getPropertyName() != null)
            {
                oldValue = convertWidgetBasedOnValue(oldValue);
                newValue = convertWidgetBasedOnValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),
                                                      editor.getPropertyName(),
                                                      oldValue, newValue);
            }
            
            if (EDITOR_CONTROLID.equals(editor.getName()) &&
                editor.getPropertyName() != null)
            {
                oldValue = convertControlIdValue(oldValue);
                newValue = convertControlIdValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),
                                                      editor.getPropertyName(),
                                                      oldValue, newValue);
            }
            
            if (EDITOR_SRCSERVICEREF.equals(editor.getName()) &&
                editor.getPropertyName() != null)
            {
                oldValue = convertsrcServiceRefValue(oldValue);
                newValue = convertsrcServiceRefValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),
                                                      editor.getPropertyName(),
                                                      oldValue, newValue);
            }
            
            // Only a matched editor with a property name leads to performOperation; every other
            // case ends in the warning.
            if (command != null)
            {
                performOperation(command);
            }
            else
            {
                log.warn("propertyHasChanged received change from editor " +
                         editor.getName() +
                         " that it is not prepared to handle");
            }
        }
        catch (Exception e)
        {
            // Any failure in a conversion, in building the operation or in performOperation goes
            // to the plugin handler and is not rethrown, so the model is left unchanged.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * These hooks return their argument unchanged unless a subclass overrides them for its own
     * editor.
     */
    protected Object convertFormatValue(Object value)
    {
        return value;
    }

    protected Object convertWidgetBasedOnValue(Object value)
    {
        return value;
    }

    protected Object convertControlIdValue(Object value)
    {
        return value;
    }

    protected Object convertsrcServiceRefValue(Object value)
    {
        return value;
    }


    // Abstract methods and their invocations

    protected abstract PropertyView getPropertyView();

    /**
     * Add listeners for property changes from the view
     */
    @UIThread
    protected void addViewListeners()
    {
        // The view delivers changes to propertyChange and list requests to the four list callbacks
        // below.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }



    /**
     * Set the beans for this controller and its view
     */
    protected void setBeans(
                          OutputTextDocument.OutputText
                                  outputText,
                          DynamicOptionDocument.DynamicOption
                                  dynBinding
                         )
    {
        // outputText is set before dynBinding, and each setter updates the view at once.
        set_outputText(
                            outputText
                           );
        set_dynBinding(
                            dynBinding
                           );
    }

    /*
     * Set the bean for view property
     */
    @UIThread
    public void set_outputText(OutputTextDocument.OutputText
                                    outputText)
    {
        // Assigned before the cast, so the field still changes if the view is not an
        // OutputTextPresentationTabViewAG and the cast throws.
        this.outputText = outputText;
        ((OutputTextPresentationTabViewAG) getPropertyView()).
            set_outputText(outputText);
    }
    
    /*
     * Set the bean for view property
     */
    @UIThread
    public void set_dynBinding(DynamicOptionDocument.DynamicOption
                                    dynBinding)
    {
        this.dynBinding = dynBinding;
        ((OutputTextPresentationTabViewAG) getPropertyView()).
            set_dynBinding(dynBinding);
    }
    


    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // A non-TWPropertyEditor source fails here, before the try in propertyHasChanged, so the
        // plugin handler does not see it.
        TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
        Object        oldValue = evt.getOldValue();
        Object        newValue = evt.getNewValue();

        propertyHasChanged(source, oldValue, newValue);
    }

    // ----  PropertyListEventListener

    public void propertyMemberAddRequested(PropertyListEvent event)
    {
        // The list callbacks leave the beans untouched and only write a debug line.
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
     * Returns the data object of the given editor
     */
    public Object getPropertyModelObject(TWPropertyEditor property)
    {
        // The same object propertyHasChanged uses as the target of its operation.
        return property.getData();
    }
}
