/*
 * Removes a SOAP header parameter from a web-service connector as an editor command, then stores
 * the re-serialized configuration XML as the connector's definition.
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

public class RemoveHeaderParameterCommand extends Command
{
   private WSConnector connector;
   private SOAPConnectorHeaderParameter parameter;

   public RemoveHeaderParameterCommand(WSConnector connector, SOAPConnectorHeaderParameter parameter)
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
         // List.remove matches by equals, so removal depends on the parameter's equality; if
         // nothing matches, the list is unchanged but the definition is still rewritten.
         currentInputParameter.remove(parameter);
         connector.setDefinition(XMLUtilities.getXMLAsString(config.toXML()));
      }
      catch (AlraNoException e)
      {
         // Failures while reading or serializing the configuration are reported through the plugin
         // handler rather than thrown out of execute.
         AEPlugin.getAEPlugin().handleException(e);
      }
   }

}
