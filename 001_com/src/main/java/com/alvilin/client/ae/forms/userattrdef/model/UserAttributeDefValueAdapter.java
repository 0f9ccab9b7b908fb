package com.alvilin.client.ae.forms.userattrdef.model;

import com.alvilin.client.persistence.UserAttributeDefValue;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Shows the values of a user attribute definition's value list by their value.
 */
public class UserAttributeDefValueAdapter implements IWorkbenchAdapter
{
  public Object[] getChildren(Object o)
  {
    // Values are leaves, with no children and no parent.
    return new Object[0];
  }

  public ImageDescriptor getImageDescriptor(Object o)
  {
    return null;
  }

  public String getLabel(Object o)
  {
    // Only UserAttributeDefValue objects are expected here; any other object makes the cast fail.
    return ((UserAttributeDefValue) o).getValue();
  }

  public Object getParent(Object o)
  {
    return null;
  }
}
