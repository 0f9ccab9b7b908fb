/*
 * Concrete view of the InvokeUCAImpl tab: its controls come from InvokeUCAImplTabViewAG, and
 * PropertyView lets the controller return it from getPropertyView.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.invokeuca;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.InvokeUCAImplTabViewAG;

public class InvokeUCAImplTabView
    extends InvokeUCAImplTabViewAG 
    implements PropertyView
{
    public InvokeUCAImplTabView(TWToolkit toolkit)
    {
        super(toolkit);
    }
}
