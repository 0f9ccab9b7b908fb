package com.alvilin.schema.coachdesigner;

/* Caches the classes looked up to find the schema type system's class loader. */
class ImageDocumentClassHelper {
    /**
     * Each field stays null until its class is first looked up, then holds the cached class.
     */
    static Class imageDocumentClass;
    static Class imageDocumentImageClass;

    ImageDocumentClassHelper() {
    }

    /**
     * Class lookup failures become NoClassDefFoundError, with the original exception kept as the
     * cause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
