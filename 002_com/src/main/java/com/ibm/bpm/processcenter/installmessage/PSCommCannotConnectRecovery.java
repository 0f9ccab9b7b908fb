package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Recovery of a failed connection to the process server.
 */
public class PSCommCannotConnectRecovery extends InstallMessageAdapter {

	public static String MESSAGE_NAME = "CWLLG3623I"; //$NON-NLS-1$

	/**
	 * Hidden constructor.
	 */
	public PSCommCannotConnectRecovery() {
	}

	/**
	 * Carries no replacement texts; only the message name and recovery type are set.
	 */
	public PSCommCannotConnectRecovery(InstallMessageAdapter parent, ID<POType.Snapshot> snapshotId, ID<POType.Server> serverId) {
		super(parent, snapshotId, serverId);

		// Set message name and type.
		installMessage.setMessageName(MESSAGE_NAME);
		// The recovery type separates this from the cannot-connect error with the same ids.
		installMessage.setInstallMessageType(InstallMessageType.RECOVERY_MESSAGE);
	}
}
