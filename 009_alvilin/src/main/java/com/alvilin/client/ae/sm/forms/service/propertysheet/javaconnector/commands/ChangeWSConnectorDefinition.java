/*
 * Editor command that replaces a web-service connector's definition with the string given at
 * construction; execute applies it unchanged, so the caller supplies the full definition.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector.commands;

import com.alvilin.component.wsconnector.persistence.WSConnector;

import org.eclipse.gef.commands.Command;

public class ChangeWSConnectorDefinition extends Command
{
   private WSConnector connector;
   private String def;

   public ChangeWSConnectorDefinition(WSConnector connector,String def)
   {
      this.connector = connector;
      this.def = def;
   }

   public void execute()
   {
      connector.setDefinition(def);
   }
}
