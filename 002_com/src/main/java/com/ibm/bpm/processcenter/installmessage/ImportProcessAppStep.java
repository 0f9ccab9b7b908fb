/*
 * Records an install step for importing one process app snapshot, typed STEP and starting RUNNING.
 * Its project and snapshot labels are written out by createReplacementTexts and read back by
 * setInstallMessage, so both must keep the same order.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageState;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class ImportProcessAppStep extends InstallMessageAdapter {

  public static String MESSAGE_NAME = "CWLLG3582I";

  public ImportProcessAppStep(ID<POType.Snapshot> snapshotId,
      String processAppName,
      String processAppShortName,
      String snapshotName,
      String snapshotShortName) {
    super(snapshotId);
    installMessage.setMessageName(MESSAGE_NAME);
    installMessage.setInstallMessageType(InstallMessageType.STEP);
    installMessage.setInstallMessageState(InstallMessageState.RUNNING);
    // Each label joins the full and short name, e.g. "Hiring" and "HR" give "Hiring(HR)"; a null
    // part becomes the text "null" through string concatenation.
    this.projectName = processAppName + "(" + processAppShortName + ")";
    this.snapshotName = snapshotName + "(" + snapshotShortName + ")";
  }

  /**
  * Constructor for subclasses
  */
  public ImportProcessAppStep() {
  }

  /**
  * Unpack the install message record.  This provides subclasses with the hooking
  * required to parse the persisted strings as specific types.
  * @param installMessage 
  * @see com.ibm.bpm.processcenter.installmessage.InstallMessageAdapter#
  * setInstallMessage(com.alvilin.client.persistence.InstallMessage)
  */
  @Override
  public void setInstallMessage(InstallMessage installMessage) {
    super.setInstallMessage(installMessage);

    String[] replacements = parseReplacementTexts(installMessage.getReplacementText());

    // Both labels are replaced only when at least two texts were parsed; with a null result or
    // fewer entries, the fields keep their earlier values.
    if ((null != replacements) && (replacements.length > 1)) {
      projectName = replacements[0];
      snapshotName = replacements[1];
    }
  }

  @Override
  public String[] createReplacementTexts() {
    // Index 0 is the project and index 1 the snapshot, matching what setInstallMessage reads back.
    return new String[] {this.projectName, this.snapshotName};
  }
}
