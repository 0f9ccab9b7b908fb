/*
 * Maps a notation view to its edit part by the view's type string. A diagram gets the chart part
 * only when its type equals MODEL_ID. Any other view gets the node or connection part whose
 * VISUAL_ID, written as a decimal string, equals its type. Non-views and unmatched types yield
 * null.
 */
package com.alvilin.organization.diagram.edit.parts;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Makes the edit parts of the views of organization diagrams, by the views' types (visual ids).
 */
public class OrganizationEditPartFactory implements EditPartFactory {

    public EditPart createEditPart(EditPart context, Object model) {
        if (!(model instanceof View)) {
            return null;
        }
        View view = (View) model;
        // A diagram is handled here and never reaches the node and connection checks, even when
        // its type matches no chart.
        if (view instanceof Diagram) {
            return OrganizationChartEditPart.MODEL_ID.equals(view.getType()) ? new OrganizationChartEditPart(view) : null;
        }
        if (String.valueOf(OrganizationUnitNodeEditPart.VISUAL_ID).equals(view.getType())) {
            return new OrganizationUnitNodeEditPart(view);
        }
        if (String.valueOf(OrganizationUnitConnectionEditPart.VISUAL_ID).equals(view.getType())) {
            return new OrganizationUnitConnectionEditPart(view);
        }
        return null;
    }
}
