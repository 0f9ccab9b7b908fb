// Stand-in for the application server's configuration service factory; only the members this project calls. Outside the server there is no configuration repository: the service it gives holds no configuration objects.
package com.ibm.websphere.management.configservice;

import java.util.Properties;

import javax.management.AttributeList;
import javax.management.ObjectName;
import javax.management.QueryExp;

import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.exception.AdminException;

public final class ConfigServiceFactory {
    private static final ConfigService EMPTY = new ConfigService() {
        public ObjectName[] queryConfigObjects(Session session, ObjectName scope, ObjectName pattern, QueryExp query) {
            return new ObjectName[0];
        }

        /** An attribute the object does not have reads as null. */
        public Object getAttribute(Session session, ObjectName configObject, String name) {
            return null;
        }

        public AttributeList getAttributes(Session session, ObjectName configObject, String[] names, boolean all) {
            return new AttributeList();
        }

        public void discard(Session session) {
        }
    };

    private ConfigServiceFactory() {
    }

    /** The configuration service of this process. */
    public static ConfigService getConfigService() {
        return EMPTY;
    }

    public static ConfigService createConfigService(boolean local, Properties properties) throws AdminException {
        return EMPTY;
    }
}
