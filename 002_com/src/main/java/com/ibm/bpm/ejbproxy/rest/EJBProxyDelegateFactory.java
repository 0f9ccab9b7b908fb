package com.ibm.bpm.ejbproxy.rest;

import com.alvilin.client.delegate.common.ServiceLocator;

import java.lang.reflect.Method;

/**
 * Knows whether delegate calls are tunnelled over HTTP to the server's EJB proxy instead of being
 * made on EJB stubs, and resolves a tunnelled call (delegate interface, method name, parameter
 * type names) to the delegate method it stands for.
 */
public class EJBProxyDelegateFactory {

    /** System property that turns HTTP tunnelling on ("true"). Read on every call. */
    public static final String USE_HTTP_TUNNELING = "com.ibm.bpm.ejbproxy.rest.useHttpTunneling";

    private static final EJBProxyDelegateFactory instance = new EJBProxyDelegateFactory();

    public static EJBProxyDelegateFactory getInstance() {
        return instance;
    }

    public boolean useHttpTunneling() {
        // True only when the property is the text "true", in any case. Unset or other text is
        // false.
        return Boolean.getBoolean(USE_HTTP_TUNNELING);
    }

    /**
     * Whether calls through the locator are tunnelled. Tunnelling is set for the process, so this
     * is the same for every locator.
     */
    public boolean useHttpTunneling(ServiceLocator locator) {
        // The locator is ignored.
        return useHttpTunneling();
    }

    /**
     * The method of the delegate interface with this name and these parameter types, given by
     * their class names ("long", "java.lang.String", "[Ljava.lang.Object;", ...).
     */
    public Method resolveDelegate(String delegateInterfaceName, String methodName, String[] parameterTypes)
            throws ClassNotFoundException, NoSuchMethodException {
        ClassLoader loader = EJBProxyDelegateFactory.class.getClassLoader();
        // Loaded without running static initializers, through this class's loader rather than the
        // thread context loader.
        Class<?> delegateInterface = Class.forName(delegateInterfaceName, false, loader);
        // A null type list means a method with no parameters.
        Class<?>[] types = new Class<?>[parameterTypes == null ? 0 : parameterTypes.length];
        for (int i = 0; i < types.length; i++) {
            types[i] = toClass(parameterTypes[i], loader);
        }
        // getMethod finds only public methods, inherited ones included. No match throws
        // NoSuchMethodException.
        return delegateInterface.getMethod(methodName, types);
    }

    static Class<?> toClass(String name, ClassLoader loader) throws ClassNotFoundException {
        if ("boolean".equals(name)) return boolean.class;
        if ("byte".equals(name)) return byte.class;
        if ("char".equals(name)) return char.class;
        if ("short".equals(name)) return short.class;
        if ("int".equals(name)) return int.class;
        if ("long".equals(name)) return long.class;
        if ("float".equals(name)) return float.class;
        if ("double".equals(name)) return double.class;
        // Both "int[]" and JVM names such as "[I" resolve. The suffix form recurses once per
        // dimension, so "long[][]" gives long[][]. JVM names go to Class.forName.
        if (name.endsWith("[]")) {
            return java.lang.reflect.Array.newInstance(toClass(name.substring(0, name.length() - 2), loader), 0).getClass();
        }
        return Class.forName(name, false, loader);
    }
}
