/*
 * Read access to a gateway component: its gateway, split/join and join types as ints, its gates as
 * a list or by object ID, and its decision service.
 */
package com.alvilin.bpd.component.flowcomponent.gateway.model;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;

import java.util.List;

/**
 * The gateway component of a flow object.
 */
public interface BPDGateway extends BPDFlowComponentModel {

    int getGatewayType();

    int getSplitJoinType();

    int getJoinType();

    List getGates();

    BpmnGate getGate(BpmnObjectId id);

    BPDGatewayImplementation getDecisionService();
}
