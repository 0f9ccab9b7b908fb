/*
 * A small rounded button that draws a character and reacts to the mouse. It registers itself as
 * its own mouse and motion listener. Entering or leaving sets a hover flag and repaints.
 * paintFigure reads that flag and the faded flag, fills the rounded shape in theme colors, then
 * calls drawChar with the origin at the figure's corner. Subclasses such as NewItemsFigure
 * override drawChar to draw a shape instead.
 */
package com.alvilin.client.ae.draw2d.figures;

import com.alvilin.client.ae.draw2d.Resources;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.RoundedRectangle;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

import alrano.ae.product.TWThemeResources;

/**
 * Rounded rectangle figure used to confirm to some action.
 */
public class RoundedActionFigure extends RoundedRectangle implements MouseMotionListener, MouseListener {
	private boolean mouseEntered;
	private String chr;
	private boolean faded;

	public RoundedActionFigure(String chr) {
		this.chr = chr;
		corner = new Dimension(13, 13);
		setPreferredSize(18, 16);
		addMouseListener(this);
		addMouseMotionListener(this);
		setFill(true);
		setOutline(false);
		// paintFigure replaces this color with theme colors on every paint.
		setBackgroundColor(Resources.s_backgroundDark);
	}

	public void paintFigure(Graphics graphics) {
		graphics.setAntialias(SWT.ON);
		if (faded) {
			// An alpha of 128 out of 255 draws the whole figure at about half opacity.
			graphics.setAlpha(128);
		}
		graphics.setForegroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_BACKGROUND));
		graphics.setBackgroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_TOOLBAR_C1));
		// While hovered, the foreground and background are swapped, so the fill takes the part
		// background color and the character takes the toolbar color.
		if (mouseEntered) {
			Color temp = graphics.getForegroundColor();
			graphics.setForegroundColor(graphics.getBackgroundColor());
			graphics.setBackgroundColor(temp);
		}
		super.paintFigure(graphics);
		Rectangle r = getBounds();
		graphics.translate(r.x, r.y - 1);
		// The origin stays translated, so drawChar works in figure-relative coordinates.
		drawChar(graphics);
	}

	protected void drawChar(Graphics graphics) {
		graphics.setFont(TWThemeResources.actionFont);
		// A "+" is drawn one pixel further left than other characters, at x 4 instead of 5.
		graphics.drawText(chr, chr.equals("+") ? 4 : 5, 1);
	}

	public void mouseDragged(MouseEvent me) {
	}

	public void mouseEntered(MouseEvent me) {
		mouseEntered = true;
		repaint();
	}

	public void mouseExited(MouseEvent me) {
		mouseEntered = false;
		repaint();
	}

	public void mouseHover(MouseEvent me) {
	}

	public void mouseMoved(MouseEvent me) {
	}

	public void mouseDoubleClicked(MouseEvent me) {
	}
	public void mousePressed(MouseEvent me) {
	}
	public void mouseReleased(MouseEvent me) {
	}

	/**
	 * Repaints only when the faded state actually changes.
	 */
	public void setFaded(boolean fade) {
		if (faded != fade) {
			faded = fade;
			repaint();
		}
	}
}
