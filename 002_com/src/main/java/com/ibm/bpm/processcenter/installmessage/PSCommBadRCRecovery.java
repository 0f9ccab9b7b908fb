package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Recovery of a bad return code from the process server communication.
 */
public class PSCommBadRCRecovery extends InstallMessageAdapter {

	public static String MESSAGE_NAME = "CWLLG3619I"; //$NON-NLS-1$

	/**
	 * Hidden constructor.
	 */
	public PSCommBadRCRecovery() {
	}

	/**
	 * Only the name and the recovery type differ from the error; no replacement texts are carried.
	 */
	public PSCommBadRCRecovery(InstallMessageAdapter parent, ID<POType.Snapshot> snapshotId, ID<POType.Server> serverId) {
		super(parent, snapshotId, serverId);

		// Set message name and type.
		installMessage.setMessageName(MESSAGE_NAME);
		// Marking the message as a recovery lets it be told apart from the error it answers.
		installMessage.setInstallMessageType(InstallMessageType.RECOVERY_MESSAGE);
	}
}
