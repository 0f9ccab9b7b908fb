/*
 * Step install message recording a running create-and-delta-deploy of a named BLA, with the BLA
 * name as its only replacement text. It is created in the RUNNING state under an optional parent
 * step, and it can be rebuilt from a stored message through setInstallMessage.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageState;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

public class CreateAndDeltaDeployBLAStep extends InstallMessageAdapter {
   public static String MESSAGE_NAME = "CWLLG3596I";

   private static Logger deploylogger;

   static {
      deploylogger = Logger.getLogger(CreateAndDeltaDeployBLAStep.class.getName(), "WLEPIIMessages");
      LoggerHelper.addLoggerToGroup(deploylogger, WLELoggerConstants.DEPLOY_LOGGER);
   }

   /**
    * Name shown in the message, set by the constructor or restored from the first replacement
    * text.
    */
   protected String blaName;

   public CreateAndDeltaDeployBLAStep(InstallMessageAdapter parent, ID<POType.Snapshot> snapshotId, String blaName) {
      super(parent, snapshotId);
      installMessage.setMessageName(MESSAGE_NAME);
      installMessage.setInstallMessageType(InstallMessageType.STEP);
      installMessage.setInstallMessageState(InstallMessageState.RUNNING);
      this.blaName = blaName;
   }

   /**
    * Top-level form that delegates with a null parent.
    */
   public CreateAndDeltaDeployBLAStep(ID<POType.Snapshot> snapshotId, String blaName) {
      this(null, snapshotId, blaName);
   }

   /**
    * Sets no fields itself, so blaName stays null until setInstallMessage supplies it.
    */
   public CreateAndDeltaDeployBLAStep() {
      super();
   }

   /**
    * Overwrites blaName only when at least one text is parsed, so a null or empty result keeps the
    * current value.
    */
   public void setInstallMessage(InstallMessage message) {
      super.setInstallMessage(message);
      String[] replTexts = parseReplacementTexts(message.getReplacementText());
      if (replTexts != null && replTexts.length > 0) {
         blaName = replTexts[0];
      }
   }

   public String[] createReplacementTexts() {
      String[] retval = {blaName};
      return retval;
   }
}
