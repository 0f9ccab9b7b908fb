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
 * Import process application containing the governance process definition into remote process server.
 * This subclass record the InstallMessageType as PC_PRE_INSTALL_STEP.
 *
 * If installing an application fails when installing from a Process Center, the recovery message
 * will direct the user to check the Process Center logs.
 */
public class GovernanceProcessStep  extends InstallMessageAdapter {
  
  public static String MESSAGE_NAME = "CWLLG3564I";
  
  private static Logger deploylogger = Logger.getLogger(GovernanceProcessStep.class.getName(), "WLEPIIMessages");

  static {
      LoggerHelper.addLoggerToGroup(deploylogger, WLELoggerConstants.DEPLOY_LOGGER);
  }
  
  protected String governanceProcessName;

  /**
   * @param snapshotId the snapshot being installed
   * @param serverId the server ID of the server to remotely run the requested steps
   */
  public GovernanceProcessStep(ID<POType.Snapshot> snapshotId, ID<POType.Server> serverId, String governanceProcessName) {
    super(snapshotId, serverId);
    installMessage.setMessageName(MESSAGE_NAME);
    installMessage.setInstallMessageType(InstallMessageType.PC_PRE_INSTALL_STEP);
    // Steps start as RUNNING; createRecoveryMessage only returns a recovery once the state has
    // moved to COMPLETED_IN_ERROR.
    installMessage.setInstallMessageState(InstallMessageState.RUNNING);
    this.governanceProcessName = governanceProcessName;
  }
  
  /**
   * Constructor for subclasses
   */
  public GovernanceProcessStep() {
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

    // The replacement texts are persisted in the order createReplacementTexts builds them, so
    // index 0 is the governance process name.
    String[] replacements = parseReplacementTexts(installMessage.getReplacementText());

    // On a null or empty list the name is left as it was, which after the no-arg constructor means
    // null.
    if ((replacements != null) && (replacements.length > 0)) {
      governanceProcessName = replacements[0];
    }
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
    // Only AlraNoException is caught; the failure is logged at FINEST and null is returned, so
    // callers treat it the same as "no recovery needed".
    try {
      if (installMessage.getInstallMessageState() != InstallMessageState.COMPLETED_IN_ERROR)
        return null;
      return new GenericInstallFailedRecovery(this, installMessage.getSnapshotId(), installMessage
          .getServerId());
    } catch (AlraNoException e) {
      deploylogger.log(Level.FINEST, "Cannot create recovery message for :" + installMessage, e); //$NON-NLS-1$
      return null;
    }
  }
  
  @Override
  public String[] createReplacementTexts() {
    // This single-element order must match the index read in setInstallMessage.
    return new String[] {governanceProcessName};
  }
}
