package com.alvilin.schema.coachdesigner;

/**
 * Caches the classes whose class loader resolves the label schema types.
 */
class LabelDocumentLoader
{
    /**
     * Null until the document type is first initialised; written without locking, so a race at
     * worst loads the same class twice.
     */
    static Class labelDocumentClass;
    /**
     * Cached separately because the nested element type has its own class name.
     */
    static Class labelClass;

    /**
     * Class.forName uses the loader of this class, so the schema classes must be visible from it.
     */
    static Class loadClass(String name)
    {
        try {
            return Class.forName( name );
        }
        catch ( ClassNotFoundException e ) {
            // A missing generated class is a build or deployment error, so it is rethrown as an
            // Error with the cause kept.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( e );
        }
    }
}
