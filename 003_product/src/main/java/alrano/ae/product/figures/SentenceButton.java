/*
 * A Draw2D label painted as a translucent rounded button that shows a pop-up menu of string
 * choices when pressed. Picking a menu entry replaces the label text and notifies every registered
 * change listener, passing the chosen string. `setItems` must supply a non-empty set before a
 * press, or the press does nothing. Width is either widened beyond the text to leave room for the
 * arrow or forced to a fixed value.
 */
package alrano.ae.product.figures;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.draw2d.ChangeEvent;
import org.eclipse.draw2d.ChangeListener;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

import alrano.ae.product.TWThemeResources;

public class SentenceButton extends Label implements MouseListener {
	/**
	 * Corner arc size shared by the background fill and the border outline.
	 */
	private static final int ARC = 7;
	private int style;

	private Set<String> items;
	private FigureCanvas canvas;
	/**
	 * A negative value (the default -1) means the width is derived from the text in
	 * `calculateLabelSize`.
	 */
	private int fixedWidth = -1;
	
	/**
	 * A `HashSet`, so adding the same listener twice registers it once, and notification order is
	 * not defined.
	 */
	private Collection<ChangeListener> changeListeners = new HashSet<ChangeListener>();

	public SentenceButton(String text, FigureCanvas canvas) {
		this(text, PositionConstants.RIGHT, canvas, -1);
	}

	public SentenceButton(String text, int arrowDirection, FigureCanvas canvas) {
		this(text, arrowDirection, canvas, -1);
	}
	
	public SentenceButton(String text, int arrowDirection, FigureCanvas canvas, int fixedWidth) {
		super(text);
		this.style = arrowDirection;
		this.canvas = canvas;
		this.fixedWidth = fixedWidth;
		addMouseListener(this);
	}

	public void setItems(Set<String> set) {
		this.items = set;
	}
	
	public void addChangeListener(ChangeListener listener) {
		changeListeners.add(listener);
	}

	/**
	 * Example: text measuring 50x16 with a RIGHT arrow gives 50+16+20 = 86 wide; any other
	 * direction gives 66 wide; a fixed width of 120 gives 120 wide. Height becomes 20 in each
	 * case.
	 */
	protected Dimension calculateLabelSize(Dimension txtSize) {
		Dimension d = super.calculateLabelSize(txtSize);

		if (fixedWidth < 0) {
			if (style == PositionConstants.RIGHT) {
				d.width += d.height + 20;
			} else {
				d.width += d.height;
			}
		} else {
			d.width = fixedWidth;
		}

		d.height += 4;

		return d;
	}

	protected void paintFigure(Graphics graphics) {
		graphics.setAntialias(SWT.ON);

		// Works on a copy so that `shrink` leaves the figure's own bounds untouched; shrinking by
		// 1 keeps the outline inside the bounds.
		Rectangle r = new Rectangle(getBounds());
		r.shrink(1, 1);
		
		graphics.setBackgroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_TOOLBAR_DROPDOWN_BG1));
		// Background and border are drawn at alpha 180; alpha is set back to 255 before the text
		// so the text is opaque.
		graphics.setAlpha(180);
		graphics.fillRoundRectangle(r, ARC, ARC);
		
		graphics.setForegroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_TOOLBAR_DROPDOWN_BORDER_LIGHT));
		graphics.drawRoundRectangle(r, ARC, ARC);
		
		graphics.setAlpha(255);

		graphics.setForegroundColor(ColorConstants.white);
		// Shifts the text right by the bounds height minus 5 and down by 3. The translation is
		// undone right after, so the arrow offset below starts again from the figure's origin.
		graphics.translate(bounds.x + bounds.height - 5, bounds.y + 3);
		graphics.drawText(getSubStringText(), getTextLocation());
		graphics.translate(-bounds.x - bounds.height + 5, -bounds.y - 3);

		if (style == PositionConstants.RIGHT) {
			graphics.setBackgroundColor(ColorConstants.white);
			// The polygon is a downward triangle in coordinates relative to a point `height + 6`
			// pixels in from the right edge.
			graphics.translate(bounds.x + bounds.width - (bounds.height + 6), bounds.y + 1);
			graphics.fillPolygon(new int[] { 4, 6, 14, 6, 9, 12 });
		}
	}

	public void mouseDoubleClicked(MouseEvent me) {
	}

	public void mousePressed(MouseEvent me) {

		// A null or empty item set shows no menu at all.
		if ((items == null) || (items.size() == 0))
			return;

		// The figure's bottom-left corner is converted to canvas coordinates and then to display
		// coordinates. The menu opens 5 pixels below that point.
		Point pnt = new Point(0, bounds.height);
		translateToAbsolute(pnt);

		Menu m = new Menu(canvas);
		
		Iterator<String> iterator = items.iterator();
		while (iterator.hasNext()) {
			// Final copy captured by the selection listener so each menu item sets its own string.
			final String s = iterator.next();
			
			MenuItem mi = new MenuItem(m, SWT.NORMAL);
			mi.setText(s);
			mi.addSelectionListener(new SelectionAdapter() {

				public void widgetSelected(SelectionEvent e) {
					SentenceButton.this.setText(s);
					
					Iterator<ChangeListener> i = changeListeners.iterator();
					while (i.hasNext()) {
						ChangeListener l = i.next();
						
						// Here `this` is the anonymous `SelectionAdapter`, so listeners receive it
						// as the event source and the chosen string as the property name.
						l.handleStateChanged(new ChangeEvent(this, s));
					}
				}

			});
		}

		m.setLocation(canvas.toDisplay(new org.eclipse.swt.graphics.Point(pnt.x,
				pnt.y + 5)));

		m.setVisible(true);
	}

	public void mouseReleased(MouseEvent me) {
	}
}
