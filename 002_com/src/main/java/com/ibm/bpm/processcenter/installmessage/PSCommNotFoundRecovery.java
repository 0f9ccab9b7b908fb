package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Recovery of a process server address that was not found.
 */
public class PSCommNotFoundRecovery extends InstallMessageAdapter {

	public static String MESSAGE_NAME = "CWLLG3617I"; //$NON-NLS-1$

	/**
	 * Hidden constructor.
	 */
	public PSCommNotFoundRecovery() {
	}

	/**
	 * Sets only name and recovery type; nothing is parsed.
	 */
	public PSCommNotFoundRecovery(InstallMessageAdapter parent, ID<POType.Snapshot> snapshotId, ID<POType.Server> serverId) {
		super(parent, snapshotId, serverId);

		// Set message name and type.
		installMessage.setMessageName(MESSAGE_NAME);
		// Recovery type pairs this with the not-found error for the same ids.
		installMessage.setInstallMessageType(InstallMessageType.RECOVERY_MESSAGE);
	}
}
