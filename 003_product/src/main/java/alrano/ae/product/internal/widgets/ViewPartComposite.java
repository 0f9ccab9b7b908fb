/*
 * Paints a rounded, layered frame for a view part and hosts a draw2d header canvas across the top.
 * The header is drawn by a ViewPartHeader figure. The composite reports a client area inset below
 * the 35-pixel header strip, so children laid out in it avoid both the header and the frame. Each
 * resize stretches the header canvas to the full width.
 */
package alrano.ae.product.internal.widgets;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

import alrano.ae.product.TWAbstractPartPresentation;
import alrano.ae.product.TWThemeResources;
import alrano.ae.product.TWThemeResources.ThemeColor;
import alrano.ae.product.internal.figures.ViewPartHeader;
import alrano.ae.product.util.ActivatableFigureCanvas;

public class ViewPartComposite extends Composite implements PaintListener, ControlListener {
	/**
	 * This field is public and read on every paint, so assigning it changes the inner fill the
	 * next time the composite is painted.
	 */
	public Color clientAreaColor = TWThemeResources.getInstance().color(ThemeColor.PART_BACKGROUND);
	private ActivatableFigureCanvas header;
	private ViewPartHeader headerFigure;

	public ViewPartComposite(Composite parent, TWAbstractPartPresentation presentation) {
		super(parent, SWT.DOUBLE_BUFFERED);
		
		parent.setBackground(TWThemeResources.getInstance().color(ThemeColor.BACKGROUND));
		setBackground(TWThemeResources.getInstance().color(ThemeColor.BACKGROUND));
		
		addPaintListener(this);

		// The header canvas takes the composite's background so it blends with the frame painted
		// beneath it.
		header = new ActivatableFigureCanvas(this, SWT.DOUBLE_BUFFERED | SWT.NO_BACKGROUND);
		header.setScrollBarVisibility(FigureCanvas.NEVER);
		header.setBackground(getBackground());
        header.setContents(headerFigure = new ViewPartHeader(header, presentation));
        addControlListener(this);
	}

	public Rectangle getClientArea() {
		Rectangle b = getBounds();
		// The client area is inset 4 pixels at the sides, starts at y 35 below the header, and
		// leaves 5 pixels at the bottom; a 200x300 composite gives (4, 35, 192, 260).
		return new Rectangle(4, 35, b.width - 8, b.height - 40);
	}

	public void paintControl(PaintEvent e) {
		Rectangle b = getBounds();
		// Bounds are rebased to 0,0 because painting uses the composite's own coordinates.
		b = new Rectangle(0, 0, b.width, b.height);

		GC gc = e.gc;

		gc.setAntialias(SWT.ON);
		gc.setBackground(TWThemeResources.getInstance().color(ThemeColor.PART_BORDER1));
		gc.fillRoundRectangle(b.x + 2, b.y + 2, b.width - 4, b.height - 4, 7, 7);

		final int HEADER_HEIGHT = 30;

		gc.setBackground(TWThemeResources.getInstance().color(ThemeColor.PART_BORDER2));
		// The second layer starts one pixel inside the outer border and just below the 30-pixel
		// header, at y 33, leaving a visible PART_BORDER1 edge.
		gc.fillRoundRectangle(b.x + 3, b.y + HEADER_HEIGHT + 3, b.width - 6, b.height - (HEADER_HEIGHT + 6), 7, 7);
		// Fill the top so we remove the roundness and look like a border
		gc.fillRectangle(b.x + 3, b.y + HEADER_HEIGHT + 3, b.width - 6, 7);

		gc.setBackground(clientAreaColor);
		// The client fill sits one more pixel inside, so PART_BORDER2 shows as a one-pixel line
		// around it; the rectangle below squares off its top corners.
		gc.fillRoundRectangle(b.x + 4, b.y + HEADER_HEIGHT + 4, b.width - 8, b.height - (HEADER_HEIGHT + 8), 7, 7);
		gc.fillRectangle(b.x + 4, b.y + HEADER_HEIGHT + 4, b.width - 8, 7);

		gc.setForeground(TWThemeResources.getInstance().color(ThemeColor.PART_BORDER1));
	}

	public void controlMoved(ControlEvent e) {
	}

	public void controlResized(ControlEvent e) {
		// A height of 35 matches the top of the client area, so the header and the children placed
		// in the client area do not overlap.
		header.setBounds(new Rectangle( 0, 0, getBounds().width, 35 ));
	}
}
