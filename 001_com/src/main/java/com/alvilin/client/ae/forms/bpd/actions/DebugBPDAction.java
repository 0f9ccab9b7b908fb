/*
 * Serves as an object action delegate whose setActivePart ignores the target part, so only the
 * inherited ActionDelegate behaviour takes effect.
 */
package com.alvilin.client.ae.forms.bpd.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionDelegate;

public class DebugBPDAction extends ActionDelegate implements IObjectActionDelegate
{
    public void setActivePart(IAction action, IWorkbenchPart targetPart)
    {
    }
}
