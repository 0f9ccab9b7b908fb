package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Error that the process server address was not found.
 */
public class PSCommNotFoundError extends InstallMessageAdapter {

	public static String MESSAGE_NAME = "CWLLG3616E"; //$NON-NLS-1$

	protected String address;
	/**
	 * Hidden constructor.
	 */
	public PSCommNotFoundError() {
	}

	/**
	 * Base class constructor
	 *
	 * @param parent
	 * @param snapshotId
	 * @param serverId
	 * @param address
	 */
	public PSCommNotFoundError(InstallMessageAdapter parent, ID<POType.Snapshot> snapshotId,
			ID<POType.Server> serverId, String address) {
		super(parent, snapshotId, serverId);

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
		// One text suffices; with none, the address keeps its previous value.
		if (parsedReplacementTexts != null && parsedReplacementTexts.length > 0) {
			this.address = parsedReplacementTexts[0];
		}
	}

	@Override
	public String[] createReplacementTexts() {

		// Create parsed replacement texts.
		return new String[] { this.address };
	}

	@Override
	public InstallMessageAdapter createRecoveryMessage() {

		// Recovery reuses this error's parent, snapshot id and server id.
		return new PSCommNotFoundRecovery(this.getParent(), this.installMessage.getSnapshotId(), this.installMessage.getServerId());

	}
}
