package com.alvilin.schema.coachdesigner;

/**
 * Caches and looks up the classes whose class loader resolves the schema types.
 */
class DependsOnRoleDocumentClasses
{
    /**
     * Filled on first use by the type field of DependsOnRoleDocument and reused afterwards; it
     * stays null until then.
     */
    static Class documentClass;
    /**
     * Filled on first use by the DependsOnRole type field; its class loader is used to locate the
     * schema type system.
     */
    static Class dependsOnRoleClass;
    
    /**
     * Turns a missing generated class into an error so that the static type fields cannot finish
     * with a null class.
     */
    static Class classForName( String className )
    {
        try
        {
            // Uses the caller's defining loader, so the generated classes must be visible from
            // this package's loader.
            return Class.forName( className );
        }
        catch ( ClassNotFoundException e )
        {
            // Rethrown as NoClassDefFoundError with the original exception kept as the cause,
            // because the static initializers that call this cannot throw checked exceptions.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( e );
        }
    }
}
