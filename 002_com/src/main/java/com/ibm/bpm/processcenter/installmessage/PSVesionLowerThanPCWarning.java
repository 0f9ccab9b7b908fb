/*
 * Builds the warning raised when a process server's version is lower than the process center's,
 * with the two version strings as its replacement texts. A new warning comes from the full
 * constructor, while a stored one is rebuilt through the hidden constructor and then
 * setInstallMessage, which reads the versions back in the order createReplacementTexts writes
 * them: center first, server second.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

/**
 * Warning that the process server version is lower than the process center
 * version.
 */
public class PSVesionLowerThanPCWarning extends GenericError {

	public static String MESSAGE_NAME = "CWLLG3624W"; //$NON-NLS-1$

	private String pcVersion;
	
	private String psVersion;
	
	/**
	 * Logger bound to the WLEPIIMessages resource bundle; the static block adds it to the deploy
	 * logger group once, when the class is loaded.
	 */
	private static Logger deploylogger = Logger.getLogger(PSVesionLowerThanPCWarning.class.getName(), "WLEPIIMessages");	 //$NON-NLS-1$
	
	static
	{
		LoggerHelper.addLoggerToGroup(deploylogger, WLELoggerConstants.DEPLOY_LOGGER);
	}	
	
	public PSVesionLowerThanPCWarning(InstallMessageAdapter parent, ID<POType.Snapshot> snapshotId, ID<POType.Server> serverId, String pcVersion, String psVersion) {
		super(parent, snapshotId, serverId, MESSAGE_NAME);
		this.pcVersion = pcVersion;
		this.psVersion = psVersion;
		
		// Set message name and type.
		installMessage.setMessageName(MESSAGE_NAME);
		installMessage.setInstallMessageType(InstallMessageType.WARNING_MESSAGE);
	}
	
	/**
	 * Hidden constructor.
	 */
	public PSVesionLowerThanPCWarning() {
		super();
	}

	@Override
	public void setInstallMessage(InstallMessage installMessage) {
		
		super.setInstallMessage(installMessage);
		
		// Parse replacement texts.
		String[] parsedReplacementTexts = parseReplacementTexts(installMessage.getReplacementText());
		// With fewer than two parsed texts both versions keep their current values, so ["A"]
		// changes nothing, while ["A", "B"] sets pcVersion to "A" and psVersion to "B".
		if (parsedReplacementTexts != null && parsedReplacementTexts.length > 1) {
			this.pcVersion = parsedReplacementTexts[0];
			this.psVersion = parsedReplacementTexts[1];
		}
	}

	@Override
	public String[] createReplacementTexts() {

		// Create parsed replacement texts.
		return new String[] { pcVersion, psVersion };
	}
}
