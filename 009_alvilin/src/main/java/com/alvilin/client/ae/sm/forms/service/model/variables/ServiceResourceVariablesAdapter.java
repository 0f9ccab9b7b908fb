/*
 * Tree group node labelled "Localization Resources" that lists the service's ResourceProcessLinks
 * under the editor's variable root, using the resource bundle icon.
 */
package com.alvilin.client.ae.sm.forms.service.model.variables;

import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.persistence.ResourceProcessLink;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Wrapper object for resource bundles.
 */
public class ServiceResourceVariablesAdapter implements IWorkbenchAdapter, IAdaptable {
  private static final ImageDescriptor resources = ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(SMConstants.IMAGE_RESOURCEBUNDLE_16);
  private MPServiceEditor editor;

  public ServiceResourceVariablesAdapter(MPServiceEditor editor) {
    this.editor = editor;
  }

  /**
   * Each link maps to the adapter cached in the editor, and a ServiceVariableAdapter is created
   * and stored only when the editor has none for it. Repeated calls therefore return the same node
   * objects, in the order of the service's link list; no links gives an empty array.
   */
  public Object[] getChildren(Object o) {
    ArrayList all = new ArrayList();
    List l = editor.getServiceModel().getService().getResourceProcessLinks();
    Iterator iter = l.iterator();
    while(iter.hasNext()) {
      // Casts every list element to ResourceProcessLink, so an element of any other type throws
      // ClassCastException.
      ResourceProcessLink element = (ResourceProcessLink)iter.next();
      if (editor.getVarAdapter(element) == null) {
        IWorkbenchAdapter adapter =  new ServiceVariableAdapter(element, editor);
        editor.setVarAdapter(element, adapter);
        all.add(editor.getVarAdapter(element));
      } else {
        all.add(editor.getVarAdapter(element));
      }
    }
    return all.toArray();
  }

  public ImageDescriptor getImageDescriptor(Object object) {
    return resources;
  }

  public String getLabel(Object o) {
    return "Localization Resources";
  }

  public Object getParent(Object o) {
    return editor.getVariableRoot();
  }

  /**
   * Only a request for IWorkbenchAdapter returns this node; any other type gets null.
   */
  public Object getAdapter(Class adapter) {
    if (adapter == IWorkbenchAdapter.class) {
      return this;
    }
    return null;
  }
}
