/*
 * Turns edits made in a property view into ChangePropertyOperation commands on the edited data
 * object. The view reports each edit to propertyChange, which unpacks the event and calls
 * propertyHasChanged. That method matches the editor's name against the EDITOR_ constants, passes
 * the old and new values through a per-property convert hook, and hands the resulting operation to
 * performOperation. Subclasses supply the view through getPropertyView and may override the
 * convert hooks, which return their input unchanged here. addViewListeners must run before the
 * view's edits reach this controller, and set_underCoverAgent keeps the held definition and the
 * view's definition the same.
 */
package com.alvilin.client.ae.forms.undercoveragent.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.UnderCoverAgentDef;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class UnderCoverAgentEditorControllerAG extends TWAbstractEditor implements PropertyChangeListener,
        PropertyListEventListener {

    /**
     * Debug calls are guarded by isDebugEnabled, so the message strings are built only when debug
     * logging is on.
     */
    private static final Logger log = Logger.getLogger(UnderCoverAgentEditorControllerAG.class);

    /**
     * The definition being edited; set_underCoverAgent assigns it and passes the same object to
     * the view.
     */
    protected UnderCoverAgentDef underCoverAgent;

    /**
     * Editor names compared with TWPropertyEditor.getName() in propertyHasChanged; each value must
     * match the name the view gives its editor, or edits to that property are logged as unhandled
     * and dropped.
     */
    protected static final String EDITOR_NAME = "name";
    protected static final String EDITOR_LASTMODIFIED = "lastModified";
    protected static final String EDITOR_GUID = "guid";
    protected static final String EDITOR_DESCRIPTION = "description";
    protected static final String EDITOR_SCHEDTYPE = "schedType";
    protected static final String EDITOR_QUEUE = "queue";
    protected static final String EDITOR_PROCESSREF = "processRef";
    protected static final String EDITOR_ISENABLED = "isEnabled";
    protected static final String EDITOR_USEDEFAULT = "useDefault";
    protected static final String EDITOR_USEDEFAULTLABEL = "useDefaultLabel";
    protected static final String EDITOR_INPUTVALUE = "inputValue";
    protected static final String EDITOR_INPUTEQUALS = "inputEquals";
    protected static final String EDITOR_INPUTPARAMETERLABEL = "inputParameterLabel";
    protected static final String EDITOR_SCHEDEVENTNAME = "schedEventName";
    protected static final String EDITOR_MONTHLIST = "monthList";
    protected static final String EDITOR_FREQTYPE = "freqType";
    protected static final String EDITOR_DAYLIST = "dayList";
    protected static final String EDITOR_HOURLIST = "hourList";
    protected static final String EDITOR_MINUTELIST = "minuteList";

    /** Called when a property in the view has changed.  Constructs an operation
     * representing the requested change and executes it.
     *
     * @param editor the editor for the changed property
     * @param oldValue the old value of the property
     * @param newValue the new value of the property
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        // Stays null unless an editor name below matches and that editor has a non-null property
        // name; the null case leads to the warning instead of an operation.
        ChangePropertyOperation command = null;
        if (log.isDebugEnabled())
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        try {
            // The checks are separate ifs, not else-ifs, but the names are distinct, so at most
            // one branch fires; for example, an editor named "queue" with a property name converts
            // both values with convertqueueValue and builds one operation against
            // editor.getData().
            if (EDITOR_NAME.equals(editor.getName()) && (null != editor.getPropertyName())) {
                // Modify property on the editor's data object
                oldValue = convertnameValue(oldValue);
                newValue = convertnameValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_LASTMODIFIED.equals(editor.getName()) && (null != editor.getPropertyName())) {
                // Modify property on the editor's data object
                oldValue = convertlastModifiedValue(oldValue);
                newValue = convertlastModifiedValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_GUID.equals(editor.getName()) && (null != editor.getPropertyName())) {
                // Modify property on the editor's data object
                oldValue = convertguidValue(oldValue);
                newValue = convertguidValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_DESCRIPTION.equals(editor.getName()) && (null != editor.getPropertyName())) {
                // Modify property on the editor's data object
                oldValue = convertdescriptionValue(oldValue);
                newValue = convertdescriptionValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_SCHEDTYPE.equals(editor.getName()) && (null != editor.getPropertyName())) {
                // Modify property on the editor's data object
                oldValue = convertschedTypeValue(oldValue);
                newValue = convertschedTypeValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_QUEUE.equals(editor.getName()) && (null != editor.getPropertyName())) {
                // Modify property on the editor's data object
                oldValue = convertqueueValue(oldValue);
                newValue = convertqueueValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_PROCESSREF.equals(editor.getName()) && (null != editor.getPropertyName())) {
                // Modify property on the editor's data object
                oldValue = convertprocessRefValue(oldValue);
                newValue = convertprocessRefValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_ISENABLED.equals(editor.getName()) && (null != editor.getPropertyName())) {
                // Modify property on the editor's data object
                oldValue = convertisEnabledValue(oldValue);
                newValue = convertisEnabledValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_USEDEFAULT.equals(editor.getName()) && (null != editor.getPropertyName())) {
                // Modify property on the editor's data object
                oldValue = convertuseDefaultValue(oldValue);
                newValue = convertuseDefaultValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_USEDEFAULTLABEL.equals(editor.getName()) && (null != editor.getPropertyName())) {
                // Modify property on the editor's data object
                oldValue = convertuseDefaultLabelValue(oldValue);
                newValue = convertuseDefaultLabelValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_INPUTVALUE.equals(editor.getName()) && (null != editor.getPropertyName())) {
                // Modify property on the editor's data object
                oldValue = convertinputValueValue(oldValue);
                newValue = convertinputValueValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_INPUTEQUALS.equals(editor.getName()) && (null != editor.getPropertyName())) {
                // Modify property on the editor's data object
                oldValue = convertinputEqualsValue(oldValue);
                newValue = convertinputEqualsValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_INPUTPARAMETERLABEL.equals(editor.getName()) && (null != editor.getPropertyName())) {
                // Modify property on the editor's data object
                oldValue = convertinputParameterLabelValue(oldValue);
                newValue = convertinputParameterLabelValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_SCHEDEVENTNAME.equals(editor.getName()) && (null != editor.getPropertyName())) {
                // Modify property on the editor's data object
                oldValue = convertschedEventNameValue(oldValue);
                newValue = convertschedEventNameValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            // The remaining editors, named after the schedule lists, follow the same pattern;
            // their values pass through unchanged unless a subclass overrides the matching hook.
            if (EDITOR_MONTHLIST.equals(editor.getName()) && (null != editor.getPropertyName())) {
                // Modify property on the editor's data object
                oldValue = convertmonthListValue(oldValue);
                newValue = convertmonthListValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_FREQTYPE.equals(editor.getName()) && (null != editor.getPropertyName())) {
                // Modify property on the editor's data object
                oldValue = convertfreqTypeValue(oldValue);
                newValue = convertfreqTypeValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_DAYLIST.equals(editor.getName()) && (null != editor.getPropertyName())) {
                // Modify property on the editor's data object
                oldValue = convertdayListValue(oldValue);
                newValue = convertdayListValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_HOURLIST.equals(editor.getName()) && (null != editor.getPropertyName())) {
                // Modify property on the editor's data object
                oldValue = converthourListValue(oldValue);
                newValue = converthourListValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_MINUTELIST.equals(editor.getName()) && (null != editor.getPropertyName())) {
                // Modify property on the editor's data object
                oldValue = convertminuteListValue(oldValue);
                newValue = convertminuteListValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }

            // if we constructed a modification operation, perform it.
            if (command != null) {
                // Any exception thrown here or while converting the values is caught below.
                performOperation(command);
            } else {
                // Reached for unknown editor names and for known names whose editor has no
                // property name; the edit is then ignored apart from this warning.
                log.warn("propertyHasChanged received change from editor " + editor.getName()
                        + " that it is not prepared to handle");
            }
        } catch (Exception e) {
            // Exceptions go to the plugin's handler instead of propagating to the caller of
            // propertyChange.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Identity hook that returns the value unchanged. Every convert…Value method below is the
     * same, which gives subclasses one place per property to adapt a value before it is stored.
     * Both the old and the new value pass through it.
     */
    protected Object convertnameValue(Object value) {
        return value;
    }

    protected Object convertlastModifiedValue(Object value) {
        return value;
    }

    protected Object convertguidValue(Object value) {
        return value;
    }

    protected Object convertdescriptionValue(Object value) {
        return value;
    }

    protected Object convertschedTypeValue(Object value) {
        return value;
    }

    protected Object convertqueueValue(Object value) {
        return value;
    }

    protected Object convertprocessRefValue(Object value) {
        return value;
    }

    protected Object convertisEnabledValue(Object value) {
        return value;
    }

    protected Object convertuseDefaultValue(Object value) {
        return value;
    }

    protected Object convertuseDefaultLabelValue(Object value) {
        return value;
    }

    protected Object convertinputValueValue(Object value) {
        return value;
    }

    protected Object convertinputEqualsValue(Object value) {
        return value;
    }

    protected Object convertinputParameterLabelValue(Object value) {
        return value;
    }

    protected Object convertschedEventNameValue(Object value) {
        return value;
    }

    protected Object convertmonthListValue(Object value) {
        return value;
    }

    protected Object convertfreqTypeValue(Object value) {
        return value;
    }

    protected Object convertdayListValue(Object value) {
        return value;
    }

    protected Object converthourListValue(Object value) {
        return value;
    }

    protected Object convertminuteListValue(Object value) {
        return value;
    }

    /**
     * Subclasses return the view whose editors feed this controller; set_underCoverAgent requires
     * it to be an UnderCoverAgentEditorViewAG.
     */
    protected abstract PropertyView getPropertyView();

    @UIThread
    protected void addViewListeners() {
        // Registers this controller for property changes, editor events and list events; it must
        // run before the controller can receive edits from the view through these callbacks.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /**
     * Setup entry point for the single bean; it only forwards to set_underCoverAgent.
     */
    protected void setBeans(UnderCoverAgentDef underCoverAgent) {
        set_underCoverAgent(underCoverAgent);
    }

    @UIThread
    public void set_underCoverAgent(UnderCoverAgentDef underCoverAgent) {
        // The field is set before the view is updated, so the controller already holds the new
        // definition when the view receives it; the cast throws ClassCastException if
        // getPropertyView returns any other view type.
        this.underCoverAgent = underCoverAgent;
        ((UnderCoverAgentEditorViewAG) getPropertyView()).set_underCoverAgent(underCoverAgent);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Assumes every event comes from a TWPropertyEditor; this cast is outside the try in
        // propertyHasChanged, so an event from any other source throws to the caller.
        TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);
    }

    /**
     * List add, remove and move requests are only logged at debug level and change no data; a
     * subclass must override these methods to act on them.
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
     * Returns the editor's own data object, the same object that propertyHasChanged passes to
     * ChangePropertyOperation.
     */
    public Object getPropertyModelObject(TWPropertyEditor property) {
        return property.getData();
    }
}
