package com.alvilin.client.ae.forms.bpd.propertysheet.sheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.BPDNotePropertyViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

/**
 * Identifies or updates BPDNoteProperties
 * Extends the generated view
 *
 */
public class BPDNotePropertySheetView extends BPDNotePropertyViewAG implements PropertyView
{
    /**
     * creates the field object and initializes the properties
     * @param toolkit
     */
    public BPDNotePropertySheetView( TWToolkit toolkit )
    {
        // No behaviour beyond the generated view.
        super( toolkit );
    }


}
