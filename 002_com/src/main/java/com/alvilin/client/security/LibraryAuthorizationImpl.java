/*
 * Enforces library operation rules by mapping each operation to one TWPermission at repository,
 * project, branch or snapshot scope and checking it through AuthorizationUtils. A failed check
 * calls AuthorizationUtils.deny, which throws AuthorizationDeniedException, so an assert method
 * that returns normally means the action is allowed. Branch and snapshot checks resolve to their
 * owning project, and most checks pass outright for repository administrators. Deployment differs:
 * a server with an installer group decides by group membership instead of project permission. List
 * filtering is delegated to AuthorizationFilter.READ, and assertViewDeployment answers with a
 * boolean rather than throwing.
 */
package com.alvilin.client.security;

import com.alvilin.client.SystemToolkit;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.ejb.security.TWPermission;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LibraryAuthorizationImpl implements LibraryAuthorizationPolicy {

	/**
	 * Static and shared by every instance; the second argument names the resource bundle the
	 * logger uses to localize messages.
	 */
	private static Logger deploylogger = Logger.getLogger(WLELoggerConstants.DEPLOY_LOGGER, "WLEPIIMessages");
	private static final String CLASS_NAME  = LibraryAuthorizationImpl.class.getName();
	
	public LibraryAuthorizationImpl() {
	}

	/**
	 * Runs two checks in order: WRITE on the project behind the root context, then READ on the
	 * target snapshot's project. The first failure throws, so the second check is then not
	 * evaluated.
	 */
	public void assertAddProjectDependencyOnSnapshot(VersioningContext rootContext, ID<POType.Snapshot> snapshotId) {
		if (!AuthorizationUtils.checkPermission(rootContext, TWPermission.WRITE)) {
			AuthorizationUtils.deny("You are not authorized to add dependencies");
		}
		if (!AuthorizationUtils.checkSnapshotPermission(snapshotId, TWPermission.READ)) {
			AuthorizationUtils.deny("You are not authorized to access the target snapshot");
		}
	}

	/**
	 * Only write access through the root context is checked; the dependency id is not consulted.
	 */
	public void assertRemoveProjectDependency(VersioningContext rootContext, ID<POType.ProjectDependency> dependencyId) {
		if (!AuthorizationUtils.checkPermission(rootContext, TWPermission.WRITE)) {
			AuthorizationUtils.deny("You are not authorized to remove this dependency");
		}
	}

	public void assertArchiveProject(ID<POType.Project> projectId) {
		if (!AuthorizationUtils.checkProjectPermission(projectId, TWPermission.ADMINISTRATION)) {
			AuthorizationUtils.deny("You are not authorized to archive this process app or toolkit");
		}
	}

	public void assertArchiveSnapshot(ID<POType.Snapshot> snapshotId) {
		if (!AuthorizationUtils.checkSnapshotPermission(snapshotId, TWPermission.WRITE)) {
			AuthorizationUtils.deny("You are not authorized to archive this snapshot");
		}
	}

	/**
	 * Repository-level check with no project lookup, so an ADMINISTRATION grant on a single
	 * project is not enough.
	 */
	public void assertCreateOfflineServer() {
		if (!AuthorizationUtils.checkRepositoryPermission(TWPermission.ADMINISTRATION)) {
			AuthorizationUtils.deny("TODO");
		}
	}

	public void assertCreateProject() {
		// Creating any project needs only repository READ.
		if (!AuthorizationUtils.checkRepositoryPermission(TWPermission.READ)) {
			AuthorizationUtils.deny("You are not authorized to create process apps or toolkits");
		}
	}

	public void assertCreateProcessApp()
	{
		// Denies only when both checks fail: repository READ or READ on the system toolkit project
		// each suffice. The second check also passes for administrators through the shortcut in
		// checkProjectPermission.
		if(!AuthorizationUtils.checkRepositoryPermission(TWPermission.READ) && !AuthorizationUtils.checkProjectPermission(SystemToolkit.PROJECT_ID, TWPermission.READ)) {
			AuthorizationUtils.deny("You are not authorized to create process apps or toolkits");
		}
	}

	public void assertCreateBranch(ID<POType.Snapshot> snapshotId) {
		if (!AuthorizationUtils.checkSnapshotPermission(snapshotId, TWPermission.WRITE)) {
			AuthorizationUtils.deny("You are not authorized to create workspaces");
		}
	}

	public void assertCreateSnapshot(ID<POType.Branch> branchId) {
		if (!AuthorizationUtils.checkBranchPermission(branchId, TWPermission.WRITE)) {
			AuthorizationUtils.deny("You are not authorized to create snapshots");
		}
	}

	/**
	 * Declares AlraNoException because the security delegate calls in the installer-group branch
	 * are not wrapped into runtime exceptions the way AuthorizationUtils wraps its own calls.
	 */
	public void assertDeploySnapshot(ID<POType.Snapshot> snapshotId, Server server) throws AlraNoException {
		final String METHOD_NAME = "assertDeploySnapshot";
		deploylogger.entering(CLASS_NAME, METHOD_NAME);
		// A server without an installer group falls back to READ on the snapshot's project. When a
		// group is set, only membership counts, and project permissions, including the
		// administrator shortcut, are not consulted.
		ID<POType.UserGroup> installerGroupId = server.getInstallerGroupId();
		if (installerGroupId == null) {
			// The level guard keeps the message string from being built when FINEST is off.
			if (deploylogger.isLoggable(Level.FINEST)) {
				final String logMessage = "Check if user " + server.getUserName() + " is authorized for " + TWPermission.READ.name();
				deploylogger.log(Level.FINEST, logMessage);
			}
			if (!AuthorizationUtils.checkSnapshotPermission(snapshotId, TWPermission.READ)) {
				AuthorizationUtils.deny("You are not authorized to deploy this snapshot");
				if (deploylogger.isLoggable(Level.FINEST)) {
					final String logMessage = "Installer Group ID is " + installerGroupId + ", You are not authorized to deploy this snapshot";
					deploylogger.log(Level.FINEST, logMessage);
				}
			}
		}
		else {
			// Fetches the current user's id and tests membership in the server's installer group,
			// using two separately created delegate instances.
			ID<POType.User> userId = SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null);
			if (!SecurityDelegateFactory.getInstance().newInstance().isMemberOf(userId, installerGroupId)) {
				AuthorizationUtils.deny("You are not authorized to deploy this snapshot");
				if (deploylogger.isLoggable(Level.FINEST)) {
					final String logMessage = "Installer Group ID is " + installerGroupId + ", You are not authorized to deploy this snapshot";
					deploylogger.log(Level.FINEST, logMessage);
				}
			}
		}
		// Reached only when access is granted, since a denial throws before this point.
		deploylogger.exiting(CLASS_NAME, METHOD_NAME);
	}

	/**
	 * Project-wide changes (this method, assertEnableWorkspaces, assertArchiveProject,
	 * assertViewAdmin with a project, assertChangeImmutability) require project ADMINISTRATION.
	 * Branch and snapshot edits need only WRITE.
	 */
	public void assertEditProject(ID<POType.Project> projectId) {
		if (!AuthorizationUtils.checkProjectPermission(projectId, TWPermission.ADMINISTRATION)) {
			AuthorizationUtils.deny("You are not authorized to change this project");
		}
	}

	public void assertEditBranch(ID<POType.Branch> branchId) {
		if (!AuthorizationUtils.checkBranchPermission(branchId, TWPermission.WRITE)) {
			AuthorizationUtils.deny("You are not authorized to change this workspace");
		}
	}

	public void assertArchiveBranch(ID<POType.Branch> branchId) {
		if (!AuthorizationUtils.checkBranchPermission(branchId, TWPermission.WRITE)) {
			AuthorizationUtils.deny("You are not authorized to archive this workspace");
		}
	}

	public void assertEditSnapshot(ID<POType.Snapshot> snapshotId) {
		if (!AuthorizationUtils.checkSnapshotPermission(snapshotId, TWPermission.WRITE)) {
			AuthorizationUtils.deny("You are not authorized to change this snapshot");
		}
	}
	
	/**
	 * Read-type snapshot operations (read, export, open in designer, deploy without an installer
	 * group) need READ on the snapshot's project.
	 */
	public void assertReadSnapshot(ID<POType.Snapshot> snapshotId) {
		if (!AuthorizationUtils.checkSnapshotPermission(snapshotId, TWPermission.READ)) {
			AuthorizationUtils.deny("You are not authorized to access this snapshot");
		}
	}

	public void assertEnableWorkspaces(ID<POType.Project> projectId) {
		if (!AuthorizationUtils.checkProjectPermission(projectId, TWPermission.ADMINISTRATION)) {
			AuthorizationUtils.deny("You are not authorized to enable or disable workspaces for this project");
		}
	}

	public void assertExportSnapshot(ID<POType.Snapshot> snapshotId) {
		if (!AuthorizationUtils.checkSnapshotPermission(snapshotId, TWPermission.READ)) {
			AuthorizationUtils.deny("You are not authorized to export this snapshot");
		}
	}

	public void assertManageUsers() {
		if (!AuthorizationUtils.checkRepositoryPermission(TWPermission.ADMINISTRATION)) {
			AuthorizationUtils.deny("TODO");
		}
	}

	public void assertOpenBranchInDesigner(ID<POType.Branch> branchId) {
		if (!AuthorizationUtils.checkBranchPermission(branchId, TWPermission.READ)) {
			AuthorizationUtils.deny("TODO");
		}
	}

	public void assertOpenSnapshotInDesigner(ID<POType.Snapshot> snapshotId) {
		if (!AuthorizationUtils.checkSnapshotPermission(snapshotId, TWPermission.READ)) {
			AuthorizationUtils.deny("TODO");
		}
	}

	public void assertViewAdmin() {
		if (!AuthorizationUtils.checkRepositoryPermission(TWPermission.ADMINISTRATION)) {
			AuthorizationUtils.deny("TODO");
		}
	}

	public void assertViewAdmin(ID<POType.Project> projectId) {
		if (!AuthorizationUtils.checkProjectPermission(projectId, TWPermission.ADMINISTRATION)) {
			AuthorizationUtils.deny("You are not authorized to change project permissions");
		}
	}

	public void assertViewArchivedWorkspaces(ID<POType.Project> projectId) {
		if (!AuthorizationUtils.checkProjectPermission(projectId, TWPermission.ADMINISTRATION)) {
			AuthorizationUtils.deny("TODO");
		}
	}

	public void assertViewHistory(ID<POType.Project> projectId) {
		if (!AuthorizationUtils.checkProjectPermission(projectId, TWPermission.READ)) {
			AuthorizationUtils.deny("You are not authorized to view the history of this project");
		}
	}

	public void assertViewServers() {
		if (!AuthorizationUtils.checkRepositoryPermission(TWPermission.READ)) {
			AuthorizationUtils.deny("TODO");
		}
	}

	public void assertViewSharedModels() {
		if (!AuthorizationUtils.checkRepositoryPermission(TWPermission.READ)) {
			AuthorizationUtils.deny("TODO");
		}
	}

	/**
	 * Delegates to AuthorizationFilter.READ; the same filter serves snapshots below.
	 */
	public List<Project> filterProjects(List<Project> projects) throws AlraNoException {
		return AuthorizationFilter.READ.apply(projects);
	}

	public List<Snapshot> filterSnapshots(List<Snapshot> snapshots) throws AlraNoException {
		return AuthorizationFilter.READ.apply(snapshots);
	}

	public void assertChangeImmutability(ID<POType.Project> projectId) {
		if (!AuthorizationUtils.checkProjectPermission(projectId, TWPermission.ADMINISTRATION)) {
			AuthorizationUtils.deny("You are not authorized to make the tooklit project immutable or mutable");
		}
		
	}
	/**
	 * Returns a boolean instead of throwing. A repository administrator, then a holder of project
	 * ADMINISTRATION, gets true. A read-only user on the project may view only DEVELOPMENT
	 * servers, and a read-write user may view any server type except PRODUCTION. Example: a user
	 * with READ and WRITE but not ADMINISTRATION gets isReadOnlyUser false and isReadWriteUser
	 * true, so a DEVELOPMENT server yields true and a PRODUCTION server yields false.
	 */
	public boolean assertViewDeployment(ID<POType.Project> project, Server server){
		if(AuthorizationUtils.isAdministrator()){
			return true;
		}
		if(AuthorizationUtils.checkProjectPermission(project, TWPermission.ADMINISTRATION)){
			return true;
		}
		if(AuthorizationUtils.isReadOnlyUser(project)){
			// server.getType() is a number that Server.Type.getByNumber maps to a type constant
			// before the comparison.
			return AuthorizationUtils.checkProjectPermission(project, TWPermission.READ) && (com.alvilin.client.persistence.Server.Type.getByNumber(server.getType())==com.alvilin.client.persistence.Server.Type.DEVELOPMENT);
		} else if(AuthorizationUtils.isReadWriteUser(project)){
			return AuthorizationUtils.checkProjectPermission(project, TWPermission.READ) && (com.alvilin.client.persistence.Server.Type.getByNumber(server.getType())!=com.alvilin.client.persistence.Server.Type.PRODUCTION);
		}
		// Reached only when the user has neither READ nor WRITE on the project, because project
		// ADMINISTRATION already returned true above.
		return AuthorizationUtils.isAdministrator();
	}

}
