/*
 * Lets the user move a shell by dragging on a base control with the left button. A button-1 press
 * records the shell and pointer positions on the display. Each move while dragging computes a new
 * shell location, which run applies later through asyncExec. Listeners are hooked only by calling
 * activate.
 */
package com.alvilin.client.ae.draw2d.popup;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class ShellDragger extends MouseAdapter implements MouseMoveListener, Runnable
{
	private final Shell shell;
	private final Control base;
	private Point shellOrigin, mouseOrigin;
	private boolean dragging;
	private Point nextLocation;

	public ShellDragger(Control base, Shell shell)
	{
		this.shell = shell;
		this.base = base;
	}

	/**
	 * A drag starts only where no draw2d figure takes mouse events, so clicks on interactive
	 * figures still reach those figures.
	 */
	public static ShellDragger forNonMouseEventFigures(final FigureCanvas canvas, Shell shell)
	{
		return new ShellDragger(canvas, shell)
		{
			@Override
			protected boolean acceptDrag(MouseEvent e)
			{
				// only accept non-mouseEvent figures
				return canvas.getContents().findMouseEventTargetAt(e.x, e.y) == null;
			}
		};
	}

	public void activate()
	{
		base.addMouseListener(this);
		base.addMouseMoveListener(this);
	}

	public void mouseDown(MouseEvent e)
	{
		// A second press during a drag is ignored, so the recorded origins stay fixed until button
		// 1 is released.
		if (e.button != 1 || dragging || !acceptDrag(e))
			return;

		shellOrigin = shell.getLocation();
		mouseOrigin = base.toDisplay(e.x, e.y);
		dragging = true;
	}

	protected boolean acceptDrag(MouseEvent e)
	{
		return true;
	}

	public void mouseUp(MouseEvent e)
	{
		if (e.button != 1)
			return;

		dragging = false;
	}

	public void mouseDoubleClick(MouseEvent e)
	{}

	public void mouseMove(MouseEvent e)
	{
		if (!dragging)
			return;

		Point loc = base.toDisplay(e.x, e.y);

		// Example: shell at (100,50), press at (200,80), pointer now at (230,70) gives a new
		// location of (130,40).
		nextLocation = new Point(shellOrigin.x + loc.x - mouseOrigin.x, shellOrigin.y + loc.y - mouseOrigin.y);
		shell.getDisplay().asyncExec(this);
	}

	public void run()
	{
		shell.setLocation(nextLocation);
	}

}
