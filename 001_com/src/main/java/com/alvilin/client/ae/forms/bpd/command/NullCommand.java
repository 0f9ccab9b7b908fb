package com.alvilin.client.ae.forms.bpd.command;

import org.eclipse.gef.commands.Command;

/**
 * A command that makes no change and can be undone as a no-op.
 */
public class NullCommand extends Command
{
   public void execute()
   {
      // performs no action
   }

   public void undo()
   {
      // performs no action
   }
}
