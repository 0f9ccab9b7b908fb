/*
 * Holds one governance process assignment as a mutable bean: the project, governance event and
 * snapshot it belongs to, the process's id, type and name, and who last modified it and when.
 * clone copies each field into a new instance. equals and hashCode give instances a value identity
 * built from processId, processType and govSnapshotId, so copies compare equal to their source.
 */
package com.ibm.bpm.gov;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

public class GovernanceProcess implements Serializable {

    /**
     * Fixed stream version checked on deserialization; changing it makes instances serialized
     * under the old value unreadable.
     */
    private static final long serialVersionUID = 1L;

    private ID<POType.GovernanceAssignment> assignmentId;

    private ID<POType.Project> projectId;

    private ID<POType.GovernanceEvent> eventTypeId;

    private ID<POType.Snapshot> govSnapshotId;

    /**
     * processId and processType feed both equals and hashCode, so changing either while the
     * instance is a key in a hash-based collection leaves it in the wrong bucket.
     */
    private String processId;

    private int processType;

    private String processName;

    private ID<POType.User> modifiedByUser;

    private Timestamp modifiedAt;

    private boolean defaultGovernance;

    public ID<POType.GovernanceAssignment> getAssignmentId() {
        return assignmentId;
    }

    public void setAssignmentId(ID<POType.GovernanceAssignment> assignmentId) {
        this.assignmentId = assignmentId;
    }

    public ID<POType.Project> getProjectId() {
        return projectId;
    }

    public void setProjectId(ID<POType.Project> projectId) {
        this.projectId = projectId;
    }

    public ID<POType.GovernanceEvent> getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(ID<POType.GovernanceEvent> eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    public ID<POType.Snapshot> getGovSnapshotId() {
        return govSnapshotId;
    }

    public void setGovSnapshotId(ID<POType.Snapshot> govSnapshotId) {
        this.govSnapshotId = govSnapshotId;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public int getProcessType() {
        return processType;
    }

    public void setProcessType(int processType) {
        this.processType = processType;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public ID<POType.User> getModifiedByUser() {
        return modifiedByUser;
    }

    public void setModifiedByUser(ID<POType.User> modifiedByUser) {
        this.modifiedByUser = modifiedByUser;
    }

    public Timestamp getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(Timestamp modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public boolean isDefaultGovernance() {
        return defaultGovernance;
    }

    public void setDefaultGovernance(boolean defaultGovernance) {
        this.defaultGovernance = defaultGovernance;
    }

    /**
     * defaultGovernance is copied along with the other fields. The
     * ID and Timestamp references are shared with the source, not copied.
     */
    public GovernanceProcess clone() {
        GovernanceProcess cloned = new GovernanceProcess();
        cloned.setAssignmentId(this.assignmentId);
        cloned.setProjectId(this.projectId);
        cloned.setEventTypeId(this.eventTypeId);
        cloned.setGovSnapshotId(this.govSnapshotId);
        cloned.setProcessId(this.processId);
        cloned.setProcessType(this.processType);
        cloned.setProcessName(this.processName);
        cloned.setModifiedByUser(this.modifiedByUser);
        cloned.setModifiedAt(this.modifiedAt);
        cloned.setDefaultGovernance(this.defaultGovernance);
        return cloned;
    }

    /**
     * First tries Object identity. If that fails, two instances are equal when govSnapshotId,
     * processType and processId all match. A null govSnapshotId or processId only matches another
     * null. hashCode is overridden to match.
     */
    public boolean equals(Object obj) {
        boolean isEqual = super.equals(obj);
        if (false == isEqual && obj instanceof GovernanceProcess) {
            // check if processId, processType and govSnapshotId are equal
            GovernanceProcess other = (GovernanceProcess)obj;
            // Snapshot IDs are matched with compareTo rather than equals. For example, two
            // instances with processId "p1", processType 1 and snapshot IDs whose compareTo
            // returns 0 are equal even when their assignmentId, projectId, processName or
            // modifiedAt differ.
            if ((null == govSnapshotId ? null == other.getGovSnapshotId() : null != other.getGovSnapshotId() && govSnapshotId.compareTo(other.getGovSnapshotId())==0) && processType==other.getProcessType() && Objects.equals(processId, other.getProcessId())) {
                isEqual = true;
            }

        }
        return isEqual;
    }

    /**
     * govSnapshotId is left out of the hash. That still satisfies the equals contract, because
     * equal instances always share processId and processType. Instances that differ only by
     * snapshot share a hash value.
     */
    public int hashCode() {
        return Objects.hash(processId, processType);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("assignmentId=" + ID.toExternalString(assignmentId));
        sb.append(", projectId=" + ID.toExternalString(projectId));
        sb.append(", eventTypeId=" + ID.toExternalString(eventTypeId));
        sb.append(", govSnapshotId=" + ID.toExternalString(govSnapshotId));
        sb.append(", processId=" + processId);
        sb.append(", processType=" + processType);
        sb.append(", processName=" + processName);
        sb.append(", modifiedByUser=" + ID.toExternalString(modifiedByUser));
        // modifiedAt is the only field guarded against null here; a null timestamp prints as
        // "null".
        sb.append(", modifiedAt=" + (null!=modifiedAt?modifiedAt.toString():null));
        sb.append(", defaultGovernance=" + defaultGovernance);
        return sb.toString();
    }
}
