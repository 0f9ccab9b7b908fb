/*
 * Looks up, creates, saves and removes Snapshot records through the persistence delegate, building
 * its own queries from filters such as project, branch, name, acronym, default flag and
 * tip-deployed, each run with VersioningContext.none(). Finding a project's default or latest
 * snapshot depends on whether the environment reports a repository. In a repository the default
 * branch's tip wins; otherwise a snapshot flagged as default wins. findLatestSnapshot and
 * findVCInProject then fall back to the newest branch tip by creation time. Saving first settles
 * status and acronym, then persists and publishes a POEvent; removals publish PO_REMOVED.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.event.POEvent;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.SnapshotHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.util.SnapshotAcronymUtil;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.persistence.FindByAcronymFilter;
import com.alvilin.server.ejb.persistence.FindByBranchIdFilter;
import com.alvilin.server.ejb.persistence.FindByDefaultFlagFilter;
import com.alvilin.server.ejb.persistence.FindByNameAndBranchIdFilter;
import com.alvilin.server.ejb.persistence.FindByNameFilter;
import com.alvilin.server.ejb.persistence.FindByProjectIdFilter;
import com.alvilin.server.ejb.persistence.FindByTipDeployedFilter;
import com.alvilin.server.ejb.persistence.FindByValueFilter;
import com.alvilin.server.ejb.persistence.FindNamedFilter;
import com.alvilin.server.ejb.persistence.SortedFilter;
import com.alvilin.utility.WLELoggerUtils;

import java.sql.Timestamp;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Snapshot factory with one shared instance; saves and removals also publish POEvents. The shared
 * instance is also the registry's "snapshotHelper", which versioning contexts ask for branches and
 * latest snapshots.
 */
public class SnapshotFactory extends AbstractUnversionedPOFactory<POType.Snapshot, Snapshot> implements SnapshotHelper {
    /**
     * Shared instance returned by getInstance; getTipOfBranch and the repository path of
     * findDefaultInProject go through it even when invoked on another instance.
     */
    private static final SnapshotFactory instance = new SnapshotFactory();
    /**
     * Message keys such as BPD_NO_DEFAULT_SNAPSHOT_FOR_PROCESS_APP are resolved through the
     * WLEPIIMessages resource bundle attached to this logger.
     */
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER,
                                                    "WLEPIIMessages");
    private static final String CLASS_NAME = SnapshotFactory.class.getName();
    
    public SnapshotFactory() {
        super(true);
    }

    public SnapshotFactory(PersistenceServicesDelegate psDelegate) {
        super(psDelegate, true);
    }
    
    public static SnapshotFactory getInstance() {
        return instance;
    }

    protected POType.Snapshot getPOType() {
        return POType.Snapshot;
    }
    
    /**
     * Returns a fresh Snapshot that is not persisted until save is called.
     */
    public Snapshot create() {
        return createSnapshot();
    }



    public Snapshot createSnapshot() {
        return new Snapshot();
    }

    /** The branch that the snapshot belongs to. */
    public ID<POType.Branch> getBranchId(ID<POType.Snapshot> snapshotId) {
        // Wraps the checked AlraNoException in AlraNoRuntimeException, so callers of this helper
        // method see only unchecked failures; getLatestSnapshotId does the same.
        try {
            return findByPrimaryKey(snapshotId).getBranchId();
        } catch (AlraNoException e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    /** The latest snapshot of a branch is its tip snapshot. */
    public ID<POType.Snapshot> getLatestSnapshotId(ID<POType.Branch> branchId) {
        try {
            return BranchFactory.getInstance().findByPrimaryKey(branchId).getTipSnapshotId();
        } catch (AlraNoException e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    /**
     * Two lookups: the branch by id, then the snapshot named by its tip id, fetched through the
     * shared instance.
     */
    public Snapshot getTipOfBranch(ID<POType.Branch> branchId) throws AlraNoException {
        Branch branch = BranchFactory.getInstance().findByPrimaryKey(branchId);
        // Throws or fails if the branch lookup gives null; callers needing quiet behaviour catch
        // AlraNoException.
        return instance.findByPrimaryKey(branch.getTipSnapshotId());
    }

    /** TIP TODO find another way for this... lots of data from all branches for all time ******/
    public List<Snapshot> findByBranch(ID<POType.Branch> branchId) throws AlraNoException {
    	// No sort is set, so the result order is whatever the delegate returns.
    	return psDelegate.findByFilter(VersioningContext.none(), getPOType(), new FindByBranchIdFilter(branchId));
    }

    /**
     * Named snapshots of the whole project, in ascending sequence-number order.
     */
    public List<Snapshot> findNamedByProject(ID<POType.Project> projectId) throws AlraNoException {
    	SortedFilter filter = new SortedFilter();
    	filter.setSortType(SortedFilter.SortType.Seq_Num);
    	filter.addExtraFilter(new FindByProjectIdFilter(projectId));
	    filter.addExtraFilter(new FindNamedFilter());

	    return psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);
    }

    public Snapshot findByNameInBranch(String snapshotName, ID<POType.Branch> branchId) throws AlraNoException {
    	FindByNameAndBranchIdFilter filter = new FindByNameAndBranchIdFilter(branchId, snapshotName);
    	// Expects at most one match for the name in the branch; the result is cast to Snapshot.
    	return (Snapshot) psDelegate.findSingleByFilter(VersioningContext.none(), getPOType(), filter);
    }

    /**
     * Returns null when the short name matches no project or no snapshot carries that name; when
     * several match, the first one returned is used.
     */
    public Snapshot findByNameInProject(String projectShortName, String snapshotName) throws AlraNoException {
        Project project = ProjectFactory.getInstance().findByShortName(projectShortName);
        if (project == null) return null;
        
    	SortedFilter filter = new SortedFilter();
        filter.addExtraFilter(new FindByProjectIdFilter(project.getId()));
	    filter.addExtraFilter(new FindByNameFilter(snapshotName));

        List<Snapshot> snapshots = psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);
        if (snapshots.size() == 0) return null;
        return snapshots.get(0);
    }
    
    public Snapshot findByAcronymInProject(String projectShortName, String snapshotAcronym) throws AlraNoException {
        Project project = ProjectFactory.getInstance().findByShortName(projectShortName);
        if (project == null) return null;
        
    	SortedFilter filter = new SortedFilter();
        filter.addExtraFilter(new FindByProjectIdFilter(project.getId()));
	    filter.addExtraFilter(new FindByAcronymFilter(snapshotAcronym));
	    // Archived snapshots are included, so an archived snapshot's acronym still resolves.
	    filter.setFilterType(SortedFilter.FilterType.ArchivedAndUnarchived);

        List<Snapshot> snapshots = psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);
        if (snapshots.size() == 0) return null;
        return snapshots.get(0);
    }
    
    /**
     * Gives the same result as the two-argument form for the same project and snapshot acronym.
     */
    public Snapshot findByAcronymInProject(String projectShortName, String workspaceAcronym, String snapshotAcronym) throws AlraNoException {
    	return findByAcronymInProject(projectShortName, snapshotAcronym);
    }

    public Snapshot findDefaultInProject(String projectShortName) throws AlraNoException {
        Project project = ProjectFactory.getInstance().findByShortName(projectShortName);
        if (project == null) return null;
        
        return findDefaultInProject(project);
    }

    /**
     * Null when the project or its default snapshot is missing; otherwise a snapshot context built
     * with the environment's repository flag.
     */
    public VersioningContext findDefaultVCInProject(String projectShortName) throws AlraNoException {
        Project project = ProjectFactory.getInstance().findByShortName(projectShortName);
        if(project == null) {
        	return null;
        }
        
        Snapshot defaultSnapshot = findDefaultInProject(project);
        boolean inRepository = EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository();
        return  (defaultSnapshot != null) ? VersioningContext.forSnapshot(defaultSnapshot.getId(),inRepository) : null;
    }

    public Snapshot findDefaultInProject(Project project) throws AlraNoException {
        return findDefaultInProject(project.getId());
    }
    
    public Snapshot findDefaultInProject(ID<POType.Project> projectId) throws AlraNoException {
    	// A failure here propagates as AlraNoException, unlike findLatestSnapshot, which assumes
    	// repository mode on failure.
    	boolean isRepository = EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository();
    	
    	if(isRepository) {
            Branch branch = BranchFactory.getInstance().findDefaultBranchInProject(projectId);
            if(branch != null) {
                return getInstance().getTipOfBranch(branch.getId());
            } else {
                /* no default branch: fall back to the last snapshot found for the project */
                FindByProjectIdFilter filter = new FindByProjectIdFilter(projectId);
                List<Snapshot> snapshots = psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);
                if (snapshots.size() == 0) return null;
                // Takes the last element of the unsorted project-wide result; for example, three
                // results give index 2.
                return snapshots.get(snapshots.size()-1);
            }
    	} else {
	    	// Outside a repository, the default is a snapshot carrying the default flag, and the
	    	// first match is returned.
	    	SortedFilter filter = new SortedFilter();
	        filter.addExtraFilter(new FindByProjectIdFilter(projectId));
		    filter.addExtraFilter(new FindByDefaultFlagFilter());
	        List<Snapshot> snapshots = psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);
	        if (snapshots.size() == 0) return null;
	        return snapshots.get(0);
    	}
    }

    public Snapshot findDefaultOrLatestSnapshotInProject(Project project) throws AlraNoException {
        String METHOD_NAME = "findDefaultOrLatestSnapshotInProject";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering( CLASS_NAME, METHOD_NAME, project );
        }
        // The default snapshot is tried first; only when it is null does findLatestSnapshot decide
        // the result.
        Snapshot defaulSnapshot = findDefaultInProject(project);
        Snapshot result;
        if (defaulSnapshot == null) {
            if (logger.isLoggable(Level.FINEST)) {
                logger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, "No default snapshot found."); 
            }
            result = findLatestSnapshot(project.getId());
        } else {
            result = defaulSnapshot;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASS_NAME, METHOD_NAME, result);
        }
        return result;
    }
    
    /**
     * Descending sequence order puts the highest-numbered tip-deployed snapshot of the branch at
     * index 0.
     */
    public Snapshot findLastDeployedTipSnapshot(ID<POType.Branch> branchId) throws AlraNoException {
        SortedFilter filter = new SortedFilter();
        filter.setSortType(SortedFilter.SortType.Seq_Num);
        filter.setSortOrder(SortedFilter.SortOrder.DESC);
        filter.addExtraFilter(new FindByBranchIdFilter(branchId));
        filter.addExtraFilter(new FindByTipDeployedFilter());
        List<Snapshot> sortedTipDeployed = psDelegate.findByFilter(VersioningContext.none(), 
        		getPOType(), filter);
        
        if (sortedTipDeployed.isEmpty()) {
            return null;
        } else {
            return sortedTipDeployed.get(0);
        }
    }
    
    /**
     * Includes archived snapshots and sorts ascending, as the three-argument form does with false
     * and false.
     */
    public List<Snapshot> findNamedSnapshots(ID<POType.Branch> branchId) throws AlraNoException {
    	return findNamedSnapshots(branchId, false);
    }

    public List<Snapshot> findNamedSnapshots(ID<POType.Branch> branchId, boolean excludeArchived) throws AlraNoException {
    	return findNamedSnapshots(branchId, excludeArchived, false);
    }

    public List<Snapshot> findNamedSnapshots(ID<POType.Branch> branchId, boolean excludeArchived, boolean sortDescending) throws AlraNoException {
    	SortedFilter filter = new SortedFilter();
    	filter.setSortType(SortedFilter.SortType.Seq_Num);
    	if (sortDescending) filter.setSortOrder(SortedFilter.SortOrder.DESC);
    	filter.addExtraFilter(new FindByBranchIdFilter(branchId));
    	filter.addExtraFilter(new FindNamedFilter());
		
		// When false, archived and unarchived are both returned; when true, SortedFilter's own
		// default filter type applies.
		if (!excludeArchived)
			filter.setFilterType(SortedFilter.FilterType.ArchivedAndUnarchived);
		
        return psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);
    }

    public Snapshot findLatestNamedSnapshot(ID<POType.Branch> branchId) throws AlraNoException {
        // Ascending order makes the last element the highest sequence number; for example, named
        // snapshots 3, 7 and 9 give 9.
        List<Snapshot> snapshots = findNamedSnapshots(branchId);
        if (!snapshots.isEmpty()) {
            return snapshots.get(snapshots.size() - 1);
        }
        return null;
    }

    /**
     * find the "latest" snapshot in this project. For repository, use the tip of the default branch.  Branch 
     * concept does not exist outside of Repository.
     */
    public Snapshot findLatestSnapshot( ID<POType.Project> projectId ) throws AlraNoException {
        Project project = ProjectFactory.getInstance().findByPrimaryKey( projectId );
        // Stays true if the environment lookup throws, so the repository path is taken.
        boolean isRepository = true;
        try {
            isRepository = EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository();
        } catch( AlraNoException e ) {      
        }

        if( !isRepository ) {
            Snapshot snapshot = null;
            try {
                snapshot = findDefaultInProject( project );
            }
            catch( AlraNoException exc ) {
                // A missing default is only logged, and the newest branch tip is used instead.
                WLELoggerUtils.logWarning(logger,"BPD_NO_DEFAULT_SNAPSHOT_FOR_PROCESS_APP", new Object[] { project.getShortName()}, exc);
            }
            return snapshot != null ? snapshot : getLatestSnapshot( project );
        }
        else {
            Snapshot defSnapshot = getSnapshotForDefaultBranch( project );
            return defSnapshot != null ? defSnapshot : getLatestSnapshot( project );
        }
    }

    /**
     * Expects at most one snapshot matching the status value.
     */
    Snapshot findSnapshotByStatusValue(final String value) throws AlraNoException {
        return (Snapshot)psDelegate.findSingleByFilter(VersioningContext.none(), getPOType(), new FindByValueFilter(value) );
    }

	public List<Snapshot> findByFilter(Filter filter) throws AlraNoException {
		return psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);
	}
    
	/**
	 * Runs the full save, including the status and acronym defaults and the event.
	 */
	public void internalSave( Snapshot po ) throws AlraNoException {
		save(po);
	}
	
    public void save(Snapshot po) throws AlraNoException {
    	// A known status is kept, an unknown one is first registered as a new BPMSnapshotStatus,
    	// and a null status becomes "New"; for example, a status missing from getAllStatusValues
    	// is stored as a status record before the snapshot itself is saved.
    	String status = po.getStatus();
        if( status != null ) {
            List<String> statuses = BPMSnapshotStatusFactory.getInstance().getAllStatusValues();
            if( !statuses.contains( status ) ) {
                BPMSnapshotStatus aNewStatus = BPMSnapshotStatusFactory.getInstance().createBPMSnapshotStatus();
                aNewStatus.setStatus( status );

                BPMSnapshotStatusFactory.getInstance().save( aNewStatus );
            }
        }
        else {
            po.setStatus("New"); // new snapshots should be in new state by default
        }


        // A snapshot without a name gets the UUID of its snapshot id as its candidate acronym; a
        // named one gets a project-unique acronym derived from the name. Both apply only when the
        // acronym is still empty.
        String acronym = "";
        if( null == po.getName() || po.getName().isEmpty() ) {
            acronym = ID.getUUID( po.getSnapshotId() ); // use snapshotid for acronym
        }

        // An acronym that is already set is never replaced.
        if( null == po.getAcronym() || po.getAcronym().isEmpty() ) {
            if( acronym.isEmpty() ) {
                acronym = genUniqueSnapshotAcronym( po.getProjectId(), po.getName());
            }
            po.setAcronym( acronym );
        }

        // Read before super.save, so the event reports whether the snapshot was new when saving
        // began.
        final int type = po.isNew() ? POEvent.PO_ADDED : POEvent.PO_CHANGED;

        super.save( po );
        // The event carries the branch id along with the snapshot id.
        sendEvent( new POEvent( po.getId(),
                type,
                po.getBranchId() ) );
    }

    public void remove(ID<POType.Snapshot> id) throws AlraNoException {
        // Removal by id alone publishes an event without a branch id.
        super.remove(id);
        sendEvent( new POEvent( id,
                POEvent.PO_REMOVED ) );
    }

   public void remove( Snapshot po ) throws AlraNoException {
		super.remove(po);
		sendEvent( new POEvent( po.getId(),
		                       POEvent.PO_REMOVED,
							  po.getBranchId() ) );
	}
	 /**
     * finds the versioning context of the default or latest snapshot in this project. branch concept is not valid outside of repo
     */
    public VersioningContext findVCInProject( String projShortName ) {
        // The project may be null here; a missing project is logged as a warning and null is
        // returned.
        Project project = ProjectFactory.getInstance().findQuietlyByShortName( projShortName );
        boolean isRepository = true;
        try {
            isRepository = EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository();
        } catch( AlraNoException e ) {}


        if( !isRepository ) {
            if( project != null ) {
                VersioningContext context = null;
                try {
                    // Looks the project up again by short name; a failure is logged and the latest
                    // branch tip is used instead.
                    context = findDefaultVCInProject(projShortName);
                }
                catch( AlraNoException exc ) {
                    WLELoggerUtils.logWarning(logger,"BPD_NO_DEFAULT_SNAPSHOT_FOR_PROCESS_APP", new Object[] { projShortName}, exc);
                }
                if( context != null ) return context;

                Snapshot latestSnapshot = getLatestSnapshot( project );
                // The fallback context is built with the one-argument forSnapshot, unlike the
                // default-branch context.
                return latestSnapshot != null ?  VersioningContext.forSnapshot( latestSnapshot.getId() ) : null;
            }
            else {
               logger.log(Level.WARNING, "BPD_NO_PROCESS_APP", new Object[] { projShortName});
            }
        }
        else {
            if( project != null ) {
                Snapshot defSnapshot = null;
                defSnapshot = getSnapshotForDefaultBranch( project );
                // The default branch's tip yields a context built with the repository flag.
                if( defSnapshot != null ) return VersioningContext.forSnapshot( defSnapshot.getId(),isRepository);

                Snapshot latestSnapshot = getLatestSnapshot( project );
                return latestSnapshot != null ?  VersioningContext.forSnapshot( latestSnapshot.getId() ) : null;
            }
            else {
               logger.log(Level.WARNING, "BPD_NO_PROCESS_APP", new Object[] { projShortName});
            }
        }

        return null;
    }
	 public List<Snapshot> findByProject(ID<POType.Project> projectId) throws AlraNoException {
    	return psDelegate.findByFilter(VersioningContext.none(), getPOType(), new FindByProjectIdFilter(projectId));
    }

     /**
      * Tries the base acronym and then numbered variants from SnapshotAcronymUtil with seqNum 1,
      * 2, …, until one is free in the project. For example, if the base and variant 1 are both
      * taken, variant 2 is returned.
      */
     public String genUniqueSnapshotAcronym( ID<POType.Project> projectId, String snapshotName ) throws AlraNoException{
        int seqNum = 1;
        String baseSnapshotAcronym = SnapshotAcronymUtil.genAcronymFrom( snapshotName );
        
        String snapshotAcronym = baseSnapshotAcronym;

        while(isAcronymAlreadyPresent( projectId, snapshotAcronym )){
            snapshotAcronym = SnapshotAcronymUtil.genAcronymFrom(baseSnapshotAcronym, seqNum++);
        }
       return snapshotAcronym;
    }

     public boolean isAcronymAlreadyPresent( ID<POType.Project> projectId, String snapshotAcronym ) throws AlraNoException{
        // Archived snapshots count too, so their acronyms are not reused; only whether any match
        // exists matters, not the sort.
        SortedFilter filter = new SortedFilter(SortedFilter.SortType.Seq_Num, SortedFilter.SortOrder.DESC,SortedFilter.FilterType.ArchivedAndUnarchived);
         filter.addExtraFilter(new FindByProjectIdFilter(projectId));
         filter.addExtraFilter( new FindByAcronymFilter(snapshotAcronym));
         
         List<Snapshot> snapshots = psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);
         if (snapshots.size() == 0 ) return false;
         return true;
    }

    public String genUniqueSnapshotAcronym( ID<POType.Project> projectId, ID<POType.Branch> branchId, String snapshotName ) throws AlraNoException{
        // Uniqueness is checked across the whole project, as in the two-argument form.
        return genUniqueSnapshotAcronym( projectId, snapshotName );
    }
    
    /**
     * Named snapshots matching both the project and the branch, in ascending sequence-number
     * order.
     */
    public List<Snapshot> findNamedByProjectAndBranch(ID<POType.Project> projectId, ID<POType.Branch> branchId) throws AlraNoException {
    	SortedFilter filter = new SortedFilter();
    	filter.setSortType(SortedFilter.SortType.Seq_Num);
    	filter.addExtraFilter(new FindByProjectIdFilter(projectId));
	    filter.addExtraFilter(new FindNamedFilter());
	    filter.addExtraFilter(new FindByBranchIdFilter(branchId));

	    return psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);
    }
    
    /**
     * Compares the tip snapshot of every branch in the project and keeps the most recently created
     * one. Lookup failures are skipped, and the result is null when there are no branches or tips;
     * for example, tips created at 10:00 and 11:00 give the 11:00 one.
     */
    private Snapshot getLatestSnapshot( Project project ) {
        List<Branch> branches = null;
        try {
            branches = BranchFactory.getInstance().findByProject( project.getId() );
        }
        catch( AlraNoException exc ) {

        }
        Timestamp latest = null;
        Snapshot rc = null;
        if (branches != null) {
            for( Branch branch : branches ) {
                Snapshot snapshot = null;
                try {
                    snapshot = getTipOfBranch( branch.getId() );
                }
                catch( AlraNoException exc ) {

                }
                // Strict after means that on equal creation times the tip of the earlier branch in
                // the list is kept.
                if( snapshot != null && ( latest == null || snapshot.getCreatedOn().after( latest ) ) ) {
                    latest = snapshot.getCreatedOn();
                    rc = snapshot;
                }
            }
        }
        return rc;
    }

    /**
     * Returns the tip of the project's default branch, or null when there is no default branch;
     * lookup failures are logged as errors and also yield null.
     */
    private Snapshot getSnapshotForDefaultBranch( Project project ) {
        Branch defaultBranch = null;
        Snapshot snapshot = null;

        try {
            defaultBranch = BranchFactory.getInstance().findDefaultBranchInProject( project.getShortName() );
        }
        catch( AlraNoException exc ) {
            WLELoggerUtils.logError( logger,"BPD_ERROR_LOOKING_UP_DEFAULT_BRANCH", new Object[] { project.getShortName()}, exc );
            return null;
        }

        if( defaultBranch != null ) {
            try {
                snapshot = getTipOfBranch( defaultBranch.getId() );
            }
            catch( AlraNoException exc ) {
                WLELoggerUtils.logError( logger,"BPD_ERROR_LOOKING_UP_SNAPSHOT", new Object[] { defaultBranch.getId()}, exc );
                return null;
            }
            return snapshot;
        }
        return null;
    }
}
