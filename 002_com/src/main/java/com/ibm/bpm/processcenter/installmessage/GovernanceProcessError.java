package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Governance Process Error indicating failure is the installation of the remote services.
 * 
 */
public class GovernanceProcessError extends GenericError {

  public static String MESSAGE_NAME = "CWLLG3606E";

  /**
   * @param parent the parent install message which contains information
   * about the parent install such as snapshotId and ServerId
   * @param errorMessage the non - localized exception message
   */
  public GovernanceProcessError(InstallMessageAdapter parent,
                                  ID<POType.Snapshot> snapshotId, ID<POType.Server> serverId, String errorMessage) {
    super(parent, snapshotId, serverId, errorMessage);
    // The message name and type are set after super so they overwrite whatever the parent
    // constructor put on the shared installMessage record.
    installMessage.setMessageName(MESSAGE_NAME);
    installMessage.setInstallMessageType(InstallMessageType.ERROR_MESSAGE);
  }
  
  /**
   * No-arg form leaves name and type unset; they come from the record passed later to
   * setInstallMessage.
   */
  public GovernanceProcessError() {
    super();
  }

  
  /* (non-Javadoc)
   * @see com.ibm.bpm.processcenter.installmessage.InstallMessageAdapter#createRecoveryMessage()
   */
  @Override
  public InstallMessageAdapter createRecoveryMessage() {
    // The recovery copies snapshot and server IDs from the persisted record rather than the
    // constructor arguments, so it also works after rehydration through the no-arg constructor.
    return new GovernanceProcessRecovery(getParent(), installMessage
        .getSnapshotId(), installMessage.getServerId());
  }
}
