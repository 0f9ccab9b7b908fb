/*
 * Supplies the status combo with six fixed status codes as keys and their display names as values,
 * paired by index, so "31" shows as "Actioned". StatusModification maps a task's new status to its
 * label through these lists.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.editors;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.util.Arrays;
import java.util.List;

/**
 * Provider for the status combo editor.
 */
public class ModifyTaskStatusComboContentProvider implements ComboEditorContentProvider
{
    private static final List keys = Arrays.asList(new String[] { "11", "12", "31", "32", "41", "91" });
    private static final List values = Arrays.asList(new String[] { "New", "Received", "Actioned", "Closed",
            "Special", "Deleted" });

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
