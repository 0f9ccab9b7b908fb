package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;

/**
 * Extension of {@link SelectableTextPropertyEditor} that takes a {@link BpmnObjectId} value and shows its object id.
 */
public class BpmnIdSelectableTextPropertyEditor extends SelectableTextPropertyEditor {

    public void setValue(Object value) {
        // A null value is ignored, leaving the previously shown id in place.
        if (value != null) {
            BpmnObjectId id = (BpmnObjectId) value;
            super.setValue(id.getObjectId());
        }
    }

}
