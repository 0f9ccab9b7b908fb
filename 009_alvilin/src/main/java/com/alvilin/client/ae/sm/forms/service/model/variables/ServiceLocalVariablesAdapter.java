/*
 * Tree group node labelled "Local" whose children are the editor's input, output and private
 * variable groups; it sits under the editor's variable root.
 */
package com.alvilin.client.ae.sm.forms.service.model.variables;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;

import java.util.ArrayList;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Wrapper object for local variables.
 */
public class ServiceLocalVariablesAdapter implements IWorkbenchAdapter, IAdaptable {
  private static final ImageDescriptor bpmnVars = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_BUSINESS_DATA_16x16);
  private MPServiceEditor editor;
  /**
   * Child list cache, null until the first getChildren call.
   */
  ArrayList all = null;

  public ServiceLocalVariablesAdapter(MPServiceEditor editor) {
    this.editor = editor;
  }

  public Object[] getChildren(Object o) {
    // The list is built once and reused, so later calls return the three group objects fetched on
    // the first call, in input, output, private order, even if the editor's groups change
    // afterwards.
    if (all == null) {
      all = new ArrayList();
      all.add(editor.getVariableInput());
      all.add(editor.getVariableOutput());
      all.add(editor.getVariablePrivate());
    }
    return all.toArray();
  }


  public ImageDescriptor getImageDescriptor(Object object) {
    return bpmnVars;
  }

  public String getLabel(Object o) {
    return "Local";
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

	/**
	 * Returns null, giving this node no font of its own.
	 */
	public Font getFont(Object element) {
		return null;
	}
}
