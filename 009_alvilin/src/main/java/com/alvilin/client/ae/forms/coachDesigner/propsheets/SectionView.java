/*
 * Section property-sheet view that takes its layout from the generated base class and is typed as
 * a PropertyView for its controller.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.SectionViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

public class SectionView extends SectionViewAG implements PropertyView {

	public SectionView(TWToolkit toolkit) {
		super(toolkit);
	}

}
