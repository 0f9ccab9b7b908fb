/*
 * Top node of the service outline tree, which adapts itself to IWorkbenchAdapter. It is labelled
 * with the editor's part name, shows the service icon and has no parent. It has exactly one child,
 * the editor's variable root, requested with the showEpvs flag fixed at construction.
 */
package com.alvilin.client.ae.sm.forms.service.model.outline;

import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class ServiceObject implements IAdaptable, IWorkbenchAdapter {

  public MPServiceEditor editor;
  private boolean showEpvs = false;

  public ServiceObject(MPServiceEditor editor, boolean showEpvs) {
    this.editor = editor;
    this.showEpvs = showEpvs;
  }

  public Object getAdapter(Class adapter) {
    if (adapter == IWorkbenchAdapter.class) {
      return this;
    }
    // Any adapter type other than IWorkbenchAdapter yields null.
    return null;
  }


  public Object[] getChildren(Object o) {
    return new Object[]{editor.getVariableRoot(showEpvs)};
  }

  public ImageDescriptor getImageDescriptor(Object object) {
    return ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(SMConstants.IMAGE_SERVICE_16x16);
  }

  public String getLabel(Object o) {
    return editor.getPartName();
  }

  public Object getParent(Object o) {
    return null;
  }
}
