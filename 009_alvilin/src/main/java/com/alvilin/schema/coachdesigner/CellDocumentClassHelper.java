/*
 * Caches the Class objects for CellDocument and its Cell type, and loads classes by name for their
 * lookups.
 */
package com.alvilin.schema.coachdesigner;

class CellDocumentClassHelper {
    static Class cellDocumentCellClass;
    static Class cellDocumentClass;

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
