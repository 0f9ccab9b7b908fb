/*
 * Turns edits made in a form property sheet into ChangePropertyOperation commands for three
 * editors, named FormTitle, CssOverrideReference and JsInclude. The controller registers itself on
 * the view for property changes, editor events and list events. Each property change flows from
 * propertyChange into propertyHasChanged, which picks the editor by name, converts old and new
 * values through a per-editor hook and runs the result through performOperation. set_form stores
 * the form and pushes it to the view, which must be a FormViewAG. List requests only produce debug
 * output.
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
import com.alvilin.schema.coachdesigner.FormDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class FormControllerAG extends AbstractCoachDesignerTabController 
	implements PropertyChangeListener, PropertyListEventListener
{
    private static final Logger log = Logger.getLogger(FormControllerAG.class);

    /**
     * Controlled object, modified by this controller.
     */
    protected FormDocument.Form form;

    // PropertyEditor names
    protected static final String EDITOR_FORMTITLE = "FormTitle";
    protected static final String EDITOR_CSSOVERRIDEREFERENCE = "CssOverrideReference";
    protected static final String EDITOR_JSINCLUDE = "JsInclude";

    /**
     * The three name checks are independent ifs, but since the names differ at most one assigns
     * the command. For example, an editor named "JsInclude" with property name "src" turns a
     * change from x to y into ChangePropertyOperation(editor data, "src", x, y). An editor named
     * "JsInclude" with a null property name builds nothing and reaches the warning. The editor
     * must be non-null, because its name is read before the try.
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
            //Form property 
                                                                                     
            if (EDITOR_FORMTITLE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
				// The same hook converts both the old and the new value, so the recorded operation
				// holds them in one form.
				oldValue = convertFormTitleValue(oldValue);
				newValue = convertFormTitleValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.
                	getPropertyName(), oldValue, newValue);
            }
                                                                                     
            if (EDITOR_CSSOVERRIDEREFERENCE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
				oldValue = convertCssOverrideReferenceValue(oldValue);
				newValue = convertCssOverrideReferenceValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.
                	getPropertyName(), oldValue, newValue);
            }
                                                                                     
            if (EDITOR_JSINCLUDE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
				oldValue = convertJsIncludeValue(oldValue);
				newValue = convertJsIncludeValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.
                	getPropertyName(), oldValue, newValue);
            }
            
            // Null means no editor name matched, or the matching editor lacked a property name, so
            // only a warning is logged.
            if (command != null)
            {
                performOperation(command);
            }
            else
            {
                log.warn("propertyHasChanged received change from editor " + editor.getName() +
					" that it is not prepared to handle");
            }
        }
        catch (Exception e)
        {
            // Any exception from a conversion hook, from the operation's construction or from
            // performOperation goes to the plugin's handler rather than back to the firing editor.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Each of the three hooks returns its input unchanged unless overridden.
     */
    protected Object convertFormTitleValue(Object value) { return value; }
    protected Object convertCssOverrideReferenceValue(Object value) { return value; }
    protected Object convertJsIncludeValue(Object value) { return value; }

    /**
     * 
     * @return the property sheet's view.
     */
    protected abstract PropertyView getPropertyView();

    /**
     * Utility method to add property view listeners.
     */
    @UIThread
    protected void addViewListeners()
    {
        // Registers this controller for all three event kinds, so getPropertyView must already
        // return a view when this is called.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }
    
    /**
     * Just a convenience method to interface with the selection controllers.   
     * @param form The selected business object.
     */
    protected void setBeans(FormDocument.Form form)
    {
        set_form(form);
    }
    
    @UIThread
    public void set_form(FormDocument.Form form)
    {
        // The field is assigned first. The cast then throws ClassCastException if the property
        // view is not a FormViewAG.
        this.form = form;
        ((FormViewAG)getPropertyView()).
            set_form(form);
    }
    

    public void propertyChange(PropertyChangeEvent evt)
    {
        // The event source must be a TWPropertyEditor. Otherwise the cast throws here, outside
        // propertyHasChanged's try, so the plugin handler never sees it.
        TWPropertyEditor source = (TWPropertyEditor) evt.getSource();

        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        
        // delegate to convenience method
        propertyHasChanged(source, oldValue, newValue);
    }


    public void propertyMemberAddRequested(PropertyListEvent event)
    {
        // Add, remove and move requests from property lists change nothing here; each only logs
        // the event at debug level.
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
     * 
     * @return property object that is edited by that editor.
     */
	public Object getPropertyModelObject(TWPropertyEditor property) {
		// Returns whatever object the editor was given as data, which is the object
		// ChangePropertyOperation receives in propertyHasChanged.
		return(property.getData());
	}
}
