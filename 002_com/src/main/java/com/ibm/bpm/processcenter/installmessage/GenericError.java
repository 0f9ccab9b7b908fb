/*
 * Abstract base for error-type install messages that carry one free-text error string. Its
 * constructors set an empty message name and the error type, which subclasses then overwrite, and
 * the text round-trips through the replacement texts as the first element.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public abstract class GenericError extends InstallMessageAdapter {
   /**
    * Error text; GenericWarning also keeps its warning text here.
    */
   protected String errorMessage;

   public GenericError(InstallMessageAdapter parent, ID<POType.Snapshot> snapId, String error) {
      super(parent, snapId);
      this.errorMessage = error;
      installMessage.setMessageName("");
      installMessage.setInstallMessageType(InstallMessageType.ERROR_MESSAGE);
   }
   
   public GenericError(InstallMessageAdapter parent, ID<POType.Snapshot> snapId, ID<POType.Server> serverId, String error) {
      super(parent, snapId, serverId);
      this.errorMessage = error;
      installMessage.setMessageName("");
      installMessage.setInstallMessageType(InstallMessageType.ERROR_MESSAGE);
   }

   public GenericError() {
      super();
   }

   /**
    * Restores errorMessage from the first replacement text when one is present; subclasses that
    * read more texts call this first and then overwrite the field.
    */
   public void setInstallMessage(InstallMessage message) {
      super.setInstallMessage(message);
      String[] replTexts = parseReplacementTexts(message.getReplacementText());
      if (replTexts != null && replTexts.length > 0) {
         errorMessage = replTexts[0];
      }
   }

   public String[] createReplacementTexts() {
      String[] retval = {errorMessage};
      return retval;
   }

   public String getErrorMessage() {
      return errorMessage;
   }
}
