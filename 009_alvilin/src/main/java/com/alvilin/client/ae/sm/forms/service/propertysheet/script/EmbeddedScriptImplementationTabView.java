/*
 * View for the embedded script tab that takes all its controls from its base class, given the
 * toolkit, and is typed as a PropertyView so its controller can return it.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.script;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.EmbeddedScriptImplementationTabViewAG;

public class EmbeddedScriptImplementationTabView extends
		EmbeddedScriptImplementationTabViewAG implements PropertyView {

	public EmbeddedScriptImplementationTabView(TWToolkit twtoolkit) {
		super(twtoolkit);
	}
}
