package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.view.BPDViewPool;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;

/**
 * Handles moving a pool up in order in the view.
 */
public class MoveUpPoolCommand extends Command
{
   private static final Category logger = Category.getInstance(MoveUpPoolCommand.class);
   private BPDViewPool pool;

   /**
    * A pool must be set before execute is called.
    */
   public MoveUpPoolCommand()
   { }

   /**
    * Executes the command by moving the pool up.
    */
   public void execute()
   {
      if (logger.isDebugEnabled())
      {
         logger.debug("BEGIN: " + "execute() ");
      }
      if (logger.isDebugEnabled())
      {
         logger.debug("step 1");
      }
      pool.moveUp();
      if (logger.isDebugEnabled())
      {
         logger.debug("step 2");
      }
   }

   /**
    * Returns the label of this command.
    * @see org.eclipse.gef.commands.Command#getLabel()
    */

   public String getLabel()
   {
      return "Move Up Pool";
   }

   /**
    * Re-does the execution of this command.
    * @see #execute()
    */
   public void redo()
   {
      // Moves the pool directly, without the debug logging done in execute.
      pool.moveUp();
   }

   /**
    * Undoes the execution of this command, by moving the pool back down.
    *
    * @see Command#undo()
    */
   public void undo()
   {
      pool.moveDown();
   }

   /**
    * Sets the pool for this command.
    * @param pool The pool to move
    */
   public void setPool(BPDViewPool pool)
   {
      this.pool = pool;
   }
}
