/*
 * Builds the workbench page layout for inspecting process instances: a folder of instance lists
 * above the editor area, an execution state view to its right, and a folder of variables and
 * script execution views beneath that view. The public view id fields are shared with the subclass
 * layouts. The shortcuts added at the end put these views in the Show View menu.
 */
package com.alvilin.client.ae.forms.bpd.monitoring;

import com.alvilin.client.ae.AEPerspective;
import com.alvilin.client.ae.core.TWAbstractPerspective;
import com.alvilin.client.ae.util.ActivityUtils;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;

public class BPDProcessInspectorPerspective extends TWAbstractPerspective
{

  /**
   * Perspective id; the view id strings below are also read by the subclass layouts.
   */
  public static String PERSPECTIVE_ID = "alrano.perspective.bpd.monitor";
  public static String INSTANCE_LIST =
      "com.alvilin.client.ae.monitoring.views.BPDInstanceList";
  public static String SERVICES_LIST =
    "com.alvilin.client.ae.sm.forms.service.monitoring.view.DebugServiceInstancesListView";
  public static String EXECUTION_TREE =
      "com.alvilin.client.ae.forms.inspector.ExecutionStateView";
  public static String VARIABLES_VIEW =
      "com.alvilin.client.ae.forms.bpd.monitoring.views.VariablesView";
  public static String JS_EXEC =
      "com.alvilin.client.ae.forms.bpd.monitoring.views.JavaScriptExecutionView";


  public void createInitialLayout(IPageLayout layout)
  {
        String editorArea = layout.getEditorArea();
    globalInit(layout);
    
    // Change the layout structure
    IFolderLayout mainLists = layout.createFolder("mainLists", IPageLayout.TOP, (float) 0.3, editorArea);
    mainLists.addView(INSTANCE_LIST);
    // The service list is added only when the service modeling activity is enabled; otherwise the
    // folder holds just the instance list.
    if(ActivityUtils.isActivityEnabled("alrano.activity.servicemodeling")) {
      mainLists.addView(SERVICES_LIST);
    }
        
    // The editor keeps the left 70% of its remaining space and the execution tree gets the right
    // 30%.
    layout.addView(EXECUTION_TREE, IPageLayout.RIGHT, (float) 0.7, editorArea);

    // This folder is placed relative to the execution tree, so it must come after the line that
    // adds that view; the tree keeps 65% and the folder gets the lower 35%.
    IFolderLayout variables = layout.createFolder("variables", IPageLayout.BOTTOM, (float) 0.65, EXECUTION_TREE);
    variables.addView(VARIABLES_VIEW);
    variables.addView(JS_EXEC);
    
    // These calls only list views in the Show View menu; they do not open them.
    layout.addShowViewShortcut(INSTANCE_LIST);
    layout.addShowViewShortcut(EXECUTION_TREE);
    layout.addShowViewShortcut(VARIABLES_VIEW);
    layout.addShowViewShortcut(JS_EXEC);
    layout.addShowViewShortcut(AEPerspective.ALRANO_NAVIGATOR_VIEW);
    layout.addShowViewShortcut(IPageLayout.ID_OUTLINE);
    layout.addShowViewShortcut(IPageLayout.ID_PROP_SHEET);
  }



}
