/*
 * Builds the right-click menu for the service diagram from the current selection and the active
 * editor's writability. Four independent checks each add actions to the standard GEF groups, so
 * one selection can match several. Diagram elements and connections get delete, cut and copy. A
 * single service item other than the start point gets breakpoint actions. The canvas gets cut,
 * copy, paste and auto-layout. A single connection gets control-point actions at the mouse
 * position. A closing "additions" separator lets other contributions attach.
 */
package com.alvilin.client.ae.sm.forms.service;

import com.alvilin.client.ae.forms.bpd.actions.TWDeleteAction;
import com.alvilin.client.ae.forms.editor.TWDiagramContextMenuProvider;
import com.alvilin.client.ae.forms.editor.TWDiagramEditorClipboardData;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.gef.controller.TWAbstractConnectionEditPart;
import com.alvilin.client.ae.sm.forms.service.actions.AutoLayoutServiceAction;
import com.alvilin.client.ae.sm.forms.service.actions.CopyServiceItemAction;
import com.alvilin.client.ae.sm.forms.service.actions.CreateServiceConnectionControlPointAction;
import com.alvilin.client.ae.sm.forms.service.actions.CutServiceItemAction;
import com.alvilin.client.ae.sm.forms.service.actions.DeleteServiceControlPointAction;
import com.alvilin.client.ae.sm.forms.service.actions.PasteServiceItemAction;
import com.alvilin.client.ae.sm.forms.service.actions.ServiceItemBreakpointAction;
import com.alvilin.client.ae.sm.forms.service.actions.ServiceItemBreakpointConditionAction;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceEditPart;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceItemEditPart;
import com.alvilin.client.ae.sm.forms.service.controller.StartPointAE;
import com.alvilin.client.persistence.TWProcessDiagramElement;

import org.apache.log4j.Category;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.gef.ui.actions.DeleteAction;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

public class ServiceEditorContextMenuProvider extends TWDiagramContextMenuProvider {

    private static final Category logger =
            Category.getInstance(ServiceEditorContextMenuProvider.class);

    /**
     * Kept as its own field because every action built below is given this viewer directly.
     */
    private EditPartViewer viewer;
    private final ServiceEditor editor;

    public ServiceEditorContextMenuProvider(ServiceEditor editor, EditPartViewer viewer, ActionRegistry registry) {
        super(editor, viewer, registry);
        this.editor=editor;
        if (logger.isDebugEnabled())
            logger.debug("ServiceEditorContextMenuProvider()" +
                    ", viewer: " + viewer +
                    ", registry: " + registry);

        this.viewer = viewer;
        // The registry is set again here, after the superclass constructor has run.
        setActionRegistry(registry);
    }

    /**
     * @see org.eclipse.gef.ui.actions.ActionBarContributor.ContextMenuProvider#buildContextMenu(IMenuManager)
     */
    public void buildContextMenu(IMenuManager menu) {

        // Most checks below look only at the type of the first selected element, even when more
        // than one element is selected.
        StructuredSelection viewerSelection = (StructuredSelection) getViewer().getSelection();
        if (logger.isDebugEnabled())
            logger.debug("cursor location = " + Display.getCurrent().getCursorLocation() + ", viewerSelection=" + viewerSelection);

        // The cursor position is read once, in display coordinates, and is shared by the paste and
        // control-point actions so they act where the menu was opened.
        Point mouseLocation = Display.getCurrent().getCursorLocation();
        // enable standard actions
        GEFActionConstants.addStandardActionGroups(menu);

        // check whether the active editor is writable
        boolean isWritable = TWEditorsRegistry.getInstance().isActiveEditorWritable();

        if ((viewerSelection != null)) {
            EditPart editPart = (EditPart) viewerSelection.getFirstElement();
            // Either a model that is a diagram element or a connection edit part qualifies. For
            // example, a single selected connection passes here and also matches the control-point
            // check further down.
            if (editPart.getModel() instanceof TWProcessDiagramElement ||
                    viewerSelection.getFirstElement() instanceof TWAbstractConnectionEditPart) {
                // Delete acts on the whole viewer selection, not only on the first element tested
                // above.
                DeleteAction deleteAction = new TWDeleteAction(editor,viewerSelection);
                CutServiceItemAction cutAction = new CutServiceItemAction(viewer);
                CopyServiceItemAction copyAction = new CopyServiceItemAction(viewer);

                // Delete and cut change the diagram, so they are greyed out when the editor is
                // read-only; copy is left enabled.
                deleteAction.setEnabled(isWritable);
                cutAction.setEnabled(isWritable);

                // add standard actions for diagram elements and connections
                menu.appendToGroup(
                        GEFActionConstants.GROUP_EDIT,
                        deleteAction);
                menu.appendToGroup(
                        GEFActionConstants.GROUP_COPY,
                        cutAction);
                menu.appendToGroup(
                        GEFActionConstants.GROUP_COPY,
                        copyAction);
            }
        }

        // if only one ae is selected, and it isn't a StartPointAE
        // (don't want to set breakpoints on the start point)
        if (viewerSelection != null && viewerSelection.size() == 1) {
            // Both the item type and the exclusion are tested on the first element, which is the
            // only one because size is 1.
            if (viewerSelection.getFirstElement() instanceof ServiceItemEditPart &&
                    !(viewerSelection.getFirstElement() instanceof StartPointAE)) {
                ServiceItemBreakpointAction breakpoint = new ServiceItemBreakpointAction(viewer);
                ServiceItemBreakpointConditionAction breakpointCondition = new ServiceItemBreakpointConditionAction(viewer);
                menu.appendToGroup(
                        GEFActionConstants.GROUP_EDIT,
                        breakpoint);
                menu.appendToGroup(
                        GEFActionConstants.GROUP_EDIT,
                        breakpointCondition);
            }
        }

        // A ServiceEditPart first means the canvas itself was selected, so cut, copy and paste
        // here work on the service as a whole.
        if (viewerSelection != null && viewerSelection.getFirstElement() instanceof ServiceEditPart) {
            CutServiceItemAction cut = new CutServiceItemAction(viewer);
            CopyServiceItemAction copy = new CopyServiceItemAction(viewer);
            // Unlike the copy in the first block, this copy is also tied to writability.
            cut.setEnabled(isWritable);
            copy.setEnabled(isWritable);

            menu.appendToGroup(
                    GEFActionConstants.GROUP_COPY,
                    cut);
            menu.appendToGroup(
                    GEFActionConstants.GROUP_COPY,
                    copy);

            // Paste is only offered for a single selection, because it needs one target and uses
            // the captured cursor position.
            if (viewerSelection.size() == 1) {
                // enabled if the clip board has data of a type this action understands
                PasteServiceItemAction pasteAction = new PasteServiceItemAction(mouseLocation, viewer);
                Clipboard clipboard = Clipboard.getDefault();
                boolean enabled = false;
                // Paste becomes enabled only if the clipboard holds TWDiagramEditorClipboardData
                // that is not empty and the editor is writable. Any other clipboard content, or
                // null, leaves enabled false.
                if (clipboard.getContents() instanceof TWDiagramEditorClipboardData) {
                    enabled = !((TWDiagramEditorClipboardData) clipboard.getContents())
                            .isEmpty();
                }
                pasteAction.setEnabled(isWritable && enabled);

                menu.appendToGroup(
                        GEFActionConstants.GROUP_COPY,
                        pasteAction);
            }

            // Auto-layout rearranges the diagram, so it follows the same writability rule as the
            // other editing actions.
            AutoLayoutServiceAction autoLayout = new AutoLayoutServiceAction(viewer);
            autoLayout.setEnabled(isWritable);

            menu.appendToGroup(
                    GEFActionConstants.GROUP_EDIT,
                    autoLayout);

        }

        if (viewerSelection != null && viewerSelection.size() == 1) {
            if (viewerSelection.getFirstElement() instanceof TWAbstractConnectionEditPart) {
                // Both control-point actions get the cursor position, so a point is added or
                // removed at the spot that was clicked on the connection.
                CreateServiceConnectionControlPointAction createControlPoint = new CreateServiceConnectionControlPointAction(mouseLocation, viewer);
                DeleteServiceControlPointAction deleteControlPoint = new DeleteServiceControlPointAction(mouseLocation, viewer);

                // Only creation is tied to writability; the delete action keeps its own default
                // enablement.
                createControlPoint.setEnabled(isWritable);

                menu.appendToGroup(
                        GEFActionConstants.GROUP_EDIT,
                        createControlPoint);
                menu.appendToGroup(
                        GEFActionConstants.GROUP_EDIT,
                        deleteControlPoint);

            }
        }

        // Added last, after all groups are filled, so any further contributions appear at the end
        // of the menu.
        menu.add(new Separator("additions"));
    }
}
