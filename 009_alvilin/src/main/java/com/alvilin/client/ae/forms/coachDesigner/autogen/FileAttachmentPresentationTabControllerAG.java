/*
 * Turns edits made in a file-attachment property sheet into ChangePropertyOperation commands. The
 * controller registers itself on the view for property changes, editor events and list events.
 * Each property change arrives in propertyChange and goes to propertyHasChanged, which matches it
 * by editor name, passes it through an overridable conversion hook and runs it through
 * performOperation. set_attachment keeps the controller's attachment field and the view's
 * displayed object in step, so getPropertyView must return a FileAttachmentPresentationTabViewAG.
 * List add, remove and move requests are only logged.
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
import com.alvilin.schema.coachdesigner.FileAttachmentDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class FileAttachmentPresentationTabControllerAG extends AbstractCoachDesignerTabController 
	implements PropertyChangeListener, PropertyListEventListener
{
    private static final Logger log = Logger.getLogger(FileAttachmentPresentationTabControllerAG.class);

    /**
     * Controlled object, modified by this controller.
     */
    protected FileAttachmentDocument.FileAttachment attachment;

    // PropertyEditor names
    protected static final String EDITOR_FILE = "File";
    protected static final String EDITOR_ANCHORTEXT = "anchorText";

    /**
     * Both name checks always run, but the two editor names differ, so at most one builds the
     * command. For the view's File editor, named "File" with property name "reference", a change
     * from a to b yields ChangePropertyOperation(editor data, "reference", a, b). The editor must
     * be non-null, because its name is read before the try.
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
            //FileAttachment property 
                                                                                     
            if (EDITOR_FILE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
				// Old and new values pass through the same hook, so the operation records both in
				// one form. An editor with a matching name but no property name skips this block
				// and ends in the warning below.
				oldValue = convertFileValue(oldValue);
				newValue = convertFileValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.
                	getPropertyName(), oldValue, newValue);
            }
                                                                                     
            if (EDITOR_ANCHORTEXT.equals(editor.getName()) && editor.getPropertyName() != null)
            {
				oldValue = convertanchorTextValue(oldValue);
				newValue = convertanchorTextValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.
                	getPropertyName(), oldValue, newValue);
            }
            
            // Null here means no editor name matched, or the match had no property name, so
            // nothing is performed.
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
            // Failures from a conversion hook, from building the operation or from
            // performOperation are reported to the plugin instead of propagating back to the
            // editor that fired the event.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Identity by default; override to map between the editor's value and the stored property
     * value.
     */
    protected Object convertFileValue(Object value) { return value; }
    protected Object convertanchorTextValue(Object value) { return value; }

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
     * @param attachment The selected business object.
     */
    protected void setBeans(FileAttachmentDocument.FileAttachment attachment)
    {
        set_attachment(attachment);
    }
    
    @UIThread
    public void set_attachment(FileAttachmentDocument.FileAttachment attachment)
    {
        // The cast throws ClassCastException unless the view is a
        // FileAttachmentPresentationTabViewAG. That view then sets the attachment as data on its
        // File and anchorText editors, if they have been created.
        this.attachment = attachment;
        ((FileAttachmentPresentationTabViewAG)getPropertyView()).
            set_attachment(attachment);
    }
    

    public void propertyChange(PropertyChangeEvent evt)
    {
        // Only events fired by a TWPropertyEditor are expected. Any other source throws
        // ClassCastException here, outside the try in propertyHasChanged.
        TWPropertyEditor source = (TWPropertyEditor) evt.getSource();

        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        
        // delegate to convenience method
        propertyHasChanged(source, oldValue, newValue);
    }


    public void propertyMemberAddRequested(PropertyListEvent event)
    {
        // List events only produce debug output; no operation is created for add, remove or move
        // requests.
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
		// For the view's File and anchorText editors, this is the attachment last passed to
		// set_attachment, because the view sets it as each editor's data.
		return(property.getData());
	}
}
