/*
 * Gathers the current selection of a process diagram viewer into clipboard data for a cut or a
 * copy, and for a cut also deletes the selected items afterwards. run sorts each selected edit
 * part by the type of its model into lanes, element parts, connection parts and attached parts.
 * checkAttached and checkSourceAndTarget then offer to add any owners or endpoints the user left
 * out, and checkLanes rejects a mix of lanes and items outside them. For a cut, the delete command
 * is built from the clipboard data's original selection, and it runs only after the clipboard has
 * been set. DeleteMilestoneCommand removes a milestone from its pool and puts it back on undo.
 */
package com.alvilin.client.ae.forms.bpd.actions;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnLane;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDMilestoneImpl;
import com.alvilin.bpd.model.impl.BPDNoteImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDFlow;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDLane;
import com.alvilin.bpd.model.runtime.BPDMilestone;
import com.alvilin.bpd.model.runtime.BPDNote;
import com.alvilin.bpd.model.view.BPDViewBusinessProcessDiagram;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewNote;
import com.alvilin.bpd.model.view.BPDViewObject;
import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.BPDGraphicalViewer;
import com.alvilin.client.ae.forms.bpd.clipboard.BPDEditorClipboardData;
import com.alvilin.client.ae.forms.bpd.command.DeleteBPDNoteCommand;
import com.alvilin.client.ae.forms.bpd.command.DeleteFlowObjectCommand;
import com.alvilin.client.ae.forms.bpd.command.DeleteLaneCommand;
import com.alvilin.client.ae.forms.bpd.controller.BPDAbstractConnectionEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDLaneEditPart;
import com.alvilin.client.ae.forms.bpd.controller.FlowObjectEditPart;
import com.alvilin.client.ae.forms.editor.TWDiagramEditorClipboardData;
import com.alvilin.client.persistence.common.TWModelObject;

import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;

public class CutOrCopyBPDItemAction extends Action
{
    private static final Logger logger = Logger.getLogger(CutOrCopyBPDItemAction.class);
    private EditPartViewer viewer;
    private BPDEditor editor;
    /**
     * True for a copy and false for a cut. A cut refuses pools and refuses taking every lane, and
     * it adds a delete step at the end.
     */
    private boolean copy;
    /**
     * Set fresh in each run before getDeleteItemCommand is called, because that method reads the
     * original selection from it.
     */
    private BPDEditorClipboardData clipboardData;
    
    public CutOrCopyBPDItemAction( String name, EditPartViewer viewer, boolean copy)
    {
        super(name);
        this.viewer = viewer;
        // The viewer must be a BPDGraphicalViewer, or this cast throws ClassCastException.
        this.editor = ((BPDGraphicalViewer) viewer).getBpdEditor();
        this.copy = copy;
    }

    public void run()
    {
        if (logger.isDebugEnabled()) logger.debug("BEGIN: run()");
        IStructuredSelection sel = (IStructuredSelection)viewer.getSelection();
        if (logger.isDebugEnabled()) logger.debug("sel = "+sel);
        Set<BPDAbstractConnectionEditPart> connectionParts = CollectionsFactory.newHashSet();
        Set<EditPart> elementParts = CollectionsFactory.newHashSet();
        Set<FlowObjectEditPart> attachedParts = CollectionsFactory.newHashSet();
        Set<BPDLane> lanes = CollectionsFactory.newHashSet();
        // Each selected part lands in at most one set. The model is tested in this order: pool,
        // lane, flow, view object. A part whose model matches none of them is ignored.
        for (Iterator selectionIt = sel.iterator(); selectionIt.hasNext();)
        {
            AbstractGraphicalEditPart selObject = (AbstractGraphicalEditPart) selectionIt.next();
            if (selObject.getModel() instanceof BPDViewPool)
            {
                // A pool may only be copied. A cut stops here with a warning, before any clipboard
                // data exists.
                if (!copy)
                {
                    MessageDialog.openWarning(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), this.getText(),
                                              "You may not cut the pool");
                    return;
                }
                // Copying a pool takes every one of its lanes with their flow objects, and the
                // pool part itself.
                for (BPDLane bpmnLane : ((BPDViewPool)selObject.getModel()).getLanes())
                {
                    addLane(lanes, elementParts, bpmnLane);
                }
                elementParts.add(selObject);
            }
            else if (selObject.getModel() instanceof BPDViewLane)
            {
                addLane(lanes, elementParts, (BPDViewLane) selObject.getModel());
            }
            else if (selObject.getModel() instanceof BPDFlow)
            {
                connectionParts.add((BPDAbstractConnectionEditPart)selObject);
            }
            else if (selObject.getModel() instanceof BPDViewObject)
            {
                // Flow objects whose parent is not a lane are kept apart, so checkAttached can
                // make sure their owning item is also selected.
                if (isAttached((BPDViewObject)selObject.getModel()))
                    attachedParts.add( (FlowObjectEditPart)selObject);
                else
                    elementParts.add(selObject);
            }
        }
        // Only the counts are compared. For example, if the default pool has 3 lanes and 3 lanes
        // are selected, the cut is refused so that at least one lane remains.
        if (!copy && editor.getModel().getDiagram().getDefaultPool().getLanes().size() == lanes.size())
        {
            MessageDialog.openWarning(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), this.getText(),
                                      "You may not cut all the lanes; at least one must remain.");
            return;
        }
        
        // Order matters here. checkAttached may add owning items to elementParts, and
        // checkSourceAndTarget then counts those owners as present when it tests connection
        // endpoints.
        checkAttached(elementParts, attachedParts);
        checkSourceAndTarget(elementParts, connectionParts);
        // When lanes are selected, checkLanes removes every accepted element from elementParts. A
        // lane selection therefore reaches the clipboard only through the lanes set.
        if (!checkLanes(lanes, elementParts)) return;
        // Without this lanes check, a selection of lanes alone would be refused, because
        // checkLanes has just emptied elementParts.
        if ((elementParts.size() == 0) && (lanes.size() == 0))
        {
            MessageDialog.openWarning(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), this.getText(),
                                      "You must select at least one lane or non-connection item for cut or copy.");
            return;
        }
        else
        {
            // The clipboard data takes the versioning context of the parent editor's diagram and
            // records whether this is a copy.
            clipboardData = new BPDEditorClipboardData(editor.getParentEditor().getModel().getDiagram().getVersioningContext(), copy);
            for (EditPart elementPart : elementParts)
            {
                TWModelObject o = (TWModelObject) elementPart.getModel();
                clipboardData.addElement((BPDViewObject)o);
                if (logger.isDebugEnabled()) logger.debug("clipboard element: "+o);
            }
            for (BPDAbstractConnectionEditPart part : connectionParts)
            {
                // A connection's source and target models are taken from the parent of its source
                // and target edit parts, not from those parts themselves.
                BPDFlowObject source = (BPDFlowObject) part.getSource().getParent().getModel();
                BPDFlowObject target = (BPDFlowObject) part.getTarget().getParent().getModel();
                clipboardData.addConnection((BPDFlow) part.getModel(), source, target);
                if (logger.isDebugEnabled()) logger.debug("clipboard connection: "+part.getModel()+" from "+source+" to "+target);
            }
            for (BPDLane lane : lanes)
                clipboardData.addLane( (BPDLaneImpl) lane);
            CompoundCommand deleteCommand = null;

            
            if (!copy)
                deleteCommand = getDeleteItemCommand();
            clipboardData.complete(editor, viewer);
            TWDiagramEditorClipboardData.setClipboard(clipboardData);
            editor.updateCutCopyPasteActions(true);

            // The deletion runs last, through the editor, once the clipboard is set and the cut,
            // copy and paste actions are updated.
            if (deleteCommand!=null)
            {
                editor.executeCommand(deleteCommand);
            }
        }
    }


    /**
     * Builds one compound command. When the clipboard is lane level, it adds a DeleteLaneCommand
     * without a prompt for each original lane. Otherwise it adds a command for each original
     * element, chosen by the element's type.
     */
    private CompoundCommand getDeleteItemCommand()
    {
        CompoundCommand deleteCommand;
        deleteCommand = new CompoundCommand();
        if (clipboardData.isLaneLevel())
        {
            for (BPDLane lane : clipboardData.getOriginalSelectedLanes())
            {
                BPDLaneEditPart part = (BPDLaneEditPart) viewer.getEditPartRegistry().get(lane);
                // A lane that has no registered edit part is skipped, so it is not deleted.
                if (part != null)
                {
                    DeleteLaneCommand command = new DeleteLaneCommand(part);
                    command.setPromptOnDelete(false);
                    deleteCommand.add(command);
                }
            }
        }
        else
        {
            for (BPDViewObject obj : clipboardData.getOriginalSelectedElements())
            {
                // Milestones are tested first and get DeleteMilestoneCommand. Flow objects and
                // notes get their own commands, and any other element type is left undeleted.
                if (obj instanceof BPDMilestone)
                    deleteCommand.add(new DeleteMilestoneCommand((BPDMilestoneImpl)obj));
                else if (obj instanceof BPDFlowObject)
                    deleteCommand.add(new DeleteFlowObjectCommand( (BPDViewBusinessProcessDiagram) editor.getModel().getDiagram(), 
                        (FlowObjectEditPart)viewer.getEditPartRegistry().get(obj)));
                else if (obj instanceof BPDNote)
                    deleteCommand.add(new DeleteBPDNoteCommand((BPDViewNote) obj));
            }
        }
        return deleteCommand;
    }

    /**
     * Records the lane and adds the registered edit part of each of its flow objects. Objects
     * without an edit part are skipped, and the sets absorb duplicates when a lane is reached
     * twice.
     */
    private void addLane(Set<BPDLane> lanes, Set<EditPart> elementParts, BPDLane lane)
    {
        lanes.add(lane);
        for (Object o : lane.getFlowObjects())
        {
            Object part = viewer.getEditPartRegistry().get(o);
            if (part != null)
                elementParts.add((EditPart)part);
        }
    }

    /**
     * Finds the edit parts at both ends of each selected connection and notes any that are not
     * among the selected elements. If any are missing, the user is asked: yes adds them, and no
     * drops every connection with a missing end. For example, with connection A to B and only A
     * selected, B is missing; yes adds B, and no drops the connection.
     */
    private void checkSourceAndTarget(Set<EditPart> elementParts, Set<BPDAbstractConnectionEditPart> connectionParts)
    {
        Set<BPDAbstractConnectionEditPart> incompleteConnectionParts = CollectionsFactory.newHashSet();
        Set<FlowObjectEditPart> missingParts = CollectionsFactory.newHashSet();
        for (BPDAbstractConnectionEditPart part : connectionParts)
        {
            FlowObjectEditPart source = (FlowObjectEditPart) part.getSource().getParent();
            // An attached event at either end stands for its owning item, so selecting the owner
            // is enough to cover that end.
            if (source.isAttachedEvent())
                source = (FlowObjectEditPart) source.getParent();
            if (!elementParts.contains(source))
            {
                missingParts.add(source);
                incompleteConnectionParts.add(part);
                if (logger.isDebugEnabled()) logger.debug("Selection was missing source "+source);
            }
            FlowObjectEditPart target = (FlowObjectEditPart) part.getTarget().getParent();
            if (target.isAttachedEvent())
                target = (FlowObjectEditPart) target.getParent();
            if (!elementParts.contains(target))
            {
                missingParts.add(target);
                incompleteConnectionParts.add(part);
                if (logger.isDebugEnabled()) logger.debug("Selection was missing target "+target);
            }
        }
        if (!missingParts.isEmpty())
        {
            if (MessageDialog.openQuestion(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), this.getText(),
                    "Your have selected some connections without the items they are connected to. " +
                    "Would you like to include these items also? If you select no, then those connections " +
                    "will not be included when the items are pasted"))
            {
                for (FlowObjectEditPart missingPart : missingParts)
                    elementParts.add(missingPart);
                
                elementParts.addAll(missingParts);
            }
            else
            {
                connectionParts.removeAll(incompleteConnectionParts);
            }
        }
    }



    /**
     * Looks for attached parts whose owning part is not among the selected elements. Answering yes
     * adds those owners to elementParts, and answering no drops the orphaned attached parts from
     * attachedParts.
     */
    private void checkAttached(Set<EditPart> elementParts, Set<FlowObjectEditPart> attachedParts)
    {
        Set<FlowObjectEditPart> orphanedItemErrorHandlerParts = CollectionsFactory.newHashSet();
        Set<EditPart> missingElementParts = CollectionsFactory.newHashSet();
        for (FlowObjectEditPart part : attachedParts)
        {
            if (!elementParts.contains(part.getParent()))
            {
                missingElementParts.add(part.getParent());
                orphanedItemErrorHandlerParts.add(part);
                if (logger.isDebugEnabled()) logger.debug("Selection was attached item's owning item: "+part);
            }
        }
        if (!missingElementParts.isEmpty())
        {
            if (MessageDialog.openQuestion(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), this.getText(),
                    "Your have selected some attached events without the items they are attached to. " +
                    "Would you like to include these parent items also? If you select no, the attached " +
                    "events will not be included when the items are pasted"))
                elementParts.addAll(missingElementParts);
            else
                attachedParts.removeAll(orphanedItemErrorHandlerParts);
        }
    }

    /**
     * Returns true when no lanes are selected, or when every selected element lies in a selected
     * lane. It removes lane contents, pool parts and notes in those lanes from elementParts, so
     * only outside items are left to trigger the warning.
     */
    private boolean checkLanes(Set<BPDLane> lanes, Set<EditPart> elementParts)
    {
        if (lanes.size() == 0)
            return true;
        for (Iterator laneIt = lanes.iterator(); laneIt.hasNext();)
        {
            BpmnLane lane = (BPDLane) laneIt.next();
            // Takes out the registered edit part of each flow object in a selected lane, since the
            // lane brings those objects with it.
            for (Object o:lane.getFlowObjects())
            {
                EditPart part = (EditPart) viewer.getEditPartRegistry().get(o);
                if (part != null)
                    elementParts.remove(part);
            }
        }
        for (Iterator<EditPart> it = elementParts.iterator(); it.hasNext();)
        {
            EditPart obj = it.next();
            // Pool parts are also removed, as are notes whose lane is one of the selected lanes.
            if ((obj.getModel() instanceof BPDViewPool)
                    || ((obj.getModel() instanceof BPDNote)
                    && (lanes.contains(((BPDNoteImpl)obj.getModel()).getLane()))))
                it.remove();
        }
        // Whatever is left lies outside the selected lanes. For example, with lane L selected,
        // task T in L and task U in another lane, T is removed, U stays, and the warning is shown.
        if (elementParts.size() == 0)
            return true;
        else
        {
            MessageDialog.openWarning(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), this.getText(),
                   "If you select one or more lanes for cut/copy then you may not also select items which are not in those lanes.");
            return false;
        }
    }

    /**
     * True only for a flow object whose parent is not a lane, such as an event attached to another
     * item. A non-flow object, such as a note, gives false.
     */
    private boolean isAttached(BPDViewObject obj)
    {
        return obj instanceof BPDFlowObject
               && !(((BPDFlowObject)obj).getFlowObjectParent() instanceof BPDLane);
    }
    
    
    /**
     * The pool is captured in the constructor so that undo can still re-add the milestone after
     * execute has cleared its container to null.
     */
    static class DeleteMilestoneCommand extends Command
    {
        private BPDMilestoneImpl milestone;
        private BPDPoolImpl bpdPool;
        public DeleteMilestoneCommand(BPDMilestoneImpl milestone)
        {
            this.milestone = milestone;
            this.bpdPool = (BPDPoolImpl) milestone.getMilestoneContainer();
        }

        public void execute()
        {
            this.bpdPool.remove(this.milestone); 
            this.milestone.setMilestoneContainer(null);
            super.execute();
        }
                   
        public void undo()
        {
            try
            {
                // Adding back to the pool can throw the checked BpmnException, which undo wraps in
                // a RuntimeException.
                this.bpdPool.add(this.milestone);
                this.milestone.setMilestoneContainer(this.bpdPool);
                super.undo();
            }
            catch(BpmnException e)
            {
                throw new RuntimeException(e);
            }
        }        
    }

}
