/*
 * Cut action: passing copy as false makes the shared run delete the clipboarded items afterwards,
 * and the action binds to the workbench cut command.
 */
package com.alvilin.client.ae.sm.forms.service.actions;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.ui.internal.WorkbenchImages;

public class CutServiceItemAction extends CutOrCopyServiceItemAction
{
    public CutServiceItemAction(EditPartViewer viewer)
    {
        super("Cut", WorkbenchImages.getImageDescriptor("IMG_TOOL_CUT"), viewer, false);
        setActionDefinitionId("org.eclipse.ui.edit.cut");
    }
}
