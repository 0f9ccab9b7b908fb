/*
 * Builds the boolean choice presentation tab's widgets through its generated base class, passing
 * the toolkit on unchanged, and gives that view the PropertyView type the controller returns.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.BooleanChoicePresentationTabViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

public class BooleanChoicePresentationTabView extends BooleanChoicePresentationTabViewAG implements PropertyView {

    public BooleanChoicePresentationTabView(TWToolkit twtoolkit) {
        super(twtoolkit);
    }
}
