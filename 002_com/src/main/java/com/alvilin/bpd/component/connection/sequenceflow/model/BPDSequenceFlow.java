package com.alvilin.bpd.component.connection.sequenceflow.model;

import com.alvilin.bpd.component.connection.common.model.BPDConnectionModel;
import com.alvilin.bpd.model.bpmn.BpmnExpression;

/**
 * The sequence flow: the connection that passes the token on, when its condition holds or when it
 * is the default flow of its source.
 */
public interface BPDSequenceFlow extends BPDConnectionModel {

    /**
     * The condition under which the token passes; callers must allow for null, as the
     * implementation skips a null condition.
     */
    BpmnExpression getCondition();

    boolean isDefault();

    int getLineType();
}
