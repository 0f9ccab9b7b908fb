/*
 * Step message that opens a snapshot installation record, created as a STEP in RUNNING state. The
 * full constructor stores the project, branch and snapshot naming fields. createReplacementTexts
 * flattens those fields into six texts, and setInstallMessage reverses that by reading the first
 * five back in the same order, so the two must stay aligned. When the step has finished in error,
 * createRecoveryMessage offers a generic install-failed recovery.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageState;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

public class InstallToPSInitStep extends InstallMessageAdapter {
	public static String MESSAGE_NAME = "CWLLG3579I";
	private static Logger deploylogger =Logger.getLogger( WLELoggerConstants.DEPLOY_LOGGER, "WLEPIIMessages" );
	
	private String projectShortName;
	
	private String branchName;
	
	public InstallToPSInitStep() {	
	}

	public InstallToPSInitStep(ID<POType.Snapshot> snapshotId, String projectShortName, String branchName, String snapshotShortName, String projectName, String snapshotName) {
		super(snapshotId);
		installMessage.setMessageName(MESSAGE_NAME);
		installMessage.setInstallMessageType(InstallMessageType.STEP);
		installMessage.setInstallMessageState(InstallMessageState.RUNNING);
		this.projectShortName = projectShortName;
		this.branchName = branchName;
		this.snapshotShortName = snapshotShortName;
		// Display names get the short name appended in parentheses. For example, project "Hiring"
		// with short name "HR" becomes "Hiring(HR)", and the snapshot name is built the same way.
		this.projectName = projectName +"(" + projectShortName + ")";
		this.snapshotName = snapshotName + "(" + snapshotShortName + ")";

	}

	@Override
	public void setInstallMessage(InstallMessage installMessage) {
		super.setInstallMessage(installMessage);
		
		String[] texts = parseReplacementTexts(installMessage.getReplacementText());
		// Needs at least five texts; with fewer, or none, the fields keep whatever the superclass
		// left. The sixth text, the user name, is written but not read back here, because it is
		// taken from the install message itself.
		if (texts != null && texts.length > 4) {
			this.projectShortName = texts[0];
			this.branchName = texts[1];
			this.snapshotShortName = texts[2];
			this.projectName = texts[3];
			this.snapshotName = texts[4];
		}
		
	}

	@Override
	public InstallMessageAdapter createRecoveryMessage() {
		try {
			// Only a step whose state is COMPLETED_IN_ERROR gets a recovery message; any other
			// state yields null.
			if (installMessage.getInstallMessageState() != InstallMessageState.COMPLETED_IN_ERROR) {
				return null;
			}

			return new GenericInstallFailedRecovery(this,
					installMessage.getSnapshotId(),
					installMessage.getServerId());
		} catch (AlraNoException ex) {
			// A failure to build the recovery is logged at FINEST and swallowed, so the caller
			// gets null, just as for a step not in error.
			deploylogger.log(Level.FINEST, "Cannot create recovery message for :" +installMessage, ex);
		}
		return null;
	}

	@Override
	public String[] createReplacementTexts() {
		// Order must match the indexes read in setInstallMessage: short project, branch, short
		// snapshot, project, snapshot, then the user name.
		return new String[] {this.projectShortName, this.branchName, this.snapshotShortName, this.projectName, this.snapshotName, getInstallMessage().getUserName()};
	}

}
