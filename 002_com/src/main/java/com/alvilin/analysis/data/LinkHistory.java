package com.alvilin.analysis.data;

import java.io.Serializable;

/**
 * A link traversed by a BPD instance, as retrieved from its history.
 */
public class LinkHistory implements Serializable {
    /**
     * A fixed serialVersionUID keeps older serialized forms readable after compatible changes.
     */
    private static final long serialVersionUID = 1L;
}
