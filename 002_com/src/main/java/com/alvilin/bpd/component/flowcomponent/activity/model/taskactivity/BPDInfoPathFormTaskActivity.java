/*
 * Declares what a task activity bound to an InfoPath form exposes: a reference to the form, plus
 * arrays of input and output parameter mappings that can also be read one at a time by index.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * A task activity worked on by filling in an InfoPath form.
 */
public interface BPDInfoPathFormTaskActivity extends BpmnTaskActivity {
    Reference<POType.InfoPathForm> getAttachedActivityId();

    BPDActivityParameterMapping[] getInputParameterMapping();

    BPDActivityParameterMapping getInputParameterMapping(int index);

    BPDActivityParameterMapping[] getOutputParameterMapping();

    BPDActivityParameterMapping getOutputParameterMapping(int index);
}
