/*
 * Undoable editor command that sets a timer event action's relative time and its resolution
 * together. The constructor keeps the before and after pairs. Execute applies the new pair and
 * undo applies the old pair, both through one private helper. Any exception from either is passed
 * to the plugin's exception handler instead of being thrown to the command stack.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.component.flowcomponent.event.model.BPDTimerEventActionImpl;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.EventTimerTimePeriodEditor;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;

/**
 * Command to modify both relative time and its resolution together
 */
public class ChangeRelativeTimeAndResolutionCommand extends Command {

	private final static Category logger = Category.getInstance(ChangeRelativeTimeAndResolutionCommand.class);

	private final BPDTimerEventActionImpl timerEventAction;
	private final EventTimerTimePeriodEditor.RelativeTime oldRelativeTime;
	private final EventTimerTimePeriodEditor.RelativeTime newRelativeTime;

	public ChangeRelativeTimeAndResolutionCommand(BPDTimerEventActionImpl timerEventAction, EventTimerTimePeriodEditor.RelativeTime oldvalue, EventTimerTimePeriodEditor.RelativeTime newvalue) {
		this.timerEventAction = timerEventAction;
		oldRelativeTime = oldvalue;
		newRelativeTime = newvalue;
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
	 * Resolution is written before the time value, in the same order for execute and undo; a null
	 * value fails here with a NullPointerException, which the callers catch.
	 */
	private void setTimeAndResolution(EventTimerTimePeriodEditor.RelativeTime value) {
		timerEventAction.setRelativeTimeResolution(value.getTimeResolution());
		timerEventAction.setRelativeTime(value.getRelativeTime());
	}

}
