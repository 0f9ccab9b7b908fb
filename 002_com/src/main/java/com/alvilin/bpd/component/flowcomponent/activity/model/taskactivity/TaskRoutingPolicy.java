package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.util.List;

/**
 * How a task is routed: a table whose columns are variables and whose rows (rules) give the
 * values to match and the participants to send to; when no rule matches the task goes to the
 * default participant, or to the lane's participant.
 */
public interface TaskRoutingPolicy {
    /**
     * Rules hold their match values by position, so the order of this array gives each rule value
     * its variable.
     */
    String[] getVariables();

    List<TaskRoutingPolicyRuleImpl> getRules();

    Reference<POType.Participant> getDefaultSendToParticipant();

    /**
     * A Boolean rather than a boolean, so callers must allow for null as well as true and false.
     */
    Boolean getDefaultSendToLaneParticipant();
}
