package com.alvilin.client.ae.gef.widgets;

/**
 * Marker interface for figures on which no marquee selection should happen.
 */
public interface TWNoMarqueeSelectionFigure {
    
}
