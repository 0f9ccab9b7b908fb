package com.alvilin.core.config.common;

import java.io.Serializable;

/**
 * Settings of the published web services: the base URL and namespace of their WSDL, the URL
 * extension, per-service overrides, and whether WSDL is cached the old way.
 */
public class WebServicesCommonConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String baseUrl;
    private String extention;
    private String baseNamespace;
    /**
     * False unless configured, so the older WSDL caching is off by default.
     */
    private boolean usePre856WsdlCache;
    /**
     * Per-service overrides, null when none are configured. They are read through the finder
     * below.
     */
    private WebServicesOverrideDefaultsConfig[] overrideDefaults;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getExtention() {
        return extention;
    }

    public void setExtention(String extention) {
        this.extention = extention;
    }

    public String getBaseNamespace() {
        return baseNamespace;
    }

    public void setBaseNamespace(String baseNamespace) {
        this.baseNamespace = baseNamespace;
    }

    public boolean isUsePre856WsdlCache() {
        return usePre856WsdlCache;
    }

    public void setUsePre856WsdlCache(boolean usePre856WsdlCache) {
        this.usePre856WsdlCache = usePre856WsdlCache;
    }

    public WebServicesOverrideDefaultsConfig[] getOverrideDefaults() {
        return overrideDefaults;
    }

    public void setOverrideDefaults(WebServicesOverrideDefaultsConfig[] overrideDefaults) {
        this.overrideDefaults = overrideDefaults;
    }

    /**
     * The overrides for the named web service, or null when it keeps the defaults.
     */
    public WebServicesOverrideDefaultsConfig findOverrideDefaultSettingsForWebService(String webService) {
        // A null array or a null service name gives null. Names match exactly and
        // case-sensitively, and the first override listed for a service wins.
        if (overrideDefaults != null && webService != null) {
            for (WebServicesOverrideDefaultsConfig o : overrideDefaults) {
                // Calling equals on the argument means overrides with a null web service name
                // never match.
                if (webService.equals(o.getWebService())) {
                    return o;
                }
            }
        }
        return null;
    }
}
