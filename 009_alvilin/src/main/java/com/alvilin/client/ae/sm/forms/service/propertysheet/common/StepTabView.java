/*
 * Gives the step tab's base view the PropertyView type its controller needs, and adds no
 * behaviour.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.common;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.StepTabViewAG;

public class StepTabView extends StepTabViewAG implements PropertyView
{
	public StepTabView(TWToolkit twtoolkit)
	{
		super(twtoolkit);
	}
}
