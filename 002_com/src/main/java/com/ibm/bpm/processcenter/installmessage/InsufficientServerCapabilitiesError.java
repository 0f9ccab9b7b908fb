/*
 * Error message, typed ERROR_MESSAGE, whose only replacement text is the snapshot name.
 * createReplacementTexts writes that name and setInstallMessage reads it back from the first text.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class InsufficientServerCapabilitiesError extends InstallMessageAdapter {	
	public static String MESSAGE_NAME = "CWLLG3589I";

	public InsufficientServerCapabilitiesError(){
	}
	
	public InsufficientServerCapabilitiesError(InstallMessageAdapter parent, ID<POType.Snapshot> snapshotId) {
		super(parent, snapshotId);
		installMessage.setMessageName(MESSAGE_NAME);
		installMessage.setInstallMessageType(InstallMessageType.ERROR_MESSAGE);
	}

	/**
	 * @see com.ibm.bpm.processcenter.installmessage.InstallMessageAdapter#setInstallMessage(com.alvilin.client.persistence.InstallMessage)
	 */
	@Override
	public void setInstallMessage(InstallMessage installMessage) {
		super.setInstallMessage(installMessage);
		
		String[] texts = parseReplacementTexts(installMessage.getReplacementText());
		// An empty or missing text array leaves snapshotName as the superclass set it.
		if (texts != null && texts.length > 0) {
			this.snapshotName = texts[0];
		}
	}

	@Override
	public String[] createReplacementTexts() {
		return new String[]{getSnapshotName()};
	}
}
