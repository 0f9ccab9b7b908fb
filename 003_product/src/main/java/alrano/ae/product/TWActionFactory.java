package alrano.ae.product;

import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

import alrano.ae.product.actions.SaveAllAction;

/**
 * Factories for the product's own workbench actions, in the manner of {@link ActionFactory}.
 */
public abstract class TWActionFactory extends ActionFactory {

	/**
	 * Save All, carried out by the "saveall" tool bar button contributed to the product.
	 */
	public static final ActionFactory SAVE_ALL = new TWActionFactory("saveAll") {
		@Override
		public IWorkbenchAction create(IWorkbenchWindow window) {
			// As ActionFactory's factories do, a null window is rejected.
			if (window == null)
				throw new IllegalArgumentException();
			// A new action on every call; the window is not passed to it.
			return new SaveAllAction();
		}
	};

	protected TWActionFactory(String actionId) {
		super(actionId);
	}
}
