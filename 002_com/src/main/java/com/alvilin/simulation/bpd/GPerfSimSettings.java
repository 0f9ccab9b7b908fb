package com.alvilin.simulation.bpd;

import org.jdom.Element;

import java.io.Serializable;

/**
 * Settings of a run that generates historical (performance server) data from a simulation: the
 * first instance and task ids to number from, whether the data goes to the performance server,
 * and the setup document.
 */
public class GPerfSimSettings implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer startInstanceId;
    private Integer startTaskId;
    private boolean transferToPerformanceServer;
    private Element setup;

    public Integer getStartInstanceId() { return startInstanceId; }
    public void setStartInstanceId(Integer startInstanceId) { this.startInstanceId = startInstanceId; }
    public Integer getStartTaskId() { return startTaskId; }
    public void setStartTaskId(Integer startTaskId) { this.startTaskId = startTaskId; }
    public boolean isTransferToPerformanceServer() { return transferToPerformanceServer; }
    /**
     * A null Boolean is stored as false, so a missing value can be passed straight through.
     */
    public void setTransferToPerformanceServer(Boolean transfer) { this.transferToPerformanceServer = transfer != null && transfer.booleanValue(); }
    public Element getSetup() { return setup; }
    /**
     * The setup element is kept as given; there is no copy.
     */
    public void setSetup(Element setup) { this.setup = setup; }
}
