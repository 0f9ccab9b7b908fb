package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Error that the process server cannot be connected to.
 */
public class PSCommCannotConnectError extends GenericExceptionError {

	public static String MESSAGE_NAME = "CWLLG3622E"; //$NON-NLS-1$

	protected String address;

	/**
	 * Hidden constructor.
	 */
	public PSCommCannotConnectError() {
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
	public PSCommCannotConnectError(InstallMessageAdapter parent, ID<POType.Snapshot> snapshotId,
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
		// All three texts must be present; with two or fewer, server name, address and error
		// message keep their earlier values.
		if (parsedReplacementTexts != null && parsedReplacementTexts.length > 2) {
			// Index 0 is the server name, ahead of the address, matching the order written by
			// createReplacementTexts.
			super.serverName = parsedReplacementTexts[0];
			this.address = parsedReplacementTexts[1];
			super.errorMessage = parsedReplacementTexts[2];
		}
	}

	/**
	 * The order server name, address, error message must stay in step with the indexes parsed in
	 * setInstallMessage.
	 */
	@Override
	public String[] createReplacementTexts() {

		// Create parsed replacement texts.
		return new String[] { getServerName(),
				this.address, getErrorMessage() };
	}

	@Override
	public InstallMessageAdapter createRecoveryMessage() {

		// The recovery is built from the stored message's snapshot and server ids so both refer to
		// the same install.
		return new PSCommCannotConnectRecovery(this.getParent(), this.installMessage.getSnapshotId(), this.installMessage.getServerId());

	}
}
