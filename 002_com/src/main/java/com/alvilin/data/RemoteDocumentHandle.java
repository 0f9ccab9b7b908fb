package com.alvilin.data;

import java.io.Serializable;

/**
 * Identifies a document or folder in a remote content repository.
 */
public class RemoteDocumentHandle implements Serializable {
    /**
     * Fixed, so serialized instances stay readable across compatible class changes.
     */
    private static final long serialVersionUID = 1L;
}
