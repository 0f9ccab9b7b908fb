/*
 * Recovery install message placed under a parent message for an installed snapshot; the error
 * messages for cancelled and timed-out deploys return it as their recovery.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class AssembleAndDeployAdvancedContentTimeoutErrorRecovery extends InstallMessageAdapter {

    public static String MESSAGE_NAME = "CWLLG3591I";

    public AssembleAndDeployAdvancedContentTimeoutErrorRecovery(InstallMessageAdapter parent, ID<POType.Snapshot> installedSnapshotId) {
        super(parent, installedSnapshotId);
        installMessage.setMessageName(MESSAGE_NAME);
        installMessage.setInstallMessageType(InstallMessageType.RECOVERY_MESSAGE);
    }

    public AssembleAndDeployAdvancedContentTimeoutErrorRecovery() {
    }

}
