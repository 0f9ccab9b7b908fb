/*
 * Property-sheet view for the section customization tab. Its layout comes from the generated base
 * class, and the class only adds the PropertyView type and a toolkit constructor.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.SectionCustomizationTabViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

public class SectionCustomizationTabView extends
		SectionCustomizationTabViewAG implements PropertyView {

	public SectionCustomizationTabView(TWToolkit toolkit) {
		super(toolkit);
	}

}
