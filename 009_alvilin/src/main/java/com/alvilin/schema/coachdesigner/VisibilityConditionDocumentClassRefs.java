package com.alvilin.schema.coachdesigner;

// Lazily loaded classes whose class loader locates the compiled schema type system
class VisibilityConditionDocumentClassRefs {
    /**
     * Filled in on first use by the document type lookup. Concurrent first use at worst loads the
     * class twice.
     */
    static Class visibilityConditionDocumentClass;

    /**
     * Cache for the nested VisibilityCondition class.
     */
    static Class visibilityConditionClass;

    /**
     * Cache for the Condition class.
     */
    static Class conditionClass;

    /**
     * Cache for the Operator class.
     */
    static Class operatorClass;

    // Loads a class by name, turning a missing class into a NoClassDefFoundError
    static Class classForName(String className) {
        // Class.forName resolves against this class's defining loader.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Rethrows as an Error so the failure can leave a static initialiser, with the
            // original exception kept as the cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
