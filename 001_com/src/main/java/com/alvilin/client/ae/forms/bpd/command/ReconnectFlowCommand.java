package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.view.BPDViewFlow;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewPort;
import com.alvilin.client.ae.AEPlugin;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;

public class ReconnectFlowCommand extends Command
{
   private static final Category logger = Category.getInstance(ReconnectFlowCommand.class);
   private BPDViewFlow flow;
   private BPDViewFlowObject newFlowObject;
   private String portPositionId;
   boolean isTarget;
   private String oldPortPositionId;
   private BPDViewFlowObject oldFlowObject;

   public void execute()
   {
      if (logger.isDebugEnabled())
         logger.debug("BEGIN: " + "execute(), portPositionId = " + portPositionId + ", newFlowObject = " + newFlowObject.getName());

      // The old port position and flow object are captured before reconnecting, so that undo can
      // return the flow to them.
      oldPortPositionId = isTarget ? ((BPDViewPort) flow.getTargetPort()).getPositionId() : ((BPDViewPort) flow.getSourcePort()).getPositionId();
      oldFlowObject = (BPDViewFlowObject) (isTarget ? flow.getTarget() : flow.getSource());
      do_Reconnect(portPositionId, newFlowObject);
   }

   private void do_Reconnect(final String connectToPortPosition, final BPDViewFlowObject connectToFlowObject)
   {
      try
      {
         final BPDViewPort portToAffect;
         final BPDViewFlowObject flowObjectToAffect;
         if (isTarget)
         {
            portToAffect = (BPDViewPort) flow.getTargetPort();
            flowObjectToAffect = (BPDViewFlowObject) flow.getTarget();
         }
         else
         {
            portToAffect = (BPDViewPort) flow.getSourcePort();
            flowObjectToAffect = (BPDViewFlowObject) flow.getSource();
         }

         // Reconnecting to a different object creates a new port. Reconnecting to the same object
         // only moves the existing port.
         if (!(flowObjectToAffect == connectToFlowObject))
         {
            // create the port at a temporary position different from the requested one
            String tempLocation = "topLeft";
            // Throws a NullPointerException if the position is null; it is caught and handled
            // below.
            if (connectToPortPosition.equals("topLeft"))
            {
               tempLocation = "topRight";
            }
            if (isTarget)
            {
               final BPDViewPort targetPort = connectToFlowObject.newInputPort(tempLocation);
               this.flow.setTarget(targetPort);
               targetPort.setPositionId(connectToPortPosition);
            }
            else
            {
               final BPDViewPort sourcePort = connectToFlowObject.newOutputPort(tempLocation);
               this.flow.setSource(sourcePort);
               sourcePort.setPositionId(connectToPortPosition);
            }
         }
         else
         {
            // the flow stays on the same flow object, only the port position changes
            portToAffect.setPositionId(connectToPortPosition);
         }
      }
      catch (Exception e)
      {
         AEPlugin.getAEPlugin().handleException(e);
      }

      if (logger.isDebugEnabled())
      {
         logger.debug("END: " + "execute()");
      }
   }


   /**
    * Undoes the execution of this command, by reconnecting the flow to its
    * original flow object and port position.
    *
    * @see Command#undo()
    */
   public void undo()
   {
      do_Reconnect(this.oldPortPositionId, this.oldFlowObject);
   }

   /**
    * Executes the command after a call to {@link #undo()}.
    * @see #execute()
    */
   public void redo()
   {
      // Reuses the stored target rather than calling execute, so the originally captured old state
      // is kept.
      do_Reconnect(this.portPositionId, this.newFlowObject);
   }

   /**
    * Sets the flow object to connect the flow to.
    *
    * @param newFlowObject The new flow object for the flow
    */
   public void setNewFlowObject(BPDViewFlowObject newFlowObject)
   {
      this.newFlowObject = newFlowObject;
   }

   /**
    * Sets the flow to connect or reconnect.
    * @param flow
    */
   public void setFlow(BPDViewFlow flow)
   {
      this.flow = flow;
   }

   public void setTarget(boolean isTarget)
   {
      this.isTarget = isTarget;
   }

   /**
    * Sets the port position id to connect to.
    * @param portPositionId port position as described in the bpd view
    */
   public void setPortPositionId(String portPositionId)
   {
      this.portPositionId = portPositionId;
   }
}
