/*
 * A 15x15 Draw2D image button that shows one of two icons depending on its checked state. A mouse
 * press followed by a release on the figure fires every action listener. In toggle style, the
 * checked state is flipped before the listeners run, so `isChecked` already reports the new state
 * to them.
 */
package alrano.ae.product.figures;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.draw2d.ActionEvent;
import org.eclipse.draw2d.ActionListener;
import org.eclipse.draw2d.Button;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;

import alrano.ae.product.Activator;

public class ToolbarSmallButton extends Figure implements MouseListener {
	private int style;
	private boolean checked, buttonDown;

	private ArrayList<ActionListener> listeners = new ArrayList<ActionListener>();

	/**
	 * Both images are created once when the class loads and are shared by every instance.
	 */
	private static final Image checkedIcon = Activator.getImageDescriptor(
			"icons/square_down_15x15.png").createImage();
	private static final Image uncheckedIcon = Activator.getImageDescriptor(
			"icons/square_up_15x15.png").createImage();

	public ToolbarSmallButton(int style, boolean checked) {
		this.style = style;
		this.checked = checked;

		this.addMouseListener(this);

		// Fixed 15x15 size matching the icon images.
		bounds.width = 15;
		bounds.height = 15;
	}

	protected void paintFigure(Graphics graphics) {
		// Translating to the bounds origin lets the icons be drawn at 0,0.
		graphics.translate(bounds.x, bounds.y);

		graphics.setAntialias(SWT.ON);
		graphics.setAlpha(255);

		if (checked) {
			graphics.drawImage(checkedIcon, 0,0);
		} else {
			graphics.drawImage(uncheckedIcon, 0,0);
		}
	}

	public void mouseDoubleClicked(MouseEvent me) {
	}

	public void mousePressed(MouseEvent me) {
		buttonDown = true;
	}

	public void mouseReleased(MouseEvent me) {
		// Listeners fire only if a press was seen first; `buttonDown` is cleared after every
		// release, so a release without a prior press does nothing.
		if (buttonDown) {
			if (style == Button.STYLE_TOGGLE) {
				checked = !checked;
				repaint();
			}

			ActionEvent e = new ActionEvent(this);

			for (Iterator<ActionListener> iterator = listeners.iterator(); iterator.hasNext();) {
				ActionListener al = iterator.next();
				al.actionPerformed(e);
			}

		}
		
		buttonDown = false;
	}

	public void addActionListener(ActionListener actionListener) {
		listeners.add(actionListener);
	}
	
	public boolean isChecked() {
		return checked;
	}
}
