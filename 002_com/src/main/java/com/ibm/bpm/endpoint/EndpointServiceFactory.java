package com.ibm.bpm.endpoint;

/**
 * Gives the endpoint URLs configured for the server's web applications. An endpoint is configured
 * as the system property "bpm.endpoint.&lt;web application&gt;.&lt;scenario&gt;", for example
 * "bpm.endpoint.kcci.war.PUBLIC_KC".
 */
public class EndpointServiceFactory {

    public static final String PROPERTY_PREFIX = "bpm.endpoint.";

    private static final EndpointServiceFactory instance = new EndpointServiceFactory();

    private EndpointServiceFactory() {
    }

    public static EndpointServiceFactory getInstance() {
        return instance;
    }

    /**
     * Returns the URL configured for the web application in the specific scenario, else in the
     * default scenario, without a trailing slash; an empty string when neither is configured.
     */
    public String getEndpointUrl(EndpointServiceScenario specificScenario, EndpointServiceScenario defaultScenario, String webAppName) {
        String url = null;
        if (specificScenario != null) {
            url = System.getProperty(PROPERTY_PREFIX + webAppName + "." + specificScenario.name());
        }
        // A blank specific value counts as unset, so the default scenario is asked.
        if ((url == null || url.trim().length() == 0) && defaultScenario != null) {
            url = System.getProperty(PROPERTY_PREFIX + webAppName + "." + defaultScenario.name());
        }
        // A blank default value is not caught here. After trimming it is returned as "".
        if (url == null) {
            return "";
        }
        url = url.trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}
