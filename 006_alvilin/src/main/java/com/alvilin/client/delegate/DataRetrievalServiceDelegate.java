/*
 * Declares the client contract for fetching data change history as lists of DataChangeRecord keyed
 * by string, with DelegateBean carrying a JNDI constant name and a remote interface name for this
 * delegate.
 */
package com.alvilin.client.delegate;

import com.alvilin.analysis.DataChangeRetrievalParameters;
import com.alvilin.analysis.data.DataChangeRecord;
import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.AlraNoException;

import java.util.List;
import java.util.Map;

@DelegateBean(
        jndiConstant = "EJB_PERF_DATA_RETRIEVAL",
        remoteInterfaceName = "com.alvilin.server.ejb.analysis.DataRetrievalService")
public interface DataRetrievalServiceDelegate
        extends AbstractDelegate
{
    public Map<String, List<DataChangeRecord>> getDataChangeHistory(final DataChangeRetrievalParameters
            dataChangeRetrievalParameters)
            throws AlraNoException;
}
