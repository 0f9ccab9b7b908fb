/*
 * Pre-install step message for building an offline deployment package for a snapshot and server.
 * It is started in the RUNNING state with no parent, and its single replacement text is the server
 * name. When the step has ended in error, createRecoveryMessage adds a generic install-failed
 * recovery beneath it.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.client.persistence.InstallMessageState;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CreateOfflineDeploymentPackageStep extends InstallMessageAdapter {
   public static String MESSAGE_NAME = "CWLLG3575I";

   private static Logger deploylogger;

   static {
      deploylogger = Logger.getLogger(CreateOfflineDeploymentPackageStep.class.getName(), "WLEPIIMessages");
      LoggerHelper.addLoggerToGroup(deploylogger, WLELoggerConstants.DEPLOY_LOGGER);
   }

   /**
    * Uses the parentless superclass constructor that also records the server ID, which
    * createRecoveryMessage later passes on to the recovery entry.
    */
   public CreateOfflineDeploymentPackageStep(ID<POType.Snapshot> snapshotId, ID<POType.Server> serverId) {
      super(snapshotId, serverId);
      installMessage.setMessageName(MESSAGE_NAME);
      installMessage.setInstallMessageType(InstallMessageType.PC_PRE_INSTALL_STEP);
      installMessage.setInstallMessageState(InstallMessageState.RUNNING);
   }

   public CreateOfflineDeploymentPackageStep() {
      super();
   }

   /**
    * Gives a recovery message only when this step finished in error, otherwise null. A
    * AlraNoException while building it is logged at FINEST, and null is returned.
    */
   public InstallMessageAdapter createRecoveryMessage() {
      InstallMessageAdapter recoverMessage = null;
      try {
         if (installMessage.getInstallMessageState() == InstallMessageState.COMPLETED_IN_ERROR) {
            // The recovery is parented to this step and reuses its snapshot and server IDs.
            recoverMessage = new GenericInstallFailedRecovery(this, installMessage.getSnapshotId(), installMessage.getServerId());
         }
      }  catch(AlraNoException tme) {
         deploylogger.log(Level.FINEST, "Cannot create recovery message for :" + installMessage, tme);
      }
      return recoverMessage;
   }

   /**
    * Writes only the server name; this class adds no parsing of its own to read it back.
    */
   public String[] createReplacementTexts() {
      String[] retval = {getServerName()};
      return retval;
   }
   
}
