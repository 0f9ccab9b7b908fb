/*
 * Adds to BPDGateway the setters, the combined gateway type and the name visibility that the
 * editor's property sheets work with.
 */
package com.alvilin.bpd.component.flowcomponent.gateway.model;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.view.BPDViewBeanProperties;

/**
 * The gateway component as the editor sees it.
 */
public interface BPDViewGateway extends BPDGateway, BPDViewBeanProperties {

    void setGatewayType(int gatewayType);

    void setSplitJoinType(int splitJoinType);

    Integer getBPDGatewayType();

    void setBPDGatewayType(Integer type) throws BpmnException;

    Boolean getNameVisible();

    void setNameVisible(Boolean nameVisible);
}
