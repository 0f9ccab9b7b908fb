package com.alvilin.data;

import java.io.Serializable;

/**
 * A document found in a remote content repository, without its content.
 */
public class RemoteDocumentShell implements Serializable {
    /**
     * Fixed, so serialized instances stay readable across compatible class changes.
     */
    private static final long serialVersionUID = 1L;
}
