/*
 * Identifies a process application or toolkit project, one of its tracks (branches) and optionally
 * a snapshot, both by persistence IDs and by acronyms. Each constructor starts from whichever side
 * it is given and fills in the other through the Project, Branch and Snapshot factories. It then
 * sets the type from the project's toolkit flag, and lookup failures surface as PALException.
 * getVersioningContext turns the stored acronyms or IDs back into a persistence VersioningContext.
 * getProject, getTrack and getSnapshot reload their objects from the factories on each call rather
 * than holding them.
 */
package com.ibm.bpm.pal;

import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;

/**
	Container represents either a Process App or a Toolkit
    plus track and/or snapshot information.
*/
public class Container implements Serializable {

    private static final long serialVersionUID = -694232551357601523L;
    
    /**
     * Only two kinds exist; setType maps the project's toolkit flag onto them.
     */
    static public enum Type { ProcessApp, Toolkit };

    /**
     * Stays ProcessApp until a constructor calls setType with the project's toolkit flag.
     */
    protected Type type = Container.Type.ProcessApp;
    
    protected ID<POType.Project> containerID = null;
    protected String containerName = null;
    protected String containerAcronym = null;
    protected String containerDescription = null;
    
    protected ID<POType.Branch> trackID = null;
    protected String trackName = null;
    protected String trackAcronym = null;
    
    /**
     * Stays null when the container refers to the tip of its track. It is filled only when a
     * snapshot ID or snapshot acronym is supplied, or when the versioning context is not the tip.
     */
    protected ID<POType.Snapshot> snapshotID = null;    
    protected String snapshotName = null;
    protected String snapshotAcronym = null;
    protected String snapshotDescription = null;

    /**
        Creates a Container from its ids and loads the acronyms
    */
    public Container(ID<POType.Project> containerID, ID<POType.Branch> trackID, ID<POType.Snapshot> snapshotID, boolean useCache) throws PALException {
        // The IDs must be assigned before setTypeAndPopulateAcronyms runs, because it reads them
        // to load the project, track and snapshot. useCache affects only the snapshot lookup.
        this.containerID = containerID;
        this.trackID = trackID;
        this.snapshotID = snapshotID;
        try {
	        setTypeAndPopulateAcronyms(useCache);
        } catch (AlraNoException e) {
        	throw new PALException(e);
        }
    }

    /**
        Creates a Container from its ids and loads the acronyms
    */
    public Container(ID<POType.Project> containerID, ID<POType.Branch> trackID, ID<POType.Snapshot> snapshotID) throws PALException {
    	// Delegates with useCache set to false, which is the value the snapshot lookup receives.
    	this(containerID, trackID, snapshotID, false);
    }

    /**
	  	Container when fully initialized requires a call to the DB
	  */
    public Container(String containerAcronym, String trackAcronym, String snapshotAcronym ) throws PALException {
    	this.containerAcronym = containerAcronym;
    	this.trackAcronym = trackAcronym;
    	this.snapshotAcronym = snapshotAcronym;
    	Project project = null;
        try {
			// Both IDs are still null here, so getVersioningContext resolves by acronym. With a
			// snapshot acronym it finds that snapshot in the project and track, with only a track
			// acronym it finds that branch, and with neither it takes the project's default
			// branch.
			VersioningContext versioningContext = getVersioningContext();
	    	this.trackID =  versioningContext.getBranchId();
	    	// The snapshot ID is taken only when a snapshot acronym was given, so a track-only
	    	// container keeps snapshotID null as its tip.
	    	if (snapshotAcronym != null) 
	    		this.snapshotID = versioningContext.getSnapshotId();
	    	    	
	    	Branch branch = BranchFactory.getInstance().findByPrimaryKey(this.trackID,false);
	    	// The project ID is derived from the resolved branch rather than looked up by acronym,
	    	// so it agrees with the track.
	    	this.containerID = branch.getProjectId();

	    	project = ProjectFactory.getInstance().findByPrimaryKey(this.containerID);
		} catch (AlraNoException e) {
			throw new PALException(e);
		}
        // Runs after the try block; reaching it means every lookup above returned without an
        // exception.
        setType (project.getIsToolkit());
    }

    /**
        Container when fully initialized requires a call to the DB
        Container assumes defaultTrack if no track and snapshot acronyms are provided:        
    */
    public Container(ID<POType.Project> containerID) throws PALException {
        // Resolves the project, then finds its default branch by the project's short name. No
        // snapshot is set, so the container is the tip of that branch.
        this.containerID = containerID;
        Project project = null;
        try {
        	project = ProjectFactory.getInstance().findByPrimaryKey(this.containerID);
        	this.containerAcronym = project.getShortName();
        	com.alvilin.client.persistence.Branch track = BranchFactory.getInstance().findDefaultBranchInProject(this.containerAcronym);
        	this.trackID = track.getId();
        	this.trackAcronym = track.getAcronym();
        } catch(AlraNoException e) {
        	throw new PALException(e);
        }
        setType (project.getIsToolkit());
    }

    /**
        Container when fully initialized requires a call to the DB
        Container assumes tip if no snapshot acronym provided:        
    */
    public Container(ID<POType.Project> containerID, ID<POType.Branch> trackID) throws PALException {
        // The caller supplies the track ID, so only the acronyms and the type are loaded, and
        // snapshotID stays null for the tip.
        this.containerID = containerID;
        this.trackID = trackID;
        Project project = null;
        try {
        	project = ProjectFactory.getInstance().findByPrimaryKey(this.containerID);
        	this.containerAcronym = project.getShortName();
            com.alvilin.client.persistence.Branch track = BranchFactory.getInstance().findByPrimaryKey(this.trackID, false);
            this.trackAcronym = track.getAcronym();
        } catch(AlraNoException e) {
        	throw new PALException(e);
        }
        setType (project.getIsToolkit());
    }
    
    /**
     *  'Full' version of Container creation methods
     */
    public Container (VersioningContext vc) throws PALException {
        
        // A snapshot ID is kept only for a non-tip context. The project ID is then taken from the
        // branch before setTypeAndPopulateAcronyms runs, because that method needs containerID
        // set.
        if (!vc.isTip())
        	this.snapshotID = vc.getSnapshotId();		
        this.trackID = vc.getBranchId();

        try {
	        com.alvilin.client.persistence.Branch track = getTrack (this.trackID);        
	        this.containerID = track.getProjectId();	
	        setTypeAndPopulateAcronyms(false);
        } catch(AlraNoException e) {
        	throw new PALException(e);
        }
    }

    /**
     *  Does not set containerName, trackName, snapshotName etc 
     *  If the acronyms are not set, use findDefault 
     */
    public com.alvilin.client.persistence.common.versioning.VersioningContext getVersioningContext () throws AlraNoException {
    	com.alvilin.client.persistence.common.versioning.VersioningContext vc= null;    

               
    	// Prefers a stored ID and falls back to an acronym lookup, throwing AlraNoException when
    	// no matching snapshot or branch is found. For example, acronyms (APP, null, null) give
    	// the tip of APP's default branch. A snapshot acronym with a null project acronym matches
    	// none of the three cases, and the method returns null.
    	if (this.getProjectAcronym() != null && this.getSnapshotAcronym() != null){        
    		if (this.getSnapshotId() != null)
    			vc = com.alvilin.client.persistence.common.versioning.VersioningContext.forSnapshot (this.getSnapshotId());
    		else{
            	com.alvilin.client.persistence.Snapshot snapshot = SnapshotFactory.getInstance().findByAcronymInProject (this.getProjectAcronym(), this.getTrackAcronym(), this.getSnapshotAcronym());
            	if (snapshot == null) {
            		throw new AlraNoException("Invalid project " + this.getProjectAcronym() + "  " + "trackAcronym " + this.getTrackAcronym() + " snapshotAcronym " + this.getSnapshotAcronym()); 
            	} else {
            		vc = com.alvilin.client.persistence.common.versioning.VersioningContext.forSnapshot(snapshot.getSnapshotId());
            	}
    		}
    	} else if (this.getTrackAcronym() != null && this.getSnapshotAcronym() == null) {        
    		if (this.getTrackId() != null)
    			vc = com.alvilin.client.persistence.common.versioning.VersioningContext.forTipOfBranch(this.getTrackId());
    		else{
            	com.alvilin.client.persistence.Branch branch = BranchFactory.getInstance().findByAcronymInProject (this.getProjectAcronym(), this.getTrackAcronym());
            	if (branch == null) {
            		throw new AlraNoException("Invalid Branch " + this.getProjectAcronym() + "  " + "trackAcronym " + this.getTrackAcronym()); 
            	} else {
            		vc = com.alvilin.client.persistence.common.versioning.VersioningContext.forTipOfBranch(branch.getBranchId());
            	}
    		}
    	} else if (this.getTrackAcronym() == null && this.getSnapshotAcronym() == null) {        
        	com.alvilin.client.persistence.Branch branch = BranchFactory.getInstance().findDefaultBranchInProject (this.getProjectAcronym());
        	vc = com.alvilin.client.persistence.common.versioning.VersioningContext.forTipOfBranch(branch.getBranchId());
    	}       
    	return vc;        
	}
    
    /**
     * Like getTrack and getSnapshot, queries the factory on each call with false as the second
     * argument and keeps nothing on the Container.
     */
    public Project getProject() throws AlraNoException {
        return ProjectFactory.getInstance().findByPrimaryKey(this.containerID,false);
    }    
    
    public com.alvilin.client.persistence.Branch getTrack() throws AlraNoException {
        return BranchFactory.getInstance().findByPrimaryKey(this.trackID,false);
    }
    
    public com.alvilin.client.persistence.Snapshot getSnapshot() throws AlraNoException {
        return SnapshotFactory.getInstance().findByPrimaryKey(this.snapshotID,false);
    }
    
    public String getTrackAcronym() {
    	return trackAcronym;
    }
    
    public String getSnapshotAcronym() {
    	return snapshotAcronym;
    }
    
    public ID<POType.Project> getProjectId() {
    	return containerID;
    }
    
    public ID<POType.Branch> getTrackId() {
    	return trackID;
    }
    
    public ID<POType.Snapshot> getSnapshotId() {
    	return snapshotID;
    }
    
    public Type getType() {
        return type;
    }

    /**
     * Loads the project name on first use; returns null if the project cannot be read.
     */
    public String getProjectName() {
    	// A failed load leaves containerName null, so each later call queries the project again
    	// until one succeeds.
    	if (containerName ==null) {
    		try {
    			com.alvilin.client.persistence.Project project = getProject();
    			containerName = project.getName();
    		} catch (AlraNoException e) {
    			return null;
    		}
    	}
        return containerName;
    }

    public String getDescription() {
    	return containerDescription;
    
    }
    
    public String getTrackName() {
    	return trackName;
    }

    public String getSnapshotName() {
    	return snapshotName;
    }

    public String getSnapshotDescription() {
        return snapshotDescription;
    }

    public String getProjectAcronym() {
        return containerAcronym;
    }

    private void setTypeAndPopulateAcronyms(boolean useCache) throws AlraNoException{
    	// Loads the project for its short name and toolkit flag and the track for its acronym. The
    	// snapshot is loaded only when snapshotID is set, and its acronym comes from
    	// getRealAcronym.
    	Project project = ProjectFactory.getInstance().findByPrimaryKey(this.containerID);
    	this.containerAcronym = project.getShortName();
        com.alvilin.client.persistence.Branch track = BranchFactory.getInstance().findByPrimaryKey(this.trackID,false);
        this.trackAcronym = track.getAcronym();
        if (this.snapshotID != null){
            Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(this.snapshotID,useCache);
            this.snapshotAcronym = snapshot.getRealAcronym();
        }
        setType (project.getIsToolkit());
    }
    
    private void setType(boolean isToolkit) {
    	if (isToolkit)
    		this.type = Container.Type.Toolkit ;
    	else
    		this.type = Container.Type.ProcessApp;
    }
    
    /**
     * Takes the ID as an argument so the VersioningContext constructor can load the branch before
     * containerID is known.
     */
    private com.alvilin.client.persistence.Branch getTrack (ID<POType.Branch> trackID) throws AlraNoException {
        return BranchFactory.getInstance().findByPrimaryKey(trackID,false);
    }

    public String toString() {
        // For a tip container this prints, for example, Container [APP/<id>][T1/<id>][null/null],
        // since null fields concatenate as the text null.
        StringBuilder buffer = new StringBuilder();
        buffer.append ("Container ");
        buffer.append ("[" + containerAcronym + "/" + containerID +  "]");
        buffer.append ("[" + trackAcronym + "/" + trackID +  "]");
        buffer.append ("[" + snapshotAcronym + "/" + snapshotID +  "]");
    	return buffer.toString();
    }
}
