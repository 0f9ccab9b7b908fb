/*
 * Toggles a breakpoint on the service item selected in a GEF viewer, shown as a check-box action.
 * run looks in the shared BreakpointsModel for a breakpoint of the current user on the item's
 * process id and item id. If there is none, it schedules a job that saves a new unconditional
 * breakpoint and adds it to the model. Otherwise it schedules a job that deletes the found
 * breakpoint and removes it from the model. isChecked reports whether such a breakpoint exists.
 * isEnabled requires a writable active editor and an item with both ids.
 */
package com.alvilin.client.ae.sm.forms.service.actions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceItemEditPart;
import com.alvilin.client.ae.sm.forms.service.jobs.DeleteBreakpointJob;
import com.alvilin.client.ae.sm.forms.service.jobs.SaveBreakpointJob;
import com.alvilin.client.ae.sm.forms.service.monitoring.model.BreakpointsModel;
import com.alvilin.client.persistence.Breakpoint;
import com.alvilin.client.persistence.BreakpointFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.ID;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;

public class ServiceItemBreakpointAction extends Action {
	private static final Category logger =
		Category.getInstance(ServiceItemBreakpointAction.class);
	/**
	 * run, isChecked and isEnabled each cast the viewer's first selected element to
	 * ServiceItemEditPart and its model to TWProcessItem.
	 */
	private EditPartViewer viewer;

	public ServiceItemBreakpointAction(EditPartViewer viewer) {
		super("Breakpoint", AS_CHECK_BOX);
		this.viewer = viewer;
	}

	public void run() {
		if (logger.isDebugEnabled()) {
			logger.debug("BEGIN: run()");
		}
		IStructuredSelection sel =
			(IStructuredSelection) viewer.getSelection();
		ServiceItemEditPart serviceItemEditPart =
			(ServiceItemEditPart) sel.getFirstElement();
		TWProcessItem item =
			(TWProcessItem) serviceItemEditPart.getModel();
		Breakpoint breakpoint = findBreakpointForItem(item);
		if (breakpoint == null) {
			Breakpoint newBreakpoint =
				BreakpointFactory.getInstance().createBreakpoint();
			newBreakpoint.setProcessId(item.getProcessId());
			newBreakpoint.setProcessItemId(item.getId());
			newBreakpoint.setIsConditionInUse(false);
			newBreakpoint.setProcessItemName(item.getName());
			SaveBreakpointJob serverJob = new SaveBreakpointJob(newBreakpoint) {
				// The current user's id is set on the new breakpoint as part of the job's server
				// operation, before the inherited save runs.
				protected Breakpoint doServerOperation(IProgressMonitor monitor)
					throws Exception {
					BigDecimal userId = ID.getBigDecimal(AEPlugin.getAEPlugin().getUserId());
					getPo().setUserId(userId);
					return super.doServerOperation(monitor);
				}

				// Adds the saved breakpoint to the shared model, so later calls to
				// findBreakpointForItem, and therefore isChecked, find it and the next run deletes
				// it.
				protected void doUpdateUI(Breakpoint po) {
					BreakpointsModel.getInstance().addBreakpoint(po);
				}
			};
			serverJob.schedule();
		} else {
			DeleteBreakpointJob serverJob = new DeleteBreakpointJob(breakpoint) {
				protected void doUpdateUI(Breakpoint po) {
					// Removing the breakpoint from the model makes isChecked false for the item,
					// and the next run creates a new breakpoint.
					BreakpointsModel.getInstance().removeBreakpoint(po);
				}
			};
			serverJob.schedule();
		}
	}

	/**
	 * Returns the first model breakpoint whose user id equals the current user's and whose process
	 * id and process item id equal the item's. It returns null when the model's list is null or
	 * nothing matches. The user id is converted to BigDecimal to compare with the stored value.
	 */
	private Breakpoint findBreakpointForItem(TWProcessItem item) {
		BigDecimal userId =
			ID.getBigDecimal(
				AEPlugin.getAEPlugin().getUserId());
		List breakpoints =
			BreakpointsModel.getInstance().getBreakpoints();
		if (null != breakpoints) {
			Iterator iterator = breakpoints.iterator();
			while (iterator.hasNext()) {
				Breakpoint current = (Breakpoint) iterator.next();
				// userId.equals is called on the converted id, so a stored breakpoint with a null
				// user id simply does not match.
				if (userId.equals(current.getUserId())
					&& current.getProcessId().equals(item.getProcessId())
					&& current.getProcessItemId().equals(item.getId())) {
					return current;
				}

			}
		}
		return null;
	}

	public boolean isChecked() {
		IStructuredSelection sel =
			(IStructuredSelection) viewer.getSelection();
		ServiceItemEditPart serviceItemEditPart =
			(ServiceItemEditPart) sel.getFirstElement();
		TWProcessItem item =
			(TWProcessItem) serviceItemEditPart.getModel();
		return (findBreakpointForItem(item) != null);
	}

	public boolean isEnabled() {
	    if (!TWEditorsRegistry.getInstance().isActiveEditorWritable()) {
	        return false;
	    }
		IStructuredSelection sel =
			(IStructuredSelection) viewer.getSelection();
		ServiceItemEditPart serviceItemEditPart =
			(ServiceItemEditPart) sel.getFirstElement();
		TWProcessItem item =
			(TWProcessItem) serviceItemEditPart.getModel();
		// An item lacking a process id or an id could not match any stored breakpoint, so the
		// action is disabled for it.
		if (item.getProcessId() == null) {
			return false;
		}
		if (item.getId() == null) {
			return false;
		}
		return true;
	}
}
