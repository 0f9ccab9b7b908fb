package com.alvilin.bpd.model.view;

/**
 * A diagram object with a size of its own.
 */
public interface BPDViewDimension {

    /**
     * The object's own size.
     */
    BPDViewSize getDimension();
}
