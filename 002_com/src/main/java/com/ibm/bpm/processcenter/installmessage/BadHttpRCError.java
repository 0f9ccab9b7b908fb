/*
 * Error install message for a snapshot and server, placed under a parent message, that records a
 * return code as text. It writes the code and the server name as two replacement texts and reads
 * them back in the same order when loaded.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class BadHttpRCError extends InstallMessageAdapter {
    public static String MESSAGE_NAME = "CWLLG3611I";

    /**
     * Held as a string, just as it is written to and read from the replacement texts.
     */
    protected String rc;

    public BadHttpRCError(InstallMessageAdapter parent, ID<POType.Snapshot> snapshotId, ID<POType.Server> serverId, String rc) {
        super(parent, snapshotId, serverId);
        installMessage.setMessageName(MESSAGE_NAME);

        installMessage.setInstallMessageType(InstallMessageType.ERROR_MESSAGE);

        this.rc = rc;

    }

    public BadHttpRCError() {
    }

    @Override
    public void setInstallMessage(InstallMessage installMessage) {
        super.setInstallMessage(installMessage);

        String[] texts = parseReplacementTexts(installMessage.getReplacementText());

        // At least two texts are needed; with fewer, neither rc nor serverName is restored.
        if ((texts != null) && (texts.length > 1)) {
            this.rc = texts[0];
            this.serverName = texts[1];
        }
    }

    @Override
    public String[] createReplacementTexts() {

        // The order, rc first and server name second, must match indices 0 and 1 in
        // setInstallMessage.
        return new String[]{this.rc, this.getServerName()};
    }
}
