/*
 * Connects a BPD gateway model to its diagram figure and decides which theme image the figure
 * shows. The figure is a GatewayWidget built in createFigure, and refreshVisuals puts a type-based
 * image on it unless the model supplies an icon URL. Gateway types 3 and 5 choose a split or join
 * image from the split/join type, and every other type gets the data-based image. A static table
 * of four named port points, shared by every instance, is exposed together with a fixed offset for
 * placing the port boundary.
 */
package com.alvilin.bpd.component.flowcomponent.gateway.ae;

import com.alvilin.bpd.component.flowcomponent.common.ae.BPDFlowComponentAE;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDViewGateway;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Image;

public class GatewayAE extends BPDFlowComponentAE
{
    private static final Category logger = Category.getInstance(GatewayAE.class);

    private static final int SIZE = 42;

    private static final int LOCATION_X = 18;
    private static final int LOCATION_Y = 19;

    private static final int PORT_GAP = 20;
    private static final int PORT_X_OFFSET = 5;
    private static final int PORT_Y_OFFSET = 0;

    private static final int GATEWAY_PORTS_BOUNDARY_WIDTH = 44;
    private static final int GATEWAY_PORTS_BOUNDARY_HEIGHT = 40;

    /**
     * Both width and height come from PORT_X_OFFSET, so each port is a 5 by 5 square.
     */
    private static final Dimension PORT_DIMENSION = new Dimension(PORT_X_OFFSET, PORT_X_OFFSET);
    /**
     * Holds one entry per side, each relative to the 44 by 40 port boundary: topCenter is (22, 0),
     * half of 44 across, and rightCenter is (44, 20), full width and half of 40 down.
     */
    private static final Map portsLocationIdToPoint = new HashMap();

    static
    {
        // port locations relative to the ports boundary
        portsLocationIdToPoint.put("topCenter", new Point(22, 0));
        portsLocationIdToPoint.put("rightCenter", new Point(44, 20));
        portsLocationIdToPoint.put("bottomCenter", new Point(22, 40));
        portsLocationIdToPoint.put("leftCenter", new Point(0, 20));
    }

    public GatewayAE(TWBPDAEModel bpdaemodel)
    {
        setBPDAEDiagramModel(bpdaemodel);
    }

    protected IFigure createFigure()
    {
        return new GatewayWidget(this);
    }

    private BPDViewGateway getGatewayModel()
    {
        // The model must be a BPDViewFlowObject whose component is a BPDViewGateway, or these
        // casts throw ClassCastException.
        return ((BPDViewGateway) (((BPDViewFlowObject) getModel()).getComponent()));
    }

    protected void refreshVisuals()
    {
        super.refreshVisuals();
        GatewayWidget widget = (GatewayWidget) getFigure();
        // When an icon URL exists, the image is left as the superclass refresh set it.
        if (!hasIconUrl())
            widget.setImage(getStandardFlowObjectImage());
    }

    protected Image getStandardFlowObjectImage()
    {
        BPDViewGateway gateway = getGatewayModel();
        if (logger.isDebugEnabled())
            logger.debug("getFlowObjectImage(), gateway.getGatewayType() = " + gateway.getGatewayType());
        // Types 1, 2, 4 and any unlisted value all map to the data-based image.
        switch (gateway.getGatewayType())
        {
            case 2:
                return AEPlugin.getAEPlugin().getThemeImage("bpd/data_based_48x48.gif");

            case 1:
                return AEPlugin.getAEPlugin().getThemeImage("bpd/data_based_48x48.gif");

            case 4:
                return AEPlugin.getAEPlugin().getThemeImage("bpd/data_based_48x48.gif");

            case 3:
                // A split/join type of 1 selects the split image, and any other value selects the
                // join image.
                if (1 == gateway.getSplitJoinType())
                    return com.alvilin.client.ae.AEPlugin.getAEPlugin().getThemeImage("bpd/conditional_split_48x48.gif");
                else
                    return com.alvilin.client.ae.AEPlugin.getAEPlugin().getThemeImage("bpd/conditional_join_48x48.gif");

            case 5:
                if (1 == gateway.getSplitJoinType())
                    return com.alvilin.client.ae.AEPlugin.getAEPlugin().getThemeImage("bpd/simple_split_48x48.gif");
                else
                    return com.alvilin.client.ae.AEPlugin.getAEPlugin().getThemeImage("bpd/simple_join_48x48.gif");

            default:
                return AEPlugin.getAEPlugin().getThemeImage("bpd/data_based_48x48.gif");
        }
    }

    private double distanceToPort(Point portPoint, Point userClickPoint)
    {
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: distanceToPort(), portPoint = " + portPoint + ", userClickPoint = " + userClickPoint);
        // Returns the straight-line distance: a port at (22, 0) and a click at (25, 4) give sqrt(9
        // + 16) = 5.
        return Math.sqrt((portPoint.x - userClickPoint.x) * (portPoint.x - userClickPoint.x) + (portPoint.y - userClickPoint.y) * (portPoint.y - userClickPoint.y));
    }

    protected boolean isNameVisible()
    {
        // A null flag counts as visible, so names show unless the model explicitly stores false.
        return getGatewayModel().getNameVisible() == null ? true : getGatewayModel().getNameVisible().booleanValue();
    }

    public Map getPortsLocationIdToPoint()
    {
        // Returns the shared static map itself, so any change to it moves the ports of every
        // gateway.
        return portsLocationIdToPoint;
    }

    public Point getPortBoundsOffset()
    {
        return new Point(16, 0);
    }

}
