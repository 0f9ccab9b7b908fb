package com.alvilin.client.ae.forms.bpd.dnd.library;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.command.ChangeImplementationCommand;
import com.alvilin.client.ae.forms.bpd.command.CreateFlowObjectCommand;
import com.alvilin.client.ae.forms.bpd.palette.BPDFlowObjectCreationTemplate;
import com.alvilin.client.ae.forms.bpd.palette.command.CreateTaskActivityCommand;
import com.alvilin.client.ae.library.dnd.AlraNoLibraryDNDTransfer;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.ImplementationSelectorEditor;
import com.alvilin.client.persistence.common.POType;

import java.util.Set;

import org.apache.log4j.Category;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.dnd.AbstractTransferDropTargetListener;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;

/**
 * Drop of one library item onto a lane of the BPD canvas. A participant becomes the lane's
 * participant; a service, a sub-BPD, an InfoPath form or an external activity becomes a new
 * activity, named after the item and implemented by it, where it is dropped.
 */
public class LibraryToBPDCanvasTransferDropTargetListener extends AbstractTransferDropTargetListener {

    /**
     * Used only to trace the implementation given to a new activity.
     */
    private static final Category logger = Category.getInstance(LibraryToBPDCanvasTransferDropTargetListener.class);

    /**
     * Command class named by the template of a participant drop; the lane layout policy turns such
     * a request into a change of the lane's participant.
     */
    private static final String PARTICIPANT_COMMAND_CLASS = "com.alvilin.client.ae.forms.bpd.dnd.library.CreateLaneFromParticipantCommand";

    private final BPDEditor editor;

    public LibraryToBPDCanvasTransferDropTargetListener(BPDEditor editor, EditPartViewer viewer) {
        // Library drags carry this transfer; getDroppedItem casts getTransfer() back to it.
        super(viewer, AlraNoLibraryDNDTransfer.getInstance());
        this.editor = editor;
    }

    /**
     * The single dragged item, or null when the drag holds none or more than one.
     */
    private TWLibraryItem getDroppedItem() {
        // An empty or multi-item drag, or one holding no library item, gives null.
        Set nodes = ((AlraNoLibraryDNDTransfer) getTransfer()).getNodes();
        if (nodes == null || nodes.size() != 1 || !(nodes.iterator().next() instanceof TWLibraryItem))
            return null;
        return (TWLibraryItem) nodes.iterator().next();
    }

    /**
     * The activity implementation type for an item type, or null when the item cannot implement an
     * activity.
     */
    private static Integer getImplementationType(TWLibraryItem item) {
        // The numbers are the implementation type codes passed to ImplementationValue.setType.
        // Participants and all other item types give null.
        POType type = item.getType();
        if (POType.TWProcess.equals(type))
            return Integer.valueOf(1);
        if (POType.BPD.equals(type))
            return Integer.valueOf(2);
        if (POType.InfoPathForm.equals(type))
            return Integer.valueOf(5);
        if (POType.ExternalActivity.equals(type))
            return Integer.valueOf(10);
        return null;
    }

    public boolean isEnabled(DropTargetEvent event) {
        TWLibraryItem item = getDroppedItem();
        // A drag is accepted only for a single participant or a single item that can implement an
        // activity, and only if the base listener also accepts it.
        return item != null && (POType.Participant.equals(item.getType()) || getImplementationType(item) != null)
                && super.isEnabled(event);
    }

    protected Request createTargetRequest() {
        TWLibraryItem item = getDroppedItem();
        final BPDFlowObjectCreationTemplate template;
        // With no single item, this falls through to an activity template named null; handleDrop
        // then refuses the drop.
        if (item != null && POType.Participant.equals(item.getType()))
            template = new BPDFlowObjectCreationTemplate("Participant", PARTICIPANT_COMMAND_CLASS, false, item.getName());
        else
            template = new BPDFlowObjectCreationTemplate("Activity", CreateTaskActivityCommand.class.getName(), false,
                    item == null ? null : item.getName());
        CreateRequest request = new CreateRequest();
        // As with palette entries, the template is both the new object and its type.
        request.setFactory(new CreationFactory() {
            public Object getNewObject() {
                return template;
            }

            public Object getObjectType() {
                return template;
            }
        });
        return request;
    }

    /**
     * The request carries the drop point, so a new activity lands where it is dropped.
     */
    protected void updateTargetRequest() {
        ((CreateRequest) getTargetRequest()).setLocation(getDropLocation());
    }

    protected void handleDragOver() {
        // Library items are copied into the diagram, never moved out of the library.
        getCurrentEvent().detail = DND.DROP_COPY;
        super.handleDragOver();
    }

    /**
     * The command goes through the editor so that it can be undone; a new activity gets its
     * implementation as soon as it is created.
     */
    protected void handleDrop() {
        updateTargetRequest();
        updateTargetEditPart();
        final TWLibraryItem item = getDroppedItem();
        // There is no command without both a target edit part and a single item.
        Command command = getTargetEditPart() == null || item == null ? null : getCommand();
        boolean createsActivity = command instanceof CreateFlowObjectCommand;
        // A creation command for an item with no implementation type, such as a participant, is
        // refused. Otherwise an activity with no implementation would be created.
        if (command == null || !command.canExecute() || (createsActivity && getImplementationType(item) == null)) {
            // DROP_NONE tells the drag source that nothing was dropped.
            getCurrentEvent().detail = DND.DROP_NONE;
            return;
        }
        // A command that creates nothing, such as a change of the lane's participant, runs
        // unchanged.
        if (!createsActivity) {
            editor.executeCommand(command);
            return;
        }
        // The value is fixed now, from the item; the callback applies it once the activity exists.
        final ImplementationSelectorEditor.ImplementationValue value = new ImplementationSelectorEditor.ImplementationValue();
        value.setType(getImplementationType(item));
        value.setObjectRef(item.getReferenceFromRoot());
        ((CreateFlowObjectCommand) command).setCallback(new CreateFlowObjectCommand.CreateFlowObjectCallback() {
            public void handleCreate(BPDViewFlowObject newObject) {
                if (logger.isDebugEnabled())
                    logger.debug("handleCreate(), newObject = " + newObject + ", implementation = " + value);
                // The cast relies on the creation command making an activity. This command runs
                // directly rather than on the editor's stack, so undoing the creation also removes
                // it.
                new ChangeImplementationCommand((BPDActivityImpl) newObject.getComponent(), value).execute();
            }

            // Undo removes the activity and redo reattaches the same object, which still has its
            // implementation, so neither has more to do.
            public void handleUndo(BPDViewFlowObject newObject) {
            }

            public void handleRedo(BPDViewFlowObject newObject) {
            }
        });
        editor.executeCommand(command);
    }
}
