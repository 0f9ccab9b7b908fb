/*
 * Keeps the repository server node and the debug server node used by the process inspector in
 * static fields. The repository node is created lazily and reused. The debug node starts as that
 * same node and is replaced by setDebugServerNode (remote) or setLocalDebugServerNode (local).
 * Each switch first cleans up the previous remote node and then notifies every registered
 * DebugServerChangeListener.
 */
package com.alvilin.client.ae.library.model;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.server.DebugServerChangeListener;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.server.RepositoryServerNodeImpl;
import com.alvilin.client.ae.server.ServerNode;
import com.alvilin.client.ae.server.ServerNodeImpl;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.server.ejb.security.TWPermission;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import javax.naming.NamingException;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.MessageDialog;

public class AlraNoLibraryModel
{
    private static final Logger logger = Logger.getLogger(AlraNoLibraryModel.class);

    /**
     * Shared by every caller once created; closeDebugServerNode recognises it by identity and does
     * not clean it up.
     */
    private static RepositoryServerNode repositoryServerNode;
    /**
     * Either the repository node itself or a node built for a remote Server; only in the remote
     * case is its service locator cleaned up.
     */
    private static ServerNode debugServerNode;
    public static List<DebugServerChangeListener> listeners = CollectionsFactory.newArrayList();

    public AlraNoLibraryModel()
    {
    }

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    synchronized
    public static RepositoryServerNode getRepositoryServerNode()
    {
        if (repositoryServerNode == null)
            repositoryServerNode = RepositoryServerNodeImpl.newInstance();
        return repositoryServerNode;
    }
    
    /**
     * Defaults to the repository node when nothing has been set, so local inspection is in effect
     * until a remote server is chosen.
     */
    synchronized
	public static ServerNode getDebugServerNode() {
    	if (debugServerNode == null) {
    		debugServerNode = getRepositoryServerNode();
    		return debugServerNode;
    	}
		return debugServerNode;
	}
    
    /**
     * Notifies listeners even when the node was already local.
     */
    synchronized
	public static void setLocalDebugServerNode() {
		closeDebugServerNode();
		debugServerNode = getRepositoryServerNode();
		debugServerChanged();
	}

    /**
     * With no READ permission every remote server is refused. With READ but not WRITE, only
     * Development servers are allowed. With WRITE but not ADMINISTRATION, any type except
     * Production is allowed. With ADMINISTRATION, any type passes. For example, a user with READ
     * and WRITE who picks a Production server sees the error dialog, and the current debug node is
     * left as it was.
     */
    synchronized
    public static void setDebugServerNode(Server remoteServer, boolean requireInstalledSnapshots) throws ServiceLocatorException
    {
        Set<TWPermission> permissions = getRepositoryServerNode().getProjectPermissions();
        if (!permissions.contains(TWPermission.READ)) {
            showConnectionError("You do not have read permissions for this process app, so you may not use the process inspector on any remote server.");
            return;
        }
        if (!permissions.contains(TWPermission.WRITE)) {
            Long serverType = remoteServer.getType();
            Long devType = EnvironmentType.BasicType.Development.asBigDecimal().longValue();
            if (!serverType.equals(devType)) {
                String serverTypeName = EnvironmentType.getType(BigDecimal.valueOf(serverType)).asString();
                showConnectionError("You do not have write permissions for this process app, so you may only use the process inspector on remote servers of type Development. The server you selected is type " + serverTypeName);
                return;
            }
        } else if (!permissions.contains(TWPermission.ADMINISTRATION)) {
            Long serverType = remoteServer.getType();
            Long prodType = EnvironmentType.BasicType.Production.asBigDecimal().longValue();
            if (serverType.equals(prodType)) {
                showConnectionError("You do not have administrative permissions for this process app, so you may not use the process inspector on remote servers of type Production.");
                return;
            }
        }
        // Built before the old node is closed, so a failed snapshot check leaves the existing
        // debug node in place.
        ServerNode remoteServerNode = ServerNodeImpl.newInstance(remoteServer);
        List<Snapshot> availableSnapshots = null;
        if (requireInstalledSnapshots) {
            // make sure the chosen server has at least one snapshot of the current branch installed
            ID<POType.Branch> currentBranchId = getRepositoryServerNode().getLibraryVersioningContext().getBranchId();
            availableSnapshots = remoteServerNode.getAvailableSnapshots(currentBranchId);
            if ((availableSnapshots == null) || (availableSnapshots.size() == 0)) {
                MessageDialog.openInformation(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), "No Installed Snapshots", "The server you selected does not have any snapshots from this workspace installed on it. Please install a snapshot to that server before connecting to it, or select a server with one or more snapshots from this workspace already installed.");
                return;
            }
        }
        closeDebugServerNode();
        debugServerNode = remoteServerNode;
        if (requireInstalledSnapshots) {
            // set the version context for the latest snapshot installed on the server
            Snapshot latestSnapshot = availableSnapshots.get(availableSnapshots.size() - 1);
            VersioningContext latestSnapshotContext = VersioningContext.forSnapshot(latestSnapshot.getId());
            getRepositoryServerNode().setLibraryVersioningContext(latestSnapshotContext);
        }
        debugServerChanged();
    }

    private static void showConnectionError(String message) {
        MessageDialog.openInformation(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), "Cannot connect to remote server", message);
    }

    /**
     * If cleanup throws NamingException the error is only logged and the field keeps the old node,
     * which both callers then overwrite.
     */
    private static void closeDebugServerNode()
    {
        if (debugServerNode != null && debugServerNode != getRepositoryServerNode()) {
            try {
                debugServerNode.getServiceLocator().cleanup();
                debugServerNode = null;
            }
            catch (NamingException e) {
                logger.error(e);
            }
        }
    }

    public static void addDebugServerChangeListener(DebugServerChangeListener listener) {
		listeners.add(listener);
	}

	public static void removeDebugServerChangeListener(DebugServerChangeListener listener) {
		listeners.remove(listener);
	}
	
	private static void debugServerChanged() {
		for (DebugServerChangeListener listener : listeners) {
			listener.debugServerChanged(debugServerNode);
		}
	}
}
