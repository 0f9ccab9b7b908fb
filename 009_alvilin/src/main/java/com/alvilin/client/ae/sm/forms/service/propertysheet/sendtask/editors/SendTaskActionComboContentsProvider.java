/*
 * Supplies the send-action combo with four action constants and, at the same positions, their
 * display labels. getDefaultValue returns position 0, which selects the first pair, "Create New".
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.sendtask.editors;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.component.tasksender.persistence.TaskSender;

import java.util.Arrays;
import java.util.List;

public class SendTaskActionComboContentsProvider implements ComboEditorContentProvider
{
    private static final List keys = Arrays.asList( new Object[] {
        TaskSender.ACTION_NEW_TASK, TaskSender.ACTION_REPLY, TaskSender.ACTION_FORWARD,
        TaskSender.ACTION_USER_FORWARD_TASK } );
    /**
     * Labels must stay in the same order as keys, because each label is matched to its key by
     * index.
     */
    private static final List values = Arrays.asList( new Object[] { "Create New", "Reply", "Forward",
        "Manually Forward" } );

    public List getComboKeys()
    {
        return keys;
    }

    public List getComboValues()
    {
        return values;
    }

    public int getDefaultValue() {
        return 0;
    }

}
