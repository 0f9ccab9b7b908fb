/*
 * Builds the recovery message shown after a governance process error;
 * GovernanceProcessError.createRecoveryMessage passes itself as parent plus its snapshot and
 * server IDs, and this constructor stamps the fixed message name and RECOVERY_MESSAGE type.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class GovernanceProcessRecovery extends InstallMessageAdapter {

  public static String MESSAGE_NAME = "CWLLG3607I";

  public GovernanceProcessRecovery(InstallMessageAdapter parent, ID<POType.Snapshot> snapshotId,
      ID<POType.Server> serverId) {
    super(parent, snapshotId, serverId);
    installMessage.setMessageName(MESSAGE_NAME);
    installMessage.setInstallMessageType(InstallMessageType.RECOVERY_MESSAGE);
  }

  /**
   * Unlike the other constructor, this one sets no message name or type itself.
   */
  public GovernanceProcessRecovery() {
    super();
  }
}
