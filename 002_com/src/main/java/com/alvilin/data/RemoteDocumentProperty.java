package com.alvilin.data;

import java.io.Serializable;

/**
 * A property of a document class of a remote content repository.
 */
public class RemoteDocumentProperty implements Serializable {
    /**
     * Fixed, so serialized instances stay readable across compatible class changes.
     */
    private static final long serialVersionUID = 1L;
}
