/*
 * The contract for a connected server as seen by the client. It gives lookups for priorities,
 * roles, the current user and user names, and names for the server, its host and its performance
 * servers. It also hands out the service delegates and the ServiceLocator they are reached
 * through, along with the server configuration, the snapshots available on a branch and the
 * underlying Server. Callers register POEventListeners on the UI thread and can evaluate an
 * expression against an EJB Handle.
 */
package com.alvilin.client.ae.server;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.delegate.BPDEngineServicesDelegate;
import com.alvilin.client.delegate.ClientServicesDelegate;
import com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate;
import com.alvilin.client.delegate.RuntimeErrorAPIDelegate;
import com.alvilin.client.delegate.TaskServicesDelegate;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.persistence.Priority;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.config.TWConfiguration;

import java.util.Collection;
import java.util.List;

import javax.ejb.Handle;

public interface ServerNode
{
    Priority getPriorityById(ID<POType.Priority> priorityId);

    Collection<Priority> getPriorities();

    Collection<String> getRoles();

    ID<POType.User> getCurrentUserId();

    String getUserName(ID<POType.User> userId);

    String getServerName();

    String getHostName();

    /**
     * Read together with setReportingPerformanceServerName, which changes the value returned here.
     */
    String getReportingPerformanceServerName();

    List<String> getPerformanceServerNames();

    void setReportingPerformanceServerName(String serverName);

    ServiceLocator getServiceLocator();

    BPDEngineServicesDelegate getBPDEngineServices();

    TaskServicesDelegate getTaskServices();

    ClientServicesDelegate getClientServices();

    RuntimeErrorAPIDelegate getRuntimeErrorAPI();

    HistoricalDataRetrievalServiceDelegate getHistoricalDataServices();

    TWConfiguration getTWConfiguration();

    /**
     * Gives the snapshots that can be chosen for the branch with this ID.
     */
    List<Snapshot> getAvailableSnapshots(ID<POType.Branch> branchId);

    /**
     * Declared for the UI thread; removePOEventListener has the same contract, so add and remove
     * calls come from that thread.
     */
    @UIThread
    void addPOEventListener(POEventListener poEventListener);

    @UIThread
    void removePOEventListener(POEventListener poEventListener);
    
    /**
     * The Handle identifies the server-side EJB context in which the expression is evaluated, and
     * the result comes back as a String.
     */
    String evaluateExpression(Handle handle, String expression);

    Server getServer();
}
