/*
 * Caches the UploadProperties Class object and loads classes by name, wrapping
 * ClassNotFoundException in NoClassDefFoundError.
 */
package com.alvilin.schema.coachdesigner;

class UploadPropertiesClasses
{
    static Class uploadPropertiesClass;
    
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException x)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x);
        }
    }
}
