package com.alvilin.server.ejb.blueprint;

import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.blueprint.BlueprintRevision;
import com.alvilin.data.blueprint.BlueprintSession;
import com.alvilin.data.blueprint.Project;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * Remote EJB interface, so every argument and return value crosses the wire by value; callers see
 * copies, and each call can fail with RemoteException as well as AlraNoException.
 */
public interface BlueprintManager extends EJBObject {

    public BlueprintSession login(URL repositoryURI, String username, String password) throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Same as the three-argument login, with an added domain for the credentials.
     */
    public BlueprintSession login(URL repositoryURI, String username, String password, String domain) throws RemoteException, AlraNoException, AlraNoException;
    
    public List<Project> getBlueprintProjects(BlueprintSession session) throws RemoteException, AlraNoException, AlraNoException;

    public List<com.alvilin.data.blueprint.Process> getBlueprintProcesses(BlueprintSession session, String projectName) throws RemoteException, AlraNoException, AlraNoException;
    
    public BlueprintRevision getLatestRevision(BlueprintSession session, String contentRefId) throws RemoteException, AlraNoException, AlraNoException;

    /**
     * The map is keyed by content reference id; each value is the version to subscribe to for that
     * id.
     */
    public void subscribe(BlueprintSession session, VersioningContext targetContext,
                          Map<String, String> contentRefIdToSubscriptionVersion) throws RemoteException, AlraNoException, AlraNoException;

    public void unsubscribe(BlueprintSession session, VersioningContext targetContext,
                            ID<POType.BlueprintSubscription> subscriptionId) throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Variant of unsubscribe that also takes the tree nodes affected by the removal.
     */
    public void unsubscribe(BlueprintSession session, VersioningContext targetContext, 
            			ID<POType.BlueprintSubscription> subscriptionId, List<TWTreeNode> treeNodes) throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Returns a String result of the publish; setPublishProperties controls whether publish
     * properties are set as part of it.
     */
    public String publish(BlueprintSession session, VersioningContext targetContext,
                        ID<POType.BlueprintSubscription> subscriptionId, String comment, boolean setPublishProperties) throws RemoteException,
            AlraNoException, AlraNoException;

    public void update(BlueprintSession session, VersioningContext targetContext,
                       ID<POType.BlueprintSubscription> subscriptionId) throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Takes a subscription id named as the root snapshot and no session, unlike the other calls.
     */
    public void removeMetadata(VersioningContext context, ID<POType.BlueprintSubscription> rootSnapshotId) throws RemoteException, AlraNoException, AlraNoException;

}
