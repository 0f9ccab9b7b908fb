/*
 * Recovery install message placed under a parent message for an installed snapshot. Asking it for
 * a recovery message gives another message of this same class, with the same parent and snapshot.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class AssembleAndDeployAdvancedContentDeployCancelledRecovery extends InstallMessageAdapter {

    public static String MESSAGE_NAME = "CWLLG3603I";

    public AssembleAndDeployAdvancedContentDeployCancelledRecovery(InstallMessageAdapter parent, ID<POType.Snapshot> installedSnapshotId) {
        super(parent, installedSnapshotId);
        installMessage.setMessageName(MESSAGE_NAME);
        installMessage.setInstallMessageType(InstallMessageType.RECOVERY_MESSAGE);
    }

    public AssembleAndDeployAdvancedContentDeployCancelledRecovery() {
    }

    @Override
    public InstallMessageAdapter createRecoveryMessage() {
        // Each call builds a new object and does not check for an existing recovery.
        return new AssembleAndDeployAdvancedContentDeployCancelledRecovery(getParent(), installMessage.getSnapshotId());
    }

}
