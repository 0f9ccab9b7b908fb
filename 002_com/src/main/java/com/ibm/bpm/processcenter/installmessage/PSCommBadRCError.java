package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Error that the process server communication returned a bad return code.
 */
public class PSCommBadRCError extends InstallMessageAdapter {

	public static String MESSAGE_NAME = "CWLLG3614E"; //$NON-NLS-1$

	protected String rc;

	protected String address;

	/**
	 * Hidden constructor.
	 */
	public PSCommBadRCError() {
	}

	/**
	 * Base class constructor
	 * 
	 * @param parent
	 * @param snapshotId
	 * @param serverId
	 * @param address
	 * @param rc
	 */
	public PSCommBadRCError(InstallMessageAdapter parent, ID<POType.Snapshot> snapshotId,
			ID<POType.Server> serverId, String address, int rc) {
		super(parent, snapshotId, serverId);

		// Set message name and type.
		installMessage.setMessageName(MESSAGE_NAME);
		installMessage.setInstallMessageType(InstallMessageType.ERROR_MESSAGE);

		// The return code is held as text so it round-trips through the replacement texts; for
		// example rc 404 is stored as "404".
		this.rc = "" + rc; //$NON-NLS-1$
		this.address = address;
	}

	@Override
	public void setInstallMessage(InstallMessage installMessage) {

		super.setInstallMessage(installMessage);

		// Parse replacement texts.
		String[] parsedReplacementTexts = parseReplacementTexts(installMessage.getReplacementText());
		// Fewer than two parsed texts leaves rc and address as they were, so an old or short
		// record keeps the constructor's values or nulls.
		if (parsedReplacementTexts != null && parsedReplacementTexts.length > 1) {
			rc = parsedReplacementTexts[0];
			address = parsedReplacementTexts[1];
		}
	}

	/**
	 * The order rc then address must match the indexes read back in setInstallMessage.
	 */
	@Override
	public String[] createReplacementTexts() {

		// Create parsed replacement texts.
		return new String[] { rc, address };
	}

	@Override
	public InstallMessageAdapter createRecoveryMessage() {

		// The recovery shares the parent, snapshot and server of this error so it can be matched
		// to it.
		return new PSCommBadRCRecovery(this.getParent(), this.installMessage.getSnapshotId(), this.installMessage.getServerId());

	}
}
