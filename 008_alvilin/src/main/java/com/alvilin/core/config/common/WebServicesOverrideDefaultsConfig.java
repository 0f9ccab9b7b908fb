/*
 * Override entry for one web service.
 * WebServicesCommonConfig.findOverrideDefaultSettingsForWebService picks the first entry whose
 * webService equals the requested name exactly, case included.
 */
package com.alvilin.core.config.common;

import java.io.Serializable;

/**
 * Settings that replace the defaults for one published web service.
 */
public class WebServicesOverrideDefaultsConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Match key for that lookup; a null here never matches.
     */
    private String webService;
    private String schemaNamespace;

    public String getWebService() {
        return webService;
    }

    public void setWebService(String webService) {
        this.webService = webService;
    }

    public String getSchemaNamespace() {
        return schemaNamespace;
    }

    public void setSchemaNamespace(String schemaNamespace) {
        this.schemaNamespace = schemaNamespace;
    }
}
