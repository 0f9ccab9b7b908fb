package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessageState;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Step explaining that the tracking definitions are being sent.
 */
public class SendTrackingDefinitionsStep extends InstallMessageAdapter {

	public static String MESSAGE_NAME = "CWLLG3588I"; //$NON-NLS-1$
	
	/**
	 * Hidden constructor.
	 */
	public SendTrackingDefinitionsStep() {
	}

	/**
	 * Base class constructor
	 * 
	 * @param snapshotId
	 */
	public SendTrackingDefinitionsStep(ID<POType.Snapshot> snapshotId) {
		// A top-level step built from the snapshot id only.
		super(snapshotId);

		// Set message name and type.
		installMessage.setMessageName(MESSAGE_NAME);
		installMessage.setInstallMessageType(InstallMessageType.STEP);
		installMessage.setInstallMessageState(InstallMessageState.RUNNING);			
	}
	
	/**
	 * No replacement texts are used, so an empty array is returned and nothing is parsed back.
	 */
	@Override
	public String[] createReplacementTexts() {

		// Create parsed replacement texts.			
			return new String[] {};
	}

}
