/*
 * Error install message for a BPD that failed governance, carrying the BPD name and the error text
 * as its two replacement texts. Its recovery message is a GovernanceBPDRecovery for the same BPD.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class GovernanceBPDError extends GenericError {
   public static String MESSAGE_NAME = "CWLLG3612E";
   
   /**
    * Set by the constructor or restored from the first replacement text, and passed on to the
    * recovery message.
    */
   private String bpdName;

   public GovernanceBPDError(InstallMessageAdapter parent,
		                    ID<POType.Snapshot> snapshotId, ID<POType.Server> serverId,
		                    String bpdName, String errorMessage) {
      super(parent, snapshotId, serverId, errorMessage);
      this.installMessage.setMessageName(MESSAGE_NAME);
      this.installMessage.setInstallMessageType(InstallMessageType.ERROR_MESSAGE);
      this.bpdName = bpdName;
   }

   public GovernanceBPDError() {
      super();
   }

   /**
    * Always creates a recovery, parented to this error's parent rather than to this error, reusing
    * its snapshot and server IDs and the BPD name.
    */
   @Override
   public InstallMessageAdapter createRecoveryMessage() {
      return new GovernanceBPDRecovery(getParent(), installMessage.getSnapshotId(), installMessage.getServerId(), bpdName);
   }

   /**
    * The superclass first puts text 0 into errorMessage; with two or more texts, text 0 becomes
    * bpdName and text 1 the error text, the order createReplacementTexts writes.
    */
   @Override
   public void setInstallMessage(InstallMessage message) {
      super.setInstallMessage(message);
      String[] replTexts = parseReplacementTexts(message.getReplacementText());
      if (replTexts != null && replTexts.length > 1) {
         bpdName = replTexts[0];
         errorMessage = replTexts[1];
      }
   }

   @Override
   public String[] createReplacementTexts() {
	   return new String[] {bpdName, getErrorMessage()};
   }

}
