/*
 * Warning install message for a failure to fetch messages from a remote server, carrying the
 * server name and the error text. It extends GenericExceptionError, is built with no parent and is
 * typed as a warning.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

public class CouldNotRetrieveRemoteMessagesWarning extends GenericExceptionError {
   public static String MESSAGE_NAME = "CWLLG3592W";

   private static Logger deploylogger;

   static {
      deploylogger = Logger.getLogger(CouldNotRetrieveRemoteMessagesWarning.class.getName(), "WLEPIIMessages");
      LoggerHelper.addLoggerToGroup(deploylogger, WLELoggerConstants.DEPLOY_LOGGER);
   }

   /**
    * Creates a parentless entry, replacing the error name and type set by the superclass with this
    * warning's name and type.
    */
   public CouldNotRetrieveRemoteMessagesWarning(ID<POType.Snapshot> snapId, ID<POType.Server> serverId, Exception e) {
      super(null, snapId, serverId, e);
      this.installMessage.setMessageName(MESSAGE_NAME);
      this.installMessage.setInstallMessageType(InstallMessageType.WARNING_MESSAGE);
   }

   public CouldNotRetrieveRemoteMessagesWarning() {
      super();
   }

   /**
    * Needs at least two texts, read as server name then error message, the order
    * createReplacementTexts writes them in; with fewer, the values left by the superclass stay.
    */
   public void setInstallMessage(InstallMessage message) {
      super.setInstallMessage(message);
      String[] replTexts = parseReplacementTexts(message.getReplacementText());
      if (replTexts != null && replTexts.length > 1) {
         serverName = replTexts[0];
         errorMessage = replTexts[1];
      }
   }

   public String[] createReplacementTexts() {
      String[] retval = {getServerName(), getErrorMessage()};
      return retval;
   }
}
