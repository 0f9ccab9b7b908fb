/*
 * Checks that the historical data retrieval delegate's operations resolve by handing the delegate
 * class name, each method name and its parameter type names to the proxy delegate factory in turn.
 * Results are discarded, and the first failing lookup ends the run with a
 * BusinessDelegateException.
 */
package com.alvilin.client.delegate.test;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;

public class HistoricalDataRetrievalServiceDelegateRestHelperTest
{
    public HistoricalDataRetrievalServiceDelegateRestHelperTest()
    {
    }

    /**
     * Each lookup reallocates parameterTypes so its length equals the parameter count of the named
     * method. The counts range from zero for getUpgradeSnapshotId and getUserIdMapping to three
     * for getLinkCounts.
     */
    public void testDelegate() throws BusinessDelegateException
    {
        try
        {
            String[] parameterTypes = null;
            parameterTypes = new String[1];
            // getDataChangeHistory and getStepProgressHistory are both looked up with
            // DataChangeRetrievalParameters as their sole parameter, while
            // executePerformanceDataSearch uses PerformanceDataRetrievalParameters.
            parameterTypes[0] = "com.alvilin.analysis.DataChangeRetrievalParameters";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate", "getDataChangeHistory", parameterTypes);
            parameterTypes = new String[1];
            parameterTypes[0] = "com.alvilin.analysis.DataChangeRetrievalParameters";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate", "getStepProgressHistory", parameterTypes);
            parameterTypes = new String[1];
            parameterTypes[0] = "com.alvilin.analysis.PerformanceDataRetrievalParameters";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate", "executePerformanceDataSearch", parameterTypes);
            // An empty array marks getUpgradeSnapshotId, and later getUserIdMapping, as taking no
            // arguments.
            parameterTypes = new String[0];
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate", "getUpgradeSnapshotId", parameterTypes);
            parameterTypes = new String[3];
            // Position matters within the array: two String types come first and the ID last, in
            // the order getLinkCounts is looked up with.
            parameterTypes[0] = "java.lang.String";
            parameterTypes[1] = "java.lang.String";
            parameterTypes[2] = "com.alvilin.client.persistence.common.ID";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate", "getLinkCounts", parameterTypes);
            parameterTypes = new String[1];
            parameterTypes[0] = "com.alvilin.client.persistence.common.ID";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate", "getLinkHistory", parameterTypes);
            parameterTypes = new String[2];
            parameterTypes[0] = "java.util.Map";
            parameterTypes[1] = "java.lang.String";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate", "getParticipantUserMap", parameterTypes);
            parameterTypes = new String[1];
            parameterTypes[0] = "java.lang.String";
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate", "getGroupInfo", parameterTypes);
            parameterTypes = new String[0];
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.HistoricalDataRetrievalServiceDelegate", "getUserIdMapping", parameterTypes);
        }
        catch (Exception e)
        {
            // Wraps whatever the factory throws into the declared exception type, so the method's
            // throws clause stays limited to BusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}
