/*
 * Concrete view for the nested service implementation tab: it passes the toolkit to its generated
 * base and declares itself a PropertyView.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.nestedservice;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.NestedServiceImplTabViewAG;

public class NestedServiceImplTabView extends NestedServiceImplTabViewAG implements PropertyView
{
    public NestedServiceImplTabView(TWToolkit twtoolkit)
    {
        super(twtoolkit);
    }
}
