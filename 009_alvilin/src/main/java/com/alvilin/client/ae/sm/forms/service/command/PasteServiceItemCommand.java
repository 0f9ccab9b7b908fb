/*
 * Pastes service-diagram elements from the GEF default clipboard into the service editor that owns
 * the viewer, as one undoable command. execute checks the clipboard content and the selection,
 * then doPaste checks every clipboard element against the target service, builds child commands
 * for items, labels and special points followed by link commands, and runs them in that order.
 * Item and label copies record old-to-new clones in clonedElementMap, which the link commands read
 * later to find their new ends; the copies also add what they create to itemsToSelect, which
 * becomes the editor's selection. Undo runs the child commands' undo in reverse order, and redo
 * replays them.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.command.CommandAbortedException;
import com.alvilin.client.ae.forms.editor.TWDiagramEditorClipboardData;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.sm.forms.service.ServiceEditor;
import com.alvilin.client.ae.sm.forms.service.ServiceGraphicalViewer;
import com.alvilin.client.ae.sm.forms.service.clipboard.ServiceEditorClipboardData;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceEditPart;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessConnection;
import com.alvilin.client.persistence.TWProcessDiagramElement;
import com.alvilin.client.persistence.TWProcessGlobalExceptionHandler;
import com.alvilin.client.persistence.TWProcessGlobalExceptionLink;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessItemErrorHandler;
import com.alvilin.client.persistence.TWProcessLabel;
import com.alvilin.client.persistence.TWProcessStartLink;
import com.alvilin.client.persistence.TWProcessStartPoint;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.twscript.persistence.Script;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;

public class PasteServiceItemCommand extends Command
{
    private static final Logger logger = Logger.getLogger(PasteServiceItemCommand.class);

    /**
     * Must be a ServiceGraphicalViewer, because doPaste casts it to reach the target editor.
     */
    private EditPartViewer viewer;
    /**
     * Kept after execute so that undo can put the pasted data back on a cleared clipboard.
     */
    private ServiceEditorClipboardData clipData;
    private ServiceEditor targetEditor;

    /**
     * Set by computeTopLeft to the smallest y among the counted clipboard elements; subtracted
     * from each element's y so the pasted group starts at 0.
     */
    private int top;
    /**
     * Smallest x among the counted clipboard elements, used the same way as top.
     */
    private int left;

    /**
     * Offset added to every pasted position; when null, the group is placed with its top-left
     * corner at 0,0.
     */
    private Point mouseLocationRelativeInTargetObject;
    /**
     * Child commands in execution order; stays null until the first paste runs, so undo does
     * nothing before that.
     */
    private List<Command> executedCommands;
    private List itemsToSelect;
    /**
     * Identity map, so clipboard elements that compare equal by equals still get their own clone
     * entries.
     */
    private Map<TWProcessDiagramElement, TWProcessDiagramElement> clonedElementMap; //old to new
    /**
     * Set by checkEditParts when the user declines to replace the connected handler; it is never
     * reset, so the handler and its link are skipped.
     */
    private boolean skipGlobalExceptionHandler;
    private boolean skipStartItem;
    /**
     * Set before redo's doPaste so that checkEditParts does not ask the replacement questions
     * again.
     */
    private boolean isRedo;

    public PasteServiceItemCommand(EditPartViewer viewer)
    {
        super("Paste");
        this.viewer = viewer;
    }

    public void execute()
    {
        if (logger.isDebugEnabled() )
        {
            logger.debug("BEGIN");
        }
        // An empty clipboard, a clipboard holding other kinds of data, and an empty data object
        // each abort the command without changing the diagram.
        Clipboard clipboard = Clipboard.getDefault();

        if (clipboard.getContents() == null)
        {
            throw new CommandAbortedException();
        }

        if (clipboard.getContents() instanceof TWDiagramEditorClipboardData)
        {
            TWDiagramEditorClipboardData data = (TWDiagramEditorClipboardData) clipboard.getContents();

            /* ignore an empty data object */
            if (data.isEmpty())
            {
                throw new CommandAbortedException();
            }
            if (data instanceof ServiceEditorClipboardData)
            {
                clipData = (ServiceEditorClipboardData) data;

                // A paste needs exactly one selected ServiceEditPart, meaning the diagram itself
                // rather than an item in it.
                IStructuredSelection sel = (IStructuredSelection) viewer.getSelection();

                if  ((sel.size () == 1) && (sel.getFirstElement() instanceof ServiceEditPart))
                {
                    doPaste(false);

                    // Maps the pasted model objects to their edit parts through the registry,
                    // skips objects without one, and selects the rest.
                    List selection = new ArrayList();
                    for (Iterator it = itemsToSelect.iterator(); it.hasNext(); )
                    {
                        EditPart part = (EditPart) targetEditor.getViewer().getEditPartRegistry().get(it.next());
                        if (part != null)
                        {
                            selection.add(part);
                        }
                    }

                    targetEditor.getViewer().setSelection(new StructuredSelection(selection));
                    return;
                }
                warning("Please select an area on the diagram background to paste on to.");
                throw new CommandAbortedException();
            }
            warning("You may only paste other service diagram elements onto the service diagram. The clipboard contains: " + data.getContentDescription());
            throw new CommandAbortedException();
        }

        warning("You may only paste other service diagram elements onto the service diagram.");
        throw new CommandAbortedException();
    }

    public void redo()
    {
        isRedo = true;
        doPaste(true);
    }

    private void doPaste(boolean redo)
    {
        targetEditor = ((ServiceGraphicalViewer) viewer).getEditor();

        // The checks run before any command is built, so an abort here leaves the diagram
        // untouched; a declined question only sets a skip flag.
        checkEditParts(clipData.getElements());
        checkEditParts(clipData.getConnections());

        if (!redo)
        {
            List<Command> commands = CollectionsFactory.newArrayList();
            clonedElementMap = new IdentityHashMap<TWProcessDiagramElement, TWProcessDiagramElement>();
            itemsToSelect = new ArrayList();

            // Item commands must come before link commands, because CopyLinkCommand.execute reads
            // the clones that the item and label copies put in clonedElementMap during their own
            // execute.
            addCopyItemCommands(commands);
            addCopyLinkCommands(commands);

            executedCommands = CollectionsFactory.newArrayList();

            // A command is added only after its execute returns, so if one throws, the commands
            // before it stay executed and listed.
            for (Command command : commands)
            {
                command.execute();
                executedCommands.add(command);
            }
        }
        else
        {
            // A redo reuses the same child commands and does not clone the elements again.
            for (Command command : executedCommands)
            {
                command.redo();
            }
        }
    }

    public void undo()
    {
        if (executedCommands != null)
        {
            // Runs in reverse order, so links are removed before the items they connect.
            for (int i = executedCommands.size() -1; i >= 0; i--)
            {
                Command command = executedCommands.get(i);
                command.undo();
            }
        }
        Clipboard clipboard = Clipboard.getDefault();

        // Puts the pasted data back only when the clipboard still holds a diagram data object that
        // is now empty.
        if (clipboard.getContents() instanceof TWDiagramEditorClipboardData)
        {
            TWDiagramEditorClipboardData data = (TWDiagramEditorClipboardData) clipboard.getContents();
            /* if the clipboard has been cleared, put the pasted data back on it */
            if (data.isEmpty())
            {
                TWDiagramEditorClipboardData.setClipboard(clipData);
            }
        }
        // Requires a previous execute, because targetEditor is only set in doPaste.
        targetEditor.getRooteditPart().getFigure().invalidateTree();
    }

    /**
     * Find top and left of all elements on the clipboard, optionally ignoring
     * start items.
     */
    private void computeTopLeft(boolean includeStartItem)
    {
        TWProcessDiagramElement element;

        left = Integer.MAX_VALUE;
        top = Integer.MAX_VALUE;
        for (Iterator i = clipData.getElements().iterator(); i.hasNext(); )
        {
            element = (TWProcessDiagramElement) i.next();

            if ( ! includeStartItem && element instanceof TWProcessStartPoint)
                continue;

            if (left > element.getX())
                left = element.getX();

            if (top > element.getY())
                top = element.getY();
        }
    }

    /**
     * Connections arrive wrapped in ConnectionInfo and are unwrapped so that they get the same
     * type checks. For a start point or global exception handler, the user is asked only when the
     * target already has a connected one; answering no sets a skip flag. A rule script in a
     * REGULAR service, or a coach in any service that is not HUMAN, aborts the whole paste.
     */
    private void checkEditParts(Set models)
    {
        for (Iterator it = models.iterator(); it.hasNext();)
        {
            Object o = it.next();

            if (o instanceof ServiceEditorClipboardData.ConnectionInfo)
            {
                o = ((ServiceEditorClipboardData.ConnectionInfo)o).getConnection();
            }
            if (o instanceof TWProcessStartPoint &&
                targetEditor.getModel().getService().getStartLink() != null &&
                !isRedo)
            {
                if (!MessageDialog.openQuestion( AEPlugin.getAEPlugin().getActiveWorkbenchShell(), "Paste",
                    "You are pasting a selection containing a start item into a " +
                    "service diagram that already has a connected start item. " +
                    "Do you wish to replace the existing start item?"))
                {
                    skipStartItem = true;
                }
            }
            if (o instanceof TWProcessGlobalExceptionHandler &&
                    targetEditor.getModel().getService().getGlobalExceptionLink() != null &&
                    !isRedo)
            {
                if (!MessageDialog.openQuestion( AEPlugin.getAEPlugin().getActiveWorkbenchShell(), "Paste",
                    "You are pasting a selection containing a global exception handler into a " +
                    "service diagram that already has a connected global exception handler. " +
                    "Do you wish to replace the existing global exception handler?"))
                {
                    skipGlobalExceptionHandler = true;
                }
            }
            if (o instanceof TWProcessItem)
            {
                TWProcessItem processItem = (TWProcessItem) o;
                TWComponentPO po = processItem.getTWComponentPO();
                if (TWProcess.ServiceType.REGULAR.getType().equals(targetEditor.getModel().getService().getProcessType()))
                {
                    if (po instanceof Script && ((Script) po).getIsRule())
                    {
                        // warning only queues the dialog, so the abort exception is thrown before
                        // the message appears.
                        warning("Your selection to paste contains a rule item which may not be pasted into this type of service");
                        throw new CommandAbortedException();
                    }
                }
                if (!TWProcess.ServiceType.HUMAN.getType().equals(targetEditor.getModel().getService().getProcessType()) &&
                          po instanceof Coach)
                {
                    warning("Your selection to paste contains a coach which may not be pasted into this type of service");
                    throw new CommandAbortedException();
                }
            }
        }
    }

    private void addCopyItemCommands(List commands)
    {
        TWProcess targetProcess = targetEditor.getModel().getService();
        TWProcessDiagramElement element;

        // The origin includes the start point only when it will actually be placed.
        computeTopLeft(! skipStartItem);

        for (Iterator i = clipData.getElements().iterator(); i.hasNext(); )
        {
            int xTranslate;
            int yTranslate;

            element = (TWProcessDiagramElement) i.next();

            // Example: an element at (140,90) with left 40 and top 50 goes to (100,40); with a
            // mouse offset of (200,300) it goes to (300,340).
            xTranslate = element.getX() - left;
            yTranslate = element.getY() - top;

            if (mouseLocationRelativeInTargetObject != null)
            {
                xTranslate += mouseLocationRelativeInTargetObject.x;
                yTranslate += mouseLocationRelativeInTargetObject.y;
            }

            // The start point is not cloned. The target's own start point is moved to the pasted
            // position, and its existing start link is deleted first so that the pasted start link
            // can take its place.
            if (element instanceof TWProcessStartPoint)
            {
                if ( ! skipStartItem)
                {
                    TWProcessStartPoint startPoint;
                    startPoint = targetProcess.getStartPoint();

                    /* delete old start link on overwrite */
                    if (targetProcess.getStartLink() != null)
                    {
                        DeleteServiceLinkCommand command2 = new DeleteServiceLinkCommand();
                        command2.setConnection(targetProcess.getStartLink());
                        commands.add(command2);
                    }
                    MoveServiceItemCommand command2 = new MoveServiceItemCommand();
                    // The clipboard element, not the target's start point, is what gets recorded
                    // for selection.
                    itemsToSelect.add(element);
                    command2.setServiceItem(startPoint);
                    command2.setLocation(new Point(xTranslate, yTranslate));
                    commands.add(command2);
                }
            }
            else if (element instanceof TWProcessGlobalExceptionHandler)
            {
                if (!skipGlobalExceptionHandler)
                {
                    // An existing handler is moved and loses its old link; when the target has
                    // none, a new handler is created at the pasted position.
                    TWProcessGlobalExceptionHandler targetHandler = targetProcess.getGlobalExceptionHandler();
                    if (targetHandler != null)
                    {
                        if (targetProcess.getGlobalExceptionLink() != null)
                        {
                            //delete an existing link
                            DeleteServiceLinkCommand command2 = new DeleteServiceLinkCommand();
                            command2.setConnection(targetProcess.getGlobalExceptionLink());
                            commands.add(command2);
                        }

                        //move an existing handler
                        itemsToSelect.add(element);
                        MoveServiceItemCommand command2 = new MoveServiceItemCommand();
                        command2.setServiceItem(targetHandler);
                        command2.setLocation(new Point(xTranslate, yTranslate));
                        commands.add(command2);
                    }
                    else
                    {
                        CreateGlobalExceptionHandlerCommand command2 = new CreateGlobalExceptionHandlerCommand();
                        command2.setService(targetProcess);
                        command2.setX(xTranslate);
                        command2.setY(yTranslate);
                        commands.add(command2);
                    }
                }
            }
            else if (element instanceof TWProcessItem)
            {
                // Elements that are none of these four kinds get no command and are not pasted.
                commands.add(new CopyProcessItemCommand((TWProcessItem)element, clipData.getSourceContext(), xTranslate, yTranslate));
            }
            else if (element instanceof TWProcessLabel)
            {
                commands.add(new CopyProcessLabelCommand((TWProcessLabel) element, xTranslate, yTranslate));
            }
        }
    }

    /**
     * Links from a skipped start point or handler are dropped, because the target's existing one
     * stays connected.
     */
    private void addCopyLinkCommands(List commands)
    {
        for (Iterator it = clipData.getConnections().iterator(); it.hasNext();)
        {
            ServiceEditorClipboardData.ConnectionInfo info = (ServiceEditorClipboardData.ConnectionInfo) it.next();
            TWProcessConnection oldConnection = info.getConnection();

            if (oldConnection instanceof TWProcessStartLink &&
                skipStartItem)
            {
                continue;
            }
            if (oldConnection instanceof TWProcessGlobalExceptionLink &&
                skipGlobalExceptionHandler)
            {
                continue;
            }
            commands.add(new CopyLinkCommand(info));
        }
    }

    private class CopyLinkCommand extends Command
    {
        private ServiceEditorClipboardData.ConnectionInfo info;
        private CreateServiceLinkCommand command;
        private DeleteServiceLinkCommand deleteCommand;
        private TWProcessConnection connection;

        public CopyLinkCommand(ServiceEditorClipboardData.ConnectionInfo info)
        {
            this.info = info;
        }

        public void execute()
        {
            // Each end is looked up in clonedElementMap, so both ends must have been copied by the
            // item or label commands that ran before this one.
            TWProcess targetProcess = targetEditor.getModel().getService();

            /* Use connection to get the to/from states, they may be Error Points. */
            TWProcessConnection oldConnection = info.getConnection();

            TWProcessDiagramElement oldSource = info.getSource();
            TWModelObject newSource;
            newSource = (TWModelObject)clonedElementMap.get(oldSource);

            TWProcessDiagramElement oldTarget = info.getTarget();
            TWModelObject newTarget;
            newTarget = (TWModelObject)clonedElementMap.get(oldTarget);

            // Start and global exception links have no cloned source; they attach to the target
            // service's own start point or handler, which was moved or created earlier.
            if (oldConnection instanceof TWProcessStartLink)
            {
                newSource = targetProcess.getStartPoint();
            }

            if (oldConnection instanceof TWProcessGlobalExceptionLink)
            {
                newSource = targetProcess.getGlobalExceptionHandler();
            }

            command = new CreateServiceLinkCommand();

            command.setSource(newSource);
            command.setTarget(newTarget);
            command.setSourcePortLocationId(oldConnection.getFromItemPort().getLocationId());
            command.setTargetPortLocationId(oldConnection.getToItemPort().getLocationId());
            command.setCopyFromConnection(oldConnection);

            TWProcessDiagramElement newElement;
            TWProcessDiagramElement oldElement;

            // An error handler has no position of its own, so its parent element is measured
            // instead. The translation is the shift of the source element, for example from
            // (40,60) to (100,10), giving (60,-50).
            if (newSource instanceof TWProcessItemErrorHandler)
            {
                newElement = ((TWProcessItemErrorHandler)newSource).getParent();
            }
            else
            {
                newElement = (TWProcessDiagramElement)newSource;
            }

            if (oldSource instanceof TWProcessItemErrorHandler)
            {
                oldElement = ((TWProcessItemErrorHandler)oldSource).getParent();
            }
            else
            {
                oldElement = oldSource;
            }

            command.setTranslation(new Point(newElement.getX() - oldElement.getX(),
                                             newElement.getY() -
                                             oldElement.getY()));

            command.execute();

            connection = command.getCreatedConnection();
            // The new link is added to itemsToSelect so that execute can select it along with the
            // copied items.
            itemsToSelect.add (connection);
        }

        public void redo()
        {
            // Brings the link back by undoing the delete; this needs an earlier undo, because
            // deleteCommand is only created there.
            deleteCommand.undo();
        }

        /**
         * The first undo deletes the created link through a new DeleteServiceLinkCommand, and
         * later undos redo that delete; the create command itself is never undone.
         */
        public void undo()
        {
            if (deleteCommand == null)
            {
                deleteCommand = new DeleteServiceLinkCommand();
                deleteCommand.setConnection(connection);
                deleteCommand.execute();
            }
            else
            {
                deleteCommand.redo();
            }
        }
    }

    /**
     * Takes effect only if set before execute, because positions are computed when the commands
     * are built.
     */
    public void setMouseLocationRelativeInTargetObject(Point mouseLocationRelativeInTargetObject)
    {
        this.mouseLocationRelativeInTargetObject = mouseLocationRelativeInTargetObject;
    }


    /**
     * Shows the dialog through asyncExec on the UI thread with no parent shell, so this method
     * returns right away.
     */
    private void warning(final String message)
    {
        Display.getDefault().asyncExec(new Runnable()
        {
            @UIThread
            public void run()
            {
                MessageDialog.openWarning(null, "Paste", message);
            }
        });
    }

    /**
     * try requestedName, "Copy of " + requestedName, "Copy 2 of " + requestedName, ...
     */
    private String getUniqueName(TWProcess targetDiagram, String requestedName)
    {
        if (isNameUnique(targetDiagram, requestedName))
        {
            return requestedName;
        }

        if (isNameUnique(targetDiagram, "Copy of " + requestedName))
        {
            return "Copy of " + requestedName;
        }
        int i = 2;
        while (true)
        {
            if (isNameUnique(targetDiagram, "Copy " + i + " of " + requestedName))
            {
                return "Copy " + i + " of " + requestedName;
            }
            i++;
        }
    }

    /**
     * Compares case-sensitively against process items only, not labels, and scans the whole list
     * even after a match is found.
     */
    private boolean isNameUnique(TWProcess targetDiagram, String name)
    {
        boolean result = true;

        for (Iterator it = targetDiagram.getProcessItems().iterator(); it.hasNext();)
        {
            TWProcessItem obj = (TWProcessItem) it.next();

            if (name.equals(obj.getName()))
            {
                result = false;
            }
        }
        return result;
    }

    /**
     * Clones one clipboard item into the target service at its translated position, giving it a
     * unique name and registering the clone for the link commands.
     */
    private class CopyProcessItemCommand extends Command
    {
        private TWProcessItem item;
        private TWProcessItem clone;
        private int x;
        private int y;
        private VersioningContext sourceContext;

        public CopyProcessItemCommand(TWProcessItem item, VersioningContext sourceContext, int x, int y)
        {
            this.item = item;
            this.x = x;
            this.y = y;
            this.sourceContext = sourceContext;
        }

        public void execute()
        {
            TWProcess targetProcess = targetEditor.getModel().getService();
            // The name is chosen before the clone is added, so the clone cannot collide with its
            // own name.
            String newName = getUniqueName(targetProcess, item.getName());
            TWProcessItem itemClone = null;

            try
            {
                itemClone = (TWProcessItem) item.clonePO();
            }
            catch (AlraNoException e)
            {
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }

            /* add component to clone */
            itemClone.getTWComponentPO();

            targetProcess.addProcessItem(itemClone);
            itemClone.setParent(targetProcess);
            itemClone.setName(newName);

            clone = itemClone;
            clone.setX(x);
            clone.setY(y);
            clonedElementMap.put(item, clone);
            itemsToSelect.add(clone);

            VersioningContext targetContext = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
            // When the clipboard's source branch differs from the current library branch, the
            // clone's dependencies, found under a location built from the original item's id, are
            // remapped to references valid in the target context.
            if (!sourceContext.getBranchId().equals(targetContext.getBranchId()))
            {
                List<PODependency> deps = CollectionsFactory.newArrayList();
                String newlocation = "processItem:"+ID.toExternalString(item.getId())+"/";
                clone.internalFindDependencies(clone.getParentId(), newlocation, deps);
                clone.updateExternalDependencies(ReferenceHelper.getUpdatedReferences(sourceContext, targetContext, deps));
            }
        }

        public void undo()
        {
            // redo only adds the same clone back to the service; the name, position and parent set
            // during execute are not set again.
            clone.remove();
        }

        public void redo()
        {
            targetEditor.getModel().getService().addProcessItem(clone);
        }
    }

    /**
     * Same as the item copy but for labels: no renaming and no dependency remapping, only the
     * clone, its position and its map entry.
     */
    private class CopyProcessLabelCommand extends Command
    {
        private TWProcessLabel label;
        private TWProcessLabel clone;
        private int x;
        private int y;

        public CopyProcessLabelCommand(TWProcessLabel item, int x, int y)
        {
            this.label = item;
            this.x = x;
            this.y = y;
        }

        public void execute()
        {
            TWProcess targetProcess = targetEditor.getModel().getService();
            TWProcessLabel itemClone = null;

            try
            {
                itemClone = (TWProcessLabel) label.clonePO();
            }
            catch (AlraNoException e)
            {
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }

            targetProcess.addProcessLabel(itemClone);
            itemClone.setParent(targetProcess);

            clone = itemClone;
            clone.setX(x);
            clone.setY(y);
            clonedElementMap.put(label, clone);
            itemsToSelect.add(clone);
        }

        public void undo()
        {
            clone.remove();
        }

        public void redo()
        {
            targetEditor.getModel().getService().addProcessLabel(clone);
        }
    }
}
