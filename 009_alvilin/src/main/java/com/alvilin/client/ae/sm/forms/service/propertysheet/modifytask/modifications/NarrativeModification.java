/*
 * Labels the narrative change of a task action, and counts as enabled while the narrative is
 * active. When an option is set, the label names it through the narrative option combo lists and
 * shows the start of the narrative script.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications;

import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.editors.ModifyTaskNarrativeOptionComboContentProvider;
import com.alvilin.component.taskaction.persistence.TaskAction;

/**
 * Task modification for the Narrative property.
 */
public class NarrativeModification implements TaskModification
{
    private TaskAction taskAction;

    public NarrativeModification(TaskAction taskAction) {
        this.taskAction = taskAction;
    }

    public TaskAction getTaskAction() {
        return taskAction;
    }

    public boolean isEnabled() {
        return taskAction.getIsNarrativeActive();
    }
    
    public String getLabel() {
        String txt = "";
        if (isEnabled() && taskAction.getNarrativeOption() != null) {
            ModifyTaskNarrativeOptionComboContentProvider cp = new ModifyTaskNarrativeOptionComboContentProvider();
            int idx = cp.getComboKeys().indexOf(taskAction.getNarrativeOption());
            txt = " (" + cp.getComboValues().get(idx) + ": " + truncString(taskAction.getNarrativeScript()) + ")";
        }    
        return "Narrative" + txt;
    }
    
    public String toString() {
        return getLabel();
    }
    
    /**
     * Strings under 20 characters are kept whole, and longer ones keep their first 18 characters
     * plus "...", so a 25-character script shows as 21 characters. A null script shows as empty.
     */
    private String truncString(String str) {
        if(str==null) return "";
        if(str.length()<20) return str;
        return str.substring(0, 18) + "...";
    }
}
