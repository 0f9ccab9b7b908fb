package com.alvilin.client.ae.forms.bpd.heatmap.marker;

import org.eclipse.draw2d.IFigure;
import org.eclipse.swt.graphics.Color;

/**
 * Marks diagram objects with halos, labels and hover popups; each add has a matching remove, and
 * cleanAllObjects undoes everything added through any of them.
 */
public interface DiagramMarker {

    // Cleans all objects added to the figure(s) in any way
    public void cleanAllObjects();

    // Adds a "halo" to the specific diagram object (width and color are settings of halo)
    public void addHaloToDiagramObject(Object diagramObject, int width, Color color);

    // Removes the previously added "halo" from the specific diagram object
    public void removeHaloFromDiagramObject(Object diagramObject);

    // Adds a label figure to the specific diagram object
    public void addLabelFigureToDiagramObject(Object diagramObject, IFigure labelFigure, int rotationAngle);

    // Removes the label figure from the specific diagram object
    public void removeLabelFigureFromDiagramObject(Object diagramObject);

    // Adds a hover popup figure to the specific diagram object
    public void addHoverPopupToDiagramObject(Object diagramObject, IFigure popupFigure);

    // Removes the hover popup from the specific diagram object
    public void removeHoverPopupFromDiagramObject(Object diagramObject);
}
