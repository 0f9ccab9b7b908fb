/*
 * Graphical viewer for the BPD editor. It installs the BPD key handler and a drop listener that
 * takes library items onto the canvas, and it keeps its editor so helpers such as the key handler
 * can run commands through it. Reveal requests for lane edit parts are logged and dropped, so a
 * lane never makes this viewer scroll to it.
 */
package com.alvilin.client.ae.forms.bpd;

import com.alvilin.client.ae.forms.bpd.controller.BPDLaneEditPart;
import com.alvilin.client.ae.forms.bpd.dnd.library.LibraryToBPDCanvasTransferDropTargetListener;

import org.apache.log4j.Category;
import org.eclipse.gef.EditPart;

public class BPDGraphicalViewer extends TWDiagramGraphicalViewer {
    private static final Category logger = Category.getInstance(BPDGraphicalViewer.class);

    private final BPDEditor bpdEditor;

    BPDGraphicalViewer(BPDEditor bpdEditor) {
        super(bpdEditor);
        this.bpdEditor = bpdEditor;
        setKeyHandler(new BPDGraphicalViewerKeyHandler(this));
        getDelegatingDropAdapter().addDropTargetListener(new LibraryToBPDCanvasTransferDropTargetListener(bpdEditor, this));
    }

    public void reveal(EditPart part) {
        if (part instanceof BPDLaneEditPart) {
            if (BPDGraphicalViewer.logger.isDebugEnabled()) {
                BPDGraphicalViewer.logger.debug("ignoring reveal(), editPart = " + part);
            }
            return;
        }
        super.reveal(part);
    }

    public BPDEditor getBpdEditor() {
        return bpdEditor;
    }
}
