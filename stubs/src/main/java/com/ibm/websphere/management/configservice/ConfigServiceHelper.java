// Stand-in for the application server's configuration object name helper; only the members this project calls.
package com.ibm.websphere.management.configservice;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public final class ConfigServiceHelper {
    private static final String DOMAIN = "config";

    private ConfigServiceHelper() {
    }

    /** A pattern naming configuration objects of a type (and of a name, when given). */
    public static ObjectName createObjectName(String id, String type, String name) {
        StringBuilder b = new StringBuilder(DOMAIN).append(":type=").append(ObjectName.quote(type));
        if (id != null) {
            b.append(",id=").append(ObjectName.quote(id));
        }
        if (name != null) {
            b.append(",name=").append(ObjectName.quote(name));
        }
        b.append(",*");
        try {
            return new ObjectName(b.toString());
        } catch (MalformedObjectNameException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static ObjectName createObjectName(String id, String type) {
        return createObjectName(id, type, null);
    }

    public static Object getAttributeValue(AttributeList list, String name) throws AttributeNotFoundException {
        for (Object o : list) {
            Attribute a = (Attribute) o;
            if (a.getName().equals(name)) {
                return a.getValue();
            }
        }
        throw new AttributeNotFoundException(name);
    }
}
