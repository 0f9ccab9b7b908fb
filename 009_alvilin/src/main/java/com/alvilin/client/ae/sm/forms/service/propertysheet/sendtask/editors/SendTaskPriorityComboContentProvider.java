package com.alvilin.client.ae.sm.forms.service.propertysheet.sendtask.editors;

import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.editors.ModifyTaskPriorityComboContentProvider;

/**
 * Contains the combo box editor content for selecting the priority of the task to send.
 */
public class SendTaskPriorityComboContentProvider extends ModifyTaskPriorityComboContentProvider
{
    public SendTaskPriorityComboContentProvider()
    {
        super(false);
    }
}
