/*
 * Builds the error recorded when a remote login fails, with the snapshot name and server name as
 * its replacement texts. The constructor sets only the message name and the ERROR_MESSAGE type;
 * the two inherited names are written by createReplacementTexts and read back by setInstallMessage
 * in that same order.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Error of remote login failed.
 */
public class RemoteLoginFailedError extends InstallMessageAdapter {

	public static String MESSAGE_NAME = "CWLLG3572E"; //$NON-NLS-1$
	
	/**
	 * Hidden constructor.
	 */
	public RemoteLoginFailedError() {
	}

	public RemoteLoginFailedError(InstallMessageAdapter parent, ID<POType.Snapshot> snapshotId, ID<POType.Server> serverId) {
		super(parent, snapshotId, serverId);

		// Set message name and type.
		installMessage.setMessageName(MESSAGE_NAME);
		installMessage.setInstallMessageType(InstallMessageType.ERROR_MESSAGE);
	}
	
	@Override
	public void setInstallMessage(InstallMessage installMessage) {
		
		super.setInstallMessage(installMessage);
		
		// Parse replacement texts.
		String[] parsedReplacementTexts = parseReplacementTexts(installMessage.getReplacementText());
		// Needs at least two parsed texts; with fewer, the inherited snapshot and server names
		// keep their current values.
		if (parsedReplacementTexts != null && parsedReplacementTexts.length > 1) {
			super.snapshotName = parsedReplacementTexts[0];
			super.serverName = parsedReplacementTexts[1];
		}
	}
	
	@Override
	public String[] createReplacementTexts() {

		// Create parsed replacement texts.			
			return new String[] { getSnapshotName(), getServerName() };
	}
}
