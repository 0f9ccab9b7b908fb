// Stand-in for the ERP solution-manager integration: reads a list feature of a model object through its getter; only the members this project calls.
package com.ibm.ssi4bpm.util.emfproxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public final class ProxyRemoveAndAdd {
    private ProxyRemoveAndAdd() {
    }

    /** The list the object's no-argument getter of that name returns; null when there is no such getter. */
    public static List<?> createProxy(Object object, String getterName) {
        if (object == null) {
            return null;
        }
        try {
            Method getter = object.getClass().getMethod(getterName);
            Object value = getter.invoke(object);
            return value instanceof List ? (List<?>) value : null;
        } catch (NoSuchMethodException | IllegalAccessException e) {
            return null;
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
