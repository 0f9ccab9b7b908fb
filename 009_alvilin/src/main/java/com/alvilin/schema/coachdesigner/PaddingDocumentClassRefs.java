package com.alvilin.schema.coachdesigner;

/**
 * Caches the two PaddingDocument Class references, filled lazily, and reports a missing class as
 * NoClassDefFoundError.
 */
class PaddingDocumentClassRefs {
    
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
    
    static Class paddingDocumentClass;
    static Class paddingDocumentPaddingClass;
}
