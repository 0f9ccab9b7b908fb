package com.alvilin.core.script.js.helpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

/**
 * Maps script values to Java values.
 */
public final class JSMapperHelperRegistry {

    private JSMapperHelperRegistry() {
    }

    /**
     * The Java value of a script result: wrapped Java objects (a TWObject, for one) are unwrapped,
     * undefined becomes null, script strings become Strings, arrays become Lists and plain script
     * objects Maps of their properties; numbers and booleans stay as they are.
     */
    public static Object fromJSScriptable(Object value) {
        // Undefined is tested first, so an undefined property or element becomes a null entry
        // rather than a value.
        if (value == null || value instanceof Undefined) {
            return null;
        }
        // Wrapped Java objects are also Scriptable, so this test must come before the Scriptable
        // branch; otherwise they would become Maps of their properties.
        if (value instanceof Wrapper) {
            return ((Wrapper) value).unwrap();
        }
        if (value instanceof CharSequence) {
            return value.toString();
        }
        // Arrays are handled before plain objects so that they keep their index order as a List.
        // Their elements are converted recursively.
        if (value instanceof NativeArray) {
            NativeArray array = (NativeArray) value;
            List<Object> list = new ArrayList<Object>((int) array.getLength());
            for (int i = 0; i < array.getLength(); i++) {
                list.add(fromJSScriptable(array.get(i, array)));
            }
            return list;
        }
        // Functions are returned as they are rather than as Maps.
        if (value instanceof Scriptable && !(value instanceof org.mozilla.javascript.Function)) {
            Scriptable object = (Scriptable) value;
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            for (Object id : object.getIds()) {
                // Numeric ids are read by index and the rest by name. Keys are Strings either way,
                // e.g. id 0 becomes "0". The LinkedHashMap keeps the order of getIds.
                Object property = id instanceof Number ? object.get(((Number) id).intValue(), object)
                                                       : object.get(String.valueOf(id), object);
                map.put(String.valueOf(id), fromJSScriptable(property));
            }
            return map;
        }
        return value;
    }
}
