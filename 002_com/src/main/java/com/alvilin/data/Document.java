package com.alvilin.data;

import java.io.Serializable;

/**
 * A document of a BPD instance with its content, as read, created or passed to a starting BPD.
 */
public class Document extends DocumentShell implements Serializable {
    /**
     * Instances serialize the state of DocumentShell too, since it is Serializable.
     */
    private static final long serialVersionUID = 1L;
}
