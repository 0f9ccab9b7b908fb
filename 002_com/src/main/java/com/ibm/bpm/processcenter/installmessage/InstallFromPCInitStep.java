package com.ibm.bpm.processcenter.installmessage;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageState;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Initiating Install from Process Center.  This subclass record the InstallMessageType as PC_PRE_INSTALL_STEP.
 *
 * If installing an application fails when installing from a Process Center, the recovery message
 * will direct the user to check the Process Center logs.
 */
public class InstallFromPCInitStep extends InstallMessageAdapter {
  
  public static String MESSAGE_NAME = "CWLLG3560I";
  
  private static Logger deploylogger = Logger.getLogger(InstallFromPCInitStep.class.getName(), "WLEPIIMessages");

  static {
      LoggerHelper.addLoggerToGroup(deploylogger, WLELoggerConstants.DEPLOY_LOGGER);
  }

  /**
   * @param snapshotId the snapshot being installed
   * @param serverId the server ID of the server to remotely run the requested steps
   */
  public InstallFromPCInitStep(ID<POType.Snapshot> snapshotId, ID<POType.Server> serverId) {
    super(snapshotId, serverId);
    installMessage.setMessageName(MESSAGE_NAME);
    // PC_PRE_INSTALL_STEP marks work done on the Process Center before the remote install, as
    // opposed to a plain STEP.
    installMessage.setInstallMessageType(InstallMessageType.PC_PRE_INSTALL_STEP);
    installMessage.setInstallMessageState(InstallMessageState.RUNNING);
  }
  
  /**
   * Constructor for subclasses
   */
  public InstallFromPCInitStep() {
  }

  /**
   * Return a recovery message.  This returns null unless the state is in error and subclasses
   * provide more specific messages and instructions which it fails.
   * 
   * @return a recovery message if appropriate.
   * 
   * @see com.ibm.bpm.processcenter.installmessage.InstallMessageAdapter#createRecoveryMessage()
   */
  @Override
  public InstallMessageAdapter createRecoveryMessage() {
    try {
      // Any state other than COMPLETED_IN_ERROR, including RUNNING, yields no recovery message.
      if (installMessage.getInstallMessageState() != InstallMessageState.COMPLETED_IN_ERROR)
        return null;
      // The step itself is passed as the parent so the recovery is linked back to this init
      // message.
      return new GenericInstallFailedRecovery(this, installMessage.getSnapshotId(), installMessage
          .getServerId());
    } catch (AlraNoException e) {
      deploylogger.log(Level.FINEST, "Cannot create recovery message for :" + installMessage, e); //$NON-NLS-1$
      return null;
    }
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
    
    // Project and snapshot need at least two texts; the server name is optional and restored only
    // when a third exists, so older two-entry records still load.
    if ((null != replacements) && (replacements.length > 1)) {
      projectName = replacements[0];
      snapshotName = replacements[1];
      if (replacements.length > 2) {
        // The fourth text, the user name, is never read back here, because the user name is held
        // on the install message record itself.
        serverName = replacements[2];
      }
    }
    
  }
  
  @Override
  public String[] createReplacementTexts() {
    // Order is project, snapshot, server, user; setInstallMessage relies on the first three
    // indexes.
    return new String[] { getProjectName(), getSnapshotName(), getServerName(), getInstallMessage()
        .getUserName() };
  }
}
