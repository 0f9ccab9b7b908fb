/*
 * Edit policy for a pool that holds lanes and milestones. It turns a resize of a lane child into a
 * lane resize command that keeps only the height, and a resize of a milestone child into one that
 * keeps only the width. A create request for the palette item named "Lane" becomes a create-lane
 * command tied to the host's pool. While children are moved or added, it shows a drag image on the
 * scaled feedback layer. showTargetFeedback, updateChangeBoundsFeedback and eraseTargetFeedback
 * share dndFigure and dndOrigin: the image is built once per drag, moved on each feedback update
 * and disposed when feedback is erased.
 */
package com.alvilin.client.ae.forms.bpd.policies;

import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewMilestone;
import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.forms.bpd.command.ResizeLaneCommand;
import com.alvilin.client.ae.forms.bpd.command.ResizeMilestoneCommand;
import com.alvilin.client.ae.forms.bpd.controller.BPDLaneEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDMilestoneEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDPoolEditPart;
import com.alvilin.client.ae.forms.bpd.palette.BPDFlowObjectCreationTemplate;
import com.alvilin.client.ae.forms.bpd.palette.command.CreateLaneCommand;
import com.alvilin.client.ae.gef.policies.TWResizableEditPolicy;

import org.apache.log4j.Category;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ConstrainedLayoutEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

public class PoolLayoutPolicy extends ConstrainedLayoutEditPolicy {
	private static final Category logger = Category.getInstance(PoolLayoutPolicy.class);
	/**
	 * Null between drags; when set, the figure is on the feedback layer and owns an image that
	 * must be disposed.
	 */
	private ImageFigure dndFigure;
	/**
	 * Passed to createDnDFigure when the drag image is made, then used as the base point to which
	 * each translated move delta is added.
	 */
	private Point dndOrigin = new Point();

	protected Command createAddCommand(EditPart child, Object constraint) {
		if (logger.isDebugEnabled()) {
			logger.debug("BEGIN: createAddCommand(), child = " + child + ", constraint = " + constraint);
		}
		// GEF treats a null command as not executable, so this policy never accepts children
		// dragged in from another container.
		return null;
	}

	protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
		if (logger.isDebugEnabled()) {
			logger.debug("BEGIN: createChangeConstraintCommand(), child = " + child + ", constraint = " + constraint);
		}
		// A lane keeps only the new height and a milestone only the new width. For example, a lane
		// constraint of (0, 0, 600, 150) yields a height of 150, and the x, y and width are
		// dropped.
		if (child instanceof BPDLaneEditPart) {
			Rectangle rect = (Rectangle)constraint;
			ResizeLaneCommand command = new ResizeLaneCommand();
			command.setLane((BPDViewLane)child.getModel());
			command.setHeight(rect.height);
			return command;
		}
		else if (child instanceof BPDMilestoneEditPart) {
			Rectangle rect = (Rectangle)constraint;
			ResizeMilestoneCommand command = new ResizeMilestoneCommand();
			command.setMilestone((BPDViewMilestone)child.getModel());
			command.setWidth(rect.width);
			return command;
		}
		// Any other child gets no command, so resizing or moving it inside the pool is refused.
		return null;
	}

	protected Object getConstraintFor(Point point) {
		if (logger.isDebugEnabled()) {
			logger.debug("BEGIN: getConstraintFor(), point = " + point);
		}
		// Constraints are returned unchanged, so createChangeConstraintCommand receives the
		// request's rectangle as is.
		return point;
	}

	protected Object getConstraintFor(Rectangle rect) {
		if (logger.isDebugEnabled()) {
			logger.debug("BEGIN: getConstraintFor(), rect = " + rect);
		}
		return rect;
	}

	protected Command getCreateCommand(CreateRequest request) {
		if (logger.isDebugEnabled()) {
			logger.debug("BEGIN: getCreateCommand(), request = " + request);
		}
		// Only the palette item named "Lane" can be created here; every other item gets null.
		if(((BPDFlowObjectCreationTemplate)request.getNewObjectType()).getPaletteItemName().equals("Lane")) {
			CreateLaneCommand command = new CreateLaneCommand();
			command.setViewer(getHost().getViewer());
			// When the host is not a pool edit part, no lane container is set on the command.
			if(getHost() instanceof BPDPoolEditPart) {
				BPDViewPool pool = (BPDViewPool)((BPDPoolEditPart)getHost()).getModel();
				command.setLaneContainer(pool);
			}
			return command;
		}
		return null;
	}

	protected Command getDeleteDependantCommand(Request request) {
		if (logger.isDebugEnabled()) {
			logger.debug("BEGIN: getDeleteDependantCommand(), request = " + request);
		}
		return null;
	}

	@Override
	protected EditPolicy createChildEditPolicy(EditPart child) {    	
		if(logger.isDebugEnabled())
			logger.debug("createChildEditPolicy(), child = " + child);
		EditPolicy retval;
		// Lanes get the resizable child policy whose resize requests reach
		// createChangeConstraintCommand; other children keep the default policy.
		if (child.getModel() instanceof BPDViewLane) { 
			retval = new TWResizableEditPolicy();
		} else { 
			retval = super.createChildEditPolicy(child);
		} 
		return retval;
	}

	@Override
	public void eraseTargetFeedback(Request request) {
		super.eraseTargetFeedback(request);
		// Erase can be called without a prior move or add feedback, so the figure may not exist.
		if (dndFigure != null) {
			removeFeedback(dndFigure);
			dndFigure.getImage().dispose();
			dndFigure = null;
		}
	}

	protected void updateChangeBoundsFeedback(ChangeBoundsRequest request) {
		// The drag image is created only on the first feedback update of a drag; later updates
		// only reposition it.
		if (dndFigure == null) {
			// Mouse location minus move delta gives the drag start point. For example, mouse (250,
			// 180) with delta (50, 30) gives (200, 150).
			Point origin = 
				new Point(
						request.getMouseLocation().x - request.getMoveDelta().x,
						request.getMouseLocation().y - request.getMoveDelta().y);
			// Convert the drag start point into feedback layer coordinates
			IFigure translator = getFeedbackLayer().getParent();
			while (translator != null) {
				translator.translateFromParent(origin);
				translator = translator.getParent();
			}
			dndFigure = 
				TWDragFeedbackXYLayoutEditPolicy.createDnDFigure(
						request.getEditParts(), 
						origin,
						dndOrigin, 
						400, 
						400); 
			addFeedback(dndFigure);
		}


		// Copied so that the translation below does not change the request's own delta.
		Point moveDelta = new Point(request.getMoveDelta());
		IFigure translator = getFeedbackLayer().getParent();
		// The delta is translated only through the feedback layer's parent before being added to
		// dndOrigin.
		translator.translateFromParent(moveDelta);
		int x = dndOrigin.x + moveDelta.x;
		int y = dndOrigin.y + moveDelta.y;

		// The image keeps its size and only its location follows the drag.
		dndFigure.setBounds(
				new Rectangle(
						x, 
						y, 
						dndFigure.getSize().width, 
						dndFigure.getSize().height));
	}

	protected IFigure getFeedbackLayer() {
		return getLayer("Scaled Feedback Layer");
	}

	@Override
	public void showTargetFeedback(Request request) {
		super.showTargetFeedback(request);
		// These strings are GEF's move and add-children request types; other request types get no
		// drag image.
		if ("move".equals(request.getType()) || 
				"add children".equals(request.getType())) {
			if (request instanceof ChangeBoundsRequest) {
				ChangeBoundsRequest changeBoundsRequest = (ChangeBoundsRequest)request;
				updateChangeBoundsFeedback(changeBoundsRequest);
			}
		}

	}
}
