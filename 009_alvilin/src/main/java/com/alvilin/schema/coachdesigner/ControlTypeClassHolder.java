/*
 * Caches the Class object for the ControlType interface and loads it by name on first use, so that
 * interface can find its class loader; a missing class becomes an unchecked NoClassDefFoundError.
 */
package com.alvilin.schema.coachdesigner;

class ControlTypeClassHolder
{
    static Class controlTypeClass;
    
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
