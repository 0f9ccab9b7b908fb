/*
 * Draws a short text with a dotted underline, or an image instead, on a canvas that fills with a
 * highlight colour while the mouse is over it. Mouse enter and exit set the highlighted flag and
 * redraw, and the paint listener forwards to paintControl, which reads that flag, the text and the
 * image. Sizes come from the current font, and an image adds its own width and height to the text
 * size.
 */
package com.alvilin.client.ae.widgets.complex.sentence;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class ActiveTextControl extends Canvas
{
	private static final int MARGIN_X = 2;
	private static final int MARGIN_Y = 1;
	private String text;
	private Image image;
	private boolean highlighted;

	private static final Color color = new Color(null, 255,255,128);

	public ActiveTextControl(Composite parent, int style)
	{
		// NO_BACKGROUND skips the system erase, because paintControl fills the whole client area
		// itself on every paint.
		super(parent, style|SWT.NO_BACKGROUND);
		setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));
		setBackground(parent.getBackground());
		addMouseTrackListener(new MouseTrackAdapter()
		{
			public void mouseEnter(MouseEvent e)
			{
				highlighted = true;
				redraw();
			};
			public void mouseExit(MouseEvent e)
			{
				highlighted = false;
				redraw();
			};
			public void mouseHover(MouseEvent e)
			{
			}

		});
		addPaintListener(new PaintListener()
		{

			public void paintControl(PaintEvent e)
			{
				ActiveTextControl.this.paintControl(e);
			}
		});
		addDisposeListener(new DisposeListener() {
			
			public void widgetDisposed(DisposeEvent e) {
				
				
			}
		});
	}
	
	public void setText(String text)
	{
		this.text = text;
		redraw();
	}
	
	public int getAscent()
	{
		final GC gc = new GC(this);
		try
		{
			// Leading and one extra pixel are added to the ascent, so an ascent of 12 with leading
			// 2 gives 15.
			return gc.getFontMetrics().getAscent() + gc.getFontMetrics().getLeading()+1;
		}
		finally
		{
			gc.dispose();
		}
	}
	
	
	public int getDescent()
	{
		final GC gc = new GC(this);
		try
		{
			int result = gc.getFontMetrics().getDescent();
			// Descents under 3 pixels become 5, so 2 gives 5 while 4 stays 4.
			if (result < 3)
				result = 5;
			return result;
		}
		finally
		{
			gc.dispose();
		}
	}
	
	public Point computeSize(int wHint, int hHint, boolean changed)
	{
		final GC gc = new GC(this);
		Point extent = gc.textExtent(text);
		// -1 means no hint; the width is then the text width plus MARGIN_X on each side, so a
		// 50-pixel text gives 54.
		if (wHint == -1)
		    wHint = extent.x+MARGIN_X*2;
		if (hHint == -1)
			hHint = getAscent() + getDescent();
		gc.dispose();
		if (image != null)
			return new Point(wHint+image.getBounds().width, hHint+image.getBounds().height);
		return new Point(wHint, hHint);
	}
	
	
	
	private static int[] DOTS = new int[]{1,2};

	protected void paintControl(PaintEvent e)
	{
		GC gc = e.gc;
		gc.setBackground(highlighted ? color : this.getBackground());
		gc.fillRectangle(0, 0, getSize().x, getSize().y);
		if (image != null)
			gc.drawImage(image, MARGIN_X, MARGIN_Y);
		else
		{
			gc.drawText(text, MARGIN_X, MARGIN_Y);
			gc.setLineStyle(SWT.LINE_CUSTOM);
			gc.setLineDash(DOTS);
			int y = gc.getFontMetrics().getAscent() + gc.getFontMetrics().getDescent() + 1 + 3;
			gc.drawLine(MARGIN_X, y, getSize().x-MARGIN_X, y);
		}
	}

	public void setImage(Image image)
	{
		this.image = image;
		this.redraw();	
	}
}
