/*
 * Holds lazily filled Class references for the two OutputTextDocument types and loads them by
 * name, turning a missing class into NoClassDefFoundError.
 */
package com.alvilin.schema.coachdesigner;

class OutputTextDocumentClassRefs {
    
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
    
    static Class outputTextDocumentClass;
    static Class outputTextDocumentOutputTextClass;
}
