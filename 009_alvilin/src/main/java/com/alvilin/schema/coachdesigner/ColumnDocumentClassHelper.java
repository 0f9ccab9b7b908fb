package com.alvilin.schema.coachdesigner;

/**
 * Caches the Class objects for ColumnDocument and Column, loading each by name the first time it
 * is needed.
 */
class ColumnDocumentClassHelper {
    static Class columnColumnClass;
    static Class columnDocumentClass;

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
