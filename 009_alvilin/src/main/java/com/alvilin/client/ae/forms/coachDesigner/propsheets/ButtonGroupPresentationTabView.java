/*
 * Button-group property view; over the generated base it only fills the Id field, whenever the
 * current button is set, with the value ButtonListDecorator.calculateButtonId gives for that
 * button.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.ButtonGroupPresentationTabViewAG;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.ButtonListDecorator;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.schema.coachdesigner.ButtonDocument;

public class ButtonGroupPresentationTabView extends ButtonGroupPresentationTabViewAG implements PropertyView
{
	//
	// Public constructor
	//

	public ButtonGroupPresentationTabView(TWToolkit twtoolkit)
	{
		super(twtoolkit);
	}

	@Override
	protected void set_button(ButtonDocument.Button button) {
		super.set_button(button);
		getButton_Id().setValue(ButtonListDecorator.calculateButtonId(button));
	}
}
