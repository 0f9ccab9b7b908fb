/*
 * Tree group node that lists the service's EpvProcessLinks, labelled with a fixed text and icon
 * and placed under the editor's variable root.
 */
package com.alvilin.client.ae.sm.forms.service.model.variables;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.persistence.EpvProcessLink;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Wrapper object for exposed process values.
 */
public class ServiceEPVVariablesAdapter implements IWorkbenchAdapter, IAdaptable {
  private static final ImageDescriptor bpmnVars = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_EXPOSED_PROCESS_VALUE_ELEMENT);
  private MPServiceEditor editor;

  public ServiceEPVVariablesAdapter(MPServiceEditor editor) {
    this.editor = editor;
  }

  /**
   * Builds a new array on each call but keeps node identity: for each link it reuses the adapter
   * cached in the editor, and creates and caches a ServiceVariableAdapter only the first time. Two
   * calls over links A and B therefore return the same two adapter objects in the same order, and
   * an empty link list gives an empty array.
   */
  public Object[] getChildren(Object o) {
    ArrayList all = new ArrayList();
    List l = editor.getServiceModel().getService().getEpvProcessLinks();
    Iterator iter = l.iterator();
    while(iter.hasNext()) {
      // Casts every list element to EpvProcessLink, so an element of any other type throws
      // ClassCastException.
      EpvProcessLink element = (EpvProcessLink) iter.next();
      if (editor.getVarAdapter(element) == null) {
        IWorkbenchAdapter adapter =  new ServiceVariableAdapter(element, editor);
        editor.setVarAdapter(element, adapter);
        // Reads the adapter back from the editor after storing it, so the returned node is
        // whatever the editor now holds for that link.
        all.add(editor.getVarAdapter(element));
      } else {
        all.add(editor.getVarAdapter(element));
      }
    }
    return all.toArray();
  }

  public ImageDescriptor getImageDescriptor(Object object) {
    return bpmnVars;
  }

  public String getLabel(Object o) {
    return "Exposed Process Variables";
  }

  public Object getParent(Object o) {
    return editor.getVariableRoot();
  }

  public Object getAdapter(Class adapter) {
    if (adapter == IWorkbenchAdapter.class) {
      return this;
    }
    return null;
  }
}
