/*
 * Informational install message placed under a parent message for an installed snapshot; it takes
 * no replacement texts and keeps the inherited recovery behaviour.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class AssembleAndDeployAdvancedContentJoiningCurrentJobInfo extends InstallMessageAdapter {
    public static String MESSAGE_NAME = "CWLLG3599I";

    public AssembleAndDeployAdvancedContentJoiningCurrentJobInfo(InstallMessageAdapter parent, ID<POType.Snapshot> installedSnapshotId) {
        super(parent, installedSnapshotId);

        installMessage.setMessageName(MESSAGE_NAME);

        installMessage.setInstallMessageType(InstallMessageType.INFORMATIONAL_MESSAGE);

    }

    public AssembleAndDeployAdvancedContentJoiningCurrentJobInfo() {
    }

    @Override
    public String[] createReplacementTexts() {
        // An empty array means the stored message has no parameters to fill in.
        return new String[]{};
    }

}
