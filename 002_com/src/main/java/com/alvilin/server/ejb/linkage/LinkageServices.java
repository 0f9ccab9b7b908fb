/*
 * Declares remote checks made within a VersioningContext. They test whether a user has a
 * TWPermission or read access on a resource or on the project, and whether a managed asset exists.
 * Another call finds the dependency context that belongs to a branch. Every method takes the
 * context as its first argument, and LinkageServicesHome creates the proxy.
 */
package com.alvilin.server.ejb.linkage;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.security.TWPermission;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface LinkageServices extends EJBObject
{
  /**
   * resourceId is a raw ID, so a resource of any persistent object type can be checked.
   */
  public boolean hasAccess(VersioningContext vc, ID<POType.User> userId, ID resourceId, TWPermission permission)
    throws RemoteException, AlraNoException, AlraNoException;
  public boolean hasReadAccess(VersioningContext vc, ID<POType.User> userId, ID resourceId)
    throws RemoteException, AlraNoException, AlraNoException;
  /**
   * No resource or project id is passed here, so the check depends on what vc identifies.
   */
  public boolean hasAccessToProject(VersioningContext vc, ID<POType.User> userId, TWPermission permission)
    throws RemoteException, AlraNoException, AlraNoException;
  public boolean hasReadAccessToProject(VersioningContext vc, ID<POType.User> userId)
    throws RemoteException, AlraNoException, AlraNoException;
  public boolean isAssetExists(VersioningContext vc, ID<POType.ManagedAsset> id) throws RemoteException, AlraNoException, AlraNoException;
  /**
   * In this overload the branch id is the parameter named id, and the asset id is bpdId.
   */
  public boolean isAssetExists(VersioningContext vc, ID<POType.Branch> id, ID<POType.ManagedAsset> bpdId) throws RemoteException, AlraNoException, AlraNoException;
  /**
   * Starts from the dependent's context and returns a VersioningContext for the given branch.
   */
  public VersioningContext findDependency(VersioningContext dependentVC, ID<POType.Branch> belongsToBranch)
    throws RemoteException, AlraNoException, AlraNoException;

}
