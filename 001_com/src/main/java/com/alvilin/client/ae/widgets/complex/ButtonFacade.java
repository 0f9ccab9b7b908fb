/*
 * Wraps an SWT Button so its enabled state follows the ControlFacade rules, and passes selection
 * listener calls straight through to the button.
 */
package com.alvilin.client.ae.widgets.complex;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;

public class ButtonFacade extends ControlFacade<Button>
{
	public ButtonFacade(Button button)
	{
		super(button);
	}
	
	public void addSelectionListener(SelectionListener selectionListener)
	{
		getControl().addSelectionListener(selectionListener);
	}

	public void removeSelectionListener(SelectionListener selectionListener)
	{
		getControl().removeSelectionListener(selectionListener);
	}
}
