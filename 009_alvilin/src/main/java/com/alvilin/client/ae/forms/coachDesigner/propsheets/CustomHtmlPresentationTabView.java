/*
 * Property view for the custom HTML presentation tab; all of its widgets come from the generated
 * base class, and it only passes the toolkit on.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.CustomHtmlPresentationTabViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

public class CustomHtmlPresentationTabView extends CustomHtmlPresentationTabViewAG
        implements
        PropertyView {
    public CustomHtmlPresentationTabView(TWToolkit toolkit) {
        super(toolkit);
    }
}
