/*
 * Recovery install message with a fixed name and no replacement texts of its own, attached under a
 * parent entry and identified by a snapshot and, optionally, a server.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class GenericInstallFailedRecovery extends InstallMessageAdapter {
   public static String MESSAGE_NAME = "CWLLG3562I";
   
   /**
    * CreateOfflineDeploymentPackageStep builds this form with itself as the parent; the two-ID
    * constructor below omits the server.
    */
   public GenericInstallFailedRecovery(InstallMessageAdapter parent, ID<POType.Snapshot> snapId, ID<POType.Server> serverId) {
      super(parent, snapId, serverId);
      this.installMessage.setMessageName(MESSAGE_NAME);
      this.installMessage.setInstallMessageType(InstallMessageType.RECOVERY_MESSAGE);
   }

   public GenericInstallFailedRecovery(InstallMessageAdapter parent, ID<POType.Snapshot> snapId) {
      super(parent, snapId);
      this.installMessage.setMessageName(MESSAGE_NAME);
      this.installMessage.setInstallMessageType(InstallMessageType.RECOVERY_MESSAGE);
   }
   
   public GenericInstallFailedRecovery() {
      super();
   }
}
