/*
 * Applies priority settings to an object that exposes priority setters, as an undoable command.
 * execute passes the new PriorityData and undo passes the old one to setPriorityData, and
 * exceptions go to the plugin's exception handler.
 */
package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.PriorityInterface;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.PriorityEditor;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;

public class ChangePriorityTypePropertyCommand extends Command
{
	private static final Category logger = Category.getInstance(ChangePriorityTypePropertyCommand.class);

	private PriorityInterface flowObject;

	private PriorityEditor.PriorityData newType;

	private PriorityEditor.PriorityData oldType;

	public ChangePriorityTypePropertyCommand(PriorityInterface flowObject, PriorityEditor.PriorityData oldType,
			PriorityEditor.PriorityData newType)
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
	 * Copies the type, the priority id and the custom expression in that order. The type is passed
	 * through unchanged, with no plus-one offset like the one used for task actions. A null data
	 * argument fails here.
	 */
	private void setPriorityData(PriorityEditor.PriorityData data) throws Exception
	{
		flowObject.setPriorityType(data.getPriorityType());
		flowObject.setPriority(data.getPriorityId());
		flowObject.setPriorityExpression(data.getCustomExpression());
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
