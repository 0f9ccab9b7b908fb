package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Error of process server communication failed with exception.
 */
public class PSCommExceptionError extends GenericExceptionError {

	public static String MESSAGE_NAME = "CWLLG3577E"; //$NON-NLS-1$

	protected String address;

	/**
	 * Hidden constructor.
	 */
	public PSCommExceptionError() {
	}

	/**
	 * Base class constructor
	 * 
	 * @param parent
	 * @param snapshotId
	 * @param serverId
	 * @param address
	 * @param e
	 */
	public PSCommExceptionError(InstallMessageAdapter parent, ID<POType.Snapshot> snapshotId,
			ID<POType.Server> serverId, String address, Exception e) {
		super(parent, snapshotId, serverId, e);

		// Set message name and type.
		installMessage.setMessageName(MESSAGE_NAME);
		installMessage.setInstallMessageType(InstallMessageType.ERROR_MESSAGE);

		this.address = address;
	}

	@Override
	public void setInstallMessage(InstallMessage installMessage) {

		super.setInstallMessage(installMessage);

		// Parse replacement texts.
		String[] parsedReplacementTexts = parseReplacementTexts(installMessage.getReplacementText());
		// Needs at least three texts; a shorter list leaves server name, address and error message
		// untouched.
		if (parsedReplacementTexts != null && parsedReplacementTexts.length > 2) {
			// Slots follow createReplacementTexts: server name, address, then error message.
			super.serverName = parsedReplacementTexts[0];
			this.address = parsedReplacementTexts[1];
			super.errorMessage = parsedReplacementTexts[2];
		}
	}

	/**
	 * Changing this order would swap fields when the message is read back by setInstallMessage.
	 */
	@Override
	public String[] createReplacementTexts() {

		// Create parsed replacement texts.
		return new String[] { getServerName(),
				this.address, getErrorMessage() };
	}

	@Override
	public InstallMessageAdapter createRecoveryMessage() {

		// The recovery reuses this error's parent, snapshot id and server id.
		return new PSCommExceptionRecovery(this.getParent(), this.installMessage.getSnapshotId(), this.installMessage.getServerId());

	}
}
