/*
 * Error install message that reuses GenericError to carry a free-text error message, then replaces
 * the name and type with its own values.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * We will report the generic error for the server
 */
public class AssembleAndDeployAdvancedContentGenericError extends GenericError {

    public static String MESSAGE_NAME = "CWLLG3604E";

    public AssembleAndDeployAdvancedContentGenericError(InstallMessageAdapter parent, ID<POType.Snapshot> installedSnapshotId, String theGenericErrorMessage) {
        // The generic error text is handed to GenericError; the name and type set below override
        // whatever the superclass set.
        super(parent, installedSnapshotId, theGenericErrorMessage);
        installMessage.setMessageName(MESSAGE_NAME);
        installMessage.setInstallMessageType(InstallMessageType.ERROR_MESSAGE);
    }

    public AssembleAndDeployAdvancedContentGenericError() {
    }

    @Override
    public InstallMessageAdapter createRecoveryMessage() {
        // Recovery is a GenericInstallFailedRecovery under this message's parent, not under this
        // error itself.
        return new GenericInstallFailedRecovery(getParent(), installMessage.getSnapshotId());
    }
}
