/*
 * Copy action for service diagram items, built on the shared cut-or-copy base with the workbench
 * copy icon and the standard edit copy command id.
 */
package com.alvilin.client.ae.sm.forms.service.actions;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.ui.internal.WorkbenchImages;

public class CopyServiceItemAction extends CutOrCopyServiceItemAction
{
  /**
   * @param viewer
   */
  public CopyServiceItemAction(EditPartViewer viewer) {
    super(
        "Copy",
        WorkbenchImages.getImageDescriptor("IMG_TOOL_COPY"),
        viewer,
        true);
    setActionDefinitionId("org.eclipse.ui.edit.copy");
  }
}
