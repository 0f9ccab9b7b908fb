package com.alvilin.client.ae.sm.forms.service.dnd.fromlibrary;

import com.alvilin.client.ae.library.dnd.AlraNoLibraryDNDTransfer;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.ServiceEditor;
import com.alvilin.client.ae.sm.forms.service.palette.command.CreateSubProcessCommand;
import com.alvilin.client.ae.sm.forms.service.propertysheet.nestedservice.commands.AttachServiceToCallableMappingCommand;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.UniqueNameGenerator;
import com.alvilin.core.callable.TWCallableMapping;

import java.util.Set;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.dnd.AbstractTransferDropTargetListener;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;

/**
 * Drop of one service from the library onto the service canvas: a nested service item, named after
 * the dropped service and calling it, is created where it is dropped.
 */
public class LibraryToServiceCanvasTransferDropTargetListener extends AbstractTransferDropTargetListener {

    private static final Category logger = Category.getInstance(LibraryToServiceCanvasTransferDropTargetListener.class);

    private final ServiceEditor editor;

    public LibraryToServiceCanvasTransferDropTargetListener(ServiceEditor editor) {
        super(editor.getViewer(), AlraNoLibraryDNDTransfer.getInstance());
        this.editor = editor;
    }

    /**
     * The single dragged service, or null when the drag holds none, more than one or another kind
     * of item.
     */
    private TWLibraryItem getDroppedService() {
        Set nodes = ((AlraNoLibraryDNDTransfer) getTransfer()).getNodes();
        // Only a drag of exactly one node that is a library item counts; an empty, null or
        // multiple selection gives null.
        if (nodes == null || nodes.size() != 1 || !(nodes.iterator().next() instanceof TWLibraryItem))
            return null;
        TWLibraryItem item = (TWLibraryItem) nodes.iterator().next();
        return POType.TWProcess.equals(item.getType()) ? item : null;
    }

    public boolean isEnabled(DropTargetEvent event) {
        // A false result keeps this listener out of the drag, so no copy cursor is shown and
        // handleDrop is not reached.
        return super.isEnabled(event) && getDroppedService() != null;
    }

    /**
     * Left empty because the drop builds its command directly in handleDrop rather than asking an
     * edit part for one through a request.
     */
    protected void updateTargetRequest() {
    }

    protected void handleDragOver() {
        // Library items are copied into the diagram, never moved out of the library.
        getCurrentEvent().detail = DND.DROP_COPY;
        super.handleDragOver();
    }

    /**
     * The command goes through the editor so that it can be undone.
     */
    protected void handleDrop() {
        TWLibraryItem item = getDroppedService();
        if (item == null) {
            // The drag contents are checked again at drop time; DROP_NONE tells the drag source
            // that nothing was copied.
            getCurrentEvent().detail = DND.DROP_NONE;
            return;
        }
        // getCopy leaves the listener's drop location untouched. The copy is translated into the
        // coordinates of the contents figure, so scrolling and zoom are taken out.
        Point location = getDropLocation().getCopy();
        ((GraphicalEditPart) getViewer().getContents()).getFigure().translateToRelative(location);
        editor.executeCommand(new CreateNestedServiceCommand(editor.getModel().getService(), item, location));
    }

    /**
     * Creates the nested service item and attaches the dropped service to it; undo removes the item
     * and redo puts the same item back.
     */
    private static class CreateNestedServiceCommand extends Command {
        private final TWProcess service;
        private final TWLibraryItem<POType.TWProcess> attached;
        private final Point location;
        private TWProcessItem newItem;

        CreateNestedServiceCommand(TWProcess service, TWLibraryItem<POType.TWProcess> attached, Point location) {
            super("Add Nested Service");
            this.service = service;
            this.attached = attached;
            this.location = location;
        }

        public void execute() {
            try {
                String name = attached.getName();
                // The dropped service's name is kept when no other item of the service has it; a
                // null or taken name is replaced by a generated unique one.
                if (name == null || !service.isUnique(name, TWProcessItem.class, "name"))
                    name = UniqueNameGenerator.getInstance().generateUniqueName(service, TWProcessItem.class, "name");
                // The created item is kept in the field so that undo and redo act on this same
                // object.
                newItem = (TWProcessItem) new CreateSubProcessCommand().create(service, name, location.x, location.y, -1, -1);
                new AttachServiceToCallableMappingCommand(attached, (TWCallableMapping) newItem.getTWComponentPO()).execute();
                if (logger.isDebugEnabled())
                    logger.debug("execute(), newItem = " + newItem + ", attached = " + attached);
            } catch (Exception e) {
                // Failures are reported here and not thrown; if creation failed on the first
                // execute, newItem stays null and undo and redo do nothing.
                ServiceModelerPlugin.getServiceModelerPlugin().handleException(e);
            }
        }

        public void undo() {
            if (newItem != null)
                newItem.remove();
        }

        public void redo() {
            if (newItem != null)
                new CreateSubProcessCommand().reAdd(service, newItem);
        }
    }
}
