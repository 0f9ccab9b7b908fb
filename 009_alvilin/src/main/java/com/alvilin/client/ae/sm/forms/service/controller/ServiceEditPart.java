/*
 * Acts as the root GEF edit part of a service diagram. It turns a TWProcess into child edit parts
 * (start point, items, labels and an optional global exception handler) and puts note figures on a
 * notes layer and all other figures on the primary layer. Between activate and deactivate it
 * listens to the service model and to the shared BreakpointsModel. On each change it finds the
 * affected items' edit parts in the viewer's edit-part registry and refreshes them, or it rebuilds
 * the whole child list.
 */
package com.alvilin.client.ae.sm.forms.service.controller;

import com.alvilin.client.ae.forms.bpd.policies.TWMarqueeDragTracker;
import com.alvilin.client.ae.gef.policies.TWDefaultSelectionEditPolicy;
import com.alvilin.client.ae.sm.forms.service.gef.controller.ServiceAbstractGraphicalEditPart;
import com.alvilin.client.ae.sm.forms.service.model.TWServiceModel;
import com.alvilin.client.ae.sm.forms.service.monitoring.model.BreakpointsModel;
import com.alvilin.client.ae.sm.forms.service.policies.ServiceContainerEditPolicy;
import com.alvilin.client.ae.sm.forms.service.policies.ServiceLayoutPolicy;
import com.alvilin.client.ae.sm.forms.service.view.ServiceWidget;
import com.alvilin.client.persistence.Breakpoint;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessConnection;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessItemErrorHandlerLink;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.TWProcessStartLink;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.jface.viewers.StructuredSelection;

public class ServiceEditPart extends ServiceAbstractGraphicalEditPart {

    private static final Category logger = Category.getInstance(ServiceEditPart.class);

    /**
     * Registered with the shared BreakpointsModel singleton in activate and removed in deactivate,
     * so it hears about breakpoints of every service; an add is passed on with removed=false and a
     * remove with removed=true.
     */
    private TWModelObjectStructureChangeListener breakpointsStructureListener = new TWModelObjectStructureChangeListener() {
        public void objectAdded(TWModelObjectStructureChangeEvent event) {
            breakpointAddedOrRemoved(event, false);
        }

        public void objectRemoved(TWModelObjectStructureChangeEvent event) {
            breakpointAddedOrRemoved(event, true);
        }
    };

    /**
     * Finds the item a breakpoint sits on through the service, by the breakpoint's process item
     * id, then finds that item's edit part in the viewer registry, which is keyed by model object,
     * and tells it whether the breakpoint was removed.
     */
    private void breakpointAddedOrRemoved(TWModelObjectStructureChangeEvent event, boolean removed) {
        final Breakpoint breakpoint = (Breakpoint) event.getModelObject();
        // Only breakpoints belonging to this service are of interest
        if (!breakpoint.getProcessId().equals(getServiceModel().getService().getId())) {
            return;
        }
        // If the id matches no item in this service, nothing is updated.
        TWProcessItem item = getServiceModel().getService().getItemById(breakpoint.getProcessItemId());
        if (item != null) {
            ServiceItemEditPart startEditPart = (ServiceItemEditPart) getViewer().getEditPartRegistry().get(item);
            startEditPart.breakpointChanged(removed);
        }
    }

    /**
     * Child figures are not added to this figure directly; addChildVisual puts them into named
     * layers.
     */
    protected IFigure createFigure() {
        return new ServiceWidget();
    }


    /**
     * These three roles decide how the canvas gives selection feedback, handles container requests
     * for children and handles layout requests.
     */
    protected void createEditPolicies() {
        if (logger.isDebugEnabled()) {
            logger.debug("createEditPolicies()");
        }
        installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, new TWDefaultSelectionEditPolicy());
        installEditPolicy(EditPolicy.CONTAINER_ROLE, new ServiceContainerEditPolicy());
        installEditPolicy(EditPolicy.LAYOUT_ROLE, new ServiceLayoutPolicy());
    }


    /**
     * The model must be a TWServiceModel, otherwise this cast throws.
     */
    private TWServiceModel getServiceModel() {
        return (TWServiceModel) getModel();
    }

    /**
     * One child edit part is made per entry, in this order: start point, every process item, every
     * label, then the global exception handler only if the service has one; so refreshChildren
     * adds or drops the handler's part as that value changes.
     */
    protected List getModelChildren() {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: getModelChildren()");
        }
        TWProcess service = getServiceModel().getService();
        List modelChildren = new ArrayList();
        modelChildren.add(service.getStartPoint());
        modelChildren.addAll(service.getProcessItems());
        modelChildren.addAll(service.getProcessLabels());
        if(service.getGlobalExceptionHandler()!=null)
        {
            modelChildren.add(service.getGlobalExceptionHandler());
        }

        if (logger.isDebugEnabled()) {
            logger.debug("END: getModelChildren(), modelChildren = " + modelChildren);
        }
        return modelChildren;
    }


    /**
     * The index is ignored: note parts go on "notes_layer" and all others on "Primary Layer", each
     * figure appended to the end of its layer.
     */
    protected void addChildVisual(EditPart childEditPart, int index) {
        if (childEditPart instanceof ServiceNoteEditPart) {
            IFigure child = ((GraphicalEditPart) childEditPart).getFigure();
            this.getLayer("notes_layer").add(child);
        } else {
            IFigure child = ((GraphicalEditPart) childEditPart).getFigure();
            this.getLayer("Primary Layer").add(child);
        }
    }

    @Override
    public void removeNotify() {
        for (Object childEditPart : getChildren()) {
            removeChildVisual((EditPart) childEditPart);
        }
        super.removeNotify();
    }

    /**
     * Must pick the same layer as addChildVisual, so both test for ServiceNoteEditPart in the same
     * way.
     */
    protected void removeChildVisual(EditPart childEditPart) {
        if (childEditPart instanceof ServiceNoteEditPart) {
            IFigure child = ((GraphicalEditPart) childEditPart).getFigure();
            this.getLayer("notes_layer").remove(child);
        } else {
            IFigure child = ((GraphicalEditPart) childEditPart).getFigure();
            this.getLayer("Primary Layer").remove(child);
        }
    }

    @Override
    public void activate() {
        // Removal in deactivate only matches if getDefaultPropertyChangeListener returns the same
        // instance each time and the same breakpoint listener field is used.
        super.activate();
        getServiceModel().addPropertyChangeListener(getDefaultPropertyChangeListener());
        BreakpointsModel.getInstance().addStructureChangeListener(breakpointsStructureListener);
    }

    @Override
    public void deactivate() {
        super.deactivate();
        getServiceModel().removePropertyChangeListener(getDefaultPropertyChangeListener());
        BreakpointsModel.getInstance().removeStructureChangeListener(breakpointsStructureListener);
    }


    @Override
    protected void twModelPropertyChanged(PropertyChangeEvent event) {
        if (event.getPropertyName().equals("START_PROCESS_ITEM")) {
            TWProcess process = (TWProcess) event.getSource();
            ServiceItemEditPart startEditPart = (ServiceItemEditPart) getViewer().getEditPartRegistry().get(process.getStartPoint());
            safeRefresh(startEditPart);

            ServiceItemEditPart toEditPart = (ServiceItemEditPart) getViewer().getEditPartRegistry().get(process.getStartProcessItem());
            safeRefresh(toEditPart);

            ServiceItemEditPart oldEditPart = (ServiceItemEditPart) getViewer().getEditPartRegistry().get(event.getOldValue());
            safeRefresh(oldEditPart);
        }


        else if (event.getPropertyName().equals("ERROR_HANDLER_ITEM")) {
            TWProcess process = (TWProcess) event.getSource();
            ServiceItemEditPart fromEditPart = (ServiceItemEditPart) getViewer().getEditPartRegistry().get( process.getGlobalExceptionHandler());
            safeRefresh(fromEditPart);

            ServiceItemEditPart toEditPart = (ServiceItemEditPart) getViewer().getEditPartRegistry().get(process.getErrorHandlerItem());
            safeRefresh(toEditPart);
            ServiceItemEditPart oldEditPart = (ServiceItemEditPart) getViewer().getEditPartRegistry().get(event.getOldValue());
            safeRefresh(oldEditPart);
        }


        else if (event.getPropertyName().equals("itemWithToken")) {
            if (logger.isDebugEnabled()) {
                logger.debug("ItemWithToken changed");
            }
            refreshVisualsForItem(POType.ProcessItem.cast((ID) event.getOldValue()), false);
            refreshVisualsForItem(POType.ProcessItem.cast((ID) event.getNewValue()), true);
        } else if (event.getPropertyName().equals("isErrorHandlerEnabled")) {
            refreshChildren();
        } else if (event.getPropertyName().equals("globalExceptionHandler")){
            refreshChildren();
        }
        else {
            super.twModelPropertyChanged(event);
        }
    }


    /**
     * Goes from id to item to edit part; if no edit part is found, nothing is refreshed and the
     * selection is left as it is. Selecting replaces the viewer's whole selection with this one
     * part.
     */
    private void refreshVisualsForItem(ID<POType.ProcessItem> itemId, boolean selectItem) {
        if (itemId != null) {
            TWProcessItem item = getServiceModel().getService().getItemById(itemId);
            ServiceItemEditPart itemEditPart = (ServiceItemEditPart) getViewer().getEditPartRegistry().get(item);

            if (itemEditPart != null) {
                itemEditPart.refreshVisuals();
            }

            if (selectItem && itemEditPart != null) {
                StructuredSelection selection = new StructuredSelection(itemEditPart);
                getViewer().setSelection(selection);
            }
        }
    }

    @Override
    protected void twStructureChangedObjectAdded(TWModelObjectStructureChangeEvent event) {
        if (event.getModelObject() instanceof TWProcessLink) {
            TWProcessLink link = (TWProcessLink) event.getModelObject();
            ServiceItemEditPart fromEditPart = (ServiceItemEditPart) getViewer().getEditPartRegistry().get(link.getFromItem());
            safeRefresh(fromEditPart);

            ServiceItemEditPart toEditPart = (ServiceItemEditPart) getViewer().getEditPartRegistry().get(link.getToItem());
            safeRefresh(toEditPart);
        } else {
            super.twStructureChangedObjectAdded(event);
        }
    }

    @Override
    protected void twStructureChangedObjectRemoved(TWModelObjectStructureChangeEvent event) {
        if (event.getModelObject() instanceof TWProcessConnection) {

            TWProcessConnection connection = (TWProcessConnection) event.getModelObject();

            if (connection instanceof TWProcessStartLink) {
                // The parent of a start link is taken to be the TWProcess itself.
                ServiceItemEditPart startEditPart = (ServiceItemEditPart) getViewer().getEditPartRegistry().get(((TWProcess) connection.getParentModelObject()).getStartPoint());
                safeRefresh(startEditPart);
                ServiceItemEditPart toEditPart = (ServiceItemEditPart) getViewer().getEditPartRegistry().get(((TWProcess) connection.getParentModelObject()).getStartProcessItem());
                safeRefresh(toEditPart);
            }

            else if (connection instanceof TWProcessItemErrorHandlerLink) {
                        // The parent of an error-handler link is the process item that owns it.
                        ServiceItemErrorHandlerEditPart serviceItemErrorHandlerEditPart =  (ServiceItemErrorHandlerEditPart)  getViewer().getEditPartRegistry().get(((TWProcessItem) connection.getParentModelObject()).getErrorHandlerLink());
                        serviceItemErrorHandlerEditPart.refresh();
                ServiceItemEditPart toEditPart = (ServiceItemEditPart) getViewer().getEditPartRegistry().get(((TWProcessItem) connection.getParentModelObject()).getErrorHandlerItem());
                safeRefresh(toEditPart);
                    }
                    else {
                TWProcessLink link = (TWProcessLink) connection;
                ServiceItemEditPart fromEditPart = (ServiceItemEditPart) getViewer().getEditPartRegistry().get(link.getFromItem());
                safeRefresh(fromEditPart);

                ServiceItemEditPart toEditPart = (ServiceItemEditPart) getViewer().getEditPartRegistry().get(link.getToItem());
                safeRefresh(toEditPart);
            }
        } else {
            super.twStructureChangedObjectRemoved(event);
        }
    }


    /**
     * The registry returns null for objects that have no edit part in this viewer; those are
     * skipped.
     */
    private void safeRefresh(ServiceItemEditPart startEditPart) {
        if (startEditPart != null) {
            startEditPart.refresh();
        }
    }

    /**
     * Drags that start on this part get a new TWMarqueeDragTracker for each request.
     */
    public DragTracker getDragTracker(Request request) {
        return new TWMarqueeDragTracker(this);
    }
}
