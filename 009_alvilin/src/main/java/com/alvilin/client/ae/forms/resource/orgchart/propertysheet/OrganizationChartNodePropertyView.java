/*
 * Concrete node property view. It passes the toolkit, and optionally an adapter, to the generated
 * base view and declares PropertyView so that a controller can return it from getPropertyView.
 */
package com.alvilin.client.ae.forms.resource.orgchart.propertysheet;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

import org.eclipse.core.runtime.IAdaptable;

public class OrganizationChartNodePropertyView extends OrganizationChartNodePropertyViewAG implements PropertyView
{
    public OrganizationChartNodePropertyView(TWToolkit twtoolkit)
    {
        super(twtoolkit);
    }

    public OrganizationChartNodePropertyView(TWToolkit twtoolkit, IAdaptable adapter)
    {
        super(twtoolkit, adapter);
    }

}
