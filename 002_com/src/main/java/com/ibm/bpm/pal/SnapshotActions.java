package com.ibm.bpm.pal;

import com.alvilin.client.persistence.Deployment;
import com.alvilin.expimp.pack.ExportImportPackage;

import java.util.Map;

/**
 * Inherits the Parameters keys and the state queries from Actions. Each method corresponds to one
 * of the Snapshot* actions.
 */
public interface SnapshotActions extends Actions {

	/*
	 * Called when the snapshot has been created
	 */
	void snapshotCreated(Container container) throws PALException;
	
	/*
	 * Called when the snapshot has been imported into the project
	 */
	void snapshotImported(Container container) throws PALException;

	// Populates the task list with instances of the application
	// Allows task forms to be changed to reflect changes made to the application
	// *Should* be called before deploy
	public void playback(Container container) throws PALException;
	
	// As playback but no state is set on the container.
	void firePlayback(Container container) throws PALException;

	// Activates the application
	public void activate(Container container) throws PALException;
	
	// Deactivates the application
	public void deactivate(Container container) throws PALException;
	
	// Archives container
	public void archive(Container container) throws PALException;
	
	// Restores container
	public void restore(Container container) throws PALException;
	
	// Creates a package and deploys containers, 
	// the container may be either parent or a child of another parent container
	public Deployment deployToPS(Container container, com.alvilin.client.persistence.Server server, Map<String,String> options) throws PALException; 
	
	// Pushes the governance and performs a deployToPS
	public Deployment deployToPSWithGovernance(Container container, com.alvilin.client.persistence.Server server, Map<String,String> options) throws PALException; 	
	
	// Exports the container snapshot as a file
	ExportImportPackage exportSnapshot(Container container, String exportFilePath) throws PALException;
	
	// Clones the container
	public Container clone(Container container) throws PALException;
	
	// Undeploys the Process App
	public void undeploy(Container container) throws PALException;

    // Removes the Container Snapshot
    public void remove (Container container) throws PALException;
    
    // checks if the snapshot has been deployed
    public boolean snapshotDeployed(Container container) throws PALException;

	/**
	 * Both the old and the new snapshot acronym are passed in. Once this has run, existing
	 * Container objects still hold the old acronym.
	 */
	public void changeAcronym(Container container, String oldSnapAcronym, String newSnapAcronym) throws PALException;
}
