package com.alvilin.data;

import java.io.Serializable;

/**
 * A document attached to a BPD, as created, versioned and listed by the BPD document service.
 */
public class BpdDocument implements Serializable {
    /**
     * Fixed, so serialized instances stay readable across compatible class changes.
     */
    private static final long serialVersionUID = 1L;
}
