/*
 * Builds an error install message for a snapshot only, using the constructor that takes no server
 * ID. Its one replacement text is the snapshot's combined display name, which setInstallMessage
 * restores from a stored message.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * SnapshotAlreadyInstalledError informs that a package can't be installed.
 * 
 * Exampletext: Snapshot 'x+xxxxxxxx' is already installed on all servers.
 * 
 *
 */
public class SnapshotAlreadyInstalledError extends InstallMessageAdapter {

	public static String MESSAGE_NAME = "CWLLG3590E";

	public SnapshotAlreadyInstalledError(InstallMessageAdapter par, ID<POType.Snapshot> snapshotID, String snapshotName, String snapshotShortName) {
		super(par, snapshotID);
		this.installMessage.setMessageName(MESSAGE_NAME); 
		this.installMessage.setInstallMessageType(InstallMessageType.ERROR_MESSAGE);
		// Joins the two names with no space, so 'Alpha' and 'A1' give 'Alpha(A1)'. That combined
		// string becomes the only replacement text.
		this.snapshotName = snapshotName + "(" + snapshotShortName + ")";
	}

	public SnapshotAlreadyInstalledError() {
	}

	@Override
	public void setInstallMessage(InstallMessage installMessage) {
		super.setInstallMessage(installMessage);
		String[] replacementTexts = parseReplacementTexts(installMessage.getReplacementText());
		// Restores the combined string as it is, without splitting it back into name and short
		// name. A null or empty parse leaves snapshotName unchanged.
		if (replacementTexts != null && replacementTexts.length > 0){
			this.snapshotName = replacementTexts[0] ;
		}		
	}

	/**
	 * @see com.ibm.bpm.processcenter.installmessage.InstallMessageAdapter#createReplacementTexts()
	 */
	@Override
	public String[] createReplacementTexts() {
		return new String[] { this.snapshotName };
	}

}
