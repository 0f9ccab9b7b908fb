/*
 * Builds an informational install message that reports which version a server runs. The
 * constructor stores the version. The replacement text makes a round trip as the pair server name
 * then version: createReplacementTexts writes it, and setInstallMessage reads it back from a
 * stored message.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * ServerVersionInfo informs about a BPM release on a deployment environment.
 * 
 * Exampletext: Server 'Server1' runs release 'x'
 * 
 *
 */
public class ServerVersionInfo extends InstallMessageAdapter {

    public static String MESSAGE_NAME = "CWLLG3576I";
    protected String version;

    public ServerVersionInfo(InstallMessageAdapter par, ID<POType.Snapshot> snapshotID, ID<POType.Server> serverID, String version) {
        super(par, snapshotID, serverID);
        this.installMessage.setMessageName(MESSAGE_NAME);
        this.installMessage.setInstallMessageType(InstallMessageType.INFORMATIONAL_MESSAGE);
        this.version = version;
    }

    public ServerVersionInfo() {
    }
    
    @Override
	public void setInstallMessage(InstallMessage installMessage) {
		super.setInstallMessage(installMessage);
		String[] replacementTexts = parseReplacementTexts(installMessage.getReplacementText());
		// Both positions must be present. With a null result or fewer than two entries, serverName
		// and version keep their earlier values.
		if (replacementTexts != null && replacementTexts.length > 1){
			this.serverName = replacementTexts[0];
			this.version = replacementTexts[1];
		}		
	}

	/**
	 * @see com.ibm.bpm.processcenter.installmessage.InstallMessageAdapter#createReplacementTexts()
	 */
	@Override
	public String[] createReplacementTexts() {
		// Order must match what setInstallMessage reads: index 0 is the server name, index 1 is
		// the version.
		return new String[] { getServerName(), this.version};
	}

	
}
