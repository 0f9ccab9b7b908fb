/*
 * Concrete view for the org chart overview page. It hands the toolkit to the generated base view
 * and supplies a fixed header title and an image.
 */
package com.alvilin.client.ae.forms.resource.orgchart;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.resource.autogen.OrgChartOverviewEditorPageViewAG;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;

import org.eclipse.swt.graphics.Image;

public class OrgChartOverviewEditorPageView extends OrgChartOverviewEditorPageViewAG implements PropertyView 
{
    public OrgChartOverviewEditorPageView(TWToolkit twtoolkit)
    {
        super(twtoolkit);
    }

    protected String getEditorName()
    {
        return "Process Org Chart";
    }

    protected Image getEditorImage()
    {
        // The image is fetched from the service modeler plugin's image registry using a named
        // constant.
        return ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.ORG_CHART_32);
    }

}
