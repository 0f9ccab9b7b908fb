/*
 * An asynchronous work item that checks one project for updates from its remote process center. A
 * work manager calls run, which creates a new sharing delegate and passes the stored project id
 * and check flag to checkForRemoteUpdates, asking for logs. An AlraNoException is logged to FFDC
 * and at SEVERE and then swallowed, so the work still ends normally; other exceptions are not
 * caught here.
 */
package com.ibm.bpm.processcenter.subscription;

import com.ibm.ffdc.Manager;
import com.ibm.websphere.asynchbeans.Work;
import com.alvilin.client.delegate.ProcessCenterSharingDelegate;
import com.alvilin.client.delegate.ProcessCenterSharingDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ProjectSubscriptionUpdateWork implements Work {
	public final static String COPYRIGHT = "Copyright IBM Corporation 2011."; 

	private static String CLASSNAME = ProjectSubscriptionUpdateWork.class.getName();
	private static Logger logger = Logger.getLogger("ProcessCenterSharing");
	
	private ID<POType.Project> projectId;
	private boolean isCheckForUpdate;
	
	public ProjectSubscriptionUpdateWork(ID<POType.Project> projectId, boolean isCheckForUpdate) {
		this.projectId = projectId;
		this.isCheckForUpdate = isCheckForUpdate;
	}

	/**
	 * Empty, because run holds no resource to give back and offers no way to stop early.
	 */
	public void release() {
	}

	public void run() {
		String sourceMethod = "run"; //$NON-NLS-1$		
		// projectId must be non-null, since toString is called on it before the try block.
		logger.entering(CLASSNAME, sourceMethod, new Object[]{this.projectId.toString(), this.isCheckForUpdate});
		
		try {			 
			 ProcessCenterSharingDelegate pcshareDelegate = ProcessCenterSharingDelegateFactory.getInstance().newInstance();
			 boolean fetchLogs = true;
			 pcshareDelegate.checkForRemoteUpdates(projectId, isCheckForUpdate, fetchLogs, false); 
			 
		 } catch (AlraNoException e) {
			 Manager.Ffdc.log(e, this, sourceMethod, "1");
			 logger.log(Level.SEVERE,  e.getMessage(), e); 
		 } 
		
		 logger.exiting(CLASSNAME, sourceMethod);	
	}

}
