package com.alvilin.client.ae.forms.bpd.propertysheet.sheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.LinePropertyViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

/**
 * Identifies or updates Lineproperties
 * Extends the generated view
 *
 */
public class LinePropertySheetView extends LinePropertyViewAG
    implements PropertyView
{

    /**
     * creates the field object and initializes the properties
     * @param toolkit
     */
    public LinePropertySheetView( TWToolkit toolkit )
    {
        // No behaviour beyond the generated view.
        super( toolkit );
    }
}
