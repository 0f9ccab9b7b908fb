package com.alvilin.bpd.component.connection.common.model;

import com.alvilin.bpd.model.impl.BPDFlowImpl;

import java.util.Map;

/**
 * The model of a connection type (for example the sequence flow) that a flow carries.
 */
public interface BPDConnectionModel {

    /**
     * The name of the connection type, which picks the factory on restore.
     */
    String getConnectionType();

    BPDFlowImpl getFlow();

    void setFlow(BPDFlowImpl flow);

    void prepareSave();

    void syncWithServer(Map objects);

    Object clone() throws CloneNotSupportedException;
}
