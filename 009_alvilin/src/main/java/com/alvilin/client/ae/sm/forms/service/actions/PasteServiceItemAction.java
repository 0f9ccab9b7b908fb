/*
 * Pastes the shared clipboard contents into the service diagram at a click position. run takes the
 * first selected edit part as the paste target. It converts the click, or the current cursor
 * position when none was given, into an offset inside that part's figure, and passes it to a
 * PasteServiceItemCommand executed by the diagram editor. The optional editor is used only to
 * refresh the cut, copy and paste actions afterwards.
 */
package com.alvilin.client.ae.sm.forms.service.actions;

import com.alvilin.client.ae.forms.bpd.TWDiagramGraphicalViewer;
import com.alvilin.client.ae.gef.controller.TWAbstractGraphicalEditPart;
import com.alvilin.client.ae.sm.forms.service.ServiceEditor;
import com.alvilin.client.ae.sm.forms.service.command.PasteServiceItemCommand;

import org.apache.log4j.Category;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.internal.WorkbenchImages;

public class PasteServiceItemAction extends Action
{
    private static final Category logger = Category.getInstance(PasteServiceItemAction.class);

    private EditPartViewer viewer;
    // The mouse point the right click came from
    private final Point mouseLocation;
    private ServiceEditor editor;

    public PasteServiceItemAction(Point mouseLocation, EditPartViewer viewer)
    {
        this(mouseLocation, viewer, null);
    }

    public PasteServiceItemAction(Point mouseLocation, EditPartViewer viewer, ServiceEditor editor)
    {
        super("Paste", WorkbenchImages.getImageDescriptor("IMG_TOOL_PASTE"));
        this.mouseLocation = mouseLocation;
        this.viewer = viewer;
        setActionDefinitionId("org.eclipse.ui.edit.paste");
        this.editor = editor;
    }

    public void run()
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("BEGIN: run()");
        }
        IStructuredSelection sel = (IStructuredSelection) viewer.getSelection();
        // Nothing happens with an empty selection, since the offset is measured inside the first
        // selected part.
        if (sel.getFirstElement() != null)
        {
            // Diagram origin in display (absolute) coordinates (dependent on scroll bar).
            Point viewerOrigin = viewer.getControl().toDisplay(0, 0);
            if (logger.isDebugEnabled())
            {
                logger.debug("mouseLocation = " + mouseLocation);
                logger.debug("viewerOrigin = " + viewerOrigin);
            }
            Point mp = mouseLocation;
            if (mp == null)
            {
                mp = Display.getDefault().getCursorLocation();
            }
            org.eclipse.draw2d.geometry.Point point;
            // Coordinates are clamped to zero so a point left of or above the control gives no
            // negative offset; mouse (90, 300) with origin (100, 50) becomes (0, 250).
            point = new org.eclipse.draw2d.geometry.Point(Math.max(mp.x - viewerOrigin.x, 0), Math.max(mp.y - viewerOrigin.y, 0));

            TWAbstractGraphicalEditPart targetObjectEditPart = (TWAbstractGraphicalEditPart) sel.getFirstElement();
            if (logger.isDebugEnabled())
            {
                logger.debug("point = " + point);
            }
            targetObjectEditPart.getFigure().translateToRelative(point);
            // Subtracting the figure's bounds origin makes the point relative to the target's
            // top-left corner; a translated point (200, 150) on a figure at (40, 30) gives (160,
            // 120).
            point.x -= targetObjectEditPart.getFigure().getBounds().x;
            point.y -= targetObjectEditPart.getFigure().getBounds().y;

            PasteServiceItemCommand command = new PasteServiceItemCommand(viewer);
            if (point != null)
            {
                command.setMouseLocationRelativeInTargetObject(point);
            }

            ((TWDiagramGraphicalViewer) viewer).getTWDiagramEditor().executeCommand(command);
            if (editor != null)
            {
                editor.updateCutCopyPasteActions(true);
            }
        }
    }
}
