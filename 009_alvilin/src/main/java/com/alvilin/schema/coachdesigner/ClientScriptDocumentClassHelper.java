package com.alvilin.schema.coachdesigner;

/**
 * Caches the Class objects for ClientScriptDocument and ClientScript, loading each by name when
 * first needed.
 */
class ClientScriptDocumentClassHelper {
    static Class clientScriptClass;
    static Class clientScriptDocumentClass;

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
