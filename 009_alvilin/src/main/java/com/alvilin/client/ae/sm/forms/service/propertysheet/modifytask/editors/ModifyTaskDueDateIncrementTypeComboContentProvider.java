/*
 * Supplies the due date increment combo with two fixed lists that pair by position: each increment
 * type constant from ModifyTaskModificationsTabView sits at the same index as its display name, so
 * the minutes constant maps to "Minutes". DueDateModification finds a stored type with indexOf on
 * the keys and reads the label at that index from the values.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.editors;

import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.ModifyTaskModificationsTabView;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.util.Arrays;
import java.util.List;

/**
 * Provider for the due date increment type combo editor.  The value is the name of the incrementer 
 * (minutes, hours, days, months).
 */
public class ModifyTaskDueDateIncrementTypeComboContentProvider implements ComboEditorContentProvider
{
    private static final List keys = Arrays.asList(new Object[] {
            ModifyTaskModificationsTabView.DUE_DATE_INCR_TYPE_MINUTES,
            ModifyTaskModificationsTabView.DUE_DATE_INCR_TYPE_HOURS,
            ModifyTaskModificationsTabView.DUE_DATE_INCR_TYPE_DAYS,
            ModifyTaskModificationsTabView.DUE_DATE_INCR_TYPE_MONTHS });
    private static final List values = Arrays.asList(new Object[] { "Minutes", "Hours", "Days", "Months" });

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
