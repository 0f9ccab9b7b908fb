package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Error that the user is not authorized on the process server.
 */
public class PSCommNotAuthorizedError extends InstallMessageAdapter {

	/**
	 * This name equals the one in PSCommBadRCError, so both errors share one message text.
	 */
	public static String MESSAGE_NAME = "CWLLG3614E"; //$NON-NLS-1$

	protected String userId;

	/**
	 * Hidden constructor.
	 */
	public PSCommNotAuthorizedError() {
	}

	/**
	 * Base class constructor
	 * 
	 * @param parent
	 * @param snapshotId
	 * @param serverId
	 * @param userId
	 */
	public PSCommNotAuthorizedError(InstallMessageAdapter parent, ID<POType.Snapshot> snapshotId,
			ID<POType.Server> serverId, String userId) {
		super(parent, snapshotId, serverId);

		// Set message name and type.
		installMessage.setMessageName(MESSAGE_NAME);
		installMessage.setInstallMessageType(InstallMessageType.ERROR_MESSAGE);

		this.userId = userId;
	}

	@Override
	public void setInstallMessage(InstallMessage installMessage) {

		super.setInstallMessage(installMessage);

		// Parse replacement texts.
		String[] parsedReplacementTexts = parseReplacementTexts(installMessage.getReplacementText());
		// A single text is enough; an empty or null list keeps the user id given to the
		// constructor.
		if (parsedReplacementTexts != null && parsedReplacementTexts.length > 0) {
			this.userId = parsedReplacementTexts[0];
		}
	}

	/**
	 * One slot holding the user id, read back at index 0 in setInstallMessage.
	 */
	@Override
	public String[] createReplacementTexts() {

		// Create parsed replacement texts.
		return new String[] { this.userId };
	}

	@Override
	public InstallMessageAdapter createRecoveryMessage() {

		// The recovery takes the same parent, snapshot and server as this error.
		return new PSCommNotAuthorizedRecovery(this.getParent(), this.installMessage.getSnapshotId(), this.installMessage.getServerId());

	}
}
