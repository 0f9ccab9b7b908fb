package com.alvilin.bpd.component.flowcomponent.gateway.model;

public class BPDGatewayDecisionServiceImpl extends BPDGatewayImplementation {
}
