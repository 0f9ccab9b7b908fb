/*
 * Declares the authorization checks the library layer runs before acting on projects, branches,
 * snapshots, dependencies, servers and user administration. Callers invoke an assert before
 * performing the operation. The filter methods instead return only the projects or snapshots the
 * user may see, and assertViewDeployment reports its answer as a boolean.
 */
package com.alvilin.client.security;

import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.List;

/**
 * Authorization rules for library operations. An assert method signals refusal by throwing and
 * returns nothing when allowed. Some methods also declare AlraNoException for lookup failures.
 */
public interface LibraryAuthorizationPolicy {

	/**
	 * The root context gives the project that gains the dependency, and snapshotId is the
	 * dependency target, which needs its own access check.
	 */
	public void assertAddProjectDependencyOnSnapshot(VersioningContext rootContext, ID<POType.Snapshot> snapshotId);

	public void assertRemoveProjectDependency(VersioningContext rootContext, ID<POType.ProjectDependency> dependencyId);

	public void assertViewSharedModels() throws AlraNoException;

	public void assertCreateProject() throws AlraNoException ;

	public void assertCreateProcessApp() throws AlraNoException ;

	public void assertCreateBranch(ID<POType.Snapshot> snapshotId);
	
	public void assertCreateSnapshot(ID<POType.Branch> branchId);

	public void assertViewHistory(ID<POType.Project> projectId) throws AlraNoException ;

	public void assertViewAdmin(ID<POType.Project> projectId);

	public void assertEditProject(ID<POType.Project> projectId);

	public void assertEnableWorkspaces(ID<POType.Project> projectId);

	public void assertArchiveProject(ID<POType.Project> projectId);

	public void assertViewArchivedWorkspaces(ID<POType.Project> projectId);

	public void assertEditBranch(ID<POType.Branch> branchId);

	public void assertArchiveBranch(ID<POType.Branch> branchId);

	public void assertEditSnapshot(ID<POType.Snapshot> snapshotId);
	
	public void assertReadSnapshot(ID<POType.Snapshot> snapshotId);

	public void assertExportSnapshot(ID<POType.Snapshot> snapshotId);

	/**
	 * The server decides which rule applies in the implementation: its installer group, when set,
	 * replaces the project permission check.
	 */
	public void assertDeploySnapshot(ID<POType.Snapshot> snapshotId, Server server) throws AlraNoException;

	public void assertArchiveSnapshot(ID<POType.Snapshot> snapshotId);

	public void assertOpenBranchInDesigner(ID<POType.Branch> branchId);

	public void assertOpenSnapshotInDesigner(ID<POType.Snapshot> snapshotId);

	public void assertViewServers();

	public void assertCreateOfflineServer();

	public void assertViewAdmin();

	public void assertManageUsers();

	/**
	 * Returns a reduced list rather than throwing, so callers receive only the entries the user
	 * may read.
	 */
	public List<Project> filterProjects(List<Project> projects) throws AlraNoException;

	public List<Snapshot> filterSnapshots(List<Snapshot> snapshots) throws AlraNoException;

	public void assertChangeImmutability(ID<POType.Project> projectId);

	/**
	 * Despite the assert prefix, this returns false to refuse rather than throwing. The answer
	 * depends on both the user's role on the project and the server's type.
	 */
	public boolean assertViewDeployment(ID<POType.Project> project, Server server);
	
}
