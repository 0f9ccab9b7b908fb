/*
 * Warning install message for a failure to fetch local messages, carrying only the error text of
 * the exception it wraps. It reuses GenericExceptionError but is built with no parent, is typed as
 * a warning, and writes and reads a single replacement text.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

public class CouldNotRetrieveLocalMessagesWarning extends GenericExceptionError {
   public static String MESSAGE_NAME = "CWLLG3605W";

   private static Logger deploylogger;

   static {
      deploylogger = Logger.getLogger(CouldNotRetrieveLocalMessagesWarning.class.getName(), "WLEPIIMessages");
      LoggerHelper.addLoggerToGroup(deploylogger, WLELoggerConstants.DEPLOY_LOGGER);
   }

   /**
    * The superclass marks the entry as an error, so the name and type are overwritten here to
    * store it as this warning.
    */
   public CouldNotRetrieveLocalMessagesWarning(ID<POType.Snapshot> snapId, ID<POType.Server> serverId, Exception e) {
      super(null, snapId, serverId, e);
      this.installMessage.setMessageName(MESSAGE_NAME);
      this.installMessage.setInstallMessageType(InstallMessageType.WARNING_MESSAGE);
   }

   public CouldNotRetrieveLocalMessagesWarning() {
      super();
   }

   /**
    * Runs the superclass parsing first, then takes the first text as the error message, matching
    * the one-element array that createReplacementTexts writes.
    */
   public void setInstallMessage(InstallMessage message) {
      super.setInstallMessage(message);
      String[] replTexts = parseReplacementTexts(message.getReplacementText());
      if (replTexts != null && replTexts.length > 0) {
         errorMessage = replTexts[0];
      }
   }

   public String[] createReplacementTexts() {
      String[] retval = {getErrorMessage()};
      return retval;
   }
}
