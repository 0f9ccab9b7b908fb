/*
 * Undoable editor command that sets a timer event action's tolerance interval and its resolution
 * together. It reuses the RelativeTime value type from the period editor to carry an amount plus
 * its resolution. Execute applies the new pair and undo restores the old pair through one shared
 * helper. Failures in either are handed to the plugin's exception handler rather than thrown.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.component.flowcomponent.event.model.BPDTimerEventActionImpl;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.EventTimerTimePeriodEditor;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;

/**
 * Command to modify both tolerance interval and its resolution together
 */
public class ChangeToleranceIntervalAndResolutionCommand extends Command {

	private final static Category logger = Category.getInstance(ChangeRelativeTimeAndResolutionCommand.class);

	private final BPDTimerEventActionImpl timerEventAction;
	private final EventTimerTimePeriodEditor.RelativeTime oldRelativeTime;
	private final EventTimerTimePeriodEditor.RelativeTime newRelativeTime;

	/**
	 * Undo restores exactly the old pair given here, not whatever the action held when execute
	 * ran.
	 */
	public ChangeToleranceIntervalAndResolutionCommand(BPDTimerEventActionImpl timerEventAction, EventTimerTimePeriodEditor.RelativeTime oldRelativeTime, EventTimerTimePeriodEditor.RelativeTime newRelativeTime) {
		this.timerEventAction = timerEventAction;
		this.oldRelativeTime = oldRelativeTime;
		this.newRelativeTime = newRelativeTime;
	}

	public void execute() {
		try {
			setTimeAndResolution(newRelativeTime);
		} catch (Exception e) {
			AEPlugin.getAEPlugin().handleException(e);
		}
	}

	public void undo() {
		try {
			setTimeAndResolution(oldRelativeTime);
		} catch (Exception e) {
			AEPlugin.getAEPlugin().handleException(e);
		}
	}

	/**
	 * Resolution is set before the interval, in the same order for execute and undo.
	 */
	private void setTimeAndResolution(EventTimerTimePeriodEditor.RelativeTime relativeTime) {
		timerEventAction.setToleranceIntervalResolution(relativeTime.getTimeResolution());
		timerEventAction.setToleranceInterval(relativeTime.getRelativeTime());
	}

}
