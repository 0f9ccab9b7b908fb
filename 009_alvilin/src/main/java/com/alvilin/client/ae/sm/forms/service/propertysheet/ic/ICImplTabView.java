/*
 * Concrete view of the ICImpl tab: its controls come from ICImplTabViewAG, and PropertyView lets
 * the controller return it.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.ic;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.ICImplTabViewAG;

public class ICImplTabView
    extends ICImplTabViewAG 
    implements PropertyView
{
    public ICImplTabView(TWToolkit toolkit)
    {
        super(toolkit);
    }
}
