/*
 * Error install message for a failed deployment package build, holding the exception's text
 * through GenericExceptionError.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class CreationOfDeploymentPackageFailedError extends GenericExceptionError {
   public static String MESSAGE_NAME = "CWLLG3570E";

   /**
    * Unlike the warning subclasses this constructor takes a parent, so the error nests under a
    * step; e must not be null because the superclass reads its localized message.
    */
   public CreationOfDeploymentPackageFailedError(InstallMessageAdapter parent,
                                          ID<POType.Snapshot> snapId, 
                                          ID<POType.Server> serverId, Exception e) {
                         
      super(parent, snapId, serverId, e);
      this.installMessage.setMessageName(MESSAGE_NAME);
      this.installMessage.setInstallMessageType(InstallMessageType.ERROR_MESSAGE);
   }

   public CreationOfDeploymentPackageFailedError() {
      super();
   }
}
