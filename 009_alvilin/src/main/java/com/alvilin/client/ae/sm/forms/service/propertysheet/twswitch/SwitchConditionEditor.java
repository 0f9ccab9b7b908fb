/*
 * Edits the condition expression of one switch row in a property table. A default row carries no
 * condition of its own, so it is flagged as default instead of being stored as data, and it reads
 * as null. The editor subscribes itself to the bound row's property changes and reacts only to
 * changes of "condition", so edits made elsewhere reach this editor.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.twswitch;

import com.alvilin.client.ae.widgets.propertyeditors.AbstractLineConditionEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.twswitch.persistence.TWSwitchCondition;
import com.alvilin.component.twswitch.persistence.TWSwitchDefaultCondition;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.InvocationTargetException;

import org.apache.log4j.Logger;

/**
 * A cell editor that manages a condition in the prop.
 */
public class SwitchConditionEditor extends AbstractLineConditionEditor {
    private static final Logger logger = Logger.getLogger(SwitchConditionEditor.class);

    /**
     * @see com.alvilin.client.ae.widgets.propertyeditors.AbstractLineConditionEditor#getPropertyValue()
     */
    protected Object getPropertyValue() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        if (logger.isDebugEnabled()) logger.debug("BEGIN: getPropertyValue()");
        // Any row that is not the default is cast to TWSwitchCondition, so an object of another
        // type here throws ClassCastException.
        if (getData() instanceof TWSwitchDefaultCondition) {
            // The default condition has no condition of its own.
            return null;
        } else {
            return ((TWSwitchCondition)getData()).getCondition();
        }
    }

    /**
     * @see com.alvilin.client.ae.widgets.propertyeditors.AbstractLineConditionEditor#setData(com.alvilin.client.persistence.common.TWModelObject)
     */
    public void setData(TWModelObject data) {
        // The default row is not passed to super.setData, so getData keeps whatever value it held
        // before this call.
        if (data instanceof TWSwitchDefaultCondition) {
            setDefault(true);
        } else {
            super.setData(data);
        }
    }

    /**
     * @see com.alvilin.client.ae.widgets.propertyeditors.AbstractLineConditionEditor#addNewListeners()
     */
    protected void addNewListeners() {
        // Runs after the base registrations, and it subscribes to whatever getData returns at the
        // time of the call.
        super.addNewListeners();

        TWModelObject modelObject = (TWModelObject)getData();
        modelObject.addPropertyChangeListener(this);
    }

    /**
     * @see com.alvilin.client.ae.widgets.propertyeditors.AbstractLineConditionEditor#removeExistingListeners()
     */
    protected void removeExistingListeners() {
        // Must run while getData still returns the object that addNewListeners subscribed to, or
        // that listener is left attached.
        super.removeExistingListeners();

        TWModelObject modelObject = (TWModelObject)getData();
        modelObject.removePropertyChangeListener(this);
    }

    /**
     * @see com.alvilin.client.ae.widgets.propertyeditors.AbstractLineConditionEditor#isChangeToEditedProperty(java.beans.PropertyChangeEvent)
     */
    protected boolean isChangeToEditedProperty(PropertyChangeEvent evt) {
        // Only "condition" events count; for example, a "seq" change on the same row is ignored by
        // this editor.
        return "condition".equals(evt.getPropertyName());
    }
}
