package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Recovery of a user not authorized on the process server.
 */
public class PSCommNotAuthorizedRecovery extends InstallMessageAdapter {

	public static String MESSAGE_NAME = "CWLLG3615I"; //$NON-NLS-1$

	/**
	 * Hidden constructor.
	 */
	public PSCommNotAuthorizedRecovery() {
	}

	/**
	 * Sets only name and recovery type; no replacement texts.
	 */
	public PSCommNotAuthorizedRecovery(InstallMessageAdapter parent, ID<POType.Snapshot> snapshotId, ID<POType.Server> serverId) {
		super(parent, snapshotId, serverId);

		// Set message name and type.
		installMessage.setMessageName(MESSAGE_NAME);
		// Recovery type pairs this with the not-authorized error for the same ids.
		installMessage.setInstallMessageType(InstallMessageType.RECOVERY_MESSAGE);
	}
}
