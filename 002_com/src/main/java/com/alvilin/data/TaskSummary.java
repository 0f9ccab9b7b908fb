package com.alvilin.data;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

/**
 * Summarizes a task of a BPD instance for the task lists: who it is assigned to (a user or a
 * role), its state and where in which BPD it was created. Unset values are null.
 */
public class TaskSummary implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Every field starts null, and each setter stores its value as given, with no checks between
     * fields.
     */
    private String id = null;
    private String status = null;
    private ID<POType.Priority> priority = null;
    /**
     * The Calendar is stored and returned itself, not copied, so changing it after setDateDue
     * changes this summary.
     */
    private Calendar dateDue = null;
    private String subject = null;
    /**
     * userTo and roleTo are separate fields; either, both or neither may be set.
     */
    private String userTo = null;
    private String roleTo = null;
    private BigDecimal roleId = null;
    private BigDecimal executionStatus = null;
    /**
     * The form reference and the external activity reference are independent of each other.
     */
    private BasedReference<POType.InfoPathForm> attachedFormRef = null;
    private BasedReference<POType.ExternalActivity> attachedExternalActivityRef = null;
    private Reference<POType.BPD> createdByBpdRef = null;
    private BpmnObjectId createdByBpdFlowObjectId = null;
    private VersioningContext rootVersioningContext = null;

    public String getId() {
        return id;
    }

    public void setId(String v_id) {
        id = v_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String v_status) {
        status = v_status;
    }

    public ID<POType.Priority> getPriority() {
        return priority;
    }

    public void setPriority(ID<POType.Priority> v_priority) {
        priority = v_priority;
    }

    public Calendar getDateDue() {
        return dateDue;
    }

    public void setDateDue(Calendar v_dateDue) {
        dateDue = v_dateDue;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String v_subject) {
        subject = v_subject;
    }

    /** Name of the user the task is assigned to; null when it is assigned to a role. */
    public String getUserTo() {
        return userTo;
    }

    public void setUserTo(String v_userTo) {
        userTo = v_userTo;
    }

    /** Name of the role the task is assigned to. */
    public String getRoleTo() {
        return roleTo;
    }

    public void setRoleTo(String v_roleTo) {
        roleTo = v_roleTo;
    }

    /** Id of the group behind getRoleTo. */
    public BigDecimal getRoleId() {
        return roleId;
    }

    public void setRoleId(BigDecimal v_roleId) {
        roleId = v_roleId;
    }

    /** Execution status of the BPD instance the task belongs to. */
    public BigDecimal getExecutionStatus() {
        return executionStatus;
    }

    public void setExecutionStatus(BigDecimal v_executionStatus) {
        executionStatus = v_executionStatus;
    }

    public BasedReference<POType.InfoPathForm> getAttachedFormRef() {
        return attachedFormRef;
    }

    public void setAttachedFormRef(BasedReference<POType.InfoPathForm> v_attachedFormRef) {
        attachedFormRef = v_attachedFormRef;
    }

    public BasedReference<POType.ExternalActivity> getAttachedExternalActivityRef() {
        return attachedExternalActivityRef;
    }

    public void setAttachedExternalActivityRef(BasedReference<POType.ExternalActivity> v_attachedExternalActivityRef) {
        attachedExternalActivityRef = v_attachedExternalActivityRef;
    }

    /** True when the task is carried out by an external activity rather than a coach or form. */
    public boolean isExternalActivityTask() {
        // Derived only from the external activity reference. It is true whenever that reference is
        // set, even if a form reference is set too, and clearing the reference makes it false.
        return attachedExternalActivityRef != null;
    }

    public Reference<POType.BPD> getCreatedByBpdRef() {
        return createdByBpdRef;
    }

    public void setCreatedByBpdRef(Reference<POType.BPD> v_createdByBpdRef) {
        createdByBpdRef = v_createdByBpdRef;
    }

    /** The flow object of the BPD that created the task. */
    public BpmnObjectId getCreatedByBpdFlowObjectId() {
        return createdByBpdFlowObjectId;
    }

    public void setCreatedByBpdFlowObjectId(BpmnObjectId v_createdByBpdFlowObjectId) {
        createdByBpdFlowObjectId = v_createdByBpdFlowObjectId;
    }

    public VersioningContext getRootVersioningContext() {
        return rootVersioningContext;
    }

    public void setRootVersioningContext(VersioningContext v_rootVersioningContext) {
        rootVersioningContext = v_rootVersioningContext;
    }
}
