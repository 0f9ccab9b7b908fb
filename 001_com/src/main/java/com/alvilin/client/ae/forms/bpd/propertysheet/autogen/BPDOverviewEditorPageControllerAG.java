/*
 * Turns edits made on the diagram overview property sheet into change operations on the
 * BPDBusinessProcessDiagramImpl model. propertyChange casts each event source to TWPropertyEditor
 * and calls propertyHasChanged. That method matches editor.getName() against the thirteen
 * editor-name constants, passes the old and new values through the matching convert hook, and
 * sends a ChangePropertyOperation on editor.getData() to performOperation. setBeans stores the
 * diagram in bpdObject and hands it to the view from getPropertyView, which must be a
 * BPDOverviewEditorPageViewAG. Requests to add, remove or move list members are only logged.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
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

/***
 * AUTO-GENERATED FILE. DO NOT MODIFY.
 ***/
public abstract class BPDOverviewEditorPageControllerAG extends AbstractPropertySheetController implements PropertyChangeListener, PropertyListEventListener
{
    /**
     * Class-level logger shared by all instances; used for debug traces of every change and for
     * warnings about editors with no matching branch.
     */
    private static final Logger log = Logger.getLogger(BPDOverviewEditorPageControllerAG.class);

    /**
     * Diagram shown on this page; set_bpdObject assigns it and passes the same object to the view.
     */
    protected BPDBusinessProcessDiagramImpl bpdObject;

    /*
    *   Names of editors
    */
    protected final static String EDITOR_NAME = "name";

    /**
     * Like every constant in this group, this must equal the name the editor reports through
     * getName(), or its changes reach the warning instead of the model; the thirteen strings are
     * all different, so at most one branch matches.
     */
    protected final static String EDITOR_GUID = "guid";

    protected final static String EDITOR_MODIFIED = "modified";

    protected final static String EDITOR_DOCUMENTATION = "documentation";

    protected final static String EDITOR_INSTANCENAMEEXPRESSION = "instanceNameExpression";

    protected final static String EDITOR_DUEDATEDATA = "dueDateData";

    protected final static String EDITOR_ISTRACKINGENABLED = "isTrackingEnabled";

    protected final static String EDITOR_TIMESCHEDULE = "timeSchedule";

    protected final static String EDITOR_TIMEZONE = "timezone";

    protected final static String EDITOR_HOLIDAYSCHEDULE = "holidaySchedule";

    protected final static String EDITOR_PARTICIPANTREF = "participantRef";

    protected final static String EDITOR_BUSINESSDATAPARTICIPANTREF = "businessDataParticipantRef";

    protected final static String EDITOR_PERFMETRICPARTICIPANTREF = "perfMetricParticipantRef";


    /********************************************************************************
     * Turns a value change from one of the editors into a property change operation
     ********************************************************************************/

    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        // Remains null when no branch matches, and that null selects the warning instead of
        // performOperation.
        ChangePropertyOperation command = null;
        if (log.isDebugEnabled()) {
            // Both values are logged for every editor at debug level; no editor name is filtered
            // out of this message.
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        }
        // Exceptions from the hooks, the operation's constructor or performOperation all end up in
        // the plugin's handler.
        try
        {
            // The branches are separate ifs, but the distinct names let only one fire, so each
            // value is converted once; a matching name with a null property name produces no
            // command and ends in the warning.
            if (EDITOR_NAME.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertnameValue(oldValue);
                newValue = convertnameValue(newValue);
                // The target is editor.getData(), the same object getPropertyModelObject returns;
                // the property name comes from the editor, not from the constant.
                command = new ChangePropertyOperation (  editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            if (EDITOR_GUID.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertguidValue(oldValue);
                newValue = convertguidValue(newValue);
                command = new ChangePropertyOperation (  editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            if (EDITOR_MODIFIED.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertmodifiedValue(oldValue);
                newValue = convertmodifiedValue(newValue);
                command = new ChangePropertyOperation (  editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            if (EDITOR_DOCUMENTATION.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertdocumentationValue(oldValue);
                newValue = convertdocumentationValue(newValue);
                command = new ChangePropertyOperation (  editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            if (EDITOR_INSTANCENAMEEXPRESSION.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertinstanceNameExpressionValue(oldValue);
                newValue = convertinstanceNameExpressionValue(newValue);
                command = new ChangePropertyOperation (  editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            if (EDITOR_DUEDATEDATA.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertdueDateDataValue(oldValue);
                newValue = convertdueDateDataValue(newValue);
                command = new ChangePropertyOperation (  editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            if (EDITOR_ISTRACKINGENABLED.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertisTrackingEnabledValue(oldValue);
                newValue = convertisTrackingEnabledValue(newValue);
                // Example: an editor named "isTrackingEnabled" with data d and property name p
                // changing from false to true yields ChangePropertyOperation(d, p, false, true)
                // under the default identity hook.
                command = new ChangePropertyOperation (  editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            if (EDITOR_TIMESCHEDULE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = converttimeScheduleValue(oldValue);
                newValue = converttimeScheduleValue(newValue);
                command = new ChangePropertyOperation (  editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            if (EDITOR_TIMEZONE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = converttimezoneValue(oldValue);
                newValue = converttimezoneValue(newValue);
                command = new ChangePropertyOperation (  editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            if (EDITOR_HOLIDAYSCHEDULE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertholidayScheduleValue(oldValue);
                newValue = convertholidayScheduleValue(newValue);
                command = new ChangePropertyOperation (  editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            if (EDITOR_PARTICIPANTREF.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertparticipantRefValue(oldValue);
                newValue = convertparticipantRefValue(newValue);
                command = new ChangePropertyOperation (  editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            if (EDITOR_BUSINESSDATAPARTICIPANTREF.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertbusinessDataParticipantRefValue(oldValue);
                newValue = convertbusinessDataParticipantRefValue(newValue);
                command = new ChangePropertyOperation (  editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            if (EDITOR_PERFMETRICPARTICIPANTREF.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertperfMetricParticipantRefValue(oldValue);
                newValue = convertperfMetricParticipantRefValue(newValue);
                command = new ChangePropertyOperation (  editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }


            // performOperation is inherited from AbstractPropertySheetController and gets at most
            // one operation per change event.
            if (command != null)
            {
                performOperation(command);
            } else
            {
                // Reached both for unknown editor names and for known names whose editor has no
                // property name.
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            }
        }
        catch (Exception e)
        {
            // The exception is handled here and not rethrown, so propertyChange returns normally.
            AEPlugin.getAEPlugin().handleException(e);
        }

    }

    /********************************************************************************
     * Methods to convert value changed in a editor before passing on to the command
     *
     * If the widget value doesn't match the model value, override these methods to
     * provide the transformation
     *
     ********************************************************************************/
    protected Object convertnameValue(Object value) { return value; }
    /**
     * Every hook is applied to both the old and the new value, so an override should convert both
     * alike; the defaults return their argument unchanged, null included.
     */
    protected Object convertguidValue(Object value) { return value; }
    protected Object convertmodifiedValue(Object value) { return value; }
    protected Object convertdocumentationValue(Object value) { return value; }
    protected Object convertinstanceNameExpressionValue(Object value) { return value; }
    protected Object convertdueDateDataValue(Object value) { return value; }
    protected Object convertisTrackingEnabledValue(Object value) { return value; }
    protected Object converttimeScheduleValue(Object value) { return value; }
    protected Object converttimezoneValue(Object value) { return value; }
    protected Object convertholidayScheduleValue(Object value) { return value; }
    protected Object convertparticipantRefValue(Object value) { return value; }
    protected Object convertbusinessDataParticipantRefValue(Object value) { return value; }
    protected Object convertperfMetricParticipantRefValue(Object value) { return value; }

    /**
     * Supplied by the subclass and looked up on each use; set_bpdObject casts it to
     * BPDOverviewEditorPageViewAG, so it must be that type and must exist before setBeans or
     * addViewListeners runs.
     */
    @Override
    protected abstract PropertyView getPropertyView();


    /**
     * Registers this controller for value changes, list requests and editor events on the same
     * view.
     */
    @UIThread
    protected void addViewListeners()
    {
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /**
     * Delegates to set_bpdObject so that binding through either method updates the field and the
     * view together.
     */
    protected void setBeans(BPDBusinessProcessDiagramImpl bpdObject)
    {
        set_bpdObject(bpdObject);
    }

    /********************************************************************************
     * Bean getters/setters
     ********************************************************************************/

    @UIThread
    public void set_bpdObject(BPDBusinessProcessDiagramImpl bpdObject)
    {
        // The field is replaced before the view is updated; a view of another type makes the cast
        // throw ClassCastException with the field already changed.
        this.bpdObject = bpdObject;
        ((BPDOverviewEditorPageViewAG)getPropertyView()).set_bpdObject(bpdObject);
    }


    /********************************************************************************
     * PropertyChangeListener method implementations
     ********************************************************************************/
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // This cast happens before the try block in propertyHasChanged, so a source that is not a
        // TWPropertyEditor throws ClassCastException to the caller.
        TWPropertyEditor source = (TWPropertyEditor) (evt.getSource());
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        // The event's values pass through untouched; only propertyHasChanged applies the convert
        // hooks.
        propertyHasChanged(source, oldValue, newValue);
    }

    /********************************************************************************
     * PropertyListEventListener method implementations
     ********************************************************************************/
    @Override
    public void propertyMemberAddRequested(PropertyListEvent event)
    {
        // Add requests are only written to the debug log; a subclass must override this to act on
        // them.
        if (log.isDebugEnabled())
        {
            log.debug("propertyMemberAddRequested(" + event + ")");
        }
    }

    @Override
    public void propertyMemberRemoveRequested(PropertyListEvent event)
    {
        // Remove requests are only logged; the model stays unchanged.
        if (log.isDebugEnabled())
        {
            log.debug("propertyMemberRemoveRequested(" + event + ")");
        }
    }

    @Override
    public void propertyMemberMoveDownRequested(PropertyListEvent event)
    {
        // Move-down requests are only logged; no member is reordered.
        if (log.isDebugEnabled())
        {
            log.debug("propertyMemberMoveDownRequested(" + event + ")");
        }
    }

    @Override
    public void propertyMemberMoveUpRequested(PropertyListEvent event)
    {
        // Move-up requests are only logged; no member is reordered.
        if (log.isDebugEnabled())
        {
            log.debug("propertyMemberMoveUpRequested(" + event + ")");
        }
    }

    /********************************************************************************
     * Retrieve the corresponding model object associated with this property
     ********************************************************************************/
    public Object getPropertyModelObject(TWPropertyEditor property)
    {

        // Returns the editor's data, the object the change operations target; a null editor throws
        // NullPointerException.
        return property.getData();
    }
}
