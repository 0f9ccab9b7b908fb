/*
 * Property view for the date selector presentation tab; its widgets come from the generated base
 * class, and it only passes the toolkit on.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.DateSelectorPresentationTabViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

public class DateSelectorPresentationTabView extends DateSelectorPresentationTabViewAG
        implements PropertyView {
    public DateSelectorPresentationTabView(TWToolkit toolkit) {
        super(toolkit);
    }
}
