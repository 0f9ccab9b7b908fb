package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.AbstractPropertyTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.component.tasksender.persistence.TaskSender;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Base controller for the alert tab: routes each editor change to a ChangePropertyOperation on the
 * editor's data object, with per-property conversion hooks for subclasses.
 */
public abstract class NewAlertImplTabControllerAG extends AbstractPropertyTabController implements PropertyChangeListener, PropertyListEventListener {
    private static final Logger log = Logger.getLogger(NewAlertImplTabControllerAG.class);
    /*
     * Model
     */
    protected TaskSender taskSender;

    /*
     * Property names
     */
    protected static final String EDITOR_SENDTOLISTASSTRING = "sendToListAsString";
    protected static final String EDITOR_PRIORITY = "priority";
    protected static final String EDITOR_SUBJECT = "subject";
    protected static final String EDITOR_MESSAGE = "message";

    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        ChangePropertyOperation command = null;

        if (log.isDebugEnabled()) {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        }

        try {

            // The four name checks are independent ifs, not else-if; since editor names are
            // distinct at most one matches, and a null property name leaves command null so the
            // change is only logged as unhandled.
            if (EDITOR_SENDTOLISTASSTRING.equals(editor.getName()) && editor.getPropertyName() != null) {
                // add any value conversion here, like converting the Boolean returned by a check box to a boolean
                oldValue = convertsendToListAsStringValue(oldValue);
                newValue = convertsendToListAsStringValue(newValue);
                // Old and new values pass through the same converter so the operation records a
                // matching before/after pair for undo.
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_PRIORITY.equals(editor.getName()) && editor.getPropertyName() != null) {
                // add any value conversion here, like converting the Boolean returned by a check box to a boolean
                oldValue = convertpriorityValue(oldValue);
                newValue = convertpriorityValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_SUBJECT.equals(editor.getName()) && editor.getPropertyName() != null) {
                // add any value conversion here, like converting the Boolean returned by a check box to a boolean
                oldValue = convertsubjectValue(oldValue);
                newValue = convertsubjectValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_MESSAGE.equals(editor.getName()) && editor.getPropertyName() != null) {
                // add any value conversion here, like converting the Boolean returned by a check box to a boolean
                oldValue = convertmessageValue(oldValue);
                newValue = convertmessageValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            if (command != null) {
                performOperation(command);
            } else {
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            }
        } catch (Exception ex) {
            AEPlugin.getAEPlugin().handleException(ex);
        }
    }


    /**
     * Convert function for {@code sendToListAsString} editor.  By default, sendToListAsStringValue return an unconverted sendToListAsString value.
     * Override this method if you want to convert the returned value
     *
     * @param value original value
     * @return an unconverted sendToListAsString value.
     */
    protected Object convertsendToListAsStringValue(Object value) {
        // no conversion done here
        return value;
    }


    /**
     * Convert function for {@code priority} editor.  By default, priorityValue return an unconverted priority value.
     * Override this method if you want to convert the returned value
     *
     * @param value original value
     * @return an unconverted priority value.
     */
    protected Object convertpriorityValue(Object value) {
        // no conversion done here
        return value;
    }


    /**
     * Convert function for {@code subject} editor.  By default, subjectValue return an unconverted subject value.
     * Override this method if you want to convert the returned value
     *
     * @param value original value
     * @return an unconverted subject value.
     */
    protected Object convertsubjectValue(Object value) {
        // no conversion done here
        return value;
    }


    /**
     * Convert function for {@code message} editor.  By default, messageValue return an unconverted message value.
     * Override this method if you want to convert the returned value
     *
     * @param value original value
     * @return an unconverted message value.
     */
    protected Object convertmessageValue(Object value) {
        // no conversion done here
        return value;
    }


    /**
     * Must not return null; addViewListeners and set_taskSender call it without a check.
     */
    protected abstract PropertyView getPropertyView();

    /**
     * Registers this controller for three kinds of view events; calling it twice would register it
     * twice, and each change would then be applied twice.
     */
    @UIThread
    protected void addViewListeners() {
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /**
     * Entry point for handing the model to the controller; it delegates so the view is bound as
     * well.
     */
    protected void setBeans(TaskSender taskSender) {
        set_taskSender(taskSender);
    }


    /**
     * The view returned by getPropertyView must be a NewAlertImplTabViewAG, or the cast below
     * throws ClassCastException.
     */
    @UIThread
    /**
    * set in this controller the taskSender value
    * @param taskSender the taskSender instance variable value
    */
    public void set_taskSender(TaskSender taskSender) {
        // The field is assigned before the view is bound, so it already holds the new value if
        // binding fails.
        this.taskSender = taskSender;
        // bind the value into the view
        ((NewAlertImplTabViewAG) getPropertyView()).set_taskSender(taskSender);
    }


    public void propertyChange(PropertyChangeEvent re) {
        // The cast assumes every PropertyChangeEvent this listener receives comes from a
        // TWPropertyEditor, which holds for the view registered in addViewListeners; any other
        // source throws ClassCastException here, outside the try block.
        TWPropertyEditor editor = (TWPropertyEditor) re.getSource();
        Object oldValue = re.getOldValue();
        Object newValue = re.getNewValue();
        propertyHasChanged(editor, oldValue, newValue);
    }


    /**
     * The list add, remove and move requests are only logged; no model change is made for them
     * here.
     */
    public void propertyMemberAddRequested(PropertyListEvent re) {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberAddRequested(" + re + ")");
        }
    }


    public void propertyMemberRemoveRequested(PropertyListEvent re) {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberRemoveRequested(" + re + ")");
        }
    }


    public void propertyMemberMoveDownRequested(PropertyListEvent re) {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberMoveDownRequested(" + re + ")");
        }
    }


    public void propertyMemberMoveUpRequested(PropertyListEvent re) {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberMoveUpRequested(" + re + ")");
        }
    }

    /**
     * Operations act on whatever object the editor carries, so the model object is taken from the
     * editor rather than from taskSender.
     */
    public Object getPropertyModelObject(TWPropertyEditor propertyEditor) {
        return propertyEditor.getData();
    }
}
