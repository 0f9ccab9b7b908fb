package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.AbstractPropertyTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.twswitch.persistence.TWSwitch;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Generated code for Controller
 */
@SuppressWarnings({"unchecked", "serial"})
public abstract class SwitchImplementationTabControllerAG extends
        AbstractPropertyTabController implements PropertyChangeListener,
        PropertyListEventListener {

    private static final Logger log = Logger.getLogger(SwitchImplementationTabControllerAG.class);

    protected TWSwitch twSwitch;

    protected static final String EDITOR_LINESTHIS = "linesThis";

    protected static final String EDITOR_CONDITION = "condition";

    /**
    * When a property that does not manage its own update to the model is modified, the intent
    *        is that this method would be invoke so that the property can be changed using an
    *        operation.
     */
    protected void propertyHasChanged(TWPropertyEditor editor,
            Object oldValue, Object newValue) {
        // Stays null unless the editor's name matches one of the known editors and it has a
        // property name; a null command means the change is logged and dropped.
        ChangePropertyOperation command = null;
        if (log.isDebugEnabled()) {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" +
                    oldValue + ", newValue=" + newValue);
        }
        try {
            // The checks are separate ifs, not else-ifs, so if names ever overlapped the last
            // matching editor would win; with the two distinct constants at most one branch runs.
            if ((EDITOR_LINESTHIS.equals(editor.getName()))
                    && (editor.getPropertyName() != null)) {
                // convert values here if needed
                oldValue = convertlinesThisValue(oldValue);
                // Both old and new values pass through the same converter, so the operation
                // records them in the property's type and an undo restores a value of that type.
                newValue = convertlinesThisValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),
                        editor.getPropertyName(), oldValue, newValue);
            }
            if ((EDITOR_CONDITION.equals(editor.getName()))
                    && (editor.getPropertyName() != null)) {
                // convert values here if needed
                oldValue = convertconditionValue(oldValue);
                newValue = convertconditionValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),
                        editor.getPropertyName(), oldValue, newValue);
            }
            // Only a built command reaches the command stack; an editor with no property name
            // falls through to the warning even when its name matches.
            if (command != null) {
                // add the ChangePropertyOperation to the command stack
                performOperation(command);
            }
            else {
                log.warn("propertyHasChanged received change from editor " +
                         editor.getName() +
                         " that it is not prepared to handle");
            }
        }
        catch (Exception e) {
            // Any exception from a converter, the operation's constructor or performOperation goes
            // to the plugin's handler instead of escaping to the view's event dispatch.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Override this to transform linesThis values from widget to property type
     * @param value - value of the widget
     */
    protected Object convertlinesThisValue(Object value) {
        // The default passes the widget value through unchanged, null included.
        return value;
    }

    /**
     * Override this to transform condition values from widget to property type
     * @param value - value of the widget
     */
    protected Object convertconditionValue(Object value) {
        return value;
    }

    /**
     * Implement to allow automatic adding of GUI listeners
     */
    protected abstract PropertyView getPropertyView();

    /**
     * Automatically adds listeners to GUI elements.
     */
    @UIThread
    protected void addViewListeners() {
        // All three registrations go to this controller; calling this twice could register it
        // twice with the view, depending on how the view stores listeners.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /**
     * Method to set all the backing beans
     * @param twSwitch the bean that backs the Implementation tab
     */
    protected void setBeans(TWSwitch twSwitch) {
        // The Implementation tab has a single backing bean, so this only forwards to set_twSwitch.
        set_twSwitch(twSwitch);
    }

    /**
     * Set the TWSwitch reference so the GUI can access and listen for change notifications
     */
    @UIThread
    public void set_twSwitch(TWSwitch twSwitch) {
        // The field is set before the view is told, so a view that calls back during set_twSwitch
        // sees the new switch; the cast requires getPropertyView to return a
        // SwitchImplementationTabViewAG or a ClassCastException follows.
        this.twSwitch = twSwitch;
        ((SwitchImplementationTabViewAG)getPropertyView()).set_twSwitch(twSwitch);
    }

    /** 
     * Implement to create a new row in the GUI when a user requests a new row in the PropList
     *
     */
    protected abstract TWModelObject internalCreateNewSwitchConditionsPropListRow();

    /** 
     * Implement to move a row down when a user requests it in the PropList
     *
     * @param child The object matching the row that the user selected to move down
     */
    protected abstract void internalMoveDownSwitchConditionsPropListRow(TWModelObject child);

    /** 
     * Implement to move a row up when a user requests it in the PropList
     *
     * @param child The object matching the row that the user selected to move up
     */
    protected abstract void internalMoveUpSwitchConditionsPropListRow(TWModelObject child);

    /** 
     * Adds a new row to the PropList by delegating to internalCreateNewSwitchConditionsPropListRow
     *
     */
    public void addSwitchConditionsPropListRow() {
        // The created row object is discarded here; the subclass is expected to add it to the
        // model itself.
        internalCreateNewSwitchConditionsPropListRow();
    }

    /** 
     * Moves a row down in the PropList by delegating to internalMoveDownSwitchConditionsPropListRow
     *
     * @param child The object matching the row that the user selected to move down
     */
    public void moveDownSwitchConditionsPropListRow(TWModelObject child) {
        internalMoveDownSwitchConditionsPropListRow(child);
    }

    /** 
     * Moves a row up in the PropList by delegating to internalMoveUpSwitchConditionsPropListRow
     *
     * @param child The object matching the row that the user selected to move up
     */
    public void moveUpSwitchConditionsPropListRow(TWModelObject child) {
        internalMoveUpSwitchConditionsPropListRow(child);
    }

    /**
     * implement PropertyChangeListener interface for automatically generated code
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The cast assumes only property editors fire these events; any other source throws
        // ClassCastException before propertyHasChanged is reached.
        TWPropertyEditor source = (TWPropertyEditor)evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);
    }

    /**
     * implement PropertyListEventListener: handles "Add" events from property lists
     */
    public void propertyMemberAddRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberAddRequested(" + event + ")");
        }
        // Only the list named SwitchConditionsPropList is handled; events from any other list are
        // ignored after logging.
        if ("SwitchConditionsPropList".equals(event.getListName())) {
            addSwitchConditionsPropListRow();
            return;
        }    
    }

    /**
     * implement PropertyListEventListener: handles "Remove" events from property lists
     */
    public void propertyMemberRemoveRequested(PropertyListEvent event) {
        // Remove requests are only logged; no row is removed from the conditions list.
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberRemoveRequested(" + event + ")");
        }
    }

    /**
     * implement PropertyListEventListener: handles "MoveDown" events from property lists
     */
    public void propertyMemberMoveDownRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberMoveDownRequested(" + event + ")");
        }
        if ("SwitchConditionsPropList".equals(event.getListName())) {
            // The event's model object is cast to TWModelObject; a null object is passed on
            // unchanged to the subclass.
            moveDownSwitchConditionsPropListRow((TWModelObject)event.getModelObject());
            return;
        }    
    }

    /**
     * implement PropertyListEventListener: handles "MoveUp" events from property lists
     */
    public void propertyMemberMoveUpRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberMoveUpRequested(" + event + ")");
        }
        if ("SwitchConditionsPropList".equals(event.getListName())) {
            moveUpSwitchConditionsPropListRow((TWModelObject)event.getModelObject());
            return;
        }    
    }


    /**
     * Returns the model object held by the given property editor
     */
    public Object getPropertyModelObject(TWPropertyEditor property) {
        return property.getData();
    }
}
