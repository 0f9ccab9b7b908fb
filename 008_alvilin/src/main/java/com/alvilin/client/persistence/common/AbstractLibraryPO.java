package com.alvilin.client.persistence.common;

import com.alvilin.client.persistence.common.mixin.AuthorAwarePO;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;

/**
 * Base of the library items: the versioned root objects that a process app or toolkit is made of
 * (processes, classes, services, ...); each has a description and records its last modification. Besides what a root object has, a library item knows its author
 * and whether it has been loaded completely from the server (until then, setters store values as
 * given, without converting them).
 */
public abstract class AbstractLibraryPO<T extends POType<T>> extends AbstractRootPO<T> implements AuthorAwarePO, ModificationAwarePO, DescribedPO {
    private static final long serialVersionUID = 1L;

    /** Name of the property change fired when the author changes. */
    public static final String AUTHOR = "AbstractLibraryPO.AUTHOR";

    /**
     * Set once the object has been loaded completely (when its state is first cleared to up to date);
     * setters of text that the user edits convert it only then, so that loading stores the values as
     * they are.
     */
    protected boolean loaded;

    private String author;

    protected AbstractLibraryPO() {
        super();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        loaded = true;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        String oldValue = this.author;
        this.author = author;
        firePropertyChange(AUTHOR, oldValue, author);
    }

    /** @return the description in its rich (formatted) form; null for items without a description */
    public String getRichDescription() {
        return null;
    }
}
