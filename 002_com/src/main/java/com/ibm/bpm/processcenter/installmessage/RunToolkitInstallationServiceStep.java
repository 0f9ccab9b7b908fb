/*
 * Builds the running step for a toolkit's installation service, with the toolkit name and snapshot
 * name as its replacement texts, each in the form "name(short name)". The constructor sets the
 * STEP type and RUNNING state; setInstallMessage restores the names from stored replacement text
 * in the order createReplacementTexts writes them, toolkit first and snapshot second.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageState;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Step explaining that the toolkit install service is being started.
 */
public class RunToolkitInstallationServiceStep extends InstallMessageAdapter {

	public static String MESSAGE_NAME = "CWLLG3584I"; //$NON-NLS-1$
	
	/**
	 * Hidden constructor.
	 */
	public RunToolkitInstallationServiceStep() {
	}

	public RunToolkitInstallationServiceStep(InstallMessageAdapter parent, ID<POType.Snapshot> snapshotId, 
			String toolkitName, String toolkitShortName, 
			String snapshotName, String snapshotShortName) {
		// The base constructor gets only the parent and snapshot id; this step carries no server
		// id.
		super(parent, snapshotId);

		// Set message name and type.
		installMessage.setMessageName(MESSAGE_NAME);
		installMessage.setInstallMessageType(InstallMessageType.STEP);
		installMessage.setInstallMessageState(InstallMessageState.RUNNING);	
	
		// Set toolkit and snapshot names.
		this.projectName = toolkitName + "(" + toolkitShortName + ")";
		// For example, a toolkit "Utils" with short name "UT" and a snapshot "v2" with "V2" give
		// "Utils(UT)" and "v2(V2)"; a null part appears as "null".
		this.snapshotName = snapshotName + "(" + snapshotShortName + ")";
	}

	@Override
	public void setInstallMessage(InstallMessage installMessage) {
		
		super.setInstallMessage(installMessage);
		
		// Parse replacement texts.
		String[] parsedReplacementTexts = parseReplacementTexts(installMessage.getReplacementText());
		// Fewer than two parsed texts leave both names as they were.
		if (parsedReplacementTexts != null && parsedReplacementTexts.length > 1) {
			projectName = parsedReplacementTexts[0];
			snapshotName = parsedReplacementTexts[1];
		}
	}
	
	@Override
	public String[] createReplacementTexts() {

		// Create parsed replacement texts.			
			return new String[] { projectName, snapshotName };
	}
}
