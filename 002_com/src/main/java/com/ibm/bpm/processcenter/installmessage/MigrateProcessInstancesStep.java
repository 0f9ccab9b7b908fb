/*
 * Step message for migrating process instances, created under a snapshot as a STEP in RUNNING
 * state. It carries no replacement texts, so no setInstallMessage override is needed.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessageState;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class MigrateProcessInstancesStep extends InstallMessageAdapter {
	public static String MESSAGE_NAME = "CWLLG3587I";
	
	public MigrateProcessInstancesStep() {
	}

	public MigrateProcessInstancesStep(ID<POType.Snapshot> snapshotId) {
		super(snapshotId);
		installMessage.setMessageName(MESSAGE_NAME);
		installMessage.setInstallMessageType(InstallMessageType.STEP);
		installMessage.setInstallMessageState(InstallMessageState.RUNNING);
	}

	/**
	 * @see com.ibm.bpm.processcenter.installmessage.InstallMessageAdapter#createReplacementTexts()
	 */
	@Override
	public String[] createReplacementTexts() {
		// Returns an empty array, not null: the message has no parameters to fill.
		return new String[0];
	}

}
