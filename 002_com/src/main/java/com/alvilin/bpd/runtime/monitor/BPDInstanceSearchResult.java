package com.alvilin.bpd.runtime.monitor;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDFlowObjectReference;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One process instance found by an instance search, as shown in the instance list:
 * its id, name, status, due date, the process and snapshot it runs in, and where it failed.
 */
public class BPDInstanceSearchResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private BPDInstanceId instanceId;
    private String instanceName;
    /** the execution status code of the instance (3 = failed) */
    private int executionStatus;
    /** the instance's status code as stored, e.g. "32" or "91" */
    private String status;
    private Calendar dueDate;
    /**
     * The process name travels with its reference, so the instance list can show it without
     * resolving bpdRef.
     */
    private Reference<POType.BPD> bpdRef;
    private String bpdName;
    private ID<POType.Snapshot> snapshotId;
    private String snapshotName;
    private boolean tip;
    private BPDFlowObjectReference errorFlowObjectRef;

    /**
     * Every field is set only here; the class has no setters. The int executionStatus and the
     * String status are two separate codes, passed in separately.
     */
    public BPDInstanceSearchResult(BPDInstanceId instanceId, String instanceName, int executionStatus, String status,
                                   Calendar dueDate, Reference<POType.BPD> bpdRef, String bpdName,
                                   ID<POType.Snapshot> snapshotId, String snapshotName, boolean tip,
                                   BPDFlowObjectReference errorFlowObjectRef) {
        this.instanceId = instanceId;
        this.instanceName = instanceName;
        this.executionStatus = executionStatus;
        this.status = status;
        this.dueDate = dueDate;
        this.bpdRef = bpdRef;
        this.bpdName = bpdName;
        this.snapshotId = snapshotId;
        this.snapshotName = snapshotName;
        this.tip = tip;
        this.errorFlowObjectRef = errorFlowObjectRef;
    }

    public BPDInstanceId getInstanceId() { return instanceId; }
    public String getInstanceName() { return instanceName; }
    public int getExecutionStatus() { return executionStatus; }
    public String getStatus() { return status; }
    public Calendar getDueDate() { return dueDate; }
    public Reference<POType.BPD> getBpdRef() { return bpdRef; }
    public String getBpdName() { return bpdName; }
    public ID<POType.Snapshot> getSnapshotId() { return snapshotId; }
    public String getSnapshotName() { return snapshotName; }
    /** true when the instance runs in the tip of its branch rather than in a snapshot */
    public boolean isTip() { return tip; }
    /** the flow object where the instance failed, or null */
    public BPDFlowObjectReference getErrorFlowObjectRef() { return errorFlowObjectRef; }
}
