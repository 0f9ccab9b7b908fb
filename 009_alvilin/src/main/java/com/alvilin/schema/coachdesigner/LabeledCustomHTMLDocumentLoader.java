package com.alvilin.schema.coachdesigner;

/**
 * Caches the classes whose class loader resolves the labeledCustomHTML schema types.
 */
class LabeledCustomHTMLDocumentLoader
{
    /**
     * Null until the document type is first initialised; set lazily without locking.
     */
    static Class labeledCustomHTMLDocumentClass;
    /**
     * Cached separately because the nested element type has its own class name.
     */
    static Class labeledCustomHTMLClass;

    /**
     * Looks up the class through this class's own loader.
     */
    static Class loadClass(String name)
    {
        try {
            return Class.forName( name );
        }
        catch ( ClassNotFoundException e ) {
            // A missing generated class is a deployment error, so it is rethrown as an Error with
            // the cause kept.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( e );
        }
    }
}
