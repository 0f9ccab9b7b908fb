/*
 * Edit part that shows one pool and manages its children, which are milestones and lanes.
 * getModelChildren lists every milestone before any lane, and the edit parts follow that combined
 * order. The figures, though, live in two containers: milestone figures go in the widget's
 * milestone header rectangle, and lane figures go in the content rectangle. So addChild and
 * reorderChild convert the combined index into an index inside the right container.
 * findPoolEditPart is a static hit test over every edit part in a viewer.
 */
package com.alvilin.client.ae.forms.bpd.controller;

import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.forms.bpd.policies.BPDContainerEditPolicy;
import com.alvilin.client.ae.forms.bpd.policies.PoolLayoutPolicy;
import com.alvilin.client.ae.forms.bpd.view.BPDPoolWidget;
import com.alvilin.client.ae.gef.controller.BPDAbstractGraphicalEditPart;
import com.alvilin.client.ae.gef.policies.TWDefaultSelectionEditPolicy;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutManager;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.core.runtime.Assert;

/**
 * EditPart controller for the BPDPoolWidget.
 * 
 * @see com.alvilin.client.ae.forms.bpd.view.BPDPoolWidget
 * 
 */
public class BPDPoolEditPart extends BPDAbstractGraphicalEditPart
{
	private static final Category logger = Category.getInstance(BPDPoolEditPart.class);

	protected IFigure createFigure()
	{
		return new BPDPoolWidget();
	}
	
	/**
	 * Keeps the child edit parts in the combined model order but places each figure by its own
	 * container index. For example, with 2 milestones, a lane at combined index 3 lands at
	 * content-pane index 1.
	 */
	protected void addChild(EditPart child, int index)
	{
		Assert.isNotNull(child);
		// An index of -1 means append after all current children.
		if (index == -1)
			index = getChildren().size();
		if (children == null)
			children = new ArrayList(2);
		children.add(index, child);
		child.setParent(this);
		boolean isEditPartAMilestone = child instanceof BPDMilestoneEditPart;
        // Milestones come first in the model children, so lanes are shifted back by the milestone count
        int visualIndex = isEditPartAMilestone ? index : (index - getBPDViewPool().getMilestones().size());
        addChildVisual(child, visualIndex);
        
		// After the figure is placed, the child is notified, activated only if this pool is
		// active, and the added event fires last, using the combined index.
		child.addNotify();
		if (isActive())
			child.activate();
		fireChildAdded(child, index);
	}
	
	protected void addChildVisual(EditPart childEditPart, int index)
	{
		IFigure child = ((GraphicalEditPart)childEditPart).getFigure();
		if(childEditPart instanceof BPDMilestoneEditPart) { 
			((BPDPoolWidget) getFigure()).getMilestoneHeaderRectangle().add(child,index);
		} else {
			getContentPane().add(child, index);
		}
	}
	
	protected void reorderChild(EditPart editpart, int index)
	{
		IFigure childFigure = ((GraphicalEditPart)editpart).getFigure();
		
		boolean isEditPartAMilestone = editpart instanceof BPDMilestoneEditPart;
		
		// The layout constraint is read before removal so it can be applied again after the figure
		// is re-added at its new position.
		LayoutManager layout = isEditPartAMilestone ? ((BPDPoolWidget) getFigure()).getMilestoneHeaderRectangle().getLayoutManager() : getContentPane().getLayoutManager();
		Object constraint = layout == null ? null : layout.getConstraint(childFigure);
		
		removeChildVisual(editpart);
		// move the editpart to the given index
        List children = getChildren();
        children.remove(editpart);
        children.add(index, editpart);
        // This uses the same shift as addChild, so index must count milestones first, as
        // getModelChildren does.
        int visualIndex = isEditPartAMilestone ? index : (index - getBPDViewPool().getMilestones().size());
        
        addChildVisual(editpart, visualIndex);
        setLayoutConstraint(editpart, childFigure, constraint);
	}
	
	protected void removeChildVisual(EditPart childEditPart)
	{
		IFigure child = ((GraphicalEditPart)childEditPart).getFigure();
		if(childEditPart instanceof BPDMilestoneEditPart) { 
			((BPDPoolWidget) getFigure()).getMilestoneHeaderRectangle().remove(child);
		} else {
			getContentPane().remove(child);
		}
	}
	/**
	 * @return  the content pane of the pool.
	 */
	public IFigure getContentPane()
	{
		return ((BPDPoolWidget) getFigure()).getContentRectangle();
	}
	
	private BPDViewPool getBPDViewPool()
	{
		return (BPDViewPool) getModel();
	}
	
	/**
	 * Milestones come before lanes here, and the index shift in addChild and reorderChild depends
	 * on that order. A fresh list is built on each call, so callers may change it without touching
	 * the model lists.
	 */
	protected List getModelChildren()
	{
		List lanes = getBPDViewPool().getLanes();
		List milestones = getBPDViewPool().getMilestones();
        List modelChildren = new ArrayList(lanes.size() + milestones.size());
        modelChildren.addAll(milestones);
        modelChildren.addAll(lanes);
        return modelChildren;
	}
	
	protected void createEditPolicies()
	{		
		installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, new TWDefaultSelectionEditPolicy());
		installEditPolicy(EditPolicy.CONTAINER_ROLE,new BPDContainerEditPolicy());
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new PoolLayoutPolicy());
	}
	
	/**
	 * Updates the Pool Figures according to the model.
	 */	
	protected void refreshVisuals()
	{
		super.refreshVisuals();
		if(logger.isDebugEnabled())
			logger.debug("refreshVisuals() invoked");
		BPDPoolWidget widget = (BPDPoolWidget)getFigure();
		widget.setName(getBPDViewPool().getName());
		widget.revalidate();
		widget.repaint();
	}	
	
	/**
	 * Refreshes the parent when the "index" property of the pool changes,
	 * otherwise delegates to the default handling.
	 * @param event
	 */
	protected void twModelPropertyChanged(PropertyChangeEvent event)
	{
		// A change of the pool's "index" property refreshes the parent, so the parent rebuilds the
		// order of its children from the model.
		if ("index".equals(event.getPropertyName()))
		{
			if (logger.isDebugEnabled())
				logger.debug("Property index is changed");
			getParent().refresh();
		}
		else
		{
			super.twModelPropertyChanged(event);
		}
	}	
	
    /**
     * Returns BPDPoolEditPart which contains the given Point.
     * @param viewer
     * @param p
     * @return BPDPoolEditPart or null
     */
    public static BPDPoolEditPart findPoolEditPart(EditPartViewer viewer, Point p)
    {
        // This is a linear scan of every registered edit part, and it returns the first pool found
        // whose figure bounds contain p. Because p is tested straight against getBounds(), it must
        // use the same coordinates as the pool figure.
        Iterator iter = viewer.getEditPartRegistry().values().iterator();
        while (iter.hasNext())
        {
            EditPart current = (EditPart) iter.next();
            if (current instanceof BPDPoolEditPart) {
                BPDPoolEditPart currentLane = (BPDPoolEditPart)current;
                if (currentLane.getFigure().getBounds().contains(p)) {
                    return currentLane;
                }
            }
        }
        return null;
    }
}
