package com.alvilin.schema.coachdesigner;

/**
 * Caches the class whose class loader resolves the labeledControlType schema type.
 */
class LabeledControlTypeLoader
{
    /**
     * Null until first use; set lazily without locking, which at worst repeats the lookup.
     */
    static Class labeledControlTypeClass;

    /**
     * Looks up the class through this class's own loader.
     */
    static Class loadClass(String name)
    {
        try {
            return Class.forName( name );
        }
        catch ( ClassNotFoundException e ) {
            // Rethrown as an Error with the original cause attached, since a missing generated
            // class cannot be recovered from.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( e );
        }
    }
}
