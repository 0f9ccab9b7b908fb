package alrano.ae.product;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ChangeEvent;
import org.eclipse.draw2d.ChangeListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.presentations.IPresentablePart;
import org.eclipse.ui.presentations.IStackPresentationSite;
import org.eclipse.ui.presentations.StackDropResult;
import org.eclipse.ui.presentations.StackPresentation;

/**
 * A stack of parts drawn in the product's own composite: the subclass builds the composite, whose
 * client area the selected part fills. Headers and tab strips follow the stack through its change
 * listeners, which are told whenever the parts, the selection or the state change.
 */
public abstract class TWAbstractPartPresentation extends StackPresentation {

	private final Composite control;
	private final ArrayList<IPresentablePart> parts = new ArrayList<IPresentablePart>();
	private final List<ChangeListener> changeListeners = new ArrayList<ChangeListener>();
	private IPresentablePart current;

	public TWAbstractPartPresentation(Composite parent, IStackPresentationSite stackSite) {
		super(stackSite);
		control = internalCreateControl(parent);
	}

	/**
	 * Creates the composite of this presentation; the selected part is laid out in its client
	 * area.
	 */
	protected abstract Composite internalCreateControl(Composite parent);

	public void addChangeListener(ChangeListener listener) {
		changeListeners.add(listener);
	}

	protected void fireStateChanged(String property) {
		ChangeEvent event = new ChangeEvent(this, property);
		for (ChangeListener listener : new ArrayList<ChangeListener>(changeListeners))
			listener.handleStateChanged(event);
	}

	public Control getControl() {
		return control;
	}

	public IPresentablePart getCurrent() {
		return current;
	}

	/**
	 * The parts of this stack in their tab order; the list itself, not a copy.
	 */
	public ArrayList<IPresentablePart> getParts() {
		return parts;
	}

	/**
	 * Maximizes this stack, or restores it when it is maximized.
	 */
	public void doToggleMaximize() {
		IStackPresentationSite site = getSite();
		site.setState(site.getState() == IStackPresentationSite.STATE_MAXIMIZED
				? IStackPresentationSite.STATE_RESTORED : IStackPresentationSite.STATE_MAXIMIZED);
	}

	/**
	 * Asks the workbench to select the part; it calls back selectPart.
	 */
	public void doSelectPart(IPresentablePart part) {
		getSite().selectPart(part);
	}

	/**
	 * Asks the workbench to close the part; it calls back removePart.
	 */
	public void close(IPresentablePart part) {
		getSite().close(new IPresentablePart[] { part });
	}

	public void addPart(IPresentablePart newPart, Object cookie) {
		parts.add(newPart);
		fireStateChanged("partAdded");
	}

	public void removePart(IPresentablePart oldPart) {
		parts.remove(oldPart);
		if (oldPart == current)
			current = null;
		fireStateChanged("partRemoved");
	}

	public void selectPart(IPresentablePart toSelect) {
		if (toSelect == current)
			return;
		IPresentablePart old = current;
		current = toSelect;
		if (current != null) {
			layoutCurrent();
			current.setVisible(true);
		}
		if (old != null)
			old.setVisible(false);
		fireStateChanged("partSelected");
	}

	public void setBounds(Rectangle bounds) {
		control.setBounds(bounds);
		layoutCurrent();
	}

	/**
	 * Gives the selected part the client area of the composite, in the coordinates of the
	 * composite's parent as parts are placed there.
	 */
	private void layoutCurrent() {
		if (current != null)
			current.setBounds(control.getClientArea());
	}

	public void setVisible(boolean isVisible) {
		control.setVisible(isVisible);
		if (current != null)
			current.setVisible(isVisible);
	}

	public void setState(int state) {
		fireStateChanged("state");
	}

	public void setActive(int newState) {
		fireStateChanged("active");
	}

	/**
	 * Parts cannot be dropped onto this stack.
	 */
	public StackDropResult dragOver(Control currentControl, org.eclipse.swt.graphics.Point location) {
		return null;
	}

	/**
	 * This presentation has no system menu.
	 */
	public void showSystemMenu() {
	}

	/**
	 * This presentation has no pane menu.
	 */
	public void showPaneMenu() {
	}

	public Control[] getTabList(IPresentablePart part) {
		return part.getControl() == null ? new Control[] { control } : new Control[] { control, part.getControl() };
	}

	public void dispose() {
		changeListeners.clear();
		control.dispose();
	}
}
