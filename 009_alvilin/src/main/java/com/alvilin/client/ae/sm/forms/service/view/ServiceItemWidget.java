/*
 * Base figure for service items: an image plus a centered name label, placed by an XYLayout in a
 * content figure that is created on first use. Port locations are read from the owning edit part.
 * getBounds reports the bounds moved by the offset from findRequiredContentFigureOffset, while
 * getMainFigureBounds returns them unshifted, so callers must pick the frame they mean.
 */
package com.alvilin.client.ae.sm.forms.service.view;

import com.alvilin.client.ae.gef.widgets.TWAbstractStepFigure;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceItemEditPart;

import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

public abstract class ServiceItemWidget extends TWAbstractStepFigure {

    private static final Category logger = Category.getInstance( ServiceItemWidget.class );

    private static final int IMAGE_TEXT_GAP = 24;
    private static final int BORDER_GAP = 0;

    private Figure contentFigure;

    private final ServiceItemEditPart serviceItemEditPart;

    private Rectangle CONTENT_FIGURE_DEFAULT_CONSTRAINTS = new Rectangle(BORDER_GAP+1, BORDER_GAP+1, -1, -1);

    private Label nameLabel;
    private ImageFigure iconFigure;

    public ServiceItemWidget( ServiceItemEditPart serviceItemEditPart, Image image ) {
        super( image );

        this.serviceItemEditPart = serviceItemEditPart;

        IFigure icon = getIconFigure();

        if ( hasNameLabel() ) {
            // The label sits under the icon at x 0 and y = icon height + 24, is 95 px wide and
            // takes its preferred height; an icon 32 px high gives y 56.
            Rectangle labelConstraintRect = new Rectangle( BORDER_GAP, BORDER_GAP + icon.getSize().height + IMAGE_TEXT_GAP, 95, -1);
            getContentFigure().getLayoutManager().setConstraint( getNameLabel(), labelConstraintRect );
        }

        // Runs outside the hasNameLabel check, so getNameLabel is expected to return a label in
        // every case.
        getNameLabel().setTextAlignment( PositionConstants.CENTER );
    }

    protected Map getPortsLocationIdToPoint() {
        return serviceItemEditPart.getPortsLocationIdToPoint();
    }

    protected Rectangle getSelectionRectangle() {
        Rectangle bounds = getBounds();
        // BORDER_GAP is 0, so this gives the same values as getBounds, content offset included.
        return new Rectangle( bounds.x + BORDER_GAP, bounds.y + BORDER_GAP, bounds.width -BORDER_GAP, bounds.height -BORDER_GAP);
    }

    public Figure getContentFigure() {
        if ( contentFigure == null )
        {
            contentFigure = new Figure();
            contentFigure.setLayoutManager( new XYLayout() );
        }
        return contentFigure;
    }

    protected ServiceItemEditPart getServiceItemEditPart() {
        return serviceItemEditPart;
    }


    @Override
    public Rectangle getBounds() {
        // Works on a copy so shifting x and y never changes the figure's stored bounds; width and
        // height stay the same.
        Rectangle rect = super.getBounds().getCopy();

        // For example, an offset of (5, -3) turns bounds at (100, 50) into (105, 47).
        Point requiredContentFigureOffset = findRequiredContentFigureOffset();

        rect.x += requiredContentFigureOffset.x;
        rect.y += requiredContentFigureOffset.y;

        return rect;
    }

    public Rectangle getMainFigureBounds() {
        return super.getBounds().getCopy();
    }

    
    /**
     * Displays a formatted label for the Widget
     */
    public void setName(String text) {
        if (text != null) {
            // The text is wrapped by formatTextForLabel with a limit of 58; a null name leaves the
            // label as it is.
            getNameLabel().setText(formatTextForLabel(text, 58));
            getNameLabel().setTextAlignment(PositionConstants.CENTER);
        }
    }

}
