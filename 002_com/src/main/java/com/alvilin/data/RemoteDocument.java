package com.alvilin.data;

import java.io.Serializable;

/**
 * A document of a remote content repository with its content.
 */
public class RemoteDocument extends RemoteDocumentShell implements Serializable {
    /**
     * Instances serialize the state of RemoteDocumentShell too, since it is Serializable.
     */
    private static final long serialVersionUID = 1L;
}
