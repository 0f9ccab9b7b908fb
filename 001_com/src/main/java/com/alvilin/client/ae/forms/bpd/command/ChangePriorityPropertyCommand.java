/*
 * Writes priority settings onto a task action as an undoable command. Both execute and undo pass a
 * PriorityData snapshot to setPriorityData, and exceptions go to the plugin's exception handler.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.PriorityEditor;
import com.alvilin.component.taskaction.persistence.TaskAction;

import java.math.BigDecimal;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;

public class ChangePriorityPropertyCommand extends Command
{
	private static final Category logger = Category.getInstance(ChangePriorityPropertyCommand.class);

	private Object flowObject;

	private PriorityEditor.PriorityData newType;

	private PriorityEditor.PriorityData oldType;

	public ChangePriorityPropertyCommand(Object flowObject, PriorityEditor.PriorityData oldType, PriorityEditor.PriorityData newType)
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
			setPriorityData(newType);
		}
		catch (Exception e)
		{
			AEPlugin.getAEPlugin().handleException(e);
		}
	}

	/**
	 * Only a TaskAction is updated; any other object is left unchanged without an error. The
	 * priority option is stored as the priority type plus one: type 0 becomes option 1, and type 2
	 * becomes option 3.
	 */
	private void setPriorityData(PriorityEditor.PriorityData data) throws Exception
	{
		if (flowObject instanceof TaskAction)
		{
			((TaskAction) flowObject).setPriorityOption(new BigDecimal(data.getPriorityType().intValue() + 1));
			((TaskAction) flowObject).setNewPriorityId(data.getPriorityId());
			((TaskAction) flowObject).setNewPriorityScript(data.getCustomExpression());
		}
	}

	@Override
	public void undo()
	{
		try
		{
			setPriorityData(oldType);
		}
		catch (Exception e)
		{
			AEPlugin.getAEPlugin().handleException(e);
		}
	}

}
