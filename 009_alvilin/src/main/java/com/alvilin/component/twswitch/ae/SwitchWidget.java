/*
 * Switch widget that lays out its themed gateway icon and an optional name label at fixed
 * positions, 62 wide, inside the content figure. It overrides setName so that names are wrapped to
 * 58 and centred. Its port insets differ from the tracking point's.
 */
package com.alvilin.component.twswitch.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemWidget;

import org.apache.log4j.Category;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

public class SwitchWidget extends ServiceItemWidget
{
    private final static Category logger = Category.getInstance(SwitchWidget.class);

	/**
	 * Vertical space between the bottom of the icon and the name label; it is 10 more than the
	 * tracking point's gap.
	 */
	private static final int IMAGE_TEXT_GAP = 40;
    private static final int BORDER_GAP = 5;
    /**
     * Returned by getPortsToImageInsets: top 0, left 2, bottom 10, right 12.
     */
    private static final Insets PORTS_INSETS = new Insets(0,2,10,12);

	public SwitchWidget(SwitchAE switchAE)
	{
        super(switchAE, ServiceModelerPlugin.getServiceModelerPlugin().getThemeImage("sm32/decision_gateway_32x32.gif"));
        // Icon constraint at (6,6) with width 62.
        getContentFigure().getLayoutManager().setConstraint(getIconFigure(), new Rectangle(BORDER_GAP + 1, BORDER_GAP + 1, 62, -1));
        // Only set when a label exists. With a 32-pixel-high icon the label y is 5 + 32 + 40 = 77.
        if(hasNameLabel()) getContentFigure().getLayoutManager().setConstraint(getNameLabel(), new Rectangle(BORDER_GAP + 1, BORDER_GAP + getIconFigure().getSize().height + IMAGE_TEXT_GAP, 62, -1));
    }

    /**
     * A null name is ignored and leaves the current label text in place. Otherwise the text goes
     * through formatTextForLabel with 58, four less than the 62 layout width, and is centred.
     */
    @Override
	public void setName(String text)
    {
        if (text != null)
        {
        	getNameLabel().setText(formatTextForLabel(text, 58));
        	getNameLabel().setTextAlignment(PositionConstants.CENTER);
        }
    }


	protected Insets getPortsToImageInsets()
    {
        return PORTS_INSETS;
    }


}
