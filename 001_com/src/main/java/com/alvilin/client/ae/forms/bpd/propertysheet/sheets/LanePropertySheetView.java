package com.alvilin.client.ae.forms.bpd.propertysheet.sheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.LanePropertyViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

/**
 * Identifies or updates LaneProperties
 * Extends the generated view
 *
 */
public class LanePropertySheetView extends LanePropertyViewAG
    implements PropertyView
{

    /**
     * creates the field object and initializes the properties
     * @param toolkit
     */
    public LanePropertySheetView( TWToolkit toolkit )
    {
        // No behaviour beyond the generated view.
        super( toolkit );
    }
}
