/*
 * Error message for a missing certificate. It records the address used and, through
 * GenericExceptionError, the error text. Its replacement texts are the address, then the error
 * message, and setInstallMessage reads them back in that order. createRecoveryMessage pairs it
 * with a MissingSSLCertificateRecovery for the same parent, snapshot and server.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class MissingSSLCertificateError extends GenericExceptionError{
	public static String MESSAGE_NAME = "CWLLG3568E";
	
	protected String address;	

	public MissingSSLCertificateError() {
	}

	public MissingSSLCertificateError(InstallMessageAdapter parent, ID<POType.Snapshot> snapshotId, ID<POType.Server> serverId, String address, Exception e) {
		super(parent, snapshotId, serverId, e);
		installMessage.setMessageName(MESSAGE_NAME);
		installMessage.setInstallMessageType(InstallMessageType.ERROR_MESSAGE);
		this.address = address;
	}

	@Override
	public void setInstallMessage(InstallMessage installMessage) {
		super.setInstallMessage(installMessage);
		String[] texts = parseReplacementTexts(installMessage.getReplacementText());
		if (texts != null && texts.length > 1) {
			this.address = texts[0];
			this.errorMessage = texts[1];
		}
	}

	@Override
	public String[] createReplacementTexts() {
		return new String[] {this.address, getErrorMessage()};
	}

	@Override
	public InstallMessageAdapter createRecoveryMessage() {
		// There is no state check here, unlike in InstallToPSInitStep, so every instance offers a
		// new recovery message of this type.
		return new MissingSSLCertificateRecovery(getParent(), installMessage.getSnapshotId(), installMessage.getServerId());
	}
}
