/*
 * Serves ButtonDocument's type fields the same way: it caches Class objects filled on first use
 * and loads them by name, rethrowing failures unchecked.
 */
package com.alvilin.schema.coachdesigner;

class ButtonDocumentClassLookup {

    /**
     * Cache of com.alvilin.schema.coachdesigner.ButtonDocument
     */
    static Class buttonDocumentClass;

    /**
     * Cache of com.alvilin.schema.coachdesigner.ButtonDocument$Button
     */
    static Class buttonClass;

    /**
     * Looks up a class by name
     */
    static Class classForName(String className) {
        try {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError().initCause(e);
            }
        } catch (Throwable __throw) {
            throw rethrow(__throw);
        }
    }

    /**
     * Erasure makes the cast to T a no-op, so the caught throwable propagates unchanged while the
     * caller compiles as if only an unchecked exception could occur.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable __throwable) throws T {
        throw (T) __throwable;
    }
}
