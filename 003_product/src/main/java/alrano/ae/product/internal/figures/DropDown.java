/*
 * A Draw2D figure that fills its bounds with a rounded rectangle in the system widget background
 * color, using an arc of 5.
 */
package alrano.ae.product.internal.figures;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

public class DropDown extends Figure {

	protected void paintFigure(Graphics graphics) {
		graphics.setBackgroundColor(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		graphics.fillRoundRectangle(new Rectangle(getBounds()), 5, 5);
	}

}
