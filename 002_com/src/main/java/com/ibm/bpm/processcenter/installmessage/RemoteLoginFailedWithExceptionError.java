package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Error of remote login failed with exception.
 */
public class RemoteLoginFailedWithExceptionError extends GenericExceptionError {

	public static String MESSAGE_NAME = "CWLLG3573E"; //$NON-NLS-1$

	/**
	 * Hidden constructor.
	 */
	public RemoteLoginFailedWithExceptionError() {
	}
	
	/**
	 * Base class constructor
	 * 
	 * @param parent
	 * @param snapshotId
	 * @param serverId
	 * @param e
	 */
	public RemoteLoginFailedWithExceptionError(InstallMessageAdapter parent, ID<POType.Snapshot> snapshotId,
			ID<POType.Server> serverId, Exception e) {
		
		super(parent, snapshotId, serverId, e);

		// Set message name and type.
		installMessage.setMessageName(MESSAGE_NAME);
		installMessage.setInstallMessageType(InstallMessageType.ERROR_MESSAGE);
	}

	@Override
	public void setInstallMessage(InstallMessage installMessage) {
		
		super.setInstallMessage(installMessage);
		
		// Parse replacement texts.
		String[] parsedReplacementTexts = parseReplacementTexts(installMessage.getReplacementText());
		// All three texts required; otherwise snapshot name, server name and error message are
		// unchanged.
		if (parsedReplacementTexts != null && parsedReplacementTexts.length > 2) {
			super.snapshotName = parsedReplacementTexts[0];
			super.serverName = parsedReplacementTexts[1];
			super.errorMessage = parsedReplacementTexts[2];
		}
	}
	
	@Override
	public String[] createReplacementTexts() {

		// Create parsed replacement texts.			
			return new String[] { getSnapshotName(), getServerName(), getErrorMessage() };
	}
}
