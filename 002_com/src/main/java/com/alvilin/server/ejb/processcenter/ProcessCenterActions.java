package com.alvilin.server.ejb.processcenter;

import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.DeploymentStatus;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * Remote EJB interface for deploying snapshots to a server and reporting deployment status.
 */
public interface ProcessCenterActions extends EJBObject
{
  /**
   * The override map is string to string and is applied to this one deployment.
   */
  public Deployment deploySnapshot(VersioningContext snapshotVc, Server server, Map<String, String> deploymentOverrides) throws RemoteException, AlraNoException, AlraNoException;
  /**
   * Identifies the reporting server by name and password.
   */
  public void setDeploymentStatus(String serverName, String password, DeploymentStatus status) throws RemoteException, AlraNoException, AlraNoException;

}
