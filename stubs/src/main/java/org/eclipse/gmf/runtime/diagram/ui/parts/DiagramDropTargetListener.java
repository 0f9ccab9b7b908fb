// Stand-in for the GMF diagram runtime: turns drops on a diagram viewer into drop-objects requests; only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.parts;

import java.util.List;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.dnd.AbstractTransferDropTargetListener;
import org.eclipse.gmf.runtime.diagram.ui.requests.DropObjectsRequest;
import org.eclipse.swt.dnd.Transfer;

public abstract class DiagramDropTargetListener extends AbstractTransferDropTargetListener {
    public DiagramDropTargetListener(EditPartViewer viewer, Transfer transfer) {
        super(viewer, transfer);
    }

    /** The objects the drop brings, or null when it brings nothing droppable. */
    protected abstract List getObjectsBeingDropped();

    protected Request createTargetRequest() {
        return new DropObjectsRequest();
    }

    protected void updateTargetRequest() {
        DropObjectsRequest request = (DropObjectsRequest) getTargetRequest();
        request.setLocation(getDropLocation());
    }

    protected void handleDrop() {
        ((DropObjectsRequest) getTargetRequest()).setObjects(getObjectsBeingDropped());
        super.handleDrop();
    }
}
