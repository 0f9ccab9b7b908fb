package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.tracking.statistics.RecordCounts;

/**
 * Interface to handle making the actual remote (if necessary) calls to the
 * corresponding server-side session bean.
 */
@DelegateBean(
        jndiConstant = "EJB_STATISTICS",
        remoteInterfaceName = "com.alvilin.server.ejb.tracking.Statistics"
)
public interface StatisticsDelegate extends AbstractDelegate {

    /**
     * Returns the record counts from the Statistics bean or, inside the core, from the core
     * object.
     */
    RecordCounts getCounts() throws AlraNoException;

}
