package com.alvilin.bpd.runtime.engine;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved state of a running process instance: its id, name, status and dates, its execution
 * tree, and the message checks it still waits for. The instance row keeps the fields the database
 * queries on; the whole context is kept serialized beside it.
 */
public class BPDExecutionContext implements Serializable {
    private static final long serialVersionUID = 1L;

    private BPDInstanceId instanceId;
    private String instanceName;
    /** the execution status code (2 completed, 3 failed, 4 terminated, ...) */
    private int executionStatus;
    private BigDecimal saveSequence;
    private Timestamp createDateTime;
    private Timestamp dueDate;
    private BPDExecutionTree executionTree;
    private String rootDiagramName;
    /**
     * Initialized here, so the list is never null after construction and is serialized with the
     * context.
     */
    private List<Object> messageRechecks = new ArrayList<Object>();
    /**
     * Transient, so after deserialization this is null until restoreAfterDeserialization sets it
     * again.
     */
    private transient VersioningContext rootContext;
    /**
     * This field is not transient, yet restoreAfterDeserialization sets it as well, replacing any
     * deserialized value.
     */
    private Reference<POType.BPD> rootDiagramRef;

    /**
     * Name, status, save sequence and dates start unset (null, or status 0) and are filled in
     * later through the setters.
     */
    public BPDExecutionContext(BPDInstanceId instanceId, BPDExecutionTree executionTree, String rootDiagramName) {
        this.instanceId = instanceId;
        this.executionTree = executionTree;
        this.rootDiagramName = rootDiagramName;
    }

    public BPDInstanceId getInstanceId() { return instanceId; }
    public String getInstanceName() { return instanceName; }
    public void setInstanceName(String instanceName) { this.instanceName = instanceName; }
    public int getExecutionStatus() { return executionStatus; }
    public void setExecutionStatus(int executionStatus) { this.executionStatus = executionStatus; }
    public BigDecimal getSaveSequence() { return saveSequence; }
    public void setSaveSequence(BigDecimal saveSequence) { this.saveSequence = saveSequence; }
    public Timestamp getCreateDateTime() { return createDateTime; }
    public void setCreateDateTime(Timestamp createDateTime) { this.createDateTime = createDateTime; }
    public Timestamp getDueDate() { return dueDate; }
    public void setDueDate(Timestamp dueDate) { this.dueDate = dueDate; }
    public BPDExecutionTree getExecutionTree() { return executionTree; }
    public String getRootDiagramName() { return rootDiagramName; }

    /** the message event checks still to be made for this instance */
    public List<Object> getMessageRechecks() { return messageRechecks; }

    public VersioningContext getRootContext() { return rootContext; }
    public Reference<POType.BPD> getRootDiagramRef() { return rootDiagramRef; }

    /**
     * Sets what serialization does not keep: the versioning context the instance runs in and its
     * root diagram.
     */
    public void restoreAfterDeserialization(VersioningContext rootContext, Reference<POType.BPD> rootDiagramRef) {
        this.rootContext = rootContext;
        this.rootDiagramRef = rootDiagramRef;
    }

    /** Lets go of what the context holds while it is not running. */
    public void dispose() {
        // Only rootContext is dropped; the tree and the other fields remain. getRootContext
        // returns null until restoreAfterDeserialization runs.
        rootContext = null;
    }
}
