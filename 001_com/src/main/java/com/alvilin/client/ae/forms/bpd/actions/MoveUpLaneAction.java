package com.alvilin.client.ae.forms.bpd.actions;

import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.client.ae.forms.bpd.TWDiagramGraphicalViewer;
import com.alvilin.client.ae.forms.bpd.command.MoveUpLaneCommand;
import com.alvilin.client.ae.forms.bpd.controller.BPDLaneEditPart;

import org.apache.log4j.Category;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.graphics.Point;

/**
 * Moves the currently selected lane above the previous lane, thereby in effect swapping their positions.
 */

public class MoveUpLaneAction extends Action
{
   /**
    * The logger
    */
   private static final Category logger = Category.getInstance(MoveUpLaneAction.class);
   /**
    * The viewer used to launch the action
    */
   private EditPartViewer viewer;

   /**
    * The location of the mouse relative to the origin of the viewer
    */
   private final Point mouseLocation;


   /**
    * Constructor

    * @param mouseLocation the mouse location for this action
    * @param viewer the viewer associated with the action
    */
   public MoveUpLaneAction(Point mouseLocation, EditPartViewer viewer)
   {
      super("Move Lane Up");
      this.mouseLocation = mouseLocation;
      this.viewer = viewer;
   }


   /**
    * Run the action.
    */
   public void run()
   {
      // The mouse location is stored but is not used when moving a lane.
      if (logger.isDebugEnabled())
      {
         logger.debug("BEGIN: run(), viewer = " + viewer.getClass() + ", viewer.getControl()= " + viewer.getControl());
      }

      IStructuredSelection currentSelection = (IStructuredSelection) viewer.getSelection();
      // Only the first selected element is moved, and it must be a lane edit part or the cast
      // fails.
      if (currentSelection.getFirstElement() != null)
      {
         MoveUpLaneCommand command = new MoveUpLaneCommand() ;
         // The command goes through the diagram editor so it can be undone. This requires the
         // viewer to be a TWDiagramGraphicalViewer.
         command.setLane ((BPDViewLane) ((BPDLaneEditPart) currentSelection.getFirstElement()).getModel());
         ((TWDiagramGraphicalViewer) viewer).getTWDiagramEditor().executeCommand(command);
      }
  }
}
