/*
 * Supplies the due date option combo with the three TaskAction due-in options as keys and their
 * display names as values, paired by index, so the days option shows as "Due in".
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.editors;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.component.taskaction.persistence.TaskAction;

import java.util.Arrays;
import java.util.List;

/**
 * Provider for the due date option combo editor. 
 */
public class ModifyTaskDueDateOptionComboContentProvider implements ComboEditorContentProvider
{
    /**
     * Keys and values must stay in the same order, since a key's position selects its label.
     */
    private static final List keys = Arrays.asList(new Object[] {
            TaskAction.OPTION_DUE_IN_USER_TO_CHOOSE, TaskAction.OPTION_DUE_IN_DAYS,
            TaskAction.OPTION_DUE_IN_SPECIFIC_DATE });
    private static final List values = Arrays.asList(new Object[] { "User to Choose", "Due in",
            "Specific Date" });

    public List getComboKeys() {
        return keys;
    }

    public List getComboValues() {
        return values;
    }

    public int getDefaultValue() {
        return 0;
    }
}
