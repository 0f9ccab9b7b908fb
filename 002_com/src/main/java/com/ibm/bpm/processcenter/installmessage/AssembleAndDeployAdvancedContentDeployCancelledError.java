/*
 * Error install message placed under a parent message for an installed snapshot; it has no
 * replacement texts. Its recovery message is an
 * AssembleAndDeployAdvancedContentTimeoutErrorRecovery under the same parent and snapshot.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class AssembleAndDeployAdvancedContentDeployCancelledError extends InstallMessageAdapter {

    public static String MESSAGE_NAME = "CWLLG3600E";

    public AssembleAndDeployAdvancedContentDeployCancelledError(InstallMessageAdapter parent, ID<POType.Snapshot> installedSnapshotId) {
        super(parent, installedSnapshotId);
        installMessage.setMessageName(MESSAGE_NAME);
        installMessage.setInstallMessageType(InstallMessageType.ERROR_MESSAGE);
    }

    /**
     * This no-argument constructor sets no message name or type here.
     */
    public AssembleAndDeployAdvancedContentDeployCancelledError() {
    }

    @Override
    public InstallMessageAdapter createRecoveryMessage() {
        return new AssembleAndDeployAdvancedContentTimeoutErrorRecovery(getParent(), installMessage.getSnapshotId());

    }

    @Override
    public String[] createReplacementTexts() {
        // An empty array means the stored message has no parameters to fill in.
        return new String[0];
    }

}
