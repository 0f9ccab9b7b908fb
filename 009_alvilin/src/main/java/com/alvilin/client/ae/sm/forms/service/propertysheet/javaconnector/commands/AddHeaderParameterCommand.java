/*
 * Adds a SOAP header parameter to a web-service connector as an editor command. execute reads the
 * connector's configuration and appends the parameter to its input-parameter list. It then writes
 * the configuration back, serialized to an XML string, as the connector's definition.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector.commands;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.SOAPConnectorHeaderParameter;
import com.alvilin.component.wsconnector.persistence.WSConnector;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.util.List;

import org.eclipse.gef.commands.Command;

public class AddHeaderParameterCommand extends Command
{
   private WSConnector connector;
   private SOAPConnectorHeaderParameter parameter;

   public AddHeaderParameterCommand(WSConnector connector, SOAPConnectorHeaderParameter parameter)
   {
      this.connector = connector;
      this.parameter = parameter;
   }

   @SuppressWarnings("unchecked")
   public void execute()
   {
      try
      {
         SOAPConnectorConfiguration config = connector.getConnectorConfig();
         List<ConnectorParameter> currentInputParameter = config.getInputParameters();
         // Header parameters go into the same list as input parameters, and the definition changes
         // only when the whole configuration is re-serialized below.
         currentInputParameter.add(parameter);
         connector.setDefinition(XMLUtilities.getXMLAsString(config.toXML()));
      }
      catch (AlraNoException e)
      {
         // Errors from reading or serializing the configuration go to the plugin's exception
         // handler instead of leaving execute, and setDefinition is then skipped.
         AEPlugin.getAEPlugin().handleException(e);
      }
   }

}
