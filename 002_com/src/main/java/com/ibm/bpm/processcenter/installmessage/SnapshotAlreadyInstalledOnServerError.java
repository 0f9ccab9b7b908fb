/*
 * Builds an error install message for one snapshot on one server. The replacement text is the pair
 * snapshot name then server name. createReplacementTexts produces that pair through the adapter's
 * getters, and setInstallMessage reads it back.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * SnapshotAlreadyInstalledOnServerError informs that a package can't be installed on a server.
 * 
 * Exampletext: Snapshot 'x+xxxxxxxx' is already installed on server 'Server1'
 * 
 *
 */
public class SnapshotAlreadyInstalledOnServerError extends InstallMessageAdapter {

    public static String MESSAGE_NAME = "CWLLG3567E";
    
    public SnapshotAlreadyInstalledOnServerError(){
    	
    }

    /**
     * Sets no snapshot or server name here. createReplacementTexts reads both through
     * getSnapshotName and getServerName.
     */
    public SnapshotAlreadyInstalledOnServerError(InstallMessageAdapter par, ID<POType.Snapshot> snapshotID, ID<POType.Server> serverID) {
        super(par, snapshotID, serverID);
        this.installMessage.setMessageName(MESSAGE_NAME);
        this.installMessage.setInstallMessageType(InstallMessageType.ERROR_MESSAGE);
    }
    
    @Override
	public void setInstallMessage(InstallMessage installMessage) {
		super.setInstallMessage(installMessage);
		String[] replacementTexts = parseReplacementTexts(installMessage.getReplacementText());
		// Expects the snapshot name at index 0 and the server name at index 1, matching
		// createReplacementTexts. Null or shorter arrays leave both fields as they were.
		if (replacementTexts != null && replacementTexts.length > 1){
			this.snapshotName = replacementTexts[0];
			this.serverName = replacementTexts[1];
		}
	}
    
	/**
	 * @see com.ibm.bpm.processcenter.installmessage.InstallMessageAdapter#createReplacementTexts()
	 */
	@Override
	public String[] createReplacementTexts() {
		return new String[] { getSnapshotName(), getServerName()};
	}

}
