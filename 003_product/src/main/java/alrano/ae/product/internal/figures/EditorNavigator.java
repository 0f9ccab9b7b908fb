/*
 * Back and forward navigation between the editors of a presentation, drawn as one image whose left
 * part is the back button and right part is the forward button. Each presentation change that this
 * figure did not cause pushes the previous part onto a back stack capped at 6 entries and clears
 * the forward stack. A click moves the current part onto the opposite stack, pops the target part
 * and asks the presentation to select it. The `localPressed` flag stops the change event caused by
 * that selection from being recorded as new navigation.
 */
package alrano.ae.product.internal.figures;

import java.util.Stack;

import org.eclipse.draw2d.ChangeEvent;
import org.eclipse.draw2d.ChangeListener;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.presentations.IPresentablePart;

import alrano.ae.product.Activator;
import alrano.ae.product.TWEditorPartPresentation;

public class EditorNavigator extends Figure implements ChangeListener, MouseMotionListener, MouseListener {

	/**
	 * One shared image holding both buttons, drawn at its natural size at the figure's origin.
	 */
	private static final Image BUTTONS = Activator.getImageDescriptor("icons/editor/editor-nav.png").createImage() ;
	private TWEditorPartPresentation presentation;

	private Stack<IPresentablePart> backHistory = new Stack<IPresentablePart>();
	private Stack<IPresentablePart> forwardHistory = new Stack<IPresentablePart>();

	private IPresentablePart current;
	/**
	 * 1 means the back half, 2 the forward half and -1 that the pointer left. The initial 0 makes
	 * a press before any mouse move do nothing.
	 */
	private int hoverOver;
	private boolean localPressed;

	public EditorNavigator(TWEditorPartPresentation presentation, Canvas canvas) {
		presentation.addChangeListener(this);
		this.presentation = presentation;

		addMouseListener(this);
		addMouseMotionListener(this);
		
		this.current = presentation.getCurrent();
		
		setCursor(Display.getDefault().getSystemCursor(SWT.CURSOR_HAND));
	}
	
	public Dimension getPreferredSize(int hint, int hint2) {
		return new Dimension(45,21);
	}

	protected void paintFigure(Graphics graphics) {
		graphics.setAntialias(SWT.ON);
		graphics.setAlpha(255);
		
		graphics.drawImage(BUTTONS, bounds.x, bounds.y);
	}
	

	public void handleStateChanged(ChangeEvent event) {
		if ((!localPressed) && (current != presentation.getCurrent())) {
			backHistory.push(current);
			// drop the oldest entries beyond the history limit
			while (backHistory.size() > 6) {
				// `Stack` is a `Vector`, so index 0 is the oldest entry. Example: 7 entries trim
				// to 6 by dropping the first one pushed.
				backHistory.remove(0);
			}
			// Any navigation made outside this figure discards the forward history.
			forwardHistory = new Stack<IPresentablePart>();
			current = presentation.getCurrent();
			
			// Drops parts no longer in the presentation. Forward history is filtered on a click.
			backHistory.retainAll(presentation.getParts());
		}
		
		// Cleared after every event, so a click suppresses recording of only the next change
		// event.
		localPressed = false;
	}

	public void mouseDragged(MouseEvent me) {
	}

	public void mouseEntered(MouseEvent me) {
	}

	public void mouseExited(MouseEvent me) {
		hoverOver = -1;
		repaint();
	}

	public void mouseHover(MouseEvent me) {
	}

	public void mouseMoved(MouseEvent me) {
		// Pixels more than 25 from the left edge count as forward. With the 45-pixel preferred
		// width, 0–25 is back and 26–44 is forward.
		if (me.x - bounds.x > 25) {
			hoverOver = 2;
		} else {
			hoverOver = 1;
		}
		
		repaint();
	}

	public void mouseDoubleClicked(MouseEvent me) {
	}

	public void mousePressed(MouseEvent me) {
		// Drops parts that have since been closed before a forward step can pick one.
		forwardHistory.retainAll(presentation.getParts());
		if (hoverOver == 1) {
			if (backHistory.size() > 0) {
				// Set before `doSelectPart` so the change event it produces is not treated as new
				// navigation.
				localPressed = true;
				IPresentablePart np = backHistory.pop();
				forwardHistory.push(current);
				current = np;
				
				presentation.doSelectPart(np);
			}
		} else if ((hoverOver == 2)&&(forwardHistory.size() > 0)) {
			localPressed = true;
			IPresentablePart np = forwardHistory.pop();
			backHistory.push(current);
			current = np;
			
			presentation.doSelectPart(np);
		}
	}

	public void mouseReleased(MouseEvent me) {
	}

}
