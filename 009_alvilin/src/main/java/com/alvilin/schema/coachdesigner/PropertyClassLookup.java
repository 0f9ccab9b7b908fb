/*
 * Caches the Property class for the type lookup and loads classes by name, rethrowing misses as
 * NoClassDefFoundError.
 */
package com.alvilin.schema.coachdesigner;

class PropertyClassLookup
{
    static Class propertyClass;
    
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
    
}
