package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnFlowObjectParent;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.command.CommandAbortedException;
import com.alvilin.client.ae.forms.bpd.controller.BPDPoolEditPart;
import com.alvilin.client.ae.forms.bpd.controller.FlowObjectEditPart;
import com.alvilin.client.ae.forms.bpd.view.BPDPoolWidget;
import com.alvilin.client.ae.util.AEHelper;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.internal.Workbench;

/**
 * Handles moving a flow object from one location on the
 * view to another.
 */
public class MoveFlowObjectCommand extends Command
{
   private static final Category logger = Category.getInstance(MoveFlowObjectCommand.class);
   private Point newPos;

   private Point oldPos;
   private BPDViewFlowObject flowObject;
   private BPDViewLane lane;
   private BpmnFlowObjectParent oldFlowObjectParent;
   private String oldAttachedPositionId;
   private FlowObjectEditPart editPart;
   private Dimension flowObjectDimension;

   public MoveFlowObjectCommand()
   { }

   /**
    * Executes the command by moving the flow object to the new position,
    * moving it into the new lane first if one is set.
    */
   public void execute()
   {
      if (logger.isDebugEnabled())
      {
         logger.debug("BEGIN: " + "execute(), newPos = " + newPos);
      }
      try
      {
         // The old position and attached position id are captured on every execute, including
         // redo, so undo always restores the state just before the latest run.
         oldPos = AEHelper.toDraw2DPoint(flowObject.getPosition());
         if (flowObject.isAttachedToFlowObject())
         {
            oldAttachedPositionId = flowObject.getPositionId();
         }
         // A null lane means the object stays in its current lane and only its position changes;
         // the parent is left untouched.
         if (lane != null)
         {
            try
            {
               if (logger.isDebugEnabled())
               {
                  logger.debug("Lane is different, newLane = " + lane.getName());
               }
               boolean isSystemLane = lane.getSystemLane();
               // The cast assumes every flow object passed in is a BPDFlowObjectImpl.
               if (!isSystemLane && ((BPDFlowObjectImpl)flowObject).isTaskActivityNoTask())
               {
                  if (!MessageDialog.openConfirm(Workbench.getInstance().getActiveWorkbenchWindow().getShell(), "Confirm",
                  "You are about to move a \"No Task\" Activity into a non-system lane. Do you want to change to a \"With Task\" Activity?"))
                  {
                     // Aborting here leaves the model unchanged, since nothing has been modified
                     // yet in this run.
                     throw new CommandAbortedException("User cancelled move operation.  No changes were made.");
                  }
                  BPDActivityImpl activityObject = (BPDActivityImpl) flowObject.getComponent();
                  BPDTaskActivityImpl taskImpl = (BPDTaskActivityImpl) activityObject.getImplementation();
                  taskImpl.setNoTask(false);
                  // switch the activity to a "With Task" implementation
                  activityObject.setImplementationType(1);
               }
               // Recorded only when a lane is set, so undo restores the parent saved here.
               oldFlowObjectParent = flowObject.getFlowObjectParent();
               flowObject.setFlowObjectParent(lane);
            }
            catch (BpmnException e)
            {
               AEPlugin.getAEPlugin().handleException(e);
            }
         }
         // A default height of 55 is used when no dimension was supplied, so the bottom clamp
         // still has a value to work with.
         int height = flowObjectDimension == null ? 55 : flowObjectDimension.height;
         // Read after the parent change, so the clamp uses the height of the lane the object now
         // belongs to.
         BPDViewLane lane = (BPDViewLane) flowObject.getLane();
         adjustPosition(newPos, lane.getHeight(), height);
         flowObject.getPosition().setXY(newPos.x, newPos.y);
         // update cached parent of figure since its parent might have changed
         if (editPart != null && editPart.getParent() != null)
         {
            // The pool edit part is the grandparent of the flow object's edit part; its content is
            // invalidated so the figure picks up a changed parent.
            BPDPoolEditPart poolEditPart = ((BPDPoolEditPart) editPart.getParent().getParent());
            if (poolEditPart != null)
            {
               BPDPoolWidget pool = (BPDPoolWidget) poolEditPart.getFigure();
               pool.getContentRectangle().invalidateTree();
               pool.revalidate();
               pool.repaint();

            }
         }
      }
      catch (BpmnException e)
      {
         AEPlugin.getAEPlugin().handleException(e);
      }
   }

   /**
    * Clamps the point in place to a 2-pixel margin inside the lane. For example, with laneHeight
    * 200 and flowObjectHeight 55, y is limited to between 2 and 143. The x value is only clamped
    * from below.
    */
   public static void adjustPosition(final Point p, final int laneHeight, final int flowObjectHeight)
   {
         if (p.y < 2)
         {
            p.y = 2;
         }
         else if (p.y > laneHeight - flowObjectHeight - 2)
         {
            p.y = laneHeight - flowObjectHeight - 2;
         }
         if (p.x < 2)
         {
            p.x = 2;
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
    * Sets the location for this command.
    * @param v  The Location
    */
   public void setLocation(Point v)
   {
      newPos = v;
   }

   public void setPart(BPDViewFlowObject object)
   {
      flowObject = object;
   }

   /**
    * Undoes the execution of this command, by restoring the old parent,
    * the old position and the old attached position id.
    *
    * @see Command#undo()
    */
   public void undo()
   {
      try
      {
         // The parent is restored only when a lane was set on execute, since only then was it
         // recorded.
         if (lane != null)
         {
            flowObject.setFlowObjectParent(oldFlowObjectParent);
         }
         flowObject.getPosition().setXY(oldPos.x, oldPos.y);
         if (flowObject.isAttachedToFlowObject())
         {
            flowObject.setPositionId(oldAttachedPositionId);
         }
      }
      catch (BpmnException e)
      {
         AEPlugin.getAEPlugin().handleException(e);
      }
   }

   /**
    * Sets the lane for this command.
    * @param lane The new lane
    */
   public void setLane(BPDViewLane lane)
   {
      this.lane = lane;
   }

   public void setEditPart(final FlowObjectEditPart editPart)
   {
      this.editPart = editPart;
   }

   public void setFlowObjectDimension(final Dimension flowObjectDimension)
   {
      this.flowObjectDimension = flowObjectDimension;
   }
}
