package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.view.BPDViewLane;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;

/**
 * Handles moving a lane up.
 */
public class MoveUpLaneCommand extends Command
{
   private static final Category logger = Category.getInstance(MoveUpLaneCommand.class);
   private BPDViewLane lane;

   /**
    * A lane must be set before execute is called.
    */
   public MoveUpLaneCommand()
   { }

   /**
    * Executes the command by moving the lane up.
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
      lane.moveUp();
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
      return "Move Up Lane";
   }

   /**
    * Re-does the execution of this command.
    * @see #execute()
    */
   public void redo()
   {
      // Moves the lane directly, without the debug logging done in execute.
      lane.moveUp();
   }

   /**
    * Undoes the execution of this command, by moving the lane back down.
    *
    * @see Command#undo()
    */
   public void undo()
   {
      lane.moveDown();
   }

   /**
    * Sets the lane for this command.
    * @param lane The lane to move
    */
   public void setLane(BPDViewLane lane)
   {
      this.lane = lane;
   }
}
