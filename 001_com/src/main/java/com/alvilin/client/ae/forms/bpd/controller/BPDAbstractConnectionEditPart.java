/*
 * Base controller for diagram connections whose model is a BPDViewFlow. While it is active, it
 * listens to each control point of the flow and to the flow's connection model, so changes there
 * reach the default property and structure handlers. activate and deactivate are mirror images:
 * they add and remove the same listener objects on the same models, so no listener stays attached
 * after the part goes away.
 */
package com.alvilin.client.ae.forms.bpd.controller;

import com.alvilin.bpd.model.view.BPDViewControlPoint;
import com.alvilin.bpd.model.view.BPDViewFlow;
import com.alvilin.client.ae.forms.bpd.policies.ConnectionBendpointEditPolicy;
import com.alvilin.client.ae.gef.controller.TWAbstractConnectionEditPart;
import com.alvilin.client.persistence.common.TWModelObject;

import org.apache.log4j.Category;
import org.eclipse.draw2d.ManhattanConnectionRouter;
import org.eclipse.gef.EditPolicy;

public abstract class BPDAbstractConnectionEditPart extends TWAbstractConnectionEditPart
{
  private static final Category logger =
      Category.getInstance(BPDAbstractConnectionEditPart.class);

  public void activate()
  {
    // The superclass is activated first, then the model-specific listeners are added on top of it.
    super.activate();
    if (logger.isDebugEnabled())
      logger.debug("BEGIN: activate(), model = " + getModel());
    BPDViewFlow flow = (BPDViewFlow)getModel();
    // A null control point list is skipped. The connection model is always cast to TWModelObject,
    // so it must be one.
    if (flow.getControlPoints() != null)
      for (int i = 0; i < flow.getControlPoints().size(); ++i)
    {
      BPDViewControlPoint controlPoint =
          (BPDViewControlPoint)flow.getControlPoints().get(i);
      controlPoint.addPropertyChangeListener(getDefaultPropertyChangeListener());
    }
    ((TWModelObject)flow.getConnectionModel()).addPropertyChangeListener(
        getDefaultPropertyChangeListener());
    ((TWModelObject)flow.getConnectionModel()).addStructureChangeListener(
        getDefaultStructureChangeListener());
  }

  public void deactivate()
  {
    // Removal walks the same control point list as activate, so the two loops must stay in step.
    super.deactivate();
    BPDViewFlow flow = (BPDViewFlow)getModel();
    if (flow.getControlPoints() != null)
      for (int i = 0; i < flow.getControlPoints().size(); ++i)
    {
      BPDViewControlPoint controlPoint =
          (BPDViewControlPoint)flow.getControlPoints().get(i);
      controlPoint.removePropertyChangeListener(getDefaultPropertyChangeListener());
    }
    ((TWModelObject)flow.getConnectionModel()).removePropertyChangeListener(
        getDefaultPropertyChangeListener());
    ((TWModelObject)flow.getConnectionModel()).removeStructureChangeListener(
        getDefaultStructureChangeListener());
  }

  private void refreshBendpointEditPolicy()
  {
    // A Manhattan router computes its own right-angled path, so the bendpoint role is cleared with
    // null. Any other router gets a ConnectionBendpointEditPolicy in that role.
    if (getConnectionFigure().getConnectionRouter() instanceof ManhattanConnectionRouter)
    {
      installEditPolicy(EditPolicy.CONNECTION_BENDPOINTS_ROLE, null);
    }
    else
    {
      installEditPolicy(EditPolicy.CONNECTION_BENDPOINTS_ROLE, new ConnectionBendpointEditPolicy());
    }
  }
}
