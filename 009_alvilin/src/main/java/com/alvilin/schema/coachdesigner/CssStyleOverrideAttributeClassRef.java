package com.alvilin.schema.coachdesigner;

// Lazily cached class reference used to find the class loader of the schema type system.
class CssStyleOverrideAttributeClassRef {
    /**
     * Filled on first use of the type field and reused after that.
     */
    static Class classCssStyleOverrideAttribute;

    CssStyleOverrideAttributeClassRef() {
    }

    /**
     * Converts a checked ClassNotFoundException into an Error, which lets it be thrown from the
     * static type initializer.
     */
    static Class loadClass(String str) {
        try {
            return Class.forName(str);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
