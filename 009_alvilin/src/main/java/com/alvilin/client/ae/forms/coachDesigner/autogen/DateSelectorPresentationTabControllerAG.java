/*
 * Turns edits from a date selector property view into ChangePropertyOperation runs. The view comes
 * from getPropertyView; addViewListeners registers this controller for property changes, editor
 * events and list events, and propertyChange forwards each change to propertyHasChanged. Only the
 * WidgetType editor is handled: its old and new values pass through convertWidgetTypeValue, which
 * subclasses may override, before the operation is built against the editor's data.
 * set_dateSelector stores the bean and passes it to the view.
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
import com.alvilin.schema.coachdesigner.DateSelectorDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class DateSelectorPresentationTabControllerAG extends AbstractCoachDesignerTabController implements PropertyChangeListener, PropertyListEventListener {
    private static final Logger log = Logger.getLogger(
        DateSelectorPresentationTabControllerAG.class);
    protected DateSelectorDocument.DateSelector dateSelector;
    protected static final String EDITOR_WIDGETTYPE = "WidgetType";

    /**
     * Any other editor name, or a WidgetType editor without a property name, leaves command null
     * and only logs a warning. Exceptions from building or performing the operation go to the
     * plugin's handler instead of propagating.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue,
                                      Object newValue) {
        ChangePropertyOperation command = null;
        if (log.isDebugEnabled()) {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" +
                      oldValue + ", newValue=" + newValue);
        }
        try {
            if (EDITOR_WIDGETTYPE.equals(editor.getName()) &&
                editor.getPropertyName() != null) {
                oldValue = convertWidgetTypeValue(oldValue);
                newValue = convertWidgetTypeValue(newValue);
                command =
                        new ChangePropertyOperation(editor.getData(), editor.getPropertyName(),
                                                    oldValue,
                                                    newValue);

            }

            if (command != null) {
                performOperation(command);
            } else {
                log.warn(
                    "propertyHasChanged received change from editor " + editor.getName() +
                    " that it is not prepared to handle");
            }
        } catch (Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Returns the value unchanged by default; subclasses can map editor values to stored values
     * here.
     */
    protected Object convertWidgetTypeValue(Object value) {
        return value;
    }

    protected abstract PropertyView getPropertyView();

    @UIThread
    protected void addViewListeners() {
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);

    }


    protected void setBeans(DateSelectorDocument.DateSelector dateSelector) {
        set_dateSelector(dateSelector);

    }

    @UIThread
    public void set_dateSelector(DateSelectorDocument.DateSelector dateSelector) {
        // The cast throws ClassCastException if getPropertyView returns any other view type.
        this.dateSelector = dateSelector;

        ((DateSelectorPresentationTabViewAG)getPropertyView()).
                set_dateSelector(dateSelector);
    }


    public void propertyChange(PropertyChangeEvent evt) {
        // Every event source is cast to TWPropertyEditor, so an event from any other source throws
        // here.
        TWPropertyEditor source = (TWPropertyEditor)evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);
    }


    /**
     * List add, remove and move requests are only logged, and no operation is performed.
     */
    public void propertyMemberAddRequested(PropertyListEvent event) {
        if (log.isDebugEnabled())
            log.debug("propertyMemberAddRequested(" + event + ')');
    }

    public void propertyMemberRemoveRequested(PropertyListEvent event) {
        if (log.isDebugEnabled())
            log.debug("propertyMemberRemoveRequested(" + event + ')');
    }

    public void propertyMemberMoveDownRequested(PropertyListEvent event) {
        if (log.isDebugEnabled())
            log.debug("propertyMemberMoveDownRequested(" + event + ')');
    }

    public void propertyMemberMoveUpRequested(PropertyListEvent event) {
        if (log.isDebugEnabled())
            log.debug("propertyMemberMoveUpRequested(" + event + ')');
    }

    /**
     * An editor's model object is simply the data it is bound to.
     */
    public Object getPropertyModelObject(TWPropertyEditor property) {
        return property.getData();
    }


}
