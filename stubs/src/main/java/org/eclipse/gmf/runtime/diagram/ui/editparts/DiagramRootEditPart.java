// Stand-in for the GMF diagram runtime: the root edit part of a diagram viewer, with a decoration layer over the scaled layers; only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.ScalableFreeformLayeredPane;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;

public class DiagramRootEditPart extends ScalableFreeformRootEditPart {
    public static final String DECORATION_UNPRINTABLE_LAYER = "Decoration Unprintable Layer";

    protected ScalableFreeformLayeredPane createScaledLayers() {
        ScalableFreeformLayeredPane layers = super.createScaledLayers();
        FreeformLayer decorations = new FreeformLayer();
        decorations.setEnabled(false);
        layers.add(decorations, DECORATION_UNPRINTABLE_LAYER);
        return layers;
    }
}
