/*
 * Caches the Class objects for the report document, report and filter types, and loads classes by
 * name, rethrowing ClassNotFoundException as NoClassDefFoundError.
 */
package com.alvilin.schema.coachdesigner;

class ReportDocumentClassLookup
{
    static Class reportDocumentClass;
    static Class reportClass;
    static Class filterClass;
    
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
    
}
