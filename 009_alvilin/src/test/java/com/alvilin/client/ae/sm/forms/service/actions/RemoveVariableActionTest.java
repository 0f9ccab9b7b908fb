package com.alvilin.client.ae.sm.forms.service.actions;

import static org.junit.Assert.assertEquals;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.Test;

/**
 * The variables' context menu action is told of every selection, an empty one too once the user
 * clears the selection.
 */
public class RemoveVariableActionTest
{
    @Test
    public void anEmptySelectionKeepsTheLabel()
    {
        IAction action = new Action("Remove Variable") {};
        new RemoveVariableAction().selectionChanged(action, StructuredSelection.EMPTY);
        assertEquals("Remove Variable", action.getText());
    }
}
