/*
 * Caches the Class object of CssInlineDocument and loads it by name on first use, giving that
 * interface its class loader for type lookup; a missing class surfaces as an unchecked
 * NoClassDefFoundError.
 */
package com.alvilin.schema.coachdesigner;

class CssInlineDocumentClassHolder
{
    static Class cssInlineDocumentClass;
    
    static Class loadClass( java.lang.String name )
    {
        try {
            try {
                return Class.forName(name);
            }
            catch (ClassNotFoundException e) { throw new NoClassDefFoundError().initCause(e); }
        } catch (Throwable x) { throw rethrow(x); }
    }
    
    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
    {
        throw (T) thrown;
    }
}
