package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * A task activity carried out by an external activity (an external application's task).
 */
public interface BPDExternalTaskActivity extends BpmnTaskActivity {
    /**
     * Reference to the external activity that carries out this task.
     */
    Reference<POType.ExternalActivity> getAttachedActivityId();
}
