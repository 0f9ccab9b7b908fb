/*
 * Builds a recovery message linked to a parent install message for a given snapshot and server,
 * marked with its own fixed message name and the RECOVERY_MESSAGE type.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class InstallFailedPCToPSCommunicationRecovery extends InstallMessageAdapter {

  public static String MESSAGE_NAME = "CWLLG3608I";

  public InstallFailedPCToPSCommunicationRecovery(InstallMessageAdapter parent, ID<POType.Snapshot> snapshotId,
      ID<POType.Server> serverId) {
    super(parent, snapshotId, serverId);
    installMessage.setMessageName(MESSAGE_NAME);
    installMessage.setInstallMessageType(InstallMessageType.RECOVERY_MESSAGE);
  }

  /**
   * This constructor does not stamp the message name or type.
   */
  public InstallFailedPCToPSCommunicationRecovery() {
    super();
  }
}
