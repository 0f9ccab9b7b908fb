/*
 * Remote EJB interface for reading and changing the permissions held against business objects,
 * each object addressed by an ID. Permissions are granted to a TWPrincipal through the add, change
 * and delete calls, and checked per ACL ID. Every call can fail with RemoteException on transport
 * as well as with AlraNoException.
 */
package com.alvilin.server.ejb.security;

import com.alvilin.client.persistence.TWAclEntry;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.security.TWPrincipal;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

import javax.ejb.EJBObject;

/** Service interface to manipulate security permissions on business objects. */
public interface AuthorizationService  extends EJBObject {
    List<TWAclEntry> getAclEntries(ID id)
            throws RemoteException, AlraNoException, AlraNoException ;

    Set<TWPermission> getPermissions(ID targetId)
            throws RemoteException, AlraNoException, AlraNoException ;

    boolean checkPermission(ID aclId, TWPermission selectedPermission)
            throws RemoteException, AlraNoException, AlraNoException ;
    
    /**
     * Unlike the two-argument form, this overload takes the user whose permission is checked as an
     * explicit typed ID.
     */
    boolean checkPermission(ID aclId, TWPermission selectedPermission, ID<POType.User> clientID)
            throws RemoteException, AlraNoException, AlraNoException ;

    boolean addPermission(ID targetId, TWPrincipal principal, TWPermission p)
            throws RemoteException, AlraNoException, AlraNoException ;

    boolean changePermission(ID targetId, TWPrincipal principal, TWPermission p)
            throws RemoteException, AlraNoException, AlraNoException ;

    boolean deletePermission(ID targetId, TWPrincipal principal, TWPermission p)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * Takes the target as a URN string rather than an ID, unlike the other methods here.
     */
    boolean isLastAdmin(String targetIdUrn)
            throws RemoteException, AlraNoException, AlraNoException ;

    void deleteAllPermissions(ID targetId)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * Unlike the single-argument form, this overload takes a principal passed as doNotDelete.
     */
    void deleteAllPermissions(ID targetId, TWPrincipal doNotDelete)
            throws RemoteException, AlraNoException, AlraNoException ;

    /**
     * These two calls select permissions by group or user ID rather than by target object.
     */
    void deleteAllPermissionsForGroup(ID<POType.UserGroup> groupId)
            throws RemoteException, AlraNoException, AlraNoException ;

    void deleteAllPermissionsForUser(ID<POType.User> userId)
            throws RemoteException, AlraNoException, AlraNoException ;
}
