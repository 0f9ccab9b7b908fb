package com.alvilin.analysis.data;

import java.io.Serializable;

/**
 * The progress of a step of a BPD instance, as retrieved from its history.
 */
public class StepProgressRecord implements Serializable {
    /**
     * A fixed serialVersionUID keeps older serialized forms readable after compatible changes.
     */
    private static final long serialVersionUID = 1L;
}
