package com.alvilin.client.ae.optimizer.graphs;

import org.eclipse.draw2d.RectangleFigure;

/**
 * Rectangle figure that uses local coordinates (makes its parent constraints/layout irrelevant).
 */
public class LocalCoordinatesRectangleFigure extends RectangleFigure
{
    /**
     * Turns on local coordinates so the children are laid out relative to this rectangle instead
     * of its parent.
     */
    protected boolean useLocalCoordinates()
    {
        return true;
    }

}
