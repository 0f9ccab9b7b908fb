package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.DeploymentStatus;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.Map;

/**
 * Delegate pattern interface for interface: com.alvilin.server.ejb.processcenter.ProcessCenterActions
 *
 */
@DelegateBean(
		jndiConstant = "EJB_PROCESSCENTER_ACTIONS_SERVICES",
		remoteInterfaceName = "com.alvilin.server.ejb.processcenter.ProcessCenterActions"
)
public interface ProcessCenterActionsDelegate extends AbstractDelegate {

	/**
	 * Call for delegate method : 
	 * {@link com.alvilin.server.ejb.processcenter.ProcessCenterActions#deploySnapshot(VersioningContext, Server, Map)}
	 */
	Deployment deploySnapshot(VersioningContext context, Server server, Map<String, String> migrationInstr) throws AlraNoException;

	/**
	 * Call for delegate method : 
	 * {@link com.alvilin.server.ejb.processcenter.ProcessCenterActions#setDeploymentStatus(String, String, DeploymentStatus)}
	 */
	void setDeploymentStatus(String snapshotId, String serverId, DeploymentStatus status) throws AlraNoException;

}
