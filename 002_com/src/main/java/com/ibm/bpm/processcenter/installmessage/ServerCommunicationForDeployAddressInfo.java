/*
 * Builds an informational install message under a fixed message name. The full constructor ties it
 * to a parent message, a snapshot and a server.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class ServerCommunicationForDeployAddressInfo extends InstallMessageAdapter{
    
    public static String MESSAGE_NAME = "CWLLG3609I";
    
    /**
     * The no-argument constructor below runs no setup of its own.
     */
    public ServerCommunicationForDeployAddressInfo(InstallMessageAdapter par, ID<POType.Snapshot> snapshotID, ID<POType.Server> serverID){
        super(par, snapshotID, serverID);
        this.installMessage.setMessageName(MESSAGE_NAME);
        this.installMessage.setInstallMessageType(InstallMessageType.INFORMATIONAL_MESSAGE);
    }

	public ServerCommunicationForDeployAddressInfo() {
	}

}
