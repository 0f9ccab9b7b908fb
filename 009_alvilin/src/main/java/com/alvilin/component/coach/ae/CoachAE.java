/*
 * An edit part that draws a coach step in the service diagram. The constructor picks one of two
 * image paths, and createFigure and refreshVisuals both apply that image. An "open" request brings
 * up the coach designer of the active service editor and selects this coach there, then passes the
 * request on to the superclass.
 */
package com.alvilin.component.coach.ae;

import com.alvilin.client.ae.forms.coachDesigner.CoachDesignerEditor;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.component.common.ServiceItemAE;

import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.Request;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

public class CoachAE extends ServiceItemAE {

    private static final Logger logger = Logger.getLogger(CoachAE.class);
    private static final int PORT_X_OFFSET = 0;
    private static final int PORT_Y_OFFSET = 0;
    static final int COACH_IMAGE_WIDTH = 95;
    static final int COACH_IMAGE_HEIGHT = 70;

    public static final int COACH = 1;
    public static final int COACH_V1 = 2;
    private String image;

    /**
     * Only COACH gets the plain coach image; COACH_V1 and any other value get the v1 image.
     */
    public CoachAE(int type)
    {
        if(type == COACH)
        {
            image = "sm75/coach_75x55.gif";
        }
        else
        {
            image = "sm75/coach_v1_75x55.gif";
        }
    }

    protected void refreshVisuals() {
        super.refreshVisuals();
        // The cast holds because createFigure returns a CoachWidget.
        CoachWidget widget = (CoachWidget)getFigure();
        widget.setImage(getImage());
    }

    public Image getImage() {
        return ServiceModelerPlugin.getServiceModelerPlugin().getImage(image);
    }

    protected IFigure createFigure() {
        return new CoachWidget(this, getImage());
    }

    public void performRequest(Request req) {
        if(req.getType() == "open"){
            // Assumes the active workbench editor is an MPServiceEditor; any other editor makes
            // the cast throw.
            MPServiceEditor editor = (MPServiceEditor) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
            CoachDesignerEditor coachdesigner =  editor.activateCoachDesigner();
            coachdesigner.setSelectedCoach(this);
        }
        // Runs for every request, including "open", after the designer handling.
        super.performRequest(req);
    }

    public Map getPortsLocationIdToPoint(){
        // Reuses the inherited activity port map.
        return activity_portsLocationIdToPoint;
    }

    public Point getPortBoundsOffset(){
        // A zero offset, unlike the (18,5) offset of ExceptionAE.
        return new Point();
    }
}
