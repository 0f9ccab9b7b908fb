/*
 * Recovery install message paired with GovernanceBPDError, naming the BPD through a single
 * replacement text.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class GovernanceBPDRecovery extends InstallMessageAdapter {
	   public static String MESSAGE_NAME = "CWLLG3613I";
	   
	   /**
	    * Set by the constructor or restored from the first replacement text; null after the
	    * no-argument constructor until then.
	    */
	   private String bpdName;
	   
	   public GovernanceBPDRecovery(InstallMessageAdapter parent, ID<POType.Snapshot> snapshotId, ID<POType.Server> serverId, String bpdName) {
	      super(parent, snapshotId, serverId);
	      this.installMessage.setMessageName(MESSAGE_NAME);
	      this.installMessage.setInstallMessageType(InstallMessageType.RECOVERY_MESSAGE);
	      this.bpdName = bpdName;
	   }

	   public GovernanceBPDRecovery() {
	      super();
	   }
	   
	   /**
	    * Keeps the current bpdName when no text is parsed; otherwise it takes text 0, as written
	    * by createReplacementTexts.
	    */
	   public void setInstallMessage(InstallMessage message) {
	      super.setInstallMessage(message);
	      String[] replTexts = parseReplacementTexts(message.getReplacementText());
	      if (replTexts != null && replTexts.length > 0) {
	         bpdName = replTexts[0];
	      }
	   }

	   public String[] createReplacementTexts() {
		   return new String[] {bpdName};
	   }
	}
