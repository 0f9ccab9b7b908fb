/*
 * Moves a diagram element to an absolute position and back. setServiceItem and setLocation must be
 * called before execute. execute stores the element's previous coordinates so that undo can
 * restore them. redo runs execute again, which records the position a second time.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.persistence.TWProcessDiagramElement;
import com.alvilin.client.persistence.common.TWModelObject;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

public class MoveServiceItemCommand extends Command {
    private static final Category logger = Category.getInstance(MoveServiceItemCommand.class);
    private Point newPos;
    private Point oldPos;
    private TWModelObject serviceItem;

    public void execute() {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: execute(), newPos = " + newPos);
        }
        // Only TWProcessDiagramElement objects carry coordinates; for any other model object, both
        // execute and undo throw a RuntimeException and nothing is moved.
        if (serviceItem instanceof TWProcessDiagramElement) {
            // For example, moving an element at (10, 20) to (40, 20) stores an oldPos of (10, 20)
            // for undo.
            oldPos = new Point(((TWProcessDiagramElement)serviceItem).getX(), ((TWProcessDiagramElement)serviceItem).getY());
            ((TWProcessDiagramElement)serviceItem).setX(newPos.x);
            ((TWProcessDiagramElement)serviceItem).setY(newPos.y);
        } else {
            throw new RuntimeException("Unknown serviceItem");
        }
    }

    public String getLabel() {
        return "Move To";
    }

    public void redo() {
        execute();
    }

    public void setLocation(Point p) {
        newPos = p;
    }

    public void setServiceItem(TWModelObject serviceItem) {
        this.serviceItem = serviceItem;
    }

    public TWModelObject getServiceItem(){
    	return serviceItem;
    }

    public void undo() {
        if (serviceItem instanceof TWProcessDiagramElement) {
            ((TWProcessDiagramElement)serviceItem).setX(oldPos.x);
            ((TWProcessDiagramElement)serviceItem).setY(oldPos.y);
        } else {
            throw new RuntimeException("Unknown serviceItem");
        }
    }
}
