package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.Reference;

/**
 * A link from a persisted object to an item of the library, as listed by library element editors.
 */
public interface AlraNoLibraryLink {
    /** @return the reference to the linked library item */
    Reference getLinkRef();
}
