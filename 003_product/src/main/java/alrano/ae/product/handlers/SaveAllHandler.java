/*
 * A command handler that runs a save-all action. The action is created on the first execution and
 * the same instance is reused afterwards. The command result is always null.
 */
package alrano.ae.product.handlers;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

import alrano.ae.product.actions.SaveAllAction;

public class SaveAllHandler extends AbstractHandler {
	private SaveAllAction saveAllAction = null;

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		if (saveAllAction == null) {
			saveAllAction = new SaveAllAction();
		}

		saveAllAction.run();

		return null;
	}
}
