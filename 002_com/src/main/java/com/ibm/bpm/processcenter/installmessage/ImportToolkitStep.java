package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageState;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Import a toolkit required by the Process Center.  This subclass records the InstallMessageType as STEP.
 */
public class ImportToolkitStep extends InstallMessageAdapter {

  public static String MESSAGE_NAME = "CWLLG3581I";

  /**
   * @param snapshotId the snapshot being installed
   */
  public ImportToolkitStep(ID<POType.Snapshot> snapshotId,
      String toolkitName,
      String toolkitShortName,
      String snapshotName,
      String snapshotShortName) {
    super(snapshotId);
    installMessage.setMessageName(MESSAGE_NAME);
    installMessage.setInstallMessageType(InstallMessageType.STEP);
    installMessage.setInstallMessageState(InstallMessageState.RUNNING);
    // The label is the name followed by the short name in parentheses, for example "Utils(UTL)";
    // the snapshot label is built the same way.
    this.projectName = toolkitName + "(" + toolkitShortName + ")";
    this.snapshotName = snapshotName + "(" + snapshotShortName + ")";
  }
  
  /**
   * Constructor for subclasses
   */
  public ImportToolkitStep() {
  }
  
  /**
   * Unpack the install message record.  This provides subclasses with the hooking
   * required to parse the persisted strings as specific types.
   * @param installMessage 
   * @see com.ibm.bpm.processcenter.installmessage.InstallMessageAdapter#setInstallMessage(com.alvilin.client.persistence.InstallMessage)
   */
  @Override
  public void setInstallMessage(InstallMessage installMessage) {
    super.setInstallMessage(installMessage);

    String[] replacements = parseReplacementTexts(installMessage.getReplacementText());

    // Fewer than two texts leaves projectName and snapshotName untouched, so the pair is never
    // restored half-way.
    if ((null != replacements) && (replacements.length > 1)) {
      projectName = replacements[0];
      snapshotName = replacements[1];
    }
  }
  
  @Override
  public String[] createReplacementTexts() {
    // The order must stay project, then snapshot, to match the indexes read in setInstallMessage.
    return new String[] { this.projectName, this.snapshotName };
  }
}
