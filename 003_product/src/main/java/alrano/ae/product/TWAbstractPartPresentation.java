package alrano.ae.product;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ChangeEvent;
import org.eclipse.draw2d.ChangeListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.internal.presentations.PresentablePart;
import org.eclipse.ui.presentations.IPresentablePart;
import org.eclipse.ui.presentations.IStackPresentationSite;
import org.eclipse.ui.presentations.StackPresentation;

/**
 * A stack of parts drawn in the product's own composite: the subclass builds the composite, whose
 * client area the selected part fills. Headers and tab strips follow the stack through its change
 * listeners, which are told whenever the parts or the selection change.
 */
public abstract class TWAbstractPartPresentation extends StackPresentation {

	/**
	 * Created in the constructor, before the subclass's own field initializers have run.
	 */
	private final Composite control;
	/**
	 * In the order of addPart; the cookie is ignored.
	 */
	private final ArrayList<IPresentablePart> parts = new ArrayList<IPresentablePart>();
	private final List<ChangeListener> changeListeners = new ArrayList<ChangeListener>();
	/**
	 * Null while nothing is selected and after the selected part is removed.
	 */
	private IPresentablePart current;

	public TWAbstractPartPresentation(Composite parent, IStackPresentationSite stackSite) {
		super(stackSite);
		// internalCreateControl runs here, so it must not rely on fields of the subclass.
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
		// Iterates over a copy, so a listener may add listeners while being told.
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
	 * Maximizes the selected part, or restores it when it is maximized.
	 */
	public void doToggleMaximize() {
		// Does nothing for a part that is not a workbench pane, or when nothing is selected.
		IWorkbenchPartReference ref = referenceOf(current);
		if (ref != null)
			ref.getPage().toggleZoom(ref);
	}

	/**
	 * Whether the selected part is maximized.
	 */
	protected boolean isMaximized() {
		IWorkbenchPartReference ref = referenceOf(current);
		return ref != null && ref.getPage().getPartState(ref) == IWorkbenchPage.STATE_MAXIMIZED;
	}

	/**
	 * Asks the workbench to select the part; it calls back selectPart.
	 */
	public void doSelectPart(IPresentablePart part) {
		getSite().selectPart(part);
	}

	/**
	 * Closes the part's view or editor; the workbench calls back removePart.
	 */
	public void close(IPresentablePart part) {
		IWorkbenchPartReference ref = referenceOf(part);
		if (ref instanceof IViewReference)
			ref.getPage().hideView((IViewReference) ref);
		else if (ref instanceof IEditorReference)
			ref.getPage().closeEditors(new IEditorReference[] { (IEditorReference) ref }, true);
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

	/**
	 * Shows the part in the client area of the composite and hides the one shown before.
	 */
	public void selectPart(IPresentablePart toSelect) {
		// Selecting the part already shown fires no event.
		if (toSelect == current)
			return;
		IPresentablePart old = current;
		current = toSelect;
		// Laid out before it is made visible, so it never shows at its old bounds.
		layoutCurrent();
		Control shown = controlOf(current);
		if (shown != null)
			shown.setVisible(true);
		// controlOf(null) is null, so the first selection hides nothing.
		Control hidden = controlOf(old);
		if (hidden != null)
			hidden.setVisible(false);
		fireStateChanged("partSelected");
	}

	public void setBounds(Rectangle bounds) {
		control.setBounds(bounds);
		// The selected part follows the composite's new client area.
		layoutCurrent();
	}

	/**
	 * Gives the selected part the client area of the composite, in the coordinates of the
	 * composite's parent, where the parts' controls are placed.
	 */
	private void layoutCurrent() {
		Control partControl = controlOf(current);
		if (partControl != null)
			partControl.setBounds(control.getDisplay().map(control, partControl.getParent(), control.getClientArea()));
	}

	public void setVisible(boolean isVisible) {
		control.setVisible(isVisible);
		// Only the selected part follows; the others stay hidden.
		Control partControl = controlOf(current);
		if (partControl != null)
			partControl.setVisible(isVisible);
	}

	public void dispose() {
		changeListeners.clear();
		// Part controls belong to their panes and are not disposed here.
		control.dispose();
	}

	/**
	 * The control of a workbench part's pane, or null for another kind of part.
	 */
	private static Control controlOf(IPresentablePart part) {
		// The pane is reached through the workbench's internal PresentablePart.
		return part instanceof PresentablePart ? ((PresentablePart) part).getPane().getControl() : null;
	}

	private static IWorkbenchPartReference referenceOf(IPresentablePart part) {
		return part instanceof PresentablePart ? ((PresentablePart) part).getPane().getPartReference() : null;
	}
}
