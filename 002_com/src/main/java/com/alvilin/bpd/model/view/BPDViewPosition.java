package com.alvilin.bpd.model.view;

/**
 * A diagram object placed at a point of the canvas.
 */
public interface BPDViewPosition {

    /**
     * The point where the object sits on the canvas.
     */
    BPDViewLocation getPosition();
}
