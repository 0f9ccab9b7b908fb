/*
 * Root edit part for the service diagram, holding the layers it draws on. A 16-pixel grid is added
 * under the standard layers, and a free-form notes layer is inserted below the primary layer,
 * which holds diagram content and also uses free x/y placement.
 */
package com.alvilin.client.ae.sm.forms.service;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Layer;
import org.eclipse.draw2d.LayeredPane;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.editparts.GridLayer;
import org.eclipse.gef.editparts.ScalableRootEditPart;

public class ServiceRootEditPart extends ScalableRootEditPart {

    /**
     * Key used to look up the notes layer that createPrintableLayers inserts.
     */
    public static final String NOTES_LAYER = "notes_layer";

    /**
     * @see org.eclipse.gef.GraphicalEditPart#getContentPane()
     */
    public IFigure getContentPane() {
        return getLayer(PRIMARY_LAYER);
    }

    /**
     * @see org.eclipse.gef.editparts.LayerManager#createPrintableLayers()
     */
    protected LayeredPane createPrintableLayers() {
        // The superclass builds the standard printable layers first, and the notes layer is then
        // inserted among them.
        LayeredPane layeredPane = super.createPrintableLayers();

        Layer noteLayer = new Layer();
        noteLayer.setLayoutManager(new XYLayout());
        // Placed ahead of the primary layer in the pane's order, so notes are painted beneath
        // diagram items.
        layeredPane.addLayerBefore(noteLayer, NOTES_LAYER, PRIMARY_LAYER);
        layeredPane.getLayer(PRIMARY_LAYER).setLayoutManager(new XYLayout());
        return layeredPane;
    }

    /**
     * Creates and initializes the layers managed by the LayeredPane.
     */
    protected void createLayers(LayeredPane layeredPane) {
        // The grid goes into the pane before super.createLayers adds the standard layers, so it
        // sits at the bottom of the stack.
        GridLayer graphPaper = new GridLayer();
        graphPaper.setSpacing(new Dimension(16,16));
        // Reading this constant runs ServiceEditorColorConstants' static setup if it has not run
        // yet.
        graphPaper.setForegroundColor(ServiceEditorColorConstants.GRAPH_PAPER_LINE_COLOR);
        layeredPane.add(graphPaper);
        super.createLayers(layeredPane);
    }
}
