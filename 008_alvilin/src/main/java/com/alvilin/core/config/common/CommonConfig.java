/*
 * Holds settings used across the server as a mutable bean, with one private field per setting and
 * a public getter and setter for each. No method validates, converts or copies a value: each
 * setter stores its argument as given, and each getter returns the stored reference or primitive.
 * An object or String setting that was never set reads back as null, and an unset int or long
 * reads back as 0. Only two fields have explicit initial values, so anyone adding a setting should
 * decide whether Java's zero default is acceptable or give the field an initializer.
 */
package com.alvilin.core.config.common;

import com.alvilin.core.config.office.OfficeConfig;
import com.alvilin.core.config.performanceserver.TimeGroupingsConfig;
import com.alvilin.core.config.server.PerformanceServerCommunicationConfig;
import com.alvilin.core.config.sql.SqlConnectorConfig;
import com.alvilin.core.config.xml.XmlSerializationConfig;

import java.io.Serializable;

/**
 * Because this class implements Serializable, a non-null field whose class is not serializable
 * makes Java serialization of an instance throw NotSerializableException. Every nested config type
 * held here has to stay serializable for an instance to be written out.
 */
public class CommonConfig implements Serializable {

  /**
   * The nested configuration objects below are held by reference. A caller that changes an object
   * it got from a getter changes the settings that every other holder of this instance sees.
   */
  private ProcessItemComponentsConfig processItemComponents;
  private TaskStatusesConfig taskStatuses;
  private ScriptTypesConfig scriptTypes;
  private MessagesConfig messages;
  private WebServicesCommonConfig webservices;
  /**
   * The plain String settings have no initializer, so they stay null until set, and their getters
   * return null. Code that reads them has to allow for that.
   */
  private String environmentName;
  private String portalTheme;
  private String userTransactionName;
  private EventManagerSyncQueuesConfig eventManagerSyncQueues;
  private SecurityCommonConfig security;
  /**
   * The array is stored and returned as the same reference, with no copy. Writing into the array
   * returned by getJavascriptRunmode therefore changes this configuration, and the field is null
   * until set.
   */
  private JavascriptRunmode[] javascriptRunmode;
  private JavascriptEngineConfig javascriptEngine;
  private String defaultTwClass;
  private String portalPrefix;
  private String processAdminPrefix;
  private String performanceServerMessagesResource;
  private String temporaryDirectory;
  private STSupportedObjectsConfig stSupportedObjects;
  private ProcessServerIdConfig processServerIdConfig;
  private BPDComponentsConfig bpdComponents;
  /**
   * This field starts as true, so isCacheJmsJndiLookups reports true unless
   * setCacheJmsJndiLookups(false) is called. It is the only boolean in the class with a true
   * default; the others read false when unset.
   */
  private boolean cacheJmsJndiLookups = true;
  private CommonCacheConfig cache;
  private String utilsCurrentTimeQuery;
  private CollaborationConfig collaboration;
  private TimeGroupingsConfig timeGroupings;
  private String dateConvert;
  /**
   * This int has no initializer, so it reads 0 until set. The class gives 0 or a negative value no
   * special meaning and stores any int it is handed.
   */
  private int userListLimitFromExternalSecurityProvider;
  private PerformanceServerCommunicationConfig performanceServerCommunicationConfig;
  private MonitorEventEmissionConfig monitorEventEmission;
  private JmsAuthConfig jmsAuth;
  private XmlSerializationConfig xmlSerialization;
  /**
   * The explicit false here is the same value Java would give the field anyway.
   */
  private boolean caseInsensitiveSecurityCache = false;
  private String alranoWebappPrefix;
  private OfficeConfig office;
  private OptimizerConfig optimizer;
  private SqlConnectorConfig sqlConnector;  
  private String databaseType;
  /**
   * This long reads 0 until set. No unit is stated here, and the setter stores whatever number it
   * gets.
   */
  private long repositoryTimeToUnavailable;
  private Alrano6CompatibilityConfig alrano6Compatibility;
  
  /**
   * These three values, like coachDesignerXslUrl, are only stored and returned here. Nothing in
   * this class reads them or acts on them.
   */
  private String insertSystemProperty;
  private String updateSystemProperty;
  private String selectSystemProperty;
  private String coachDesignerXslUrl;
   
  // default unversioned process object cache size
  private int defaultUnversionedPoCacheSize;
  // turns unversioned process object caching on or off
  private boolean unversionedPoCachingEnable;
  // default versioned process object cache size
  private int defaultVersionedPoCacheSize;  
  
  /**
   * Like the process object cache sizes above, this size has no initializer and reads 0 until set.
   */
  private int defaultWebapiUseridCacheSize;

  private CriticalPathConfig criticalPath;
  
  /**
   * These two flags are held as Strings rather than booleans, so they can be null or any text.
   * Their getters return the raw text, and parsing is left to whoever reads it.
   */
  private String jsonpEnabled;
  private String serverStacktraceEnabled;

  /**
   * @return the taskStatuses
   */
  public TaskStatusesConfig getTaskStatuses() {
    return taskStatuses;
  }

  /**
   * @param taskStatuses the taskStatuses to set
   */
  public void setTaskStatuses(TaskStatusesConfig taskStatuses) {
    this.taskStatuses = taskStatuses;
  }
  
  /**
   * @return the scriptTypes
   */
  public ScriptTypesConfig getScriptTypes() {
    return scriptTypes;
  }

  /**
   * @param scriptTypes the scriptTypes to set
   */
  public void setScriptTypes(ScriptTypesConfig scriptTypes) {
    this.scriptTypes = scriptTypes;
  }

  /**
   * @return the messages
   */
  public MessagesConfig getMessages() {
    return messages;
  }

  /**
   * @param messages the messages to set
   */
  public void setMessages(MessagesConfig messages) {
    this.messages = messages;
  }
  
  
  /**
   * @return the webservices
   */
  public WebServicesCommonConfig getWebservices() {
    return webservices;
  }

  /**
   * @param webservices the webservices to set
   */
  public void setWebservices(WebServicesCommonConfig webservices) {
    this.webservices = webservices;
  }  


  /**
   * @return the Environment Name
   */
  public String getEnvironmentName() {
      return environmentName;
  }

  /**
   * @param environmentName the Environment Name to set
   */
  public void setEnvironmentName(String environmentName) {
      this.environmentName = environmentName;
  }

  /**
   * @return the userTransactionName
   */
  public String getUserTransactionName() {
    return userTransactionName;
  }

  /**
   * @param userTransactionName the userTransactionName to set
   */
  public void setUserTransactionName(String userTransactionName) {
    this.userTransactionName = userTransactionName;
  }



  /**
   * @return the eventManagerSyncQueues
   */
  public EventManagerSyncQueuesConfig getEventManagerSyncQueues() {
    return eventManagerSyncQueues;
  }

  /**
   * @param eventManagerSyncQueues the eventManagerSyncQueues to set
   */
  public void setEventManagerSyncQueues(
      EventManagerSyncQueuesConfig eventManagerSyncQueues) {
    this.eventManagerSyncQueues = eventManagerSyncQueues;
  }

  /**
   * @return the security
   */
  public SecurityCommonConfig getSecurity() {
    return security;
  }

  /**
   * @param security the security to set
   */
  public void setSecurity(SecurityCommonConfig security) {
    this.security = security;
  }

  /**
   * @return the javascriptRunmode
   */
  public JavascriptRunmode[] getJavascriptRunmode() {
    // This returns the stored array itself, not a copy, so a caller can change the elements.
    return javascriptRunmode;
  }

  /**
   * @param javascriptRunmode the javascriptRunmode to set
   */
  public void setJavascriptRunmode(JavascriptRunmode[] javascriptRunmode) {
    // The array passed in is kept as is. Later changes the caller makes to it show up through
    // getJavascriptRunmode.
    this.javascriptRunmode = javascriptRunmode;
  }

  /**
   * @return the processItemComponents
   */
  public ProcessItemComponentsConfig getProcessItemComponents() {
    return processItemComponents;
  }

  /**
   * @param processItemComponents the processItemComponents to set
   */
  public void setProcessItemComponents(ProcessItemComponentsConfig processItemComponents) {
    this.processItemComponents = processItemComponents;
  }

  public String getDefaultTwClass() {
    return defaultTwClass;
  }

  public void setDefaultTwClass(String defaultTwClass) {
    this.defaultTwClass = defaultTwClass;
  }


  public String getPerformanceServerMessagesResource() {
    return performanceServerMessagesResource;
  }

  /**
   * The parameter name differs from the field, and the assignment needs no this. prefix because
   * the two names do not clash.
   */
  public void setPerformanceServerMessagesResource( String messagesResource ) {
    performanceServerMessagesResource = messagesResource;
  }

  public String getTemporaryDirectory() {
    return temporaryDirectory;
  }

  public void setTemporaryDirectory(String temporaryDirectory) {
    this.temporaryDirectory = temporaryDirectory;
  }

  public STSupportedObjectsConfig getStSupportedObjects() {
    return stSupportedObjects;
  }

  public void setStSupportedObjects(STSupportedObjectsConfig stSupportedObjects) {
    this.stSupportedObjects = stSupportedObjects;
  }

  /**
   * The accessors name this property processServerId while the field is processServerIdConfig.
   * JavaBeans introspection takes the property name from the getter and setter pair, so tools see
   * processServerId and never the field name.
   */
  public ProcessServerIdConfig getProcessServerId() {
    return processServerIdConfig;
  }

  public void setProcessServerId(ProcessServerIdConfig processServerIdConfig) {
    this.processServerIdConfig = processServerIdConfig;
  }

  /**
   * Boolean properties use the is prefix, which the JavaBeans convention accepts for primitive
   * boolean getters.
   */
  public boolean isCacheJmsJndiLookups() {
    return cacheJmsJndiLookups;
  }

  public void setCacheJmsJndiLookups(boolean cacheJmsJndiLookups) {
    this.cacheJmsJndiLookups = cacheJmsJndiLookups;
  }

  public BPDComponentsConfig getBpdComponents() {
    return bpdComponents;
  }

  public void setBpdComponents(BPDComponentsConfig bpdComponents) {
    this.bpdComponents = bpdComponents;
  }

  /**
   * Get the cache config
   * @return the cache config
   */
  public CommonCacheConfig getCache() {
      // This returns the nested cache settings object itself, so changes made through it change
      // this configuration directly.
      return this.cache;
  }
  
  /**
   * Set the cache config
   * @param cache cache config
   */
  public void setCache( CommonCacheConfig cache ) {
    this.cache = cache;
  }

  /**
   * Get the Performance Server Communication Configuration for the server.
   * 
   * @return the Performance Server Communication Configuration for the server.
   */
  public PerformanceServerCommunicationConfig getPerformanceServerCommunication() {
    // As with processServerId, the property name comes from these accessors
    // (performanceServerCommunication), not from the field, which ends in Config.
    return this.performanceServerCommunicationConfig;
  }

  /**
   * Set the Performance Server Communication Configuration for the server.
   * @param performanceServerCommunication Settings for the performance server communication
   */
  public void setPerformanceServerCommunication(PerformanceServerCommunicationConfig performanceServerCommunication) {
    this.performanceServerCommunicationConfig = performanceServerCommunication;
  }

  /**
   * @return the utils current time query
   */
  public String getUtilsCurrentTimeQuery() {
      return this.utilsCurrentTimeQuery;
  }
  
  /**
   * Sets the utils current time query
   * @param utilsCurrentTimeQuery utils current time query
   */
  public void setUtilsCurrentTimeQuery( String utilsCurrentTimeQuery ) {
    this.utilsCurrentTimeQuery = utilsCurrentTimeQuery;
  }

  /**
   * @return the collaboration configuration
   */
  public CollaborationConfig getCollaboration() {
      return this.collaboration;
  }
  
  /**
   * Sets the collaboration configuration
   * @param collaboration collaboration configuration
   */
  public void setCollaboration( CollaborationConfig collaboration ) {
    this.collaboration = collaboration;
  }
  /**
   * @return the user specified portal theme
   */
public String getPortalTheme() {
    return portalTheme;
}

  /**
   * Sets the user specified portal theme
   * @param portalTheme the user specified portal theme
   */
public void setPortalTheme(String portalTheme) {
    this.portalTheme = portalTheme;
}
/**
 * @return the timeGroupings
 */
public TimeGroupingsConfig getTimeGroupings() {
  return timeGroupings;
}
/**
 * @param timeGroupings the timeGroupings to set.
 */
public void setTimeGroupings(TimeGroupingsConfig timeGroupings) {
  this.timeGroupings = timeGroupings;
}
/**
 * The date setting is kept as raw text, and nothing here checks its format.
 */
public String getDateConvert() {
  return dateConvert;
}
public void setDateConvert(String dateConvert) {
  this.dateConvert = dateConvert;
}

  public String getPortalPrefix() {
    return portalPrefix;
  }
  
  public void setPortalPrefix( String portalPrefix ) {
    this.portalPrefix = portalPrefix;
  }

  public JmsAuthConfig getJmsAuth() {
    return jmsAuth;
  }

  public void setJmsAuth(JmsAuthConfig jmsAuth) {
    this.jmsAuth = jmsAuth;
  }

  public XmlSerializationConfig getXmlSerialization() {
    return this.xmlSerialization;
  }

  /**
   * The parameter is named serialization but is stored in xmlSerialization, and the getter above
   * returns the same reference.
   */
  public void setXmlSerialization(XmlSerializationConfig serialization) {
    this.xmlSerialization = serialization;
  }

  /**
   * With the false initializer, this returns false until the setter is called.
   */
  public boolean isCaseInsensitiveSecurityCache() {
    return caseInsensitiveSecurityCache;
  }

  public void setCaseInsensitiveSecurityCache(boolean caseInsensitiveSecurityCache) {
    this.caseInsensitiveSecurityCache = caseInsensitiveSecurityCache;
  }

  public String getAlranoWebappPrefix() {
    return alranoWebappPrefix;
  }

  public void setAlranoWebappPrefix(String alranoWebappPrefix) {
    this.alranoWebappPrefix = alranoWebappPrefix;
  }

  /**
   * @return the office
   */
  public OfficeConfig getOffice() {
    return this.office;
  }

  /**
   * @param office the office to set
   */
  public void setOffice( OfficeConfig office ) {
    this.office = office;
  }
  
  public OptimizerConfig getOptimizer() {
    return optimizer;
  }

  public void setOptimizer(OptimizerConfig optimizer) {
    this.optimizer = optimizer;
  }

  public SqlConnectorConfig getSqlConnector() {
    return sqlConnector;
  }
  public void setSqlConnector(SqlConnectorConfig sqlConnector) {
    this.sqlConnector = sqlConnector;
  }
  
  public int getUserListLimitFromExternalSecurityProvider() {
    return userListLimitFromExternalSecurityProvider;
  }
  
  /**
   * No range check is made, so zero or a negative limit is stored unchanged.
   */
  public void setUserListLimitFromExternalSecurityProvider( int userListLimitFromExternalSecurityProvider ) {
    this.userListLimitFromExternalSecurityProvider = userListLimitFromExternalSecurityProvider;
  }

  public String getDatabaseType() {
    return this.databaseType;
  }
  
  public void setDatabaseType(String databaseType) {
    this.databaseType = databaseType;
  }
  
  public long getRepositoryTimeToUnavailable() {
    return repositoryTimeToUnavailable;
  }
  
  /**
   * The value is stored without a check, so zero or a negative number is kept as given.
   */
  public void setRepositoryTimeToUnavailable(long timeToUnavailable) {
    this.repositoryTimeToUnavailable = timeToUnavailable;
  }

  public void setAlrano6Compatibility( Alrano6CompatibilityConfig alrano6Compatibility ) {
    this.alrano6Compatibility = alrano6Compatibility;
  }
  public Alrano6CompatibilityConfig getAlrano6Compatibility() {
    return alrano6Compatibility;
  }
  public void setJavascriptEngine(JavascriptEngineConfig javascriptEngine) {
    this.javascriptEngine = javascriptEngine;
  }
  public JavascriptEngineConfig getJavascriptEngine() {
    return javascriptEngine;
  }
  
  public String getInsertSystemProperty() {
    return insertSystemProperty;
  }
  public void setInsertSystemProperty(String insertSystemProperty) {
    this.insertSystemProperty = insertSystemProperty;   
    
  }
 
   
  public String getUpdateSystemProperty() {
    return updateSystemProperty;
  }
  public void setUpdateSystemProperty(String updateSystemProperty) {
    this.updateSystemProperty = updateSystemProperty;
    
  }
  
  public String getSelectSystemProperty() {
    return selectSystemProperty;
  }
  public void setSelectSystemProperty(String selectSystemProperty) {
    this.selectSystemProperty = selectSystemProperty;
    
  }
  
  public String getCoachDesignerXslUrl() {
    return coachDesignerXslUrl;
  }

  public void setCoachDesignerXslUrl(String coachDesignerXslUrl) {
    this.coachDesignerXslUrl = coachDesignerXslUrl;
  }
  
  public String getProcessAdminPrefix() {
    return processAdminPrefix;
  }

  public void setProcessAdminPrefix(String processAdminPrefix) {
    this.processAdminPrefix = processAdminPrefix;
  }
  // default unversioned process object cache size
  public void setDefaultUnversionedPoCacheSize(
      int defaultUnversionedPoCacheSize) {
    // Any int is accepted here, including zero or a negative size, with no bounds check.
    this.defaultUnversionedPoCacheSize = defaultUnversionedPoCacheSize;
  }

  public int getDefaultUnversionedPoCacheSize() {
    return defaultUnversionedPoCacheSize;
  }

  // default versioned process object cache size
  public void setDefaultVersionedPoCacheSize(int defaultPoCacheSize) {
    // The parameter is named defaultPoCacheSize, but it is written to the versioned cache size
    // field, not the unversioned one.
    this.defaultVersionedPoCacheSize = defaultPoCacheSize;
  }

  public int getDefaultVersionedPoCacheSize() {
    return defaultVersionedPoCacheSize;
  }
  // critical path config
  public CriticalPathConfig getCriticalPath() {
    return criticalPath;
  }

  public void setCriticalPath(CriticalPathConfig criticalPath) {
    this.criticalPath = criticalPath;
  }

  public void setUnversionedPoCachingEnable(boolean unversionedPoCachingEnable) {
    this.unversionedPoCachingEnable = unversionedPoCachingEnable;
  }

  /**
   * The getter keeps the Enable suffix from the field, so the JavaBeans property is
   * unversionedPoCachingEnable.
   */
  public boolean isUnversionedPoCachingEnable() {
    return unversionedPoCachingEnable;
  }
  /**
   * Any int is stored unchanged, and an unset value reads back as 0.
   */
  public void setDefaultWebapiUseridCacheSize(int defaultWebapiUseridCacheSize) {
    this.defaultWebapiUseridCacheSize = defaultWebapiUseridCacheSize;
  }

  public int getDefaultWebapiUseridCacheSize() {
    return defaultWebapiUseridCacheSize;
  }
  
  /**
   * This returns the raw String or null, and nothing here turns it into a boolean.
   */
  public String getJsonpEnabled() {
    return jsonpEnabled;
  }
  
  public void setJsonpEnabled(String jsonpEnabled) {
    this.jsonpEnabled = jsonpEnabled;
  }
  
  public String getServerStacktraceEnabled() {
    return serverStacktraceEnabled;
  }
  
  public void setServerStacktraceEnabled(String serverStacktraceEnabled) {
    this.serverStacktraceEnabled = serverStacktraceEnabled;
  }
  /**
   * Returns the monitor event emission configuration.
   *
   * @return the monitor event emission configuration
   */
  public MonitorEventEmissionConfig getMonitorEventEmission()
  {
    // This returns the stored emission config by reference, or null if it was never set.
    return this.monitorEventEmission;
  }

  /**
   * Sets the the monitor event emission configuration.
   *
   * @param monitorEventEmission the monitor event emission configuration
   */
  public void setMonitorEventEmission(MonitorEventEmissionConfig monitorEventEmission)
  {
    this.monitorEventEmission = monitorEventEmission;
  }
  /** "true" or "false"; null keeps the serializer's default */
  private String arrayItemNullNillable;
  /** "true" or "false"; null keeps the deserializer's default */
  private String ignoreNilSimpleArrayItemsDuringDeserialization;
  /** "true" or "false"; null keeps the serializer's default */
  private String serializerExcludeIncompleteElement;
  /** "true" to call web services through JAX-WS; null means false */
  private String useJaxws;
  /** convert strings assigned to Date variables */
  private boolean typeStringToDate;

  /**
   * The value comes back exactly as stored. Text other than "true" or "false", such as "TRUE" or "
   * true", is neither rejected nor normalised here.
   */
  public String getArrayItemNullNillable() {
    return arrayItemNullNillable;
  }

  public void setArrayItemNullNillable(String arrayItemNullNillable) {
    this.arrayItemNullNillable = arrayItemNullNillable;
  }

  public String getIgnoreNilSimpleArrayItemsDuringDeserialization() {
    return ignoreNilSimpleArrayItemsDuringDeserialization;
  }

  public void setIgnoreNilSimpleArrayItemsDuringDeserialization(String ignoreNilSimpleArrayItemsDuringDeserialization) {
    this.ignoreNilSimpleArrayItemsDuringDeserialization = ignoreNilSimpleArrayItemsDuringDeserialization;
  }

  public String getSerializerExcludeIncompleteElement() {
    return serializerExcludeIncompleteElement;
  }

  public void setSerializerExcludeIncompleteElement(String serializerExcludeIncompleteElement) {
    this.serializerExcludeIncompleteElement = serializerExcludeIncompleteElement;
  }

  public String getUseJaxws() {
    return useJaxws;
  }

  /**
   * The value is kept verbatim, with no trimming or case folding. A caller that compares it with
   * "true" sees only the exact text it was given.
   */
  public void setUseJaxws(String useJaxws) {
    this.useJaxws = useJaxws;
  }

  /**
   * This field is a primitive, so unlike the String flags above it can never be null, and it reads
   * false until set.
   */
  public boolean isTypeStringToDate() {
    return typeStringToDate;
  }

  public void setTypeStringToDate(boolean typeStringToDate) {
    this.typeStringToDate = typeStringToDate;
  }
}
