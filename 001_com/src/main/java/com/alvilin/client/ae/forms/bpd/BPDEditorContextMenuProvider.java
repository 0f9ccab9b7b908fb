/*
 * Rebuilds the BPD diagram's context menu every time it opens, creating fresh actions bound to the
 * current selection, viewer and cursor position. The standard GEF action groups are added first,
 * so the later appendToGroup calls find their groups. Delete, cut and copy go into the edit and
 * copy groups. Paste and the lane, pool or control-point actions are added only for a single
 * selection, chosen by the part's type. A final "additions" separator closes the menu.
 */
package com.alvilin.client.ae.forms.bpd;

import com.alvilin.client.ae.forms.bpd.actions.CopyAction;
import com.alvilin.client.ae.forms.bpd.actions.CreateControlPointAction;
import com.alvilin.client.ae.forms.bpd.actions.CutAction;
import com.alvilin.client.ae.forms.bpd.actions.DeleteControlPointAction;
import com.alvilin.client.ae.forms.bpd.actions.MoveDownLaneAction;
import com.alvilin.client.ae.forms.bpd.actions.MoveDownPoolAction;
import com.alvilin.client.ae.forms.bpd.actions.MoveUpLaneAction;
import com.alvilin.client.ae.forms.bpd.actions.MoveUpPoolAction;
import com.alvilin.client.ae.forms.bpd.actions.PasteAction;
import com.alvilin.client.ae.forms.bpd.actions.TWDeleteAction;
import com.alvilin.client.ae.forms.bpd.controller.BPDEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDLaneEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDPoolEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDSequenceFlowEditPart;
import com.alvilin.client.ae.forms.editor.TWDiagramContextMenuProvider;
import com.alvilin.client.ae.forms.editor.TWDiagramEditorClipboardData;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;

import org.apache.log4j.Category;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * Context menu of the BPD diagram. The first selected part decides which actions are offered;
 * actions that change the diagram are enabled only while the active editor is writable.
 */
public class BPDEditorContextMenuProvider extends TWDiagramContextMenuProvider {

    private static final Category logger = Category.getInstance(BPDEditorContextMenuProvider.class);

    private final BPDEditor editor;

    public BPDEditorContextMenuProvider(BPDEditor editor, EditPartViewer viewer, ActionRegistry registry) {
        super(editor, viewer, registry);
        this.editor = editor;
    }

    public void buildContextMenu(IMenuManager menu) {
        // The cast assumes the viewer reports a StructuredSelection; a null selection is handled
        // below by treating the first element as null.
        StructuredSelection selection = (StructuredSelection) getViewer().getSelection();
        // The cursor position is taken once; paste, control point and move actions work from it.
        Point mouseLocation = Display.getCurrent().getCursorLocation();
        if (logger.isDebugEnabled())
            logger.debug("buildContextMenu(), mouseLocation = " + mouseLocation + ", selection = " + selection);
        // This must run before any add call, because appendToGroup rejects a group id the menu
        // does not yet contain.
        GEFActionConstants.addStandardActionGroups(menu);
        // Read once, so every changing action in this menu gets the same writable state.
        boolean isWritable = TWEditorsRegistry.getInstance().isActiveEditorWritable();
        Object first = selection == null ? null : selection.getFirstElement();

        // Only the first element is tested: when the diagram part itself comes first, delete, cut
        // and copy are left out even if other parts are selected too.
        if (first != null && !(first instanceof BPDEditPart)) {
            // Copy stays available in a read-only editor.
            add(menu, GEFActionConstants.GROUP_EDIT, new TWDeleteAction(editor, selection), isWritable);
            add(menu, GEFActionConstants.GROUP_COPY, new CutAction(getViewer()), isWritable);
            add(menu, GEFActionConstants.GROUP_COPY, new CopyAction(getViewer()), true);
        }

        // For example, a single lane in a writable editor with an empty clipboard gets delete, cut
        // and copy enabled, paste disabled, and move up and move down enabled. A multiple
        // selection gets only the delete, cut and copy entries.
        if (first != null && selection.size() == 1) {
            // Paste is offered only on the containers: the diagram, a lane or a pool.
            if (first instanceof BPDEditPart || first instanceof BPDLaneEditPart || first instanceof BPDPoolEditPart) {
                // Paste needs non-empty diagram data on the clipboard.
                Object contents = Clipboard.getDefault().getContents();
                boolean hasData = contents instanceof TWDiagramEditorClipboardData
                        && !((TWDiagramEditorClipboardData) contents).isEmpty();
                add(menu, GEFActionConstants.GROUP_COPY, new PasteAction(mouseLocation, getViewer(), editor), isWritable && hasData);
            }
            // The three branches are exclusive, so one part gets at most one pair of move or
            // control-point actions.
            if (first instanceof BPDLaneEditPart) {
                add(menu, GEFActionConstants.GROUP_REST, new MoveUpLaneAction(mouseLocation, getViewer()), isWritable);
                add(menu, GEFActionConstants.GROUP_REST, new MoveDownLaneAction(mouseLocation, getViewer()), isWritable);
            } else if (first instanceof BPDPoolEditPart) {
                add(menu, GEFActionConstants.GROUP_REST, new MoveUpPoolAction(mouseLocation, getViewer()), isWritable);
                add(menu, GEFActionConstants.GROUP_REST, new MoveDownPoolAction(mouseLocation, getViewer()), isWritable);
            } else if (first instanceof BPDSequenceFlowEditPart) {
                add(menu, GEFActionConstants.GROUP_EDIT, new CreateControlPointAction(mouseLocation, getViewer()), isWritable);
                add(menu, GEFActionConstants.GROUP_EDIT, new DeleteControlPointAction(mouseLocation, getViewer()), isWritable);
            }
        }

        // Anchor for contributions registered for this menu.
        menu.add(new Separator("additions"));
    }

    /**
     * Disabled actions are still appended, so they show greyed out rather than disappearing from
     * the menu.
     */
    private void add(IMenuManager menu, String group, IAction action, boolean enabled) {
        action.setEnabled(enabled);
        menu.appendToGroup(group, action);
    }
}
