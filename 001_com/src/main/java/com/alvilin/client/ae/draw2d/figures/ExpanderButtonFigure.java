package com.alvilin.client.ae.draw2d.figures;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Figure for a widget with two states - expanded and not expanded.
 */
public class ExpanderButtonFigure extends Figure {
	private boolean expanded;
	/**
	 * Triangle vertices as x,y pairs: (0,2),(9,2),(5,7) point down when expanded, and
	 * (3,0),(3,9),(8,5) point right when collapsed.
	 */
	private static final int[] EXPANDED_POINTS = new int[] {0, 2, 9, 2, 5, 7};
	private static final int[] UNEXPANDED_POINTS = new int[] {3, 0, 3, 9, 8, 5};

	/**
	 * Checks if the widget is currently expanded or not.
	 * @return <code>true</code> if widget is expanded
	 */
	public boolean isExpanded() {
		return expanded;
	}
	
	/**
	 * Sets the current state of the widget.
	 * @param expanded <code>true</code> if the widget is expanded
	 */
	public void setExpanded(boolean expanded) {
		// Repaints only on an actual state change, to avoid redundant redraws.
		if (this.expanded != expanded) {
			this.expanded = expanded;
			repaint();
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.draw2d.Figure#getPreferredSize(int, int)
	 */
	public Dimension getPreferredSize(int wHint, int hHint) {
		// The size is fixed and ignores hints; 9 wide covers the widest polygon x of 9.
		return new Dimension(9, 12);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.draw2d.Figure#paintFigure(org.eclipse.draw2d.Graphics)
	 */
	public void paintFigure(Graphics graphics) {
		Rectangle rect = getBounds();
		// The polygon points are local, so the origin moves to the figure's corner plus a 2 pixel
		// drop; the translate after painting must exactly undo this one.
		graphics.translate(rect.x, rect.y+2);
		if (expanded) {
			graphics.fillPolygon(EXPANDED_POINTS);
		} else {
			graphics.fillPolygon(UNEXPANDED_POINTS);
		}
		graphics.translate(-rect.x, - (rect.y+2));
	}
}
