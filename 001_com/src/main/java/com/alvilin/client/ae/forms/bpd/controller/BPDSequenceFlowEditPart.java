package com.alvilin.client.ae.forms.bpd.controller;

import com.alvilin.bpd.component.connection.bendpoint.ae.AEFlowControlPoint;
import com.alvilin.bpd.component.connection.common.ae.BPDConnectionWidget;
import com.alvilin.bpd.component.connection.sequenceflow.model.BPDSequenceFlow;
import com.alvilin.bpd.component.connection.sequenceflow.model.BPDViewSequenceFlow;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.view.BPDViewControlPoint;
import com.alvilin.bpd.model.view.BPDViewExpression;
import com.alvilin.bpd.model.view.BPDViewFlow;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.forms.bpd.policies.ConnectionBendpointEditPolicy;
import com.alvilin.client.ae.forms.bpd.policies.TWComponentEditPolicy;
import com.alvilin.client.ae.gef.controller.TWAbstractGraphicalEditPart;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ManhattanConnectionRouter;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;

/**
 * EditPart controller for a sequence flow connection.
 * 
 * Responsible for creating edit policies as well as providing methods for
 * refreshing the visuals from the model.
 * 
 */
public class BPDSequenceFlowEditPart extends BPDAbstractConnectionEditPart
{
    private static final Category logger = Category.getInstance(BPDSequenceFlowEditPart.class);
    private boolean enableControlPointsListener = true;

    private TWBPDAEModel bpdAEModel;

    public BPDSequenceFlowEditPart(TWBPDAEModel bpdaemodel)
    {
        bpdAEModel = bpdaemodel;
    }

    /**
     * Creates the BPDConnectionWidget specific to BPD diagram.
     * 
     * @return the BPDConnectionWidget.
     */
    protected IFigure createFigure()
    {
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: createFigure()");
        return new BPDConnectionWidget();
    }
    
    /**
     * Installs the edit policies for a Sequence flow.
     */
    protected void createEditPolicies()
    {
        installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE,new ConnectionEndpointEditPolicy());
        // Allows editing of bendpoints
        installEditPolicy(EditPolicy.CONNECTION_BENDPOINTS_ROLE,new ConnectionBendpointEditPolicy());
        installEditPolicy(EditPolicy.COMPONENT_ROLE,new TWComponentEditPolicy());            
    }

    public BPDViewFlow getBPMNModel()
    {
        return (BPDViewFlow) getModel();
    }

    public void activate()
    {
        super.activate();
        BPDViewSequenceFlow sequenceFlow = (BPDViewSequenceFlow) getBPMNModel().getConnectionModel();
        ((BPDViewExpression) sequenceFlow.getCondition()).addPropertyChangeListener(getDefaultPropertyChangeListener());
        // The AE model is listened to so that token counts shown on the flow stay current.
        bpdAEModel.addPropertyChangeListener(getDefaultPropertyChangeListener());
        // AE specific part. Listen to structure changes of the source flow object
        sequenceFlow.getFlow().getSource().addStructureChangeListener(getDefaultStructureChangeListener());
    }

    public void deactivate()
    {
        super.deactivate();
        BPDViewSequenceFlow sequenceFlow = (BPDViewSequenceFlow) getBPMNModel().getConnectionModel();
        ((BPDViewExpression) sequenceFlow.getCondition()).removePropertyChangeListener(getDefaultPropertyChangeListener());
        bpdAEModel.removePropertyChangeListener(getDefaultPropertyChangeListener());
        // AE specific part. Stop listening to structure changes of the source flow object
        sequenceFlow.getFlow().getSource().removeStructureChangeListener(getDefaultStructureChangeListener());
    }

    /**
     * Refreshes the appearance of the label as well as the graphical
     * representation of the Bendpoints of the Widget.
     */
    protected void refreshVisuals()
    {
        super.refreshVisuals();
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: refreshVisuals()");
        BPDViewFlow model = getBPMNModel();
        if (logger.isDebugEnabled())
        	logger.debug("model.getControlPoints() = " + model.getControlPoints());
        BPDConnectionWidget conn = (BPDConnectionWidget) getFigure();
        // While the listener flag is off, bendpoints are left as they are on the figure, so
        // refreshVisuals does not overwrite them from the model.
        if (enableControlPointsListener)
        	refreshBendpoints();
        BPDSequenceFlow sequenceFlow = (BPDSequenceFlow) getBPMNModel().getConnectionModel();
        String condition = sequenceFlow.getCondition().getExpression();
        boolean isDefault = false;
        if (isConditionalSource(sequenceFlow))
        {
            if (sequenceFlow.isDefault())
            {
                conn.showConditionMark(false);
                conn.showDefaultMark(true);
            } else
            {
                conn.showDefaultMark(false);
                // The condition mark appears only for a non-default flow with a condition that is
                // not blank, for example not for "  ".
                conn.showConditionMark(!isDefault && condition != null && condition.trim().length() != 0);
            }
        } else
        {
            conn.showDefaultMark(false);
            conn.showConditionMark(false);
        }
        if (isNameVisible())
        {
            conn.setLabelText(model.getName());
        } else
        {
            conn.setLabelText(null);
        }
        if (bpdAEModel != null)
        {
            // Tokens are shown whenever at least one token is counted for this flow's id.
            int numberOfTokens = bpdAEModel.getNumberOfTokensFor(((BPDViewFlow) getModel()).getBpmnId());
            conn.showTokens(numberOfTokens > 0);
        }
    }

    private boolean isConditionalSource(BPDSequenceFlow sequenceFlow)
    {
        if (sequenceFlow.getFlow().getSource() != null)
        {
            // If source's split type is exclusive or Complex and it have more than 1 outgoing transition
            BPDFlowObjectImpl fo = (BPDFlowObjectImpl) sequenceFlow.getFlow().getSource();
            // Split types 2 and 3 are treated as exclusive or complex here, per the existing
            // comment; with only one outgoing flow no condition or default mark is shown.
            if (((fo.getSplitType() == 2) || (fo.getSplitType() == 3)) && 
                (fo.getOutgoingFlows().size() > 1)) 
            {
                return true;
            }
        }
        return false;
    }

    protected void twModelPropertyChanged(PropertyChangeEvent event)
    {
        if (logger.isDebugEnabled())
            logger.debug("twModelPropertyChanged(), event = " + event.getPropertyName() + ", event = " + event);
        getBPMNModel();
        if (event.getPropertyName().equals("source") || event.getPropertyName().equals("target"))
        {
            // The new source or target is looked up by its model object in the registry and
            // refreshed so its connections are rebuilt; a null lookup fails here.
            TWAbstractGraphicalEditPart newEditPart = (TWAbstractGraphicalEditPart)  getViewer().getEditPartRegistry().get(event.getNewValue());
            newEditPart.refresh();
            // AE specific part. When source or target is changed editparts should be refreshed
        } else
            super.twModelPropertyChanged(event);
    }
    
    /**
     * Makes the line thicker if it is selected. On unselection it reverts back to the
     * regular line thickness.
     * @see org.eclipse.gef.EditPart#setSelected(int)
     */
    public void setSelected(int value)
    {
        super.setSelected(value);
        // Any selection state other than none, including primary selection, draws the line 2
        // pixels wide.
        if(value != EditPart.SELECTED_NONE)
            ((PolylineConnection)getFigure()).setLineWidth(2);
        else
            ((PolylineConnection)getFigure()).setLineWidth(1);
    }

    /**
     * Toggles whether refreshVisuals() also refreshes the bendpoints from the model
     * 
     * @param enable
     */
    public void enableControlPointsListener(boolean enable) {
        this.enableControlPointsListener = enable;
    }
    
    public void refreshBendpoints()
    {
        if (logger.isDebugEnabled()) 
        	logger.debug("BEGIN: refreshBendpoints()");
        
        // Under the Manhattan router the routing is automatic, so model control points are not
        // applied.
        if (getConnectionFigure().getConnectionRouter() instanceof ManhattanConnectionRouter) {
            return;
        }
        
        List modelConstraint = getBPMNModel().getControlPoints();
        List figureConstraint = new ArrayList();

        getConnectionFigure().getBounds();
        getConnectionFigure();
        
        for (int i = 0; i < modelConstraint.size(); i++)
        {
            BPDViewControlPoint controlPoint = (BPDViewControlPoint) modelConstraint.get(i);
            BPDLaneEditPart laneEditPart = (BPDLaneEditPart)getViewer().getEditPartRegistry().get(controlPoint.getLane()); 
            // Each control point is bound to the edit part of its lane, so its x and y are taken
            // relative to that lane.
            AEFlowControlPoint aeControlPoint = new AEFlowControlPoint(laneEditPart, controlPoint.getX(), controlPoint.getY());
            figureConstraint.add(aeControlPoint);
        }
        
        if (logger.isDebugEnabled()) 
        	logger.debug("New figure Constraint: " + figureConstraint);
        
        getConnectionFigure().setRoutingConstraint(figureConstraint);
    }
    
    private void refreshBendpointEditPolicy() {
            
        // The bendpoint policy is removed under the Manhattan router, since bendpoints cannot be
        // edited there, and reinstalled otherwise.
        if (getConnectionFigure().getConnectionRouter() instanceof ManhattanConnectionRouter) {
            
            // We are using the manhattan connection router. Blank out any Bendpoint edit policy.
            installEditPolicy(EditPolicy.CONNECTION_BENDPOINTS_ROLE, null);
            
        } else {
            
            // We are using the bendpoint connection router.  Install a new Bendpoint edit policy
            installEditPolicy(EditPolicy.CONNECTION_BENDPOINTS_ROLE,new ConnectionBendpointEditPolicy());
        }
    }

    
    protected boolean isNameVisible()
    {
        // A null visibility setting counts as visible.
        return getBPMNModel().getNameVisible() == null ? true : getBPMNModel().getNameVisible().booleanValue();
    }

}
