/*
 * View for the script implementation tab, built entirely by its base class from the toolkit and
 * typed as a PropertyView for ScriptImplementationTabController.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.script;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.ScriptImplementationTabViewAG;

public class ScriptImplementationTabView extends
		ScriptImplementationTabViewAG implements PropertyView {

	public ScriptImplementationTabView(TWToolkit twtoolkit) {
		super(twtoolkit);
	}
}
