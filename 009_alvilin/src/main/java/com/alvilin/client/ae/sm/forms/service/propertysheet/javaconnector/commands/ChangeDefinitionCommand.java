/*
 * Editor command that replaces a Java connector's definition with the string captured when the
 * command is built; execute applies it as is, so the caller must pass the complete definition.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector.commands;

import com.alvilin.component.javaconnector.persistence.JavaConnector;

import org.eclipse.gef.commands.Command;

public class ChangeDefinitionCommand extends Command
{
   private JavaConnector connector;

   private String def;

   public ChangeDefinitionCommand(JavaConnector connector, String definition)
   {
      this.connector = connector;
      this.def = definition;
   }

   public void execute()
   {
      connector.setDefinition(def);
   }
}
