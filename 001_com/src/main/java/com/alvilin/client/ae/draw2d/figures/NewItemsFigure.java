package com.alvilin.client.ae.draw2d.figures;

import org.eclipse.draw2d.Graphics;

/**
 * Figure used in library to represent a hidden number of items in list.
 */
public class NewItemsFigure extends RoundedActionFigure {

	public NewItemsFigure()	{
		// An empty label is passed because drawChar is overridden and never draws text.
		super("");
	}

	protected void drawChar(Graphics graphics) {
		graphics.setLineWidth(2);
		// Draws a vertical stroke from 3 above to 5 below the center, plus two short horizontal
		// strokes on either side at center plus 1, with a one pixel gap at the middle.
		graphics.drawLine(bounds.width / 2, (bounds.height / 2) - 3, bounds.width / 2, (bounds.height / 2) + 5);
		graphics.drawLine((bounds.width / 2) - 4, (bounds.height / 2) + 1, (bounds.width / 2) - 1, (bounds.height / 2) + 1);
		graphics.drawLine((bounds.width / 2) + 1, (bounds.height / 2) + 1, (bounds.width / 2) + 4, (bounds.height / 2) + 1);
    }
}
