/*
 * Caches the Class objects for the row document and row types, loading classes by name and
 * rethrowing misses as NoClassDefFoundError.
 */
package com.alvilin.schema.coachdesigner;

class RowDocumentClassLookup
{
    static Class rowDocumentClass;
    static Class rowClass;
    
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
    
}
