/*
 * Error built on GenericExceptionError with only its message name changed. Its four replacement
 * texts are the snapshot, current user, server and error message. createReplacementTexts writes
 * them and setInstallMessage reads them back in that same order.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class NotAuthorizedToDeploySnapshotError extends GenericExceptionError{
	public static String MESSAGE_NAME = "CWLLG3563E";
	

	public NotAuthorizedToDeploySnapshotError(){
		
	}

	public NotAuthorizedToDeploySnapshotError(InstallMessageAdapter parent, ID<POType.Snapshot> snapshotId, ID<POType.Server> serverId, Exception exception) {
		super(parent, snapshotId, serverId, exception);
		installMessage.setMessageName(MESSAGE_NAME);
	}

	@Override
	public void setInstallMessage(InstallMessage installMessage) {
		super.setInstallMessage(installMessage);
		String[] texts = parseReplacementTexts(installMessage.getReplacementText());
		// With fewer than four texts, the inherited fields are left as the superclass set them.
		if (texts != null && texts.length > 3) {
			this.snapshotName = texts[0];
			this.currentUserName = texts[1];
			this.serverName = texts[2];
			this.errorMessage = texts[3];
		}
	}

	@Override
	public String[] createReplacementTexts() {
		return new String[] {this.getSnapshotName(), this.getCurrentUserName(), this.getServerName(), this.getErrorMessage()};
	}

	
}
