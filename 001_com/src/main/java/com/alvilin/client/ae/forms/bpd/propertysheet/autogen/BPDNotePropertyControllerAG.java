/*
 * Turns edits made in a note's property sheet into model change operations. The view reports each
 * edit as a property change event. propertyChange unpacks it into propertyHasChanged, which builds
 * a ChangePropertyOperation for the documentation editor and passes it to performOperation.
 * set_noteObject keeps this controller and its view on the same note, and addViewListeners must
 * run before any edit reaches this class. List add, remove and move requests are only logged.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.bpd.model.view.BPDViewNote;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.AbstractPropertySheetController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class BPDNotePropertyControllerAG extends AbstractPropertySheetController implements PropertyChangeListener, PropertyListEventListener {

    private static final Logger log = Logger.getLogger(BPDNotePropertyControllerAG.class);

    /**
     * The note being edited. It is assigned only through set_noteObject, which also pushes the
     * same note to the view.
     */
    protected BPDViewNote noteObject;

    // constants

    protected static final String EDITOR_DOCUMENTATION = "documentation"; //$NON-NLS-1$


    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        ChangePropertyOperation command = null;

        if (log.isDebugEnabled())
        {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);}

        try {
            // Only the editor named "documentation" with a bound property is handled, which
            // matches the name and property name the view gives its documentation editor. For any
            // other editor, command stays null and the change is logged as unhandled.
            if (EDITOR_DOCUMENTATION.equals(editor.getName()) && editor.getPropertyName() != null) 
            {
                // Both values pass through the conversion hook, which returns them unchanged
                // unless a subclass overrides it.
                oldValue = convertdocumentationValue(oldValue);
                newValue = convertdocumentationValue(newValue);
                
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            
            if (command != null)
                performOperation(command);
            else
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
        }
        catch (Exception e) {
            // Failures while building or performing the operation go to the plugin's handler and
            // are not propagated to the editor that fired the event.
            AEPlugin.getAEPlugin().handleException(e);
        }

    }

    protected Object convertdocumentationValue(Object value)
    {
        return value;
    }


    protected abstract PropertyView getPropertyView();


    @UIThread
    protected void addViewListeners()
    {
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    protected void setBeans(BPDViewNote noteObject)
    {
        set_noteObject(noteObject);
        
    }

    
    @UIThread
    public void set_noteObject(BPDViewNote noteObject)
    {
        // The view is cast, so getPropertyView must return a BPDNotePropertyViewAG subclass, or
        // this throws ClassCastException before the view is updated.
        this.noteObject = noteObject;
        ((BPDNotePropertyViewAG)getPropertyView()).set_noteObject(noteObject);
    }
    
    public void propertyChange(PropertyChangeEvent evt) {
        // This assumes every event comes from a property editor. The cast runs outside the try
        // block in propertyHasChanged, so an event from another source throws to the caller.
        TWPropertyEditor source = (TWPropertyEditor)evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);
    }
    
    /**
     * List membership requests are logged at debug level and otherwise ignored, as are the remove
     * and move requests below.
     */
    public void propertyMemberAddRequested(PropertyListEvent event)
    {
        if (log.isDebugEnabled())
            log.debug("propertyMemberAddRequested(" + event + ")"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    public void propertyMemberRemoveRequested(PropertyListEvent event)
    {
        if (log.isDebugEnabled())
            log.debug("propertyMemberRemoveRequested(" + event + ")"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    public void propertyMemberMoveDownRequested(PropertyListEvent event)
    {
        if (log.isDebugEnabled())
            log.debug("propertyMemberMoveDownRequested(" + event + ")"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    public void propertyMemberMoveUpRequested(PropertyListEvent event)
    {
        if (log.isDebugEnabled())
            log.debug("propertyMemberMoveUpRequested(" + event + ")"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    public Object getPropertyModelObject(TWPropertyEditor property)
    {
        return property.getData();
    }
}
