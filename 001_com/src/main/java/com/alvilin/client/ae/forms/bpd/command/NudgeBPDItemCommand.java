/*
 * Nudges a set of view items by one unit in a compass direction, and undo applies the opposite
 * unit step. Items are collected into Data entries through setParts or addItem, and one of these
 * must be called before execute. moveObjects then shifts each item's position, clamping flow
 * objects that carry a dimension to their lane through MoveFlowObjectCommand.adjustPosition.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewObject;
import com.alvilin.bpd.model.view.BPDViewPosition;
import com.alvilin.client.ae.AEPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

public class NudgeBPDItemCommand extends Command
{
   private static final Category logger = Category.getInstance(NudgeBPDItemCommand.class);

   private List flowObjects;
   /**
    * Holds one of the four codes handled in execute and undo; any other value makes both methods
    * leave positions unchanged.
    */
   private int direction;

   public NudgeBPDItemCommand(int direction)
   {
      this.direction = direction;
   }

   public void execute()
   {
      if (logger.isDebugEnabled())
      {
         logger.debug("BEGIN: " + "execute()");
      }

      try
      {
         if (logger.isDebugEnabled())
         {
            logger.debug("direction: " + direction);
         }

         switch (direction)
         {
            case 1: // north
               moveObjects(flowObjects, 0, -1);
               break;
            case 4: // south
               moveObjects(flowObjects, 0, 1);
               break;
            case 8: // west
               moveObjects(flowObjects, -1, 0);
               break;
            case 16: // east
               moveObjects(flowObjects, 1, 0);
               break;
            default:
               // do nothing
         }
      }
      catch (BpmnException e)
      {
         AEPlugin.getAEPlugin().handleException(e);
      }
   }

   /**
    * Adds the increments to each item's current position and writes the result back; every item
    * must be a BPDViewPosition.
    */
   private static void moveObjects(final List objectsToMove, final int xIncrement, final int yIncrement) throws BpmnException
   {
      for (final Iterator i = objectsToMove.iterator(); i.hasNext();)
      {
         final Data data = (Data) i.next();
         final BPDViewPosition item = (BPDViewPosition) data.item;
         final Point newPos = new Point(item.getPosition().getX(), item.getPosition().getY());
         newPos.x = item.getPosition().getX() + xIncrement;
         newPos.y = item.getPosition().getY() + yIncrement;
         // For example, a flow object at y 43 in a lane 100 high with a 55 high dimension is
         // nudged south to 44, which is above 100 - 55 - 2 = 43, so adjustPosition keeps it at 43;
         // x is also held at 2 or more.
         if (data.item instanceof BPDFlowObject && data.flowObjectDimension != null)
         {
            final int height = ((BPDViewLane) ((BPDFlowObject) item).getLane()).getHeight();
            // Flow objects without a dimension are not clamped.
            MoveFlowObjectCommand.adjustPosition(newPos, height, data.flowObjectDimension.height);
         }
         item.getPosition().setXY(newPos.x, newPos.y);
      }
   }

   public void undo()
   {
      if (logger.isDebugEnabled())
      {
         logger.debug("BEGIN: " + "undo()");
      }

      try
      {
         // Each case moves by the negated increments of the matching case in execute.
         switch (direction)
         {
            case 1: // north
               moveObjects(flowObjects, 0, 1);
               break;
            case 4: // south
               moveObjects(flowObjects, 0, -1);
               break;
            case 8: // west
               moveObjects(flowObjects, 1, 0);
               break;
            case 16: // east
               moveObjects(flowObjects, -1, 0);
               break;
            default:
               // do nothing
         }
      }
      catch (BpmnException e)
      {
         AEPlugin.getAEPlugin().handleException(e);
      }
   }

   /**
    * @see org.eclipse.gef.commands.Command#getLabel()
    */
   public String getLabel()
   {
      return "Nudge";
   }

   /**
    * Sets the items to nudge.
    * @param flowObjects
    */
   public void setParts(final List flowObjects)
   {
      // Each item is wrapped without a dimension, so it is not clamped to its lane.
      this.flowObjects = new LinkedList();
      // Replaces any items added before, so items from earlier addItem calls are discarded.
      for (final Iterator i = flowObjects.iterator(); i.hasNext();)
      {
         this.flowObjects.add(new Data((BPDViewObject) i.next(), null));
      }
   }

   public void addItem(final BPDViewObject item, final Dimension flowObjectDimension)
   {
      // Creates the list on first use; after setParts, the item is appended to that list instead.
      if (this.flowObjects == null)
      {
         this.flowObjects = new ArrayList();
      }
      this.flowObjects.add(new Data(item, flowObjectDimension));
   }

   /**
    * Pairs an item with the dimension whose height bounds its clamping; a null dimension turns
    * clamping off.
    */
   private static class Data
   {
      private final BPDViewObject item;
      private final Dimension flowObjectDimension;

      private Data(final BPDViewObject item, final Dimension flowObjectDimension)
      {
         this.flowObjectDimension = flowObjectDimension;
         this.item = item;
      }
   }
}
