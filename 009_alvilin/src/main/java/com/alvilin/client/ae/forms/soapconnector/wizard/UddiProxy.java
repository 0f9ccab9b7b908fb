package com.alvilin.client.ae.forms.soapconnector.wizard;

import org.uddi4j.UDDIException;
import org.uddi4j.response.ServiceList;

/**
 * Proxy for getting at the methods needed to access services from a UDDI
 * registry.
 */
public interface UddiProxy {

    /**
     * Initialize the service.
     * 
     * @param inquiryURL The inquiry URL of the UDDI registry.
     * @throws UDDIException
     */
    void init(String inquiryURL) throws UDDIException;

    /**
     * Find the services that correspond to the given query string.
     * 
     * @param servicesQuery The query string. This can contain the "wildcard"
     *            symbol % as well.
     * @return The list of matching services.
     * @throws UDDIException
     */
    ServiceList findServices(String servicesQuery) throws UDDIException;

    /**
     * Find the details for a particular service that corresponds to the given
     * service name.
     * 
     * @param serviceName The name to search on.
     * @return The details of the service.
     * @throws UDDIException
     */
    ServiceDetails getServiceDetails(String serviceName) throws UDDIException;
}
