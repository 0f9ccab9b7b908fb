/*
 * Connects SLA loading to the generic LoadHandler by wrapping each loaded SLA persistence object
 * in a new SLAAEModel for the editor.
 */
package com.alvilin.client.ae.forms.sla;

import com.alvilin.client.ae.forms.sla.model.SLAAEModel;
import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.SLA;
import com.alvilin.client.persistence.common.POType;

public class SLALoadHandler extends LoadHandler<POType.SLA, SLA, SLAAEModel>
{
    protected SLAAEModel getModel(SLA poModel)
    {
        return new SLAAEModel(poModel);
    }
}
