package com.alvilin.client.delegate.common;

import com.alvilin.core.AlraNoException;

import java.util.List;
import java.util.Map;

/**
 * A library operation (delete, rename) was refused because other items depend on the items it
 * works on. The dependencies map each item to the tree elements that depend on it.
 */
public class LibraryDependencyException extends AlraNoException {

    private static final long serialVersionUID = 1L;

    /**
     * Keyed by the items the operation works on. Each list holds the elements that depend on its
     * key. The map is held as passed.
     */
    private final Map<TWTreeNode, List<TWTreeElement>> dependencies;

    public LibraryDependencyException(String message, Map<TWTreeNode, List<TWTreeElement>> dependencies) {
        super(message);
        this.dependencies = dependencies;
    }

    public Map<TWTreeNode, List<TWTreeElement>> getDependencies() {
        return dependencies;
    }
}
