package com.alvilin.server.ejb.externalclient;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;
import java.util.Map;

/**
 * What an external client needs to complete an external activity task: the task, the external
 * activity that says how it is completed, and the task's input values by parameter name.
 */
public class ExternalTaskData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ID<POType.Task> taskId;
    private final Reference<POType.ExternalActivity> externalActivityRef;
    private final Map<String, Object> inputValues;

    /**
     * No argument is checked; any of them may be null.
     */
    public ExternalTaskData(ID<POType.Task> taskId, Reference<POType.ExternalActivity> externalActivityRef, Map<String, Object> inputValues) {
        this.taskId = taskId;
        this.externalActivityRef = externalActivityRef;
        // The map is stored as given, not copied, so later changes by the caller show through.
        this.inputValues = inputValues;
    }

    public ID<POType.Task> getTaskId() {
        return taskId;
    }

    public Reference<POType.ExternalActivity> getExternalActivityRef() {
        return externalActivityRef;
    }

    public Map<String, Object> getInputValues() {
        // Returns the same map, so changes made through it alter this object; keys are parameter
        // names.
        return inputValues;
    }
}
