/*
 * Warning install message carrying free-text warning, stored in the errorMessage field inherited
 * from GenericError. It writes the snapshot name then the warning text as replacement texts and
 * reads them back in that order; only the message type and name differ from GenericExceptionError.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class GenericWarning extends GenericError {
   public static String MESSAGE_NAME = "CWLLG3561W";

   public GenericWarning(InstallMessageAdapter parent, ID<POType.Snapshot> snapId, String warning) {
      super(parent, snapId, warning);
      this.installMessage.setMessageName(MESSAGE_NAME);
      this.installMessage.setInstallMessageType(InstallMessageType.WARNING_MESSAGE);
   }

   public GenericWarning(InstallMessageAdapter parent, ID<POType.Snapshot> snapId, String snapshotName, String warning) {
      super(parent, snapId, warning);
      this.snapshotName = snapshotName;
      this.installMessage.setMessageName(MESSAGE_NAME);
      this.installMessage.setInstallMessageType(InstallMessageType.WARNING_MESSAGE);
   }
   
   public GenericWarning(InstallMessageAdapter parent, ID<POType.Snapshot> snapId, ID<POType.Server> serverId, String warning) {
      super(parent, snapId, serverId, warning);
      this.installMessage.setMessageName(MESSAGE_NAME);
      this.installMessage.setInstallMessageType(InstallMessageType.WARNING_MESSAGE);
   }

   /**
    * Alias for getErrorMessage, since the warning text lives in the inherited error field.
    */
   public String getWarningMessage() {
      return getErrorMessage();
   }

   public GenericWarning() {
      super();
   }

   /**
    * With one text only the superclass step runs and errorMessage receives it; with two or more,
    * [S, disk low] gives snapshotName S and warning text disk low.
    */
   public void setInstallMessage(InstallMessage message) {
      super.setInstallMessage(message);
      String[] replTexts = parseReplacementTexts(message.getReplacementText());
      if (replTexts != null && replTexts.length > 1) {
         snapshotName = replTexts[0];
         errorMessage = replTexts[1];
      }
   }

   /**
    * The order must match setInstallMessage: snapshot name first, warning text second.
    */
   public String[] createReplacementTexts() {
      String[] retval = {getSnapshotName(), getErrorMessage()};
      return retval;
   }
}
