/*
 * Handles arrow-key moves and the delete key for the organization diagram viewer. A move gathers
 * every selected part whose model is a notation NodeImpl into one NudgeNodeCommand, while delete
 * asks each selected part for its delete command and bundles them in one transactional composite.
 * Either way the result goes to the viewer's command stack as a single undoable step.
 */
package com.alvilin.organization.diagram.handlers;

import com.alvilin.diagram.edit.handlers.AbstractEditorKeyHandler;
import com.alvilin.organization.diagram.edit.commands.NudgeNodeCommand;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gmf.runtime.diagram.ui.commands.CommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.emf.commands.core.command.CompositeTransactionalCommand;
import org.eclipse.gmf.runtime.notation.impl.NodeImpl;
import org.eclipse.swt.events.KeyEvent;

public class OrganizationEditorKeyHandler extends AbstractEditorKeyHandler {

    public OrganizationEditorKeyHandler(GraphicalViewer viewer)
    {
        super(viewer);
    }

    protected boolean move(KeyEvent event, int direction)
    {
        List selectedEditParts = getViewer().getSelectedEditParts();
        NudgeNodeCommand command = new NudgeNodeCommand(direction);
        // Stays false when no selected part is a node, for example an empty selection or only
        // connections, and then no command is run.
        boolean execute = false;
        for (Iterator it = selectedEditParts.iterator(); it.hasNext();) {
            GraphicalEditPart part = (GraphicalEditPart) it.next();
            Object model = part.getModel();
            if (model instanceof NodeImpl) {
                command.addNode((NodeImpl) model, part.getFigure());
                execute = true;
            }
        }
        if (execute) {
            getViewer().getEditDomain().getCommandStack().execute(command);
        }
        // Returns true whether or not any node was added to the command.
        return true;
    }

    protected void delete(KeyEvent event)
    {
        GroupRequest deleteReq = new GroupRequest(RequestConstants.REQ_DELETE);
        CompoundCommand deleteCommand = new CompoundCommand("Delete");
        EditPart[] selectedEditParts = (EditPart[]) getViewer().getSelectedEditParts().toArray(
                new EditPart[0]);
        // The editing domain comes from the first selected part; an empty selection, or a first
        // part with no domain, leaves it null and the method returns without touching the stack.
        TransactionalEditingDomain editingDomain = null;
        if (selectedEditParts.length > 0) {
            editingDomain = ((IGraphicalEditPart) selectedEditParts[0]).getEditingDomain();
        }
        if (editingDomain == null) {
            return;
        }
        CompositeTransactionalCommand compositeCommand = new CompositeTransactionalCommand(
                editingDomain, "Delete");
        for (int index = 0; index < selectedEditParts.length; index++) {
            IGraphicalEditPart editPart = (IGraphicalEditPart) selectedEditParts[index];
            Command command = editPart.getCommand(deleteReq);
            // Parts that give no command for REQ_DELETE are skipped; the rest are wrapped as GMF
            // commands so all of them run in one transaction.
            if (command != null) {
                compositeCommand.compose(new CommandProxy(command));
            }
        }
        // The compound holds at most one entry, the composite, and it is left out when no part
        // gave a command.
        if (!compositeCommand.isEmpty()) {
            deleteCommand.add(new ICommandProxy(compositeCommand));
        }
        getViewer().getEditDomain().getCommandStack().execute(deleteCommand);
    }

}
