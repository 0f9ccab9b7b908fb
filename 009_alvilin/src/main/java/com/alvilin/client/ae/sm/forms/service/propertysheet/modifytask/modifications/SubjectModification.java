/*
 * Labels the subject change of a task action, and counts as enabled while the subject change is
 * active. The chosen option is mapped to Prefix, Postfix or Replace through the subject option
 * combo lists. The subject script is shown after it, shortened by truncString.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications;

import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.editors.ModifyTaskSubjectOptionComboContentProvider;
import com.alvilin.component.taskaction.persistence.TaskAction;

/**
 * Task modification for the Subject property.
 */
public class SubjectModification implements TaskModification
{
    private TaskAction taskAction;

    public SubjectModification(TaskAction taskAction) {
        this.taskAction = taskAction;
    }

    public TaskAction getTaskAction() {
        return taskAction;
    }

    public boolean isEnabled() {
        return taskAction.getIsSubjectActive();
    }
    
    public String getLabel() {
        String txt = "";
        // A null option is skipped and leaves only the bare label, as for the narrative and status.
        if (isEnabled() && taskAction.getSubjectOption() != null) {
            ModifyTaskSubjectOptionComboContentProvider cp = new ModifyTaskSubjectOptionComboContentProvider();
            int idx = cp.getComboKeys().indexOf(taskAction.getSubjectOption());
            // With the prefix option and the script "Urgent", the label is "Subject (Prefix:
            // Urgent)". A script of 20 characters or more keeps only its first 18 characters plus
            // "...".
            txt = " (" + cp.getComboValues().get(idx) + ": " + truncString(taskAction.getSubjectScript()) + ")";
        }    
        return "Subject" + txt;
    }
    
    public String toString() {
        return getLabel();
    }
    
    private String truncString(String str) {
        if(str==null) return "";
        if(str.length()<20) return str;
        return str.substring(0, 18) + "...";
    }
}
