/*
 * Implements UddiProxy on top of the uddi4j UDDIProxy client. init must be called first, because
 * it creates that client, routes it through an HTTP proxy taken from system properties when
 * needed, and points it at the inquiry URL. findServices runs a name search. getServiceDetails
 * reuses that search, takes the first match and fetches its detail record to collect the
 * descriptions and a WSDL URL. URL and transport errors are rethrown as UDDIException with the
 * original as the cause, so callers handle one exception type.
 */
package com.alvilin.client.ae.forms.soapconnector.wizard;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;

import org.uddi4j.UDDIException;
import org.uddi4j.client.UDDIProxy;
import org.uddi4j.datatype.Description;
import org.uddi4j.datatype.Name;
import org.uddi4j.datatype.OverviewDoc;
import org.uddi4j.datatype.binding.BindingTemplate;
import org.uddi4j.datatype.binding.InstanceDetails;
import org.uddi4j.datatype.binding.TModelInstanceDetails;
import org.uddi4j.datatype.binding.TModelInstanceInfo;
import org.uddi4j.datatype.service.BusinessService;
import org.uddi4j.datatype.tmodel.TModel;
import org.uddi4j.response.ServiceDetail;
import org.uddi4j.response.ServiceInfo;
import org.uddi4j.response.ServiceInfos;
import org.uddi4j.response.ServiceList;
import org.uddi4j.response.TModelDetail;
import org.uddi4j.transport.TransportException;

/**
 * Proxy which connects via uddi4j.
 */
class Uddi4jProxy implements UddiProxy {
    /**
     * Null until init succeeds, so either query method called before then throws
     * NullPointerException.
     */
    private UDDIProxy proxy;

    /**
     * @see com.alvilin.client.ae.forms.soapconnector.wizard.UddiProxy#init(java.lang.String)
     */
    public void init(String inquiryURL) throws UDDIException {
        try {
            URL url = new URL(inquiryURL);

            // Exact and case-sensitive host match; local registries are always reached directly,
            // without any HTTP proxy.
            if (url.getHost().equals("localhost")
                    || url.getHost().equals("127.0.0.1")) {
                proxy = new UDDIProxy();
            } else {
                String proxyHost = System.getProperty("proxyHost");
                String proxyPort = System.getProperty("proxyPort");

                // Both proxyHost and proxyPort must be set; if either is missing, the client
                // connects directly.
                if (proxyHost == null || proxyPort == null) {
                    proxy = new UDDIProxy();
                } else {
                    Properties props = new Properties();
                    props.put("http.proxyHost", proxyHost);
                    props.put("http.proxyPort", proxyPort);
                    proxy = new UDDIProxy(props);
                }
            }
            proxy.setInquiryURL(inquiryURL);
        } catch (MalformedURLException ex) {
            // A URL without a scheme, such as "registry/inquiry", fails here before a client is
            // built, so the proxy field keeps its old value.
            UDDIException newEx = new UDDIException();
            newEx.initCause(ex);
            throw newEx;
        }
    }

    /**
     * @see com.alvilin.client.ae.forms.soapconnector.wizard.UddiProxy#findServices(java.lang.String)
     */
    public ServiceList findServices(String servicesQuery) throws UDDIException {
        try {
            Vector<Name> names = new Vector<Name>();
            // An empty query becomes the "%" wildcard, so a blank search lists all services.
            names.add(new Name(servicesQuery.equals("") ? "%"
                    : servicesQuery));
            // Passes only the name criterion; the category bag, tModel bag and find qualifiers are
            // null, and maxRows is 0.
            return proxy.find_service("", names, null, null,
                    null, 0);
        } catch (TransportException ex) {
            UDDIException newEx = new UDDIException();
            newEx.initCause(ex);
            throw newEx;
        }
    }

    /**
     * @see com.alvilin.client.ae.forms.soapconnector.wizard.UddiProxy#getServiceDetails(java.lang.String)
     */
    public ServiceDetails getServiceDetails(String serviceName)
            throws UDDIException {
        try {
            // Created up front so that a name with no match still returns an object that carries
            // the name.
            ServiceDetails serviceDetails = new ServiceDetails(serviceName);
            ServiceList serviceList = findServices(serviceName);
            ServiceInfos serviceInfos = serviceList.getServiceInfos();
            // With no match, the object is returned holding only the name.
            if (serviceInfos.size() < 1) {
                return serviceDetails;
            }

            // With several matches, only the first one the registry returns is used; its key
            // drives a second call for the full record.
            ServiceInfo serviceInfo = serviceInfos.get(0);
            serviceDetails.setServiceKey(serviceInfo.getServiceKey());

            ServiceDetail serviceDetail = proxy.get_serviceDetail(serviceInfo
                    .getServiceKey());
            // An empty business service vector leaves the descriptions and the WSDL URL unset.
            if (serviceDetail.getBusinessServiceVector().size() > 0) {
                BusinessService businessService = (BusinessService) (serviceDetail
                        .getBusinessServiceVector().get(0));

                // Get service descriptions
                Vector descVect = businessService.getDescriptionVector();
                // One text per Description in registry order; an empty vector gives an empty
                // array, which ServiceDetailsPage replaces with its default.
                String[] descriptions = new String[descVect.size()];
                for (int i = 0; i < descriptions.length; i++) {
                    descriptions[i] = ((Description) (descVect.get(i))).getText();
                }
                serviceDetails.setDescriptions(descriptions);

                // Get WSDL URL
                Vector bindingVect = businessService.getBindingTemplates()
                        .getBindingTemplateVector();
                // Only the first binding template and its first tModel instance info are
                // inspected.
                if (bindingVect.size() > 0) {
                    BindingTemplate bindingTemplate = (BindingTemplate) (bindingVect
                            .get(0));
                    TModelInstanceDetails tmid = bindingTemplate
                            .getTModelInstanceDetails();
                    if (tmid != null) {
                        Vector tiiv = tmid.getTModelInstanceInfoVector();
                        if (tiiv.size() > 0) {
                            TModelInstanceInfo tmii = (TModelInstanceInfo) tiiv
                                    .get(0);
                            InstanceDetails instanceDetails = tmii
                                    .getInstanceDetails();
                            // The WSDL URL comes from the instance details' overview doc when
                            // instance details exist. The tModel lookup below is tried only when
                            // they are absent, not when the overview doc alone is null.
                            if (instanceDetails != null) {
                                OverviewDoc wsdlDefOverviewDoc = instanceDetails
                                        .getOverviewDoc();
                                if (wsdlDefOverviewDoc != null) {
                                    serviceDetails
                                            .setWsdlURL(wsdlDefOverviewDoc
                                                    .getOverviewURLString());
                                }
                            } else {
                                String tmk = tmii.getTModelKey();
                                if (tmk != null) {
                                    // Costs one more registry round trip; each null or empty step
                                    // on the way leaves the WSDL URL unset.
                                    TModelDetail tmInfo = proxy
                                            .get_tModelDetail(tmk);
                                    if (tmInfo != null) {
                                        Vector tModelVect = tmInfo
                                                .getTModelVector();
                                        if (tModelVect != null
                                                && tModelVect.size() > 0) {
                                            TModel tModel = (TModel) tModelVect
                                                    .get(0);
                                            OverviewDoc wsdlDefOverviewDoc = tModel
                                                    .getOverviewDoc();
                                            if (wsdlDefOverviewDoc != null) {
                                                serviceDetails
                                                        .setWsdlURL(wsdlDefOverviewDoc
                                                                .getOverviewURLString());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Any field not found keeps the value given by the ServiceDetails constructor.
            return serviceDetails;
        } catch (TransportException ex) {
            // Network failures from either registry call are rewrapped here with the
            // TransportException as cause.
            UDDIException newEx = new UDDIException();
            newEx.initCause(ex);
            throw newEx;
        }
    }
}
