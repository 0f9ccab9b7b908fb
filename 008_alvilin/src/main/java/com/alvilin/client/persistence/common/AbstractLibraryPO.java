package com.alvilin.client.persistence.common;

import com.alvilin.client.persistence.common.mixin.AuthorAwarePO;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.VersionedPO;

/**
 * Base of the library items: the versioned root objects that a process app or toolkit is made of
 * (processes, classes, services, ...); each has a description and records its last modification and is kept in versions. Besides what a root object has, a library item
 * knows its author.
 */
public abstract class AbstractLibraryPO<T extends POType<T>> extends AbstractRootPO<T> implements AuthorAwarePO, ModificationAwarePO, DescribedPO, VersionedPO {
    private static final long serialVersionUID = 1L;

    /** Name of the property change fired when the author changes. */
    public static final String AUTHOR = "AbstractLibraryPO.AUTHOR";

    /**
     * Null until set.
     */
    private String author;

    protected AbstractLibraryPO() {
        super();
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        String oldValue = this.author;
        this.author = author;
        // Listeners get the old and the new author under AUTHOR.
        firePropertyChange(AUTHOR, oldValue, author);
    }

    /** @return the description in its rich (formatted) form; null for items without a description */
    public String getRichDescription() {
        // Items that keep a rich description override this.
        return null;
    }
}
