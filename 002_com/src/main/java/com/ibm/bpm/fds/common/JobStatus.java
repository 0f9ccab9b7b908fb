package com.ibm.bpm.fds.common;

/**
 * Where a background deployment job stands.
 */
public enum JobStatus {
    SUBMITTED,
    RUNNING,
    /**
     * COMPLETED and FAILED are the outcomes of a job.
     */
    COMPLETED,
    FAILED
}
