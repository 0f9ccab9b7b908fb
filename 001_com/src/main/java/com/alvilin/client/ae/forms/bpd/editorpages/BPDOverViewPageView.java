package com.alvilin.client.ae.forms.bpd.editorpages;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.BPDOverviewEditorPageViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

/**
 * The overview page of a BPD: its common properties, due date, schedule and exposure.
 */
public class BPDOverViewPageView extends BPDOverviewEditorPageViewAG implements PropertyView
{
    /**
     * The controls are created when the controller calls createControl after setAdapter.
     */
    public BPDOverViewPageView(TWToolkit toolkit)
    {
        super(toolkit);
    }
}
