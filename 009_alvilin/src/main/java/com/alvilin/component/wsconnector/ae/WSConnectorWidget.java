/*
 * Step figure for a web service connector that shows a bundled integration-point image and
 * overrides how the name label is filled in.
 */
package com.alvilin.component.wsconnector.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemStepWidget;

import org.eclipse.draw2d.PositionConstants;

public class WSConnectorWidget extends ServiceItemStepWidget
{
    public WSConnectorWidget(WSConnectorAE wsConnectorAE)
    {
        super(wsConnectorAE, ServiceModelerPlugin.getServiceModelerPlugin().getImage("sm75/integration_point_75x55.gif"));
    }

    public void setName(String name)
    {
        // A null name leaves the label text as it was instead of clearing it.
        if (name != null)
        {
            // The name is passed through formatTextForLabel with the argument 58 before display,
            // and the label is then centered.
            getNameLabel().setText(formatTextForLabel(name, 58));
            getNameLabel().setTextAlignment(PositionConstants.CENTER);
        }
    }

}
