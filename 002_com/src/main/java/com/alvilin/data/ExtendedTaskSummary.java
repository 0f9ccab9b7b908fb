/*
 * A serializable holder for the values used to show one task in a list. Callers fill it through
 * setters and read it back through getters; nothing is computed from other fields except three
 * checks, hasProcess, hasAttachedForm and hasAttachedExternalActivity, each of which is true when
 * its reference field is non-null. The attachment flag is stored on its own and is not tied to
 * either attached reference. The root versioning context setter is the only one that checks its
 * input: it accepts null or a snapshot-type context and rejects any other type.
 */
package com.alvilin.data;

import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

/**
 * Summarizes the properties of a task needed to list it.<p>
 * <p/>
 * note: the flgAttach value, if true, does not guarantee that any attachments
 * will be provided.
 */
public class ExtendedTaskSummary implements Serializable {
    /**
     * Every field starts as null or false, so each getter returns that default until its setter
     * has been called.
     */
    private String id = null;
    private ID<POType.User> userId = null;
    private String status = null;
    private ID<POType.Priority> priority = null;
    private Calendar dateDue = null;
    private Date dateIsAtRisk = null;
    private String subject = null;
    private String userFrom = null;
    private BasedReference<POType.TWProcess> startProcessRef = null;
    private Integer statusIconCode = null;
    /**
     * Set only through setHasAttachment; no setter for the form or external activity references
     * changes it.
     */
    private boolean flgAttach = false;
    private BigDecimal executionStatus = null;
    private BigDecimal assumerId = null;
    private Reference<POType.Participant> expertParticipant = null;
    private BasedReference<POType.InfoPathForm> attachedFormRef = null;
    private BasedReference<POType.ExternalActivity> attachedExternalActivityRef = null;
    private VersioningContext rootVersioningContext = null;

    public String getId() {
        return id;
    }

    public void setId(String v_id) {
        id = v_id;
    }

    public ID<POType.User> getUserId() {
        return userId;
    }

    public void setUserId(ID<POType.User> v_userId) {
        userId = v_userId;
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

    public Date getDateIsAtRisk() {
        return dateIsAtRisk;
    }

    public void setDateIsAtRisk(Date v_isAtRisk) {
        dateIsAtRisk = v_isAtRisk;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String v_subject) {
        subject = v_subject;
    }

    public String getUserFrom() {
        return userFrom;
    }

    public void setUserFrom(String v_userFrom) {
        userFrom = v_userFrom;
    }

    public void setStartProcessRef(BasedReference<POType.TWProcess> v_processref) {
        startProcessRef = v_processref;
    }

    public BasedReference<POType.TWProcess> getStartProcessRef() {
        return startProcessRef;
    }

    public Integer getStatusIconCode() {
        return statusIconCode;
    }

    public void setStatusIconCode(Integer v_statusIconCode) {
        statusIconCode = v_statusIconCode;
    }

    /**
     * Derived from startProcessRef rather than stored, so passing null to setStartProcessRef makes
     * this false again.
     */
    public boolean hasProcess() {
        return (startProcessRef != null);
    }

    /**
     * Returns the stored flag as set; it does not look at attachedFormRef or
     * attachedExternalActivityRef.
     */
    public boolean hasAttachment() {
        return flgAttach;
    }

    public void setHasAttachment(boolean v_flgAttach) {
        flgAttach = v_flgAttach;
    }

    public BigDecimal getExecutionStatus() {
        return executionStatus;
    }

    public void setExecutionStatus(BigDecimal v_executionStatus) {
        executionStatus = v_executionStatus;
    }

    public BigDecimal getAssumerId() {
        return assumerId;
    }

    public void setAssumerId(BigDecimal v_assumerId) {
        assumerId = v_assumerId;
    }

    public Reference<POType.Participant> getExpertParticipantRef() {
        return expertParticipant;
    }

    public void setExpertParticipantRef(Reference<POType.Participant> v_expertParticipant) {
        expertParticipant = v_expertParticipant;
    }

    public BasedReference<POType.InfoPathForm> getAttachedFormRef() {
        return attachedFormRef;
    }

    public void setAttachedFormRef(BasedReference<POType.InfoPathForm> v_attachedFormRef) {
        this.attachedFormRef = v_attachedFormRef;
    }

    /**
     * True exactly when setAttachedFormRef was last given a non-null reference.
     */
    public boolean hasAttachedForm() {
        return (attachedFormRef != null);
    }

    public BasedReference<POType.ExternalActivity> getAttachedExternalActivityRef() {
        return this.attachedExternalActivityRef;
    }

    public void setAttachedExternalActivityRef(BasedReference<POType.ExternalActivity> attachedExternalActivityRef) {
        this.attachedExternalActivityRef = attachedExternalActivityRef;
    }

    /**
     * Same null test as hasAttachedForm, applied to the external activity reference.
     */
    public boolean hasAttachedExternalActivity() {
        return (attachedExternalActivityRef != null);
    }

    public VersioningContext getRootVersioningContext() {
        return rootVersioningContext;
    }

    /**
     * Null is accepted and clears the field. A non-null context is stored only if its type is
     * Snapshot; any other type throws IllegalArgumentException and leaves the previous value in
     * place.
     */
    public void setRootVersioningContext(VersioningContext rootVersioningContext) {
        // Handled first so that getType is never called on a null argument.
        if (rootVersioningContext == null) {
            this.rootVersioningContext = rootVersioningContext;
            return;
        }
        // The stored value changes only in the else branch, so a rejected context never replaces
        // an earlier accepted one.
        if (!rootVersioningContext.getType().equals(VersioningContext.Type.Snapshot)) {
            throw new IllegalArgumentException("may only use snapshot context for a root versioning context");
        } else {
            this.rootVersioningContext = rootVersioningContext;
        }
    }
}
