package com.alvilin.client.ae.forms.soapconnector;

import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.ConnectorDef;
import com.alvilin.client.persistence.common.POType;

/**
 * The LoadHandler creates the SOAP connector model for a connector persistence object.
 */
public class SOAPConnectorLoadHandler extends LoadHandler<POType.Connector, ConnectorDef,
        SOAPConnectorAEModel>
{
  /**
   * Wraps each loaded connector definition in a new SOAP connector model.
   */
  @Override
  protected SOAPConnectorAEModel getModel(ConnectorDef po)
  {
    return new SOAPConnectorAEModel(po);
  }
}
