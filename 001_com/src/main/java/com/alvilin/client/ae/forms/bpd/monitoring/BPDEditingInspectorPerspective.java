/*
 * Adds a folder below the editor area holding the property sheet and the validation error view, on
 * top of the inherited process inspector layout.
 */
package com.alvilin.client.ae.forms.bpd.monitoring;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;

public class BPDEditingInspectorPerspective extends BPDProcessInspectorPerspective
{
  public void createInitialLayout(IPageLayout layout)
  {
    super.createInitialLayout(layout);
    String editorView = layout.getEditorArea();

    // The editor keeps the top 75% of its space and the new folder takes the bottom 25%.
    IFolderLayout bottomRight =
        layout.createFolder("bottomRight", IPageLayout.BOTTOM, (float) 0.75, editorView);
    bottomRight.addView("org.eclipse.ui.views.PropertySheet");
    bottomRight.addView("com.alvilin.client.ae.library.views.validation.ValidationErrorView");
  }
}
