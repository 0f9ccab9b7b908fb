package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageState;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Step explaining that the package is received from the process center.
 */
public class ReceivedDeploymentPackageFromPCStep extends InstallMessageAdapter {

	public static String MESSAGE_NAME = "CWLLG3578I"; //$NON-NLS-1$
	
	/**
	 * Transient, so it is not serialized with the object; after loading it comes back only through
	 * setInstallMessage.
	 */
	protected transient String projectName;
	
	/**
	 * Hidden constructor.
	 */
	public ReceivedDeploymentPackageFromPCStep() {
	}

	/**
	 * Base class constructor
	 * 
	 * @param snapshotId
	 * @param snapshotName
	 * @param snapshotShortName
	 * @param projectName
	 * @param projectShortName
	 */
	public ReceivedDeploymentPackageFromPCStep(ID<POType.Snapshot> snapshotId, String snapshotName, String snapshotShortName, String projectName, String projectShortName) {
		// Built from the snapshot id only, with no parent, as a top-level step.
		super(snapshotId);

		// Set message name and type.
		installMessage.setMessageName(MESSAGE_NAME);
		installMessage.setInstallMessageType(InstallMessageType.STEP);
		installMessage.setInstallMessageState(InstallMessageState.RUNNING);
		
		// Set project name and snapshot name.
		this.snapshotName = snapshotName + "(" + snapshotShortName + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		this.projectName = projectName + "(" + projectShortName + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}
		
	@Override
	public void setInstallMessage(InstallMessage installMessage) {
		
		super.setInstallMessage(installMessage);
		
		// Parse replacement texts.
		String[] parsedReplacementTexts = parseReplacementTexts(installMessage.getReplacementText());
		// Two texts are needed; otherwise project and snapshot names stay as set.
		if (parsedReplacementTexts != null && parsedReplacementTexts.length > 1) {
			projectName = parsedReplacementTexts[0];
			snapshotName = parsedReplacementTexts[1];
		}
	}

	@Override
	public String[] createReplacementTexts() {

		// Create parsed replacement texts.			
			return new String[] {projectName, snapshotName };
	}
}
