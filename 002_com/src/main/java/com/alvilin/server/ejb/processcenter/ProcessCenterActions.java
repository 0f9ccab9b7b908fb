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
   * The migration instructions map string to string and apply to this one deployment.
   */
  public Deployment deploySnapshot(VersioningContext snapshotVc, Server server, Map<String, String> migrationInstr) throws RemoteException, AlraNoException, AlraNoException;
  /**
   * Identifies the snapshot and the server by their ids.
   */
  public void setDeploymentStatus(String snapshotId, String serverId, DeploymentStatus status) throws RemoteException, AlraNoException, AlraNoException;

}
