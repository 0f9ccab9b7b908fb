package com.alvilin.core.config;

import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceFactory;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;

import javax.management.ObjectName;
import javax.resource.spi.security.PasswordCredential;

/**
 * Reads settings of the application server the process runs in.
 */
public class WebSphereConfigHelper {

    private static final WebSphereConfigHelper INSTANCE = new WebSphereConfigHelper();

    protected WebSphereConfigHelper() {
    }

    public static WebSphereConfigHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The user and password of the J2C authentication alias (the JAASAuthData entry) with the given
     * name. Throws when the server's configuration service fails or no entry has that alias.
     */
    public PasswordCredential getAuthAlias(String aliasName) throws Exception {
        ConfigService configService = ConfigServiceFactory.getConfigService();
        // A new configuration session, discarded in the finally block whether or not the alias is
        // found.
        Session session = new Session();
        try {
            // This matches every JAASAuthData entry; the alias is compared afterwards,
            // case-sensitively.
            ObjectName pattern = ConfigServiceHelper.createObjectName(null, "JAASAuthData", null);
            ObjectName[] entries = configService.queryConfigObjects(session, null, pattern, null);
            for (ObjectName entry : entries) {
                String alias = (String) configService.getAttribute(session, entry, "alias");
                if (alias != null && alias.equals(aliasName)) {
                    String user = (String) configService.getAttribute(session, entry, "userId");
                    String password = (String) configService.getAttribute(session, entry, "password");
                    // A missing password becomes an empty character array rather than null.
                    return new PasswordCredential(user, password == null ? new char[0] : password.toCharArray());
                }
            }
        } finally {
            configService.discard(session);
        }
        // Reached only when no entry matches, after the session has been discarded.
        throw new IllegalArgumentException("No authentication alias " + aliasName);
    }
}
