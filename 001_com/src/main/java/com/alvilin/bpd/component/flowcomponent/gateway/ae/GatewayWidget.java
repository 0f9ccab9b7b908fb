/*
 * Lays out a gateway figure with a 66 by 32 icon area near the top left and a centred name label
 * below it. It also supplies the insets between the ports and the image.
 */
package com.alvilin.bpd.component.flowcomponent.gateway.ae;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.view.FlowObjectWidget;

import org.apache.log4j.Category;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

public class GatewayWidget extends FlowObjectWidget
{
    private static final Category logger = Category.getInstance(GatewayWidget.class);

    private static final int IMAGE_TEXT_GAP = 10;
    private static final int BORDER_GAP = 5;
    /**
     * In draw2d order these are top 0, left 2, bottom 10, right 12.
     */
    private static final Insets PORTS_INSETS = new Insets(0, 2, 10, 12);

    public GatewayWidget(GatewayAE gatewayAE)
    {
        // Starts with the data-based image, which GatewayAE.refreshVisuals may later replace by
        // type.
        this(gatewayAE, AEPlugin.getAEPlugin().getThemeImage("bpd/data_based_48x48.gif"));
    }

    public GatewayWidget(GatewayAE gatewayAE, Image image)
    {
        super(gatewayAE, image);
        getContentFigure().getLayoutManager().setConstraint(getIconFigure(), new Rectangle(5, 5, 66, 32));
        getIconFigure().setPreferredSize(new Dimension(66, 32));
        // The label's y is 5 + icon height + 10 + 28, so a 32-high icon puts it at 75, and a
        // height of -1 lets the layout use the label's preferred height.
        getContentFigure().getLayoutManager().setConstraint(getNameLabel(), new Rectangle(0, 5 + getIconFigure().getSize().height + 10 + 28, 66, -1));
    }

    public void setName(String text)
    {
        // Passes 58 as the text width, narrower than the 66-wide label area.
        getNameLabel().setText(formatTextForLabel(text, 58));
        getNameLabel().setTextAlignment(PositionConstants.CENTER);
    }

    protected Insets getPortsToImageInsets()
    {
        return PORTS_INSETS;
    }

}
