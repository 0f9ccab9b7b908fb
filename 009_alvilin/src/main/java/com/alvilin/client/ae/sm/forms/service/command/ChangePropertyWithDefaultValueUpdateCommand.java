package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.util.DefaultValueUtils;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;

import java.util.Collections;

/**
 * A ChangePropertyCommand, which also attempts to update the variable's default
 * value.
 */
public class ChangePropertyWithDefaultValueUpdateCommand extends ChangePropertyCommand {
    /**
     * Captured once, when the command is constructed; execute and undo both compare against this
     * snapshot, so redo after undo still sees the pre-change type and default.
     */
    private String defaultOrig;
    private boolean isListOrig;
    private Reference<POType.TWClass> klassOrig;

    /**
     * Creates a ChangePropertyWithDefaultValueUpdateCommand above the
     * ChangePropertyCommand constructor. It also causes beforeChange() to be
     * called.
     *
     * @param propertyObject the object for which the property is being changed,
     *        for example a variable.
     * @param propertyName the programmatic name of the property, in bean
     *        god-talk.
     * @param oldvalue an object which represents the old value of the property.
     * @param newvalue an object which represents the new value of the property.
     */
    public ChangePropertyWithDefaultValueUpdateCommand(Object propertyObject, String propertyName, Object oldvalue,
                                                       Object newvalue) {
        super(propertyObject, propertyName, oldvalue, newvalue);
        // The snapshot must be taken here, before super.execute() changes the property, or
        // fixDefault would compare the new type with itself.
        beforeChange((TWModelObject)propertyObject);
    }

    /**
     * Executes the ChangePropertyCommand and then fixes up the default value of
     * the object and property passed in the constructor.
     */
    public void execute() {
        super.execute();
        // Runs after the property change so the comparison sees the new class and list flag.
        fixDefault((TWModelObject)getPropertyObject());
    }

    /**
     * Undo's the ChangePropertyCommand and then fixes up the default value of
     * the object and property passed in the constructor.
     */
    public void undo() {
        super.undo();
        // After undo the type matches the snapshot again, so the remembered default is put back
        // unless it was null.
        fixDefault((TWModelObject)getPropertyObject());
    }

    /**
     * Remembers the old default value, data type and list property of the
     * passed object.
     *
     * @param variable an object, for example a variable.
     */
    protected void beforeChange(TWModelObject variable) {
        // Objects that are neither variables nor parameters leave the snapshot fields at
        // null/false; fixDefault ignores them too.
        if (variable instanceof TWProcessVariable) {
            TWProcessVariable var = (TWProcessVariable)variable;
            defaultOrig = var.getDefaultValue();
            isListOrig = var.getIsArrayOf();
            klassOrig = var.getClassId();
        } else if (variable instanceof TWProcessParameter) {
            TWProcessParameter var = (TWProcessParameter)variable;
            defaultOrig = var.getDefaultValue();
            isListOrig = var.getIsArrayOf();
            klassOrig = var.getClassId();
        }
    }

    /**
     * Updates the variable's default value.  If the data type and list property
     * have NOT changed and the default value was not previously null, then
     * attempt to set the default value to that which was remembered in
     * beforeChange().  Otherwise, create a new default value using the current
     * data type and list property.
     *
     * @param variable an object, for example a variable.
     */
    protected void fixDefault(TWModelObject variable) {
        if (variable instanceof TWProcessVariable) {
            TWProcessVariable var = (TWProcessVariable)variable;
            if ( var.getHasDefault() ) {
                // The remembered default is reused only when class and list flag are unchanged and
                // a default existed; for example, switching a variable to a list always builds a
                // fresh default.
                if (var.getClassId().equals(klassOrig) && var.getIsArrayOf() == isListOrig && defaultOrig != null) {
                    var.setDefaultValue(defaultOrig);
                } else {
                    // Builds an empty default for the current type; an empty map means no initial
                    // field values.
                    var.setDefaultValue(DefaultValueUtils.createDefaultValue(var.getIsArrayOf(),
                                        var.getParent().getVersioningContext(), var.getClassId(), Collections.EMPTY_MAP));
                }
            } else {
                // Clearing the default when the has-default flag is off keeps a stale value from
                // staying attached to the variable.
                var.setDefaultValue(null);
            }

        } else if (variable instanceof TWProcessParameter) {
            TWProcessParameter var = (TWProcessParameter)variable;
            if ( var.getHasDefault() ) {
                if (var.getClassId().equals(klassOrig) && var.getIsArrayOf() == isListOrig && defaultOrig != null) {
                    var.setDefaultValue(defaultOrig);
                } else {
                    var.setDefaultValue(DefaultValueUtils.createDefaultValue(var.getIsArrayOf(),
                                        var.getParent().getVersioningContext(), var.getClassId(), Collections.EMPTY_MAP));
                }
            } else {
                var.setDefaultValue(null);
            }
        }
    }
}
