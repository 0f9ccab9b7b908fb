package com.alvilin.client.security;

import com.ibm.bpm.logging.LoggerHelper;
import com.ibm.bpm.threadlocalcache.ThreadLocalCache;
import com.alvilin.client.delegate.AuthorizationServiceDelegateFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.ejb.security.TWPermission;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static helpers that answer permission questions for the repository, projects, snapshots and
 * branches by calling the authorization service. Checked service failures are rethrown unchecked,
 * so callers never handle AlraNoException from these methods.
 */
public class AuthorizationUtilsForRepository
{
    public static final String COPYRIGHT =
        "\n\n(C) Copyright IBM Corporation 2011, 2016.\n\n";
    
    private static final String CLASS_NAME = AuthorizationUtilsForRepository.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME, "WLEPIIMessages"); 

    static{
		LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
	}
    
    /**
     * Checks whether the current user has the given permission on the repository via his roles.
     * 
     */
    public static boolean checkRepositoryPermission(TWPermission permission)
    {
        return checkRepositoryPermission(permission, null);
    }

    /**
     * A null userId checks the current user; otherwise the named user is checked against the
     * repository. No administrator shortcut applies here, since this is itself how administrator
     * status is found.
     */
    public static boolean checkRepositoryPermission(TWPermission permission, ID<POType.User> userId)
    {
        try {
            ID<POType.Repository> rId = RepositoryServicesDelegateFactory.getInstance().newInstance().getRepositoryId();
            if( userId == null ) {
                return AuthorizationServiceDelegateFactory.getInstance().newInstance().checkPermission(rId, permission);
            }
            else {
                return AuthorizationServiceDelegateFactory.getInstance().newInstance().checkPermission(rId, permission, userId);
            }
        }
        catch (AlraNoException ex) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
        }
    }

    /**
     * Checks whether the current user has the given permission via his roles for the Project
     * that the given business object belongs to. Administrators always have the permission.
     * 
     */
    public static <T extends POType<T>> boolean checkPermission(ResolvedID<T> poId, TWPermission permission)
    {
        if( isAdministrator() ) {
        	return true;
        }
        return checkPermissionImpl(poId.getVersioningContext(), permission, null);
    }

    /**
     * Checks whether the current user has the given permission via his roles for the Project
     * of the given versioning context. Administrators always have the permission.
     * 
     */
    public static boolean checkPermission(VersioningContext context, TWPermission permission)
    {
        if( isAdministrator() ) {
            return true;
        }
        return checkPermissionImpl(context, permission, null);
    }

    /**
     * Unlike the overloads without a user, the administrator shortcut here checks the given user,
     * so a null userId makes both checks fall back to the current user.
     */
    public static boolean checkPermission(VersioningContext context, TWPermission permission, ID<POType.User> userId)
    {
        if( isAdministrator(userId) ) {
            return true;
        }
        return checkPermissionImpl(context, permission, userId);
    }
    
    /**
     * Checks whether the current user has the given permission via his roles for the Project of the snapshot.
     * 
     */
    public static boolean checkSnapshotPermission(ID<POType.Snapshot> snapshotId, TWPermission permission)
    {
        if( isAdministrator() ) {
            return true;
        }
        return checkSnapshotPermissionImpl(snapshotId, permission, null);
    }

    /**
     * Checks whether the current user has the given permission via his roles for the Project of the branch.
     * 
     */
    public static boolean checkBranchPermission(ID<POType.Branch> branchId, TWPermission permission)
    {
        if( isAdministrator() ) {
            return true;
        }
        return checkBranchPermissionImpl(branchId, permission);
    }
    
    /**
     * Skips the administrator shortcut, so an administrator passes only if the service itself
     * grants the permission on the branch's project.
     */
    public static boolean checkBranchPermissionNoAdminCheck(ID<POType.Branch> branchId, TWPermission permission)
    {
      return checkBranchPermissionImpl(branchId, permission);
    }

    /**
     * Checks whether the current user has the given permission via his roles for the Project.
     * 
     */
    public static boolean checkProjectPermission(ID<POType.Project> projectId, TWPermission permission)
    {
        if( isAdministrator() ) {
            return true;
        }
        return checkProjectPermissionNoAdminCheck(projectId, permission);
    }
    
    /**
     * Skips the administrator shortcut and always checks the current user.
     */
    public static boolean checkProjectPermissionNoAdminCheck(ID<POType.Project> projectId, TWPermission permission)
    {
      return checkProjectPermissionImpl(projectId, permission, null);
    }

    /**
     * Gets all permissions via current user roles for the Project that the selected business object belongs to.
     * <p>
     * This example gets all of the permissions the current user has via their roles for the {@code sampleBusinessObject} Project.
     * <pre>
     * Set<TWPermission> permissions = AuthorizationUtilsForRepository.getPermissions(sampleBusinessObject.getVersioningContext());
     * </pre>
     * 
     */
    public static Set<TWPermission> getPermissions(VersioningContext context)
    {
        try {
            // A context that is not already a snapshot is reduced to its snapshot, because project
            // membership is looked up through the snapshot record.
            ID<POType.Snapshot> snapshotId = VersioningContext.toSnapshot(context).getSnapshotId();
            Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
            return AuthorizationServiceDelegateFactory.getInstance().newInstance().getPermissions(snapshot.getProjectId());
        }
        catch (AlraNoException ex) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
        }
    }

    /**
     * Gets all permissions via current user roles for the Project with the corresponding identifier.
     * <p>
     * This example gets all of the permissions the current user has via their roles for the {@code sampleProject} project.
     * <pre>
     * Set<TWPermission> permissions = AuthorizationUtilsForRepository.getPermissions(sampleProject.getId());
     * </pre>
     * 
     */
    public static Set<TWPermission> getPermissions(ID<POType.Project> projectId)
    {
        try {
            return AuthorizationServiceDelegateFactory.getInstance().newInstance().getPermissions(projectId);
        }
        catch (AlraNoException ex) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
        }
    }

    /**
     * Checks if the current user belongs to the given role.
     * <p>
     * The following example throws an exception if the current user is not in the Administrator role
     * <pre>
     * if( !AuthorizationUtilsForRepository.isUserInRole("Administrator") ) {
     *     AuthorizationUtilsForRepository.deny("Administrator role is required");
     * }
     * </pre>
     * 
     */
    public static boolean isUserInRole(String role)
    {
        try {
            return SecurityDelegateFactory.getInstance().newInstance().isCurrentUserMemberOfGroup(null, role);
        }
        catch (AlraNoException ex) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
        }
    }

    /**
     * Checks if the current user is a repository administrator.
     * The result is kept in the thread local cache while it is active.
     * 
     */
    public static boolean isAdministrator()
    {
        // The cached flag is a Boolean that stays null until first set, so null means "not yet
        // known" rather than "not an administrator". A cached answer is reused for the rest of the
        // cache's lifetime, so a role change during that time is not seen.
        if ((ThreadLocalCache.isActive()) && (ThreadLocalCache.getCache().getCurrentUserInfo().isAdmin() != null)) 
        {
        	return ThreadLocalCache.getCache().getCurrentUserInfo().isAdmin(); 
        }
        else
        {
        	// Only written to the cache when one is active; otherwise every call asks the service
        	// again.
        	boolean ans = checkRepositoryPermission(TWPermission.ADMINISTRATION);
        	if (ThreadLocalCache.isActive())
        	{
        		ThreadLocalCache.getCache().getCurrentUserInfo().setAdmin(ans);
        	}
        	return ans;
        }
    }
    
    /**
     * Never cached, because the cache holds the current user's state only, not that of an
     * arbitrary user.
     */
    public static boolean isAdministrator(ID<POType.User> userId) 
    {
        return checkRepositoryPermission(TWPermission.ADMINISTRATION, userId);
    }

    /**
     * Checks if the current user is a repository author.
     * 
     */
    public static boolean isAuthor()
    {
    	// Same caching rule as isAdministrator, using the separate author flag; a null flag means
    	// not yet checked.
    	if ((ThreadLocalCache.isActive()) && (ThreadLocalCache.getCache().getCurrentUserInfo().isAuthor() != null)) 
        {
        	return ThreadLocalCache.getCache().getCurrentUserInfo().isAuthor(); 
        }
        else
        {
        	boolean ans =checkRepositoryPermission(TWPermission.WRITE);
        	if (ThreadLocalCache.isActive())
        	{
        		ThreadLocalCache.getCache().getCurrentUserInfo().setAuthor(ans);
        	}
        	return ans;
        }
    }

    /**
     * Denies the current user access by throwing an AuthorizationDeniedException.
     * 
     */
    public static void deny(String message, Object... args)
    {
        String formatted = message;
        // Formatting is skipped when there are no arguments, so a message containing braces or
        // apostrophes is thrown as written instead of being altered by MessageFormat.
        if (args != null && args.length > 0)
        {
            formatted = MessageFormat.format(message, args);
        }
        throw new AuthorizationDeniedException(formatted);
    }

    //
    // Implementation
    //

    private static boolean checkPermissionImpl(VersioningContext context, TWPermission permission, ID<POType.User> userId)
    {
        ID<POType.Snapshot> snapshotId = VersioningContext.toSnapshot(context).getSnapshotId();
        return checkSnapshotPermissionImpl(snapshotId, permission, userId);
    }

    /**
     * Looks up the snapshot to find its owning project; permissions are held per project, not per
     * snapshot.
     */
    private static boolean checkSnapshotPermissionImpl(ID<POType.Snapshot> snapshotId, TWPermission permission, ID<POType.User> userId)
    {
        try {
            Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
            return checkProjectPermissionImpl(snapshot.getProjectId(), permission, userId);
        }
        catch (AlraNoException ex) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
        }
    }

    private static boolean checkBranchPermissionImpl(ID<POType.Branch> branchId, TWPermission permission)
    {
        try {
            Branch branch = BranchFactory.getInstance().findByPrimaryKey(branchId);
            return checkProjectPermissionImpl(branch.getProjectId(), permission, null);
        }
        catch (AlraNoException ex) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
        }
    }

    private static boolean checkProjectPermissionImpl(ID<POType.Project> projectId, TWPermission permission, ID<POType.User> userId)
    {
        try {
            if( userId == null ) {
                return AuthorizationServiceDelegateFactory.getInstance().newInstance().checkPermission(projectId, permission);
            }
            else {
                return AuthorizationServiceDelegateFactory.getInstance().newInstance().checkPermission(projectId, permission, userId);
            }
        }
        catch (AlraNoException ex) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
        }
    }
    
    /**
     * True only for pure read access: holding WRITE or ADMINISTRATION returns false even if READ
     * is also present. An empty set returns false.
     */
    public static boolean isReadPermission(Set<TWPermission> twPermissions)
    {
    	if((twPermissions.contains(TWPermission.WRITE) || twPermissions.contains(TWPermission.ADMINISTRATION)))
    	{
    		return false;
    	}
    	else if (twPermissions.contains(TWPermission.READ))
    	{
    		return true;
    	}
    	return false;
    }
    
    /**
     * This method determines if the user has read permission and does not have the write or
     * the administration permission on the project 
     * @param project
     * @return true if user has read permission on the project.
     */
    public static boolean isReadOnlyUser(ID<POType.Project> project)
    {
      // Each term calls checkProjectPermission, which returns true for administrators, so an
      // administrator always gets false here. Up to three service calls are made, and evaluation
      // stops at the first term that settles the result.
      return  checkProjectPermission(project, TWPermission.READ) && 
              !checkProjectPermission(project, TWPermission.WRITE) &&
              !checkProjectPermission(project, TWPermission.ADMINISTRATION);
    }
    
    /**
     * This method determines if the user has the write permission and does not have the administration
     * permission on the project
     * @param project
     * @return true if the user has write permission on the project.
     */
    public static boolean isReadWriteUser(ID<POType.Project> project)
    {
      // An administrator passes every check, so this returns false for administrators.
      return  checkProjectPermission(project, TWPermission.WRITE) && 
              !checkProjectPermission(project, TWPermission.ADMINISTRATION);
    }  
    
    /**
     * Returns the subset of the given short names whose project the current user can read.
     * Administrators get every name. Duplicate names collapse in the result set. An empty input
     * gives an empty set.
     */
    public static Set<String> checkProjectAuthorization(Set<String> pShortNamesSet) throws Exception 
    {
    	final String METHOD_NAME = "checkProjectAuthorization";
    	if(logger.isLoggable(Level.FINE)) 
    	{ 
    		logger.entering(CLASS_NAME, METHOD_NAME,"short-names: "+ pShortNamesSet);
    	}
    	
    	Set<String> authorizedProjects = new HashSet<String>();
       	Project proj = null;
    	for(String aName: pShortNamesSet)
    	{
    		// Each name costs a project lookup followed by a permission call.
    		proj = ProjectFactory.getInstance().findByShortName(aName);
    		ID<POType.Project> pId = proj.getId();
    		if(checkProjectPermission(pId, TWPermission.READ))
    		{
                authorizedProjects.add(aName);
    		}
    	}
    	
    	if(logger.isLoggable(Level.FINE)) 
    	{ 
    		logger.exiting(CLASS_NAME,METHOD_NAME); 
    	}
    	return authorizedProjects;
    }


    
    
}
