package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.TrackingGroupAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.trackingpoint.persistence.TrackedVariableIdRef;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.List;

/**
 * A group of tracked variables whose values tracking points record together.
 */
public class TrackingGroup extends TrackingGroupAutoGen {

    /**
     * Points uses of the tracked variables of one group at the variables of the same name in another
     * group (when a tracking point is moved to another group). A use whose variable the new group has
     * not, or any use when there is no new group, refers to no variable afterwards.
     */
    public static void fixUpTrackedVariableRefs(VersioningContext context, List<TrackedVariableIdRef> uses,
            Reference<POType.TrackingGroup> oldGroupRef, Reference<POType.TrackingGroup> newGroupRef) {
        if (uses == null || uses.isEmpty())
            return;
        try {
            // Both groups are read once, before any use is changed; a null reference stands for no
            // group.
            TrackingGroup oldGroup = oldGroupRef == null ? null : TrackingGroupFactory.getInstance().findByPrimaryKey(context, oldGroupRef);
            TrackingGroup newGroup = newGroupRef == null ? null : TrackingGroupFactory.getInstance().findByPrimaryKey(context, newGroupRef);
            for (TrackedVariableIdRef use : uses) {
                // A use whose id the old group does not have, a null id included, ends up with no
                // variable.
                TrackedVariable oldVariable = oldGroup == null ? null : oldGroup.findTrackedVariable(use.getTrackedVariableId());
                TrackedVariable newVariable = null;
                if (oldVariable != null && newGroup != null) {
                    // There is no break: if several variables of the new group share the name, the
                    // last one wins.
                    for (TrackedVariable candidate : newGroup.getTrackedVariables()) {
                        // An old variable without a name matches nothing.
                        if (oldVariable.getName() != null && oldVariable.getName().equals(candidate.getName()))
                            newVariable = candidate;
                    }
                }
                use.setTrackedVariableId(newVariable == null ? null : newVariable.getId());
            }
        } catch (AlraNoException e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    /** The tracked variables, which the editor's table reads as the property "trackedVariables". */
    public Object getPropertyValue(String propertyName) {
        // The constant is compared first, so a null property name goes on to the superclass.
        if ("trackedVariables".equals(propertyName))
            return getTrackedVariables();
        return super.getPropertyValue(propertyName);
    }

    private TrackedVariable findTrackedVariable(ID<POType.TrackedVariable> id) {
        for (TrackedVariable variable : getTrackedVariables()) {
            // Variables not yet given an id never match.
            if (variable.getId() != null && variable.getId().equals(id))
                return variable;
        }
        return null;
    }
}
