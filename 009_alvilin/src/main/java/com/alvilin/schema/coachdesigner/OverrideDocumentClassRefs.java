/*
 * Caches the two OverrideDocument Class references, filled on first use, and loads them by name,
 * turning a missing class into NoClassDefFoundError.
 */
package com.alvilin.schema.coachdesigner;

class OverrideDocumentClassRefs {
    
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
    
    static Class overrideDocumentClass;
    static Class overrideDocumentOverrideClass;
}
