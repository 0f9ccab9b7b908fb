/*
 * Turns a loaded connector definition into a reflection connector model by wrapping it, and leaves
 * the rest of loading to the generic base handler.
 */
package com.alvilin.client.ae.forms.reflectionconnector;

import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.ConnectorDef;
import com.alvilin.client.persistence.common.POType;

public class ReflectionConnectorLoadHandler extends LoadHandler<POType.Connector, ConnectorDef, ReflectionConnectorAEModel>
{  
    protected ReflectionConnectorAEModel getModel(ConnectorDef po)
    {
        return new ReflectionConnectorAEModel(po);
    }
}
