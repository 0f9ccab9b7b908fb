package com.alvilin.client.ae.forms.bpd.actions;

import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.TWDiagramGraphicalViewer;
import com.alvilin.client.ae.forms.bpd.command.PasteCommand;
import com.alvilin.client.ae.forms.bpd.controller.BPDLaneEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDPoolEditPart;
import com.alvilin.client.ae.forms.bpd.view.BPDLaneWidget;
import com.alvilin.client.ae.forms.bpd.view.BPDPoolWidget;
import com.alvilin.client.ae.gef.controller.TWAbstractGraphicalEditPart;

import org.apache.log4j.Logger;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * Paste the cut or copied elements.
 */
public class PasteAction extends Action
{
   /**
    * Set up logging for this class.
    */
   private static final Logger logger = Logger.getLogger(PasteAction.class);

   /**
    * The viewer used to launch the action
    */
   private EditPartViewer viewer;

   /**
    * The location of the mouse relative to the origin of the viewer requesting the paste
    */
   private final Point mouseLocation;

   /**
    * Editor whose cut/copy/paste actions are updated after pasting. Can be null.
    */
   private BPDEditor editor;

   /**
    * Constructor

    * @param mouseLocation the association mouse location for this paste action
    * @param viewer the viewer associated with the action
    */
   public PasteAction(Point mouseLocation, EditPartViewer viewer)
   {
        this(mouseLocation, viewer, null);
   }

   /**
    * Constructor

    * @param mouseLocation the association mouse location for this paste action
    * @param viewer the viewer associated with the action
    * @param editor current editor. Can be null.
    */
   public PasteAction(Point mouseLocation, EditPartViewer viewer, BPDEditor editor)
   {
      super("Paste");
      this.mouseLocation = mouseLocation;
      this.viewer = viewer;
      // This binds the action to the workbench paste command, so the standard paste key binding
      // triggers it.
      setActionDefinitionId("org.eclipse.ui.edit.paste");
      this.editor = editor;
   }

   /**
    * Run the action - paste any cut elements.
    */
   public void run()
   {
      if (logger.isDebugEnabled())
      {
         logger.debug("BEGIN: run()");
      }
      IStructuredSelection sel = (IStructuredSelection) viewer.getSelection();
      // Nothing is pasted unless a target element is selected.
      if (sel.getFirstElement() != null)
      {
         org.eclipse.draw2d.geometry.Point point;
         org.eclipse.swt.graphics.Point viewerOrigin = viewer.getControl().toDisplay(0,0);
         if (logger.isDebugEnabled())
         {
            logger.debug("mouseLocation = " + mouseLocation);
            logger.debug("viewerOrigin = " + viewerOrigin);
         }
         org.eclipse.swt.graphics.Point mp = mouseLocation;
         // When the action was created without a mouse location, such as from a key binding, the
         // current cursor position is used.
         if (mp == null)
            mp = Display.getDefault().getCursorLocation();
         // The screen point becomes viewer coordinates, clamped at zero. For example, a cursor at
         // (50,30) with the viewer at (100,20) gives (0,10).
         point = new org.eclipse.draw2d.geometry.Point(Math.max(mp.x - viewerOrigin.x, 0), Math.max(mp.y - viewerOrigin.y, 0));
         TWAbstractGraphicalEditPart targetObjectEditPart = (TWAbstractGraphicalEditPart) sel.getFirstElement();
         if (logger.isDebugEnabled())
         {
            logger.debug("point = " + point);
         }
         // This maps viewer coordinates into the target figure's coordinate space, accounting for
         // scroll and zoom.
         targetObjectEditPart.getFigure().translateToRelative(point);
         // For lanes and pools the offset is measured from the content area, which excludes
         // headers. Other elements use their full bounds.
         if (targetObjectEditPart instanceof BPDLaneEditPart)
         {
            BPDLaneWidget widget = (BPDLaneWidget) targetObjectEditPart.getFigure();
            point.x -= widget.getContentRectangle().getBounds().x;
            point.y -= widget.getContentRectangle().getBounds().y;
         }
         else if (targetObjectEditPart instanceof BPDPoolEditPart)
         {
            BPDPoolWidget widget = (BPDPoolWidget) targetObjectEditPart.getFigure();
            point.x -= widget.getContentRectangle().getBounds().x;
            point.y -= widget.getContentRectangle().getBounds().y;
         }
         else
         {
            point.x -= targetObjectEditPart.getFigure().getBounds().x;
            point.y -= targetObjectEditPart.getFigure().getBounds().y;
         }

         PasteCommand command = new PasteCommand(viewer);
         command.setMouseLocationRelativeInTargetObject(point);
         ((TWDiagramGraphicalViewer)viewer).getTWDiagramEditor().executeCommand(command);

         // Paste state may change after pasting, so the editor's cut, copy and paste actions are
         // refreshed when an editor was given.
         if (editor != null)
         {
             editor.updateCutCopyPasteActions(true);
         }
      }
   }
}
