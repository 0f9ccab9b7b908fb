/*
 * Declares the client delegate for object access control: reading an object's ACL entries and
 * permission set by ID, checking one permission with or without a given user, and adding, changing
 * or deleting a permission for a principal. Bulk deletes clear permissions for an object, a
 * principal on an object, a group or a user. Every method declares AlraNoException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.TWAclEntry;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.security.TWPrincipal;
import com.alvilin.server.ejb.security.TWPermission;

import java.util.List;
import java.util.Set;

/**
 * Delegate for the Authorization Service
 */
@DelegateBean(jndiConstant = "EJB_AUTHORIZATION_SERVICE",
   remoteInterfaceName = "com.alvilin.server.ejb.security.AuthorizationService")
public interface AuthorizationServiceDelegate extends AbstractDelegate
{
   public List<TWAclEntry> getAclEntries(ID objectId) throws AlraNoException;

   public Set<TWPermission> getPermissions(ID objectId) throws AlraNoException;

   public boolean checkPermission(ID objectId, TWPermission permission) throws AlraNoException;

   public boolean checkPermission(ID objectId, TWPermission permission, ID<POType.User> userId) throws AlraNoException;

   /**
    * Add, change and delete each take the same triple of object, principal and permission and
    * report the outcome as a boolean.
    */
   public boolean addPermission(ID objectId, TWPrincipal recipient, TWPermission permission) throws AlraNoException;

   public boolean changePermission(ID objectId, TWPrincipal recipient, TWPermission permission) throws AlraNoException;

   public boolean deletePermission(ID objectId, TWPrincipal recipient, TWPermission permission) throws AlraNoException;

   public boolean isLastAdmin(String userGUID) throws AlraNoException;

   public void deleteAllPermissions(ID objectId) throws AlraNoException;

   public void deleteAllPermissions(ID objectId, TWPrincipal recipient) throws AlraNoException;
   
   /**
    * Unlike the object-scoped deletes, these two take a typed group or user ID and return nothing.
    */
   public void deleteAllPermissionsForGroup(ID<POType.UserGroup> groupId) throws AlraNoException;

   public void deleteAllPermissionsForUser(ID<POType.User> userId) throws AlraNoException;
}
