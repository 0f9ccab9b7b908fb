/*
 * Recovery message, typed RECOVERY_MESSAGE, built under a parent, snapshot and server. It declares
 * no replacement texts of its own and leaves the rest to the superclass.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class MissingSSLCertificateRecovery extends InstallMessageAdapter {
	public static String MESSAGE_NAME = "CWLLG3621I";
	
	public MissingSSLCertificateRecovery() {
	}

	public MissingSSLCertificateRecovery(InstallMessageAdapter parent, ID<POType.Snapshot> snapshotId, ID<POType.Server> serverId) {
		super(parent, snapshotId, serverId);
		installMessage.setMessageName(MESSAGE_NAME);
		installMessage.setInstallMessageType(InstallMessageType.RECOVERY_MESSAGE);
	}
}
