/*
 * Creates, finds, saves and removes branches, which are unversioned, so every query runs under
 * VersioningContext.none() through the inherited persistence delegate. Lookups by project short
 * name first resolve the project through ProjectFactory. Save and both remove overloads run the
 * base operation and then send a POEvent naming the branch and whether it was added, changed or
 * removed, so an event goes out only when the base call returned without throwing.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.event.POEvent;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindByBranchIdFilter;
import com.alvilin.server.ejb.persistence.FindByProjectIdAndBranchNameFilter;
import com.alvilin.server.ejb.persistence.FindByProjectIdFilter;
import com.alvilin.server.ejb.persistence.FindDefaultWorkspaceInProject;

import java.util.List;

public class BranchFactory extends AbstractUnversionedPOFactory<POType.Branch,Branch> {
	
	/**
	 * Shared instance for getInstance; the constructors are public, so callers may also build
	 * their own, such as one bound to a given delegate.
	 */
	static BranchFactory factory = new BranchFactory();

	public BranchFactory() {
		super();
	}

	public BranchFactory(PersistenceServicesDelegate psDel) {
		super(psDel, true);
	}

	public static BranchFactory getInstance() {
		return factory;
	}

	protected POType.Branch getPOType() {
		return POType.Branch;
	}

	public Branch create() {
		return createBranch();
	}

	public Branch createBranch() {
		return new Branch();
	}
	
	public List<Branch> findByProject(ID<POType.Project> projectId) throws AlraNoException {
		return (List<Branch>) psDelegate.findByFilter(VersioningContext.none(), getPOType(), new FindByProjectIdFilter(projectId));
	}
	
	public Branch findByBranchNameProjectId(ID<POType.Project> projectId, String name) throws AlraNoException {
		return (Branch) psDelegate.findSingleByFilter(VersioningContext.none(), getPOType(), new FindByProjectIdAndBranchNameFilter(name, projectId));
	}
	
	public Branch findByBranchId(ID<POType.Branch> branchId) throws AlraNoException {
		return (Branch) psDelegate.findSingleByFilter(VersioningContext.none(), getPOType(), new FindByBranchIdFilter(branchId));
	}
	
	public Branch findDefaultBranchInProject(String projShortName) throws AlraNoException {
		// The project lookup result is used without a null check, so the short name must belong to
		// an existing project; findByAcronymInProject handles the missing case instead.
		ID<POType.Project> projId = ProjectFactory.getInstance().findByShortName(projShortName).getId();
		return (Branch) psDelegate.findSingleByFilter(VersioningContext.none(), getPOType(), new FindDefaultWorkspaceInProject(projId, true));
	}
	
	/** @return the default branch (track) of the project, or null if it has none */
	public Branch findDefaultBranchByProjectId(ID<POType.Project> projectId) throws AlraNoException {
		return (Branch) psDelegate.findSingleByFilter(VersioningContext.none(), getPOType(), new FindDefaultWorkspaceInProject(projectId, true));
	}

	/**
	 * Overload taking a project ID that delegates to findDefaultBranchByProjectId.
	 */
	public Branch findDefaultBranchInProject(ID<POType.Project> projectId) throws AlraNoException {
		return findDefaultBranchByProjectId(projectId);
	}

	/**
	 * @return the branch with the acronym in the project with the short name, or null if there is no
	 * such project or branch
	 */
	public Branch findByAcronymInProject(String projShortName, String branchAcronym) throws AlraNoException {
		Project project = ProjectFactory.getInstance().findByShortName(projShortName);
		if (project == null)
			return null;
		// Linear scan over all branches of the project, returning the first whose acronym equals
		// the argument; for acronyms null, "DEV", "DEV" the second branch is returned, and a null
		// argument matches nothing.
		for (Branch branch : findByProject(project.getId())) {
			if (branchAcronym != null && branchAcronym.equals(branch.getAcronym()))
				return branch;
		}
		return null;
	}

	public void save(Branch po) throws AlraNoException {
		// determine the mode.  if it's new, it can only be an insert.  if it's old,
		// the user should be intending an update
		int mode = po.isNew() ? POEvent.PO_ADDED : POEvent.PO_CHANGED;

		// The mode was taken before this call so it reflects whether the branch was new when
		// handed in.
		super.save(po);

		sendEvent(new POEvent(po.getId(), mode));
	}

	/**
	 * Delegates to save, so it also fires the added or changed event.
	 */
	public void internalSave(Branch po) throws AlraNoException {
		save(po);
	}
	
	public void remove(ID<POType.Branch> id) throws AlraNoException {
		super.remove(id);

		sendEvent(new POEvent(id, POEvent.PO_REMOVED));
	}
	
	public void remove(Branch po) throws AlraNoException {
		super.remove(po);

		// The ID is read from the object after the base removal and goes into the removal event.
		sendEvent(new POEvent(po.getId(), POEvent.PO_REMOVED));
	}
}
