/*
 * Shows the pre/post tab. Each time a service item is bound, it hides each converted-script link
 * whose script cannot be reverse parsed, then lays out again so hidden links give up their space.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.common;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.PrePostTabViewAG;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.core.script.js.ReverseParseEmbededJScript;

import org.eclipse.swt.widgets.Composite;

public class PrePostTabView extends PrePostTabViewAG implements PropertyView
{
	public PrePostTabView(TWToolkit twtoolkit)
	{
		super(twtoolkit);
	}

	/**
	 * Tests parsing by running the reverse parser in pre/post mode and discarding the result; any
	 * Throwable it raises yields false.
	 */
	private boolean canReverse(String script)
	{
		try
		{
			new ReverseParseEmbededJScript(true).reverseParseSript(script);
			return true;
		}
		catch (Throwable t)
		{
			return false;
		}
	}

	@Override
	public void postInitGUI(Composite parent)
	{
		super.postInitGUI(parent);
	}

	@Override
	protected void set_serviceItem(TWProcessItem serviceItem)
	{
		super.set_serviceItem(serviceItem);
		// The pre and post links are judged separately, so one can show while the other is hidden.
		getPreConvValue().setVisible(canReverse(serviceItem.getPreScript()));
		getPostConvValue().setVisible(canReverse(serviceItem.getPostScript()));
		// SWT does not reflow a composite on setVisible alone, so each link's parent is laid out
		// again after the visibility changes.
		getPreConvValue().getControl().getParent().layout(true, true);
		getPostConvValue().getControl().getParent().layout(true, true);
		updatePageUI();
	}

}
