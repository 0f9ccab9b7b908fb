/*
 * Error install message built from a Throwable, storing its localized message as the error text
 * and keeping the Throwable for the system log. It writes two replacement texts, snapshot name
 * then error text, and subclasses swap in their own name, type and text layout.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.util.logging.Level;

public class GenericExceptionError extends GenericError {
   public static String MESSAGE_NAME = "CWLLG3561E";

   /**
    * Kept only in memory: setInstallMessage does not restore it, so a message rebuilt through the
    * no-argument constructor logs no stack trace.
    */
   protected Throwable exception;

   /**
    * Each constructor reads e.getLocalizedMessage() before storing e, so a null e fails with a
    * NullPointerException.
    */
   public GenericExceptionError(InstallMessageAdapter parent, ID<POType.Snapshot> snapId, Throwable e) {
      super(parent, snapId, e.getLocalizedMessage());
      this.exception = e;
      this.installMessage.setMessageName(MESSAGE_NAME);
      this.installMessage.setInstallMessageType(InstallMessageType.ERROR_MESSAGE);
   }
   
   public GenericExceptionError(InstallMessageAdapter parent, ID<POType.Snapshot> snapId, String snapshotName, Throwable e) {
      super(parent, snapId, e.getLocalizedMessage());
      this.exception = e;
      this.snapshotName = snapshotName;
      this.installMessage.setMessageName(MESSAGE_NAME);
      this.installMessage.setInstallMessageType(InstallMessageType.ERROR_MESSAGE);
   }
   
   public GenericExceptionError(InstallMessageAdapter parent, ID<POType.Snapshot> snapId, ID<POType.Server> serverId, Throwable e) {
      super(parent, snapId, serverId, e.getLocalizedMessage());
      this.exception = e;
      this.installMessage.setMessageName(MESSAGE_NAME);
      this.installMessage.setInstallMessageType(InstallMessageType.ERROR_MESSAGE);
   }

   public GenericExceptionError() {
      super();
   }

   /**
    * The superclass puts the first text into errorMessage; with two or more texts they are reread
    * here as snapshot name and error message, so texts [S, boom] give snapshotName S and
    * errorMessage boom.
    */
   public void setInstallMessage(InstallMessage message) {
      super.setInstallMessage(message);
      String[] replTexts = parseReplacementTexts(message.getReplacementText());
      if (replTexts != null && replTexts.length > 1) {
         snapshotName = replTexts[0];
         errorMessage = replTexts[1];
      }
   }

   public String[] createReplacementTexts() {
      String[] retval = {getSnapshotName(), getErrorMessage()};
      return retval;
   }

   /**
    * Adds the stored Throwable at INFO with an empty message after the superclass entry, so its
    * stack trace follows the logged message.
    */
   public void logToSytemLog() {
      super.logToSytemLog();
      if(exception != null)
         logger.log(Level.INFO, "", exception);
   }
}
