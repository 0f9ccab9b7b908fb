/*
 * Draws a rectangle outline in an optional border colour, faded with the figure, and falls back to
 * the parent's outline colour when none is set.
 */
package com.alvilin.client.ae.gef.widgets;

import com.alvilin.client.ae.gef.FadeHelper;

import org.eclipse.draw2d.Graphics;
import org.eclipse.swt.graphics.Color;

public class TWRectangleFigure extends FadeableRectangleFigure {

    private Color borderLineColor;

    protected void outlineShape(Graphics graphics) {
		if (borderLineColor == null) {
			super.outlineShape(graphics);
			return;
		}
		Color oldColor = graphics.getForegroundColor();
		try {
			graphics.setForegroundColor( isFaded() ? FadeHelper.getFadedColor(borderLineColor):borderLineColor);
			super.outlineShape(graphics);
		} finally {
			// The previous foreground is restored even if outlining fails, so later painting with
			// the same Graphics keeps its colour.
			graphics.setForegroundColor(oldColor);
		}
    }
    
    public Color getBorderLineColor() {
        return borderLineColor;
    }

    public void setBorderLineColor(Color borderLineColor) {
        this.borderLineColor = borderLineColor;
    }
	}
