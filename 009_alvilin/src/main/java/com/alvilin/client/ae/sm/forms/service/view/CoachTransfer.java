package com.alvilin.client.ae.sm.forms.service.view;

import com.alvilin.client.ae.forms.coachDesigner.views.TWCoachFormTransfer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.dnd.TemplateTransferDragSourceListener;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.swt.dnd.DragSourceEvent;

/**
 * This is the listener managing CoachForm transfers
 */
public class CoachTransfer extends TemplateTransferDragSourceListener
{
	public CoachTransfer(PaletteViewer viewer)
	{
		super(viewer, ServiceManagerDrawerPalette.twxfer);
	}

	public void dragStart(DragSourceEvent event)
	{
		// Only the first selected palette part is used; an empty selection would throw here.
		EditPart editpart = (EditPart)getViewer().getSelectedEditParts().get(0);
		Object model = editpart.getModel();

        if (model instanceof CoachTool)
        {
		    ServiceManagerDrawerPalette.twxfer.setObject(((CoachTool)model).getXferData());
			ServiceManagerDrawerPalette.twxfer.setType(((CoachTool)model).getXferType());
        	event.doit = true;
        }
        else if (model instanceof VariableTool)
        {
            ServiceManagerDrawerPalette.twxfer.setObject(model);
            // Variable drags are marked with the variable transfer type, and the VariableTool model
            // itself is the payload.
            ServiceManagerDrawerPalette.twxfer.setType(TWCoachFormTransfer.TYPE_VARIABLE);
            event.doit = true;
        }
        else
        {
            // Any other model cancels the drag.
            System.out.println("Unknown class " + model.getClass());
            event.doit = false;
        }
	}

	/**
	 * Supplies placeholder data for the drag; the real payload travels through the transfer object.
	 *
	 * @see org.eclipse.gef.dnd.AbstractTransferDragSourceListener#dragSetData(DragSourceEvent)
	 */
	public void dragSetData(DragSourceEvent event)
	{
		event.data = "<internal></internal>";
	}
}
