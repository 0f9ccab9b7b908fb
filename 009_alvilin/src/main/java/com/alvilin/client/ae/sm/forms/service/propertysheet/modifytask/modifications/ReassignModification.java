/*
 * Labels the reassign change of a task action. While reassignment is active, the label is
 * "Reassign" followed by the getReassignTo value in parentheses; otherwise it is just "Reassign".
 * toString returns the same label.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications;

import com.alvilin.component.taskaction.persistence.TaskAction;

/**
 * Task modification for the Reassign property.
 */
public class ReassignModification implements TaskModification
{
    private TaskAction taskAction;

    public ReassignModification(TaskAction taskAction) {
        this.taskAction = taskAction;
    }

    public TaskAction getTaskAction() {
        return taskAction;
    }

    public boolean isEnabled() {
        return taskAction.getIsReassignActive(); 
    }
    
    public String getLabel() {
        return "Reassign" + (isEnabled() ? " (" + taskAction.getReassignTo() + ")" : "");
    }
    
    public String toString() {
        return getLabel();
    }
}
