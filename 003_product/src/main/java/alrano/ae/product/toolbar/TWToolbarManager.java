package alrano.ae.product.toolbar;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

import alrano.ae.product.TWToolBarBackground;

/**
 * A flat tool bar of the window's cool bar, painted with the theme's tool bar background.
 */
public class TWToolbarManager extends ToolBarManager {

	private final String id;

	public TWToolbarManager(String id) {
		// Flat buttons, with text to the right of the image.
		super(SWT.FLAT | SWT.RIGHT);
		this.id = id;
	}

	/**
	 * The id under which the tool bar is placed in the cool bar.
	 */
	public String getId() {
		return id;
	}

	@Override
	public ToolBar createControl(Composite parent) {
		ToolBar toolBar = getControl();
		// Built once; later calls reuse it, so the background is added only once.
		if (toolBar == null || toolBar.isDisposed()) {
			toolBar = super.createControl(parent);
			TWToolBarBackground.add(toolBar);
		}
		return toolBar;
	}
}
