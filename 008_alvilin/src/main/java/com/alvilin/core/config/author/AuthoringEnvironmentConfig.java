/*
 * Holds the authoring environment's part of TWConfiguration as a plain serializable bean, so the
 * whole configuration can be sent from the server to the process that asks for it. Every property
 * is a field with a getter and setter that store and return the value as given, with no check or
 * copy; a property never set reads as null, false or 0. Nested settings (event streams, MIME
 * types, formatting templates) are further serializable beans, and each must stay serializable, or
 * serializing the configuration throws.
 */
package com.alvilin.core.config.author;

import java.io.Serializable;

/**
 * Settings of the authoring environment (the designer), handed out by the server: the URL prefixes
 * of the server's web applications, the repository ping timing (0 means the built-in default), the
 * event stream managers and the choice lists. enabledSku lists the licensed optional features.
 */
public class AuthoringEnvironmentConfig implements Serializable {

    /**
     * Java serialization compares this value on both ends; keep it unchanged while the fields stay
     * compatible, so a copy serialized by the server still reads in the client.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Prefixes are stored exactly as configured, so a caller that builds a URL from one gets no
     * slash added or removed here.
     */
    private String imagesPrefix;
    private String repositoryPrefix;
    private String webapiPrefix;
    private String servletPrefix;
    private String portalPrefix;
    private boolean usePortalForPreview;
    private String processHelpWikiUrlView;
    private String processHelpWikiUrlEdit;
    /** milliseconds between pings of the repository server */
    private int repositoryPingDelay;
    /** milliseconds after which a ping counts as slow */
    private int repositorySlowPingTime;
    /** milliseconds after which a ping counts as failed */
    private int repositoryBrokenPingTime;
    /** milliseconds to wait for the server at shutdown */
    private int repositoryMaxWaitDuringShutdown;
    /**
     * Null until set; when set but the configuration gives no wait, that object's own default of
     * 2000 milliseconds applies.
     */
    private EventStreamManagerConfig libraryEventStreamManager;
    private EventStreamManagerConfig userActivityEventStreamManager;
    /**
     * Wrappers that hold the choice arrays; each is null until set, and so is the array inside it.
     */
    private MimeTypesConfig mimeTypes;
    private FormattingTemplatesConfig formattingTemplates;
    /**
     * Names of licensed optional features; null stands for an unset list.
     */
    private String[] enabledSku;

    public String getImagesPrefix() {
        return imagesPrefix;
    }

    public void setImagesPrefix(String imagesPrefix) {
        this.imagesPrefix = imagesPrefix;
    }

    public String getRepositoryPrefix() {
        return repositoryPrefix;
    }

    public void setRepositoryPrefix(String repositoryPrefix) {
        this.repositoryPrefix = repositoryPrefix;
    }

    public String getWebapiPrefix() {
        return webapiPrefix;
    }

    public void setWebapiPrefix(String webapiPrefix) {
        this.webapiPrefix = webapiPrefix;
    }

    public String getServletPrefix() {
        return servletPrefix;
    }

    public void setServletPrefix(String servletPrefix) {
        this.servletPrefix = servletPrefix;
    }

    public String getPortalPrefix() {
        return portalPrefix;
    }

    public void setPortalPrefix(String portalPrefix) {
        this.portalPrefix = portalPrefix;
    }

    public boolean isUsePortalForPreview() {
        return usePortalForPreview;
    }

    public void setUsePortalForPreview(boolean usePortalForPreview) {
        this.usePortalForPreview = usePortalForPreview;
    }

    public String getProcessHelpWikiUrlView() {
        return processHelpWikiUrlView;
    }

    public void setProcessHelpWikiUrlView(String processHelpWikiUrlView) {
        this.processHelpWikiUrlView = processHelpWikiUrlView;
    }

    public String getProcessHelpWikiUrlEdit() {
        return processHelpWikiUrlEdit;
    }

    public void setProcessHelpWikiUrlEdit(String processHelpWikiUrlEdit) {
        this.processHelpWikiUrlEdit = processHelpWikiUrlEdit;
    }

    /**
     * Returns 0 when the setting was never given, which the class comment treats as the built-in
     * default.
     */
    public int getRepositoryPingDelay() {
        return repositoryPingDelay;
    }

    public void setRepositoryPingDelay(int repositoryPingDelay) {
        this.repositoryPingDelay = repositoryPingDelay;
    }

    public int getRepositorySlowPingTime() {
        return repositorySlowPingTime;
    }

    public void setRepositorySlowPingTime(int repositorySlowPingTime) {
        this.repositorySlowPingTime = repositorySlowPingTime;
    }

    public int getRepositoryBrokenPingTime() {
        return repositoryBrokenPingTime;
    }

    public void setRepositoryBrokenPingTime(int repositoryBrokenPingTime) {
        this.repositoryBrokenPingTime = repositoryBrokenPingTime;
    }

    public int getRepositoryMaxWaitDuringShutdown() {
        return repositoryMaxWaitDuringShutdown;
    }

    public void setRepositoryMaxWaitDuringShutdown(int repositoryMaxWaitDuringShutdown) {
        this.repositoryMaxWaitDuringShutdown = repositoryMaxWaitDuringShutdown;
    }

    public EventStreamManagerConfig getLibraryEventStreamManager() {
        return libraryEventStreamManager;
    }

    public void setLibraryEventStreamManager(EventStreamManagerConfig libraryEventStreamManager) {
        this.libraryEventStreamManager = libraryEventStreamManager;
    }

    public EventStreamManagerConfig getUserActivityEventStreamManager() {
        return userActivityEventStreamManager;
    }

    public void setUserActivityEventStreamManager(EventStreamManagerConfig userActivityEventStreamManager) {
        this.userActivityEventStreamManager = userActivityEventStreamManager;
    }

    public MimeTypesConfig getMimeTypes() {
        return mimeTypes;
    }

    public void setMimeTypes(MimeTypesConfig mimeTypes) {
        this.mimeTypes = mimeTypes;
    }

    public FormattingTemplatesConfig getFormattingTemplates() {
        return formattingTemplates;
    }

    public void setFormattingTemplates(FormattingTemplatesConfig formattingTemplates) {
        this.formattingTemplates = formattingTemplates;
    }

    /**
     * Hands back the stored array itself, not a copy, so changes to its elements show in this
     * configuration.
     */
    public String[] getEnabledSku() {
        return enabledSku;
    }

    public void setEnabledSku(String[] enabledSku) {
        this.enabledSku = enabledSku;
    }
}
