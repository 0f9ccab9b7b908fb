package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications;

import com.alvilin.component.taskaction.persistence.TaskAction;

/**
 * Interface of a 'Change Task Action' and its enabled state.
 */
public interface TaskModification
{
    /**
     * Each implementation wraps one TaskAction and reads its enabled flag and label data from it.
     */
    public TaskAction getTaskAction();
    public boolean isEnabled();
    public String getLabel();
}
