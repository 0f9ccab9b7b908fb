package com.alvilin.server.ejb.repositoryservices;

import com.gartaro.langutil.collections.Pair;
import com.ibm.bpm.fds.common.data.ContributionArchive;
import com.alvilin.client.persistence.Contribution;
import com.alvilin.client.persistence.ContributionDependency;
import com.alvilin.client.persistence.ContributionFactory;
import com.alvilin.client.persistence.ContributionProperty;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

/**
 *  Collects the contributions to copy from a source VersioningContext.
 *
 *  1. Takes a set of Contribution IDs and a source and target VersioningContext.
 *
 *  2. The Contribution POs and their Contribution Dependencies are read from the
 *  	source VersioningContext.
 *
 *  3. The Contribution Dependencies are followed recursively. Only contributions from the
 *  	initial set are kept for copying; dependency names that cannot be found in the
 *  	source context are collected as remote contribution names.
 *
 *  Also offers lookups of a contribution by name through the active, non-system
 *  project dependencies of a context.
 */
public class ContributionHelper {


    private static final String CLASS_NAME = ContributionHelper.class.getName();
    private static final Logger LOG = Logger.getLogger(CLASS_NAME);

    /** The property of a contribution that names its archive type (a ContributionArchiveType). */
    public static final String ARCHIVE_TYPE = "CONTRIBUTION_ARCHIVE_TYPE";

    /**
     * @return the archive type that the contribution's ARCHIVE_TYPE property names; a module when it
     * has none
     */
    public static ContributionArchive.ContributionArchiveType getContributionArchiveType(Contribution contribution) {
        for (ContributionProperty property : contribution.getProps()) {
            if (ARCHIVE_TYPE.equals(property.getName()) && property.getPropValue() != null)
                return ContributionArchive.ContributionArchiveType.valueOf(property.getPropValue().trim());
        }
        return ContributionArchive.ContributionArchiveType.SCA_MODULE;
    }
	
	Set<ID<POType.Contribution>> contributionIDsToCopy;
    List<Contribution> contributionsToCopy = new ArrayList<Contribution>();
	Set<String> remoteContributeNames = new HashSet<String>();
    VersioningContext sourceContext;
    VersioningContext targetContext;
	
	Set<ID<POType.Contribution>> initIDs = new HashSet<ID<POType.Contribution>>();

	private Set<ID<POType.Contribution>> visitedIDs = new HashSet<ID<POType.Contribution>>();

	public ContributionHelper(
			Set<ID<POType.Contribution>> contributionIDsToCopy,
			VersioningContext sourceContext, VersioningContext targetContext) {
		super();
		this.contributionIDsToCopy = contributionIDsToCopy;
		this.sourceContext = sourceContext;
		this.targetContext = targetContext;
	}
	

	
	public void retrieveAllContributionsForCopyIncludingDeps() throws AlraNoException {
		// The caller's set is emptied and refilled, so after this call it holds only the IDs
		// chosen for copy; the same Set object passed to the constructor is mutated.
		initIDs.addAll(contributionIDsToCopy);
		contributionIDsToCopy.clear();
		
		for (ID<POType.Contribution> contributionId : initIDs) {	
			
			com.alvilin.client.persistence.Contribution  contribution =
				ContributionFactory.getInstance().findQuietlyByPrimaryKey(sourceContext, contributionId);
			// A null result from findQuietlyByPrimaryKey would throw here, unlike retrieveCntrDeps
			// which checks for null.
			if (!(contributionIDsToCopy.contains(contribution.getId()))) {
				if (mustCopyDepCntr(contribution.getId())) {
					contributionIDsToCopy.add(contribution.getId());
					contributionsToCopy.add(contribution);
				}
				// Dependencies are walked even when this contribution is not copied, so names
				// reachable through it still reach the remote set.
				retrieveCntrDeps(contribution);
			}
		}	

	}

	public void retrieveCntrDeps(Contribution contribution) throws AlraNoException {
		
		if (contribution !=  null) {
			for (ContributionDependency cntrDep : contribution.getDeps()) {				
				String depCntrName = cntrDep.getLibraryName();

				com.alvilin.client.persistence.Contribution  cntr = 
					ContributionFactory.getInstance().findByName(sourceContext, depCntrName);

				if (cntr !=  null) {
					// Contributions already chosen for copy or already walked here are skipped,
					// so each dependency is walked at most once.
					if (!(contributionIDsToCopy.contains(cntr.getId())) && visitedIDs.add(cntr.getId())) {
						if (mustCopyDepCntr(cntr.getId())) {
							contributionIDsToCopy.add(cntr.getId());
							contributionsToCopy.add(cntr);
						}
						retrieveCntrDeps(cntr);
					}
				} else {
					// Names not found in the source context are recorded, not an error; duplicates
					// collapse in the set.
					remoteContributeNames.add(depCntrName);		
				}				
			}
		}

	}
	
	// Only contributions from the initial set are copied
	private boolean mustCopyDepCntr(ID<POType.Contribution> cntrId) throws AlraNoException {

		boolean result = true;
		if (!(initIDs.contains(cntrId))) {
			result = false;
		}
		return result;
	}

	/**
	 * These return the live collections, not copies.
	 */
	public Set<ID<POType.Contribution>> getContributionIDsToCopy() { return contributionIDsToCopy; }
	public List<Contribution> getContributionsToCopy() { return contributionsToCopy; }
	public Set<String> getRemoteContributeNames() { return remoteContributeNames; }


	/**
	 * Returns null when no active non-system dependency yields the name. Unlike
	 * findCntrAndContextByNameInDependencies, the context itself is not searched, and the paired
	 * context is the top-level dependency's snapshot, even if the match came from a deeper
	 * dependency.
	 */
	public static Pair<Contribution, VersioningContext> findCntrAndTopContextByNameIndependencies(
			VersioningContext context, String name) throws AlraNoException {
		Contribution contrib = null;
		VersioningContext childContext = null;
	
		// Search each active non-system project dependency; the result carries that top-level dependency's context
		List<ProjectDependency> deps = ProjectDependencyFactory.getInstance().findActive(context);
		for (ProjectDependency dep : deps) {
			
			if (dep.getIsSystem()) {
				continue;
			}
			
			ID<POType.Snapshot> snapshotId = dep.getTargetSnapshotId();
			// childContext is reassigned each pass, so it is only meaningful when the loop breaks
			// on a match.
			childContext = VersioningContext.forSnapshot(snapshotId);
			contrib = findByNameInDependencies(childContext, name);
			if (null != contrib) {
				break;
			}
		}
		
		Pair<Contribution, VersioningContext> result = null;
		if (contrib != null) {
			result = new Pair<Contribution, VersioningContext>(contrib, childContext);
		}
		
		return result;
		
	}

    /**
     * Depth-first: the context itself wins over its dependencies, and earlier dependencies win
     * over later ones. There is no visited set, so a cycle of snapshot dependencies would recurse
     * without end.
     */
    private static Contribution findByNameInDependencies(VersioningContext context, String name) throws AlraNoException {

    	// Try to find a Contribution with the name which just happens to be in the context.
    	Contribution c = ContributionFactory.getInstance().findByName(context, name);
    	if (null != c) {
    		return c;
    	}
    	
    	// Not found in the context directly, so try each dependency in turn
		List<ProjectDependency> deps = ProjectDependencyFactory.getInstance().findActive(context);
		for (ProjectDependency dep : deps) {
			
			// Ignore system libraries.
			if (dep.getIsSystem()) {
				continue;
			}
			
			// Recursively search this dependency
			ID<POType.Snapshot> snapshotId = dep.getTargetSnapshotId();
			VersioningContext childContext = VersioningContext.forSnapshot(snapshotId);
			Contribution contrib = findByNameInDependencies(childContext, name);
			if (null != contrib) {
				return contrib;
			}
		}
    	
    	// Nothing found
    	return null;
    }

    
    /**
     * Same search order as findByNameInDependencies, but the pair carries the context where the
     * contribution was actually found; null if none.
     */
    public static Pair<Contribution, VersioningContext> findCntrAndContextByNameInDependencies(
			VersioningContext context, String name) throws AlraNoException {

    	// Try to find a Contribution with the name which just happens to be in the context.
    	Contribution c = ContributionFactory.getInstance().findByName(context, name);
    	if (null != c) {
    		return new Pair<Contribution, VersioningContext>(c, context);
    	}

    	// Not found in the context directly, so try each dependency in turn
		List<ProjectDependency> deps = ProjectDependencyFactory.getInstance().findActive(context);
		for (ProjectDependency dep : deps) {
			
			// Ignore system libraries.
			if (dep.getIsSystem()) {
				continue;
			}
			
			// Recursively search this dependency
			ID<POType.Snapshot> snapshotId = dep.getTargetSnapshotId();
			VersioningContext childContext = VersioningContext.forSnapshot(snapshotId);
			Pair<Contribution, VersioningContext> result = findCntrAndContextByNameInDependencies(
					childContext, name);
			if (null != result) {
				return result;
			}
		}
    	
    	// Nothing found
    	return null;
	}
    
}
