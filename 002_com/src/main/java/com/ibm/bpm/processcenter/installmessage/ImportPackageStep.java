package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessageState;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Import a package.  This subclass records the InstallMessageType as STEP.
 */
public class ImportPackageStep extends InstallMessageAdapter {

  public static String MESSAGE_NAME = "CWLLG3580I";

  /**
   * @param snapshotId the snapshot being installed
   */
  public ImportPackageStep(ID<POType.Snapshot> snapshotId) {
    super(snapshotId);
    installMessage.setMessageName(MESSAGE_NAME);
    installMessage.setInstallMessageType(InstallMessageType.STEP);
    // Package import is a plain STEP with no server ID, unlike the PC_PRE_INSTALL_STEP classes.
    installMessage.setInstallMessageState(InstallMessageState.RUNNING);
  }

  /**
   * Constructor for subclasses
   */
  public ImportPackageStep() {
  }

  @Override
  public String[] createReplacementTexts() {
    // An empty array, not null, so there is nothing to restore and setInstallMessage is not
    // overridden.
    return new String[] {};
  }
}
