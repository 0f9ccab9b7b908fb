package com.alvilin.analysis;

import java.io.Serializable;

/**
 * Selects the business data changes of BPD instances to retrieve.
 */
public class DataChangeRetrievalParameters implements Serializable {
    /**
     * A fixed serialVersionUID keeps older serialized forms readable after compatible changes.
     */
    private static final long serialVersionUID = 1L;
}
