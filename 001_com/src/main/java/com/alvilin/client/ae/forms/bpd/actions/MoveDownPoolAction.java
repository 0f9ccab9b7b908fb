package com.alvilin.client.ae.forms.bpd.actions;

import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.forms.bpd.TWDiagramGraphicalViewer;
import com.alvilin.client.ae.forms.bpd.command.MoveDownPoolCommand;
import com.alvilin.client.ae.forms.bpd.controller.BPDPoolEditPart;

import org.apache.log4j.Category;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.graphics.Point;

/**
 * Moves the currently selected pool below the next pool, thereby in effect swapping their positions.
 */
public class MoveDownPoolAction extends Action
{

   /**
    * The logger
    */
   private static final Category logger = Category.getInstance(MoveDownPoolAction.class);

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
   public MoveDownPoolAction(Point mouseLocation, EditPartViewer viewer)
   {
      super("MoveDown Pool");
      this.mouseLocation = mouseLocation;
      this.viewer = viewer;
   }

   /**
    * Run the action.
    */
   public void run()
   {
      // The mouse location is kept but plays no part in the move.
      if (logger.isDebugEnabled())
      {
         logger.debug("BEGIN: run(), viewer = " + viewer.getClass() + ", viewer.getControl()= " + viewer.getControl());
      }

      IStructuredSelection currentSelection = (IStructuredSelection) viewer.getSelection();
      // With multiple selections only the first element is moved, and it must be a pool edit part
      // or the cast fails.
      if (currentSelection.getFirstElement() != null)
      {
         if (logger.isDebugEnabled())
         {
            logger.debug("currentSelection.getFirstElement(): " + currentSelection.getFirstElement());
         }
         MoveDownPoolCommand command = new MoveDownPoolCommand() ;
         // The command goes through the diagram editor's command execution so it can be undone.
         // This requires the viewer to be a TWDiagramGraphicalViewer.
         command.setPool ((BPDViewPool) ((BPDPoolEditPart) currentSelection.getFirstElement()).getModel());
         ((TWDiagramGraphicalViewer) viewer).getTWDiagramEditor().executeCommand(command);
      }
  }

}
