/*
 * A container figure that paints a toolbar background through DrawUtils.drawToolbar, using three
 * editor toolbar theme colors and the figure bounds.
 */
package com.alvilin.client.ae.draw2d.figures;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

import alrano.ae.product.DrawUtils;
import alrano.ae.product.TWThemeResources;

public class ToolbarFigure extends Figure {

	public void paint(Graphics graphics) {
		// Text antialiasing is switched on before super.paint, so it also covers the text of
		// children painted in that call.
		graphics.setTextAntialias(SWT.ON);
		super.paint(graphics);
	}

	protected void paintFigure(Graphics graphics) {
		// The bounds are passed with a two-color array, C2 first and then C1, and a separate C3
		// color.
		DrawUtils.drawToolbar(
				graphics,  
				getBounds(),
				new Color[] {
						TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.EDITOR_TOOLBAR_C2),
						TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.EDITOR_TOOLBAR_C1)
				},
				TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.EDITOR_TOOLBAR_C3));
	}
}
