/*
 * Wraps one external activity parameter as a leaf node of the parameters tree. Its label is the
 * parameter's name, while its image and parent come from the group adapter assigned through
 * setParent.
 */
package com.alvilin.client.ae.forms.externalactivity;

import com.alvilin.client.persistence.ExternalActivityParameter;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * IWorkbenchAdapter for ExternalActivityParameter
 */
public class ExternalActivityParameterAdapter implements IWorkbenchAdapter, IAdaptable {

  private ExternalActivityParameter parameter;
  private ExternalActivityParametersAdapter parent;

  public ExternalActivityParameterAdapter(ExternalActivityParameter parameter) {
    this.parameter = parameter;
  }

  public ExternalActivityParameter getParameter() {
    return parameter;
  }

  public Object[] getChildren(Object o) {
    return new Object[0];
  }

  public ImageDescriptor getImageDescriptor(Object object) {
    // The image depends on the group's parameter type, so a node with no parent has no image.
    return parent != null ? parent.getImageDescriptor(object) : null;
  }

  public String getLabel(Object o) {
    return parameter.getName();
  }

  public Object getParent(Object o) {
    return parent;
  }

  public void setParent(ExternalActivityParametersAdapter parent) {
    this.parent = parent;
  }

  public Object getAdapter(Class adapter) {
    // Only IWorkbenchAdapter is supported; any other requested type gets null.
    if (adapter == IWorkbenchAdapter.class) {
      return this;
    }
    return null;
  }

}
