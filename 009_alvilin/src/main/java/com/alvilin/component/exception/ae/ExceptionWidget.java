/*
 * A figure for exception items that places the icon and an optional name label by fixed layout
 * constraints. It can switch for good to an image-only 29x29 form, which matches the dimension it
 * reports for attached flow objects.
 */
package com.alvilin.component.exception.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemWidget;

import org.apache.log4j.Category;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

public class ExceptionWidget extends ServiceItemWidget {

private static final Category logger = Category.getInstance(ExceptionWidget.class);

    /**
     * The vertical space between the icon's height and the name label.
     */
    private final static int IMAGE_TEXT_GAP = 30;
    private final static int BORDER_GAP = 5 ;
    private final static int ATTACHED_BORDER_GAP = 2 ;

    private boolean isShowOnlyImage = false;

    /**
     * Offsets between the ports and the image, returned by getPortsToImageInsets.
     */
    private static final Insets PORTS_INSETS = new Insets(-6, -6, 8, 12);

    private final static Color BACKGROUND_COLOR = new Color(null, 100, 100, 100);


    public ExceptionWidget(ExceptionAE exceptionAE) {
        super(exceptionAE, ServiceModelerPlugin.getServiceModelerPlugin().getThemeImage("sm32/exception_32x32.gif"));

        // The icon goes at (6,6) and is 54 wide; a height of -1 asks the layout for the preferred
        // height.
        getContentFigure().getLayoutManager().setConstraint(
            getIconFigure(), new Rectangle( ATTACHED_BORDER_GAP+4, ATTACHED_BORDER_GAP+4, 54, -1)
            );

        if (hasNameLabel()) {
            getContentFigure().getLayoutManager().setConstraint
              (getNameLabel(), new Rectangle(ATTACHED_BORDER_GAP+4, BORDER_GAP+getIconFigure().getSize().height+IMAGE_TEXT_GAP, 54, -1));
        }

    }

    public void setName(String text) {
        // Once the widget is image-only, the label has been removed, so new names are ignored.
        if(!isShowOnlyImage) {
            getNameLabel().setText(formatTextForLabel(text, 48));
            getNameLabel().setTextAlignment(PositionConstants.CENTER);
            getNameLabel().setBackgroundColor(BACKGROUND_COLOR);
        }

    }

    public void showImageOnly() {
        // The flag makes the switch one-way and makes sure the label is removed just once. A
        // second remove of a figure that is no longer a child would fail.
        if(!isShowOnlyImage) {
            getContentFigure().remove(getNameLabel());
            isShowOnlyImage = true;
           // now readjust the constraints so the image is in the center and a bounding box has width & height
            getContentFigure().getLayoutManager().setConstraint(
            getIconFigure(), new Rectangle( 3, 3, 29, 29)
            );
        }
    }

    /* (non-Javadoc)
     * @see com.alvilin.client.ae.sm.forms.service.view.ServiceItemWidget#getAttachedFlowObjectDimension()
     */
    public Dimension getAttachedFlowObjectDimension() {
        // Matches the 29x29 icon box set in showImageOnly.
        return new Dimension(29, 29);
    }

    protected Insets getPortsToImageInsets(){
        return PORTS_INSETS;
    }

}
