package com.ibm.bpm.fds.common;

import java.io.Serializable;

/**
 * Is told when a deployment job that it was given to changes its status. It travels with the
 * request to the server, so it is serializable.
 */
public interface NotificationListener extends Serializable {

    /**
     * jobId names the job whose status changed, and status is its new one.
     */
    void jobStatusChanged(JobId jobId, JobStatus status);
}
