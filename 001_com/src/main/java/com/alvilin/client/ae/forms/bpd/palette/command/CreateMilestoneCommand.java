/*
 * Undoable editor command that inserts a milestone into a pool and keeps it together with its
 * insert index. This lets undo and redo act on the same object at the same place. Setters supply
 * the viewer, the container and an optional index before execute runs.
 */
package com.alvilin.client.ae.forms.bpd.palette.command;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDMilestoneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.view.BPDViewMilestone;
import com.alvilin.bpd.model.view.BPDViewMilestoneContainer;
import com.alvilin.client.ae.AEPlugin;

import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;

public class CreateMilestoneCommand extends Command {
   private EditPartViewer viewer;
   /**
    * -1 means no index has been chosen yet, so execute derives one.
    */
   private int newIndex = -1;
   private BPDViewMilestone newMilestone;
   private BPDViewMilestoneContainer milestoneContainer;

   public CreateMilestoneCommand() {
       super("Add Milestone");
   }

   public void execute() {
       try {
           // Example: selected milestones at indices 1 and 4 give index 5, right after the last
           // one. Without a viewer the milestone goes first, at 0.
           if (newIndex == -1) {
               if (this.viewer != null) {
                   List selectedItems = this.viewer.getSelectedEditParts();
                   BPDViewMilestone lastSelectedMilestone = getLastSelectedMilestone(selectedItems, this.milestoneContainer);
                   if (lastSelectedMilestone != null) {
                       this.newIndex = lastSelectedMilestone.getIndex() + 1;
                   }
               } else {
                   this.newIndex = 0;
               }
           }

           // The milestone is created at newIndex; redo re-adds it at the same index.
           newMilestone = ((BPDPoolImpl) milestoneContainer).createMilestone(140, this.newIndex);
       } catch (Exception e) {
           // Failures, including a container that is not a BPDPoolImpl, are reported and leave
           // newMilestone as it was.
           AEPlugin.getAEPlugin().handleException(e);
       }
   }

   /**
    * Picks the selected milestone with the highest index, or null when none is selected; each part
    * is cast to GraphicalEditPart.
    */
   private BPDViewMilestone getLastSelectedMilestone(List selectedParts, BPDViewMilestoneContainer container) {
       BPDViewMilestone lastMilestone = null;
       for (Iterator it = selectedParts.iterator(); it.hasNext();) {
           GraphicalEditPart part = (GraphicalEditPart) it.next();
           if (part.getModel() instanceof BPDViewMilestone) {
               BPDViewMilestone milestone = (BPDViewMilestone) part.getModel();
               if (lastMilestone == null || milestone.getIndex() > lastMilestone.getIndex()) {
                   lastMilestone = milestone;
               }
           }
       }
       return lastMilestone;
   }

   public void redo() {
       // Puts the same milestone back at its stored index after undo removed it.
       try {
           ((BPDPoolImpl) milestoneContainer).add((BPDMilestoneImpl) newMilestone, this.newIndex);
       } catch (Exception e) {
           AEPlugin.getAEPlugin().handleException(e);
       }
   }

   public void undo() {
       try {
           // Removes the milestone that execute created.
           newMilestone.remove();
       } catch (BpmnException e) {
           AEPlugin.getAEPlugin().handleException(e);
       }
   }

   public EditPartViewer getViewer() {
       return viewer;
   }

   public void setViewer(EditPartViewer viewer) {
       this.viewer = viewer;
   }

   public void setNewIndex(int newIndex) {
       this.newIndex = newIndex;
   }

   public void setMilestoneContainer(BPDViewMilestoneContainer milestoneContainer) {
       this.milestoneContainer = milestoneContainer;
   }
}
