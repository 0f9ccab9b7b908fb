package alrano.ae.product.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A figure canvas that is active while it holds the keyboard focus, and tells its activation
 * listeners when that starts and ends.
 */
public class ActivatableFigureCanvas extends FigureCanvas {

	private final List<IActivationListener> activationListeners = new ArrayList<IActivationListener>();
	private boolean active;

	public ActivatableFigureCanvas(Composite parent) {
		super(parent);
		// Both constructors hook the focus; a new constructor must call hookFocus too.
		hookFocus();
	}

	public ActivatableFigureCanvas(Composite parent, int style) {
		super(parent, style);
		hookFocus();
	}

	private void hookFocus() {
		addListener(SWT.FocusIn, new Listener() {
			public void handleEvent(Event event) {
				setActive(true);
			}
		});
		addListener(SWT.FocusOut, new Listener() {
			public void handleEvent(Event event) {
				setActive(false);
			}
		});
	}

	private void setActive(boolean active) {
		// Repeated focus events of the same kind tell the listeners nothing.
		if (this.active == active)
			return;
		this.active = active;
		// A copy, so a listener may remove itself while being told.
		for (IActivationListener listener : new ArrayList<IActivationListener>(activationListeners)) {
			if (active)
				listener.startActivation();
			else
				listener.endActivation();
		}
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * No check for duplicates: a listener added twice is told twice.
	 */
	public void addActivationListener(IActivationListener listener) {
		activationListeners.add(listener);
	}
}
