package com.alvilin.schema.coachdesigner;

// Lazily cached class references used to find the class loader of the schema type system.
class CustomHTMLDocumentClassRef {
    /**
     * Holds the outer document interface.
     */
    static Class classCustomHTMLDocument;
    /**
     * Holds the nested element interface in a separate field, so each type initializer caches its
     * own class.
     */
    static Class classCustomHTMLDocumentCustomHTML;

    CustomHTMLDocumentClassRef() {
    }

    /**
     * Both fields are filled through this method, and a missing class is rethrown as
     * NoClassDefFoundError with its cause attached.
     */
    static Class loadClass(String str) {
        try {
            return Class.forName(str);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
