/*
 * Builds an informational install message under a fixed message name, tied to a parent message, a
 * snapshot and a server.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class ServerCommunicationForDeployInfo extends InstallMessageAdapter{
    
    public static String MESSAGE_NAME = "CWLLG3610I";
    
    public ServerCommunicationForDeployInfo(InstallMessageAdapter par, ID<POType.Snapshot> snapshotID, ID<POType.Server> serverID){
        super(par, snapshotID, serverID);
        this.installMessage.setMessageName(MESSAGE_NAME);
        this.installMessage.setInstallMessageType(InstallMessageType.INFORMATIONAL_MESSAGE);
    }

	/**
	 * Unlike the full constructor, this one sets neither the message name nor the type.
	 */
	public ServerCommunicationForDeployInfo() {
	}

}
