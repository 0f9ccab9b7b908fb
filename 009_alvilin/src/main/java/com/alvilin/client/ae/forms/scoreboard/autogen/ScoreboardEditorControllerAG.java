package com.alvilin.client.ae.forms.scoreboard.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.Scoreboard;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * View controller for Scoreboard-based editors.
 */
public abstract class ScoreboardEditorControllerAG extends TWAbstractEditor implements PropertyChangeListener,
        PropertyListEventListener
{

    /** log4j logger. */
    private static final Logger    log               = Logger.getLogger(ScoreboardEditorControllerAG.class);

    protected Scoreboard            scoreboard;

    protected static final String  EDITOR_NAME       = "name";

    protected static final String  EDITOR_GUID       = "guid";

    protected static final String  EDITOR_LASTMODIFIED = "lastModified";

    protected static final String  EDITOR_DESCRIPTION = "description";

    protected static final String  EDITOR_ENABLED    = "enabled";

    protected static final String  EDITOR_TITLE      = "title";

    protected static final String  EDITOR_LAYOUTREF  = "layoutRef";

    protected static final String  EDITOR_LAYOUTPREVIEW = "layoutPreview";

    protected static final String  EDITOR_REPORTTITLE = "reportTitle";

    protected static final String  EDITOR_SCOREBOARDREPORTLINKS = "scoreboardReportLinks";

    protected static final String  EDITOR_PARTICIPANTREF = "participantRef";

    // This method allows you to modify the model when a listener receives notification of a property change from
    // within the view.
    //
    // NOTE: Use the propertyName property of the current 'editor' to determine how to cast the oldValue/newValue.
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        // This stays null unless one editor name below matches. A null command means the warning
        // branch runs instead of performOperation.
        ChangePropertyOperation command = null;

        if (log.isDebugEnabled())
        {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        }
        // The name checks are independent ifs, not else-ifs. If two names ever matched, the later
        // block would overwrite the earlier command.
        try
        {

        	// EDITOR_NAME
            if (EDITOR_NAME.equals(editor.getName()) && editor.getPropertyName() != null)
            {
            	// oldValue and newValue may be null, but we still want to create a command
                oldValue = convertnameValue(oldValue);
                // Both old and new values go through the same converter, so the operation records
                // an undo pair in matching form.
                newValue = convertnameValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

        	// EDITOR_GUID
            if (EDITOR_GUID.equals(editor.getName()) && editor.getPropertyName() != null)
            {
            	// oldValue and newValue may be null, but we still want to create a command
                oldValue = convertguidValue(oldValue);
                newValue = convertguidValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

        	// EDITOR_LASTMODIFIED
            if (EDITOR_LASTMODIFIED.equals(editor.getName()) && editor.getPropertyName() != null)
            {
            	// oldValue and newValue may be null, but we still want to create a command
                oldValue = convertlastModifiedValue(oldValue);
                newValue = convertlastModifiedValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

        	// EDITOR_DESCRIPTION
            if (EDITOR_DESCRIPTION.equals(editor.getName()) && editor.getPropertyName() != null)
            {
            	// oldValue and newValue may be null, but we still want to create a command
                oldValue = convertdescriptionValue(oldValue);
                newValue = convertdescriptionValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

        	// EDITOR_ENABLED
            if (EDITOR_ENABLED.equals(editor.getName()) && editor.getPropertyName() != null)
            {
            	// oldValue and newValue may be null, but we still want to create a command
                oldValue = convertenabledValue(oldValue);
                newValue = convertenabledValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

        	// EDITOR_TITLE
            if (EDITOR_TITLE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
            	// oldValue and newValue may be null, but we still want to create a command
                oldValue = converttitleValue(oldValue);
                newValue = converttitleValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

        	// EDITOR_LAYOUTREF
            if (EDITOR_LAYOUTREF.equals(editor.getName()) && editor.getPropertyName() != null)
            {
            	// oldValue and newValue may be null, but we still want to create a command
                oldValue = convertlayoutRefValue(oldValue);
                newValue = convertlayoutRefValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

        	// EDITOR_LAYOUTPREVIEW
            if (EDITOR_LAYOUTPREVIEW.equals(editor.getName()) && editor.getPropertyName() != null)
            {
            	// oldValue and newValue may be null, but we still want to create a command
                oldValue = convertlayoutPreviewValue(oldValue);
                newValue = convertlayoutPreviewValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

        	// EDITOR_REPORTTITLE
            if (EDITOR_REPORTTITLE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
            	// oldValue and newValue may be null, but we still want to create a command
                oldValue = convertreportTitleValue(oldValue);
                newValue = convertreportTitleValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

        	// EDITOR_SCOREBOARDREPORTLINKS
            if (EDITOR_SCOREBOARDREPORTLINKS.equals(editor.getName()) && editor.getPropertyName() != null)
            {
            	// oldValue and newValue may be null, but we still want to create a command
                oldValue = convertscoreboardReportLinksValue(oldValue);
                newValue = convertscoreboardReportLinksValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

        	// EDITOR_PARTICIPANTREF
            if (EDITOR_PARTICIPANTREF.equals(editor.getName()) && editor.getPropertyName() != null)
            {
            	// oldValue and newValue may be null, but we still want to create a command
                oldValue = convertparticipantRefValue(oldValue);
                newValue = convertparticipantRefValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            // An editor whose name matches but whose property name is null also ends up here. It
            // is logged as unhandled rather than raising an error.
            if (command != null)
            {
                performOperation(command);
            }
            else
            {
                log.warn("propertyHasChanged received change from editor " + editor.getName()
                        + " that it is not prepared to handle");
            }
        }
        catch (Exception e)
        {
            // Exceptions from converters or from performing the operation go to the plugin's
            // handler. They never propagate back to the property view that fired the event.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /** Convert the Property's oldValue or newValue for EDITOR_NAME.  Default is identity mapping. */
    protected Object convertnameValue(Object value)
    {
        // Subclasses override these hooks to turn widget values into the model's type. Each one
        // must accept null, because it is called with old values that may be null.
        return value;
    }

    /** Convert the Property's oldValue or newValue for EDITOR_GUID.  Default is identity mapping. */
    protected Object convertguidValue(Object value)
    {
        return value;
    }

    /** Convert the Property's oldValue or newValue for EDITOR_LASTMODIFIED.  Default is identity mapping. */
    protected Object convertlastModifiedValue(Object value)
    {
        return value;
    }

    /** Convert the Property's oldValue or newValue for EDITOR_DESCRIPTION.  Default is identity mapping. */
    protected Object convertdescriptionValue(Object value)
    {
        return value;
    }

    /** Convert the Property's oldValue or newValue for EDITOR_ENABLED.  Default is identity mapping. */
    protected Object convertenabledValue(Object value)
    {
        return value;
    }

    /** Convert the Property's oldValue or newValue for EDITOR_TITLE.  Default is identity mapping. */
    protected Object converttitleValue(Object value)
    {
        return value;
    }

    /** Convert the Property's oldValue or newValue for EDITOR_LAYOUTREF.  Default is identity mapping. */
    protected Object convertlayoutRefValue(Object value)
    {
        return value;
    }

    /** Convert the Property's oldValue or newValue for EDITOR_LAYOUTPREVIEW.  Default is identity mapping. */
    protected Object convertlayoutPreviewValue(Object value)
    {
        return value;
    }

    /** Convert the Property's oldValue or newValue for EDITOR_REPORTTITLE.  Default is identity mapping. */
    protected Object convertreportTitleValue(Object value)
    {
        return value;
    }

    /** Convert the Property's oldValue or newValue for EDITOR_SCOREBOARDREPORTLINKS.  Default is identity mapping. */
    protected Object convertscoreboardReportLinksValue(Object value)
    {
        return value;
    }

    /** Convert the Property's oldValue or newValue for EDITOR_PARTICIPANTREF.  Default is identity mapping. */
    protected Object convertparticipantRefValue(Object value)
    {
        return value;
    }

    /**
     * Must return the Viewer containing the property editors for the model being edited.
     */
    protected abstract PropertyView getPropertyView();

    // Add this controller as a listener of events fired by the property
    // editor widgets shown in the viewer.
    @UIThread
    protected void addViewListeners()
    {
        // The controller registers for three event kinds on the same view. Each call repeats the
        // lookup through getPropertyView, so that method must return the same view every time.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }
    
    protected void setBeans(Scoreboard scoreboard)
    {
        set_scoreboard(scoreboard);
    }

    /**
     * The view must be a ScoreboardEditorViewAG, or the cast in this method fails. The controller
     * field is assigned before the view is updated.
     */
    @UIThread
    public void set_scoreboard(Scoreboard scoreboard)
    {
        this.scoreboard = scoreboard;
        ((ScoreboardEditorViewAG)getPropertyView()).set_scoreboard(scoreboard);
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        // This assumes every property change event comes from a TWPropertyEditor. Any other source
        // throws a ClassCastException here, outside the try block in propertyHasChanged.
        TWPropertyEditor source = (TWPropertyEditor) evt.getSource();

        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();

        propertyHasChanged(source, oldValue, newValue);
    }

    /**
     * List add, remove and move requests are only logged here, and the model is left unchanged.
     * Subclasses override these to act on them.
     */
    public void propertyMemberAddRequested(PropertyListEvent event)
    {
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

    public Object getPropertyModelObject(TWPropertyEditor property)
    {
        return property.getData();
    }
}
