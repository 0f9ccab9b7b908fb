/*
 * A label in the theme's small font with a 2 pixel margin, drawn over a filled round rectangle.
 */
package com.alvilin.client.ae.draw2d.figures;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Rectangle;

import alrano.ae.product.TWThemeResources;

/**
 * A label with rounded corners. 
 */
public class RoundedLabel extends Label {
	public RoundedLabel(String label) {
		super(label);
		setFont(TWThemeResources.smallFont);
		setBorder(new MarginBorder(2));
	}

	protected void paintFigure(Graphics graphics) {
		Rectangle r = new Rectangle(getBounds());
		// The fill starts 2 pixels below the top and is 2 pixels shorter. It is painted before
		// super.paintFigure so that the text lands on top.
		r.y += 2;
		r.height -= 2;
		graphics.fillRoundRectangle(r, 5, 5);
		super.paintFigure(graphics);
	}
}
