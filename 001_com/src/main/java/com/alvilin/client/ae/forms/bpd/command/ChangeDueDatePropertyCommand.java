/*
 * Applies a due-date setting to a flow object as an undoable editor command. Both execute and undo
 * pass a DueDateData snapshot (the new one or the old one) to setDueDate. Any exception is passed
 * to the plugin's exception handler instead of being thrown to the command stack.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.DueDateInterface;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.DueDateEditor;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;

public class ChangeDueDatePropertyCommand extends Command
{
	private static final Category logger = Category.getInstance(ChangeDueDatePropertyCommand.class);

	private DueDateInterface flowObject;

	private DueDateEditor.DueDateData newType;

	private DueDateEditor.DueDateData oldType;

	public ChangeDueDatePropertyCommand(DueDateInterface flowObject, DueDateEditor.DueDateData oldType, DueDateEditor.DueDateData newType)
	{
		this.flowObject = flowObject;
		this.newType = newType;
		this.oldType = oldType;
	}

	@Override
	public void execute()
	{
		try
		{
			setDueDate(newType);
		}
		catch (Exception e)
		{
			AEPlugin.getAEPlugin().handleException(e);
		}
	}

	@Override
	public void undo()
	{
		try
		{
			setDueDate(oldType);
		}
		catch (Exception e)
		{
			AEPlugin.getAEPlugin().handleException(e);
		}
	}

	/**
	 * Copies all five due-date fields in a fixed order, with no rollback if a later setter throws.
	 * The minutes value goes to setDueDateTime and the time-of-day value goes to
	 * setDueDateTimeTOD. The data argument is dereferenced, so null fails here.
	 */
	public void setDueDate(DueDateEditor.DueDateData data) throws BpmnException
	{
		flowObject.setDueDateType(data.getDueDateType());
		flowObject.setDueDateTime(data.getDueDateMinutes());
		flowObject.setDueDateTimeResolution(data.getDueDateResolution());
		flowObject.setDueDateTimeTOD(data.getDueDateTime());
		flowObject.setDueDateCustom(data.getCustomDueDate());
	}

}
