package com.alvilin.schema.coachdesigner;

/**
 * Caches and looks up the class whose class loader resolves the schema type.
 */
class DisplayPropertiesClasses
{
    /**
     * Filled lazily by the type field of DisplayProperties; it stays null until that field is
     * first initialized.
     */
    static Class displayPropertiesClass;
    
    /**
     * Wraps ClassNotFoundException as an error so that static field initialization can propagate
     * it.
     */
    static Class classForName( String className )
    {
        try
        {
            return Class.forName( className );
        }
        catch ( ClassNotFoundException e )
        {
            // Keeps the original exception as the cause, so the missing class name is still
            // reported.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( e );
        }
    }
}
