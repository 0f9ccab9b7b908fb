/*
 * Copies or cuts the selected items of a service diagram to the shared diagram clipboard. run
 * sorts the viewer's selection into element, connection and error-handler edit parts. It then asks
 * the user, through checkItemErrorHandlers and then checkSourceAndTarget, whether to pull in items
 * that the selected handlers or connections depend on. The element models, and each connection
 * that survives with its resolved endpoint elements, go into a ServiceEditorClipboardData. That
 * data is published as the clipboard before the editor refreshes its cut, copy and paste actions.
 * When copy is false, the same clipboard contents drive a compound delete command run through the
 * diagram editor.
 */
package com.alvilin.client.ae.sm.forms.service.actions;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.TWDiagramGraphicalViewer;
import com.alvilin.client.ae.forms.editor.TWDiagramEditorClipboardData;
import com.alvilin.client.ae.sm.forms.service.ServiceEditor;
import com.alvilin.client.ae.sm.forms.service.ServiceGraphicalViewer;
import com.alvilin.client.ae.sm.forms.service.clipboard.ServiceEditorClipboardData;
import com.alvilin.client.ae.sm.forms.service.command.DeleteServiceItemCommand;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceConnectionEditPart;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceItemErrorHandlerEditPart;
import com.alvilin.client.ae.sm.forms.service.model.TWServiceModel;
import com.alvilin.client.persistence.TWProcessConnection;
import com.alvilin.client.persistence.TWProcessDiagramElement;
import com.alvilin.client.persistence.TWProcessItemErrorHandler;
import com.alvilin.client.persistence.TWProcessStartPoint;
import com.alvilin.client.persistence.common.TWModelObject;

import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;

public class CutOrCopyServiceItemAction extends Action
{
    private static final Logger logger = Logger.getLogger(CutOrCopyServiceItemAction.class);

    private EditPartViewer viewer;
    private ServiceEditor editor;
    /**
     * True for copy; false makes run also delete the clipboarded items after publishing them,
     * which is the cut behaviour.
     */
    private boolean copy;

    public CutOrCopyServiceItemAction(String name, ImageDescriptor imageDesc, EditPartViewer viewer, boolean copy)
    {
        super(name, imageDesc);
        this.viewer = viewer;
        // The viewer must be a ServiceGraphicalViewer or this cast fails; the editor captured here
        // supplies the versioning context and the action refresh in run.
        this.editor = ((ServiceGraphicalViewer) viewer).getEditor();
        this.copy = copy;
    }

    public void run()
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("BEGIN: run()");
        }
        IStructuredSelection sel = (IStructuredSelection) viewer.getSelection();
        if (logger.isDebugEnabled())
        {
            logger.debug("sel = " + sel);
        }

        // Sets hold each part once, so a part reached both from the selection and from the
        // all-items expansion below is not recorded twice.
        Set<ServiceConnectionEditPart> connectionParts = CollectionsFactory.newHashSet();
        Set<EditPart> elementParts = CollectionsFactory.newHashSet();
        Set<ServiceItemErrorHandlerEditPart> itemErrorHandlerParts = CollectionsFactory.newHashSet();

        for (Iterator<?> selectionIt = sel.iterator(); selectionIt.hasNext();)
        {
            // Every selected object is assumed to be a graphical edit part; one whose model
            // matches none of the four types is ignored.
            AbstractGraphicalEditPart selObject = (AbstractGraphicalEditPart) selectionIt.next();
            if (selObject.getModel() instanceof TWProcessDiagramElement)
            {
                elementParts.add(selObject);
            }
            else if (selObject.getModel() instanceof TWProcessConnection)
            {
                connectionParts.add((ServiceConnectionEditPart) selObject);
            }
            else if (selObject.getModel() instanceof TWProcessItemErrorHandler)
            {
                itemErrorHandlerParts.add((ServiceItemErrorHandlerEditPart) selObject);
            }
            else if (selObject.getModel() instanceof TWServiceModel)
            {
                // Selecting the service background offers to take every item; answering no just
                // skips this part and keeps the rest of the selection.
                if (MessageDialog.openQuestion(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), getText(), "Your selection includes the service " +
                    "itself, do you wish to include everything item in the diagram?"))
                {
                    @SuppressWarnings("unchecked")
                    Set<AbstractGraphicalEditPart> editParts = CollectionsFactory.newHashSet(viewer.getEditPartRegistry().values());
                    // The service part is removed so the expanded iteration does not meet it again
                    // and repeat the question.
                    editParts.remove(selObject);
                    // Swapping the loop's iterator abandons the rest of the selection. Every
                    // registered part, including connections and handlers, is then classified by
                    // the same branches, and the sets absorb parts already seen.
                    selectionIt = editParts.iterator();
                }
            }
        }
        // Error handlers are checked first so that the owning items they pull in already count as
        // selected when connection endpoints are checked.
        checkItemErrorHandlers(elementParts, itemErrorHandlerParts);
        checkSourceAndTarget(elementParts, connectionParts);

        // Connections alone cannot be cut or copied; this test follows both prompts because they
        // may have added items.
        if (elementParts.size() == 0)
        {
            MessageDialog.openWarning(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), getText(), "You must select at least one non-connection" +
                " item for cut or copy.");
            return;
        }

        // The clipboard is tied to the service's versioning context and records whether this is a
        // copy.
        ServiceEditorClipboardData clipboardData = new ServiceEditorClipboardData(
            editor.getMpServiceEditor().getServiceModel().getService().getVersioningContext(), copy);
        for (EditPart elementPart : elementParts)
        {
            TWProcessDiagramElement o = (TWProcessDiagramElement) elementPart.getModel();
            clipboardData.addElement(o);
            if (logger.isDebugEnabled())
            {
                logger.debug("clipboard element: " + o);
            }
        }
        for (ServiceConnectionEditPart part : connectionParts)
        {
            // A connection's endpoint parts are anchors, so their parent gives the diagram element
            // at each end, or the error handler whose owning item is used instead.
            EditPart sourcePart = part.getSource().getParent();
            if (sourcePart instanceof ServiceItemErrorHandlerEditPart)
            {
                sourcePart = sourcePart.getParent();
            }
            EditPart targetPart = part.getTarget().getParent();
            if (targetPart instanceof ServiceItemErrorHandlerEditPart)
            {
                targetPart = targetPart.getParent();
            }
            TWProcessDiagramElement source = (TWProcessDiagramElement) sourcePart.getModel();
            TWProcessDiagramElement target = (TWProcessDiagramElement) targetPart.getModel();
            // Each connection still present has both resolved endpoint items in elementParts,
            // because checkSourceAndTarget either added the missing ones or removed the
            // connection.
            clipboardData.addConnection((TWProcessConnection) part.getModel(), source, target);
            if (logger.isDebugEnabled())
            {
                logger.debug("clipboard connection: " + part.getModel() + " from " + source + " to " + target);
            }
        }
        // The clipboard is published and paste enabled before any deletion, so a cut still leaves
        // the data available once the originals are removed.
        TWDiagramEditorClipboardData.setClipboard(clipboardData);
        editor.updateCutCopyPasteActions(true);
        if (!copy)
        {
            // All deletions for a cut are executed as one compound command through the diagram
            // editor.
            CompoundCommand command = getDeleteItemCommand(clipboardData);
            ((TWDiagramGraphicalViewer) viewer).getTWDiagramEditor().executeCommand(command);
        }
    }

    /**
     * Builds one DeleteServiceItemCommand per element the clipboard recorded. Start points are
     * copied but never deleted, so cutting a selection that includes the start point leaves it in
     * the diagram.
     */
    private CompoundCommand getDeleteItemCommand(ServiceEditorClipboardData clipData)
    {
        CompoundCommand command = new CompoundCommand();
        for (TWProcessDiagramElement element : clipData.getOriginalElements())
        {
            if (element instanceof TWProcessStartPoint)
            {
                //not one we want to delete
                continue;
            }
            command.add(new DeleteServiceItemCommand((TWModelObject) element));
        }
        return command;
    }

    /**
     * Resolves each connection's two ends the same way run does, taking the anchor's parent and
     * lifting an error handler to its owning item. Both sets passed in are changed in place: a yes
     * answer adds the missing items, a no answer removes every connection with a missing end.
     */
    private void checkSourceAndTarget(Set<EditPart> elementParts, Set<ServiceConnectionEditPart> connectionParts)
    {
        Set<EditPart> incompleteConnectionParts = CollectionsFactory.newHashSet();
        Set<EditPart> missingParts = CollectionsFactory.newHashSet();
        for (ServiceConnectionEditPart part : connectionParts)
        {
            EditPart source = part.getSource().getParent();
            if (source instanceof ServiceItemErrorHandlerEditPart)
            {
                source = source.getParent();
            }
            // A connection missing both ends is recorded once in incompleteConnectionParts but
            // contributes two missing items.
            if (!elementParts.contains(source))
            {
                missingParts.add(source);
                incompleteConnectionParts.add(part);
                if (logger.isDebugEnabled())
                {
                    logger.debug("Selection was missing source " + source);
                }
            }
            EditPart target = part.getTarget().getParent();
            if (target instanceof ServiceItemErrorHandlerEditPart)
            {
                target = target.getParent();
            }
            if (!elementParts.contains(target))
            {
                missingParts.add(target);
                incompleteConnectionParts.add(part);
                if (logger.isDebugEnabled())
                {
                    logger.debug("Selection was missing target " + target);
                }
            }
        }

        if (!missingParts.isEmpty())
        {
            if (MessageDialog.openQuestion(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), getText(), "Your have selected some connections" +
                " without the items they are connected to. Would you like to include these items also? If you select no, then those connections will" +
                " not be included when the items are pasted"))
            {
                for (EditPart element : missingParts)
                {
                    elementParts.add(element);
                }
                elementParts.addAll(missingParts);
            }
            else
            {
                connectionParts.removeAll(incompleteConnectionParts);
            }
        }
    }

    /**
     * Compares each selected error handler's owning item, its parent edit part, against
     * elementParts. The user is asked once for all handlers whose owner is missing: yes adds those
     * owners, no drops those handlers. No question is asked when every owner was already selected.
     */
    private void checkItemErrorHandlers(Set<EditPart> elementParts, Set<ServiceItemErrorHandlerEditPart> itemErrorHandlerParts)
    {
        Set<ServiceItemErrorHandlerEditPart> orphanedItemErrorHandlerParts = CollectionsFactory.newHashSet();
        Set<EditPart> missingElementParts = CollectionsFactory.newHashSet();
        for (ServiceItemErrorHandlerEditPart part : itemErrorHandlerParts)
        {
            if (!elementParts.contains(part.getParent()))
            {
                missingElementParts.add(part.getParent());
                orphanedItemErrorHandlerParts.add(part);
                if (logger.isDebugEnabled())
                {
                    logger.debug("Selection was missing error handler's owning item: " + part);
                }
            }
        }

        if (!missingElementParts.isEmpty())
        {
            if (MessageDialog.openQuestion(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), getText(), "Your have selected some catch exception" +
                " items without the items they are attached to. Would you like to include these parent items also? If you select no, the catch " +
                "exception items will not be included when the items are pasted"))
            {
                elementParts.addAll(missingElementParts);
            }
            else
            {
                itemErrorHandlerParts.removeAll(orphanedItemErrorHandlerParts);
            }
        }
    }
}
