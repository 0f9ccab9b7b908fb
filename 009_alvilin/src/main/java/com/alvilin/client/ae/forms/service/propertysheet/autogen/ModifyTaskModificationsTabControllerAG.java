/*
 * Turns edits made in a property-sheet tab on a TaskAction into ChangePropertyOperation commands.
 * The view reports each editor change as a PropertyChangeEvent. propertyChange passes it to
 * propertyHasChanged, which matches the editor's name against the EDITOR_ constants, runs the old
 * and new values through that editor's convert hook, and hands the resulting operation to
 * performOperation. set_taskAction keeps the taskAction field and the view's bean in step, and
 * addViewListeners must run before the view can deliver any event here. List add, remove and move
 * requests are only logged.
 */
package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.AbstractPropertyTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.component.taskaction.persistence.TaskAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Abstract because the subclass supplies getPropertyView, and that view must be a
 * ModifyTaskModificationsTabViewAG, since set_taskAction casts to it.
 */
public abstract class ModifyTaskModificationsTabControllerAG extends AbstractPropertyTabController implements PropertyChangeListener, PropertyListEventListener {
    /**
     * Debug messages are built only when debug is enabled; changes from editors with no matching
     * constant go out at warn level.
     */
    private static final Logger log = Logger.getLogger(ModifyTaskModificationsTabControllerAG.class);

    /**
     * The bean this tab edits; set_taskAction writes it and also passes the same object to the
     * view.
     */
    protected TaskAction taskAction;
    /**
     * Each constant is compared with TWPropertyEditor.getName(), not with the bean property name,
     * which comes separately from getPropertyName(). An editor renamed without updating its
     * constant has its changes fall through to the warning in propertyHasChanged.
     */
    protected static final String EDITOR_ALLMODIFICATIONS = "allModifications";
    protected static final String EDITOR_ISACTIONOTHERTASK = "isActionOtherTask";
    protected static final String EDITOR_OTHERTASKID = "otherTaskId";
    protected static final String EDITOR_ISCHANGESTATUSACTIVE = "isChangeStatusActive";
    protected static final String EDITOR_NEWSTATUS = "newStatus";
    protected static final String EDITOR_ISPRIORITYACTIVE = "isPriorityActive";
    protected static final String EDITOR_NEWPRIORITY = "newPriority";
    protected static final String EDITOR_ISSUBJECTACTIVE = "isSubjectActive";
    protected static final String EDITOR_SUBJECTOPTION = "subjectOption";
    protected static final String EDITOR_SUBJECTSCRIPT = "subjectScript";
    protected static final String EDITOR_ISNARRATIVEACTIVE = "isNarrativeActive";
    protected static final String EDITOR_NARRATIVEOPTION = "narrativeOption";
    protected static final String EDITOR_NARRATIVESCRIPT = "narrativeScript";
    protected static final String EDITOR_ISREASSIGNACTIVE = "isReassignActive";
    protected static final String EDITOR_REASSIGNTO = "reassignTo";
    protected static final String EDITOR_CANCHANGEDUEDATE = "canChangeDueDate";
    protected static final String EDITOR_DUEINOPTION = "dueInOption";
    protected static final String EDITOR_DUEDATEINCRDATA = "dueDateIncrData";
    protected static final String EDITOR_DUEDATEINCRTYPE = "dueDateIncrType";
    protected static final String EDITOR_DUEDATESPECIFICDATE = "dueDateSpecificDate";
    protected static final String EDITOR_TIMESCHEDULE = "timeSchedule";
    protected static final String EDITOR_TIMEZONE = "timezone";
    protected static final String EDITOR_HOLIDAYSCHEDULE = "holidaySchedule";
    protected static final String EDITOR_ISIGNOREEXCEPTION = "isIgnoreException";

    /**
     * Builds at most one operation per call: the constants are distinct, so no more than one block
     * below can match a given editor name, and each value is converted once. For example, an
     * editor named "newPriority" with a property name set sends its old and new values through
     * convertnewPriorityValue and yields ChangePropertyOperation(editor.getData(), propertyName,
     * old, new). An editor named "foo", a null name or a null property name leaves command null.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        // Stays null unless a block matches; the check after the blocks uses this to choose
        // between running the operation and warning.
        ChangePropertyOperation command = null;

        // Logs the values as received, before any convert hook has run.
        if (log.isDebugEnabled())
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);

        try {
            // Because of the property-name check, an editor whose name matches but which has no
            // bean property name produces no operation and reaches the warning instead.
            if (EDITOR_ALLMODIFICATIONS.equals(editor.getName()) && editor.getPropertyName() != null) {
                // Old and new go through the same hook, so the operation carries both values in
                // one form; the default hooks below return their argument unchanged.
                oldValue = convertallModificationsValue(oldValue);
                newValue = convertallModificationsValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_ISACTIONOTHERTASK.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertisActionOtherTaskValue(oldValue);
                newValue = convertisActionOtherTaskValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_OTHERTASKID.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertotherTaskIdValue(oldValue);
                newValue = convertotherTaskIdValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_ISCHANGESTATUSACTIVE.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertisChangeStatusActiveValue(oldValue);
                newValue = convertisChangeStatusActiveValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_NEWSTATUS.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertnewStatusValue(oldValue);
                newValue = convertnewStatusValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_ISPRIORITYACTIVE.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertisPriorityActiveValue(oldValue);
                newValue = convertisPriorityActiveValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_NEWPRIORITY.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertnewPriorityValue(oldValue);
                newValue = convertnewPriorityValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_ISSUBJECTACTIVE.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertisSubjectActiveValue(oldValue);
                newValue = convertisSubjectActiveValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_SUBJECTOPTION.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertsubjectOptionValue(oldValue);
                newValue = convertsubjectOptionValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_SUBJECTSCRIPT.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertsubjectScriptValue(oldValue);
                newValue = convertsubjectScriptValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_ISNARRATIVEACTIVE.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertisNarrativeActiveValue(oldValue);
                newValue = convertisNarrativeActiveValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_NARRATIVEOPTION.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertnarrativeOptionValue(oldValue);
                newValue = convertnarrativeOptionValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_NARRATIVESCRIPT.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertnarrativeScriptValue(oldValue);
                newValue = convertnarrativeScriptValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_ISREASSIGNACTIVE.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertisReassignActiveValue(oldValue);
                newValue = convertisReassignActiveValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_REASSIGNTO.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertreassignToValue(oldValue);
                newValue = convertreassignToValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_CANCHANGEDUEDATE.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertcanChangeDueDateValue(oldValue);
                newValue = convertcanChangeDueDateValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_DUEINOPTION.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertdueInOptionValue(oldValue);
                newValue = convertdueInOptionValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_DUEDATEINCRDATA.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertdueDateIncrDataValue(oldValue);
                newValue = convertdueDateIncrDataValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_DUEDATEINCRTYPE.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertdueDateIncrTypeValue(oldValue);
                newValue = convertdueDateIncrTypeValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_DUEDATESPECIFICDATE.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertdueDateSpecificDateValue(oldValue);
                newValue = convertdueDateSpecificDateValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_TIMESCHEDULE.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = converttimeScheduleValue(oldValue);
                newValue = converttimeScheduleValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_TIMEZONE.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = converttimezoneValue(oldValue);
                newValue = converttimezoneValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_HOLIDAYSCHEDULE.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertholidayScheduleValue(oldValue);
                newValue = convertholidayScheduleValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            // Last block; a new editor needs its own constant, convert hook and block in this
            // chain, or its edits only produce the warning.
            if (EDITOR_ISIGNOREEXCEPTION.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertisIgnoreExceptionValue(oldValue);
                newValue = convertisIgnoreExceptionValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            // The operation targets editor.getData(), the same object getPropertyModelObject
            // returns for that editor.
            if (command != null)
                performOperation(command);
            else {
                // Reached for unknown editor names and for matched editors whose getPropertyName()
                // is null.
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            }
        } catch (Exception e) {
            // An exception from a convert hook, the operation's constructor or performOperation is
            // caught here and passed to the plugin's handler, so it does not propagate back into
            // the view's event dispatch.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Default identity conversion. A subclass overrides one of these hooks to reshape an editor's
     * value before it enters the operation, and the hook is applied to both the old and the new
     * value.
     */
    protected Object convertallModificationsValue(Object value) {
        return value;
    }

    protected Object convertisActionOtherTaskValue(Object value) {
        return value;
    }

    protected Object convertotherTaskIdValue(Object value) {
        return value;
    }

    protected Object convertisChangeStatusActiveValue(Object value) {
        return value;
    }

    protected Object convertnewStatusValue(Object value) {
        return value;
    }

    protected Object convertisPriorityActiveValue(Object value) {
        return value;
    }

    protected Object convertnewPriorityValue(Object value) {
        return value;
    }

    protected Object convertisSubjectActiveValue(Object value) {
        return value;
    }

    protected Object convertsubjectOptionValue(Object value) {
        return value;
    }

    protected Object convertsubjectScriptValue(Object value) {
        return value;
    }

    protected Object convertisNarrativeActiveValue(Object value) {
        return value;
    }

    protected Object convertnarrativeOptionValue(Object value) {
        return value;
    }

    protected Object convertnarrativeScriptValue(Object value) {
        return value;
    }

    protected Object convertisReassignActiveValue(Object value) {
        return value;
    }

    protected Object convertreassignToValue(Object value) {
        return value;
    }

    protected Object convertcanChangeDueDateValue(Object value) {
        return value;
    }

    protected Object convertdueInOptionValue(Object value) {
        return value;
    }

    protected Object convertdueDateIncrDataValue(Object value) {
        return value;
    }

    protected Object convertdueDateIncrTypeValue(Object value) {
        return value;
    }

    protected Object convertdueDateSpecificDateValue(Object value) {
        return value;
    }

    protected Object converttimeScheduleValue(Object value) {
        return value;
    }

    protected Object converttimezoneValue(Object value) {
        return value;
    }

    protected Object convertholidayScheduleValue(Object value) {
        return value;
    }

    /**
     * Overrides receive event values as given, which may be null. An exception thrown here is
     * caught in propertyHasChanged and handed to the plugin.
     */
    protected Object convertisIgnoreExceptionValue(Object value) {
        return value;
    }

    /**
     * Supplied by the subclass. The listener registration and the bean hand-off in set_taskAction
     * both go through it, so it must return a view before either runs.
     */
    protected abstract PropertyView getPropertyView();

    /**
     * Registers this controller for value changes, editor events and list events on the view;
     * propertyChange and the list callbacks below are reached through these registrations.
     */
    @UIThread
    protected void addViewListeners() {
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /**
     * Entry point for supplying the bean; it delegates so that the field and the view are updated
     * together.
     */
    protected void setBeans(TaskAction taskAction) {
        set_taskAction(taskAction);
    }

    /**
     * Casts the view to ModifyTaskModificationsTabViewAG, so if getPropertyView returns any other
     * PropertyView this throws ClassCastException, after the field has already been assigned.
     */
    @UIThread
    public void set_taskAction(TaskAction taskAction) {
        this.taskAction = taskAction;
        ((ModifyTaskModificationsTabViewAG) getPropertyView()).set_taskAction(taskAction);
    }

    /**
     * Bridges java.beans events from the view into propertyHasChanged. The cast to
     * TWPropertyEditor sits outside propertyHasChanged's try block, so an event whose source is
     * not a TWPropertyEditor throws to the caller rather than reaching the plugin's handler.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);
    }

    /**
     * Add, remove and move requests from list editors are accepted but only written to the debug
     * log, so they leave the bean unchanged.
     */
    public void propertyMemberAddRequested(PropertyListEvent event) {
        if (log.isDebugEnabled())
            log.debug("propertyMemberAddRequested(" + event + ")");
    }

    public void propertyMemberRemoveRequested(PropertyListEvent event) {
        if (log.isDebugEnabled())
            log.debug("propertyMemberRemoveRequested(" + event + ")");
    }

    public void propertyMemberMoveDownRequested(PropertyListEvent event) {
        if (log.isDebugEnabled())
            log.debug("propertyMemberMoveDownRequested(" + event + ")");
    }

    public void propertyMemberMoveUpRequested(PropertyListEvent event) {
        if (log.isDebugEnabled())
            log.debug("propertyMemberMoveUpRequested(" + event + ")");
    }

    /**
     * Returns the same object that propertyHasChanged uses as the operation target, so callers see
     * the model object the editor is bound to.
     */
    public Object getPropertyModelObject(TWPropertyEditor property) {
        return property.getData();
    }
}
