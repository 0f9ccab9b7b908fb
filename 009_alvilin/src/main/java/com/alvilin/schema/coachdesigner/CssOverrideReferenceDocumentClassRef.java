package com.alvilin.schema.coachdesigner;

// Lazily cached class reference used to find the class loader of the schema type system.
class CssOverrideReferenceDocumentClassRef {
    /**
     * Null until the first access to the type field, then filled in. The check-and-assign is
     * unsynchronized, but a repeated load yields the same Class.
     */
    static Class classCssOverrideReferenceDocument;

    CssOverrideReferenceDocumentClassRef() {
    }

    /**
     * Any missing class surfaces as NoClassDefFoundError, an Error, with the original exception
     * attached as the cause.
     */
    static Class loadClass(String str) {
        try {
            return Class.forName(str);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
