/*
 * Answers permission questions for the current user by asking service delegates whether a
 * TWPermission holds at repository or project scope; the delegates are obtained fresh from their
 * factories on every call. Snapshot, branch and versioning-context checks first load the snapshot
 * or branch to find its owning project, then run the project check. Most public checks begin with
 * an administrator shortcut, which is itself a repository ADMINISTRATION query, so a
 * non-administrator costs two service round trips per check. deny turns a refusal into a thrown
 * AuthorizationDeniedException.
 */
package com.alvilin.client.security;

import com.alvilin.client.delegate.AuthorizationServiceDelegateFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.server.ejb.security.TWPermission;

import java.text.MessageFormat;
import java.util.Set;

/**
 * Static permission checks. Failures from the service delegates come back as AlraNoException
 * and are rethrown as runtime exceptions, so callers never handle checked exceptions from these
 * methods.
 */
public class AuthorizationUtils {

    /**
     * Checks at repository scope by looking up the repository id and asking the authorization
     * service about that id. No administrator shortcut applies here, which is why isAdministrator
     * can call this without recursing.
     */
    public static boolean checkRepositoryPermission(TWPermission permission) {
        try {
            ID<POType.Repository> repositoryId = RepositoryServicesDelegateFactory.getInstance()
                    .newInstance().getRepositoryId();
            return AuthorizationServiceDelegateFactory.getInstance().newInstance()
                    .checkPermission(repositoryId, permission);
        }
        catch (AlraNoException ex) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
        }
    }
    /**
     * The id's versioning context resolves to a snapshot, and that snapshot's project carries the
     * permission.
     */
    public static <T extends POType<T>> boolean checkPermission(ResolvedID<T> poId, TWPermission permission) {
		if (isAdministrator()) {
			return true;
		}
		return checkPermissionImpl(poId.getVersioningContext(), permission);
	}

	public static boolean checkPermission(VersioningContext context, TWPermission permission) {
		if (isAdministrator()) {
			return true;
		}
		return checkPermissionImpl(context, permission);
	}

	public static boolean checkSnapshotPermission(ID<POType.Snapshot> snapshotId, TWPermission permission) {
		if (isAdministrator()) {
			return true;
		}
		return checkSnapshotPermissionImpl(snapshotId, permission);
	}

	public static boolean checkBranchPermission(ID<POType.Branch> branchId, TWPermission permission) {
		if (isAdministrator()) {
			return true;
		}
		return checkBranchPermissionImpl(branchId, permission);
	}

	/**
	 * Skips the administrator shortcut, so a repository administrator without a grant on the
	 * branch's project gets false here.
	 */
	public static boolean checkBranchPermissionNoAdminCheck(ID<POType.Branch> branchId, TWPermission permission) {
		return checkBranchPermissionImpl(branchId, permission);
	}

	public static boolean checkProjectPermission(ID<POType.Project> projectId, TWPermission permission) {
		if (isAdministrator()) {
			return true;
		}
		return checkProjectPermissionNoAdminCheck(projectId, permission);
	}

	public static boolean checkProjectPermissionNoAdminCheck(ID<POType.Project> projectId, TWPermission permission) {
		return checkProjectPermissionImpl(projectId, permission);
	}

	/**
	 * Unlike the check methods, this has no administrator shortcut: the returned set is only what
	 * the project grants, with the project found through the context's snapshot.
	 */
	public static Set<TWPermission> getPermissions(VersioningContext context) {
		try {
			ID<POType.Snapshot> snapshotId = VersioningContext.toSnapshot(context).getSnapshotId();
			Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
			return AuthorizationServiceDelegateFactory.getInstance().newInstance().getPermissions(
					snapshot.getProjectId());
		}
		catch (AlraNoException ex) {
			throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
		}
	}

	public static Set<TWPermission> getPermissions(ID<POType.Project> projectId) {
		try {
			return AuthorizationServiceDelegateFactory.getInstance().newInstance().getPermissions(projectId);
		}
		catch (AlraNoException ex) {
			throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
		}
	}

	/**
	 * Asks whether the current user belongs to the named group; the null first argument is passed
	 * to the delegate as it stands.
	 */
	public static boolean isUserInRole(String role) {
		try {
			return SecurityDelegateFactory.getInstance().newInstance().isCurrentUserMemberOfGroup(null, role);
		}
		catch (AlraNoException ex) {
			throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
		}
	}

    public static boolean isAdministrator() {
		return checkRepositoryPermission(TWPermission.ADMINISTRATION);
	}

    public static boolean isAuthor() {
		return checkRepositoryPermission(TWPermission.WRITE);
	}

	/**
	 * Always ends by throwing, so code after a call never runs. With arguments the message is a
	 * MessageFormat pattern, so deny("Cannot open {0}", "X") throws "Cannot open X". With no
	 * arguments the message is used verbatim, and quotes and braces stay literal.
	 */
	public static void deny(String message, Object... args) {
		String formatted = message;
		if (args != null && args.length > 0) {
			formatted = MessageFormat.format(message, args);
		}
		throw new AuthorizationDeniedException(formatted);
	}

	private static boolean checkPermissionImpl(VersioningContext context, TWPermission permission) {
		ID<POType.Snapshot> snapshotId = VersioningContext.toSnapshot(context).getSnapshotId();
		return checkSnapshotPermissionImpl(snapshotId, permission);
	}

	private static boolean checkSnapshotPermissionImpl(ID<POType.Snapshot> snapshotId, TWPermission permission) {
		try {
			Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
			return checkProjectPermissionImpl(snapshot.getProjectId(), permission);
		}
		catch (AlraNoException ex) {
			throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
		}
	}

	private static boolean checkBranchPermissionImpl(ID<POType.Branch> branchId, TWPermission permission) {
		try {
			Branch branch = BranchFactory.getInstance().findByPrimaryKey(branchId);
			return checkProjectPermissionImpl(branch.getProjectId(), permission);
		}
		catch (AlraNoException ex) {
			throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
		}
	}

	private static boolean checkProjectPermissionImpl(ID<POType.Project> projectId, TWPermission permission) {
		try {
			return AuthorizationServiceDelegateFactory.getInstance().newInstance().checkPermission(projectId,
					permission);
		}
		catch (AlraNoException ex) {
			throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
		}
	}

		/**
		 * True only for READ without WRITE or ADMINISTRATION: {READ} gives true, {READ, WRITE}
		 * gives false, and an empty set gives false. A null set throws NullPointerException from
		 * contains.
		 */
		public static boolean isReadPermission(Set<TWPermission> twPermissions) {
	    	if ((!twPermissions.contains(TWPermission.WRITE)) && (!twPermissions.contains(TWPermission.ADMINISTRATION))) {
	    		if (twPermissions.contains(TWPermission.READ)) {
	    			return true;
	    		}
	    	}
		return false;
	}

	/**
	 * Each call goes through checkProjectPermission's administrator shortcut, so a repository
	 * administrator passes the WRITE check and is never read-only. One evaluation can make up to
	 * six service calls.
	 */
	public static boolean isReadOnlyUser(com.alvilin.client.persistence.common.ID<POType.Project> project){
		return AuthorizationUtils.checkProjectPermission(project, TWPermission.READ) && !AuthorizationUtils.checkProjectPermission(project, TWPermission.WRITE) && !AuthorizationUtils.checkProjectPermission(project, TWPermission.ADMINISTRATION);
		}
		
	/**
	 * The same shortcut applies, so an administrator gets false here because the ADMINISTRATION
	 * check passes.
	 */
	public static boolean isReadWriteUser(com.alvilin.client.persistence.common.ID<POType.Project> project) {
		return  AuthorizationUtils.checkProjectPermission(project, TWPermission.WRITE) && !AuthorizationUtils.checkProjectPermission(project, TWPermission.ADMINISTRATION);
	}
}
