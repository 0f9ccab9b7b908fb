package com.alvilin.client.ae.forms.bpd.propertysheet.sheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.MilestonePropertyViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

/**
 * Identifies or updates MilestoneProperties
 * Extends the generated view
 *
 */
public class MilestonePropertySheetView extends MilestonePropertyViewAG
    implements PropertyView
{

    /**
     * creates the field object and initializes the properties
     * @param toolkit
     */

    public MilestonePropertySheetView( TWToolkit toolkit )
    {
        // No behaviour beyond the generated view.
        super( toolkit );
    }



}
