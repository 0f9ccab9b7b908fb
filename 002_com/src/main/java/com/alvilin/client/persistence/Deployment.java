/*
 * Adds a fallback for the status text and an enum-based setter that keeps the numeric state in
 * step with DeploymentStatus, clearing the stored status text and description when the state code
 * really changes.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.DeploymentAutoGen;

public class Deployment extends DeploymentAutoGen {

    @Override
    public String getStatus() {
        // With no stored text the enum name of the numeric state is returned; e.g. state 2 gives
        // "Completed".
        String status = super.getStatus();
        if (status == null) {
            status = getDeploymentStatus().name();
        }
        return status;
    }

    public DeploymentStatus getDeploymentStatus() {
        return DeploymentStatus.valueOf(this.getState().intValue());
    }

    public void setStatus(DeploymentStatus status) {
        boolean resetStatusMsg = false;
        
        // The messages are cleared only when an existing state differs from the new code; a first
        // assignment, or setting the same status again, keeps them.
        if (state != null) {
            if (status != null) {
                if (!state.equals(status.getStatusCode())) {
                    resetStatusMsg = true;
                }
            }
        }
        
        this.setState(status.getStatusCode());
        
        // Clearing runs after setState, so the new code is already stored.
        if (resetStatusMsg) {
            this.setStatus((String) null);
            this.setStatusDescription((String) null);
        }
    }
}
