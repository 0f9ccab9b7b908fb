package com.alvilin.client.ae.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * A class for creating a Shell that will go away when the mouse cursor
 * moves "far" enough away.
 */
public class HoverShell extends Shell {

	public HoverShell(final Shell parent, int style) {
		this(parent, style, null, 0);
	}

	public HoverShell(final Shell parent, int style, int distance) {
		this(parent, style, null, distance);
	}

	public HoverShell(final Shell parent, int style, final Rectangle hoverRect) {
		this(parent, style, hoverRect, 0);
	}

	/**
	 * The shell closes once the mouse leaves hoverRect, or the shell bounds when hoverRect is
	 * null, grown by outsideHoverDistance on every side.
	 */
	public HoverShell(final Shell parent, int style, final Rectangle hoverRect,
				final int outsideHoverDistance) {
		super(parent, style);
		// add a mouse move filter that closes this shell if mouse moves too far away
		final Listener mouseMoveHook = new Listener() {
		  public void handleEvent(Event mouseEvent) {
			  // only events on controls can be mapped to display coordinates
			  if (!(mouseEvent.widget instanceof Control)) {
				  return;
			  }
			  final Control control = (Control) mouseEvent.widget;
			  Rectangle rect = null;
			  // if the hoverRect isn't being used, then use the bounds
			  if (hoverRect == null) {
				  rect = HoverShell.this.getBounds();
			  }
			  // else use the hovering rect.
			  else {
				  rect = hoverRect;
			  }
			  // overestimate the rect a bit
			  rect = new Rectangle(
					  rect.x - outsideHoverDistance,
					  rect.y - outsideHoverDistance,
					  rect.width + outsideHoverDistance*2,
					  rect.height + outsideHoverDistance*2);

			  // never compare the bounds of control vs Shell
			  // the coordinate systems are different
			  Point point = control.toDisplay(mouseEvent.x, mouseEvent.y);
			  if (!rect.contains(point)) {
				  close();
			  }
		  }
		};
		// The filter is registered on the display, so it must be removed on dispose or it keeps
		// running after the shell is gone.
		Display display = getDisplay();
		display.addFilter(SWT.MouseMove, mouseMoveHook);

		// clean up the filter that was installed above
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				display.removeFilter(SWT.MouseMove, mouseMoveHook);
			}
		});
     }

    protected void checkSubclass() {
      // Disable the check that prevents subclassing of SWT components
    }

    @Override
    public void setVisible(boolean visible) {
      if (visible) {
        final int PADDING = 10;
        final int edgeLeft = PADDING;
        final int edgeRight = getDisplay().getClientArea().width - PADDING;
        final int edgeTop =  10;
        final int edgeBottom =  getDisplay().getClientArea().height - PADDING - 32;

        Rectangle bounds = getBounds();
        boolean changed = false;

        if (bounds.x < edgeLeft) {
          bounds.x = edgeLeft;
          changed = true;
        }

        if (bounds.y < edgeTop) {
          bounds.y = edgeTop;
          changed = true;
        }

        // The right and bottom checks run after left and top, so a shell larger than the area ends
        // up aligned to the right or bottom edge.
        if (bounds.x + bounds.width > edgeRight) {
          bounds.x = edgeRight - bounds.width;
          changed = true;
        }

        if (bounds.y + bounds.height > edgeBottom) {
          bounds.y = edgeBottom - bounds.height;
          changed = true;
        }

        if (changed) {
          setLocation(bounds.x, bounds.y);
        }

      }

      super.setVisible(visible);
    }
}
