/*
 * Describes the due date change of a task action as a label, and counts as enabled when the action
 * allows changing the due date. The label text depends on the due-in option. It reuses the
 * increment type combo lists to turn the stored increment type into a display name.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications;

import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.editors.ModifyTaskDueDateIncrementTypeComboContentProvider;
import com.alvilin.component.taskaction.persistence.TaskAction;

/**
 * Task modification for the Due Date property.
 */
public class DueDateModification implements TaskModification
{
    private TaskAction taskAction;

    public DueDateModification(TaskAction taskAction) {
        this.taskAction = taskAction;
    }

    public TaskAction getTaskAction() {
        return taskAction;
    }

    public boolean isEnabled() {
        return taskAction.getCanChangeDueDate();
    }
    
    public String getLabel() {
        String txt = "";
        if (isEnabled()) {
            // With the days option, data "3" and the hours type, the label is "Due Date (Due in: 3
            // Hours)". Any option other than the two tested falls to the specific-date text.
            if(taskAction.getDueInOption().equals(TaskAction.OPTION_DUE_IN_USER_TO_CHOOSE))
                txt = " (User to choose)";
            else if(taskAction.getDueInOption().equals(TaskAction.OPTION_DUE_IN_DAYS)) {
                txt = " (Due in: ";
                ModifyTaskDueDateIncrementTypeComboContentProvider cp = new ModifyTaskDueDateIncrementTypeComboContentProvider();
                int idx = cp.getComboKeys().indexOf(taskAction.getDueDateIncrType());
                txt += truncString(taskAction.getDueDateIncrData()) + " " + cp.getComboValues().get(idx); 
                txt += ")";
            }
            else
                txt = " (Specific: " + truncString(taskAction.getDueDateSpecificDateJs()) + ")";
        }    
        return "Due Date" + txt;
    }
    
    private String truncString(String str) {
        if(str==null) return "";
        if(str.length()<20) return str;
        return str.substring(0, 18) + "...";
    }
    
    public String toString() {
        return getLabel();
    }
}
