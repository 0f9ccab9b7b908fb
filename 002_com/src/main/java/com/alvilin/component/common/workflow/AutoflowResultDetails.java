/*
 * Serializable holder for what is needed to run autoflow against a token after a progress result.
 * It records the token, the acting user, the activity, the output parameters, the task, whether a
 * user started it, start and completion times and the next flow object. Every value is set by the
 * constructor and can be replaced through its setter. Nothing is checked or copied on the way in.
 */
package com.alvilin.component.common.workflow;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.runtime.engine.BPDToken;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Map;

/**
 * Holds information around the execution of progress results that require autoflow
 * to be executed against a token.
 */
public class AutoflowResultDetails implements Serializable {

    /**
     * A fixed serial version keeps serialized instances readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -4779124433900865767L;

    /**
     * The token the autoflow is executed against.
     */
    protected BPDToken token;
    protected BigDecimal userId;
    protected ID<POType.TWProcess> activityId;
    /**
     * The map is held by reference, so later changes the caller makes to it show through
     * getOutputParameters.
     */
    protected Map<String, Object> outputParameters;
    protected Task task;
    /**
     * True when a user started the progress rather than the system.
     */
    protected boolean userInitiated;
    protected Timestamp startTime;
    protected Timestamp completionTime;
    /**
     * The flow object to move to next; the field and accessor names are used as spelled.
     */
    protected BpmnObjectId nextTaskFlowObjecId;

    /**
     * Each argument is stored as given with no null checks, so any field may be null.
     */
    public AutoflowResultDetails(BPDToken token, BigDecimal userId, ID<POType.TWProcess> activityId,
            Map<String, Object> outputParameters, Task task, boolean userInitiated, Timestamp startTime,
            Timestamp completionTime, BpmnObjectId nextTaskFlowObjecId) {
        this.token = token;
        this.userId = userId;
        this.activityId = activityId;
        this.outputParameters = outputParameters;
        this.task = task;
        this.userInitiated = userInitiated;
        this.startTime = startTime;
        this.completionTime = completionTime;
        this.nextTaskFlowObjecId = nextTaskFlowObjecId;
    }

    public BPDToken getToken() {
        return token;
    }

    public void setToken(BPDToken token) {
        this.token = token;
    }

    public BigDecimal getUserId() {
        return userId;
    }

    public void setUserId(BigDecimal userId) {
        this.userId = userId;
    }

    public ID<POType.TWProcess> getActivityId() {
        return activityId;
    }

    public void setActivityId(ID<POType.TWProcess> activityId) {
        this.activityId = activityId;
    }

    public Map<String, Object> getOutputParameters() {
        return outputParameters;
    }

    public void setOutputParameters(Map<String, Object> outputParameters) {
        this.outputParameters = outputParameters;
    }

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    public boolean isUserInitiated() {
        return userInitiated;
    }

    public void setUserInitiated(boolean userInitiated) {
        this.userInitiated = userInitiated;
    }

    public Timestamp getStartTime() {
        return startTime;
    }

    public void setStartTime(Timestamp startTime) {
        this.startTime = startTime;
    }

    public Timestamp getCompletionTime() {
        return completionTime;
    }

    public void setCompletionTime(Timestamp completionTime) {
        this.completionTime = completionTime;
    }

    public BpmnObjectId getNextTaskFlowObjecId() {
        return nextTaskFlowObjecId;
    }

    public void setNextTaskFlowObjecId(BpmnObjectId nextTaskFlowObjecId) {
        this.nextTaskFlowObjecId = nextTaskFlowObjecId;
    }
}
