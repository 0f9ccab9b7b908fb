package com.alvilin.schema.coachdesigner;

// Lazily loaded classes whose class loader locates the compiled schema type system
class ValidationDocumentClassRefs {
    /**
     * Starts as null and is filled in on first use by the type lookup in ValidationDocument. A
     * concurrent first use at worst loads the same class twice.
     */
    static Class validationDocumentClass;

    /**
     * Cache for the nested Validation class, filled in the same way.
     */
    static Class validationClass;

    // Loads a class by name, turning a missing class into a NoClassDefFoundError
    static Class classForName(String className) {
        // Uses Class.forName, which resolves against this class's defining loader.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Rethrows as an Error so the failure can escape a static initialiser. The original
            // exception is kept as the cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
