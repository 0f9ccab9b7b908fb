package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Recovery of process server communication failed with exception.
 */
public class PSCommExceptionRecovery extends InstallMessageAdapter {

	public static String MESSAGE_NAME = "CWLLG3620I"; //$NON-NLS-1$

	/**
	 * Hidden constructor.
	 */
	public PSCommExceptionRecovery() {
	}

	/**
	 * Only sets name and recovery type; there are no replacement texts to parse.
	 */
	public PSCommExceptionRecovery(InstallMessageAdapter parent, ID<POType.Snapshot> snapshotId, ID<POType.Server> serverId) {
		super(parent, snapshotId, serverId);

		// Set message name and type.
		installMessage.setMessageName(MESSAGE_NAME);
		// Recovery type marks the exception error for the same snapshot and server as answered.
		installMessage.setInstallMessageType(InstallMessageType.RECOVERY_MESSAGE);
	}
}
