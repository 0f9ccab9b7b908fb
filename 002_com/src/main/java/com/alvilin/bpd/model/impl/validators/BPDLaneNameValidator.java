/*
 * Runs the inherited blank-name check first, then reads the lane from getModelObject and compares
 * the value with the names of the other lanes in that lane's container.
 */
package com.alvilin.bpd.model.impl.validators;

import com.alvilin.bpd.model.bpmn.BpmnLane;
import com.alvilin.bpd.model.bpmn.BpmnLaneContainer;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collection;
import java.util.Iterator;

/**
 * Checks a lane's name: not blank, and not the name of another lane beside it.
 */
public class BPDLaneNameValidator extends BPDNamePropertyValidator {
    public static final String MESSAGE_ID_LANE_NOT_UNIQUE = BPDLaneNameValidator.class.getName() + ".MESSAGE_ID_LANE_NOT_UNIQUE";

    @Override
    public void validate(Object value, Collection<ValidationError> validationErrors) {
        super.validate(value, validationErrors);
        // A null value has already received the inherited empty-name error, and non-lanes or lanes
        // without a container get no uniqueness check.
        if (value == null || !(getModelObject() instanceof BPDLaneImpl)) {
            return;
        }
        BPDLaneImpl lane = (BPDLaneImpl) getModelObject();
        BpmnLaneContainer container = lane.getLaneContainer();
        if (container == null) {
            return;
        }
        for (Iterator it = container.getLanes().iterator(); it.hasNext();) {
            BpmnLane other = (BpmnLane) it.next();
            // Identity comparison skips the lane itself, and names match exactly. The return adds
            // one error even when several lanes share the name.
            if (other != lane && value.equals(other.getName())) {
                addStandardError(validationErrors, MESSAGE_ID_LANE_NOT_UNIQUE,
                    message("Another lane of this pool is named {0}", value));
                return;
            }
        }
    }
}
