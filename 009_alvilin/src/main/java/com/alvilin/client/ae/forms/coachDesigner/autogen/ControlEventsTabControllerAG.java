/*
 * Turns edits made in the control-events property view into property-change operations on the
 * model. Each editor event arrives at propertyChange and goes to propertyHasChanged, which uses
 * the editor's name to pick a conversion hook. That hook is applied to the old and new values,
 * which are then wrapped with the editor's data and property name in a ChangePropertyOperation and
 * handed to performOperation. The control and event beans are stored here and also pushed into the
 * view, so both sides hold the same objects. addViewListeners must run before any edits reach this
 * controller, and the list add, remove and move callbacks only log.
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
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.EventHandlerDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class ControlEventsTabControllerAG extends AbstractCoachDesignerTabController
        implements PropertyChangeListener, PropertyListEventListener
{
    private static final Logger log = Logger.getLogger(ControlEventsTabControllerAG.class);

    /**
     * Kept in step with the view's copy by set_control, which assigns here and then forwards to
     * the view.
     */
    protected ControlDocument.Control control;

    protected EventHandlerDocument.EventHandler event;

    /**
     * These must equal the names the view gives its editors through setName, because
     * propertyHasChanged dispatches by comparing them with editor.getName().
     */
    protected static final String EDITOR_EVENTTABLE = "EventTable";
    protected static final String EDITOR_EVENT = "Event";
    protected static final String EDITOR_SCRIPT = "Script";

    public ControlEventsTabControllerAG() {}

    /**
     * The three name checks are separate ifs, but the names differ, so at most one builds a
     * command. An editor with an unknown name or a null property name builds none and falls
     * through to the warning. For example, the Script editor with property name
     * "clientScript.stringValue" has both values passed through convertScriptValue and gets an
     * operation on editor.getData().
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        ChangePropertyOperation command = null;
        if (log.isDebugEnabled())
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue +
                    ", newValue=" + newValue);
        // Any exception from a conversion hook or from performOperation goes to the plugin's
        // handler instead of propagating back into the editor that fired the event.
        try {
            if (EDITOR_EVENTTABLE.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertEventTableValue(oldValue);
                newValue = convertEventTableValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),
                        editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_EVENT.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertEventValue(oldValue);
                newValue = convertEventValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),
                        editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_SCRIPT.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue = convertScriptValue(oldValue);
                newValue = convertScriptValue(newValue);
                command = new ChangePropertyOperation(editor.getData(),
                        editor.getPropertyName(), oldValue, newValue);
            }
            if (command != null)
                performOperation(command);
            else
                log.warn("propertyHasChanged received change from editor "
                    + editor.getName() + " that it is not prepared to handle");
        } catch (Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Identity by default; subclasses override these hooks to map editor values to model values
     * before the operation is built.
     */
    protected Object convertEventTableValue(Object value) {
        return value;
    }

    protected Object convertEventValue(Object value) {
        return value;
    }

    protected Object convertScriptValue(Object value) {
        return value;
    }

    /**
     * The result is cast to ControlEventsTabViewAG in set_control and set_event, so an
     * implementation returning any other PropertyView type fails there with a ClassCastException.
     */
    protected abstract PropertyView getPropertyView();

    @UIThread
    protected void addViewListeners() {
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /**
     * Sets the control first and the event second; the view's set_event shows or hides the details
     * section according to whether the event is null.
     */
    protected void setBeans(ControlDocument.Control control,EventHandlerDocument.EventHandler event) {
        set_control(control);
        set_event(event);
    }

    @UIThread
    public void set_control(ControlDocument.Control control) {
        this.control=control;
        ((ControlEventsTabViewAG)getPropertyView()).set_control(control);
    }

    @UIThread
    public void set_event(EventHandlerDocument.EventHandler event) {
        this.event=event;
        ((ControlEventsTabViewAG)getPropertyView()).set_event(event);
    }


    /**
     * Assumes every event source is a TWPropertyEditor; any other source causes a
     * ClassCastException before propertyHasChanged runs.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        TWPropertyEditor source = (TWPropertyEditor)evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);
    }

    /**
     * List requests are logged only and change nothing in the model.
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
     * Returns the same object that propertyHasChanged uses as the target of its operation.
     */
    public Object getPropertyModelObject(TWPropertyEditor property) {
        return property.getData();
    }

}
