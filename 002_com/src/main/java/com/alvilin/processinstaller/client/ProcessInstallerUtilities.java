/*
 * Reads authentication data from the WebSphere configuration service for the installer tools,
 * which chain the two lookups. A role name is mapped to an authentication alias name through
 * BPMAuthAliasRoleType objects, and that alias name is mapped to a user ID and password through
 * JAASAuthData objects. Each method takes the ConfigService from the factory, or creates a local
 * one when the factory returns null. It opens its own Session, scans every object of one type for
 * the first exact match, and discards the session in finally.
 */
package com.alvilin.processinstaller.client;

import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceFactory;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.ObjectName;

public class ProcessInstallerUtilities {

    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static String CLASSNAME = ProcessInstallerUtilities.class.getName();
    
    /**
     * Returns the user ID and password of the JAASAuthData entry whose alias matches exactly, or
     * null when none matches. Failures are rethrown as AlraNoException. The session is always
     * discarded, and a failure while discarding is logged but not thrown.
     */
    public static Pair<String, String> getAuthAliasCredentials(String authAlias) throws AlraNoException {
        Pair<String, String> creds = null;
        Session session = null;
        ConfigService configService = null;

        try {
            // When the factory has no ConfigService in this process, one is created with the
            // location property set to local.
            configService = ConfigServiceFactory.getConfigService();
            if (configService == null) {
                Properties prop = new Properties();
                prop.setProperty("location", "local");
                configService = ConfigServiceFactory.createConfigService(true, prop);
            }

            session = new Session();
    
            //Query for auth alias config objects
            ObjectName pattern = ConfigServiceHelper.createObjectName(null, "JAASAuthData", null);
            // The query is not narrowed by alias, so the loop below does the matching by reading
            // each object's alias attribute.
            ObjectName[] authenticationAliases = configService.queryConfigObjects(session, null, pattern, null);

            ObjectName authenticationAliasObjectName = null;
            for (ObjectName authenticationAlias : authenticationAliases) {
                String alias = (String) configService.getAttribute(session, authenticationAlias, "alias");
                // Matching is exact and case-sensitive, and the first match wins. A null authAlias
                // never matches, so the method then returns null.
                if (alias != null && alias.equals(authAlias)) {
                    authenticationAliasObjectName = authenticationAlias;
                    break;
                }
            }

            if (authenticationAliasObjectName != null) {
                String userName = (String) configService.getAttribute(session, authenticationAliasObjectName, "userId");
                String userPassword = (String) configService.getAttribute(session, authenticationAliasObjectName, "password");
                creds = new Pair(userName, userPassword);
            }
            return creds;
        } catch (Exception ex) {
            throw AlraNoException.asAlraNoException(ex);            
        } finally {
            if (session != null) {
                try {
                    configService.discard(session);
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, "Error of ConfigService discarding: " + ex.getMessage(), ex);
                }
            }
        }
    }
    /**
     * Returns the authAliasName of the first BPMAuthAliasRoleType whose name equals roleName. Any
     * exception during the lookup is printed and swallowed, leaving the name null, so callers see
     * no exception. If the result is null or empty, the roles DeAdmin, BPMAuthor and BPMUser get
     * fixed alias names; any other role gets the looked-up value unchanged. roleName must be
     * non-null whenever that fallback is reached, since the fallback calls roleName.equals.
     */
    public static String getAuthenticationAliasName(String roleName) {
   	 String sourceMethod ="getAuthenticationAliasName";
   	 logger.entering(CLASSNAME,"getAuthenticationAliasName");
        String roleNamefromConfig = null;
        String aliasName = null;
        Session session = null;
        ConfigService configService = null;
        if (logger.isLoggable(Level.FINEST))
       	 logger.log(Level.FINEST, "Finding authentication alias for roleName = " + roleName );
        try {
            configService = ConfigServiceFactory.getConfigService();
            if (configService == null) {
                Properties prop = new Properties();
                prop.setProperty("location", "local");
                configService = ConfigServiceFactory.createConfigService(true, prop);
            }

            session = new Session();
    
            //Query for auth alias role config objects
            ObjectName pattern = ConfigServiceHelper.createObjectName(null, "BPMAuthAliasRoleType", null);
            ObjectName[] authenticationAliases = configService.queryConfigObjects(session, null, pattern, null);

            ObjectName authenticationAliasObjectName = null;
            for (ObjectName authenticationAlias : authenticationAliases) {
            	 roleNamefromConfig = (String) configService.getAttribute(session, authenticationAlias, "name");
                if (roleNamefromConfig != null && roleNamefromConfig.equals(roleName)) {
                    authenticationAliasObjectName = authenticationAlias;
                    break;
                }
            }

            if (authenticationAliasObjectName != null) {
            	aliasName = (String) configService.getAttribute(session, authenticationAliasObjectName, "authAliasName");               
            }
              
        } catch (Exception e) { 
        	e.printStackTrace();
        }
        finally {
            // Exceptions from discarding the session are ignored here, while
            // getAuthAliasCredentials logs them.
            if (session != null) {
                try {
                    configService.discard(session);
                } catch (Exception e) {}
            }
        }
        if (logger.isLoggable(Level.FINEST))
       	 logger.log(Level.FINEST, "config aliasName = " + aliasName );
        if (null == aliasName || aliasName.length()==0) {
        	if (roleName.equals("DeAdmin")) {
        		aliasName = "BPMAdmin_Auth_Alias"; 
                if (logger.isLoggable(Level.FINEST))
               	 logger.log(Level.FINEST, "using hardcoded aliasName = " + aliasName );
        }
        	if (roleName.equals("BPMAuthor")) {
        		aliasName = "BPMAuthor_Auth_Alias";
                if (logger.isLoggable(Level.FINEST))
               	 logger.log(Level.FINEST, "using hardcoded aliasName = " + aliasName );
        }
               	
        	if (roleName.equals("BPMUser")) {
        		aliasName = "BPMUser_Auth_Alias";
                if (logger.isLoggable(Level.FINEST))
               	 logger.log(Level.FINEST, "using hardcoded aliasName = " + aliasName );
        }        		
           
}       
        return aliasName;
    }   
}
