/*
 * Labels the status change of a task action, and counts as enabled while the status change is
 * active.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications;

import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.editors.ModifyTaskStatusComboContentProvider;
import com.alvilin.component.taskaction.persistence.TaskAction;

/**
 * Task modification for the Status property.
 */
public class StatusModification implements TaskModification
{
    private TaskAction taskAction;

    public StatusModification(TaskAction taskAction) {
        this.taskAction = taskAction;
    }

    public TaskAction getTaskAction() {
        return taskAction;
    }

    public boolean isEnabled() {
        return taskAction.getIsChangeStatusActive();
    }
    
    public String getLabel() {
        String txt = "";
        // A set status code becomes its display name by finding its index in the status combo keys
        // and reading the name at that index, so "12" gives "Status (Received)". With no new
        // status the label is just "Status".
        if (isEnabled() && taskAction.getNewStatus() != null) {
            ModifyTaskStatusComboContentProvider cp = new ModifyTaskStatusComboContentProvider();
            int idx = cp.getComboKeys().indexOf(taskAction.getNewStatus());
            txt = " (" + cp.getComboValues().get(idx) + ")";
        }    
        return "Status" + txt;
    }
    
    public String toString() {
        return getLabel();
    }
}
