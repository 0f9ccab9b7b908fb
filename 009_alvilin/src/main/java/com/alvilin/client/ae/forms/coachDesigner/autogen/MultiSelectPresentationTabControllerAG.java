/*
 * Turns edits in a property sheet for a multiple-select widget into ChangePropertyOperation
 * commands run through performOperation. A subclass supplies getPropertyView. addViewListeners
 * registers this controller on that view, and setBeans stores the multiple-select bean and the
 * dynamic-option bean in fields and passes them on to the view. When an editor fires a change,
 * propertyChange unpacks the event, and propertyHasChanged matches the editor's name against the
 * EDITOR_ constants. It passes both values through the matching convert hook and builds one
 * operation on the editor's data object. List add, remove and move requests are only logged.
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
import com.alvilin.schema.coachdesigner.MultipleSelectDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Controller base for the multi-select presentation tab; turns editor changes
 * into property change operations.
 */

public abstract class MultiSelectPresentationTabControllerAG
            extends AbstractCoachDesignerTabController
                implements PropertyChangeListener, PropertyListEventListener
{
    /**
     * Shared by all instances; debug output is guarded by isDebugEnabled so the message strings
     * are only built when debug logging is on.
     */
    private static final Logger
            log = Logger.getLogger(MultiSelectPresentationTabControllerAG.class);
    
    /**
     * Bean currently shown by the tab; written by set_multiSelect, which also hands the same
     * reference to the view.
     */
    protected MultipleSelectDocument.MultipleSelect
            multiSelect;
    /**
     * Dynamic-option bean kept alongside multiSelect; written by set_dynBinding in the same way.
     */
    protected DynamicOptionDocument.DynamicOption
            dynBinding;
    /**
     * These constants are compared with TWPropertyEditor.getName() in propertyHasChanged, so each
     * must equal the name the view gives its editor; a name matching none of them leads to the
     * warning branch.
     */
    protected static final String
            EDITOR_WIDGETTYPE =
                    "WidgetType";
    protected static final String
            EDITOR_WIDGETDESC =
                    "WidgetDesc";
    protected static final String
            EDITOR_WIDGETSIZE =
                    "WidgetSize";
    protected static final String
            EDITOR_WIDGETORIENTATION =
                    "WidgetOrientation";
    protected static final String
            EDITOR_MANUALDATA =
                    "ManualData";
    protected static final String
            EDITOR_HASDYNBINDING =
                    "HasDynBinding";
    protected static final String
            EDITOR_DYN_BINDING =
                    "Dyn_Binding";
    protected static final String
            EDITOR_VALUEBINDING =
                    "ValueBinding";
    protected static final String
            EDITOR_DISPLAYBINDING =
                    "DisplayBinding";
    
    
    /**
     * Builds at most one operation, because the constants are distinct and a single editor name
     * can match only one of them. For example, an editor named "WidgetSize" with a non-null
     * property name takes only the third branch, and both of its values go through
     * convertWidgetSizeValue.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue,
                                      Object newValue)
    {
        // Stays null when no name matches or the matching editor has no property name, and that
        // null is what selects the warning below.
        ChangePropertyOperation
                command = null;

        // Logs the raw values, because the conversions further down reassign the parameters only
        // after this point.
        if (log.isDebugEnabled())
        {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" +
                      oldValue + ", newValue=" + newValue);
        }
        try
        {
            // A non-null property name is needed because it becomes the property the operation
            // changes on editor.getData().
            if (EDITOR_WIDGETTYPE.equals(editor.getName()) &&
                editor.getPropertyName() != null)
            {
                // Both old and new values are converted so the operation carries the same kind of
                // value in each direction.
                oldValue = convertWidgetTypeValue(oldValue);
                newValue = convertWidgetTypeValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),
                                                      editor.getPropertyName(),
                                                      oldValue, newValue);
            }
            
            if (EDITOR_WIDGETDESC.equals(editor.getName()) &&
                editor.getPropertyName() != null)
            {
                oldValue = convertWidgetDescValue(oldValue);
                newValue = convertWidgetDescValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),
                                                      editor.getPropertyName(),
                                                      oldValue, newValue);
            }
            
            if (EDITOR_WIDGETSIZE.equals(editor.getName()) &&
                editor.getPropertyName() != null)
            {
                oldValue = convertWidgetSizeValue(oldValue);
                newValue = convertWidgetSizeValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),
                                                      editor.getPropertyName(),
                                                      oldValue, newValue);
            }
            
            if (EDITOR_WIDGETORIENTATION.equals(editor.getName()) &&
                editor.getPropertyName() != null)
            {
                oldValue = convertWidgetOrientationValue(oldValue);
                newValue = convertWidgetOrientationValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),
                                                      editor.getPropertyName(),
                                                      oldValue, newValue);
            }
            
            if (EDITOR_MANUALDATA.equals(editor.getName()) &&
                editor.getPropertyName() != null)
            {
                oldValue = convertManualDataValue(oldValue);
                newValue = convertManualDataValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),
                                                      editor.getPropertyName(),
                                                      oldValue, newValue);
            }
            
            if (EDITOR_HASDYNBINDING.equals(editor.getName()) &&
                editor.getPropertyName() != null)
            {
                oldValue = convertHasDynBindingValue(oldValue);
                newValue = convertHasDynBindingValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),
                                                      editor.getPropertyName(),
                                                      oldValue, newValue);
            }
            
            if (EDITOR_DYN_BINDING.equals(editor.getName()) &&
                editor.getPropertyName() != null)
            {
                oldValue = convertDyn_BindingValue(oldValue);
                newValue = convertDyn_BindingValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),
                                                      editor.getPropertyName(),
                                                      oldValue, newValue);
            }
            
            if (EDITOR_VALUEBINDING.equals(editor.getName()) &&
                editor.getPropertyName() != null)
            {
                oldValue = convertValueBindingValue(oldValue);
                newValue = convertValueBindingValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),
                                                      editor.getPropertyName(),
                                                      oldValue, newValue);
            }
            
            if (EDITOR_DISPLAYBINDING.equals(editor.getName()) &&
                editor.getPropertyName() != null)
            {
                oldValue = convertDisplayBindingValue(oldValue);
                newValue = convertDisplayBindingValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),
                                                      editor.getPropertyName(),
                                                      oldValue, newValue);
            }
            
            // The operation is run only after all the name tests, so the command from the single
            // matching branch is the one performed.
            if (command != null)
            {
                performOperation(command);
            }
            else
            {
                // Reached when the editor name is unknown or its property name is null; the change
                // is dropped without raising an error.
                log.warn("propertyHasChanged received change from editor " +
                         editor.getName() +
                         " that it is not prepared to handle");
            }
        }
        catch (Exception e)
        {
            // Any exception from a conversion, from building the operation or from
            // performOperation is passed to the plugin's handler instead of the caller, and the
            // change is not applied.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Each convert hook returns its input unchanged; a subclass overrides one to reshape that
     * editor's values before they reach the model.
     */
    protected Object convertWidgetTypeValue(Object value)
    {
        return value;
    }

    protected Object convertWidgetDescValue(Object value)
    {
        return value;
    }

    protected Object convertWidgetSizeValue(Object value)
    {
        return value;
    }

    protected Object convertWidgetOrientationValue(Object value)
    {
        return value;
    }

    protected Object convertManualDataValue(Object value)
    {
        return value;
    }

    protected Object convertHasDynBindingValue(Object value)
    {
        return value;
    }

    protected Object convertDyn_BindingValue(Object value)
    {
        return value;
    }

    protected Object convertValueBindingValue(Object value)
    {
        return value;
    }

    protected Object convertDisplayBindingValue(Object value)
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
        // Registers the same controller three times, once for each kind of notification the view
        // sends; propertyChange and the list callbacks below are what receive them.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }



    /**
     * Set the beans for this controller and its view
     */
    protected void setBeans(
                          MultipleSelectDocument.MultipleSelect
                                  multiSelect,
                          DynamicOptionDocument.DynamicOption
                                  dynBinding
                         )
    {
        // multiSelect is set before dynBinding, and each setter updates the view right away.
        set_multiSelect(
                            multiSelect
                           );
        set_dynBinding(
                            dynBinding
                           );
    }

    /*
     * Set the bean for view property
     */
    @UIThread
    public void set_multiSelect(MultipleSelectDocument.MultipleSelect
                                    multiSelect)
    {
        // The field is assigned before the cast, so if getPropertyView does not return a
        // MultiSelectPresentationTabViewAG, the field already holds the new bean when the
        // ClassCastException is thrown.
        this.multiSelect = multiSelect;
        ((MultiSelectPresentationTabViewAG) getPropertyView()).
            set_multiSelect(multiSelect);
    }
    
    /*
     * Set the bean for view property
     */
    @UIThread
    public void set_dynBinding(DynamicOptionDocument.DynamicOption
                                    dynBinding)
    {
        this.dynBinding = dynBinding;
        ((MultiSelectPresentationTabViewAG) getPropertyView()).
            set_dynBinding(dynBinding);
    }
    


    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // This cast runs outside the try in propertyHasChanged, so an event from a source that is
        // not a TWPropertyEditor throws a ClassCastException to the caller rather than going to
        // the plugin handler.
        TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
        Object        oldValue = evt.getOldValue();
        Object        newValue = evt.getNewValue();

        propertyHasChanged(source, oldValue, newValue);
    }

    // ----  PropertyListEventListener

    public void propertyMemberAddRequested(PropertyListEvent event)
    {
        // The four list callbacks only log the event; they never change multiSelect or dynBinding.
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
        // This is the same object that propertyHasChanged uses as the target of its
        // ChangePropertyOperation.
        return property.getData();
    }
}
