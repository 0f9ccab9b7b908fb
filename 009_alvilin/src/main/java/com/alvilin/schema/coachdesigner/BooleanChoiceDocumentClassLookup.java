/*
 * Holds the Class caches that BooleanChoiceDocument's type fields fill on first use to get their
 * class loader, and loads those classes by name.
 */
package com.alvilin.schema.coachdesigner;

class BooleanChoiceDocumentClassLookup {

    /**
     * Cache of com.alvilin.schema.coachdesigner.BooleanChoiceDocument
     */
    static Class booleanChoiceDocumentClass;

    /**
     * Cache of com.alvilin.schema.coachdesigner.BooleanChoiceDocument$BooleanChoice
     */
    static Class booleanChoiceClass;

    /**
     * Looks up a class by name
     */
    static Class classForName(String className) {
        try {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                // A missing class surfaces as a NoClassDefFoundError that keeps the
                // ClassNotFoundException as its cause, so callers need not declare a checked
                // exception.
                throw new NoClassDefFoundError().initCause(e);
            }
        } catch (Throwable __throw) {
            throw rethrow(__throw);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable __throwable) throws T {
        throw (T) __throwable;
    }
}
