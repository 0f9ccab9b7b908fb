package com.alvilin.client.ae.draw2d.figures;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.geometry.Dimension;

/**
 * A simple figure that simply occupies a fixed amount of 
 * space. If there are no contents on one side of this figure, 
 * it acts as a spacer.
 */
public class SpacerFigure extends Figure {
    /**
     * The preferred size is always square, space by space, whatever hints are given.
     */
    private final int space;
    
    /**
     * Constructs a spacer with dimensions of space x space.
     * @param space
     */
    public SpacerFigure(int space) {
        this.space = space;
    }

    /* (non-Javadoc)
     * @see org.eclipse.draw2d.Figure#getPreferredSize(int, int)
     */
    public Dimension getPreferredSize(int wHint, int hHint) {
        return new Dimension(space, space);
    }
}
