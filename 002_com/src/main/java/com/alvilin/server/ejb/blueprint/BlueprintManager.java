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
     * Same as the three-argument login, with the Blueprint account to sign in to.
     */
    public BlueprintSession login(URL repositoryURI, String username, String password, String account) throws RemoteException, AlraNoException, AlraNoException;
    
    public List<Project> getBlueprintProjects(BlueprintSession session) throws RemoteException, AlraNoException, AlraNoException;

    public List<com.alvilin.data.blueprint.Process> getBlueprintProcesses(BlueprintSession session, String projectName) throws RemoteException, AlraNoException, AlraNoException;
    
    public BlueprintRevision getLatestRevision(BlueprintSession session, String contentRefId) throws RemoteException, AlraNoException, AlraNoException;

    /**
     * The map gives the name of each process to subscribe to, keyed by the process's id.
     */
    public void subscribe(BlueprintSession session, VersioningContext targetContext,
                          Map<String, String> processNameById) throws RemoteException, AlraNoException, AlraNoException;

    public void unsubscribe(BlueprintSession session, VersioningContext targetContext,
                            ID<POType.BlueprintSubscription> subscriptionId) throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Variant of unsubscribe that also takes the tree nodes affected by the removal.
     */
    public void unsubscribe(BlueprintSession session, VersioningContext targetContext, 
            			ID<POType.BlueprintSubscription> subscriptionId, List<TWTreeNode> treeNodes) throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Returns a String result of the publish; apply is false when the subscription is only
     * checked (the wizard's validation page) and true when it is published.
     */
    public String publish(BlueprintSession session, VersioningContext targetContext,
                        ID<POType.BlueprintSubscription> subscriptionId, String comment, boolean apply) throws RemoteException,
            AlraNoException, AlraNoException;

    public void update(BlueprintSession session, VersioningContext targetContext,
                       ID<POType.BlueprintSubscription> subscriptionId) throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Takes a subscription id and no session, unlike the other calls.
     */
    public void removeMetadata(VersioningContext context, ID<POType.BlueprintSubscription> subscriptionId) throws RemoteException, AlraNoException, AlraNoException;

}
