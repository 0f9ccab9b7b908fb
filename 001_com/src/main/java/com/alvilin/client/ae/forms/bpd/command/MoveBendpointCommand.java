/*
 * Moves one control point of a flow to a new location and lane as an undoable command. The flow,
 * the point index and the location come from the BendpointCommand base. execute records the
 * point's old lane and coordinates before changing them, and undo runs the base undo and then
 * restores them.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.view.BPDViewControlPoint;
import com.alvilin.bpd.model.view.BPDViewFlow;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.client.ae.AEPlugin;

import org.apache.log4j.Category;
import org.eclipse.draw2d.Bendpoint;

public class MoveBendpointCommand extends BendpointCommand {

    private static final Category logger = Category.getInstance(MoveBendpointCommand.class);

    private BPDViewControlPoint bendpoint;

    private BPDViewLane lane;

    /**
     * The old lane and the old coordinates are saved by execute, so undo depends on execute having
     * run first.
     */
    private BPDViewLane oldLane;

    private int oldX;

    private int oldY;

    private Bendpoint oldBendpoint;

    public MoveBendpointCommand() {
        super("Move Control Point");
    }

    public void execute() {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: execute()");
        }      

        try {
            BPDViewFlow flow = getFlow();

            // The index picks the point from the flow's control point list. An index out of range
            // lands in the catch below and is reported.
            bendpoint = (BPDViewControlPoint) flow.getControlPoints().get(getIndex());
            oldLane = bendpoint.getLane();
            oldX = bendpoint.getX();
            oldY = bendpoint.getY();

            bendpoint.setLane(lane);
            bendpoint.setXY(getLocation().x, getLocation().y);
            
            if (logger.isDebugEnabled()) {
                logger.debug("END: execute()" + " controlPoints = " + flow.getControlPoints());
            }
        }
        catch (Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    protected Bendpoint getOldBendpoint() {
        return oldBendpoint;
    }

    /**
     * The value is only stored here, and getOldBendpoint hands it back.
     */
    public void setOldBendpoint(Bendpoint bp) {
        oldBendpoint = bp;
    }

    public void undo() {
        super.undo();

        try {
            bendpoint.setLane(oldLane);
            bendpoint.setXY(oldX, oldY);
        }
        catch (Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    public void setLane(BPDViewLane lane) {
        this.lane = lane;
    }
}
