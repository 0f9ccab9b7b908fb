/*
 * Graphical viewer for the service editor. The constructor installs the service key handler for
 * keyboard moves and deletes, and adds a drop listener so library items can be dropped onto the
 * canvas. reveal never scrolls to lane edit parts, and getEditor gives the key handler the owning
 * editor so its commands can be executed.
 */
package com.alvilin.client.ae.sm.forms.service;

import com.alvilin.client.ae.forms.bpd.TWDiagramGraphicalViewer;
import com.alvilin.client.ae.forms.bpd.controller.BPDLaneEditPart;
import com.alvilin.client.ae.sm.forms.service.dnd.fromlibrary.LibraryToServiceCanvasTransferDropTargetListener;

import org.apache.log4j.Category;
import org.eclipse.gef.EditPart;

public class ServiceGraphicalViewer extends TWDiagramGraphicalViewer {

    private static final Category logger =
            Category.getInstance(ServiceGraphicalViewer.class);
    private final ServiceEditor editor;

    ServiceGraphicalViewer(ServiceEditor diagramEditor) {
        super(diagramEditor);
        editor=diagramEditor;
        // The key handler is given this viewer so it can read the selection and reach the editor
        // through getEditor.
        setKeyHandler(new ServiceEditorKeyHandler(this));
        // Added on top of the drop listeners the superclass registers, not in place of them.
        getDelegatingDropAdapter().addDropTargetListener(
                new LibraryToServiceCanvasTransferDropTargetListener(diagramEditor));
    }

    /**
     * Reveals the given edit part, except for lanes, which are never revealed.
     *
     * @see org.eclipse.gef.EditPartViewer#reveal(org.eclipse.gef.EditPart)
     */
    public void reveal(EditPart editPart) {

        // do not reveal lanes ever
        if (editPart instanceof BPDLaneEditPart) {

            if (logger.isDebugEnabled())
                logger.debug("ignoring reveal(), editPart = " + editPart);

        } else {
            super.reveal(editPart);
        }
    }
    /**
     * Returns the ServiceEditor given to the constructor, used by the key handler to execute nudge
     * commands.
     */
    public ServiceEditor getEditor() {
      return editor;
    }
}
