/*
 * Error install message for a snapshot and server, placed under a parent message; its single
 * replacement text is the snapshot name. The name is restored from the stored replacement text
 * when the message is loaded.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class AttemptToDeployToolkitError extends InstallMessageAdapter {
    public static String MESSAGE_NAME = "CWLLG3565E";

    public AttemptToDeployToolkitError() {

    }

    /**
     * Passes the parent, snapshot and server ids to the superclass before setting this message's
     * name and error type.
     */
    public AttemptToDeployToolkitError(InstallMessageAdapter parent, ID<POType.Snapshot> snapshotId, ID<POType.Server> serverId) {
        super(parent, snapshotId, serverId);
        installMessage.setMessageName(MESSAGE_NAME);
        installMessage.setInstallMessageType(InstallMessageType.ERROR_MESSAGE);

    }

    @Override
    public void setInstallMessage(InstallMessage installMessage) {
        super.setInstallMessage(installMessage);
        String[] texts = parseReplacementTexts(installMessage.getReplacementText());
        if (texts != null && texts.length > 0) {
            // With no parsed texts, snapshotName keeps whatever value it held before.
            this.snapshotName = texts[0];
        }
    }

    @Override
    public String[] createReplacementTexts() {
        // Writes the snapshot name as text 0, the slot that setInstallMessage reads.
        return new String[]{this.getSnapshotName()};
    }

}
