/*
 * Builds the running step for a process app's installation service, with the app name and snapshot
 * name as its replacement texts, each shown as "name(short name)". A new step starts in the
 * RUNNING state, and a stored one is rebuilt by setInstallMessage, which reads the two texts in
 * the order createReplacementTexts writes them: app first, snapshot second.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageState;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Step explaining that the process app installation service is being run.
 */
public class RunProcessAppInstallationServiceStep extends InstallMessageAdapter {

	public static String MESSAGE_NAME = "CWLLG3585I"; //$NON-NLS-1$
	
	/**
	 * Hidden constructor.
	 */
	public RunProcessAppInstallationServiceStep() {
	}

	public RunProcessAppInstallationServiceStep(InstallMessageAdapter parent, ID<POType.Snapshot> snapshotId, 
			String processAppName, String processAppShortName, 
			String snapshotName, String snapshotShortName) {
		// Only the parent and snapshot id reach the base constructor; no server id is given to
		// this step.
		super(parent, snapshotId);

		// Set message name and type.
		installMessage.setMessageName(MESSAGE_NAME);
		installMessage.setInstallMessageType(InstallMessageType.STEP);
		installMessage.setInstallMessageState(InstallMessageState.RUNNING);	
	
		// Set process app and snapshot names.
		this.projectName = processAppName + "(" + processAppShortName + ")";
		// Both names follow one pattern: "Hiring" with short name "HR" gives "Hiring(HR)", and
		// "v1" with "V1" gives "v1(V1)"; string concatenation turns a null part into the text
		// "null".
		this.snapshotName = snapshotName + "(" + snapshotShortName + ")";
	}

	@Override
	public void setInstallMessage(InstallMessage installMessage) {
		
		super.setInstallMessage(installMessage);
		
		// Parse replacement texts.
		String[] parsedReplacementTexts = parseReplacementTexts(installMessage.getReplacementText());
		// With fewer than two parsed texts, both names keep their current values.
		if (parsedReplacementTexts != null && parsedReplacementTexts.length > 1) {
			projectName = parsedReplacementTexts[0];
			snapshotName = parsedReplacementTexts[1];
		}
	}
	
	@Override
	public String[] createReplacementTexts() {

		// Create parsed replacement texts.			
			return new String[] { projectName , snapshotName };
	}
}
