package com.alvilin.schema.coachdesigner;

/* Caches the class looked up to find the schema type system's class loader. */
class FormTitleDocumentClassHelper {
    /**
     * Null until the first lookup; after that it holds the class, so later lookups are skipped.
     */
    static Class formTitleDocumentClass;

    FormTitleDocumentClassHelper() {
    }

    /**
     * Turns the checked ClassNotFoundException into an Error and keeps the original exception as
     * its cause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
