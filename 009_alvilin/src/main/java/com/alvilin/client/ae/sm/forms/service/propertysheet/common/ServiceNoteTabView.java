/*
 * Gives the note tab's base view the PropertyView type that its controller returns from
 * getPropertyView, and adds no behaviour.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.common;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.ServiceNoteTabViewAG;

public class ServiceNoteTabView extends ServiceNoteTabViewAG implements PropertyView
{
	public ServiceNoteTabView(TWToolkit twtoolkit)
	{
		super(twtoolkit);
	}
}
