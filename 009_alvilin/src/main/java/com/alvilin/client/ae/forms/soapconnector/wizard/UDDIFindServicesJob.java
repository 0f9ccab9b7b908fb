package com.alvilin.client.ae.forms.soapconnector.wizard;

import com.alvilin.client.ae.server.TWServerJob;

import org.eclipse.core.runtime.IProgressMonitor;
import org.uddi4j.response.ServiceList;

/**
 * Job that locates a set of Web Services given a find string.
 */
public abstract class UDDIFindServicesJob extends TWServerJob<ServiceList> {
    private UddiProxy proxy = null;
    private String queryString = null;

    /**
     * Constructor
     * @param proxy The proxy used to access the UDDI registry.
     * @param queryString The query used to find the services in the registry.
     */
    protected UDDIFindServicesJob(UddiProxy proxy, String queryString) {
        super("Find Services");

        this.proxy = proxy;
        this.queryString = queryString;
    }

    @Override
    protected ServiceList doServerOperation(IProgressMonitor monitor)
            throws Exception {
        // The proxy must already be initialised through init.
        return proxy.findServices(queryString);
    }
}
