/*
 * Figure for a global exception handler in a service diagram, placing a theme icon and an optional
 * name label in the content figure it inherits.
 */
package com.alvilin.client.ae.sm.forms.service.view;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceGlobalExceptionEditPart;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

public class GlobalExceptionHandlerWidget extends ServiceItemWidget {

    private static final Category logger = Category.getInstance( GlobalExceptionHandlerWidget.class );

    private static final int IMAGE_TEXT_GAP = 30;
    private static final int BORDER_GAP = 5;
    private static final Insets PORTS_INSETS = new Insets(-6, -6, 8, 12);

    public GlobalExceptionHandlerWidget( ServiceGlobalExceptionEditPart editPart ) {
        super( editPart, ServiceModelerPlugin.getServiceModelerPlugin().getThemeImage("sm32/global_exception_32x32.gif") );

        // The icon sits BORDER_GAP+1 = 6 px in from the top left, in a 54 px wide column; a height
        // of -1 lets the XY layout use the preferred height.
        getContentFigure().getLayoutManager().setConstraint( getIconFigure(), new Rectangle( BORDER_GAP+1, BORDER_GAP+1, 54, -1 ) );

        if ( hasNameLabel() ) {
            // The label goes below the icon at y = 5 + icon height + 30, so an icon 32 px high
            // puts it at y 67, in the same 54 px column.
            getContentFigure().getLayoutManager().setConstraint( getNameLabel(),
                    new Rectangle( BORDER_GAP+1, BORDER_GAP + getIconFigure().getSize().height + IMAGE_TEXT_GAP, 54, -1 ) );
        }
    }


    protected Insets getPortsToImageInsets() {
        return PORTS_INSETS;
    }

}
