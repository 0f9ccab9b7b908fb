package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageState;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * ServerCommunicationStep holds the information that will be displayed if the communication to a destination environment is initiated.
 * 
 * Exampletext: Communicating with server 'Server1' on IP address 'x.x.x.x' with port 'y' using user ID 'z'
 * 
 *
 */
public class ServerCommunicationStep extends InstallMessageAdapter {
    
    public static String MESSAGE_NAME = "CWLLG3571I";

    protected String address;
    
    /**
     * The step starts in the RUNNING state; its texts are server name, address and user ID, in
     * that order.
     */
    public ServerCommunicationStep(InstallMessageAdapter par, ID<POType.Snapshot> snapshotID, ID<POType.Server> serverID, String address, String userId) {
        super(par, snapshotID, serverID);
        this.installMessage.setMessageName(MESSAGE_NAME);
        this.installMessage.setInstallMessageType(InstallMessageType.STEP);
        this.installMessage.setInstallMessageState(InstallMessageState.RUNNING);
        this.address = address;
        this.currentUserName = userId;
    }

	public ServerCommunicationStep() {
	}
	
	/**
	 * Restores the fields from stored replacement texts. The order must match
	 * createReplacementTexts: index 0 server name, 1 address, 2 user ID.
	 */
	@Override
	public void setInstallMessage(InstallMessage installMessage) {
		super.setInstallMessage(installMessage);
		String[] replacementTexts = parseReplacementTexts(installMessage.getReplacementText());
		// With fewer than three texts, or none, all three fields keep their earlier values.
		if (replacementTexts != null && replacementTexts.length > 2){
			this.serverName = replacementTexts[0];
			this.address = replacementTexts[1];
			this.currentUserName = replacementTexts[2];
		}
		
	}

	/**
	 * @see com.ibm.bpm.processcenter.installmessage.InstallMessageAdapter#createReplacementTexts()
	 */
	@Override
	public String[] createReplacementTexts() {
		return new String[] { getServerName(), this.address, this.currentUserName};
	}
}
