package com.alvilin.client.ae.library.model;

/**
 * Default implementation of ITWLibraryContentProvider.   Just specifies that
 * the root is the RepositoryServerNode.
 */

public class DefaultServerContentProvider
        implements ITWLibraryContentProvider
{
    /**
     * Returns the shared server node rather than a fresh object, so every tree built from this
     * provider starts at the same root.
     */
    public Object getRootNode ()
    {
        return AlraNoLibraryModel.getRepositoryServerNode();
    }
}
