package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.view.BPDViewLane;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;

/**
 * Handles moving a lane from one location on the
 * view to another.
 */
public class MoveLaneCommand extends Command
{
   private static final Category logger = Category.getInstance(MoveLaneCommand.class);
   private BPDViewLane placeAfterLane;
   private BPDViewLane laneToMove;
   private int offset;

   public MoveLaneCommand()
   { }

   /**
    * Executes the command by moving the lane.
    */
   public void execute()
   {
      if (logger.isDebugEnabled())
      {
         logger.debug("BEGIN: " + "execute()");
      }
         // With no placeAfterLane, the offset is the lane's own index, so the lane is moved
         // towards the top.
         if (placeAfterLane == null)
         {
            this.offset = laneToMove.getIndex();
         }
         else
         {
            this.offset = laneToMove.getIndex() - placeAfterLane.getIndex();
         }
         // A positive offset moves the lane up offset - 1 times, which places it directly after
         // placeAfterLane. For example, moving index 5 after index 2 gives offset 3 and two moves
         // up.
         if (offset > 0  )
         {
            for (int i = 1; i < offset; i++)
            {
               laneToMove.moveUp();
            }
         }
         else if (offset < 0)
         {
            for (int i = 0; i < -offset; i++)
            {
               laneToMove.moveDown();
            }
         }
   }

   /**
    * Returns the label of this command.
    * @see org.eclipse.gef.commands.Command#getLabel()
    */

   public String getLabel()
   {
      return "Move To";
   }

   /**
    * Re-does the execution of this command.
    * @see #execute()
    */
   public void redo()
   {
      execute();
   }

   /**
    * Undoes the execution of this command, by moving the lane back to its
    * original place.
    *
    * @see Command#undo()
    */
   public void undo()
   {
      // Undo reverses execute using the same step counts and the offset that execute stored.
      if (offset > 0)
      {
         for (int i = 1; i < offset; i++)
         {
            laneToMove.moveDown();
         }
      }
      else if (offset < 0)
      {
         for (int i = 0; i < -offset; i++)
         {
            laneToMove.moveUp();
         }
      }
   }

   /**
    * Sets the laneToMove for this command.
    * @param laneToMove The lane to move
    */
   public void setLaneToMove(BPDViewLane laneToMove)
   {
      this.laneToMove = laneToMove;
   }

   /**
    * Sets the lane to move this lane after.   This determines where the lane should be placed.
    * @param placeAfter The lane to place this lane after
    */
   public void setPlaceAfterLane(BPDViewLane placeAfter)
   {
      this.placeAfterLane = placeAfter;
   }
}
