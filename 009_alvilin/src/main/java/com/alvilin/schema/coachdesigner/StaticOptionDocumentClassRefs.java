/*
 * Looks up by name the Class objects that StaticOptionDocument's schema type fields need, caching
 * them in the fields below once found; a missing class surfaces as a NoClassDefFoundError.
 */
package com.alvilin.schema.coachdesigner;

// Loads classes by name for the schema type lookups; failures are rethrown unchecked
class StaticOptionDocumentClassRefs {
    static Class classForName(String classname) {
        try {
            try {
                return Class.forName(classname);
            } catch (ClassNotFoundException cnfe) {
                throw new NoClassDefFoundError().initCause(cnfe);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, escape without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }

    static Class staticOptionDocumentStaticOptionClass;
    static Class staticOptionDocumentClass;
}
