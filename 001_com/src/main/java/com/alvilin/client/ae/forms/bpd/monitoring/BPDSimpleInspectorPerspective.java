/*
 * Builds a reduced inspector layout with only the instance and service list folder above the
 * editor area. It keeps the parent's Show View shortcuts, so the other inspector views can still
 * be opened by hand.
 */
package com.alvilin.client.ae.forms.bpd.monitoring;

import com.alvilin.client.ae.AEPerspective;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;

public class BPDSimpleInspectorPerspective extends BPDProcessInspectorPerspective
{
  public void createInitialLayout(IPageLayout layout)
  {
    String editorArea = layout.getEditorArea();
    globalInit(layout);
    
    // Change the layout structure
    IFolderLayout mainLists = layout.createFolder("mainLists", IPageLayout.TOP, (float) 0.3, editorArea);
    mainLists.addView(INSTANCE_LIST);
    // Unlike the parent layout, the service list is added here without checking the service
    // modeling activity.
    mainLists.addView(SERVICES_LIST);

    layout.addShowViewShortcut(INSTANCE_LIST);
    layout.addShowViewShortcut(EXECUTION_TREE);
    layout.addShowViewShortcut(VARIABLES_VIEW);
    layout.addShowViewShortcut(JS_EXEC);
    layout.addShowViewShortcut(AEPerspective.ALRANO_NAVIGATOR_VIEW);
    layout.addShowViewShortcut(IPageLayout.ID_OUTLINE);
    layout.addShowViewShortcut(IPageLayout.ID_PROP_SHEET);
  }
}
