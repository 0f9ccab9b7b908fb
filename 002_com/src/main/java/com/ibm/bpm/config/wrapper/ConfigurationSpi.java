package com.ibm.bpm.config.wrapper;

import java.lang.management.ManagementFactory;
import java.util.Set;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/**
 * Facts about the application server this code runs in, as the server publishes them.
 */
public class ConfigurationSpi {

    /**
     * Returns the name of this application server, which the server publishes as the name key of
     * its server management bean, or null when no server bean is registered (outside a server).
     */
    public static String getServerName() {
        try {
            // Matches Server beans in any domain. When several are registered, the first with a
            // name key wins, and the set's order is not defined.
            Set<ObjectName> servers = ManagementFactory.getPlatformMBeanServer().queryNames(new ObjectName("*:type=Server,*"), null);
            for (ObjectName server : servers) {
                String name = server.getKeyProperty("name");
                if (name != null) {
                    return name;
                }
            }
        } catch (MalformedObjectNameException e) {
            // cannot happen with the constant pattern
        }
        // Also reached when no Server bean has a name key.
        return null;
    }
}
