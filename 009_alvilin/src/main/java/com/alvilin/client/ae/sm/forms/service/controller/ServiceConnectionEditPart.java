/*
 * Controls how one connection in a service diagram is drawn and edited. It creates the link
 * figure, installs bendpoint and component edit policies, and keeps the figure in step with the
 * connection model. While active, it listens to the connection's layout data and to each control
 * point in it. refreshVisuals copies those control points into the figure's routing constraint and
 * sets the line style and label from the link's end state and name. Property events that change
 * end items, ports or the layout data itself refresh the affected item edit parts or move the
 * listeners to the new layout data.
 */
package com.alvilin.client.ae.sm.forms.service.controller;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.gef.controller.TWAbstractConnectionEditPart;
import com.alvilin.client.ae.sm.forms.service.ServiceEditor;
import com.alvilin.client.ae.sm.forms.service.policies.ServiceConnectionBendpointEditPolicy;
import com.alvilin.client.ae.sm.forms.service.policies.ServiceConnectionComponentEditPolicy;
import com.alvilin.client.ae.sm.forms.service.view.AEServiceControlPoint;
import com.alvilin.client.ae.sm.forms.service.view.ServiceLinkWidget;
import com.alvilin.client.ae.util.ThreadUtils;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessConnection;
import com.alvilin.client.persistence.TWProcessConnectionPort;
import com.alvilin.client.persistence.TWProcessGlobalExceptionLink;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessItemErrorHandlerLink;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.TWProcessLinkControlPoint;
import com.alvilin.client.persistence.TWProcessLinkLayoutData;
import com.alvilin.client.persistence.TWProcessStartLink;
import com.alvilin.component.common.EndState;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ManhattanConnectionRouter;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.swt.graphics.Image;

public class ServiceConnectionEditPart extends TWAbstractConnectionEditPart {

	private static final Category logger = Category.getInstance(ServiceConnectionEditPart.class);

    /**
     * While false, refreshVisuals leaves the bendpoints untouched. It is set through
     * enableControlPointsListener.
     */
    private boolean enableControlPointsListener = true;

	/**
	 * refreshVisuals casts getFigure back to ServiceLinkWidget.
	 */
	protected IFigure createFigure() {
		if (logger.isDebugEnabled()) {logger.debug("BEGIN: createFigure()");}
		return new ServiceLinkWidget();
	}
	
	/**
	 * This installs all the Policies required.  It is important
	 * that this is overridden since the Connections will not 
	 * function as expected without the proper Policies.
	 */
	protected void createEditPolicies() {
        super.createEditPolicies();

		installEditPolicy(
			EditPolicy.CONNECTION_BENDPOINTS_ROLE,
			new ServiceConnectionBendpointEditPolicy());	

        	
		installEditPolicy(
			EditPolicy.COMPONENT_ROLE,
			new ServiceConnectionComponentEditPolicy());	
	}
	
	public TWProcessConnection getModelConnection() {
		// activate, deactivate, refreshVisuals and refreshBendpoints read the model through this
		// cast, so a model of any other type throws ClassCastException.
		return (TWProcessConnection)getModel();
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#activate()
	 * Activate this Model, which means that it listens for changes
	 * to the connection's layout data.
	 */
	public void activate() {
		super.activate();
		TWProcessConnection connection = getModelConnection();
		// Listeners are attached only after the parent has activated. A null layout data is
		// ignored by the helper.
		addLayoutDataListener(connection.getLayoutData());
	}

    private void addLayoutDataListener(TWProcessLinkLayoutData layoutData) 	{
        if (layoutData == null) return;

        // Registers three kinds of listener: structure changes on the layout data, property
        // changes on each control point it holds at this moment, and property changes on the
        // layout data itself. A null control point list skips the middle step.
        layoutData.addStructureChangeListener(getDefaultStructureChangeListener());
        List controlPoints = layoutData.getControlPoints();
        if (controlPoints != null)
        {
            Iterator the_cps = controlPoints.iterator();
            while (the_cps.hasNext())
            {
                TWProcessLinkControlPoint current = (TWProcessLinkControlPoint) the_cps.next();
                current.addPropertyChangeListener(getDefaultPropertyChangeListener());
            }
        }
        layoutData.addPropertyChangeListener(getDefaultPropertyChangeListener());
    }

	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#deactivate()
	 * Deactivates this Model, which means that it no longer listens for changes
	 * to the connection's layout data.
	 */
	public void deactivate() {
		super.deactivate();
		TWProcessConnection connection = getModelConnection();
        removeLayoutDataListener(connection.getLayoutData());
    }


    private void removeLayoutDataListener(TWProcessLinkLayoutData layoutData) 	{
        if (layoutData == null) return;

        // Mirrors addLayoutDataListener step for step. Only the control points present at this
        // moment have their listeners removed.
        layoutData.removeStructureChangeListener(getDefaultStructureChangeListener());
        List controlPoints = layoutData.getControlPoints();
        if (controlPoints != null)
        {
            Iterator the_cps = controlPoints.iterator();
            while (the_cps.hasNext())
            {
                TWProcessLinkControlPoint current = (TWProcessLinkControlPoint) the_cps.next();
                current.removePropertyChangeListener(getDefaultPropertyChangeListener());
            }
        }
        layoutData.removePropertyChangeListener(getDefaultPropertyChangeListener());
    }


	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#refreshVisuals()
	 */
	protected void refreshVisuals() {
		super.refreshVisuals();
		if (logger.isDebugEnabled()) {logger.debug("BEGIN: refreshVisuals()");}
		TWProcessConnection model = getModelConnection();
		if (logger.isDebugEnabled()) {logger.debug("model.getControlPoints() = " + model.getLayoutData().getControlPoints());}
		ServiceLinkWidget conn = (ServiceLinkWidget)getFigure();
		// Bendpoints are refreshed only while the flag is on. The line style and label logic below
		// runs either way.
		if (enableControlPointsListener)
            refreshBendpoints();
		// Only TWProcessLink models get a line style and label here. Other connection kinds keep
		// whatever the figure already shows.
		if (model instanceof TWProcessLink) {
			TWProcessLink link = (TWProcessLink)model;
    		TWProcessLinkLayoutData layd = link.getLayoutData();
			TWProcessItem from = link.getFromItem();
			EndState currentEndState = null;
			boolean ghost = false;
	        // When a source item exists but none of its end states matches the link's end state
	        // id, the link counts as a ghost and is drawn dotted. If reading the end states
	        // throws, the stack trace is printed and the link is also a ghost. With no source
	        // item, ghost stays false and the line is solid.
	        if (from != null) {
                try {
                    List endstates = from.getTWComponentEndStates();
                    Iterator iter = endstates.iterator();
                    while (iter.hasNext()) {
                        EndState es = (EndState) iter.next();
                        // There is no break, so if several end states share the id, the last one
                        // wins.
                        if (es.getId().equals(link.getEndStateId()))
                            currentEndState = es;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ghost = (currentEndState == null);
			}
			conn.setLineStyle(ghost ? Graphics.LINE_DOT : Graphics.LINE_SOLID);
			// With show-end-state on, a source item valid for showing end states, and a matched
			// end state, the label is the component's display text for that end state plus the
			// component's end-state image. When names are shown, the link name is appended in
			// parentheses: an end state displayed as "OK" on a link named "next" gives "OK
			// (next)". Otherwise the label is the link name when names are shown, or no label at
			// all.
			if (layd.isShowEndState() && from != null &&
                    ServiceEditor.validFromForShowingEndState(from)) {
				if (currentEndState != null) {
                    Image img = ServiceEditor.getEndStateImageForComponent(
							link.getFromItem().getTWComponentName());
                    String txt = link.getFromItem().getTWComponentPO().displayEndState(currentEndState);
                    if (layd.isShowName() && link.getName() !=null)
                        txt += " (" + link.getName() +")";
                    conn.setLabelText(txt, img);
				} else if (layd.isShowName()){
                    conn.setLabelText(link.getName());
                }
                else
					conn.setLabelText(null);
			} else if (layd.isShowName()){
                conn.setLabelText(link.getName());
            }
            else
                conn.setLabelText(null);
        }
        
		if (logger.isDebugEnabled()) {logger.debug("END: refreshVisuals()");}		
	}
	
	/**
	 * Updates the Connection with the correct Bendpoint information.
	 * Bendpoints are used for making connections with multiple folds and bends.
	 * The format for each Bendpoint object is a Point with respect to the diagram.*/
	public void refreshBendpoints() { 
		if (logger.isDebugEnabled()) {logger.debug("BEGIN: refreshBendpoints()");}
		// Converts each model control point, in order, to an AEServiceControlPoint with the same x
		// and y. An empty list gives an empty routing constraint.
		List modelConstraint = getModelConnection().getLayoutData().getControlPoints();

		final List figureConstraint = new ArrayList();
		
		for (int i = 0; i < modelConstraint.size(); i++) {
			TWProcessLinkControlPoint controlPoint = (TWProcessLinkControlPoint)(modelConstraint.get(i));
            AEServiceControlPoint aeControlPoint = new AEServiceControlPoint(controlPoint.getX(), controlPoint.getY());
			figureConstraint.add(aeControlPoint);
		}		

		if (logger.isDebugEnabled()) {logger.debug("New figure Constraint: " + figureConstraint);}
		
		// The list is built on the calling thread and kept final so the runnable can hand it to
		// the figure on the UI thread. Because the constraint is set asynchronously, the figure
		// can briefly lag the model.
		ThreadUtils.runAsyncOnUIThread(new Runnable() {
            @UIThread
            public void run() {
                getConnectionFigure().setRoutingConstraint(figureConstraint);

            }
        });
    }


    /**
     * Removes the bendpoint policy, by installing null on its role, when the figure uses a
     * Manhattan router. For any other router it installs a fresh bendpoint policy.
     */
    private void refreshBendpointEditPolicy() {
        if (getConnectionFigure().getConnectionRouter() instanceof ManhattanConnectionRouter)
            installEditPolicy(EditPolicy.CONNECTION_BENDPOINTS_ROLE,null);
        else
        	installEditPolicy(EditPolicy.CONNECTION_BENDPOINTS_ROLE,
        	        new ServiceConnectionBendpointEditPolicy());	
    }

	
	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#setSelected(int)
	 */
	public void setSelected(int value) {
		super.setSelected(value);
		// Any selection state other than none draws the line at width 2, and deselecting sets it
		// back to 1.
		if (value != EditPart.SELECTED_NONE) {
			((PolylineConnection)getFigure()).setLineWidth(2);
		} else
			((PolylineConnection)getFigure()).setLineWidth(1);
	}

    /**
     * Only sets the flag read by refreshVisuals and does not trigger a refresh itself.
     */
    public void enableControlPointsListener(boolean enable) {
        this.enableControlPointsListener = enable;
    }

    /**
	 * Refreshes the connected items when an end point or port changes and
	 * moves the layout data listeners when the layout data is replaced.
	 */
    protected void twModelPropertyChanged(PropertyChangeEvent evt) {
		// A change of either end item refreshes the item edit parts for both the old and the new
		// item, so both sides of the move are redrawn.
		if (evt.getPropertyName().equals("toItem") || evt.getPropertyName().equals("fromItem")) {
			refreshPart(evt.getOldValue());
			refreshPart(evt.getNewValue());
		}
        else if (evt.getPropertyName().equals("toItemPort") || evt.getPropertyName().equals("toItemPort") || evt.getPropertyName().equals("toItemPort")) {
            // Port changes refresh the item that each old and new port's connection leads to.
            // refreshPort skips a null port.
            refreshPort((TWProcessConnectionPort)evt.getOldValue());
            refreshPort((TWProcessConnectionPort)evt.getNewValue());
        }
        else if (evt.getPropertyName().equals("layoutData") || evt.getPropertyName().equals("layoutData") || evt.getPropertyName().equals("layoutData")) {
            // Listeners move from the old layout data to the new one before the parent handles the
            // event. Either value may be null, which the helpers ignore.
            removeLayoutDataListener((TWProcessLinkLayoutData)evt.getOldValue());
            addLayoutDataListener((TWProcessLinkLayoutData)evt.getNewValue());
            super.twModelPropertyChanged(evt);
        }
		else
			super.twModelPropertyChanged(evt);
	}

    /**
     * Picks the item to refresh from the port's owning connection. For a normal link it is the
     * target item, and for a start link it is the process start item. For a global exception link
     * it is the process error handler item, and for an item error handler link it is the source
     * item's error handler. Any other connection type refreshes nothing.
     */
    private void refreshPort(TWProcessConnectionPort port)
    {
        if(port != null)
        {
            TWProcessConnection connection = port.getParent();
            if(connection instanceof TWProcessLink)
            {
                Object item = ((TWProcessLink)connection).getToItem();
                refreshPart(item);
            }
            else if(connection instanceof TWProcessStartLink)
            {
                TWProcess process = ((TWProcessStartLink)connection).getParent();
                refreshPart(process.getStartProcessItem());
            }
            else if(connection instanceof TWProcessGlobalExceptionLink)
            {
                TWProcess process = ((TWProcessGlobalExceptionLink)connection).getParent();
                refreshPart(process.getErrorHandlerItem());
            }
            else if(connection instanceof TWProcessItemErrorHandlerLink)
            {
                TWProcessItem sourceItem = (TWProcessItem)((TWProcessItemErrorHandlerLink)connection).getParentModelObject();
                refreshPart(sourceItem.getErrorHandlerItem());
            }
        }
    }

    private void refreshPart(Object oldValue)   {
        // Looks the model object up in the viewer's edit part registry, and an object with no
        // registered part is skipped. The cast assumes that any registered part is a
        // ServiceItemEditPart.
        ServiceItemEditPart oldEditPart = (ServiceItemEditPart) getViewer().getEditPartRegistry().get(oldValue);
        if (oldEditPart != null)
            oldEditPart.refresh();
    }

}
