/*
 * Reads the connection settings of the data source whose JNDI name is jdbc/AlraNoDB from the
 * WebSphere configuration service and exposes them through getters. invoke() opens a config
 * session, scans every DataSource object, collects the host, port, database name, URL and schema
 * from the matching one's resource properties, and derives the database type, provider, URL and
 * driver class through the WBI helper classes. It then matches the data source's auth alias
 * against the JAASAuthData entries to fill in the user name and password. The getters return null
 * until invoke() has found a match, and the session is discarded when invoke() finishes.
 */
package com.alvilin.tools;

import com.ibm.ejs.models.base.resources.jdbc.JdbcPackage;
import com.ibm.wbi.utils.configservice.WBIConfigDatasourceHelper;
import com.ibm.wbi.utils.configservice.WBIConfigException;
import com.ibm.wbi.utils.db.WBIDBKeysHelper;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceFactory;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.AdminException;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;
import com.ibm.websphere.models.config.security.SecurityPackage;

import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.ObjectName;

/**
 * This class can be used to query database properties outside of the context of Alrano
 */
public class DatabasePropertyResolver {
    private Logger logger = Logger.getLogger(getClass().getName());
    /**
     * The six connection fields are written only by invoke(), and only for the first data source
     * whose JNDI name matches.
     */
    private String m_driver;
    private String m_dbUrl;
    /**
     * m_username and m_password stay unchanged when no JAASAuthData alias equals the data source's
     * authDataAlias.
     */
    private String m_username;
    private String m_password;
    private String m_dbType;
    private String m_schema;

    public String getDbType() {
        return m_dbType;
    }

    public String getDriver() {
        return m_driver;
    }

    public String getDbUrl() {
        return m_dbUrl;
    }

    public String getUsername() {
        return m_username;
    }

    public String getPassword() {
        return m_password;
    }

    public String getSchema() {
        return m_schema;
    }

    /**
     * When withInitialize is true, eINSTANCE is read on the EMF security and JDBC packages, which
     * loads those model packages before the config lookup runs.
     */
    public DatabasePropertyResolver invoke(boolean withInitialize) {
        if (withInitialize) {
            SecurityPackage.eINSTANCE.eClass();
            JdbcPackage.eINSTANCE.eClass();
        }
        return invoke();
    }

    /**
     * Returns this with all fields set from the first data source whose JNDI name is
     * jdbc/AlraNoDB, or null when none matches or a config lookup fails.
     */
    public DatabasePropertyResolver invoke() {
        // The same session is used for every query and is discarded in the finally block.
        Session session = new Session();
        ConfigService configService = null;
        try {
            configService = ConfigServiceFactory.getConfigService();
            // When no config service already exists, a local one is created with location=local.
            if (configService == null) {
                // No config service available; create a local one
                Properties prop = new Properties();
                prop.setProperty("location", "local");

                try {
                    configService = ConfigServiceFactory.createConfigService(true, prop);
                } catch (AdminException e) {
                    e.printStackTrace();
                }
            }

            // A pattern with a null name matches every DataSource config object.
            ObjectName pattern = ConfigServiceHelper.createObjectName(null, "DataSource");
            ObjectName[] dataSources = new ObjectName[0];
            try {
                dataSources = configService.queryConfigObjects(session, null, pattern, null);

                for (ObjectName dataSource : dataSources) {
                    // All three attributes are read for every data source, including ones that do
                    // not match. The JNDI name is compared case-insensitively.
                    String jndiName = (String) configService.getAttribute(session, dataSource, "jndiName");
                    String datasourceHelperClassname = (String) configService.getAttribute(session, dataSource, "datasourceHelperClassname");
                    String authDataAlias = (String) configService.getAttribute(session, dataSource, "authDataAlias");
                    if (jndiName.equalsIgnoreCase("jdbc/AlraNoDB")) {
                        // The propertySet attribute is an ObjectName, and its resourceProperties
                        // list holds one AttributeList of name and value for each custom property.
                        AttributeList propertySet = configService.getAttributes(session, dataSource, new String[]{"propertySet"}, false);
                        ObjectName propertySetValue = (ObjectName) ConfigServiceHelper.getAttributeValue(propertySet, "propertySet");
                        ArrayList properties = (ArrayList) configService.getAttribute(session, propertySetValue, "resourceProperties");

                        // Absent host, port, name and URL properties default to "" rather than
                        // null. The schema stays null when there is no currentSchema property.
                        String dbHost = "";
                        String dbPort = "";
                        String dbName = "";
                        String url = "";
                        String schema = null;
                        // Unrecognized property names are ignored. If a name appears more than
                        // once, the last value wins.
                        for (Object property : properties) {
                            AttributeList attrList = (AttributeList) property;
                            String name = (String) ConfigServiceHelper.getAttributeValue(attrList, "name");
                            if (name.equals("serverName")) {
                                dbHost = (String) ConfigServiceHelper.getAttributeValue(attrList, "value");
                            } else if (name.equals("portNumber")) {
                                dbPort = (String) ConfigServiceHelper.getAttributeValue(attrList, "value");
                            } else if (name.equals("databaseName")) {
                                dbName = (String) ConfigServiceHelper.getAttributeValue(attrList, "value");
                            } else if (name.equals("URL")) {
                                url = (String) ConfigServiceHelper.getAttributeValue(attrList, "value");
                            } else if (name.equals("currentSchema")) {
                                schema = (String) ConfigServiceHelper.getAttributeValue(attrList, "value");
                            }

                        }

                        // The helper class name is mapped to a WAS database type, then to a type
                        // key, then to a provider name, and the provider decides the driver class.
                        String dbType = WBIDBKeysHelper.getWASDBTypeFromHelper(datasourceHelperClassname);
                        String dbTypeKey = WBIDBKeysHelper.getDbTypeKey(dbType);
                        String providerType = WBIDBKeysHelper.getProviderName(dbTypeKey);

                        // For Oracle the URL resource property is used as it stands. For any other
                        // type the URL is built from databaseName, serverName and portNumber, so a
                        // DB2 source with no URL property still gets a full URL.
                        String dbUrl = url;
                        if (!"oracle".equalsIgnoreCase(dbType)) {
                            dbUrl = WBIConfigDatasourceHelper.getDatabaseURL(dbName, dbHost, dbPort, dbType, providerType);
                        }

                        String dbDriver = WBIConfigDatasourceHelper.getDriverClass(providerType);

                        m_dbUrl = dbUrl;
                        m_driver = dbDriver;
                        m_dbType = dbType;
                        m_schema = schema;

                        // Auth data is queried separately. The first alias that equals
                        // authDataAlias exactly (case-sensitive) supplies the userId and password,
                        // and the loop stops there.
                        ObjectName patternA = ConfigServiceHelper.createObjectName(null, "JAASAuthData");
                        ObjectName[] authAliases = configService.queryConfigObjects(session, null, patternA, null);

                        for (ObjectName authAlias : authAliases) {
                            String alias = (String) configService.getAttribute(session, authAlias, "alias");
                            if (alias.equals(authDataAlias)) {
                                m_username = (String) configService.getAttribute(session, authAlias, "userId");
                                m_password = (String) configService.getAttribute(session, authAlias, "password");
                                break;
                            }
                        }
                        // Returns after the first matching data source, so any later ones with the
                        // same JNDI name are ignored.
                        return this;
                    }
                }
                return null;
            } catch (ConfigServiceException cse) {
                logger.log(Level.SEVERE, cse.getMessage());
                return null;
            } catch (ConnectorException e) {
                logger.log(Level.SEVERE, e.getMessage());
                return null;
            } catch (AttributeNotFoundException e) {
                logger.log(Level.SEVERE, e.getMessage());
                return null;
            } catch (WBIConfigException e) {
                logger.log(Level.SEVERE, e.getMessage());
                return null;
            }

        } finally {
            // Anything thrown by discard is logged and swallowed, so it never replaces the value
            // or exception that invoke() produces.
            if (configService != null) {
                try {
                    configService.discard(session);
                } catch (Throwable t) {
                    logger.log(Level.SEVERE, t.getMessage());
                }
            }
        }
    }

}
