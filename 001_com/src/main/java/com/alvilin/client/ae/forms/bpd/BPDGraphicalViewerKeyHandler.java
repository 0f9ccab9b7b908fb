/*
 * Handles arrow-key nudging and the delete key on the BPD canvas, turning each into commands that
 * run through the viewer's editor. move collects the selected flow objects and notes into one
 * NudgeBPDItemCommand for the given direction. delete looks at the model of the focus edit part.
 * For a flow object the whole selection goes into one command, and for a flow or a note only that
 * focused item is deleted. For lanes or milestones, each selected part of the matching edit part
 * type is deleted by its own command.
 */
package com.alvilin.client.ae.forms.bpd;

import com.alvilin.bpd.model.view.BPDViewBusinessProcessDiagram;
import com.alvilin.bpd.model.view.BPDViewFlow;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewMilestone;
import com.alvilin.bpd.model.view.BPDViewNote;
import com.alvilin.bpd.model.view.BPDViewObject;
import com.alvilin.client.ae.forms.bpd.command.DeleteBPDNoteCommand;
import com.alvilin.client.ae.forms.bpd.command.DeleteFlowObjectCommand;
import com.alvilin.client.ae.forms.bpd.command.DeleteLaneCommand;
import com.alvilin.client.ae.forms.bpd.command.DeleteMilestoneCommand;
import com.alvilin.client.ae.forms.bpd.command.DeleteSequenceFlowCommand;
import com.alvilin.client.ae.forms.bpd.command.NudgeBPDItemCommand;
import com.alvilin.client.ae.forms.bpd.controller.BPDLaneEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDMilestoneEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDSequenceFlowEditPart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.events.KeyEvent;

public class BPDGraphicalViewerKeyHandler extends TWDiagramGraphicalViewerKeyHandler {
    private static final Category logger = Category.getInstance(BPDGraphicalViewerKeyHandler.class);

    /**
     * Kept as BPDGraphicalViewer to reach the editor that runs commands; the constructor's cast
     * means only that viewer type can be passed in.
     */
    private BPDGraphicalViewer viewer;

    public BPDGraphicalViewerKeyHandler(GraphicalViewer viewer) {
        super(viewer);
        this.viewer = (BPDGraphicalViewer) viewer;
    }

    protected boolean move(KeyEvent event, int direction) {
        if (BPDGraphicalViewerKeyHandler.logger.isDebugEnabled()) {
            BPDGraphicalViewerKeyHandler.logger.debug("BEGIN: move(), event: " + event + ", direction: " + direction);
        }
        List selectedEditParts = getViewer().getSelectedEditParts();
        // All eligible selected items share one command, so they are moved, and undone, together.
        NudgeBPDItemCommand command = new NudgeBPDItemCommand(direction);
        boolean execute = false;
        for (Iterator it = selectedEditParts.iterator(); it.hasNext();) {
            GraphicalEditPart part = (GraphicalEditPart) it.next();
            // Only flow objects and notes are nudged; lanes, milestones, flows and any other
            // selected parts are skipped. Each model is added with its figure's current size.
            if ((part.getModel() instanceof BPDViewFlowObject) || (part.getModel() instanceof BPDViewNote)) {
                command.addItem((BPDViewObject) part.getModel(), part.getFigure().getSize());
                execute = true;
            }
        }
        // With no eligible part, for example when only a lane is selected, no command runs.
        if (execute) {
            viewer.getBpdEditor().executeCommand(command);
        }
        // Returns true in every case, so the key press counts as handled even when nothing moved.
        return true;
    }

    protected void delete(KeyEvent event) {
        // The model type of the focused part alone picks the branch; the rest of the selection is
        // handled as that branch decides.
        GraphicalEditPart editPart = getFocusEditPart();
        if (BPDGraphicalViewerKeyHandler.logger.isDebugEnabled()) {
            BPDGraphicalViewerKeyHandler.logger.debug("editPart: " + editPart.getModel());
        }
        // If the focused model matches none of these types, the key press does nothing.
        if (editPart.getModel() instanceof BPDViewFlowObject) {
            BPDViewFlowObject flowObjectModel = (BPDViewFlowObject) editPart.getModel();
            BPDViewBusinessProcessDiagram diagram = (BPDViewBusinessProcessDiagram) flowObjectModel.getDiagram();
            // get the selected edit parts
            List selectedEditParts = new ArrayList(getViewer().getSelectedEditParts());
            // The selection was copied into a new list, so the command keeps this snapshot even if
            // the viewer's selection changes later.
            DeleteFlowObjectCommand command = new DeleteFlowObjectCommand(diagram, selectedEditParts);
            viewer.getBpdEditor().executeCommand(command);
        } else if (editPart.getModel() instanceof BPDViewFlow) {
            BPDViewFlow flow = (BPDViewFlow) editPart.getModel();
            BPDViewBusinessProcessDiagram diagram = (BPDViewBusinessProcessDiagram) flow.getDiagram();
            // Only the focused flow is deleted, not the rest of the selection; the cast expects a
            // flow's edit part to be a BPDSequenceFlowEditPart.
            DeleteSequenceFlowCommand command = new DeleteSequenceFlowCommand(diagram, (BPDSequenceFlowEditPart) editPart);
            viewer.getBpdEditor().executeCommand(command);
        } else if (editPart.getModel() instanceof BPDViewNote) {
            // As with flows, only the focused note is deleted.
            DeleteBPDNoteCommand command = new DeleteBPDNoteCommand((BPDViewNote) editPart.getModel());
            viewer.getBpdEditor().executeCommand(command);
        } else if (editPart.getModel() instanceof BPDViewLane) {
            // Lanes are deleted one command per selected part, so each is undone on its own; selected
            // parts that are not a BPDLaneEditPart are skipped.
            List selectedEditParts = new ArrayList(getViewer().getSelectedEditParts());
            for (Iterator i = selectedEditParts.iterator(); i.hasNext();) {
                Object part = i.next();
                if (part instanceof BPDLaneEditPart) {
                    Command command = new DeleteLaneCommand((BPDLaneEditPart) part);
                    viewer.getBpdEditor().executeCommand(command);
                }
            }
        } else if (editPart.getModel() instanceof BPDViewMilestone) {
            // Same rule as for lanes: selected parts that are not a BPDMilestoneEditPart are skipped.
            List selectedEditParts = new ArrayList(getViewer().getSelectedEditParts());
            for (Iterator i = selectedEditParts.iterator(); i.hasNext();) {
                Object part = i.next();
                if (part instanceof BPDMilestoneEditPart) {
                    Command command = new DeleteMilestoneCommand((BPDMilestoneEditPart) part);
                    viewer.getBpdEditor().executeCommand(command);
                }
            }
        }
    }
}
