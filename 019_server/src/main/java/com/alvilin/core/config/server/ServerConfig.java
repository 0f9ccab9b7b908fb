/*
 * Holds the server's settings as one mutable bean: nested configuration objects, feature flags,
 * sizes and intervals, and SQL or lock statement strings, each with a getter and setter. Most
 * accessors just read or write one field, and setters store the reference they are given without
 * copying it. The repository server credentials work differently. When an authentication alias is
 * set, the user and password getters fetch the credential through the shared static
 * WebSphereConfigHelper on every call and overwrite the stored field with it. The
 * password-encrypted checks then report false. The static helper and logger are set up once when
 * the class loads and are shared by all instances.
 */
package com.alvilin.core.config.server;

import com.ibm.ffdc.Manager;
import com.alvilin.core.config.WebSphereConfigHelper;
import com.alvilin.core.config.common.XmlCatalogManagerConfig;
import com.alvilin.core.config.server.dao.DeploymentPackageDaoConfig;
import com.alvilin.core.config.server.dao.GroupGroupMemberDaoConfig;
import com.alvilin.core.config.server.dao.TwAclEntryDaoConfig;
import com.alvilin.core.config.server.dao.UserGroupMemberDaoConfig;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.spi.security.PasswordCredential;

/**
 * No constructor is declared, so instances come from the implicit no-argument constructor. Each
 * field starts at its declared initializer or at the Java default: null for objects and arrays, 0
 * for numbers, false for booleans. Nothing is validated on set, so ranges and non-null values are
 * up to whoever fills the bean.
 */
public class ServerConfig {
   
    
    
    /**
     * Static initializers run in textual order, so this helper is obtained before the logger block
     * below runs. It is shared by every instance and is the only source for the
     * authentication-alias lookups in the repository server credential getters.
     */
    protected static WebSphereConfigHelper webSphereConfigHelper = WebSphereConfigHelper.getInstance();
    
    /**
     * Built from the class object rather than written as a literal, so it follows the class if it
     * is renamed or moved; it is handed to Manager.Ffdc.log when logger setup fails.
     */
    private static final String CLASS_NAME = com.alvilin.core.config.server.ServerConfig.class.getName();
    /**
     * Starts as null and is assigned only inside the static block; if that assignment throws,
     * logger keeps its null value for the life of the class.
     */
    protected static Logger logger = null;
    static {
        // java.util.logging's two-argument getLogger throws MissingResourceException when the
        // named bundle cannot be found, and IllegalArgumentException when the logger already
        // exists with a different bundle; the catch absorbs either one so class loading still
        // completes.
        try {
            logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
        } catch (Exception e) {
            // The failure goes to the FFDC manager with this class, its name and the probe string
            // "1", rather than being rethrown from the static initializer.
            Manager.Ffdc.log(e, com.alvilin.core.config.server.ServerConfig.class, CLASS_NAME, "1");
        }
    }
    
    /**
     * @return the snapshotBusinessDataAliasCacheSize
     */
    public int getSnapshotBusinessDataAliasCacheSize() {
      // Reads a field declared near the end of the class; with no setter call it returns its
      // initial value of 500.
      return snapshotBusinessDataAliasCacheSize;
    }

    /**
     * @param snapshotBusinessDataAliasCacheSize the snapshotBusinessDataAliasCacheSize to set
     */
    public void setSnapshotBusinessDataAliasCacheSize(int snapshotBusinessDataAliasCacheSize) {
      this.snapshotBusinessDataAliasCacheSize = snapshotBusinessDataAliasCacheSize;
    }

    /**
     * @return the executionContextBufferSize
     */
    public int getExecutionContextBufferSize() {
        // Returns 16384 unless setExecutionContextBufferSize has been called; no bound is checked,
        // so zero or negative values pass through unchanged.
        return executionContextBufferSize;
    }

    /**
     * @param executionContextBufferSize the executionContextBufferSize to set
     */
    public void setExecutionContextBufferSize(int executionContextBufferSize) {
        this.executionContextBufferSize = executionContextBufferSize;
    }

    /**
     * @return the instrumentationLogDir
     */
    public String getInstrumentationLogDir() {
        // Null until set, since the field has no initializer.
        return instrumentationLogDir;
    }

    /**
     * @param instrumentationLogDir the instrumentationLogDir to set
     */
    public void setInstrumentationLogDir( String instrumentationLogDir ) {
        this.instrumentationLogDir = instrumentationLogDir;
    }

    /**
     * @return the logInstrumentationOnStartup
     */
    public boolean getLogInstrumentationOnStartup() {
        // Uses the get prefix rather than is for a boolean; it returns false until set.
        return logInstrumentationOnStartup;
    }

    /**
     * @param logInstrumentationOnStartup the logInstrumentationOnStartup to set
     */
    public void setLogInstrumentationOnStartup( boolean logInstrumentationOnStartup ) {
        this.logInstrumentationOnStartup = logInstrumentationOnStartup;
    }

    /**
     * @return the export config
     */
    public ExportImportConfig getExportImport() {
        // Like the other nested configuration getters here, this one creates nothing lazily and
        // returns null until a setter has supplied an object.
        return exportImport;
    }

    /**
     * @param _exportImport the export config to set
     */
    public void setExportImport( ExportImportConfig _exportImport) {
        this.exportImport = _exportImport;
    }
    
    public DatabasesConfig getDatabases() {
        return databases;
    }

    /**
     * @param databases the databases to set
     */
    public void setDatabases(DatabasesConfig databases) {
        this.databases = databases;
    }

    /**
     * @return the executionLogger
     */
    public ExecutionLoggerConfig getExecutionLogger() {
        return executionLogger;
    }

    /**
     * @param executionLogger the executionLogger to set
     */
    public void setExecutionLogger(ExecutionLoggerConfig executionLogger) {
        this.executionLogger = executionLogger;
    }

    /**
     * @return the compressExecutionContext
     */
    public boolean isCompressExecutionContext() {
        // False by default, since the field has no initializer.
        return compressExecutionContext;
    }

    /**
     * @param compressExecutionContext the compressExecutionContext to set
     */
    public void setCompressExecutionContext(boolean compressExecutionContext) {
        this.compressExecutionContext = compressExecutionContext;
    }
    
    /**
     * @return the distributedEventsEnabled
     */
    public boolean isDistributedEventsEnabled() {
        // False until set; the value is only stored here.
        return distributedEventsEnabled;
    }

    /**
     * @param distributedEventsEnabled the distributedEventsEnabled to set
     */
    public void setDistributedEventsEnabled(boolean distributedEventsEnabled) {
        this.distributedEventsEnabled = distributedEventsEnabled;
    }
    
    /**
     * @return the componentTransactionTimeout
     */
    public int getComponentTransactionTimeout() {
        // Zero until set; no minimum is enforced.
        return componentTransactionTimeout;
    }

    /**
     * @param componentTransactionTimeout the componentTransactionTimeout to set
     */
    public void setComponentTransactionTimeout(int componentTransactionTimeout) {
        this.componentTransactionTimeout = componentTransactionTimeout;
    }
    
    /**
     * @return the replyHeader
     */
    public String getReplyHeader() {
        return replyHeader;
    }

    /**
     * @param replyHeader the replyHeader to set
     */
    public void setReplyHeader(String replyHeader) {
        this.replyHeader = replyHeader;
    }

    public String getForwardHeader() {
        return forwardHeader;
    }

    public void setForwardHeader(String forwardHeader) {
        this.forwardHeader = forwardHeader;
    }

    /**
     * @return the transformations
     */
    public TransformationsConfig getTransformations() {
        // The accessor pair is named after transformations but is backed by the field
        // transformationsConfig, so a property name and the field name differ here.
        return transformationsConfig;
    }

    /**
     * @param transformationsConfig the transformations to set
     */
    public void setTransformations(TransformationsConfig transformationsConfig) {
        this.transformationsConfig = transformationsConfig;
    }

    /**
     * @return the cache
     */
    public CacheConfig getCache() {
        return cache;
    }

    /**
     * @param cache the cache to set
     */
    public void setCache(CacheConfig cache) {
        this.cache = cache;
    }

    /**
     * @return the jsFunctionLibrary
     */
    public String getJsFunctionLibrary() {
        return jsFunctionLibrary;
    }

    /**
     * @param jsFunctionLibrary the jsFunctionLibrary to set
     */
    public void setJsFunctionLibrary(String jsFunctionLibrary) {
        this.jsFunctionLibrary = jsFunctionLibrary;
    }

    /**
     * @return the webservices
     */
    public WebServicesServerConfig getWebservices() {
        return webservices;
    }

    /**
     * @param webservices the webservices to set
     */
    public void setWebservices(WebServicesServerConfig webservices) {
        this.webservices = webservices;
    }

    /**
     * @return the exceptionRewriter
     */
    public ExceptionRewriterConfig getExceptionRewriter() {
        return exceptionRewriter;
    }

    /**
     * @param exceptionRewriter the exceptionRewriter to set
     */
    public void setExceptionRewriter(ExceptionRewriterConfig exceptionRewriter) {
        this.exceptionRewriter = exceptionRewriter;
    }

    /**
     * @return the attributeDefaults
     */
    public AttributeDefaultsConfig getAttributeDefaults() {
        return attributeDefaults;
    }

    /**
     * @param attributeDefaults the attributeDefaults to set
     */
    public void setAttributeDefaults(AttributeDefaultsConfig attributeDefaults) {
        this.attributeDefaults = attributeDefaults;
    }

    /**
     * @return the debug
     */
    public DebugConfig getDebug() {
        return debug;
    }

    /**
     * @param debug the debug to set
     */
    public void setDebug(DebugConfig debug) {
        this.debug = debug;
    }

    /**
     * @return the showXmlMetaData
     */
    public ShowXMLMetaDataConfig getShowXmlMetaData() {
        return showXmlMetaData;
    }
    
    /**
     * @param showXmlMetaData the showXmlMetaData to set
     */
    public void setShowXmlMetaData(ShowXMLMetaDataConfig showXmlMetaData) {
        this.showXmlMetaData = showXmlMetaData;
    }
            
    /**
     * @return the webImages
     */
    public WebImagesConfig getWebImages() {
        return webImages;
    }
    
    /**
     * @param webImages the webImages to set
     */
    public void setWebImages(WebImagesConfig webImages) {
        this.webImages = webImages;
    }
    
    /**
     * @return the eventManagerMonitor
     */
    public EventManagerMonitorConfig getEventManagerMonitor() {
        return eventManagerMonitor;
    }
    
    /**
     * @param eventManagerMonitor the eventManagerMonitor to set
     */
    public void setEventManagerMonitor(EventManagerMonitorConfig eventManagerMonitor) {
        this.eventManagerMonitor = eventManagerMonitor;
    }

    /**
     * @return the security
     */
    public SecurityConfig getSecurity() {
        return security;
    }

    /**
     * @param security the security to set
     */
    public void setSecurity(SecurityConfig security) {
        this.security = security;
    }

    /**
     * @return the peristentObjects
     */
    public PersistentObjectsConfig getPeristentObjects() {
        // The accessor keeps the field's spelling, peristentObjects, so callers must use that
        // exact name.
        return peristentObjects;
    }

    /**
     * @param peristentObjects the peristentObjects to set
     */
    public void setPeristentObjects(PersistentObjectsConfig peristentObjects) {
        this.peristentObjects = peristentObjects;
    }
       
    /**
     * @return the repository
     */
    public RepositoryConfig getRepository() {
        return repository;
    }
    
    /**
     * @param repository the repository to set
     */
    public void setRepository(RepositoryConfig repository) {
        this.repository = repository;
    }
    
    /**
     * @return the sqlWhere
     */
    public SQLWhereConfig getSqlWhere() {
        return sqlWhere;
    }

    /**
     * @param sqlWhere the sqlWhere configuration to set
     */
    public void setSqlWhere(SQLWhereConfig sqlWhere) {
        this.sqlWhere = sqlWhere;
    }

    /**
     * @return the executionContext
     */
    public ExecutionContextConfig getExecutionContext() {
        return executionContext;
    }

    /**
     * @param executionContext the executionContext to set
     */
    public void setExecutionContext(ExecutionContextConfig executionContext) {
        this.executionContext = executionContext;
    }

    /**
     * @return the log watcher
     */
    public LogWatcherConfig getLogWatcher() {
        return logWatcher;
    }

    /**
     * @param logWatcher the logWatcher to set
     */
    public void setLogWatcher(LogWatcherConfig logWatcher) {
        this.logWatcher = logWatcher;
    }

    /**
     * @return the accelerator
     */
    public AcceleratorConfig getAccelerator() {
        return accelerator;
    }

    /**
     * @param accelerator the accelerator to set
     */
    public void setAccelerator(AcceleratorConfig accelerator) {
        this.accelerator = accelerator;
    }

    /**
     * @return the limits
     */
    public LimitsConfig getLimits() {
        return limits;
    }

    /**
     * @param limits the limits to set
     */
    public void setLimits(LimitsConfig limits) {
        this.limits = limits;
    }

    /**
     * @return the email
     */
    public EmailConfig getEmail() {
        return email;
    }

    /**
     * @param email the email to set
     */
    public void setEmail(EmailConfig email) {
        this.email = email;
    }

    /**
     * @return the PersistenceServiceConfig
     */
    public PersistenceServiceConfig getPersistenceService() {
        return persistenceService;
    }

    /**
     * @param persistenceService the persistenceService to set
     */
    public void setPersistenceService(PersistenceServiceConfig persistenceService) {
        this.persistenceService = persistenceService;
    }
    
    /**
     * @return the templateMapping
     */
    public TemplateMapping getTemplateMapping() {
        return templateMapping;
    }

    /**
     * @param templateMapping the templateMapping to set
     */
    public void setTemplateMapping(TemplateMapping templateMapping) {
        this.templateMapping = templateMapping;
    }

    /**
     * @return the classDatabaseType
     */
    public ClassDatabaseTypeConfig[] getClassDatabaseType() {
        // Returns the stored array itself, so a caller that changes an element changes this
        // configuration too; null until set.
        return classDatabaseType;
    }

    /**
     * @param classDatabaseType the classDatabaseType to set
     */
    public void setClassDatabaseType(ClassDatabaseTypeConfig[] classDatabaseType) {
        // Keeps the caller's array reference without copying it; later edits to that array show up
        // here.
        this.classDatabaseType = classDatabaseType;
    }

    /**
     * @return the ignoreCalendarConflict
     */
    public boolean getIgnoreCalendarConflict() {
        // Uses the get prefix for a boolean; false until set.
        return ignoreCalendarConflict;
    }

    /**
     * @param ignoreCalendarConflict the ignoreCalendarConflict to set
     */
    public void setIgnoreCalendarConflict(boolean ignoreCalendarConflict) {
        this.ignoreCalendarConflict = ignoreCalendarConflict;
    }

    /**
     * @return the js mappings configuration.
     */
    public JSMappingsConfig getJsMappings() {
        return jsMappings;
    }

    /**
     * @param jsMappings the js mapping configuration to set.
     */
    public void setJsMappings(JSMappingsConfig jsMappings) {
        this.jsMappings = jsMappings;
    }

    /**
     * @return the BeanSerializationEngineConfig
     */
    public BeanSerializationEngineConfig getBeanSerializationEngine() {
        return beanSerializationEngine;
    }

    /**
     * @param beanSerializationEngine the BeanSerializationEngineConfig to set
     */
    public void setBeanSerializationEngine(BeanSerializationEngineConfig beanSerializationEngine) {
        this.beanSerializationEngine = beanSerializationEngine;
    }    
    
    public String getIncludeFileDefaultLocation() {
        return includeFileDefaultLocation;
    }

    public void setIncludeFileDefaultLocation(String includeFileDefaultLocation) {
        this.includeFileDefaultLocation = includeFileDefaultLocation;
    }

    public PerformanceDataSQLConfig getPerformanceDataSql() {
        return performanceDataSql;
    }

    public void setPerformanceDataSql(PerformanceDataSQLConfig performanceDataSql) {
        this.performanceDataSql = performanceDataSql;
    }

    public BPDEngineConfig getBpdEngine() {
        return bpdEngine;
    }

    public void setBpdEngine(BPDEngineConfig bpdEngine) {
        this.bpdEngine = bpdEngine;
    }

    public SLAProcessingConfig getSlaProcessing() {
        return slaProcessing;
    }

    public void setSlaProcessing(SLAProcessingConfig slaProcessing) {
        this.slaProcessing = slaProcessing;
    }

    /**
     * Zero until set; no limit is applied here.
     */
    public int getMaxRequestContentLength() {
        return maxRequestContentLength;
    }

    public void setMaxRequestContentLength(int maxRequestContentLength) {
        this.maxRequestContentLength = maxRequestContentLength;
    }

    public boolean isUseOldXmlFormat() {
        return useOldXmlFormat;
    }

    public void setUseOldXmlFormat(boolean useOldXmlFormat) {
        this.useOldXmlFormat = useOldXmlFormat;
    }

    public ProcessServerAnalysisConfig getProcessServerAnalysis() {
        return processServerAnalysis;
    }

    public void setProcessServerAnalysis(ProcessServerAnalysisConfig processServerAnalysis) {
        this.processServerAnalysis = processServerAnalysis;
    }

    /**
     * Returns the same field as isEnablePortalDropdown, so both getters give the same answer; it
     * starts true.
     */
    public boolean getEnablePortalDropdown() {
        return enablePortalDropdown;
    }
    
    /**
     * Both boolean getter forms exist for this one field; setEnablePortalDropdown changes what
     * both return.
     */
    public boolean isEnablePortalDropdown() {
        return enablePortalDropdown;
    }

    public void setEnablePortalDropdown(boolean enablePortalDropdown) {
        this.enablePortalDropdown = enablePortalDropdown;
    }

    /**
     * Starts false because of its explicit initializer.
     */
    public boolean isShowAutologinLink() {
        return showAutologinLink;
    }

    public void setShowAutologinLink(boolean showAutologinLink) {
        this.showAutologinLink = showAutologinLink;
    }

    public PortalConfig getPortal() {
        return portal;
    }

    public void setPortal(PortalConfig portal) {
        this.portal = portal;
    }

    public String getTableLock() {
        return tableLock;
    }

    public void setTableLock(String tableLock) {
        this.tableLock = tableLock;
    }

    /**
     * @return the dbProcessIdSql query
     */
    public String getDbProcessIdSql() {
        return dbProcessIdSql;
    }

    /**
     * @param dbProcessIdSql the DB get process ID sql to set
     */
    public void setDbProcessIdSql(String dbProcessIdSql) {
        this.dbProcessIdSql = dbProcessIdSql;
    }

    /**
     * Starts true, so it stays enabled unless it is set to false.
     */
    public boolean isMaintainUcaLastRunTime() {
        return maintainUcaLastRunTime;
    }

    public void setMaintainUcaLastRunTime(boolean maintainUcaLastRunTime) {
        this.maintainUcaLastRunTime = maintainUcaLastRunTime;
    }
    
    /**
     * Starts true, like the other table-lock and UCA flags around it.
     */
    public boolean isCreateSentTasks() {
        return createSentTasks;
    }

    public void setCreateSentTasks(boolean createSentTasks) {
        this.createSentTasks = createSentTasks;
    }

    /**
     * True by default.
     */
    public boolean isLockEventManagerTables() {
        return lockEventManagerTables;
    }
    
    public void setLockEventManagerTables(boolean lockEventManagerTables) {
        this.lockEventManagerTables = lockEventManagerTables;
    }

    /**
     * True by default.
     */
    public boolean isLockTablesForInvokeUca() {
        return lockTablesForInvokeUca;
    }

    public void setLockTablesForInvokeUca(boolean lockTablesForInvokeUca) {
        this.lockTablesForInvokeUca = lockTablesForInvokeUca;
    }
    
    /**
     * Starts false; categoryCacheRefreshInterval below is a separate stored value with its own
     * default.
     */
    public boolean isCacheTaskCategories() {
        return cacheTaskCategories;
    }

    public void setCacheTaskCategories(boolean cacheTaskCategories) {
        this.cacheTaskCategories = cacheTaskCategories;
    }
    
    /**
     * Returns 300 unless changed; the unit is not fixed by this class.
     */
    public int getCategoryCacheRefreshInterval() {
        return categoryCacheRefreshInterval;
    }

    public void setCategoryCacheRefreshInterval(int categoryCacheRefreshInterval) {
        this.categoryCacheRefreshInterval = categoryCacheRefreshInterval;
    }
    
    /**
     * Returns 10 unless changed.
     */
    public int getClassloaderCacheSize() {
        return classloaderCacheSize;
    }
    
    public void setClassloaderCacheSize(int classloaderCacheSize) {
        this.classloaderCacheSize = classloaderCacheSize;
    }

    /**
     * @return the classloaderResourceMapSize
     */
    public int getClassloaderResourceMapSize() {
        // Returns 1024 unless changed.
        return classloaderResourceMapSize;
    }

    /**
     * @param classloaderResourceMapSize the classloaderResourceMapSize to set
     */
    public void setClassloaderResourceMapSize(int classloaderResourceMapSize) {
        this.classloaderResourceMapSize = classloaderResourceMapSize;
    }

    /**
     * Starts false.
     */
    public boolean isSkipTaskCounts() {
        return skipTaskCounts;
    }

    public void setSkipTaskCounts(boolean skipTaskCounts) {
        this.skipTaskCounts = skipTaskCounts;
    }
    
    /**
     * Returns 300 unless changed.
     */
    public int getAllClassesRefreshInterval() {
        return allClassesRefreshInterval;
    }
    
    public void setAllClassesRefreshInterval(int allClassesRefreshInterval ) {
        this.allClassesRefreshInterval = allClassesRefreshInterval;
    }
    
    /**
     * A long, unlike the int intervals above; returns 120000 unless changed.
     */
    public long getClientAssumedDeadInterval() {
        return clientAssumedDeadInterval;
    }

    public void setClientAssumedDeadInterval( long clientAssumedDeadInterval ) {
        this.clientAssumedDeadInterval = clientAssumedDeadInterval;
    }
    
    /**
     * @return the DocumentApi config
     */
    public DocumentApiConfig getDocumentApiConfig(){
        // The getter and setter names differ (getDocumentApiConfig and setDocumentApi), so
        // name-based bean pairing sees them as two separate properties; the field itself is
        // documentAPI.
        return documentAPI;
    }

    /**
     * @param _documentAPI the DocumentApi config to set
     */
    public void setDocumentApi(DocumentApiConfig _documentAPI){
        this.documentAPI = _documentAPI;
    }

    /**
     * @return the BpdDocumentApi config
     */
    public BpdDocumentApiConfig getBpdDocumentApiConfig(){
        // The same naming split applies here: getBpdDocumentApiConfig pairs with setBpdDocumentApi
        // over the single field bpdDocumentAPIConfig.
        return bpdDocumentAPIConfig;
    }

    /**
     * @param _bpdDocumentAPIConfig the BpdDocumentApi config to set
     */
    public void setBpdDocumentApi(BpdDocumentApiConfig _bpdDocumentAPIConfig){
        this.bpdDocumentAPIConfig = _bpdDocumentAPIConfig;
    }
    
    public InstrumentationsConfig getInstrumentations() {
        return instrumentations;
    }

    public void setInstrumentations( InstrumentationsConfig instrumentations ) {
        this.instrumentations = instrumentations;
    }
    
    public String getReloadableJarLocation() {
        return this.reloadableJarLocation;
    }
    
    public void setReloadableJarLocation( String reloadableJarLocation ) {
        this.reloadableJarLocation = reloadableJarLocation;
    }
    
    /**
     * Starts false.
     */
    public boolean isReloadableJarLocationLoadOnlyOnce() {
        return this.reloadableJarLocationLoadOnlyOnce;
    }
    
    public void setReloadableJarLocationLoadOnlyOnce( boolean reloadableJarLocationLoadOnlyOnce ) {
        this.reloadableJarLocationLoadOnlyOnce = reloadableJarLocationLoadOnlyOnce;
    }
    
    public String getJmxEnvironment() {
        return jmxEnvironment;
    }

    public void setJmxEnvironment(String jmxEnvironment) {
        this.jmxEnvironment = jmxEnvironment;
    }

    public String getJndiUrl() {
        return jndiUrl;
    }

    public void setJndiUrl(String jndiUrl) {
        this.jndiUrl = jndiUrl;
    }

    public WebserviceSecurityConfig getWebserviceSecurity() {
        return webserviceSecurity;
    }

    public void setWebserviceSecurity(WebserviceSecurityConfig webserviceSecurity) {
        this.webserviceSecurity = webserviceSecurity;
    }
    
    /**
     * Starts false.
     */
    public boolean isUseStringBufferForCoachV1() {
        return useStringBufferForCoachV1;
    }
    
    /**
     * The parameter is named b, but it sets useStringBufferForCoachV1.
     */
    public void setUseStringBufferForCoachV1(boolean b) {
        this.useStringBufferForCoachV1 = b;
    }
    
    public DynamicGroupConfig getDynamicGroup(){
    	return dynamicGroup;
    }
    public void setDynamicGroup(DynamicGroupConfig dynamicGroup){
    	this.dynamicGroup = dynamicGroup;
    }
    
    /**
     * Starts true, so it stays on unless set to false.
     */
    public boolean isEscapeUserInput() {
        return escapeUserInput;
    }

    public void setEscapeUserInput(boolean escapeUserInput) {
        this.escapeUserInput = escapeUserInput;
    }
    
    /**
     * @return the webapi
     */
    public WebapiConfig getWebapi() {
        return webapi;
    }

    /**
     * @param webapi the webapi to set
     */
    public void setWebapi(WebapiConfig webapi) {
        this.webapi = webapi;
    }

    /**
     * @return the houseKeepingConfig
     */
    public HouseKeepingConfig getHouseKeepingConfig() {
        return houseKeepingConfig;
    }

    /**
     * @param houseKeepingConfig the houseKeepingConfig to set
     */
    public void setHouseKeepingConfig(HouseKeepingConfig houseKeepingConfig) {
        this.houseKeepingConfig = houseKeepingConfig;
    }

    /**
     * @return TaskAttachmentLinksSql TaskAttachmentLinksSql to be retrieved
     */
    public TaskAttachmentLinksSql getTaskAttachmentLinksSql() {
        return taskAttachmentLinksSql;
    }

    /**
     * Set the taskAttachmentLinksSql with the specified value
     */
    public void setTaskAttachmentLinksSql(TaskAttachmentLinksSql taskAttachmentLinksSql) {
        this.taskAttachmentLinksSql = taskAttachmentLinksSql;
    }

    /**
     * The result depends on repositoryServerUserAuthAlias. If the alias is null or empty, no
     * lookup happens and the stored user is returned. Otherwise the helper is asked on every call,
     * and the credential's user name replaces the stored field. For example, with alias null after
     * setRepositoryServerUser("a"), the result is "a". With a non-empty alias whose lookup
     * succeeds, the result is the credential's user name, and that name also replaces "a".
     */
    public String getRepositoryServerUser() {
        // Check if the Authentication alias is set
        if (repositoryServerUserAuthAlias != null && repositoryServerUserAuthAlias.length() > 0) {
            // Any exception from the lookup is caught, including a NullPointerException if
            // getAuthAlias returns null, so the getter never propagates an error.
            try {
                // Get the User from the authentication alias and overwrite the cached User
                PasswordCredential passwordCredential = webSphereConfigHelper.getAuthAlias(repositoryServerUserAuthAlias);
                // The setter is reused as the cache write, so the stored user stays whatever the
                // last successful lookup returned even if a later lookup fails.
                this.setRepositoryServerUser(passwordCredential.getUserName());
            } catch (Exception e) {
                // After this warning the method falls through and returns the previously stored
                // user, which may come from a setter call or an earlier successful lookup.
                logger.log(Level.WARNING, "Authentication Alias for Repository Server User missing.");
            }
        } 
        // Return the cached value
        return repositoryServerUser;
    }

    /**
     * When an alias is set, a value stored here lasts only until the next getRepositoryServerUser
     * call whose lookup succeeds, because that call overwrites it.
     */
    public void setRepositoryServerUser(String repositoryServerUser) {
        this.repositoryServerUser = repositoryServerUser;
    }
    
    /**
     * Does its own alias lookup, separate from getRepositoryServerUser, so reading both the user
     * and the password calls getAuthAlias twice; with no alias, the stored password is returned as
     * is.
     */
    public String getRepositoryServerPassword() {
        // Check if the Authentication alias is set
        if (repositoryServerUserAuthAlias != null && repositoryServerUserAuthAlias.length() > 0) {
            try {
                // Get the password from the authentication alias and overwrite the cached Password
                PasswordCredential passwordCredential = webSphereConfigHelper.getAuthAlias(repositoryServerUserAuthAlias);
                // PasswordCredential holds the password as a char array, and a new String is built
                // from it before it is stored in the field.
                this.setRepositoryServerPassword(new String(passwordCredential.getPassword()));
            } catch (Exception e) {
                // Logs the same warning text as the user getter, so the log does not say which of
                // the two reads failed.
                logger.log(Level.WARNING, "Authentication Alias for Repository Server User missing.");
            }
        } 
        // Return the cached value
        return repositoryServerPassword;
    }

    /**
     * Like the user setter, this value is replaced by the next successful alias lookup whenever an
     * alias is set.
     */
    public void setRepositoryServerPassword(String repositoryServerPassword) {
        this.repositoryServerPassword = repositoryServerPassword;
    }

    /**
     * Changing this alias changes the behaviour of four methods: getRepositoryServerUser,
     * getRepositoryServerPassword, and isRepositoryServerPasswordEncrypted, which returns false
     * for any non-empty value. An empty string counts the same as null.
     */
    public void setRepositoryServerUserAuthAlias(String repositoryServerUserAuthAlias) {
        this.repositoryServerUserAuthAlias = repositoryServerUserAuthAlias;
    }

    public String getRepositoryServerUserAuthAlias() {
        return repositoryServerUserAuthAlias;
    }        
    
    /**
     * Mirrors getRepositoryServerUser but keys on repositoryServerDesignatedUserAuthAlias: with a
     * non-empty alias it looks up the credential on each call and replaces the stored designated
     * user, and with no alias it returns the stored value.
     */
    public String getRepositoryServerDesignatedUser() {
        // Check if the Authentication alias is set
        if (repositoryServerDesignatedUserAuthAlias != null && repositoryServerDesignatedUserAuthAlias.length() > 0) {
            try {
                // Get the Designated User from the authentication alias and overwrite the cached Designated User
                PasswordCredential passwordCredential = webSphereConfigHelper.getAuthAlias(repositoryServerDesignatedUserAuthAlias);
                // The stored designated user is overwritten only after getUserName succeeds; a
                // failure before this line leaves the old value in place.
                this.setRepositoryServerDesignatedUser(passwordCredential.getUserName());
            } catch (Exception e) {
                // The method returns the last stored designated user after this warning.
                logger.log(Level.WARNING, "Authentication Alias For Repository Server Designated User is missing.");
            }
        } 
        // Return the cached value
        return repositoryServerDesignatedUser;
    }

    public void setRepositoryServerDesignatedUser(String repositoryServerDesignatedUser) {
        this.repositoryServerDesignatedUser = repositoryServerDesignatedUser;
    }
    
    /**
     * Keys on the designated alias, not the repository server user alias, so the two credential
     * pairs can come from different sources.
     */
    public String getRepositoryServerDesignatedPassword() {
        // Check if the Authentication alias for Designated User is set
        if (repositoryServerDesignatedUserAuthAlias != null && repositoryServerDesignatedUserAuthAlias.length() > 0) {
            try {
                // Get the password from the authentication alias and overwrite the cached Designated Password
                PasswordCredential passwordCredential = webSphereConfigHelper.getAuthAlias(repositoryServerDesignatedUserAuthAlias);
                // The credential's char-array password is turned into a String and stored,
                // replacing any value set directly.
                this.setRepositoryServerDesignatedPassword(new String(passwordCredential.getPassword()));
            } catch (Exception e) {
                logger.log(Level.WARNING, "Authentication Alias For Repository Server Designated User is missing.");
            }
        } 
        // Return the cached value
        return repositoryServerDesignatedPassword;
    }

    /**
     * A directly set designated password is kept only while no designated alias is set, or while
     * its lookup keeps failing.
     */
    public void setRepositoryServerDesignatedPassword(String repositoryServerDesignatedPassword) {
        this.repositoryServerDesignatedPassword = repositoryServerDesignatedPassword;
    }

    /**
     * A non-empty value makes the designated user and password getters read through the helper and
     * forces isRepositoryServerDesignatedPasswordEncrypted to false.
     */
    public void setRepositoryServerDesignatedUserAuthAlias(String repositoryServerDesignatedUserAuthAlias) {
        this.repositoryServerDesignatedUserAuthAlias = repositoryServerDesignatedUserAuthAlias;
    }

    public String getRepositoryServerDesignatedUserAuthAlias() {
        return repositoryServerDesignatedUserAuthAlias;
    }        

    /**
     * Returns 60 unless setRepositoryServerInterval has been called.
     */
    public int getRepositoryServerInterval() {
        return repositoryServerInterval;
    }

    public RuntimeErrorAPIConfig getRuntimeErrorApi() {
        return runtimeErrorApi;
    }

    public void setRuntimeErrorApi(RuntimeErrorAPIConfig runtimeErrorApi) {
        this.runtimeErrorApi = runtimeErrorApi;
    }

    public void setXmlCatalogManager(XmlCatalogManagerConfig xmlCatalogManager) {
        this.xmlCatalogManager = xmlCatalogManager;
    }

    public XmlCatalogManagerConfig getXmlCatalogManager() {
        return xmlCatalogManager;
    }
    
    public void setRepositoryServerInterval(int repositoryServerInterval) {
        this.repositoryServerInterval = repositoryServerInterval;
    }

    public String getRepositoryServerUrl() {
        return repositoryServerUrl;
    }

    public void setRepositoryServerUrl(String repositoryServerUrl) {
        this.repositoryServerUrl = repositoryServerUrl;
    }
    
    /**
     * @return the serverDescription
     */
    public String getServerDescription() {
        return serverDescription;
    }

    /**
     * @param serverDescription the serverDescription to set
     */
    public void setServerDescription(String serverDescription) {
        this.serverDescription = serverDescription;
    }

    /**
     * @return the serverName
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * @param serverName the serverName to set
     */
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * @return the serverHost
     */
    public String getServerHost() {
        return serverHost;
    }

    /**
     * @param serverHost the serverHost to set
     */
    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    /**
     * @return the serverPort
     */
    public int getServerPort() {
        return serverPort;
    }

    /**
     * @param serverPort the serverPort to set
     */
    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    /**
     * @return the runtime
     */
    public RuntimeConfig getRuntime() {
        return runtime;
    }

    /**
     * @param runtime the runtime to set
     */
    public void setRuntime(RuntimeConfig runtime) {
        this.runtime = runtime;
    }
    
    /**
     * @return the managedAssetConfig
     */
    public ManagedAssetConfig getManagedAssetConfig() {
        return managedAssetConfig;
    }

    /**
     * @param managedAssetConfig the managedAssetConfig to set
     */
    public void setManagedAssetConfig(ManagedAssetConfig managedAssetConfig) {
        this.managedAssetConfig = managedAssetConfig;
    }

    /**
     * @return the artifactConfig
     */
    public ArtifactConfig getArtifactConfig() {
        return artifactConfig;
    }

    /**
     * @param artifactConfig the artifactConfig to set
     */
    public void setArtifactConfig(ArtifactConfig artifactConfig) {
        this.artifactConfig = artifactConfig;
    }
    
    /**
     * @return the environmentType
     */
    public String getEnvironmentType() {
        return environmentType;
    }
    
    /**
     * @param environmentType the environmentType to set
     */
    public void setEnvironmentType(String environmentType) {
        this.environmentType = environmentType;
    }

    /**
     * Null until set, like the DAO configuration holders that follow.
     */
    public DefaultWorkScheduleConfig getDefaultWorkSchedule() {
    	return defaultWorkSchedule;
    }

	public void setDefaultWorkSchedule(
			DefaultWorkScheduleConfig defaultWorkSchedule) {
		this.defaultWorkSchedule = defaultWorkSchedule;
	}

	public GroupGroupMemberDaoConfig getGroupGroupMemberDao() {
		return groupGroupMemberDao;
	}

	public void setGroupGroupMemberDao(GroupGroupMemberDaoConfig groupGroupMemberDao) {
		this.groupGroupMemberDao = groupGroupMemberDao;
	}

	public UserGroupMemberDaoConfig getUserGroupMemberDao() {
		return userGroupMemberDao;
	}

	public void setUserGroupMemberDao(UserGroupMemberDaoConfig userGroupMemberDao) {
		this.userGroupMemberDao = userGroupMemberDao;
	}
		
	public TwAclEntryDaoConfig getTwAclEntryDao() {
		return twAclEntryDao;
	}

	public void setTwAclEntryDao(TwAclEntryDaoConfig twAclEntryDao) {
		this.twAclEntryDao = twAclEntryDao;
	}
	/**
	 * Stored as a plain string; the class only keeps it, and nothing here runs or checks it.
	 */
	public String getLockCreate() {
		return lockCreate;
	}

	public void setLockCreate(String lockCreate) {
			this.lockCreate = lockCreate;
	}

	public String getLockAcquire() {
		return lockAcquire;
	}

	public void setLockAcquire(String lockAcquire) {
			this.lockAcquire = lockAcquire;
	}
	
	public String getLockDelete() {
		return lockDelete;
	}

	public void setLockDelete(String lockDelete) {
			this.lockDelete = lockDelete;
	}

	/**
	 * Another statement string kept as given, like lockCreate, lockAcquire and lockDelete.
	 */
	public String getAcquireInstallationLock() {
		return acquireInstallationLock;
	}

	public void setAcquireInstallationLock(String acquireInstallationLock) {
		this.acquireInstallationLock = acquireInstallationLock;
	}

	public String getSelectInstallationStatus() {
		return selectInstallationStatus;
	}

	public void setSelectInstallationStatus(String selectInstallationStatus) {
		this.selectInstallationStatus = selectInstallationStatus;
	}
	
	public void setDeploymentPackageDao(DeploymentPackageDaoConfig deploymentPackageDao) {
        this.deploymentPackageDao=deploymentPackageDao;
    }
	
	public DeploymentPackageDaoConfig getDeploymentPackageDao() {
        return deploymentPackageDao;
    }

	/**
	 * The alias check comes first, so a non-empty designated alias overrides the stored flag. For
	 * example, with the flag true and the alias "x" this returns false; with the flag true and the
	 * alias null or "" it returns true.
	 */
	public boolean isRepositoryServerDesignatedPasswordEncrypted() {
	  
	    // If the Repository designated alias exists then do not encrypt/decrypt
	    if (repositoryServerDesignatedUserAuthAlias != null && repositoryServerDesignatedUserAuthAlias.length() > 0) {
	        // Returns false here without looking at repositoryServerDesignatedPasswordEncrypted.
	        return false;
	    }
	    // Reached only when no designated alias is set; the flag is false unless its setter was
	    // called.
	    return repositoryServerDesignatedPasswordEncrypted;
    }

	public void setRepositoryServerDesignatedPasswordEncrypted(boolean repositoryServerDesignatedPasswordEncrypted) {
        this.repositoryServerDesignatedPasswordEncrypted = repositoryServerDesignatedPasswordEncrypted;
    }

	/**
	 * Uses the same rule as the designated variant but checks repositoryServerUserAuthAlias. A
	 * non-empty alias gives false; otherwise the stored flag is returned.
	 */
	public boolean isRepositoryServerPasswordEncrypted() {
	  
	    // If the Repository Server User alias exists then do not encrypt/decrypt
        if (repositoryServerUserAuthAlias != null && repositoryServerUserAuthAlias.length() > 0) {
            return false;
        }
        return repositoryServerPasswordEncrypted;
    }

    public void setRepositoryServerPasswordEncrypted(boolean repositoryServerPasswordEncrypted) {
        this.repositoryServerPasswordEncrypted = repositoryServerPasswordEncrypted;
    }
    
    /**
     * Starts false because of its explicit initializer.
     */
    public boolean isDeploySnapshotUsingHttps() {
        return deploySnapshotUsingHttps;
    }

    public void setDeploySnapshotUsingHttps(boolean deploySnapshotUsingHttps) {
        this.deploySnapshotUsingHttps = deploySnapshotUsingHttps;
    }

    /**
     * Returns the field connectionConfig under the shorter property name connection.
     */
    public ConnectionConfig getConnection() {
        return connectionConfig;
    }

    public void setConnection(ConnectionConfig connectionConfig) {
        this.connectionConfig = connectionConfig;
    }

    public int getLdapTransientCacheMinutesToLive() {
        return ldapTransientCacheMinutesToLive;
    }

    /**
     * The parameter is named twTransientCacheMinutesToLive, but it is stored in
     * ldapTransientCacheMinutesToLive; the value is 0 until set.
     */
    public void setLdapTransientCacheMinutesToLive(int twTransientCacheMinutesToLive) {
        this.ldapTransientCacheMinutesToLive = twTransientCacheMinutesToLive;
    }
    
    /**
     * @return sql for number of tasks referencing a task scoped user group
     */
    public String getNumberOfTasksReferencingTaskScopedUserGroup(){
        return numberOfTasksReferencingTaskScopedUserGroup;
    }
    
    /**
     * @param _numberOfTasksReferencingTaskScopedUserGroup the sql for number of tasks referencing a task scoped user group 
     */
    public void setNumberOfTasksReferencingTaskScopedUserGroup(String _numberOfTasksReferencingTaskScopedUserGroup){
        this.numberOfTasksReferencingTaskScopedUserGroup = _numberOfTasksReferencingTaskScopedUserGroup;
    }

    /**
     * @return the passwordSecurity
     */
    public PasswordSecurity getPasswordSecurity() {
        return passwordSecurity;
    }

    /**
     * @param passwordSecurity the passwordSecurity to set
     */
    public void setPasswordSecurity(PasswordSecurity passwordSecurity) {
        this.passwordSecurity = passwordSecurity;
    }

	public void setProcessCenterInstallGroup(String processCenterInstallGroup) {
		this.processCenterInstallGroup = processCenterInstallGroup;
	}

	public String getProcessCenterInstallGroup() {
		return processCenterInstallGroup;
	}

    public UserAttributesConfig getUserAttributes() {
        return userAttributesConfig;
    }

    public void setUserAttributes(UserAttributesConfig userAttributes) {
        this.userAttributesConfig = userAttributes;
    }

    /**
     * @return the offlineInstallGroup
     */
    public String[] getOfflineInstallGroup() {
        // Returns the stored array reference; null until set.
        return offlineInstallGroup;
    }

    /**
     * @param offlineInstallGroup the offlineInstallGroup to set
     */
    public void setOfflineInstallGroup(String[] offlineInstallGroup ) {
        // Stores the caller's array without copying it.
        this.offlineInstallGroup = offlineInstallGroup;
    }

    /**
     * @return the priKeyBlockSize
     */
    public int getPriKeyBlockSize() {
        // Zero until set, since the field has no initializer.
        return priKeyBlockSize;
    }

    /**
     * @param priKeyBlockSize the priKeyBlockSize to set
     */
    public void setPriKeyBlockSize(int priKeyBlockSize) {
        this.priKeyBlockSize = priKeyBlockSize;
      }

    /**
     * Instance fields are declared after the accessors; Java allows methods to use fields declared
     * later in the class.
     */
    private ExportImportConfig exportImport;
    private DatabasesConfig databases; 
    private ExecutionLoggerConfig executionLogger;
    private boolean compressExecutionContext;
    private boolean distributedEventsEnabled;
    private int componentTransactionTimeout;
    private String replyHeader;
    private String forwardHeader;
    private TransformationsConfig transformationsConfig;
    private CacheConfig cache;
    private String jsFunctionLibrary;
    private WebServicesServerConfig webservices;
    private ExceptionRewriterConfig exceptionRewriter;
    private AttributeDefaultsConfig attributeDefaults;
    private DebugConfig debug;
    private ShowXMLMetaDataConfig showXmlMetaData;
    private WebImagesConfig webImages;
    private EventManagerMonitorConfig eventManagerMonitor;
    private SecurityConfig security;
    private PersistentObjectsConfig peristentObjects;
    private RepositoryConfig repository;
    private SQLWhereConfig sqlWhere;
    private ExecutionContextConfig executionContext;
    private LogWatcherConfig logWatcher;
    private AcceleratorConfig accelerator;
    private LimitsConfig limits;
    private EmailConfig email;
    private PersistenceServiceConfig persistenceService;
    private TemplateMapping templateMapping;
    private ClassDatabaseTypeConfig[] classDatabaseType;
    /**
     * This default makes both getEnablePortalDropdown and isEnablePortalDropdown return true on a
     * fresh instance.
     */
    private boolean enablePortalDropdown =true;
    private boolean showAutologinLink = false;
    private PortalConfig portal;
    private String tableLock;
    private boolean ignoreCalendarConflict;
    private JSMappingsConfig jsMappings;
    private BeanSerializationEngineConfig beanSerializationEngine;
    private BPDEngineConfig bpdEngine;
    private SLAProcessingConfig slaProcessing;
    private HouseKeepingConfig houseKeepingConfig;
    private TaskAttachmentLinksSql taskAttachmentLinksSql;
    private RuntimeErrorAPIConfig runtimeErrorApi;
    private String includeFileDefaultLocation;
    private PerformanceDataSQLConfig performanceDataSql;
    private int maxRequestContentLength;
    private boolean useOldXmlFormat;
    private ProcessServerAnalysisConfig processServerAnalysis;
    private String dbProcessIdSql;
    /**
     * These four flags default to true, unlike most booleans here, which default to false.
     */
    private boolean maintainUcaLastRunTime = true;
    private boolean createSentTasks = true;
    private boolean lockEventManagerTables = true;
    private boolean lockTablesForInvokeUca =true;
    private boolean cacheTaskCategories = false;
    /**
     * Shares the value 300 with allClassesRefreshInterval, but the two are separate and set
     * independently.
     */
    private int categoryCacheRefreshInterval = 300;
    private int classloaderCacheSize = 10;
    private int classloaderResourceMapSize = 1024;
    private boolean skipTaskCounts = false;
    private int allClassesRefreshInterval = 300;
    /**
     * Declared as long, so values beyond the int range can be stored.
     */
    private long clientAssumedDeadInterval = 120000;
    private boolean escapeUserInput = true;
    private boolean logInstrumentationOnStartup = false;
    private String instrumentationLogDir;
    /**
     * The initial buffer size is 16384 when no configuration supplies one.
     */
    private int executionContextBufferSize = 16384;
    private InstrumentationsConfig instrumentations;
    private String reloadableJarLocation;
    private boolean reloadableJarLocationLoadOnlyOnce = false;
    private String jmxEnvironment;
    private String jndiUrl;
    private WebserviceSecurityConfig webserviceSecurity;
    private boolean useStringBufferForCoachV1 = false;  
    private WebapiConfig webapi;
    private DocumentApiConfig documentAPI;
    private BpdDocumentApiConfig bpdDocumentAPIConfig;
    private DynamicGroupConfig dynamicGroup;
    private XmlCatalogManagerConfig xmlCatalogManager;
    
    /**
     * Starts at 60, the only repository server setting with a non-default initial value.
     */
    private int repositoryServerInterval = 60;
    /**
     * Acts as a cache: the getter overwrites it from the authentication alias whenever one is
     * configured.
     */
    private String repositoryServerUser;
    /**
     * Replaced on read through the alias like the user field; otherwise it holds exactly what the
     * setter stored.
     */
    private String repositoryServerPassword;
    /**
     * Read only through isRepositoryServerPasswordEncrypted, which ignores it whenever
     * repositoryServerUserAuthAlias is non-empty.
     */
    private boolean repositoryServerPasswordEncrypted;
    /**
     * Null or empty means the user and password getters return the stored fields without any
     * lookup.
     */
    private String repositoryServerUserAuthAlias;
    private String repositoryServerDesignatedUser;
    private String repositoryServerDesignatedPassword;
    /**
     * Ignored whenever repositoryServerDesignatedUserAuthAlias is non-empty.
     */
    private boolean repositoryServerDesignatedPasswordEncrypted;
    /**
     * Controls lookups for the designated user and password, independently of
     * repositoryServerUserAuthAlias.
     */
    private String repositoryServerDesignatedUserAuthAlias;

    private String repositoryServerUrl;
    /**
     * Starts false.
     */
    private boolean deploySnapshotUsingHttps = false;
    
    private String serverDescription;
    private String serverName;
    private String serverHost;
    /**
     * Zero until set; no port range is checked.
     */
    private int serverPort;
    
    private int ldapTransientCacheMinutesToLive;
    private RuntimeConfig runtime;
    private ManagedAssetConfig managedAssetConfig;
    private ArtifactConfig artifactConfig;
    private String environmentType;
    private DefaultWorkScheduleConfig defaultWorkSchedule;

    private GroupGroupMemberDaoConfig groupGroupMemberDao;
    private UserGroupMemberDaoConfig userGroupMemberDao;
    private TwAclEntryDaoConfig twAclEntryDao;
    private DeploymentPackageDaoConfig deploymentPackageDao;
    private String lockCreate;
    private String lockAcquire;
    private String lockDelete;
    private String acquireInstallationLock;
    private String selectInstallationStatus;    
    private ConnectionConfig connectionConfig;
    private PasswordSecurity passwordSecurity;
    private String numberOfTasksReferencingTaskScopedUserGroup;
    private String processCenterInstallGroup;
    private String[] offlineInstallGroup;
    private UserAttributesConfig userAttributesConfig;
    private int priKeyBlockSize;
    
    //size of cache used for storing snapshot/database alias
    private int snapshotBusinessDataAliasCacheSize = 500;
    
    /**
     * Null until setImageCacheMode is called; the string is stored as given.
     */
    private String imageCacheMode;
    
    public String getImageCacheMode() {
        return imageCacheMode;
    }
    public void setImageCacheMode(String imageCacheMode) {
        this.imageCacheMode = imageCacheMode;
    }
    /**
     * Declared after most accessors; both it and the maintenance monitor stay null until their
     * setters run.
     */
    private ExternalServicesConfig externalServicesConfig;
    private SystemMaintenanceMonitorConfig systemMaintenanceMonitor;
    /** entries of the rule language service cache; 0 or less switches it off */
    private int ruleLanguageServiceCacheSize;
    /** entries of the TWObject class cache; 0 or less switches it off */
    private int twobjectClassCacheSize;
    /** array length from which a warning is logged; -1 switches the warning off */
    private int twobjectArrayLengthWarningLimit = -1;
    /** refresh dynamic groups when user attribute definitions are saved */
    private boolean updateDynamicGroupsOnUadchange;
    /**
     * All three JavaScript validation flags start true and are stored independently; this class
     * does not combine them.
     */
    private boolean javascriptServersideValidationEnabled = true;
    private boolean javascriptServersideSyntaxValidationEnabled = true;
    private boolean javascriptServersideSemanticValidationEnabled = true;

    public ExternalServicesConfig getExternalServicesConfig() {
        return externalServicesConfig;
    }

    public void setExternalServicesConfig(ExternalServicesConfig externalServicesConfig) {
        this.externalServicesConfig = externalServicesConfig;
    }

    public SystemMaintenanceMonitorConfig getSystemMaintenanceMonitor() {
        return systemMaintenanceMonitor;
    }

    public void setSystemMaintenanceMonitor(SystemMaintenanceMonitorConfig systemMaintenanceMonitor) {
        this.systemMaintenanceMonitor = systemMaintenanceMonitor;
    }

    /**
     * Returns 0 on a fresh instance because the field has no initializer.
     */
    public int getRuleLanguageServiceCacheSize() {
        return ruleLanguageServiceCacheSize;
    }

    public void setRuleLanguageServiceCacheSize(int ruleLanguageServiceCacheSize) {
        this.ruleLanguageServiceCacheSize = ruleLanguageServiceCacheSize;
    }

    /**
     * Also 0 on a fresh instance, since it has no initializer.
     */
    public int getTwobjectClassCacheSize() {
        return twobjectClassCacheSize;
    }

    public void setTwobjectClassCacheSize(int twobjectClassCacheSize) {
        this.twobjectClassCacheSize = twobjectClassCacheSize;
    }

    /**
     * Returns -1 on a fresh instance, from its explicit initializer.
     */
    public int getTwobjectArrayLengthWarningLimit() {
        return twobjectArrayLengthWarningLimit;
    }

    public void setTwobjectArrayLengthWarningLimit(int twobjectArrayLengthWarningLimit) {
        this.twobjectArrayLengthWarningLimit = twobjectArrayLengthWarningLimit;
    }

    /**
     * Uses the get prefix for a boolean; false until set.
     */
    public boolean getUpdateDynamicGroupsOnUadchange() {
        return updateDynamicGroupsOnUadchange;
    }

    public void setUpdateDynamicGroupsOnUadchange(boolean updateDynamicGroupsOnUadchange) {
        this.updateDynamicGroupsOnUadchange = updateDynamicGroupsOnUadchange;
    }

    /**
     * True unless it has been set to false.
     */
    public boolean isJavascriptServersideValidationEnabled() {
        return javascriptServersideValidationEnabled;
    }

    public void setJavascriptServersideValidationEnabled(boolean javascriptServersideValidationEnabled) {
        this.javascriptServersideValidationEnabled = javascriptServersideValidationEnabled;
    }

    /**
     * True unless it has been set to false, independent of the general validation flag.
     */
    public boolean isJavascriptServersideSyntaxValidationEnabled() {
        return javascriptServersideSyntaxValidationEnabled;
    }

    public void setJavascriptServersideSyntaxValidationEnabled(boolean javascriptServersideSyntaxValidationEnabled) {
        this.javascriptServersideSyntaxValidationEnabled = javascriptServersideSyntaxValidationEnabled;
    }

    /**
     * True unless it has been set to false, independent of the other two validation flags.
     */
    public boolean isJavascriptServersideSemanticValidationEnabled() {
        return javascriptServersideSemanticValidationEnabled;
    }

    public void setJavascriptServersideSemanticValidationEnabled(boolean javascriptServersideSemanticValidationEnabled) {
        this.javascriptServersideSemanticValidationEnabled = javascriptServersideSemanticValidationEnabled;
    }
}
