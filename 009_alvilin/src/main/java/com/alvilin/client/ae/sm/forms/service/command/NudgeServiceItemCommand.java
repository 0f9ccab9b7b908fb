/*
 * Shifts a set of diagram elements by one unit in a compass direction and shifts them back on
 * undo. Elements are added one at a time through addServiceItems, each wrapped in a Data entry
 * along with its dimension, and execute and undo walk the same list. No positions are stored: undo
 * applies the opposite one-unit step to each element's current coordinates. It therefore restores
 * the original position only if nothing else has moved the elements in between.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.persistence.TWProcessDiagramElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

public class NudgeServiceItemCommand extends Command {
    private static final Category logger = Category.getInstance(NudgeServiceItemCommand.class);
    private List serviceItems;
    /**
     * A PositionConstants value. Only WEST, EAST, NORTH and SOUTH change coordinates; any other
     * value leaves each element where it is, in both execute and undo.
     */
    private int direction;

    public NudgeServiceItemCommand(int direction) {
        super();
        this.direction = direction;
    }

    public void execute() {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: execute()");
        }
        if (logger.isDebugEnabled()) {
            logger.debug("direction: " + direction);
        }
        for (Iterator it = serviceItems.iterator(); it.hasNext();) {
            Data data = (Data)it.next();
            TWProcessDiagramElement serviceItem = data.serviceItem;
            // newPos starts at the current position, so a direction that matches no branch writes
            // back the same coordinates. For example, WEST takes (10, 20) to (9, 20), and NORTH
            // takes (10, 20) to (10, 19).
            Point newPos = new Point(serviceItem.getX(), serviceItem.getY());

            if (direction == PositionConstants.WEST) {
                newPos.x = serviceItem.getX() - 1;
                newPos.y = serviceItem.getY();
            } else if (direction == PositionConstants.EAST) {
                newPos.x = serviceItem.getX() + 1;
                newPos.y = serviceItem.getY();
            } else if (direction == PositionConstants.NORTH) {
                newPos.x = serviceItem.getX();
                newPos.y = serviceItem.getY() - 1;
            } else if (direction == PositionConstants.SOUTH) {
                newPos.x = serviceItem.getX();
                newPos.y = serviceItem.getY() + 1;
            }

            serviceItem.setX(newPos.x);
            serviceItem.setY(newPos.y);
        }
    }

    public void undo() {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: execute()");
        }
        if (logger.isDebugEnabled()) {
            logger.debug("direction: " + direction);
        }
        for (Iterator it = serviceItems.iterator(); it.hasNext();) {
            Data data = (Data)it.next();
            TWProcessDiagramElement serviceItem = data.serviceItem;
            // Each branch here reverses the matching branch in execute; for example, undoing WEST
            // takes (9, 20) back to (10, 20).
            Point newPos = new Point(serviceItem.getX(), serviceItem.getY());

            if (direction == PositionConstants.WEST) {
                newPos.x = serviceItem.getX() + 1;
                newPos.y = serviceItem.getY();
            } else if (direction == PositionConstants.EAST) {
                newPos.x = serviceItem.getX() - 1;
                newPos.y = serviceItem.getY();
            } else if (direction == PositionConstants.NORTH) {
                newPos.x = serviceItem.getX();
                newPos.y = serviceItem.getY() + 1;
            } else if (direction == PositionConstants.SOUTH) {
                newPos.x = serviceItem.getX();
                newPos.y = serviceItem.getY() - 1;
            }

            serviceItem.setX(newPos.x);
            serviceItem.setY(newPos.y);
        }
    }

    public String getLabel() {
        return "Nudge";
    }

    /**
     * Replaces the element list with a new LinkedList that holds the given entries, so later
     * changes to the caller's list do not affect this command.
     */
    public void setParts(List serviceItems) {
        this.serviceItems = new LinkedList(serviceItems);
    }

    /**
     * Creates the list on the first call, so items can be added one at a time without calling
     * setParts. Duplicates are kept, and a duplicated element would be nudged twice.
     */
    public void addServiceItems(TWProcessDiagramElement serviceItem, Dimension serviceItemDimension) {
        if (serviceItems == null) {
            serviceItems = new ArrayList();
        }

        serviceItems.add(new Data(serviceItem, serviceItemDimension));
    }

    /**
     * Pairs an element with the dimension supplied for it; execute and undo read only the element.
     */
    private static class Data {
        private final Dimension serviceItemDimension;
        private final TWProcessDiagramElement serviceItem;

        private Data(TWProcessDiagramElement serviceItem, Dimension serviceItemDimension) {
            this.serviceItemDimension = serviceItemDimension;
            this.serviceItem = serviceItem;
        }
    }
}
