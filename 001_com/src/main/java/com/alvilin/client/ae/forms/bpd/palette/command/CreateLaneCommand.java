/*
 * Undoable editor command that inserts a lane into a pool, attaches a participant to it and
 * selects it in the viewer. Setters supply the container, viewer, index, participant, suggested
 * name and callback before execute runs. execute computes the insert index once, creates the lane
 * and keeps it together with that index. This lets undo remove that very lane and redo put it back
 * at the same position. The optional callback hears of each create, undo and redo.
 */
package com.alvilin.client.ae.forms.bpd.palette.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.view.BPDViewBusinessProcessDiagram;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewLaneContainer;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.AlraNoLibraryUtils;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.StructuredSelection;

public class CreateLaneCommand extends Command
{
   private static final Category logger = Category.getInstance(CreateLaneCommand.class);
   private BPDViewBusinessProcessDiagram diagram;
   private String paletteItemName;
   private String paletteItemCommandClass;
   private Rectangle location;
   private EditPartViewer viewer;
   /**
    * -1 means no index has been chosen yet, so execute derives one; any other value set through
    * setNewIndex is used as given.
    */
   private int newIndex = -1;
   private Callback callback;
   /**
    * This is the lane made by execute, and undo and redo act on this same object.
    */
   private BPDViewLane newLane;
   private BPDViewLaneContainer laneContainer;
   private Reference<POType.Participant> participantRef;
   private String suggestedLaneName;


   /**
    * Create a new command
    */
   public CreateLaneCommand()
   {
      super("Add command");
   }

   /**
    * Set the container for the lane
    * @param laneContainer
    */
   public void setLaneContainer(BPDViewLaneContainer laneContainer)
   {
      this.laneContainer = laneContainer;
   }

   /**
    * Execute the command, add a new object to the diagram
    */
   public void execute()
   {
      if (logger.isDebugEnabled()) {
         logger.debug("BEGIN: execute()");
      }

      // internalCreate returns null on failure, and the callback is still told, with null.
      BPDLaneImpl lane = internalCreate();
      if (this.callback != null)
      {
         this.callback.handleCreate(lane);
      }
   }

   private BPDLaneImpl internalCreate() {
      try {
         // Example: with selected lanes of this container at indices 0 and 2, the last one is
         // index 2, so the new lane goes to index 3, right after it. Without a viewer the lane
         // goes first, at 0.
         if (newIndex == -1)
         {
            if (this.viewer != null) {
               List selectedItems = this.viewer.getSelectedEditParts();
               BPDViewLane lastSelectedLane = getLastSelectedLane(selectedItems, this.laneContainer);
               if (lastSelectedLane != null) {
                  this.newIndex = lastSelectedLane.getIndex() + 1;
               }
            } else {
               this.newIndex = 0;
            }
         }

         // Relies on the container being a BPDPoolImpl; the new lane is created at newIndex.
         this.newLane = ((BPDPoolImpl)laneContainer).createLane(140, this.newIndex);

         // A null suggested name leaves whatever name createLane gave the lane.
         if (this.suggestedLaneName != null)
         {
            this.newLane.setName(this.suggestedLaneName);
         }

         // An explicit participant wins. Otherwise the repository's default Participant is
         // attached, and if there is none a warning is shown and nothing is attached.
         if (this.participantRef != null)
         {
            this.newLane.setAttachedParticipant(this.participantRef);
         }   
         else
         {
            TWLibraryItem<POType.Participant> element = AlraNoLibraryModel.getRepositoryServerNode().findDefaultForType(POType.Participant);
            if ( element != null )
            {
               this.newLane.setAttachedParticipant(element.getReferenceFromRoot());
            }
            else
            {
               // Show warning for unable to set default participant on lane
               AlraNoLibraryUtils.showDefaultParticipantWarning();
            }
         }

         if ( viewer != null )
         {
            // The viewer's registry maps the model lane to its edit part, so the new lane becomes
            // the selection.
            EditPart editPart = (EditPart) viewer.getEditPartRegistry().get(this.newLane);
            StructuredSelection selection = new StructuredSelection(editPart);
            this.viewer.setSelection(selection);
         }

         return (BPDLaneImpl)this.newLane;
      }
      catch(Exception e)
      {
         // Any exception, including a failed cast of the container, is reported and ends creation
         // with null.
         AEPlugin.getAEPlugin().handleException(e);
         return null;
      }
   }

   /**
    * Returns the selected lane with the highest index among those in the given container, or null
    * when none is selected. Each selected part must be a GraphicalEditPart for the cast to
    * succeed.
    */
   private BPDViewLane getLastSelectedLane(List selectedParts, BPDViewLaneContainer container) {
      BPDViewLane lastLane = null;
      for (Iterator it = selectedParts.iterator(); it.hasNext();) {
         GraphicalEditPart part = (GraphicalEditPart) it.next();
         if (part.getModel() instanceof BPDViewLane) {
            BPDViewLane lane = (BPDViewLane) part.getModel();
            if ( container.equals(lane.getLaneContainer()) )
            {
               if (lastLane == null || lane.getIndex() > lastLane.getIndex()) {
                  lastLane = lane;
               }
            }
         }
      }
      return lastLane;
   }

   /**
    * Redo the command, put the object back in the diagram
    */
   public void redo()
   {
      if (logger.isDebugEnabled()) {
         logger.debug("BEGIN: redo()");
      }
      // Re-adds the stored lane at the stored index, which restores its position after an undo.
      // Errors are reported, and the callback still runs.
      try
      {
         ((BPDPoolImpl)laneContainer).add((BPDLaneImpl)this.newLane, this.newIndex);
      }
      catch (Exception e)
      {
         AEPlugin.getAEPlugin().handleException(e);
      }

      if (this.callback != null)
      {
         this.callback.handleRedo((BPDLaneImpl)newLane);
      }
   }

   /**
    * Undo the command, remove the object from the diagram
    */
   public void undo()
   {
      if (logger.isDebugEnabled()) {
         logger.debug("BEGIN: undo()");
      }

      try {
         // Removes the lane object that execute created, and redo puts this same object back.
         this.newLane.remove();
      }
      catch (BpmnException e)
      {
         AEPlugin.getAEPlugin().handleException(e);
      }

      if (this.callback != null)
      {
         this.callback.handleUndo((BPDLaneImpl)newLane);
      }
   }

   /**
    * Set the location - not used
    * @param location
    */
   public void setLocation(Rectangle location)
   {
      this.location = location;
   }

   /**
    * Set the palette item command class
    * @param paletteItemCommandClass
    */
   public void setPaletteItemCommandClass(String paletteItemCommandClass)
   {
      this.paletteItemCommandClass = paletteItemCommandClass;
   }

   /**
    * Set the palette item name
    * @param paletteItemName
    */
   public void setPaletteItemName(String paletteItemName)
   {
      this.paletteItemName = paletteItemName;
   }

   /**
    * Get the viewer
    * @return
    */
   public EditPartViewer getViewer()
   {
      return viewer;
   }

   /**
    * Set the viewer
    * @param viewer
    */
   public void setViewer(EditPartViewer viewer)
   {
      this.viewer = viewer;
   }

   public void setNewIndex(int newIndex)
   {
      this.newIndex = newIndex;
   }

   public Callback getCallback()
   {
      return callback;
   }

   public void setCallback(Callback callback)
   {
      this.callback = callback;
   }

   public void setParticipantRef(Reference<POType.Participant> participantRef)
   {
      this.participantRef = participantRef;
   }

   public void setSuggestedLaneName(String suggestedLaneName)
   {
      this.suggestedLaneName = suggestedLaneName;
   }

   /**
    * Receives the lane after each create, undo and redo; handleCreate may get null when creation
    * failed.
    */
   public interface Callback
   {
      void handleCreate(BPDLaneImpl newLane);
      void handleUndo(BPDLaneImpl bpdLane);
      void handleRedo(BPDLaneImpl bpdLane);
   }
}
