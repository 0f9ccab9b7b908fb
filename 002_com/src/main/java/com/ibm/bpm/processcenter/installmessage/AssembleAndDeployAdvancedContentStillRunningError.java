package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Error raised when an advanced content deploy is still running; it has no replacement texts.
 */
public class AssembleAndDeployAdvancedContentStillRunningError extends InstallMessageAdapter {

    public static String MESSAGE_NAME = "CWLLG3602E";

    public AssembleAndDeployAdvancedContentStillRunningError(InstallMessageAdapter parent, ID<POType.Snapshot> installedSnapshotId) {
        super(parent, installedSnapshotId);
        installMessage.setMessageName(MESSAGE_NAME);
        installMessage.setInstallMessageType(InstallMessageType.ERROR_MESSAGE);
    }

    /**
     * No-argument form leaves the message unset until setInstallMessage is called.
     */
    public AssembleAndDeployAdvancedContentStillRunningError() {
    }

    @Override
    public InstallMessageAdapter createRecoveryMessage() {
        // Recovery is the generic install-failed message under the same parent and snapshot.
        return new GenericInstallFailedRecovery(getParent(), installMessage.getSnapshotId());
    }

    @Override
    public String[] createReplacementTexts() {
        return new String[]{};

    }
}
