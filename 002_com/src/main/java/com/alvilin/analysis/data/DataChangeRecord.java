package com.alvilin.analysis.data;

import java.io.Serializable;

/**
 * A change of business data of a BPD instance, as retrieved from the history.
 */
public class DataChangeRecord implements Serializable {
    /**
     * A fixed serialVersionUID keeps older serialized forms readable after compatible changes.
     */
    private static final long serialVersionUID = 1L;
}
