package com.alvilin.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Helpers on Java type names.
 */
public final class Classes {

    /**
     * Keyed by the primitive keyword exactly as written, so "Int" or " int" is not found.
     */
    private static final Map<String, String> WRAPPERS = new HashMap<String, String>();

    static {
        WRAPPERS.put("boolean", Boolean.class.getName());
        WRAPPERS.put("byte", Byte.class.getName());
        WRAPPERS.put("char", Character.class.getName());
        WRAPPERS.put("short", Short.class.getName());
        WRAPPERS.put("int", Integer.class.getName());
        WRAPPERS.put("long", Long.class.getName());
        WRAPPERS.put("float", Float.class.getName());
        WRAPPERS.put("double", Double.class.getName());
        WRAPPERS.put("void", Void.class.getName());
    }

    private Classes() {
    }

    /**
     * The wrapper class name of a primitive type name ("int" gives "java.lang.Integer"); any other
     * name is returned unchanged.
     */
    public static String getWrapperTypeForPrimitive(String typeName) {
        // Null comes back as null. Array names such as "int[]" are not keys here, so they come
        // back unchanged.
        String wrapper = typeName == null ? null : WRAPPERS.get(typeName);
        return wrapper == null ? typeName : wrapper;
    }
}
