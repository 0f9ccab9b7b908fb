/*
 * An undoable command that points a TaskSender at a different attached process reference. It
 * records the previously attached reference during execute so undo can restore it.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.sendtask.commands;

import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.component.tasksender.persistence.TaskSender;

import org.eclipse.gef.commands.Command;

public class AttachServiceToTaskSenderCommand extends Command {
    Reference<POType.TWProcess> serviceRef;
    Reference<POType.TWProcess> oldServiceRef;
    TWTreeProcessElement newElement;
    TWTreeProcessElement oldElement;
    TaskSender taskSender;
    
    public AttachServiceToTaskSenderCommand(
	    Reference<POType.TWProcess> ref, TaskSender taskSender) {
	this.serviceRef = ref;
	this.taskSender = taskSender;
    }
    
    public void execute() {
	// The old reference is captured at execute time rather than at construction, so undo restores
	// whatever was attached when the command actually ran. Redo reapplies the new reference
	// without capturing it again.
	oldServiceRef = this.taskSender.getAttachedProcessRef();
	this.taskSender.setAttachedProcessRef(serviceRef);
    }

    public void undo() {
	this.taskSender.setAttachedProcessRef(oldServiceRef);
    }
    
    public void redo() {
	this.taskSender.setAttachedProcessRef(serviceRef);
    }
}
