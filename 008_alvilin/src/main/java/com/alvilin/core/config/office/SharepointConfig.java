/*
 * Serializable bean of defaults for the site integration. It holds arrays of server connections
 * and site templates, two boolean switches, and the names, templates and description of the parent
 * and workspace sites. Each accessor reads or writes one field directly, with no checks or
 * copying, so the getters return the stored arrays themselves. Booleans start false, and strings
 * and arrays start null, until set.
 */
package com.alvilin.core.config.office;

import java.io.Serializable;

/**
 * Defaults of the SharePoint integration of new process diagrams: the connections, the site
 * templates and the default sites.
 */
public class SharepointConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Several connections may be listed. Each ConnectionConfig carries its own default flag, and
     * nothing here checks how many of them are set.
     */
    private ConnectionConfig[] connectionConfig;
    /**
     * Templates are listed by name and title; see SiteTemplateConfig.
     */
    private SiteTemplateConfig[] siteTemplate;
    private boolean defaultSharepointIntegrationEnabled;
    /**
     * Stored independently of defaultParentSiteName and defaultParentSiteTemplate; setting this
     * flag does not clear them.
     */
    private boolean defaultParentSiteDisabled;
    private String defaultParentSiteName;
    /**
     * A plain string; nothing here checks it against the names in the siteTemplate array.
     */
    private String defaultParentSiteTemplate;
    /**
     * The workspace template is likewise an unchecked string that may name none of the listed
     * templates.
     */
    private String defaultWorkspaceSiteTemplate;
    private String defaultWorkspaceSiteName;
    private String defaultWorkspaceSiteDescription;

    public ConnectionConfig[] getConnectionConfig() {
        return connectionConfig;
    }

    public void setConnectionConfig(ConnectionConfig[] connectionConfig) {
        this.connectionConfig = connectionConfig;
    }

    public SiteTemplateConfig[] getSiteTemplate() {
        return siteTemplate;
    }

    public void setSiteTemplate(SiteTemplateConfig[] siteTemplate) {
        this.siteTemplate = siteTemplate;
    }

    public boolean isDefaultSharepointIntegrationEnabled() {
        return defaultSharepointIntegrationEnabled;
    }

    public void setDefaultSharepointIntegrationEnabled(boolean defaultSharepointIntegrationEnabled) {
        this.defaultSharepointIntegrationEnabled = defaultSharepointIntegrationEnabled;
    }

    public boolean isDefaultParentSiteDisabled() {
        return defaultParentSiteDisabled;
    }

    public void setDefaultParentSiteDisabled(boolean defaultParentSiteDisabled) {
        this.defaultParentSiteDisabled = defaultParentSiteDisabled;
    }

    public String getDefaultParentSiteName() {
        return defaultParentSiteName;
    }

    public void setDefaultParentSiteName(String defaultParentSiteName) {
        this.defaultParentSiteName = defaultParentSiteName;
    }

    public String getDefaultParentSiteTemplate() {
        return defaultParentSiteTemplate;
    }

    public void setDefaultParentSiteTemplate(String defaultParentSiteTemplate) {
        this.defaultParentSiteTemplate = defaultParentSiteTemplate;
    }

    public String getDefaultWorkspaceSiteTemplate() {
        return defaultWorkspaceSiteTemplate;
    }

    public void setDefaultWorkspaceSiteTemplate(String defaultWorkspaceSiteTemplate) {
        this.defaultWorkspaceSiteTemplate = defaultWorkspaceSiteTemplate;
    }

    public String getDefaultWorkspaceSiteName() {
        return defaultWorkspaceSiteName;
    }

    public void setDefaultWorkspaceSiteName(String defaultWorkspaceSiteName) {
        this.defaultWorkspaceSiteName = defaultWorkspaceSiteName;
    }

    public String getDefaultWorkspaceSiteDescription() {
        return defaultWorkspaceSiteDescription;
    }

    public void setDefaultWorkspaceSiteDescription(String defaultWorkspaceSiteDescription) {
        this.defaultWorkspaceSiteDescription = defaultWorkspaceSiteDescription;
    }
}
