package com.alvilin.client.ae.draw2d.figures;

import org.eclipse.draw2d.Graphics;

/**
 * Collection of convenience figure-related methods.
 */
public class FigureUtils {
    /**
     * Draws an expander figure. Figure consists of a triangle. 
     * When <code>expanded</code> parameter indicates that nodes
     * are expanded, the expander has a different (rotated)
     * triangle shape.
     * @param graphics the graphics on which to draw the expander.
     * @param expanded expander state.
     * @param highlighted <code>true</code> if expander is highlighted.
     */
    public static void drawExpander(Graphics graphics, boolean expanded, boolean highlighted) {
        // The same vertex lists as ExpanderButtonFigure; the caller must translate graphics to the
        // target origin first. The highlighted flag is not used in drawing.
        if (expanded) {
            graphics.fillPolygon(new int[] {0,2, 9,2, 5,7});
        } else {
            graphics.fillPolygon(new int[] {3,0, 3,9, 8,5});
        }
    }
}
