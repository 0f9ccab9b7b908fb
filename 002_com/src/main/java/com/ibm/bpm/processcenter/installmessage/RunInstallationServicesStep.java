package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessageState;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Step explaining that we are running the installation service.
 */
public class RunInstallationServicesStep extends InstallMessageAdapter {

	public static String MESSAGE_NAME = "CWLLG3583I"; //$NON-NLS-1$
	
	/**
	 * Hidden constructor.
	 */
	public RunInstallationServicesStep() {
	}

	/**
	 * Base class constructor
	 * 
	 * @param snapshotId
	 */
	public RunInstallationServicesStep(ID<POType.Snapshot> snapshotId) {
		// A top-level step built from the snapshot id only, with no parent.
		super(snapshotId);

		// Set message name and type.
		installMessage.setMessageName(MESSAGE_NAME);
		installMessage.setInstallMessageType(InstallMessageType.STEP);
		installMessage.setInstallMessageState(InstallMessageState.RUNNING);			
	}
	
	/**
	 * The message takes no replacement texts, so an empty array is returned and no parse override
	 * is needed.
	 */
	@Override
	public String[] createReplacementTexts() {

		// Create parsed replacement texts.			
			return new String[] {};
	}
}
