/*
 * Handles keyboard moves and deletes on the service diagram by turning the current selection into
 * editor commands. move gathers every selected diagram element into one nudge command so the whole
 * group shifts as one undoable step. delete builds one delete command per selected model, puts
 * connections first, chains them in list order and runs the chain through the diagram editor.
 */
package com.alvilin.client.ae.sm.forms.service;

import com.alvilin.client.ae.forms.bpd.TWDiagramGraphicalViewerKeyHandler;
import com.alvilin.client.ae.sm.forms.service.command.DeleteServiceItemCommand;
import com.alvilin.client.ae.sm.forms.service.command.DeleteServiceLinkCommand;
import com.alvilin.client.ae.sm.forms.service.command.DeleteServiceNoteCommand;
import com.alvilin.client.ae.sm.forms.service.command.NudgeServiceItemCommand;
import com.alvilin.client.persistence.TWProcessConnection;
import com.alvilin.client.persistence.TWProcessDiagramElement;
import com.alvilin.client.persistence.TWProcessLabel;
import com.alvilin.client.persistence.common.TWModelObject;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.events.KeyEvent;

public class ServiceEditorKeyHandler extends TWDiagramGraphicalViewerKeyHandler {

    private static final Category logger =
            Category.getInstance(ServiceEditorKeyHandler.class);

    /**
     * Kept with its concrete type so getEditor and getTWDiagramEditor can be reached without
     * casts.
     */
    private ServiceGraphicalViewer viewer;

    public ServiceEditorKeyHandler(ServiceGraphicalViewer viewer) {
        super(viewer);
        this.viewer = viewer;
    }

    /**
     * @see org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler#move(KeyEvent, int)
     */
    protected boolean move(KeyEvent event, int direction) {

        if (logger.isDebugEnabled())
            logger.debug("BEGIN: move(), event: " + event +
                    ", direction: " + direction);

        List selectedEditParts = getViewer().getSelectedEditParts();
        // One command collects every moved element, so an undo reverses the whole keyboard move at
        // once.
        NudgeServiceItemCommand command = new NudgeServiceItemCommand(direction);
        boolean execute = false;

        Iterator iterator = selectedEditParts.iterator();
        while(iterator.hasNext()) {
            GraphicalEditPart editPart = (GraphicalEditPart) iterator.next();
            if (editPart.getModel() instanceof TWProcessDiagramElement) {
                // Each element's current figure size is passed along with its model, so the
                // command has the element's size to work with.
                command.addServiceItems((TWProcessDiagramElement) editPart.getModel(),
                        editPart.getFigure().getSize());
                execute = true;
            }
        }

        // If no selected part has a diagram-element model, the empty command is dropped instead of
        // run.
        if (execute) {
            viewer.getEditor().executeCommand(command);
        }
        // Returns true in every case, whether or not anything moved.
        return true;

    }

    /**
     * @see TWDiagramGraphicalViewerKeyHandler#delete(KeyEvent)
     */
    protected void delete(KeyEvent event) {

        // get the selected edit parts from the graph viewer
        List selectedEditParts = getViewer().getSelectedEditParts();

        // A LinkedList is used because connection commands are inserted at the head while the
        // others are appended.
        List commands = new LinkedList();

        Iterator iterator = selectedEditParts.iterator();
        while(iterator.hasNext()) {
            GraphicalEditPart editPart = (GraphicalEditPart) iterator.next();
            // Every selected model is cast to TWModelObject; anything that is neither a connection
            // nor a label is treated as an item.
            TWModelObject editPartModel = (TWModelObject) editPart.getModel();

            if (editPartModel instanceof TWProcessConnection) {
                DeleteServiceLinkCommand command = new DeleteServiceLinkCommand();
                command.setConnection((TWProcessConnection) editPartModel);
                // Connections go to the front so they are deleted before the items they join. For
                // example, the selection [item A, link L, note N] gives [L, A, N].
                commands.add(0, command);
            }
            else if (editPartModel instanceof TWProcessLabel) {
                DeleteServiceNoteCommand command = new DeleteServiceNoteCommand();
                command.setServiceNote((TWProcessLabel) editPartModel);
                commands.add(command);
            }
            else {
                commands.add(new DeleteServiceItemCommand(editPartModel));
            }
        }

        // An empty selection produces no commands, so nothing is executed and the command stack is
        // left alone.
        if (commands.size() == 0) {
            return;
        }

        Iterator commandIterator = commands.iterator();
        Command cmd = (Command) commandIterator.next();
        while (commandIterator.hasNext()) {
            // Chaining turns the list into one compound command that runs in list order and undoes
            // as a single step. For [L, A, N] the chain is L, then A, then N.
            cmd = cmd.chain((Command) commandIterator.next());
        }

        // execute the commands
        viewer.getTWDiagramEditor().executeCommand(cmd);

    }

}
