/*
 * Informational install message for an installed snapshot whose single replacement text is a
 * timeout value. The value is stored on construction and read back from the stored replacement
 * text when the message is loaded.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class AssembleAndDeployAdvancedContentTimeoutInfo extends InstallMessageAdapter {

    public static String MESSAGE_NAME = "CWLLG3598I";

    /**
     * Kept as text, as the caller passed it, and not parsed as a number.
     */
    protected String timeout;

    public AssembleAndDeployAdvancedContentTimeoutInfo(InstallMessageAdapter parent, ID<POType.Snapshot> installedSnapshotId, String timeoutParm) {
        super(parent, installedSnapshotId);
        installMessage.setMessageName(MESSAGE_NAME);

        installMessage.setInstallMessageType(InstallMessageType.INFORMATIONAL_MESSAGE);

        this.timeout = timeoutParm;
    }

    public AssembleAndDeployAdvancedContentTimeoutInfo() {
    }

    @Override
    public void setInstallMessage(InstallMessage installMessage) {
        super.setInstallMessage(installMessage);

        // If the stored text yields no entries, timeout keeps its earlier value, which is null
        // after the no-argument constructor.
        String[] texts = parseReplacementTexts(installMessage.getReplacementText());

        if ((texts != null) && (texts.length > 0)) {
            this.timeout = texts[0];
        }
    }

    @Override
    public String[] createReplacementTexts() {
        // Writes timeout as text 0, the same slot that setInstallMessage reads.
        return new String[]{timeout};
    }

}
