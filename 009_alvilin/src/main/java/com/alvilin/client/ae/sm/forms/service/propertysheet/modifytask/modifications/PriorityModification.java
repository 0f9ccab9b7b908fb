/*
 * Labels the priority change of a task action, and counts as enabled while the priority change is
 * active. The label either shows a custom priority script or looks up the chosen priority by ID on
 * the repository server node and shows its name.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.Priority;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.taskaction.persistence.TaskAction;

/**
 * Task modification for the Priority property.
 */
public class PriorityModification implements TaskModification
{
    private TaskAction taskAction;

    public PriorityModification(TaskAction taskAction) {
        this.taskAction = taskAction;
    }

    public TaskAction getTaskAction() {
        return taskAction;
    }

    public boolean isEnabled() {
        return taskAction.getIsPriorityActive();
    }
    
    public String getLabel() {
        String txt = "Priority";
        if (isEnabled()) {
            // The script option gives "Priority (Custom: ...)" with the script shortened by
            // truncString. Otherwise, a null priority ID leaves the bare "Priority" label.
            if(taskAction.getPriorityOption().equals(TaskAction.OPTION_NEW_PRIORITY_SCRIPT)) {
                txt += " (Custom: " + truncString(taskAction.getNewPriorityScript()) + ")";
            }
            else {
                ID<POType.Priority> id = taskAction.getNewPriorityId();
                if(id!=null) {
                    Priority p = AlraNoLibraryModel.getRepositoryServerNode().getPriorityById(id);
                    txt += " (" + p.getName() + ")";
                }
            }
        }    
        return txt;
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
