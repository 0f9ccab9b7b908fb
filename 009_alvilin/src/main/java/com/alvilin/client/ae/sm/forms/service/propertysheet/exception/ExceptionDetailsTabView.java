/*
 * Concrete view of the exception details tab: its controls come from ExceptionDetailsTabViewAG,
 * and implementing PropertyView lets the controller return it from getPropertyView.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.exception;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.ExceptionDetailsTabViewAG;

public class ExceptionDetailsTabView
    extends ExceptionDetailsTabViewAG 
    implements PropertyView
{
    public ExceptionDetailsTabView(TWToolkit toolkit)
    {
        super(toolkit);
    }
}
