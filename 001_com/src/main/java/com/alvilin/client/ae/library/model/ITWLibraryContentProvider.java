package com.alvilin.client.ae.library.model;

/**
 * Content provider which specifies the root node of the library tree.
 */

public interface ITWLibraryContentProvider
{

    /**
     * Get the root node.
     * @return the root node in the library tree.
     */
    Object getRootNode ();

}
