package com.alvilin.data;

import java.io.Serializable;

/**
 * The description of a document of a BPD instance, without its content, as listed by the instance document service.
 */
public class DocumentShell implements Serializable {
    /**
     * Fixed, so serialized instances stay readable across compatible class changes.
     */
    private static final long serialVersionUID = 1L;
}
