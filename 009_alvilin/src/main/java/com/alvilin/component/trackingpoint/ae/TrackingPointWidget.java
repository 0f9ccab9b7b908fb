/*
 * Tracking-point widget that places its themed 32x32 icon and an optional name label at fixed
 * spots inside the content figure. Both get x = BORDER_GAP + 1 = 6 and width 54, and the label
 * sits below the icon.
 */
package com.alvilin.component.trackingpoint.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemWidget;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

public class TrackingPointWidget extends ServiceItemWidget
{
    private final static Category logger = Category.getInstance(TrackingPointWidget.class);

	/**
	 * Vertical space added between the icon's height and the top of the name label.
	 */
	private static final int IMAGE_TEXT_GAP = 30;
    /**
     * Margin from the content edge; the icon and the label start one pixel further in.
     */
    private static final int BORDER_GAP = 5;
    /**
     * Returned by getPortsToImageInsets. The values are (top -6, left -6, bottom 8, right 12) in
     * Insets order.
     */
    private static final Insets PORTS_INSETS = new Insets(-6,-6,8,12);

	public TrackingPointWidget(TrackingPointAE trackingPointAE)
	{
        super(trackingPointAE, ServiceModelerPlugin.getServiceModelerPlugin().getThemeImage("sm32/tracking_point_32x32.gif"));

        // Icon constraint at (6,6) with width 54; the height is given as -1.
        getContentFigure().getLayoutManager().setConstraint(getIconFigure(), new Rectangle(BORDER_GAP + 1, BORDER_GAP + 1, 54, -1));
        // Only set when a name label exists. Label y = BORDER_GAP + icon height + IMAGE_TEXT_GAP,
        // so a 32-pixel-high icon puts it at 5 + 32 + 30 = 67.
        if(hasNameLabel()) getContentFigure().getLayoutManager().setConstraint(getNameLabel(), new Rectangle(BORDER_GAP + 1, BORDER_GAP + getIconFigure().getSize().height + IMAGE_TEXT_GAP, 54, -1));
    }

	protected Insets getPortsToImageInsets()
    {
        return PORTS_INSETS;
    }


}
