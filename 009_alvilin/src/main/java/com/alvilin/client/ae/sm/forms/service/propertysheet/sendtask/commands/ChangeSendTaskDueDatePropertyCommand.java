package com.alvilin.client.ae.sm.forms.service.propertysheet.sendtask.commands;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.sm.forms.service.propertysheet.sendtask.editors.SendTaskDueDateEditor;
import com.alvilin.component.tasksender.persistence.TaskSender;

import java.math.BigDecimal;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;

/**
 *	Custom command to be executed when the SendTask Due Date
 *  control value is changed.
 * 
 */
public class ChangeSendTaskDueDatePropertyCommand extends Command 
{
	//logs stuff out
	private static final Category logger = Category.getInstance(ChangeSendTaskDueDatePropertyCommand.class);
	
	//task sender being modified
	private TaskSender taskSender;
	
	//the new value data
	private SendTaskDueDateEditor.DueDateData newType;
	
	//old value data
	private SendTaskDueDateEditor.DueDateData oldType;
		
	/**
	 * Constructor
	 * @param taskSender  task sender being modified
	 * @param oldType  previous due date data
	 * @param newType  new due date data
	 */
	public ChangeSendTaskDueDatePropertyCommand(TaskSender taskSender, 
										  SendTaskDueDateEditor.DueDateData oldType, 	 
			  							  SendTaskDueDateEditor.DueDateData newType)  
	{
		this.taskSender = taskSender;
		this.newType = newType;
		this.oldType = oldType;		
	}

	/**
	 * Executes this command
	 */
	public void execute() 
	{
		// Failures go to the plugin's exception handler and are not rethrown. The command stack
		// still treats the command as executed.
		try 
		{
			setDueDate(newType);	
		} 
		catch (Exception e) 
		{
		  	AEPlugin.getAEPlugin().handleException(e);
		}
	}

	/**
	 * UNDO
	 */
	public void undo() 
	{
		try 
		{
			// Undo writes the old data back through the same path. If that fails partway, some
			// fields may already hold the old values.
			setDueDate(oldType);
			
		} 
		catch (Exception e) 
		{
			AEPlugin.getAEPlugin().handleException(e);;
		}
			
	}//end undo()
		
	//sets Due Date properties
	public void setDueDate ( SendTaskDueDateEditor.DueDateData data ) throws BpmnException {

				// A due date type of zero means the original date is kept, and the due-in option
				// is left alone. Any other type clears that flag and is stored as the due-in
				// option. BigDecimal.equals checks scale, so a zero written with a scale above 0
				// is not treated as zero here.
				if ( data.getDueDateType().equals(BigDecimal.valueOf(0)) )
				{
				  taskSender.setIsOriginalDateKept(true);
				}
				else {
				  taskSender.setIsOriginalDateKept(false); 
				  taskSender.setDueInOption(data.getDueDateType());
				}			

				// The increment, resolution, fixed time and custom date are copied in every case,
				// including when the original date is kept.
				taskSender.setDueDateIncrData(data.getDueDateInc());
				taskSender.setDueDateIncrType(data.getDueDateResolution());
                taskSender.setDueDateFixedData(data.getDueDateTime());
                taskSender.setDueDateSpecificDate(data.getCustomDueDate());
	}
}
