/*
 * Warning variant of GenericExceptionError: it is built the same way from a parent, snapshot,
 * optional server and throwable, then marked WARNING_MESSAGE instead. Its no-argument constructor
 * lets the registry instantiate it reflectively.
 */
package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class InstallSuccessfulWithWarning extends GenericExceptionError{
	public static String MESSAGE_NAME = "CWLLG3574W";
	public InstallSuccessfulWithWarning(){
		
	}

	public InstallSuccessfulWithWarning(InstallMessageAdapter parent, ID<POType.Snapshot> snapshotId, Throwable exception) {
		super(parent, snapshotId, exception);
		// Runs after the superclass constructor, so it replaces whatever message type that
		// constructor set.
		installMessage.setInstallMessageType(InstallMessageType.WARNING_MESSAGE);
	}
	
	public InstallSuccessfulWithWarning(InstallMessageAdapter parent, ID<POType.Snapshot> snapshotId, ID<POType.Server> serverId, Throwable exception) {
		super(parent, snapshotId, serverId, exception);
		installMessage.setInstallMessageType(InstallMessageType.WARNING_MESSAGE);
	}
	
	protected transient Throwable exception;	

}
