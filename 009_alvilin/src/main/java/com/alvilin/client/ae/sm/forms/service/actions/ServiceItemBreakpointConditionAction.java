/*
 * Edits the condition of the current user's existing breakpoint on the service item selected in a
 * GEF viewer. run finds the breakpoint in the shared BreakpointsModel by user id, process id and
 * item id. It opens a BreakpointConditionDialog seeded with the current condition, applies the
 * result to the breakpoint and schedules a save job. isEnabled makes the action available only
 * when the active editor is writable and such a breakpoint exists.
 */
package com.alvilin.client.ae.sm.forms.service.actions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceItemEditPart;
import com.alvilin.client.ae.sm.forms.service.jobs.SaveBreakpointJob;
import com.alvilin.client.ae.sm.forms.service.monitoring.model.BreakpointsModel;
import com.alvilin.client.ae.sm.forms.service.monitoring.view.BreakpointConditionDialog;
import com.alvilin.client.persistence.Breakpoint;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.ID;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.PlatformUI;

public class ServiceItemBreakpointConditionAction extends Action {
	private static final Logger logger =
		Logger.getLogger(ServiceItemBreakpointConditionAction.class);
	private EditPartViewer viewer;

	public ServiceItemBreakpointConditionAction(EditPartViewer viewer) {
		super("Breakpoint Condition");
		this.viewer = viewer;
	}

	public void run() {
		if (logger.isDebugEnabled()) {
			logger.debug("BEGIN: run()");
		}
		// The active editor is cast to MPServiceEditor and passed to the dialog, so the action
		// expects a service editor to be the active editor.
		MPServiceEditor mpSE =
			(MPServiceEditor)
				PlatformUI
					.getWorkbench()
					.getActiveWorkbenchWindow()
					.getActivePage()
					.getActiveEditor();
		IStructuredSelection sel =
			(IStructuredSelection) viewer.getSelection();
		ServiceItemEditPart serviceItemEditPart =
			(ServiceItemEditPart) sel.getFirstElement();
		TWProcessItem item =
			(TWProcessItem) serviceItemEditPart.getModel();
		Breakpoint breakpoint = findBreakpointForItem(item);
		if (breakpoint != null) {
			BreakpointConditionDialog dialog =
				new BreakpointConditionDialog(
					null,
					mpSE,
					item.getName(),
					breakpoint.getCondition());
			if (dialog.open() == Window.OK) {
				String condition = dialog.getCondition();
				// A null, empty or whitespace-only condition clears the condition and turns its
				// use off. For example, "  " trims to length 0, so the condition becomes null and
				// the flag false.
				if (condition == null || condition.trim().length() == 0) {
					breakpoint.setIsConditionInUse(false);
					breakpoint.setCondition(null);
				} else {
					breakpoint.setIsConditionInUse(true);
					breakpoint.setCondition(condition);
				}
			}

			// The save is scheduled even when the dialog is cancelled, and then the breakpoint is
			// saved unchanged. The breakpoint edited above is the object found in the model's
			// list.
			SaveBreakpointJob serverJob = new SaveBreakpointJob(breakpoint);
			serverJob.schedule();

		}
	}

	/**
	 * Returns the first model breakpoint of the current user on the item's process id and item id.
	 * It returns null when the list is null or nothing matches.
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
				if (userId.equals(current.getUserId())
					&& current.getProcessId().equals(item.getProcessId())
					&& current.getProcessItemId().equals(item.getId())) {
					return current;
				}

			}
		}
		return null;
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
		return (findBreakpointForItem(item) != null);
	}
}
