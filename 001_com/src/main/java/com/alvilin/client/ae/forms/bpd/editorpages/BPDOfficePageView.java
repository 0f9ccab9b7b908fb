package com.alvilin.client.ae.forms.bpd.editorpages;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.BPDOfficeEditorPageViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

/**
 * The office integration page of a BPD: the SharePoint site settings.
 */
public class BPDOfficePageView extends BPDOfficeEditorPageViewAG implements PropertyView
{
    /**
     * The controls are created when the controller calls createControl after setAdapter.
     */
    public BPDOfficePageView(TWToolkit toolkit)
    {
        super(toolkit);
    }
}
