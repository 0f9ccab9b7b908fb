/*
 * Root edit part that adds two layers below GEF's primary layer. The notes layer places figures by
 * XY coordinates, and the diagram layer beneath it stacks its children vertically. getContentPane
 * returns the diagram layer, so the contents edit part's figure is added there instead of to the
 * primary layer.
 */
package com.alvilin.client.ae.forms.bpd;

import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Layer;
import org.eclipse.draw2d.LayeredPane;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.ScalableRootEditPart;

/**
 * {@link org.eclipse.gef.RootEditPart} to host the diagram and notes layers.
 *
 */
public class BPDRootEditPart extends ScalableRootEditPart {

    public static final String NOTES_LAYER = "notes_layer";
    public static final String DIAGRAM_LAYER = "diagram_layer";

    public IFigure getContentPane() {
        return getLayer(DIAGRAM_LAYER);
    }

    protected LayeredPane createPrintableLayers() {
        LayeredPane pane = super.createPrintableLayers();
        Layer notesLayer = new Layer();
        XYLayout layout = new XYLayout();
        notesLayer.setLayoutManager(layout);
        pane.addLayerBefore(notesLayer, NOTES_LAYER, LayerConstants.PRIMARY_LAYER);

        Layer diagramLayer = new Layer();
        FlowLayout flowLayout = new FlowLayout(false);
        // The pools are stacked from top to bottom, with no spacing, so they sit flush against each
        // other.
        flowLayout.setMajorSpacing(0);
        flowLayout.setMinorSpacing(0);
        diagramLayer.setLayoutManager(flowLayout);
        // Adding the diagram layer before NOTES_LAYER places it below the notes, so notes are
        // drawn over the pools.
        pane.addLayerBefore(diagramLayer, DIAGRAM_LAYER, NOTES_LAYER);

        // The primary layer gets an XY layout, so figures added to it keep their own bounds.
        pane.getLayer(LayerConstants.PRIMARY_LAYER).setLayoutManager(new XYLayout());
        return pane;
    }
}
