/*
 * Property view for the tab built by NewAlertImplTabController; its behaviour comes from
 * NewAlertImplTabViewAG.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.sendtask;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.NewAlertImplTabViewAG;

public class NewAlertImplTabView extends NewAlertImplTabViewAG implements
        PropertyView
{
    public NewAlertImplTabView(TWToolkit twtoolkit)
    {
        super(twtoolkit);
    }
}
