/*
 * Connects a source to a target in a service diagram as an undoable edit. Execute chooses the kind
 * of connection by the source's type. A start point sets the process's start item. An item's error
 * handler, or the process's global exception handler, sets an error handler item. Any other source
 * is cast to a process item and gets a new process link tied to one of its end states. Port
 * locations are then set. Name, description and bend points are copied from a template connection
 * and shifted by a translation when one is set; otherwise the name takes a default. Undo and redo
 * work through a DeleteServiceLinkCommand made on the first undo.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.sm.forms.service.ServiceEditor;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessConnection;
import com.alvilin.client.persistence.TWProcessGlobalExceptionHandler;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessItemErrorHandler;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.TWProcessLinkControlPoint;
import com.alvilin.client.persistence.TWProcessLinkLayoutData;
import com.alvilin.client.persistence.TWProcessStartPoint;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.common.EndState;
import com.alvilin.component.twswitch.persistence.TWSwitch;
import com.alvilin.component.twswitch.persistence.TWSwitchCondition;
import com.alvilin.core.AlraNoException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

/**
 * Create a link between two service item ports.
 */
public class CreateServiceLinkCommand extends Command {

    private final static Category logger = Category.getInstance(CreateServiceLinkCommand.class);

    private TWModelObject source;
    private TWModelObject target;
    private Point originalSourceLocation;
    private String sourcePortLocationId;
    private String targetPortLocationId;
    /**
     * When set, the new connection takes this one's end state, name, description and layout. It is
     * also left out when end states in use are counted, and it passes the start or error link
     * checks in canExecute.
     */
    private TWProcessConnection copyFromConnection;
    private TWProcessConnection createdConnection;
    private TWProcessLink createdProcessLink;
    private Point translation;
    /**
     * Created on the first undo and reused afterwards, so undo and redo switch the same deletion
     * back and forth.
     */
    private DeleteServiceLinkCommand deleteCommand;
    /**
     * When non-null, the source component is cast to TWSwitch, and the text is stored on the
     * switch condition that matches the link's end state.
     */
    private String condition;

    public void execute() {
        // Reset here so that a run which returns early leaves getCreatedConnection returning null.
        createdConnection = null;
        if (logger.isDebugEnabled())
            logger.debug("execute(), source = " + source + ", sourceLocation = " + sourcePortLocationId + ", targetLocation = " + targetPortLocationId);

        if (source instanceof TWProcessStartPoint) {
            TWProcess process = ((TWProcessStartPoint) source).getParent();
            process.setStartProcessItem((TWProcessItem) target);
            createdConnection = process.getStartLink();
        } else if (source instanceof TWProcessItemErrorHandler) {
            TWProcessItem processItem = ((TWProcessItemErrorHandler) source).getParent();
            processItem.setErrorHandlerItem((TWProcessItem) target);
            createdConnection = processItem.getErrorHandlerLink();
        } else if (source instanceof TWProcessGlobalExceptionHandler) {
            TWProcess process = ((TWProcessGlobalExceptionHandler) source).getParent();
            process.setErrorHandlerItem((TWProcessItem) target);
            createdConnection = process.getGlobalExceptionLink();
        } else {
            TWProcessItem sourceItem = (TWProcessItem) source;
            TWProcess process = sourceItem.getParent();
            TWProcessLink link;

            EndState endState = null;

            // End state order: first the template link's end state, if the source still lists that
            // id; then the first unused end state; then a newly created one. For example, a
            // template on end state B whose source lists A and B keeps B.
            if (copyFromConnection != null &&
                    copyFromConnection instanceof TWProcessLink &&
                    source instanceof TWProcessItem) {
                String endStateId = ((TWProcessLink) copyFromConnection).getEndStateId();
                // A failure while reading the end states is swallowed, and the search falls back
                // to an unused end state.
                try {
                    Iterator it = ((TWProcessItem) source).getTWComponentEndStates().iterator();
                    while (it.hasNext()) {
                        EndState es = (EndState) it.next();
                        if (es.getId().equals(endStateId)) {
                            endState = es;
                            break;
                        }
                    }
                } catch (AlraNoException e) {
                }
            }

            if (endState == null) {
                endState = findNotUsedEndState();
            }

            // With no free end state and a component that cannot make new ones, execute returns
            // without creating a link; canExecute turns this case down in advance.
            if (endState == null) {
                if (!sourceItem.getTWComponentPO().canCreateEndStates())
                    return;
                endState = sourceItem.getTWComponentPO().createEndState();
            }

            link = process.createProcessLink((TWProcessItem) source, (TWProcessItem) target);
            link.setEndStateId(endState.getId());

            if (condition != null) {
                TWSwitch twSwitch = (TWSwitch) sourceItem.getTWComponentPO();
                String endStateId = link.getEndStateId();
                TWSwitchCondition switchCondition = twSwitch.findConditionByEndStateId(endStateId);
                switchCondition.setCondition(condition);
            }

            if (ServiceEditor.validFromForShowingEndState(link.getFromItem())) {
                link.getLayoutData().setShowEndState(true);
            }

            createdProcessLink = link;
            createdConnection = link;
        }
        // Every branch that gets this far reaches this point, so the ports of any kind of
        // connection get the location ids the caller set.
        createdConnection.getFromItemPort().setLocationId(sourcePortLocationId);
        createdConnection.getToItemPort().setLocationId(targetPortLocationId);
        if (copyFromConnection != null) {
            createdConnection.setName(copyFromConnection.getName());
            createdConnection.setDescription(copyFromConnection.getDescription());
            TWProcessLinkLayoutData layoutData =
                (TWProcessLinkLayoutData) copyFromConnection.getLayoutData().clone();
            if (translation != null) {
                Iterator it = layoutData.getControlPoints().iterator();
                while (it.hasNext()) {
                    TWProcessLinkControlPoint point = (TWProcessLinkControlPoint) it.next();
                    // Example: a point at (100, 40) with translation (20, -10) moves to (120, 30).
                    point.setX(point.getX() + translation.x);
                    point.setY(point.getY() + translation.y);
                }
            }
            createdConnection.setLayoutData(layoutData);
        } else {
            createdConnection.setName("Untitled");
        }
    }

    public TWProcessConnection getCreatedConnection() {
        return createdConnection;
    }

    /**
     * Returns, in list order, the first end state of the source whose id no other link from the
     * same source uses, with the template link left out of that count. Returns null when all are
     * taken, the list is null, or reading fails. Example: end states A, B and C with links on A
     * and C give B.
     */
    private EndState findNotUsedEndState() {
        try {
            if (source instanceof TWProcessItem) {
                List endStates = ((TWProcessItem) source).getTWComponentEndStates();

                TWProcess process = ((TWProcessItem) source).getParent();
                Set usedEndStates = new HashSet();

                List links = process.getProcessLinks();
                if (links != null) {
                    Iterator iterator = links.iterator();
                    while (iterator.hasNext()) {
                        TWProcessLink current = (TWProcessLink) iterator.next();
                        if (current.getFromItem() == source && current != copyFromConnection) {
                            usedEndStates.add(current.getEndStateId());
                        }
                    }
                }

                if (endStates != null) {
                    Iterator it = endStates.iterator();
                    EndState currentES;
                    while (it.hasNext()) {
                        currentES = (EndState) it.next();
                        if (!usedEndStates.contains(currentES.getId())) {
                            return currentES;
                        }
                    }
                }
                return null;
            } else
                throw new RuntimeException("Uknown source");
        } catch (AlraNoException e) {
            AEPlugin.getAEPlugin().handleException(e);
            return null;
        }
    }

    /**
     * A target, if set, has to be a process item. A start point or handler source is allowed only
     * while it has no item or its link is the template. An item source is allowed when it can
     * create end states or still has one unused.
     */
    public boolean canExecute() {
        if (target != null && !(target instanceof TWProcessItem))
            return false;
        if (source instanceof TWProcessStartPoint) {
            return ((TWProcessStartPoint) source).getParent().getStartProcessItem() == null || ((TWProcessStartPoint) source).getParent().getStartLink() == copyFromConnection;
        } else if (source instanceof TWProcessItemErrorHandler) {
            return ((TWProcessItemErrorHandler) source).getParent().getErrorHandlerItem() == null || ((TWProcessItemErrorHandler) source).getParent().getErrorHandlerLink() == copyFromConnection;
        } else if (source instanceof TWProcessGlobalExceptionHandler) {
            return ((TWProcessGlobalExceptionHandler) source).getParent().getErrorHandlerItem() == null || ((TWProcessGlobalExceptionHandler) source).getParent().getGlobalExceptionLink() == copyFromConnection;
        }
        TWProcessItem item = (TWProcessItem) source;

        if (item.getTWComponentPO().canCreateEndStates()) {
            return true;
        }

        return findNotUsedEndState() != null;
    }

    /**
     * The first undo builds and runs a delete command on the created connection; later undos call
     * redo on that same delete, and redo calls its undo.
     */
    public void undo() {
        if (deleteCommand == null) {
            deleteCommand = new DeleteServiceLinkCommand();
            deleteCommand.setConnection(createdConnection);
            deleteCommand.execute();
        } else
            deleteCommand.redo();
    }

    public void redo() {
        if (logger.isDebugEnabled())
            logger.debug("redo()");
        // Works only after undo has run at least once, because deleteCommand is created there.
        deleteCommand.undo();
    }

    public void setSource(TWModelObject source) {
        this.source = source;
    }

    public void setTarget(TWModelObject target) {
        this.target = target;
    }

    public Point getOriginalSourceLocation() {
        return originalSourceLocation;
    }

    public void setOriginalSourceLocation(Point originalSourceLocation) {
        this.originalSourceLocation = originalSourceLocation;
    }

    public void setSourcePortLocationId(String sourcePortLocationId) {
        this.sourcePortLocationId = sourcePortLocationId;
    }

    public void setTargetPortLocationId(String targetPortLocationId) {
        this.targetPortLocationId = targetPortLocationId;
    }

    public void setCopyFromConnection(TWProcessConnection copyFromConnection) {
        this.copyFromConnection = copyFromConnection;
    }

    /**
     * The delta to add to the location of control points
     */
    public void setTranslation(Point translation) {
        this.translation = translation;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }
}
