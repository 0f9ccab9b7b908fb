package alrano.ae.product;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.presentations.IStackPresentationSite;

import alrano.ae.product.internal.widgets.EditorPartCompsite;

/**
 * The presentation of the editor area's stack: a header with back and forward navigation, the
 * editor selector and the editor's actions above the selected editor. Maximizing it closes the
 * left side of the window, and restoring it opens the left side again when the maximize closed
 * it.
 */
public class TWEditorPartPresentation extends TWAbstractPartPresentation {

	/**
	 * The editor stack created last, which the static toggle acts on.
	 */
	private static TWEditorPartPresentation current;

	/**
	 * Each new editor stack becomes the one that the static toggle acts on.
	 */
	public TWEditorPartPresentation(Composite parent, IStackPresentationSite stackSite) {
		super(parent, stackSite);
		current = this;
	}

	@Override
	protected Composite internalCreateControl(Composite parent) {
		return new EditorPartCompsite(parent, this);
	}

	/**
	 * Toggles maximize on the editor stack, for controls that do not know their presentation.
	 */
	public static void doToggleMaximizeStatic() {
		if (current != null)
			current.doToggleMaximize();
	}

	@Override
	public void doToggleMaximize() {
		TWProductConfigurator twpc = TWProductConfigurator.getInstance();
		// Read before the super call toggles the state, so true means this call maximizes.
		boolean maximizing = !isMaximized();
		if (maximizing) {
			// A left side the user had already minimized is not marked, so restoring leaves it
			// minimized.
			if (!twpc.isLeftSideMinimized()) {
				twpc.setLeftSideClosedByMaximize(true);
				twpc.setLeftSideMinimized(true);
			}
		} else if (twpc.isLeftSideClosedByMaximize()) {
			twpc.setLeftSideClosedByMaximize(false);
			twpc.setLeftSideMinimized(false);
		}
		super.doToggleMaximize();
	}

	@Override
	public void dispose() {
		// Only the stack the toggle points at clears it, so disposing an older stack keeps a newer
		// one reachable.
		if (current == this)
			current = null;
		super.dispose();
	}
}
