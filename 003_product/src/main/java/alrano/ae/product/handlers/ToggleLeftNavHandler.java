/*
 * A command handler that reads the product configurator's left-side minimized flag and sets it to
 * the opposite value, returning null.
 */
package alrano.ae.product.handlers;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

import alrano.ae.product.TWProductConfigurator;

public class ToggleLeftNavHandler extends AbstractHandler {
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		TWProductConfigurator.getInstance().setLeftSideMinimized(!TWProductConfigurator.getInstance().isLeftSideMinimized());
		return null;
	}
}
