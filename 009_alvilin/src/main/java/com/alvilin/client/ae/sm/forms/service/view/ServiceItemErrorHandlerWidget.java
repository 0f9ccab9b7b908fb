/*
 * Draws an error handler attached to a service item: a theme icon and a centered name label,
 * placed by an XYLayout in a content figure that is created on first use. Port locations are read
 * from the owning edit part, and the selection rectangle is the bounds moved in by the border gap.
 */
package com.alvilin.client.ae.sm.forms.service.view;

import com.alvilin.client.ae.gef.widgets.TWAbstractStepFigure;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceItemErrorHandlerEditPart;

import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

public class ServiceItemErrorHandlerWidget extends TWAbstractStepFigure {

    private static final Category logger = Category.getInstance( ServiceItemErrorHandlerWidget.class );

    private static final int IMAGE_TEXT_GAP = 25;
    private static final int BORDER_GAP = 3;

    private static final int ATTACHED_BORDER_GAP = 1;

    private Figure contentFigure;

    private final ServiceItemErrorHandlerEditPart serviceItemErrorHandlerEditPart;

    private Rectangle CONTENT_FIGURE_DEFAULT_CONSTRAINTS = new Rectangle(BORDER_GAP+1, BORDER_GAP+1, -1, -1);

    private Label nameLabel;
    private ImageFigure iconFigure;

    public ServiceItemErrorHandlerWidget( ServiceItemErrorHandlerEditPart serviceItemErrorHandlerEditPart ) {
        super( ServiceModelerPlugin.getServiceModelerPlugin().getThemeImage("sm32/global_exception_32x32.gif") );

        this.serviceItemErrorHandlerEditPart = serviceItemErrorHandlerEditPart;

        IFigure icon = getIconFigure();

        if ( hasNameLabel() ) {
            // The label sits at y = 3 + icon height + 25, and both its width and height reuse
            // IMAGE_TEXT_GAP, giving a 25 by 25 box.
            getContentFigure().getLayoutManager().setConstraint( getNameLabel(),
                    new Rectangle( BORDER_GAP+1, BORDER_GAP + icon.getSize().height + IMAGE_TEXT_GAP, IMAGE_TEXT_GAP, IMAGE_TEXT_GAP) );
        }

        // Runs even when hasNameLabel is false, so getNameLabel must still return a label in that
        // case.
        getNameLabel().setTextAlignment( PositionConstants.CENTER );
    }

    protected Map getPortsLocationIdToPoint() {
        return serviceItemErrorHandlerEditPart.getPortsLocationIdToPoint();
    }

    protected Rectangle getSelectionRectangle() {
        // x and y move in by 3 and width and height shrink by 3, so the right and bottom edges
        // stay put: bounds (10,10,40,40) become (13,13,37,37).
        Rectangle bounds = getBounds();
        return new Rectangle( bounds.x + BORDER_GAP, bounds.y + BORDER_GAP, bounds.width -BORDER_GAP, bounds.height -BORDER_GAP);
    }

    public Figure getContentFigure() {
        // Created on the first call, so the constructor's setConstraint call already finds an
        // XYLayout in place.
        if ( contentFigure == null )
        {
            contentFigure = new Figure();
            contentFigure.setLayoutManager( new XYLayout() );
        }
        return contentFigure;
    }

    protected ServiceItemErrorHandlerEditPart getServiceItemErrorHandlerEditPart() {
        return serviceItemErrorHandlerEditPart;
    }

    /**
     * A fixed 34 by 34 size, not derived from the icon or the label.
     */
    public Dimension getAttachedExceptionDimension() {
        return new Dimension( 34, 34 );
    }
    
}
